/*
 * Emits the same GLSL whatever shaderEnabled is: rows below 0.4 sample at t+0.2, rows above 0.6
 * sample at t-0.2 mirrored through 1.0-s, and the middle band mixes them with weight (t-0.4)/0.2.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.blend;

public class LurdBlend extends BaseBlendOption {
    @Override
    public String getThumbPath() {
        return "thumbs/blenders/lurd.png";
    }

    @Override
    public String getShaderCode() {
        // When effectEnabled is set, only the mirrored lower copy passes through effect(), which
        // the enclosing shader must define.
        return "float s=coordX;\n" +
                "float t=coordY;\n" +
                "if(t<0.4){texel = texture2D(inputImageTexture, vec2(s,t+0.2)).rgb;}\n"+
                "else if(t>0.6){texel = texture2D(inputImageTexture, vec2(1.0-s,t-0.2)).rgb;"+(effectEnabled?" texel=effect(texel);":"")+" }\n" +
                "else{" +
                "vec3 t1=texture2D(inputImageTexture, vec2(s,t+0.2)).rgb; " +
                "vec3 t2=texture2D(inputImageTexture, vec2(1.0-s,t-0.2)).rgb;"+(effectEnabled?"t2=effect(t2);":"")+
                "float param= (t-0.4)/0.2; " +
                "texel= mix(t1,t2,param); "+

                "}\n";
    }
}
