/*
 * Emits a circular blend. In shader mode it shows a zoomed center, a blurred outside and a mixed
 * ring; otherwise destination fills a circle centered at (splitV, splitV), with source outside it.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.blend;

public class RadialBlend extends BaseBlendOption {
    @Override
    public String getThumbPath() {
        return "thumbs/blenders/rc2.png";
    }

    @Override
    public String getShaderCode() {
        if(shaderEnabled){
            // Radius is measured from (0.5,0.5); the center is scaled by 1.43 about 0.5, so coordX
            // 0.25 samples 0.1425, and a radius of 0.3 gives weight 0.5.
            return  " float radius=length(textureCoordinate-0.5);\n" +
                    " if(radius>0.35){texel = texture2D(inputImageTexture, vec2(coordX,coordY)).rgb; texel=blurPixel();}\n"+
                    "else if(radius<0.25){" +
                    "texel = texture2D(inputImageTexture, vec2((coordX-0.5)*1.43+0.5, (coordY-0.5)*1.43+0.5)).rgb; "+(effectEnabled?"texel=effect(texel);":"")+
                    " }\n" +
                    "else {" +
                    "       vec3 srcTexel=texture2D(inputImageTexture, vec2(coordX,coordY)).rgb; " +
                    "       vec3 desTexel=texture2D(inputImageTexture, vec2((coordX-0.5)*1.43+0.5, (coordY-0.5)*1.43+0.5)).rgb;"+(effectEnabled?"desTexel=effect(desTexel);":"")+


                    "       float param= 1.0 - (radius-0.25)/0.1; "+
                    "       texel= mix(srcTexel,desTexel,param); "+
                    "}\n";
        }
        // Subtracting scalar splitV from the vec2 moves the center along the diagonal; blurV
        // shifts both ring edges outward, so the band stays 0.1 wide.
        return " float radius=length(textureCoordinate-splitV);\n" +
                " if(radius>0.35+blurV){texel = srcTexel; }\n"+
                "else if(radius<0.25+blurV){" +
                "texel = desTexel; "+
                " }\n" +
                "else {" +
                "       float param= 1.0 - (radius-0.25-blurV)/0.1;        " +
                "texel= mix(srcTexel,desTexel,param); " +
                "}\n";
    }
}
