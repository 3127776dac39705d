/*
 * Draws one image layer as a GL quad, with shader pieces and extra textures taken from a list of
 * blend options. setTextures loads each option's images into texture units and splices their
 * shader text into the fragment shader from getFragmentShader, then links a new program.
 * bindUniforms later binds those textures again in the same order. draw binds the program and
 * uniforms, asks the LayoutSprite base for a model matrix built from the current position,
 * rotation and scale, and draws the quad. loadTexture uploads the main image to the base unit,
 * then sizes and places the sprite.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.log.Logger;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter.BlendOption;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.gltexture.GlTextureUtils;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.gltexture.ShaderCode;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.util.BitmapLoader;

/**
 * OpenGL layer
 */
public class GlOverlay extends LayoutSprite {
    private ShortBuffer indexBuffer;
    /**
     * Two triangles, 0-1-2 and 0-2-3, that split the quad in QUAD_VERTICES along one diagonal.
     */
    private final short[] indices;
    private int mvpMatrixHandle;
    protected int programId;
    /**
     * Holds up to 50 texture ids, filled in option and parameter order by setTextures; only the
     * first textureCount are live, and those are what deleteTextures frees.
     */
    private int[] textureIds;
    /**
     * Unit index of the main image, not a GL_TEXTURE constant; loadTexture uploads to it and
     * bindUniforms points inputImageTexture at it.
     */
    protected int baseTextureUnit;
    private int textureCount;
    /**
     * The blend options last passed to setTextures; null means no extra textures and no shader
     * pieces.
     */
    protected BlendOption[] textures;
    protected boolean patternEnabled, frameEnabled, stickerEnabled;
    private FloatBuffer vertexBuffer;
    private int positionHandle;
    /**
     * Bytes between vertices: two floats of four bytes each.
     */
    private final int vertexStride = 8;
    /**
     * Corners of the quad in clip space, x then y, spanning the whole viewport from -1 to 1 before
     * the model matrix is applied.
     */
    private static float[] QUAD_VERTICES = new float[]{-1.0f, 1.0f, -1.0f, -1.0f, 1.0f, -1.0f, 1.0f, 1.0f};

    public GlOverlay(String path, int canvasWidth, int canvasHeight, int baseTextureUnit) {
        // Image source type 0 goes through BitmapLoader.loadScaled, and fit mode 1 makes the image
        // cover the canvas.
        this(path, 0, canvasWidth, canvasHeight, baseTextureUnit, 1);
    }

    public GlOverlay(String path, int imageSourceType, int canvasWidth, int canvasHeight, int baseTextureUnit, int fitMode) {
        super(path, imageSourceType, canvasWidth, canvasHeight, fitMode);
        this.indices = new short[]{0, 1, 2, 0, 2, 3};
        this.baseTextureUnit = baseTextureUnit;
        this.textureIds = new int[50];
        // Builds the buffers and the first program here, so getFragmentShader runs before any
        // subclass constructor has set its own fields.
        initBuffers();
    }

    /**
     * Overrides return other shader text, which must hold the footer and code placeholders to
     * receive the blend options' GLSL.
     */
    protected String getFragmentShader() {
        return ShaderCode.DEFAULT_FRAGMENT;
    }

    public void initBuffers() {
        ByteBuffer buffer = ByteBuffer.allocateDirect(QUAD_VERTICES.length * 4);
        buffer.order(ByteOrder.nativeOrder());
        this.vertexBuffer = buffer.asFloatBuffer();
        this.vertexBuffer.put(QUAD_VERTICES);
        this.vertexBuffer.position(0);
        buffer = ByteBuffer.allocateDirect(this.indices.length * 2);
        buffer.order(ByteOrder.nativeOrder());
        this.indexBuffer = buffer.asShortBuffer();
        this.indexBuffer.put(this.indices);
        this.indexBuffer.position(0);
        // Runs on a new GL context, where the ids of the old program and textures are gone and may
        // name objects already made in it, so setTextures must not delete them.
        this.programId = 0;
        this.textureCount = 0;
        setTextures(this.textures);
    }

