/*
 * Works like a circular blend but with square rings: distance is the larger of the horizontal and
 * vertical offsets, so equal distances trace squares.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.blend;

public class SquareRadialBlend extends BaseBlendOption {
    @Override
    public String getThumbPath() {
        return "thumbs/blenders/rr2.png";
    }

    @Override
    public String getShaderCode() {
        if(shaderEnabled){
            // Inside 0.25 the image is scaled by 2.0 about the center, so coordX 0.4 samples 0.3;
            // beyond 0.35 it is blurred, and absV 0.3 gives weight 0.5 in the ring.
            return  "float absV= max(abs(textureCoordinate.s-0.5),abs(textureCoordinate.t-0.5));\n" +
                    " if(absV>0.35){texel = texture2D(inputImageTexture, vec2(coordX,coordY)).rgb; texel=blurPixel();}\n" +
                    " else if(absV<0.25){" +
                    "texel = texture2D(inputImageTexture, vec2((coordX-0.5)*2.0+0.5,(coordY-0.5)*2.0+0.5)).rgb; "+(effectEnabled?"texel=effect(texel);":"")+
                    " }\n" +
                    " else{" +
                    "       float param= 1.0 - (absV-0.25)/0.1; " +
                    "       vec3 srcTexel = texture2D(inputImageTexture, vec2(coordX,coordY)).rgb;" +
                    "       vec3 desTexel=  texture2D(inputImageTexture, vec2((coordX-0.5)*2.0+0.5,(coordY-0.5)*2.0+0.5)).rgb;"+(effectEnabled?"desTexel=effect(desTexel);":"")+

                    "       texel= mix(srcTexel,desTexel,param); "+
                    " }\n";
        }
        // Centered at (splitV, splitV) with both edges pushed out by blurV; destination fills the
        // inner square and source the outside.
        return "float absV= max(abs(textureCoordinate.s-splitV),abs(textureCoordinate.t-splitV));\n" +
                "if(absV>0.35+blurV){texel=srcTexel;}\n" +
                "else if(absV<0.25+blurV){texel=desTexel; }\n"+
                "else{" +
                "    float param= 1.0 - (absV-0.25-blurV)/0.1;     "+
                "texel= mix(srcTexel,desTexel,param); "+
                "}\n";
    }
}
