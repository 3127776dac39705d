/*
 * Emits a shader snippet that mirrors the image into four quadrants of one tile (cols 1, rows 1),
 * each starting from the panned region's near edge at the center.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.mirrorphoto.shader;

public class QuadrantMirrorShaderB extends MirrorEffectBase {
    public QuadrantMirrorShaderB() {
        super(1, 1);
        assetName = "r42";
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
                    "if(t>0.5){t=t-0.5;}else{t=0.5-t;}\n" +
                    "if(s>0.5){s=s-0.5;}else{s=0.5-s;}\n" +
                    " s=s*2.0; t=t*2.0;\n" +
                    "texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n" +
                    (effectEnabled ? "if((coordX-0.5)*(coordY-0.5)<0.0){texel=effect(texel);}\n" : "");
        } else {
            // Each axis becomes its doubled distance from 0.5, so s = 0.5 maps to 0 and s = 0 or 1
            // maps to 1. The effect test (s-0.5)*(t-0.5) < 0 holds when exactly one coordinate is
            // past 0.5, as at (0.75, 0.25).
            return "float s=textureCoordinate.s;\n" +
                    "float t=textureCoordinate.t;\n" +
                    "if(t>0.5){t=t-0.5;}else{t=0.5-t;}\n" +
                    "if(s>0.5){s=s-0.5;}else{s=0.5-s;}\n" +
                    " s=s*2.0; t=t*2.0;\n" +
                    "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n" +
                    (effectEnabled ? "if((textureCoordinate.s-0.5)*(textureCoordinate.t-0.5)<0.0){texel=effect(texel);}\n" : "");
        }
    }
}
