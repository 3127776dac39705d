/*
 * Draws its input texture as a full-canvas overlay, keeping only the texels whose alpha reaches a
 * set threshold and dropping the rest. The fragment shader reads a sub-rectangle of the texture
 * through sX, sY, fW and fH, which are declared in the ShaderCode pieces joined into it, and
 * applies their texel adjustment before the alpha test. setThreshold feeds iValue through
 * bindUniforms, and loadTexture uploads the mask bitmap to the overlay's base texture unit.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.render.shader;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.gltexture.GlTextureUtils;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.gltexture.ShaderCode;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.GlOverlay;

public class AlphaMask extends GlOverlay {
    public static String fragmentSource = "precision mediump float;\n varying vec2 textureCoordinate;\n uniform sampler2D inputImageTexture;\n uniform float iValue;\n"
            + ShaderCode.uniformDeclarations + ShaderCode.functionDeclarations +
            "void main() { \n" +
            "\tfloat coordX= sX+ textureCoordinate.s*fW;\n" +
            "\tfloat coordY= sY+ textureCoordinate.t*fH;\n" +
            " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
            " alpha =  texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n"
            + ShaderCode.texelAdjustment +
            " if(iValue-alpha<0.00195){gl_FragColor= vec4(texel, alpha);}else{discard;} \n" +
            "}\n";
    private float threshold;
    private Bitmap mask;
    private int maskTexture;

    public AlphaMask(int textureUnit) {
        super("", 0, 0, textureUnit);
    }

    /**
     * Sets the overlay size to exactly the canvas size, so the mask always covers the whole
     * canvas.
     */
    @Override
    public void setCanvasSize(int w, int h) {
        canvasWidth = w;
        canvasHeight = h;
        width = canvasWidth;
        height = canvasHeight;
    }

    @Override
    protected String getFragmentShader() {
        return fragmentSource;
    }

    @Override
    protected void bindUniforms() {
        super.bindUniforms();
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "iValue"), threshold);
    }

    /**
     * Alpha lies in 0..1, so a threshold of 0 or below keeps every fragment and one above about
     * 1.002 discards all of them.
     */
    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    public void setMask(Bitmap mask) {
        this.mask = mask;
    }

    @Override
    public void loadTexture() {
        // A null mask uploads nothing, and the mask bitmap is never recycled here. Each upload
        // replaces the texture of the previous one (0, at first, is ignored by GL).
        if (mask != null) {
            GLES20.glDeleteTextures(1, new int[]{maskTexture}, 0);
            maskTexture = GlTextureUtils.loadBitmapTexture(baseTextureUnit + GLES20.GL_TEXTURE0, mask);
        }
    }
}
