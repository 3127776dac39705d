/*
 * Emits a shader snippet with two tiles side by side (cols 1, rows 2), each the reflection of the
 * other about the center line.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.mirrorphoto.shader;

public class RightLeftMirrorShader extends MirrorEffectBase {
    public RightLeftMirrorShader() {
        super(1, 2);
        assetName = "rlmirror";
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
                    "if(t>0.5){t=t-0.5;}\n" +
                    "else{t=0.5-t;}\n" +
                    "texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n" +
                    (effectEnabled ? "if(coordY>0.5){texel=effect(texel);}\n" : "");
        } else {
            // s becomes its distance from 0.5, so 0.2 and 0.8 both sample 0.3 and the panned
            // region's near edge sits at the seam; when flipped, the same fold runs on t.
            return "float s=textureCoordinate.s;\n" +
                    "float t=textureCoordinate.t;\n" +
                    "if(s>0.5){s=s-0.5;}\n" +
                    "else{s=0.5-s;}\n" +
                    "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n" +
                    (effectEnabled ? "if(textureCoordinate.s>0.5){texel=effect(texel);}\n" : "");
        }
    }
}
