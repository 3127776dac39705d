/*
 * Emits a shader snippet that mirrors the image into four quadrants of one tile (cols 1, rows 1),
 * optionally recoloring the two quadrants where exactly one coordinate is past 0.5.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.mirrorphoto.shader;

public class QuadrantMirrorShaderA extends MirrorEffectBase {
    public QuadrantMirrorShaderA() {
        super(1, 1);
        assetName = "r41";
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
                    "if(s>0.5){s=1.0-s;}\n" +
                    "texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n" +
                    (effectEnabled ? "if((coordX-0.5)*(coordY-0.5)<0.0){texel=effect(texel);}\n" : "");
        } else {
            // Each axis reflects past 0.5 and then doubles, so s = 0 and s = 1 map to 0 while s =
            // 0.5 maps to 1; the panned region's far edge meets at the center.
            return "float s=textureCoordinate.s;\n" +
                    "float t=textureCoordinate.t;\n" +
                    "if(t>0.5){t=1.0-t;}\n" +
                    "if(s>0.5){s=1.0-s;}\n" +
                    " s=s*2.0; t=t*2.0;\n" +
                    "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n" +
                    (effectEnabled ? "if((textureCoordinate.s-0.5)*(textureCoordinate.t-0.5)<0.0){texel=effect(texel);}\n" : "");
        }
    }
}
