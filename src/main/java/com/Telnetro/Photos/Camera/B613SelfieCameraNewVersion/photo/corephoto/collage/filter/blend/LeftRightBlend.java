/*
 * Emits GLSL that either stacks two shifted copies of the input image vertically with a blended
 * seam, or splits source and destination horizontally at splitV.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.blend;

public class LeftRightBlend extends BaseBlendOption {
    @Override
    public String getThumbPath() {
        return "thumbs/blenders/lr2.png";
    }

    @Override
    public String getShaderCode() {
        // Rows with t below 0.4 sample at t+0.2, rows above 0.6 sample at t-0.2, and the band
        // between mixes both; at t=0.5 the weight is 0.5, an even mix.
        if(shaderEnabled){
            return  "float s=coordX;\n" +
                    "float t=coordY;\n" +
                    "if(t<0.4){texel = texture2D(inputImageTexture, vec2(s,t+0.2)).rgb;}\n"+
                    "else if(t>0.6){texel = texture2D(inputImageTexture, vec2(s,t-0.2)).rgb;"+(effectEnabled?" texel=effect(texel);":"")+" }\n" +
                    "else{" +
                    "vec3 t1=texture2D(inputImageTexture, vec2(s,t+0.2)).rgb; " +
                    "vec3 t2=texture2D(inputImageTexture, vec2(s,t-0.2)).rgb;"+(effectEnabled?"t2=effect(t2);":"")+
                    "float param= (t-0.4)/0.2; " +
                    "texel= mix(t1,t2,param); "+

                    "}\n";
        }
        // Relies on s, splitV, blurV, srcTexel and desTexel from the enclosing shader; with
        // splitV=0.5 and blurV=0.1, s=0.45 gives weight (0.45-0.5+0.1)/0.2 = 0.25.
        return "if(s<(splitV-blurV)){\n" +
                "\t\ttexel=srcTexel;\n" +
                "}else if(s<(splitV+blurV)){\n" +
                " \tfloat param= (s-splitV+blurV)/(2.0*blurV);\n " +
                "    texel= mix(srcTexel, desTexel, param);\n"+
                "}else{\n" +
                "\t\ttexel=desTexel;\n" +
                "}\n";
    }
}
