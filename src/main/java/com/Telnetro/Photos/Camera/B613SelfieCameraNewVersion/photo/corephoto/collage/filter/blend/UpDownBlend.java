/*
 * Emits either side-by-side shifted copies of the input image or a vertical split of source and
 * destination at splitV.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.blend;

public class UpDownBlend extends BaseBlendOption {
    @Override
    public String getThumbPath() {
        return "thumbs/blenders/ud2.png";
    }

    @Override
    public String getShaderCode() {
        if(shaderEnabled){
            // This branch works along s: columns below 0.4 sample at s+0.2, columns above 0.6
            // sample at s-0.2, and s=0.45 gives mix weight 0.25.
            return  "float s=coordX;\n" +
                    "float t=coordY;\n" +
                "if(s<0.4){texel = texture2D(inputImageTexture, vec2(s+0.2,t)).rgb;}\n"+
                "else if(s>0.6){texel = texture2D(inputImageTexture, vec2(s-0.2,t)).rgb;"+(effectEnabled?" texel=effect(texel);":"")+" }\n" +
                        "else{" +
                        "vec3 t1=texture2D(inputImageTexture, vec2(s+0.2,t)).rgb; " +
                        "vec3 t2=texture2D(inputImageTexture, vec2(s-0.2,t)).rgb;"+(effectEnabled?"t2=effect(t2);":"")+
                        "float param= (s-0.4)/0.2; " +
                        "texel= mix(t1,t2,param); "+

                "}\n";
            }
        // Relies on t, splitV, blurV, srcTexel and desTexel from the enclosing shader; rows below
        // splitV-blurV are source, rows above splitV+blurV are destination, with a linear mix
        // between.
        return "if(t<(splitV-blurV)){\n" +
                "\t\ttexel=srcTexel;\n" +
                "}else if(t< (splitV+blurV)){\n" +
                " \tfloat param= (t-splitV+blurV)/(2.0*blurV);\n" +
                " \ttexel= mix(srcTexel, desTexel, param);\n" +
                "}else{\n" +
                "\t\ttexel=desTexel;\n" +
                "}";
    }
}
