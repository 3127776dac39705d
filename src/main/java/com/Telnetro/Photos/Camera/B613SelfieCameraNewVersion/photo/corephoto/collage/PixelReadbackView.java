/*
 * A GLSurfaceView that acts as its own renderer and gives subclasses a frame with hooks plus pixel
 * readback. The first onDrawFrame only calls onFinished. Later frames, once onSurfaceChanged has
 * recorded the size, run drawContent, drawOverlay, finishFrame and deliverCapture in that order,
 * catching and logging any exception. requestCapture sets a flag and asks for a frame;
 * deliverCapture in that frame reads the view into a Bitmap, clears the flag and hands the Bitmap
 * to the callback.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLException;
import android.opengl.GLSurfaceView;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.log.Logger;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.listener.RenderListener;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.GlOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.gltexture.GlTextureUtils;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.Preferences;

public class PixelReadbackView extends GLSurfaceView implements GLSurfaceView.Renderer {

    protected RenderListener callback;

    protected float viewWidth;
    protected float viewHeight;
    protected float splitV;
    protected int maxTextureSize;
    protected int maxNumOfText;

    /**
     * Set by onSurfaceChanged; frames before it draw nothing.
     */
    protected boolean surfaceReady;
    protected boolean captureRequested;
    /**
     * Becomes true after the first frame, which does no drawing.
     */
    protected boolean initialized;

    protected GlOverlay activeRenderer;
    protected String logTag;

    public PixelReadbackView(Context context, RenderListener callback) {
        super(context);
        this.callback = callback;
        this.logTag = this.getClass().getName();
    }

    protected void deliverCapture() {
        if (captureRequested) {
            Bitmap snapshot = this.readPixels(0, 0,  (int)viewWidth, (int)viewHeight);
            // The flag is cleared even when readPixels returned null, and the callback then
            // receives null.
            captureRequested = false;
            callback.onBitmapReady(snapshot);
        }
    }

    protected Bitmap readPixels(int x, int y, int w, int h) {
        int screenshotSize = w * h;
        int[] pixelArr = new int[screenshotSize];
        int[] pixelBuffArr = new int[screenshotSize];
        IntBuffer pixelBuffer = IntBuffer.wrap(pixelArr);
        pixelBuffer.position(0);
        try {
            GLES20.glReadPixels(x, y, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
        } catch (GLException e) {
            // A GL error during the read gives null instead of a Bitmap.
            return null;
        }

        // Flip the rows vertically and swap the red and blue channels
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                int rValue = pixelArr[i * w + j] >> 16 & 0xFF;
                int bValue = pixelArr[i * w + j] << 16 & 0x00FF0000;
                int gValue = pixelArr[i * w + j] & 0xFF00FF00;
                // e.g. 0xFF3366CC becomes 0xFFCC6633: alpha and green stay, and bits 0-7 swap with
                // bits 16-23. Row i goes to row h-i-1 because GL rows start at the bottom.
                pixelBuffArr[(h - i - 1) * w + j] = gValue | bValue | rValue;
            }
        }
        return Bitmap.createBitmap(pixelBuffArr, w, h, Bitmap.Config.ARGB_8888);
    }

    protected void drawContent() {
    }

    protected void drawOverlay() {
    }

    protected void finishFrame() {
    }

    public int getMaxNumOfText() {
        return maxNumOfText;
    }

    public boolean isReady() {
        // Always true in this class.
        return true;
    }

    /** Name the editors and the collage camera use for requestCapture. */
    public void flush() {
        requestCapture();
    }

    public void requestCapture() {
        captureRequested = true;
        requestRender();
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        // The first frame reports onFinished and draws nothing.
        if (!this.initialized) {
            callback.onFinished();
            this.initialized = true;
        } else if (surfaceReady) {
            try {
                GlTextureUtils.checkGlError(this.logTag + " onDrawFrame Starts.");
                drawContent();
                drawOverlay();
                finishFrame();
                deliverCapture();
            } catch (Exception e) {
                Logger.logError(e);
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        viewWidth = width;
        viewHeight = height;
        surfaceReady = true;
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
        int[] maxIntArr = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_IMAGE_UNITS, maxIntArr, 0);
        maxNumOfText = maxIntArr[0];
        // The unit count is also saved under PREF_MAX_NUM_OF_TEXTURE.
        Preferences.getInstance().putInt("PREF_MAX_NUM_OF_TEXTURE", maxNumOfText);
        // Reuses the same one-element array for the second query.
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxIntArr, 0);
        maxTextureSize = maxIntArr[0];
    }

    public void setSplitV(float sv) {
        splitV = sv;
    }

    public float getSplitV() {
        return splitV;
    }
}
