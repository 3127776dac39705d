/*
 * Loads an image from a path into a GL texture and sizes it from the decoded bitmap.
 * stretchToCanvas then places it once on the canvas, at one third of the canvas width. Later
 * layout passes keep that first placement because initialized stays true.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.render.shader;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.util.BitmapLoader;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.gltexture.GlTextureUtils;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.MirroredOverlay;

public class ImageSource extends MirroredOverlay {
    private boolean initialized;

    public ImageSource(String path, int canvasWidth, int canvasHeight, int baseTextureUnit) {
        super(path, 0, canvasWidth, canvasHeight, baseTextureUnit, 2);
    }

    // Places the image only once, with a random tilt and offset.
    @Override
    protected void stretchToCanvas() {
        if (!initialized) {
            scaleX = width / canvasWidth;
            scaleY = height / canvasHeight;
            // The displayed width is width*contentScale, which is canvasWidth/3. For a 900-wide
            // canvas and a 600-wide image the scale is 0.5, giving 300.
            contentScaleX = contentScaleY = canvasWidth / 3 / width;
            rotation = (float) (Math.random() * 0.25 - 0.125);
            // The offset from centre is within ±0.4 of the canvas width: ±400 on a 1000-wide
            // canvas. The vertical offset is worked out the same way.
            positionX = (float) ((Math.random() * 1.6 - 0.8) * canvasWidth / 2);
            positionY = (float) ((Math.random() * 1.6 - 0.8) * canvasHeight / 2);
            initialized = true;
        }
    }

    @Override
    public void loadTexture() {
        // Source type 0 decodes at half the canvas size and type 1 goes through the shared loader.
        // Any other type leaves bmp null. The texture id returned by the upload is not kept, and
        // the bitmap is recycled right after.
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
        // Runs even when no image was loaded, using the width and height left from before.
        updateScale();
        applyPlacement();
    }
}
