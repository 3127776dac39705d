/*
 * Emits a shader snippet that shows the image in one half of the view and its reflection in the
 * other (cols 1, rows 2), optionally recoloring the reflected half.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.mirrorphoto.shader;

public class LeftRightMirrorShader extends MirrorEffectBase {
    public LeftRightMirrorShader() {
        super(1, 2);
        assetName = "lrmirror";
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
                    "if(t>0.5){t=1.0-t;}\n" +
                    "texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n" +
                    (effectEnabled ? "if(coordY>0.5){texel=effect(texel);}\n" : "");
        } else {
            // Only s past 0.5 is reflected, so s = 0.8 samples 0.2; folded s never exceeds 0.5, so
            // both sides of the seam sample s = 0.5.
            return "float s=textureCoordinate.s;\n" +
                    "float t=textureCoordinate.t;\n" +
                    "if(s>0.5){s=1.0-s;}\n" +
                    "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n" +
                    (effectEnabled ? "if(textureCoordinate.s>0.5){texel=effect(texel);}\n" : "");
        }
    }
}
