/*
 * Emits a shader snippet that splits the view into two mirrored tiles along t (cols 2, rows 1),
 * optionally applying effect to one half.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.mirrorphoto.shader;

public class DoubleMirrorShader extends MirrorEffectBase {
    public DoubleMirrorShader() {
        super(2, 1);
        assetName = "dumirror";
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
                    "if(s>0.5){s=s-0.5;}\n" +
                    "else{s=0.5-s;}\n" +
                    "texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n" +
                    (effectEnabled ? "if(coordX>0.5){texel=effect(texel);}\n" : "");
        } else {
            // t folds to its distance from 0.5, so 0.25 and 0.75 both sample 0.25 and both halves
            // start from the panned region's edge at the center line.
            return "float s=textureCoordinate.s;\n" +
                    "float t=textureCoordinate.t;\n" +
                    "if(t>0.5){t=t-0.5;}\n" +
                    "else{t=0.5-t;} \n" +
                    "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n" +
                    (effectEnabled ? "if(textureCoordinate.t>0.5){texel=effect(texel);}\n" : "");
        }

    }
}
