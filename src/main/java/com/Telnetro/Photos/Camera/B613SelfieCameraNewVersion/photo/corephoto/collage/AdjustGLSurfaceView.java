/*
 * Holds seven colour-adjustment values for a GL editor view and hands them to the active
 * ColorAdjustFilter on demand. loadFiles builds one ColorAdjustFilter per input file on the GL
 * thread and makes the first list item the active renderer. The setters only store values, and
 * nothing reaches the filter until applyAdjustments pushes all seven at once and asks for a
 * redraw. resetAdjustments restores the neutral set, and the constructor calls it so a new view
 * starts there.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage;

import android.content.Context;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.log.Logger;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.GlOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.ColorAdjustFilter;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.listener.RenderListener;

import java.io.File;

public class AdjustGLSurfaceView extends EditorBaseGlView {
    private float blueShift;
    private float brightness;
    private float contrast;
    private float greenShift;
    private float redShift;
    private float saturation;
    private float vignette;

    public AdjustGLSurfaceView(Context context, RenderListener callback) {
        super(context, callback);
        // Java zeroes the fields before this runs, so the log lines in resetAdjustments print
        // zeros on this first call.
        resetAdjustments();
    }

    /**
     * Logs the current values before overwriting them. Brightness, contrast and saturation go to 1
     * and the other four to 0. It does not call applyAdjustments, so the filter keeps its old
     * values until that runs.
     */
    public void resetAdjustments() {
        Logger.log("AdjustBaseGLSV", " Adjust Parameters1: contrast:" + this.contrast + " brightness:" + this.brightness + " saturation:" + this.saturation + " vignette:" + this.vignette);
        Logger.log("AdjustBaseGLSV", " Adjust Parameters2: redshift:" + this.redShift + " greenshift:" + this.greenShift + " blueshift:" + this.blueShift);
        this.brightness = 1.0f;
        this.contrast = 1.0f;
        this.saturation = 1.0f;
        this.vignette = 0.0f;
        this.redShift = 0.0f;
        this.greenShift = 0.0f;
        this.blueShift = 0.0f;
    }

    /**
     * Casts the active renderer, so loadFiles must already have run on the GL thread and set a
     * ColorAdjustFilter. The values are read on the calling thread and passed in the order
     * brightness, contrast, saturation, vignette, red, green, blue.
     */
    public void applyAdjustments() {
        ((ColorAdjustFilter) this.activeRenderer).setAdjustments(this.brightness, this.contrast, this.saturation, this.vignette, this.redShift, this.greenShift, this.blueShift);
        requestRender();
    }

    public float getBlueShift() {
        return this.blueShift;
    }

    public float getBrightness() {
        return this.brightness;
    }

    public float getContrast() {
        return this.contrast;
    }

    public float getGreenShift() {
        return this.greenShift;
    }

    public float getRedShift() {
        return this.redShift;
    }

    public float getSaturation() {
        return this.saturation;
    }

    public float getVignette() {
        return this.vignette;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void loadFiles(final File[] inputs) {
        // Queued to the GL thread, where the filters are built. Each new filter gets the current
        // view size and its own list position as an index; for example, the third file loaded into
        // an empty list gets 2.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (inputs != null) {
                    for (File input : inputs) {
                        ColorAdjustFilter layer = new ColorAdjustFilter(input.getAbsolutePath(), (int) viewWidth, (int) viewHeight, items.size());
                        items.add(layer);
                    }
                    // The first item in the list becomes active, even when earlier loads already
                    // filled it. Null inputs, or no inputs and no items, leave the renderer unchanged.
                    if (!items.isEmpty())
                        activeRenderer = (GlOverlay) items.get(0);
                }
            }
        });
    }

    public void setBlueShift(float blueShift) {
        this.blueShift = blueShift;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    public void setGreenShift(float greenShift) {
        this.greenShift = greenShift;
    }

    public void setRedShift(float redShift) {
        this.redShift = redShift;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    public void setVignette(float vignette) {
        this.vignette = vignette;
    }
}