    /**
     * Replaces the option list, frees the old extra textures and rebuilds the program. Each
     * option's footer and code strings are joined in list order. Each of its params names an image
     * that goes to unit type + paramIndex, so an option of type 2 with two params fills units 2
     * and 3.
     */
    public void setTextures(BlendOption[] options) {
        this.textures = options;
        deleteTextures();
        this.textureCount = 0;
        String footers = "";
        String code = "";
        if (options != null) {
            for (BlendOption blendOption : options) {
                if (blendOption.getShaderFooter() != null) {
                    footers = footers + blendOption.getShaderFooter();
                }
                if (blendOption.getShaderCode() != null) {
                    code = code + blendOption.getShaderCode();
                }
                if (blendOption.getParams() != null) {
                    int type = blendOption.getType();
                    int paramIndex = 0;
                    for (String param : blendOption.getParams()) {
                        Bitmap bitmap;
                        // Options whose thumb path contains "http" load their params through
                        // Universal Image Loader's blocking loadImageSync; the others decode a
                        // local file.
                        if (blendOption.getThumbPath().contains("http")) {
                            bitmap = com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImageSync(param);
                        } else {
                            bitmap = BitmapLoader.getInstance().decodeFile(param);
                        }
                        int textureId = GlTextureUtils.loadBitmapTexture(type + paramIndex + GLES20.GL_TEXTURE0, bitmap);
                        // On a failed upload the method returns at once: no new program is built,
                        // programId keeps its earlier value, and textures loaded before the
                        // failure stay counted.
                        if (textureId == -1) {
                            return;
                        }
                        this.textureIds[this.textureCount++] = textureId;
                        bitmap.recycle();
                        paramIndex++;
                    }
                }
            }
        }
        // Splices the joined footers and code into the shader; with no options both placeholders
        // are removed.
        String fragmentSource = getFragmentShader()
                .replace(ShaderCode.FOOTER_PLACEHOLDER, footers)
                .replace(ShaderCode.CODE_PLACEHOLDER, code);
        int vertexShader = GlTextureUtils.compileShader(GLES20.GL_VERTEX_SHADER, ShaderCode.VERTEX_SHADER);
        int fragmentShader = GlTextureUtils.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // The previous program is replaced; id 0 is ignored by GL.
        GLES20.glDeleteProgram(this.programId);
        this.programId = GLES20.glCreateProgram();
        GLES20.glAttachShader(this.programId, vertexShader);
        GLES20.glAttachShader(this.programId, fragmentShader);
        GLES20.glLinkProgram(this.programId);
        // Attached shaders are only marked here and freed with their program.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(this.programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // On link failure the log is read before the program is deleted, because the log belongs
        // to the program; programId then becomes 0.
        if (linkStatus[0] != GLES20.GL_TRUE) {
            Log.e("OpenGLOverlay", "Linking Error\n\tLog: " + GLES20.glGetProgramInfoLog(this.programId));
            GLES20.glDeleteProgram(this.programId);
            this.programId = 0;
        }
    }

    /** Names the renderers use for setTextures. */
    public void setOperations(BlendOption[] options) {
        setTextures(options);
    }

    public void applyOperations(BlendOption[] options) {
        setTextures(options);
    }

    public void setBlendOptions(BlendOption[] options) {
        setTextures(options);
    }

    public void deleteTextures() {
        GLES20.glDeleteTextures(this.textureCount, this.textureIds, 0);
    }

