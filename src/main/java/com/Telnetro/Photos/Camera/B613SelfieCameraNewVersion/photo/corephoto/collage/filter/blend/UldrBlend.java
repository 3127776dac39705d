/*
 * Emits the same GLSL whatever shaderEnabled is: columns below 0.4 sample at s+0.2, columns above
 * 0.6 sample at s-0.2 flipped through 1.0-t, and the middle band mixes them with weight
 * (s-0.4)/0.2; only the flipped copy passes through effect().
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.blend;

public class UldrBlend extends BaseBlendOption {
    @Override
    public String getThumbPath() {
        return "thumbs/blenders/uldr.png";
    }

    @Override
    public String getShaderCode() {
        return  "float s=coordX;\n" +
                "float t=coordY;\n" +
                "if(s<0.4){texel = texture2D(inputImageTexture, vec2(s+0.2,t)).rgb;}\n"+
                "else if(s>0.6){texel = texture2D(inputImageTexture, vec2(s-0.2,1.0-t)).rgb;"+(effectEnabled?" texel=effect(texel);":"")+" }\n" +
                "else{" +
                "vec3 t1=texture2D(inputImageTexture, vec2(s+0.2,t)).rgb; " +
                "vec3 t2=texture2D(inputImageTexture, vec2(s-0.2,1.0-t)).rgb;"+(effectEnabled?"t2=effect(t2);":"")+
                "float param= (s-0.4)/0.2; " +
                "texel= mix(t1,t2,param); "+

                "}\n";
    }
}
