/*
 * Runs one of two shaders, chosen by which constructor was used. The no-argument form samples an
 * external OES camera texture, picks front or back camera coordinate code from Preferences when
 * the shader source is requested, and binds deltaV and deltaH. The canvas-size form loads a main
 * image into unit 0 and a blend image into unit 7, fits a centred crop window for each, and binds
 * those windows with the split and blur values. Pattern, frame and sticker stages are off in both.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.log.Logger;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.gltexture.GlTextureUtils;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.gltexture.ShaderCode;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.util.BitmapLoader;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.Preferences;

public class OverlayBlendFilter extends GlOverlay {

    /**
     * Crop windows as {sX, sY, fW, fH} for the main and blend images; the full-image default
     * {0,0,1,1} stays until loadTexture fits a decoded bitmap.
     */
    private float[] sampleCoord1 = new float[]{0.0f, 0.0f, 1.0f, 1.0f};
    private float[] sampleCoord2 = new float[]{0.0f, 0.0f, 1.0f, 1.0f};


    private String mainPath;
    private String blendPath;
    private float blurRadius;
    private float splitPosition;
    /**
     * Bound only in camera mode; the paths, blurRadius and splitPosition are used only in image
     * mode.
     */
    private float deltaV, deltaH;
    /**
     * Set only by the constructors, and read by getFragmentShader, bindUniforms and loadTexture to
     * pick the mode.
     */
    private boolean useOverlay = false;

    /**
     * Create an overlay filter for the external camera texture.
     */
    public OverlayBlendFilter() {
        // Camera mode: loadTexture loads nothing here.
        super("", 2, 0, 0);
        useOverlay = true;
        this.patternEnabled = false;
        this.frameEnabled=false;
        this.stickerEnabled=false;
    }

    public OverlayBlendFilter(int canvasWidth, int canvasHeight) {

        // Image mode: the canvas size is both the decode target and the aspect ratio computeFit
        // crops to, so setImagePaths must be called before loadTexture.
        super(null, canvasWidth, canvasHeight, 0);

        useOverlay = false;
        this.patternEnabled = false;
        this.frameEnabled=false;
        this.stickerEnabled=false;
    }

    public void setBlurRadius(float v) {
        this.blurRadius = v;

    }

    public void setDeltaV(float v) {
        this.deltaV = v;
    }

    public void setDeltaH(float v) {
        this.deltaH = v;
    }

    /**
     * Set the paths of the images to load
     *
     * @param mainImage the main image
     * @param extraImage the image to cover
     */
    public void setImagePaths(String mainImage, String extraImage) {

        // Only stored; the images are decoded on the next loadTexture in image mode.
        this.mainPath = mainImage;
        this.blendPath = extraImage;
    }

    /**
     * Sent to the shader as splitV in image mode.
     */
    public void setSplitPosition(float v) {
        this.splitPosition = v;
    }

    //region----------------Algorithm to fit the image in the center---------------
    private float[] computeFit(float imW, float imH) {
        // crop the image to the view's aspect ratio, centered
        float sW, sH;
        float sX, sY;
        float fW, fH;
        // Keeps the image's full height and narrows the width when the image is relatively wider
        // than the canvas; otherwise keeps the full width. Example: canvas 100x200 and image
        // 400x400 gives 2 >= 1, so sH 400, sW 200, fW 0.5, fH 1, sX 0.25, sY 0.
        if ((canvasHeight >= canvasWidth && (canvasHeight / canvasWidth >= imH / imW)) ||
                (canvasHeight < canvasWidth && (canvasWidth / canvasHeight < imW / imH))) {
            sH = imH;
            sW = sH * canvasWidth / canvasHeight;
        } else {
            sW = imW;
            sH = sW * canvasHeight / canvasWidth;
        }
        fW = sW / imW;
        fH = sH / imH;
        sX = (1f - fW) / 2f;
        sY = (1f - fH) / 2f;
        Logger.debug("BlenderOverlay", "sX:" + sX + " sY:" + sY + " fW:" + fW + " fH:" + fH);

        // The order matches the vec4 the blur shader reads: x, y are the start and z, w the scale.
        return new float[]{sX, sY, fW, fH};
    }


    /**
     * A no-op, so whatever the superclass does here is skipped; cropping comes from computeFit and
     * the shader.
     */
    @Override
    protected void updateScale() {
        /* do nothing*/
    }

    /**
     * Get the fragment shader source.
     *
     * @return fragment shader source.
     */
    @Override
    protected String getFragmentShader() {

        // Facing is read each time the source is requested. Both variants swap axes, taking coordY
        // from s and coordX from t, with diffH and diffV as offsets; the front variant also
        // reverses coordX as 1.0 minus the back formula.
        if (useOverlay) {
            String baseShader;
            String coords;
            if (Preferences.getInstance().getCameraFacing() == 1) {
                baseShader = externalShaderSource.replace(ShaderCode.coordPlaceholder,
                        ShaderCode.frontCameraCoords);
                coords = "float coordY= 1.0 - sX - (textureCoordinate.s+diffH)*fW;\n" +
                        "float   coordX= 1.0 - sY - (textureCoordinate.t+diffV)*fH;\n";
            } else {
                baseShader = externalShaderSource.replace(ShaderCode.coordPlaceholder,
                        ShaderCode.backCameraCoords);
                coords = "float coordY= 1.0 - sX - (textureCoordinate.s+diffH)*fW;\n" +
                        "float coordX= sY+ (textureCoordinate.t+diffV)*fH;\n";
            }
            // This replace runs on the text after the camera code is inserted, so a formula
            // placeholder brought in by that code is filled as well.
            return baseShader.replace(ShaderCode.coordFormulaPlaceholder, coords);
        } else
            return blurShaderSource;

    }


    @Override
    protected void bindUniforms(){
        super.bindUniforms();
        // Names must match the active shader: deltaV and deltaH are declared only in the external
        // shader, while splitV, blurV and the sampleCoord vectors are declared only in the blur
        // shader.
        if (useOverlay){
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "deltaV"), deltaV);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "deltaH"), deltaH);
        }else {
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "splitV"), splitPosition);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "blurV"), blurRadius);

            GLES20.glUniform4f(GLES20.glGetUniformLocation(programId, "sampleCoord1"), sampleCoord1[0], sampleCoord1[1],
                    sampleCoord1[2], sampleCoord1[3]);
            GLES20.glUniform4f(GLES20.glGetUniformLocation(programId, "sampleCoord2"), sampleCoord2[0], sampleCoord2[1],
                    sampleCoord2[2], sampleCoord2[3]);
        }

    }

    @Override
    public void loadTexture() {
        // Image mode only. Each bitmap is decoded scaled to the canvas, uploaded, fitted from its
        // decoded size and then recycled; a null decode leaves that unit untouched and its crop
        // window at its previous value.
        if (!useOverlay) {
            Bitmap bitmap = BitmapLoader.loadScaled(mainPath, (int) canvasWidth, (int) canvasHeight);
            if (bitmap != null) {
                GlTextureUtils.loadBitmapTexture(GLES20.GL_TEXTURE0, bitmap);
                sampleCoord1 = computeFit(bitmap.getWidth(), bitmap.getHeight());
                bitmap.recycle();
            }

            bitmap = BitmapLoader.loadScaled(blendPath, (int) canvasWidth, (int) canvasHeight);
            if (bitmap != null) {
                sampleCoord2 = computeFit(bitmap.getWidth(), bitmap.getHeight());
                // Unit 7 matches inputImageTexture7 in the blur shader, just as unit 0 matches
                // inputImageTexture for the main image.
                GlTextureUtils.loadBitmapTexture(GLES20.GL_TEXTURE7, bitmap);
                bitmap.recycle();
            }
        }
    }

    //region----------------Shader sources-----------------------------------------
    private static String externalShaderSource = "#extension GL_OES_EGL_image_external : require\n" +
            " precision highp float;\n" +
            " precision highp int;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform samplerExternalOES inputImageTexture;\n" +
            " const highp float C=0.00390625; //1/256 \n" +
            " uniform highp float deltaV;\n" +
            " uniform highp float deltaH;\n" +
            " float kernel[5];\n" +
            " float channelR;\n"
            + ShaderCode.commonUniforms
            + ShaderCode.commonVariables
            + ShaderCode.blurFunctions +
            "void main() { \n"  +
            ShaderCode.coordPlaceholder +
            " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
            " alpha =  texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n" +
            ShaderCode.blendCode +
            " gl_FragColor= vec4(texel, alpha); \n" +
            "}\n";

    /**
     * Image-mode shader: each crop window maps the fragment coordinate, e.g. sampleCoord1
     * {0.25,0,0.5,1} sends s 0.5 to 0.25+0.5*0.5 = 0.5. It samples the main image as srcTexel and
     * the blend image as desTexel, runs the shared blend code and writes an opaque pixel;
     * blurPixel just returns texel.
     */
    private static String blurShaderSource = "precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform float splitV;\n" +
            " uniform float blurV;\n" +
            " uniform vec4 sampleCoord1;\n" +
            " uniform vec4 sampleCoord2;\n"

            + ShaderCode.commonUniforms
            + ShaderCode.commonVariables +
            " vec3 blurPixel(){return texel;}\n" +

            "void main() { \n" +
            "float s=textureCoordinate.x;\n" +
            "float t=textureCoordinate.y;\n" +
            "float s1=sampleCoord1.x + s*sampleCoord1.z;\n" +
            "float t1=sampleCoord1.y + t*sampleCoord1.w;\n" +
            "float s2=sampleCoord2.x + s*sampleCoord2.z;\n" +
            "float t2=sampleCoord2.y + t*sampleCoord2.w;\n" +
            "vec3 srcTexel=texture2D(inputImageTexture, vec2(s1,t1)).rgb; \n" +
            "vec3 desTexel=texture2D(inputImageTexture7, vec2(s2,t2)).rgb; \n" +
            ShaderCode.blendCode
            + " gl_FragColor= vec4(texel, 1.0); \n" +
            "}\n";
}
