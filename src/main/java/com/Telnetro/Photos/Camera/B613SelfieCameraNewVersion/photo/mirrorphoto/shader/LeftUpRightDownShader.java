/*
 * Emits a shader snippet where one half repeats the other turned 180 degrees (cols 1, rows 2),
 * optionally recoloring the turned half.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.mirrorphoto.shader;

public class LeftUpRightDownShader extends MirrorEffectBase {
    public LeftUpRightDownShader() {
        super(1, 2);
        assetName = "lurd";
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
                    "if(t>0.5){t=1.0-t; s=1.0-s;}\n" +
                    "texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n" +
                    (effectEnabled ? "if(coordY>0.5){texel=effect(texel);}\n" : "");
        } else {
            // Past s = 0.5 both axes are reflected, so (0.8, 0.3) samples (0.2, 0.7); the flipped
            // branch does the same but is keyed on t.
            return "float s=textureCoordinate.s;\n" +
                    "float t=textureCoordinate.t;\n" +
                    "if(s>0.5){s=1.0-s; t=1.0-t;}\n" +
                    "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n" +
                    (effectEnabled ? "if(textureCoordinate.s>0.5){texel=effect(texel);}\n" : "");
        }
    }
}
