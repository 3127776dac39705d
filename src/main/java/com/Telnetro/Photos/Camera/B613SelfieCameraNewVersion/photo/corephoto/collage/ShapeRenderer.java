/*
 * Renders a collage in two passes. First, each source image becomes a MirroredOverlay sprite, and
 * all sprites are drawn into an offscreen framebuffer. Then a PatternOverlay draws to the screen
 * using the stored split value. loadFiles and setOperation post their work through queueEvent,
 * while setBackgroundColor calls the overlay directly. The overlay exists only after
 * onSurfaceChanged has run, so earlier background-color calls end in the catch and earlier blend
 * options are dropped.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage;

import android.content.Context;
import android.opengl.GLES20;
import android.widget.Toast;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter.BlendOption;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.listener.RenderListener;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.Preferences;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.LayoutSprite;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.MirroredOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.PatternOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.log.Logger;

import java.io.File;

import javax.microedition.khronos.opengles.GL10;

public class ShapeRenderer extends FboEditorGlView {
    /**
     * Kept only for showing toasts when an overlay update fails.
     */
    Context context;
    /**
     * Reads the split value from preferences, falling back to 0.8, and assigns texture units 3 and
     * 7 to the inherited FBO and overlay fields; the overlay itself is created later, in
     * onSurfaceChanged.
     */
    public ShapeRenderer(Context context, RenderListener listener) {
        super(context,listener);
        splitV=Preferences.getInstance().getFloat("PREF_SHAPE_BG_TRANSPARENT",0.8f);
        fboTextureUnit=3;
        overlayTextureUnit=7;
        this.context = context;
    }

    public void setBackgroundColor(int color) {
        // a non-zero alpha byte turns the solid color off, otherwise the RGB part becomes the color
        if(((color >> 24) & 0xff)!=0){
            try {
                ((PatternOverlay) overlay).setIsColor(false);
            }
            catch(Exception e){
                // A failed cast or a null overlay lands here; if showing the toast throws as well,
                // the error is only logged.
                try {
                    Toast.makeText(context, "Failed to update, please try again...", Toast.LENGTH_SHORT).show();
                }catch(Exception d){Logger.logException(d);}
            }
        }
        else {
            // Channels are divided by 256, so 0xFF maps to 255/256 ≈ 0.996 and 0x80 to exactly
            // 0.5.
            float r = ((color >> 16) & 0xff) / 256.0f;
            float g = ((color >> 8) & 0xff) / 256.0f;
            float b = (color & 0xff) / 256.0f;
            try {
                ((PatternOverlay) overlay).setPatternColor(r, g, b);
                ((PatternOverlay) overlay).setIsColor(true);
            } catch (Exception e) {
                try {
                    Toast.makeText(context, "Failed to update, please try again...", Toast.LENGTH_SHORT).show();
                }catch(Exception d){Logger.logException(d);}
            }
        }

    }


    @Override
    public void drawContent() {
        GLES20.glViewport(0, 0, (int)viewWidth, (int)viewHeight);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);

        // Sprites are drawn while the offscreen framebuffer is bound, so they go into it rather
        // than onto the screen.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboBuffer.get(0));
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);

        for (LayoutSprite item : items) {
            item.draw();
        }
        // Rebinding framebuffer 0 before the overlay draws sends its output to the screen; splitV
        // is pushed every frame, so a changed value shows on the next render.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        ((PatternOverlay)overlay).setSplitV(splitV);
        overlay.draw();
    }

    @Override
    public void loadFiles(final File[] sources) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // A null array adds nothing; each file becomes a sprite sized to the view
                // dimensions current when this queued task runs, appended after existing items.
                if(sources!=null){
                    for(int i=0;i<sources.length;i++){
                        MirroredOverlay sprite = new MirroredOverlay(sources[i].getAbsolutePath(),0,(int)viewWidth,(int)viewHeight,0,1);
                        items.add(sprite);
                    }
                }
            }
        });
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        // Once ready, non-square sizes are ignored entirely, including the superclass call; for
        // example 1080x1920 is dropped but 1080x1080 is applied.
        if(isReady()){
            if(width!=height)return;
        }
        viewWidth=width;
        viewHeight=height;
        // A fresh overlay replaces the old one on every accepted size change, before the
        // superclass handles the change.
        overlay = new PatternOverlay((int)viewWidth,(int)viewHeight,1);
        super.onSurfaceChanged(unused, width, height);
    }

    @Override
    public void setOperation(final BlendOption[] blendOptions) {
        Logger.log("ShapeGLSV","setOperation: ");
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // Before the first accepted onSurfaceChanged there is no overlay, so the options
                // are dropped without a redraw.
                if(overlay!=null){
                    overlay.setBlendOptions(blendOptions);
                    requestRender();
                }
            }
        });
    }
}
