/*
 * Loads an image from a path into a GL texture with no rotation. It takes its size from the
 * decoded bitmap, then rescales and places it through the base class. backgroundColor and
 * alignment are only stored here.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.render.shader;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.util.BitmapLoader;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.gltexture.GlTextureUtils;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.GlOverlay;

public class TextureImage extends GlOverlay {
    private int backgroundColor;
    private int alignment;

    public TextureImage(String imagePath, int canvasWidth, int canvasHeight, int baseTextureUnit) {
        super(imagePath, 0, canvasWidth, canvasHeight, baseTextureUnit, 1);
        rotateEnabled = false;
        backgroundColor = Color.GRAY;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Returns true for an empty path as well, although loadTexture skips an empty path.
     */
    public boolean hasImage() {
        return imagePath != null;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    @Override
    public void loadTexture() {
        // Source type 0 decodes at half the canvas size and type 1 uses the shared loader, while
        // other types load nothing. The bitmap is recycled after upload and the returned texture
        // id is not kept.
        if (imagePath != null && !"".equals(imagePath)) {
            Bitmap bmp = null;
            switch (imageSourceType) {
                case 0:
                    bmp = BitmapLoader.decodeScaledBitmap(imagePath, (int) canvasWidth / 2,
                            (int) canvasHeight / 2);
                    break;
                case 1:
                    bmp = BitmapLoader.getInstance().loadBitmap(imagePath);
                    break;
            }
            if (bmp != null) {
                width = bmp.getWidth();
                height = bmp.getHeight();
                GlTextureUtils.loadBitmapTexture(baseTextureUnit + GLES20.GL_TEXTURE0, bmp);
                bmp.recycle();
            }
        }
        // Runs even when nothing was loaded, so the width and height left from before decide the
        // layout.
        updateScale();
        applyPlacement();
    }
}
