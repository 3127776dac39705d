package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.render.shader;

import android.opengl.GLES20;

/**
 * Paints only the corner areas that lie outside a rounded arc, so the corners of whatever is
 * beneath get masked. These areas use the inherited colour, or the texture tiled 2x2 in pattern
 * mode, and everything else is discarded. w and h are passed straight through, with no
 * pixel-to-fraction conversion.
 */
public class RoundedBorderShader extends PatternColorShader {
    private float borderWidth, borderHeight;
    private float cornerRadius;

    @Override
    protected String getFragmentShader() {
        return "precision mediump float;\n" +
                " varying vec2 textureCoordinate;\n" +
                " uniform sampler2D inputImageTexture;\n" +
                " uniform vec3 color;\n" +
                " uniform float isPatternF;\n" +
                " uniform float w;\n" +
                " uniform float h;\n" +
                " uniform float radius;\n" +
                " void main() { \n" +
                " float s=textureCoordinate.s; \n" +
                " float t=textureCoordinate.t; \n" +
                " float alpha=0.0;" +
                "   if(abs(s-0.5)>(0.5-radius*w) && abs(t-0.5)>(0.5-radius*h)){\n" +
                "   float cx, cy;\n" +
                "   if(s<0.5){cx=radius*w;}else{cx=1.0-radius*w;}\n" +
                "   if(t<0.5){cy=radius*h;}else{cy=1.0-radius*h;}\n" +
                "   if(length(vec2((s-cx)/w, (t-cy)/h))>radius){alpha=1.0;}\n" +
                " }\n" +
                " vec3 texel=color;\n" +
                " if(isPatternF>0.5){texel=texture2D(inputImageTexture, fract(textureCoordinate*2.0)).rgb;}\n" +
                "  if(alpha==1.0){gl_FragColor = vec4(texel, alpha);}else{discard;}\n" +
                "}\n";
    }

    @Override
    protected void bindUniforms() {
        super.bindUniforms();
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "w"), borderWidth);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "h"), borderHeight);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "radius"), cornerRadius);
        int inputTextureUniform = GLES20.glGetUniformLocation(programId, "inputImageTexture");
        GLES20.glUniform1i(inputTextureUniform, 0);
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
    }

    /**
     * If either value is 0, the corner box has no area and every fragment is discarded.
     */
    public void setBorderSize(float width, float height) {
        borderWidth = width;
        borderHeight = height;
    }
}
