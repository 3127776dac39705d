/*
 * In shader mode, columns more than 0.3 from the horizontal middle are blurred, and the band s in
 * 0.2 to 0.8 keeps its sample, optionally passed through effect(); otherwise emits nothing.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.blend;

public class VerticalRectBlend extends BaseBlendOption {
    @Override
    public String getThumbPath() {
        return "thumbs/blenders/vrect.png";
    }

    @Override
    public String getShaderCode() {
        if(shaderEnabled){
            return  "float absV= abs(textureCoordinate.s-0.5);\n" +
                    "texel = texture2D(inputImageTexture,vec2(coordX,coordY)).rgb;\n"+
                    "if(absV > 0.3){texel=blurPixel();}\n" +
                    "else{" + (effectEnabled?"texel=effect(texel);":"") +" }\n";
        }
        return "";
    }
}
