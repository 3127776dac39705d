/*
 * Emits a shader snippet that repeats the panned region as a 2 by 2 grid of unmirrored copies on
 * one tile (cols 1, rows 1).
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.mirrorphoto.shader;

public class Repeat4TileShader extends MirrorEffectBase {
    public Repeat4TileShader() {
        super(1, 1);
        assetName = "repeat4";
    }

    @Override
    public String getShaderHeader() {
        return null;
    }

    @Override
    public String getShaderCode() {
        // The flipped branch subtracts 0.5 and samples without offset or fit, so each copy covers
        // 0..0.5 of the texture.
        if (flipped) {
            return "float s=coordX;\n" +
                    "float t=coordY;\n" +
                    "if(t>0.5){t=t-0.5;}\n" +
                    "if(s>0.5){s=s-0.5;}\n" +
                    "texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n" +
                    (effectEnabled ? "if((coordX-0.5)*(coordY-0.5)<0.0){texel=effect(texel);}\n" : "");
        } else {
            // fract(coord*2) restarts each copy, so s = 0.75 samples 0.5; effect covers the two
            // copies where exactly one coordinate is past 0.5.
            return "vec2 nCoord=fract(textureCoordinate*2.0);\n" +
                    "float s=nCoord.s;\n" +
                    "float t=nCoord.t;\n" +
                    "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n" +
                    (effectEnabled ? "if((textureCoordinate.s-0.5)*(textureCoordinate.t-0.5)<0.0){texel=effect(texel);}\n" : "");
        }
    }
}
