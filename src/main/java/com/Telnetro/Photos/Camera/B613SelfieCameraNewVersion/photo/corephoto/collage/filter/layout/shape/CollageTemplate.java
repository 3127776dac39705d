/*
 * Regions are built by chained addPolygon/addCircle calls. Each stores its raw shape in shapes and
 * a circle flag in circles at the same index, plus its bounding box in the inherited cells list,
 * so the base class counts, hit-tests and places regions by those boxes. setSize must get the
 * pixel size before draw or drawSelection, because path scales every fraction by width and height.
 * In the mask that draw fills, a pixel's alpha names its region.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.layout.shape;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.layout.CollageLayout;

/**
 * A collage of shaped regions. Each region is a polygon (x, y pairs as fractions of the view, y
 * from the top) or a circle (cx, cy, r as fractions of the width); later regions lie over earlier
 * ones. draw paints region i (1..n) with alpha i into an ALPHA_8 canvas and the border with 0;
 * drawSelection outlines region i with alpha 10.
 */
public class CollageTemplate extends CollageLayout {
    public static final int SELECTION_ALPHA = 10;

    private final List<float[]> shapes = new ArrayList<float[]>();
    private final List<Boolean> circles = new ArrayList<Boolean>();
    /**
     * With the 1x1 default, paths built before setSize stay in fraction units.
     */
    private int width = 1;
    private int height = 1;

    public CollageTemplate() {
    }

    /** Adds a polygon region. */
    public CollageTemplate addPolygon(float... xy) {
        shapes.add(xy);
        circles.add(false);
        cells.add(bounds(xy));
        return this;
    }

    /** Adds a circular region. */
    public CollageTemplate addCircle(float cx, float cy, float r) {
        shapes.add(new float[]{cx, cy, r});
        circles.add(true);
        cells.add(new RectF(cx - r, cy - r, 2 * r, 2 * r));
        return this;
    }

    private static RectF bounds(float[] xy) {
        // Points are taken to lie in 0..1. For example, the triangle (0,0), (1,0), (0.5,1) gives
        // RectF(0, 0, 1, 1) as x, y, width, height.
        float l = 1, t = 1, r = 0, b = 0;
        for (int i = 0; i < xy.length; i += 2) {
            l = Math.min(l, xy[i]);
            r = Math.max(r, xy[i]);
            t = Math.min(t, xy[i + 1]);
            b = Math.max(b, xy[i + 1]);
        }
        return new RectF(l, t, r - l, b - t);
    }

    public void setSize(int w, int h) {
        width = w;
        height = h;
    }

    Path path(int i) {
        float[] s = shapes.get(i);
        Path p = new Path();
        if (circles.get(i)) {
            // The radius scales by width only, so the circle stays round on a non-square canvas: r
            // 0.25 on an 800 px width is 200 px.
            p.addCircle(s[0] * width, s[1] * height, s[2] * width, Path.Direction.CW);
        } else {
            p.moveTo(s[0] * width, s[1] * height);
            for (int k = 2; k < s.length; k += 2) {
                p.lineTo(s[k] * width, s[k + 1] * height);
            }
            p.close();
        }
        return p;
    }

    private static Paint alphaPaint(int alpha, Paint.Style style, float strokeWidth) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Anti-aliasing is turned off so edge pixels never get an in-between alpha that would name
        // the wrong region. SRC writes the alpha as is instead of blending it.
        paint.setAntiAlias(false);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        paint.setColor(Color.argb(alpha, 0, 0, 0));
        paint.setStyle(style);
        paint.setStrokeWidth(strokeWidth);
        return paint;
    }

    public void draw(Canvas canvas) {
        // Cleared first so pixels outside every region read 0.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        for (int i = 0; i < shapes.size(); i++) {
            // Numbering from 1 keeps 0 for background and border. Because of SRC, later regions
            // overwrite earlier ones where they overlap.
            canvas.drawPath(path(i), alphaPaint(i + 1, Paint.Style.FILL, 0));
        }
        // The border is a fraction of the width: 0.02 on 1000 px is a 20 px stroke, centred on
        // each edge.
        float border = borderWidth * width;
        if (border > 0) {
            Paint edge = alphaPaint(0, Paint.Style.STROKE, border);
            for (int i = 0; i < shapes.size(); i++) {
                canvas.drawPath(path(i), edge);
            }
            // Doubled because half of a stroke on the view edge falls outside, so 2 * border
            // leaves border px visible.
            Paint frame = alphaPaint(0, Paint.Style.STROKE, border * 2);
            canvas.drawRect(0, 0, width, height, frame);
        }
    }

    /** index is the region number (1..n) as the mask holds it. */
    public void drawSelection(Canvas canvas, int index) {
        if (index < 1 || index > shapes.size()) {
            return;
        }
        // At least 4 px so the outline stays visible when the border is 0.
        float stroke = Math.max(4f, borderWidth * width);
        canvas.drawPath(path(index - 1), alphaPaint(SELECTION_ALPHA, Paint.Style.STROKE, stroke));
    }

    @Override
    protected void drawPreview(Canvas canvas, int size) {
        // Switches to the thumbnail size for the preview and restores the old size at the end, so
        // later mask drawing keeps the real size.
        int w = width, h = height;
        setSize(size, size);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint edge = new Paint(Paint.ANTI_ALIAS_FLAG);
        edge.setColor(Color.WHITE);
        edge.setStyle(Paint.Style.STROKE);
        edge.setStrokeWidth(size * 0.03f);
        for (int i = 0; i < shapes.size(); i++) {
            // Alternating greys set neighbouring regions apart.
            paint.setColor(i % 2 == 0 ? Color.GRAY : Color.DKGRAY);
            canvas.drawPath(path(i), paint);
            canvas.drawPath(path(i), edge);
        }
        setSize(w, h);
    }

    @Override
    public String getTitle() {
        return "T-" + getRegionCount() + "-" + getIndex();
    }
}
