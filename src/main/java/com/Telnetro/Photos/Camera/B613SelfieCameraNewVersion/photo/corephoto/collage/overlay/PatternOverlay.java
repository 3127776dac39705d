/*
 * Draws a pattern layer whose shaders add splitV, isColor and patternColor uniforms and an extra
 * sampler at unit textureIndex; bindUniforms sets all of them after the base uniforms. The
 * single-argument form samples an external texture and turns off translate, rotate and scale, so
 * its quad covers the whole canvas. The sized form keeps the LayoutSprite transform and uses the
 * plain shader, which reads through the sX, sY, fW, fH window.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay;

import android.opengl.GLES20;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.gltexture.ShaderCode;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.Preferences;

public class PatternOverlay extends GlOverlay {
    public static String EXTERNAL_PATTERN_SHADER = "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\n varying vec2 textureCoordinate;\n uniform samplerExternalOES inputImageTexture;\n" + ShaderCode.COMMON_DECLS + " uniform float splitV; \n uniform float isColor;\n uniform vec3 patternColor;\n vec3 patternTexel; \n float channelR;\n" + ShaderCode.FOOTER_PLACEHOLDER + "void main() { \n" + ShaderCode.TYPE_PLACEHOLDER + " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n alpha =  texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n" + ShaderCode.CODE_PLACEHOLDER + " gl_FragColor= vec4(texel, alpha); \n}\n";
    public static String FRAGMENT_SHADER_PATTERN = "precision mediump float;\n varying vec2 textureCoordinate;\n uniform sampler2D inputImageTexture;\n" + ShaderCode.COMMON_DECLS + ShaderCode.FOOTER_PLACEHOLDER + " uniform float splitV; \n uniform float isColor;\n uniform vec3 patternColor;\n vec3 patternTexel; \n float channelR;\nvoid main() { \n\tfloat coordX= sX+ textureCoordinate.s*fW;\n\tfloat coordY= sY+ textureCoordinate.t*fH;\n texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n alpha =  texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n" + ShaderCode.CODE_PLACEHOLDER + " gl_FragColor= vec4(texel, alpha); \n}\n";
    /**
     * Stored as 1 or 0 because the shader takes it as a float.
     */
    private float isColor;
    private float patternBlue;
    private float patternGreen;
    private float patternRed;
    private int textureIndex;
    private boolean useExternalTexture;
    private float splitV;

    /**
     * The superclass receives an empty path, canvas width 2, canvas height 0 and base texture unit
     * 0.
     */
    public PatternOverlay(int textureIndex) {
        super("", 2, 0, 0);
        this.useExternalTexture = true;
        this.textureIndex = textureIndex;
        this.translateEnabled = false;
        this.rotateEnabled = false;
        this.scaleEnabled = false;
        this.splitV = 0.5f;
    }

    /**
     * Image source type and base texture unit are 0, fit mode is 1, and splitV stays 0.
     */
    public PatternOverlay(int canvasWidth, int canvasHeight, int textureIndex) {
        super(null, canvasWidth, canvasHeight, 0);
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
        this.textureWidth = 1.0f;
        this.textureHeight = 1.0f;
        this.textureIndex = textureIndex;
    }

    /**
     * The base constructor already builds a program through this method before useExternalTexture
     * is set, so that first program always uses the plain shader; the external shader takes effect
     * on the next setTextures or initBuffers. The Preferences mode is read at each build, so a
     * mode change needs a rebuild.
     */
    @Override
    protected String getFragmentShader() {
        return this.useExternalTexture ? Preferences.getSettings().getMode() == 1 ? EXTERNAL_PATTERN_SHADER.replace(ShaderCode.TYPE_PLACEHOLDER, ShaderCode.OES_TYPE) : EXTERNAL_PATTERN_SHADER.replace(ShaderCode.TYPE_PLACEHOLDER, ShaderCode.SAMPLER2D_TYPE) : FRAGMENT_SHADER_PATTERN;
    }

    @Override
    protected void bindUniforms() {
        super.bindUniforms();
        // For textureIndex 1 to 7 this repeats the base binding; larger indices add a sampler that
        // the base class does not set.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(this.programId, "inputImageTexture" + this.textureIndex), this.textureIndex);
        if (!this.useExternalTexture) {
            // In the plain shader the main image is read from unit 3, replacing the base unit set
            // by the superclass.
            GLES20.glUniform1i(GLES20.glGetUniformLocation(this.programId, "inputImageTexture"), 3);
        }
        // Both shaders declare splitV and patternColor.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(this.programId, "splitV"), this.splitV);
        GLES20.glUniform3f(GLES20.glGetUniformLocation(this.programId, "patternColor"), this.patternRed, this.patternGreen, this.patternBlue);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(this.programId, "isColor"), this.isColor);
    }

    public void setPatternColor(float red, float green, float blue) {
        this.patternRed = red;
        this.patternGreen = green;
        this.patternBlue = blue;
    }

    public void setIsColor(boolean isColor) {
        this.isColor = isColor ? 1.0f : 0.0f;
    }

    public void setSplitV(float splitV) {
        this.splitV = splitV;
    }
}
