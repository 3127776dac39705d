package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.classes;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.List;

/**
 * The collage with one of the 64 fancy grids (numbers 256 to 319): offset n = number - 256 takes
 * the cells of basic grid n % 16 and gives them a shape by n / 16: ellipse, pill, diamond or
 * octagon. The shapes have no corner radius.
 */
public class ExtendedCollageView extends CollageView {
    public ExtendedCollageView(Context context) {
        super(context);
    }

    @Override
    protected List<RectF> layoutCells(int number) {
        return GridLayouts.cells((number - 256) % 16);
    }

    @Override
    protected Path cellPath(int index, RectF r, float scale) {
        Path p = new Path();
        switch (((gridNumber - 256) / 16) % 4) {
            case 0:
                p.addOval(r, Path.Direction.CW);
                break;
            case 1:
                float rad = Math.min(r.width(), r.height()) / 2;
                p.addRoundRect(r, rad, rad, Path.Direction.CW);
                break;
            case 2:
                p.moveTo(r.centerX(), r.top);
                p.lineTo(r.right, r.centerY());
                p.lineTo(r.centerX(), r.bottom);
                p.lineTo(r.left, r.centerY());
                p.close();
                break;
            default:
                float c = Math.min(r.width(), r.height()) * 0.29f;
                p.moveTo(r.left + c, r.top);
                p.lineTo(r.right - c, r.top);
                p.lineTo(r.right, r.top + c);
                p.lineTo(r.right, r.bottom - c);
                p.lineTo(r.right - c, r.bottom);
                p.lineTo(r.left + c, r.bottom);
                p.lineTo(r.left, r.bottom - c);
                p.lineTo(r.left, r.top + c);
                p.close();
        }
        return p;
    }
}
