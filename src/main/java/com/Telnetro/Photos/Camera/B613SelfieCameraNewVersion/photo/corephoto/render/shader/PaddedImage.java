/*
 * Holds an image path that covers the whole canvas while keeping its aspect ratio, with no
 * rotation. updateScale works out the cover scale from the image size, and reload forces a fresh
 * first layout. backgroundColor and alignment are only stored here. setImagePath just stores the
 * path, so reload is needed for a new placement to take effect.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.render.shader;

import android.graphics.Color;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.GlOverlay;

public class PaddedImage extends GlOverlay {
    private int backgroundColor;
    private int alignment;

    public PaddedImage(String imagePath, int canvasWidth, int canvasHeight, int textureUnit) {
        super(imagePath, canvasWidth, canvasHeight, textureUnit);
        rotateEnabled = false;
        backgroundColor = Color.GRAY;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Returns true for an empty path as well.
     */
    public boolean hasImage() {
        return imagePath != null;
    }

    public void reload() {
        // Setting firstLayout before applyPlacement makes the base class lay the image out as if
        // new.
        firstLayout = true;
        super.applyPlacement();
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
    @Override
    public void setImagePath(String pAthImg){
        imagePath = pAthImg;
    }
    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    // Covers the canvas with a 10px margin while keeping the image's aspect ratio.
    @Override
    public void updateScale() {
        float scaledH = this.canvasHeight;
        float scaledW = this.canvasWidth;
        float finalScaledW, finalScaledH;
        if (scaledH >= scaledW) {
            // Example: for a 1000x800 canvas and a 400x200 image, the else branch compares 1.25
            // with 2. Height wins, giving 810 by 1620, so scaleX is 1.62 and scaleY is 1.0125.
            if (scaledH / scaledW >= height / width) {
                finalScaledH = scaledH + 10;
                finalScaledW = finalScaledH * width / height;
            } else {
                finalScaledW = scaledW + 10;
                finalScaledH = finalScaledW * height / width;
            }
        } else {
            if (scaledW / scaledH >= width / height) {
                finalScaledW = scaledW + 10;
                finalScaledH = finalScaledW * height / width;
            } else {
                finalScaledH = scaledH + 10;
                finalScaledW = finalScaledH * width / height;
            }
        }
        scaleX = finalScaledW / scaledW;
        scaleY = finalScaledH / scaledH;
        // width and height are overwritten with the scaled size, so a later call starts from these
        // values. A zero width or height yields NaN or infinite scales.
        width = finalScaledW;
        height = finalScaledH;
    }

    @Override
    public String getImagePath() {
        return imagePath;
    }
}
