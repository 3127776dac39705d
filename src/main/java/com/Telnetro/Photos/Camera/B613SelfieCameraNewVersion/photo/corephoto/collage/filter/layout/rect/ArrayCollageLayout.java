package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.layout.rect;

import android.graphics.RectF;

/**
 * Rows of equal cells, top to bottom: {1} is one full cell, {2, 1} two cells over one.
 */
public class ArrayCollageLayout extends ScalableCollageLayout {
    public ArrayCollageLayout(int[] cellsPerRow) {
        float rowHeight = 1f / cellsPerRow.length;
        for (int row = 0; row < cellsPerRow.length; row++) {
            float cellWidth = 1f / cellsPerRow[row];
            for (int col = 0; col < cellsPerRow[row]; col++) {
                cells.add(new RectF(col * cellWidth, row * rowHeight, cellWidth, rowHeight));
            }
        }
        update();
    }
}
