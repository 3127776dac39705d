package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.layout.rect;

import android.graphics.RectF;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.layout.CollageLayout;

/**
 * Rectangular cells that scale with the view: each cell is (x, y, width, height) as fractions.
 */
public class ScalableCollageLayout extends CollageLayout {
    protected ScalableCollageLayout() {
    }

    public ScalableCollageLayout(RectF[] cellFractions) {
        for (RectF c : cellFractions) {
            cells.add(new RectF(c));
        }
        update();
    }
}
