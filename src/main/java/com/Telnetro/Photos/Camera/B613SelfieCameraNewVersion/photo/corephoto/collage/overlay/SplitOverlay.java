/*
 * Draws a full-canvas layer, with translate, rotate and scale off, whose shader samples the main
 * texture together with a second sampler, inputImageTextureSplit, and reads an int splitMode. Both
 * are set after the base uniforms, from values that stay 0 until their setters are called. The
 * sampler type follows the Preferences mode at each program build, including the one inside the
 * base constructor.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay;

import android.opengl.GLES20;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.gltexture.ShaderCode;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.Preferences;

public class SplitOverlay extends GlOverlay {
    public static final String SPLIT_SHADER = "#extension GL_OES_EGL_image_external : require\n precision mediump float;\n varying vec2 textureCoordinate;\n uniform samplerExternalOES inputImageTexture;\n uniform sampler2D inputImageTextureSplit;\n uniform int splitMode;\n" + ShaderCode.COMMON_DECLS + ShaderCode.FOOTER_PLACEHOLDER + "void main() { \n" + ShaderCode.TYPE_PLACEHOLDER + " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n alpha =  texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n" + ShaderCode.CODE_PLACEHOLDER + "  gl_FragColor= vec4(texel, alpha); \n}\n";
    private int splitMode;
    private int splitTextureUnit;

    public SplitOverlay() {
        // The superclass receives an empty path, canvas width 2, canvas height 0 and base texture
        // unit 0.
        super("", 2, 0, 0);
        this.translateEnabled = false;
        this.rotateEnabled = false;
        this.scaleEnabled = false;
    }

    @Override
    protected String getFragmentShader() {
        return Preferences.getSettings().getMode() == 1 ? SPLIT_SHADER.replace(ShaderCode.TYPE_PLACEHOLDER, ShaderCode.OES_TYPE) : SPLIT_SHADER.replace(ShaderCode.TYPE_PLACEHOLDER, ShaderCode.SAMPLER2D_TYPE);
    }

    @Override
    protected void bindUniforms() {
        super.bindUniforms();
        GLES20.glUniform1i(GLES20.glGetUniformLocation(this.programId, "inputImageTextureSplit"), this.splitTextureUnit);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(this.programId, "splitMode"), this.splitMode);
    }

    public void setSplitTextureUnit(int splitTextureUnit) {
        this.splitTextureUnit = splitTextureUnit;
    }

    public void setSplitMode(int splitMode) {
        this.splitMode = splitMode;
    }
}
