/*
 * Draws one sprite whose pixels live in a sub-rectangle of an atlas texture owned by a packer, not
 * in a texture of its own. Subclasses fill mBitmap in getBounds. The packer then calls
 * uploadTexture with the atlas corner, which copies the bitmap into the atlas, records that corner
 * and frees the bitmap. At draw time bindUniforms passes the corner and the size, each divided by
 * the atlas size, so the fragment shader maps 0..1 texture coordinates onto the sprite's region. A
 * background colour fills the pixels the shader treats as empty.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.overlay.packing;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.GlOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.log.Logger;

public class SubOverlay extends GlOverlay
{
    protected Bitmap mBitmap;
    /**
     * Atlas width and height, used to normalise the atlas coordinates.
     */
    protected int mOutWidth;
    protected int mOutHeight;
    /**
     * Top-left corner of this sprite in the atlas, in pixels.
     */
    protected float mAtlasX;
    protected float mAtlasY;
    protected float mAlpha;
    protected float mBlue;
    protected float mGreen;
    protected float mRed;

    public SubOverlay(String imagePath, int canvasWidth, int canvasHeight, int textureUnit, int outWidth, int outHeight)
    {
        super(imagePath, canvasWidth, canvasHeight, textureUnit);
        this.mOutWidth = outWidth;
        this.mOutHeight = outHeight;
    }

    @Override
    protected void bindUniforms()
    {
        super.bindUniforms();

        int h = GLES20.glGetUniformLocation(this.programId, "sX");
        // A corner at x 256 in a 1024-wide atlas gives sX 0.25.
        GLES20.glUniform1f(h, this.mAtlasX / this.mOutWidth);

        h = GLES20.glGetUniformLocation(this.programId, "sY");
        GLES20.glUniform1f(h, this.mAtlasY / this.mOutHeight);

        h = GLES20.glGetUniformLocation(this.programId, "fW");
        GLES20.glUniform1f(h, this.width / this.mOutWidth);

        h = GLES20.glGetUniformLocation(this.programId, "fH");
        GLES20.glUniform1f(h, this.height / this.mOutHeight);

        h = GLES20.glGetUniformLocation(this.programId, "bgColor");
        GLES20.glUniform4f(h, this.mRed, this.mGreen, this.mBlue, this.mAlpha);
    }

    /**
     * Empty override: the atlas is created and deleted by the packer, not by this sprite.
     */
    @Override
    public void deleteTextures()
    {
    }

    /**
     * The base gives no bounds, so packers skip such a sprite; subclasses return their bitmap's
     * size with its corner at 0,0.
     */
    public Rect getBounds()
    {
        return null;
    }

    /**
     * Also empty; pixels arrive only through uploadTexture.
     */
    @Override
    public void loadTexture()
    {
    }

    public void uploadTexture(int textureID, int startX, int startY)
    {
        Logger.trace("SubOverlay", "startX:" + startX + "  startY:" + startY);
        // Without a bitmap from getBounds nothing is uploaded, and the atlas corner keeps its old
        // value.
        if (this.mBitmap == null) {
            return;
        }
        // Binds the atlas on this sprite's texture unit before setting parameters and copying
        // pixels into it.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + this.baseTextureUnit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureID);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        this.width = this.mBitmap.getWidth();
        this.height = this.mBitmap.getHeight();
        // ALPHA_8 rows use one byte per pixel and need not be a multiple of 4, so unpack alignment
        // drops to 1 for the copy and then returns to the GL default of 4.
        if (this.mBitmap.getConfig() == Bitmap.Config.ALPHA_8)
        {
            GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, startX, startY, this.mBitmap);
            GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 4);
        }
        else
        {
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, startX, startY, this.mBitmap);
        }

        // A GL error is logged with a stack trace, but the placement below still runs.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR)
        {
            Log.e("SubOverlay", "load: texSubImage2D() " + error);
            new Throwable().printStackTrace();
        }
        this.mAtlasX = startX;
        this.mAtlasY = startY;
        this.scaleX = (this.width / this.canvasWidth);
        this.scaleY = (this.height / this.canvasHeight);
        // The bitmap is freed here, so each later upload needs a new getBounds call to load it
        // again, as layoutOverlays does.
        this.mBitmap.recycle();
        applyPlacement();
    }

    // Unpacks an ARGB color int into normalized channel values.
    public void setBackgroundColor(int color)
    {
        // Channels are divided by 256, so 0xFF becomes 255/256; 0x80FF0000 gives alpha 0.5, red
        // about 0.996, green and blue 0.
        this.mBlue = (color & 0xFF);
        this.mGreen = (color >> 8 & 0xFF);
        this.mRed = (color >> 16 & 0xFF);
        this.mAlpha = (color >> 24 & 0xFF);
        this.mBlue /= 256.0F;
        this.mGreen /= 256.0F;
        this.mRed /= 256.0F;
        this.mAlpha /= 256.0F;
    }
}
