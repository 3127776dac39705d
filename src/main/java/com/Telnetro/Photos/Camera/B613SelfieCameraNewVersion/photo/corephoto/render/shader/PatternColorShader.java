/*
 * Fills its quad either with a flat colour or with the bound texture tiled four times in each
 * direction. patternFlag picks the mode: setColor switches to colour and setTextures switches to
 * pattern, so whichever is called last wins. Translate, rotate and scale are turned off so the
 * quad stays fixed.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.render.shader;

import android.graphics.Color;
import android.opengl.GLES20;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter.BlendOption;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.GlOverlay;

public class PatternColorShader extends GlOverlay {
    protected static String fragmentSource = "precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform float isPatternF;\n" +
            " uniform vec3 color;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " void main() { \n" +
            "  if(isPatternF>0.5){gl_FragColor = texture2D(inputImageTexture, fract(textureCoordinate*4.0));}else{gl_FragColor =vec4(color, 1.0);}\n" +
            "}\n";

    protected float redComponent, greenComponent, blueComponent;
    protected float patternFlag;

    public PatternColorShader() {
        super("", -1, 0, 0);
        translateEnabled = false;
        rotateEnabled = false;
        scaleEnabled = false;
        setColor(Color.GRAY);
        patternFlag = 0;
    }

    @Override
    protected String getFragmentShader() {
        return fragmentSource;
    }

    @Override
    public void loadTexture() {

    }

    @Override
    public void setTextures(BlendOption[] blendOptions) {
        super.setTextures(blendOptions);
        patternFlag = 1;
    }

    @Override
    public void deleteTextures() {

    }

    @Override
    protected void bindUniforms() {
        super.bindUniforms();
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "isPatternF"), patternFlag);
        int inputTextureUniform = GLES20.glGetUniformLocation(programId, "inputImageTexture");
        // The sampler always reads texture unit 0.
        GLES20.glUniform1i(inputTextureUniform, 0);
        GLES20.glUniform3f(GLES20.glGetUniformLocation(programId, "color"), redComponent, greenComponent, blueComponent);
    }

    public void setColor(int color) {
        // The alpha byte is ignored. Channels are divided by 256, so 255 becomes 0.996 and gray's
        // 136 becomes 0.53125.
        blueComponent = color & 0xff;
        greenComponent = (color >> 8) & 0xff;
        redComponent = (color >> 16) & 0xff;
        redComponent /= 256f;
        greenComponent /= 256f;
        blueComponent /= 256f;
        patternFlag = 0;
    }
}
