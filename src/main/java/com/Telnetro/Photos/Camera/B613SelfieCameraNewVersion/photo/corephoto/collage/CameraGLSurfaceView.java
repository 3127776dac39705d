/*
 * Shows the live camera preview through an OpenGL ES 2 renderer that draws only when asked.
 * onSurfaceCreated makes an external texture with a SurfaceTexture over it, points the camera
 * preview at it and prepares the active renderer. Each new camera frame then requests a render,
 * and drawContent latches that frame and gives the renderer a centred crop so the preview keeps
 * its aspect ratio. onSurfaceChanged restarts the preview at a size chosen for the view and flags
 * the crop for recomputation on the next draw.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.log.Logger;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.TimeFilter;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.listener.RenderListener;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter.BlendOption;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.gltexture.GlTextureUtils;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.CameraFeatures;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.ItemFactory;

import java.io.IOException;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CameraGLSurfaceView extends PixelReadbackView implements SurfaceTexture.OnFrameAvailableListener {
    protected Camera camera;
    protected float frameHeight;
    protected float frameWidth;
    protected float offsetX;
    protected float offsetY;
    /**
     * Set when the surface size changes; the crop is recomputed only while this is true.
     */
    protected boolean needsLayout;
    protected List operations;
    protected float previewHeight;
    protected float previewWidth;
    protected int[] textureIds;
    protected SurfaceTexture surfaceTexture;

    public CameraGLSurfaceView(Context context, RenderListener callback) {
        super(context, callback);
        Logger.log("CameraGLSV", "CameraGLSurfaceView Start");
        this.operations = ItemFactory.createPatternItems(0);
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 8);
        setRenderer(this);
        // Frames are drawn only on requestRender, which onFrameAvailable calls for each camera
        // frame.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    // Fits the preview aspect ratio into the view and computes the texture crop.
    protected void computeTextureScale() {
        // Skipped until a preview size is known. Preview width is set against view height; one
        // base side is enlarged so the preview covers the view, and frameWidth and frameHeight
        // become the shown fraction of the texture, centred by the offsets. For a 1080x2160 view
        // and a 1920x1080 preview, 2160/1080 = 2 is at least 1920/1080, so baseWidth =
        // 1080*2160/1920 = 1215. That gives frameWidth ≈ 0.889 and offsetX ≈ 0.056, with
        // frameHeight 1 and offsetY 0.
        if (this.needsLayout && this.previewWidth != 0.0f && this.previewHeight != 0.0f) {
            float baseWidth = this.viewWidth;
            float baseHeight = this.viewHeight;
            if (this.viewHeight >= this.viewWidth ? !(this.viewHeight / this.viewWidth >= this.previewWidth / this.previewHeight) : this.viewWidth / this.viewHeight > this.previewHeight / this.previewWidth) {
                baseHeight = (this.previewWidth * this.viewWidth) / this.previewHeight;
            } else {
                baseWidth = (this.previewHeight * this.viewHeight) / this.previewWidth;
            }
            this.frameWidth = this.viewWidth / baseWidth;
            this.frameHeight = this.viewHeight / baseHeight;
            this.offsetX = (1.0f - this.frameWidth) / 2.0f;
            this.offsetY = (1.0f - this.frameHeight) / 2.0f;
            this.needsLayout = false;
            Logger.log("CameraGLSV", "sX: " + this.offsetX + " sY:" + this.offsetY + " fW:" + this.frameWidth + " fH:" + this.frameHeight);
        }
    }

    @Override
    protected void drawContent() {
        float[] mSTMatrix = new float[16];
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Latches the newest camera frame into the external texture; this must run on the GL
        // thread that owns the texture.
        this.surfaceTexture.updateTexImage();
        this.surfaceTexture.getTransformMatrix(mSTMatrix);
        computeTextureScale();
        this.activeRenderer.setOffsetX(this.offsetX);
        this.activeRenderer.setOffsetY(this.offsetY);
        this.activeRenderer.setTextureHeight(this.frameHeight);
        this.activeRenderer.setTextureWidth(this.frameWidth);
        this.activeRenderer.draw();
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        requestRender();
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        Logger.log("CameraGLSV", "onSurfaceChanged Start: width " + width + " height " + height);
        super.onSurfaceChanged(gl10, width, height);
        if (this.camera != null) {
            try {
                // The preview is stopped while its size changes and started again afterwards. Any
                // failure is printed and swallowed, and the rest of the method continues.
                this.camera.stopPreview();
                Camera.Parameters param = this.camera.getParameters();
                // Chooses from the sizes the camera supports, passing the view height before the
                // width.
                Camera.Size size = CameraFeatures.getOptimalPreviewSize(param.getSupportedPreviewSizes(), (int) this.viewHeight, (int) this.viewWidth);
                this.previewHeight = (float) size.height;
                this.previewWidth = (float) size.width;
                param.setPreviewSize(size.width, size.height);
                this.camera.setParameters(param);
                this.camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.needsLayout = true;
        this.callback.onSizeChanged(width, height);
        try {
            Thread.sleep(50);
        } catch (InterruptedException e2) {
            e2.printStackTrace();
        }
        Logger.log("CameraGLSV", "onSurfaceChanged End");
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eGLConfig) {
        Logger.log("CameraGLSV", "onSurfaceCreated Start");
        super.onSurfaceCreated(gl10, eGLConfig);
        this.textureIds = GlTextureUtils.createExternalTexture();
        // The external texture is the target a SurfaceTexture writes camera frames into.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.textureIds[0]);
        // The SurfaceTexture of an earlier surface is released before it is replaced.
        if (this.surfaceTexture != null) {
            this.surfaceTexture.release();
        }
        this.surfaceTexture = new SurfaceTexture(this.textureIds[0]);
        this.surfaceTexture.setOnFrameAvailableListener(this);
        // Only a camera set before this point gets the texture; a camera given later through
        // setCamera is attached on the next surface creation.
        if (this.camera != null) {
            try {
                this.camera.setPreviewTexture(this.surfaceTexture);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Subclasses assign their own renderer before calling this, so it is kept and only its
        // buffers are set up for the new context. TimeFilter is the default otherwise.
        if (this.activeRenderer == null) {
            this.activeRenderer = new TimeFilter();
        } else {
            this.activeRenderer.initBuffers();
        }
        this.callback.onStart();
        Logger.log("CameraGLSV", "onSurfaceCreated End");
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    /**
     * Queued so the change reaches the renderer on the GL thread between draws. If no renderer
     * exists at that moment, the options are dropped. No render is requested.
     */
    public void setOperation(final BlendOption[] options) {
        Logger.log("CameraGLSV", "setOperation: ");
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (CameraGLSurfaceView.this.activeRenderer != null) {
                    CameraGLSurfaceView.this.activeRenderer.setOperations(options);
                }
            }
        });
    }
}
