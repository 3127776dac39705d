/*
 * Emits a shader snippet for a single tile (cols 1, rows 1) that samples the panned region
 * directly and applies effect.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.mirrorphoto.shader;

public class PassThroughShader extends MirrorEffectBase {
    public PassThroughShader() {
        super(1, 1);
        assetName = "m1";
    }

    @Override
    public String getShaderHeader() {
        return null;
    }

    @Override
    public String getShaderCode() {
        // Unlike the other layouts, effect is applied whatever effectEnabled holds; the flipped
        // branch samples coordX, coordY without offset or fit.
        if (flipped) {
            return "float s=coordX;\n" +
                    "float t=coordY;\n" +
                    "texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n" +
                    "texel=effect(texel);\n";
        } else {
            return "float s=textureCoordinate.s;\n" +
                    "float t=textureCoordinate.t;\n" +
                    "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n" +
                    "texel=effect(texel);\n";
        }
    }
}
