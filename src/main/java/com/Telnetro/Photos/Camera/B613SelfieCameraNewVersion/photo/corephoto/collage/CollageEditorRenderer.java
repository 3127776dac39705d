/*
 * Renders the collage editor. Each frame clears the screen and draws the background. It then sends
 * drawing into an offscreen framebuffer, where every image layer is drawn in list order and the
 * selected layer gets a border, and finally draws the framebuffer's result item on screen. Image
 * files become ImageSource layers on the GL thread. Each layer takes its own texture unit, counted
 * up from firstImageTextureUnit, which onSurfaceCreated picks from the device's texture unit
 * limit. Operation and resize requests are also queued to the GL thread and end with a render
 * request or a stop callback.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage;

import android.content.Context;
import android.opengl.GLES20;

import java.io.File;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.log.Logger;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.listener.RenderListener;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.GlOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.LayoutSprite;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter.BlendOption;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.ItemFactory;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.render.shader.BorderSizedShader;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.render.shader.ImageSource;

public class CollageEditorRenderer extends FboEditorGlView {

    /**
     * Border sprite that copies the selected layer's position, scale, rotation and size each
     * frame; it is created in onSurfaceCreated, so it is null until the GL surface exists.
     */
    protected LayoutSprite selectionBorder;

    public CollageEditorRenderer(Context ctx, RenderListener callback) {
        super(ctx, callback);
        operations = ItemFactory.createPatternItems(0);
    }

    @Override
    public void drawContent() {
        // The first pass covers the full view on screen, before the framebuffer is bound.
        GLES20.glViewport(0, 0, (int)viewWidth, (int)viewHeight);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        backgroundRenderer.draw();
        // The layers and selection frame are drawn into the FBO.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboBuffer.get(0));
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        backgroundRenderer.draw();
        for (int i = 0; i < items.size(); i++) {
            LayoutSprite layer = items.get(i);
            layer.draw();
            // The border is skipped while a capture is pending, so the saved picture holds only
            // layers. It is drawn right after its own layer, so layers later in the list cover it.
            if (!captureRequested && selectedItem == layer) {
                selectionBorder.setCanvasHeight(viewHeight);
                selectionBorder.setCanvasWidth(viewWidth);
                selectionBorder.setPositionX(selectedItem.getPositionX());
                selectionBorder.setPositionY(selectedItem.getPositionY());
                selectionBorder.setContentScaleX(selectedItem.getContentScaleX());
                selectionBorder.setContentScaleY(selectedItem.getContentScaleY());
                selectionBorder.setRotation(selectedItem.getRotation());
                selectionBorder.setScaleX(selectedItem.getScaleX());
                selectionBorder.setScaleY(selectedItem.getScaleY());
                selectionBorder.setWidth(selectedItem.getWidth());
                selectionBorder.setHeight(selectedItem.getHeight());
                ((BorderSizedShader) selectionBorder).setBorderSize(10.0F);
                selectionBorder.draw();
            }
        }
        // Binding framebuffer 0 returns drawing to the screen before fboItem shows the offscreen
        // result.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        fboItem.draw();
    }

    @Override
    public void loadFiles(final File[] fileList) {
        queueEvent(new Runnable() {

            @Override
            public void run() {
                if (fileList != null) {
                    int i = 0;
                    while (i < fileList.length) {
                        // A null file entry gives a null path. The last argument grows by one per
                        // item, starting at firstImageTextureUnit.
                        String path = null;
                        if (fileList[i] != null) {
                            path = fileList[i].getAbsolutePath();
                        }
                        items.add(new ImageSource(path, (int) viewWidth, (int) viewHeight,
                                items.size() + firstImageTextureUnit));
                        // activeRenderer always ends up as the first layer, however many files are
                        // loaded.
                        activeRenderer = (GlOverlay) items.get(0);
                        i++;
                    }
                }
            }
        });
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
        int[] maxIntArr = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_IMAGE_UNITS, maxIntArr, 0);
        maxNumOfText = maxIntArr[0];
        // With 8 or fewer units the FBO uses unit 3 and images start at 4; otherwise the FBO uses
        // 7, stickers use 10 and images start at 11. All of these are set before
        // super.onSurfaceCreated runs.
        if (maxNumOfText <= 8) {
            fboTextureUnit = 3;
            firstImageTextureUnit = 4;
        } else {
            fboTextureUnit = 7;
            textTextureUnit = 8;
            textTextureUnit = 9;
            stickerTextureUnit = 10;
            firstImageTextureUnit = 11;
        }
        super.onSurfaceCreated(gl, eglConfig);
        // The border shader is built only after the superclass has set up the surface.
        selectionBorder = new BorderSizedShader();
    }

    public void setBgOperation(final BlendOption[] options) {
        Logger.log("CollageEditorFGLSV", "setOperation: ");
        queueEvent(new Runnable() {

            @Override
            public void run() {
                // Background options go only to the framebuffer's output item, not to the layers.
                fboItem.applyOperations(options);
                requestRender();
            }
        });
    }

    @Override
    public void setOperation(final BlendOption[] options) {
        Logger.log("CollageEditorFGLSV", "setOperation: ");
        queueEvent(new Runnable() {

            @Override
            public void run() {
                // Every layer receives the same options array.
                for (int i = 0; i < items.size(); i++)
                    ((GlOverlay) items.get(i)).applyOperations(options);
                requestRender();
            }
        });
    }

    @Override
    public void resizeItems() {
        queueEvent(new Runnable() {

            @Override
            public void run() {
                for (LayoutSprite layer : items) {
                    layer.setCanvasSize((int) viewWidth, (int) viewHeight);
                    layer.loadTexture();
                }
                // onStop is called only after every layer has reloaded its texture at the new
                // canvas size.
                callback.onStop();
            }
        });
    }
}