    /**
     * Binds each option texture to its unit, then sets the sampler uniforms: inputImageTexture to
     * baseTextureUnit, and inputImageTexture1 to 7 to units 1 to 7. A uniform the current shader
     * lacks gets location -1, which glUniform ignores. sX, sY, fW and fH pass the texture window.
     * PatternOverlay's plain shader reads coordinates as sX + s * fW, so offsetX 0.5 with
     * textureWidth 0.5 samples the right half.
     */
    protected void bindUniforms() {
        if (this.textures != null) {
            int optionIndex = 0;
            int textureIndex = 0;
            while (true) {
                // Walks the options in the same order as setTextures, so the running index
                // textureIndex lines up with textureIds. Both loops must stay in step.
                if (optionIndex >= this.textures.length) {
                    break;
                }
                BlendOption blendOption = this.textures[optionIndex];
                if (blendOption.getParams() != null) {
                    int type = blendOption.getType();
                    int paramIndex = 0;
                    for (String param : blendOption.getParams()) {
                        // Same unit formula as setTextures, type + paramIndex, so each texture
                        // returns to the unit it was uploaded on.
                        GLES20.glActiveTexture(type + paramIndex + GLES20.GL_TEXTURE0);
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[textureIndex]);
                        paramIndex++;
                        textureIndex++;
                    }
                }
                optionIndex++;
            }
        }
        GLES20.glUniform1i(GLES20.glGetUniformLocation(this.programId, "inputImageTexture"), this.baseTextureUnit);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(this.programId, "inputImageTexture1"), 1);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(this.programId, "inputImageTexture2"), 2);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(this.programId, "inputImageTexture3"), 3);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(this.programId, "inputImageTexture4"), 4);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(this.programId, "inputImageTexture5"), 5);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(this.programId, "inputImageTexture6"), 6);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(this.programId, "inputImageTexture7"), 7);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(this.programId, "sX"), this.offsetX);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(this.programId, "sY"), this.offsetY);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(this.programId, "fW"), this.textureWidth);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(this.programId, "fH"), this.textureHeight);
    }

    /**
     * Attribute and uniform locations are looked up on every draw, and the model matrix is rebuilt
     * from the current placement, so changes to position, rotation or scale show on the next
     * frame. Any exception is logged and the remaining calls of that frame are skipped.
     */
    @Override
    public void draw() {
        try {
            GLES20.glUseProgram(this.programId);
            GlTextureUtils.checkGlError("OpenGLOverlay->draw() Start");
            bindUniforms();
            this.positionHandle = GLES20.glGetAttribLocation(this.programId, "vPosition");
            GLES20.glEnableVertexAttribArray(this.positionHandle);
            GLES20.glVertexAttribPointer(this.positionHandle, 2, GLES20.GL_FLOAT, false, this.vertexStride, this.vertexBuffer);
            this.mvpMatrixHandle = GLES20.glGetUniformLocation(this.programId, "uMVPMatrix");
            applyTransform();
            GLES20.glUniformMatrix4fv(this.mvpMatrixHandle, 1, false, this.modelMatrix, 0);
            // Six indices draw the two triangles of the quad.
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, this.indices.length, GLES20.GL_UNSIGNED_SHORT, this.indexBuffer);
            GLES20.glDisableVertexAttribArray(this.positionHandle);
            GlTextureUtils.checkGlError("OpenGLOverlay->draw() End");
            GLES20.glUseProgram(0);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Sets width and height from the decoded bitmap and uploads it to baseTextureUnit. Source type
     * 0 decodes through loadScaled with the canvas size, type 1 decodes the file directly, and any
     * other type loads nothing and keeps the old size. updateScale and applyPlacement run either
     * way.
     */
    @Override
    public void loadTexture() {
        Bitmap bitmap = null;
        if (this.imagePath != null && !"".equals(this.imagePath)) {
            if (this.imageSourceType == 0) {
                bitmap = BitmapLoader.loadScaled(this.imagePath, (int) this.canvasWidth, (int) this.canvasHeight);
            } else if (this.imageSourceType == 1) {
                bitmap = BitmapLoader.getInstance().decodeFile(this.imagePath);
            }
            if (bitmap != null) {
                this.width = bitmap.getWidth();
                this.height = bitmap.getHeight();
                GlTextureUtils.loadBitmapTexture(this.baseTextureUnit + GLES20.GL_TEXTURE0, bitmap);
                bitmap.recycle();
            }
        }
        updateScale();
        applyPlacement();
    }
}
