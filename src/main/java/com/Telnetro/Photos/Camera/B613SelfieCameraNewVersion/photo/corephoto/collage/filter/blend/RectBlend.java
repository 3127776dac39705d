/*
 * In shader mode, rows more than 0.3 from the vertical middle are blurred, and the band t in 0.2
 * to 0.8 keeps its sample, optionally passed through effect(); otherwise emits nothing.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.blend;

public class RectBlend extends BaseBlendOption {
    @Override
    public String getThumbPath() {
        return "thumbs/blenders/hrect.png";
    }

    @Override
    public String getShaderCode() {
        if(shaderEnabled){
            return "float absV= abs(textureCoordinate.t-0.5);\n" +
                    "texel = texture2D(inputImageTexture,vec2(coordX,coordY)).rgb;\n"+
                    "if(absV > 0.3){texel=blurPixel();}\n" +
                    "else{" + (effectEnabled?"texel=effect(texel);":"") +" }\n";
        }
        return "";
    }
}
