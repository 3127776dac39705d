/*
 * Emits a shader snippet that repeats the panned region as a 4 by 4 grid of unmirrored copies on
 * one tile (cols 1, rows 1).
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.mirrorphoto.shader;

public class Repeat16TileShader extends MirrorEffectBase {
    public Repeat16TileShader() {
        super(1, 1);
        assetName = "repeat16";
    }

    @Override
    public String getShaderHeader() {
        return null;
    }

    @Override
    public String getShaderCode() {
        if (flipped) {
            return "float s=coordX;\n" +
                    "float t=coordY;\n" +
                    "s=mod(s,0.25);\n" +
                    "t=mod(t,0.25);\n" +
                    "texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n" +
                    (effectEnabled ? "if((coordX>0.25&&coordX<0.75)||(coordY>0.25&&coordY<0.75)){texel=effect(texel);}\n" : "");
        } else {
            // fract(coord*4) restarts each copy, so s = 0.6 samples 0.4. Effect applies wherever s
            // or t lies strictly between 0.25 and 0.75, which is every copy except the four
            // corners.
            return "vec2 nCoord=fract(textureCoordinate*4.0);\n" +
                    "float s=nCoord.s;\n" +
                    "float t=nCoord.t;\n" +
                    "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n" +
                    (effectEnabled ? "if((textureCoordinate.s>0.25&&textureCoordinate.s<0.75)||(textureCoordinate.t>0.25&&textureCoordinate.t<0.75)){texel=effect(texel);}\n" : "");
        }
    }
}
