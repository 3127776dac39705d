/*
 * Runs a GL fragment pass that samples the photo through the shared crop window (sX, sY, fW, fH)
 * and applies the shared blend code. It then applies brightness/contrast/saturation, colour
 * balance and vignette in that order, and writes the result with the sampled alpha. The seven
 * values live in fields set by setAdjustments and reach the GPU only when bindUniforms runs, so a
 * change shows on the next draw. The constructor turns off the pattern, frame and sticker stages.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay;

import android.opengl.GLES20;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.gltexture.ShaderCode;

/**
 * Applies brightness/contrast/saturation, color balance and vignette
 */

public class ColorAdjustFilter extends GlOverlay{
    /**
     * Defaults are 1.0 for the three tone factors and 0.0 for vignette and the three shifts; they
     * apply until setAdjustments is called.
     */
    private float brightness=1.0f;
    private float contrast=1.0f;
    private float saturation=1.0f;
    private float vignette =0.0f;
    private float redShift =0.0f;
    private float greenShift =0.0f;
    private float blueShift =0.0f;

    public ColorAdjustFilter(String mainPath, int canvasWidth, int canvasHeight, int textureUnit) {
        super(mainPath, canvasWidth, canvasHeight, textureUnit);
        this.patternEnabled = false;
        this.frameEnabled=false;
        this.stickerEnabled=false;
    }

    /**
     * All seven values are stored as given, with no clamping or checks.
     */
    public void setAdjustments(float bright, float cont, float sat, float vignette,float redShift, float greenShift, float blueShift){
        this.brightness = bright;
        this.contrast =cont;
        this.saturation = sat;
        this.vignette = vignette;
        this.redShift = redShift;
        this.greenShift = greenShift;
        this.blueShift = blueShift;
    }
    /**
     * Built once at class load from the shared ShaderCode pieces. coordX and coordY map the unit
     * coordinate into the crop window, e.g. sX 0.1 and fW 0.8 send s 0.5 to 0.1+0.5*0.8 = 0.5.
     */
    public static String fragmentSource = "precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            ShaderCode.commonUniforms +
            ShaderCode.commonVariables +
            " uniform float brightness; \n" +
            " uniform float contrast;\n" +
            " uniform float saturation;\n"+
            " uniform float vignette;\n"+
            " uniform float redShift;\n"+
            " uniform float greenShift;\n"+
            " uniform float blueShift;\n"+
            ShaderCode.contrastSaturationBrightnessFunction +
            ShaderCode.colorBalanceFunction +
            ShaderCode.vignetteFunction +
            "void main() { \n"+
            "\tfloat coordX= sX+ textureCoordinate.s*fW;\n" +
            "\tfloat coordY= sY+ textureCoordinate.t*fH;\n" +
            " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
            " alpha =  texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n" +
            ShaderCode.blendCode +
            " texel = doContrastSaturationBrightness(texel, brightness,saturation,contrast);\n"+
            " texel = doColorBalance(texel, redShift, greenShift, blueShift);\n"+
            " texel = doVignette(texel, vignette); \n"+
            " gl_FragColor= vec4(texel, alpha); \n" +
            "}\n";

    /**
     * Get the fragment shader source.
     *
     * @return fragment shader source.
     */
    @Override
    protected String getFragmentShader() {
        return fragmentSource;
    }

    @Override
    protected void bindUniforms() {
        // The superclass binds its uniforms first. Each value is then looked up by name on
        // programId on every call; glUniform1f writes to the program currently in use, and a name
        // missing from fragmentSource gives location -1, which GL ignores.
        super.bindUniforms();
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "brightness"), brightness);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "contrast"), contrast);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "saturation"), saturation);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "vignette"), vignette);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "redShift"), redShift);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "greenShift"), greenShift);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "blueShift"), blueShift);
    }
}
