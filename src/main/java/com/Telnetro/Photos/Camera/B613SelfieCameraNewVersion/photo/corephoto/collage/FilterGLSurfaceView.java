/*
 * Shows the camera preview through an OverlayBlendFilter instead of the parent's default renderer.
 * The filter is installed before the parent's surface setup, so the parent keeps it and only sets
 * up its buffers. Each draw repeats the parent's crop steps and then adds horizontal and vertical
 * steps scaled from the split value.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage;

import android.content.Context;
import android.opengl.GLES20;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.OverlayBlendFilter;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.listener.RenderListener;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class FilterGLSurfaceView extends CameraGLSurfaceView {
    public FilterGLSurfaceView(Context context, RenderListener callback) {
        super(context, callback);
        this.splitV = 0.2f;
    }

    @Override
    protected void drawContent() {
        float[] mSTMatrix = new float[16];
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        this.surfaceTexture.updateTexImage();
        this.surfaceTexture.getTransformMatrix(mSTMatrix);
        computeTextureScale();
        this.activeRenderer.setOffsetX(this.offsetX);
        this.activeRenderer.setOffsetY(this.offsetY);
        this.activeRenderer.setTextureHeight(this.frameHeight);
        this.activeRenderer.setTextureWidth(this.frameWidth);
        ((OverlayBlendFilter) this.activeRenderer).setDeltaH((30.0f * this.splitV) / this.viewWidth);
        ((OverlayBlendFilter) this.activeRenderer).setDeltaV((30.0f * this.splitV) / this.viewHeight);
        this.activeRenderer.draw();
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eGLConfig) {
        this.activeRenderer = new OverlayBlendFilter();
        super.onSurfaceCreated(gl10, eGLConfig);
    }
}
