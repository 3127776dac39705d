/*
 * Renders a blend of two images through a single OverlayBlendFilter, using a split position and a
 * blur radius. The filter is created when the GL surface is made, and loadFiles hands it two image
 * paths. Each draw pushes the current split and blur values before drawing, so setBlurV takes
 * effect on the next render. After a resize, the filter is resized and its texture reloaded on the
 * GL thread, and then the callback's onStop is called.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage;

import android.content.Context;
import android.opengl.GLES20;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.OverlayBlendFilter;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.listener.RenderListener;

import java.io.File;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class BlurGLSurfaceView extends EditorBaseGlView {
    private float blurV;

    public BlurGLSurfaceView(Context context, RenderListener callback) {
        super(context, callback);
        this.splitV = 0.5f;
        this.blurV = 0.05f;
        this.textTextureUnit = 9;
    }

    @Override
    protected void drawContent() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glViewport(0, 0, (int) this.viewWidth, (int) this.viewHeight);
        ((OverlayBlendFilter) this.activeRenderer).setSplitPosition(this.splitV);
        ((OverlayBlendFilter) this.activeRenderer).setBlurRadius(this.blurV);
        this.activeRenderer.draw();
    }

    public float getBlurV() {
        return this.blurV;
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eGLConfig) {
        // Assigned before the base setup runs, so the filter is already in place during it.
        this.activeRenderer = new OverlayBlendFilter((int) this.viewWidth, (int) this.viewHeight);
        super.onSurfaceCreated(gl10, eGLConfig);
    }

    public void setBlurV(float blurV) {
        this.blurV = blurV;
    }

    @Override
    public void loadFiles(final File[] inputs) {
        // Only a pair of files is used; any other count, or null, leaves the paths unchanged. This
        // runs on the caller's thread and is not queued.
        if (inputs != null && inputs.length == 2) {
            ((OverlayBlendFilter) activeRenderer).setImagePaths(inputs[0].getAbsolutePath(), inputs[1].getAbsolutePath());
        }
    }

    @Override
    protected void resizeItems() {
        super.resizeItems();
        queueEvent(new Runnable() {
            @Override
            public void run() {
                activeRenderer.setCanvasSize((int) viewWidth, (int) viewHeight);
                activeRenderer.loadTexture();
                requestRender();
                callback.onStop();
            }
        });
    }
}
