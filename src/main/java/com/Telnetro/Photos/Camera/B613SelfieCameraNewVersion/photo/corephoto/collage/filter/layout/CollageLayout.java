package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter.PlainBlendOption;

/**
 * A collage layout: cells given as fractions of the view (x, y, width, height; y from the top).
 * getRect/getCellRect give each cell after the border, as RectF(left, bottom-up top, width,
 * height) fractions, ready for glViewport. As a BlendOption its shader code shows captured cells
 * (splitMode < 0, from inputImageTextureSplit), the live cell (0) and greyed cells to come (> 0).
 */
public abstract class CollageLayout extends PlainBlendOption {
    private static final int THUMB_SIZE = 120;

    protected final List<RectF> cells = new ArrayList<RectF>();
    protected final List<RectF> rects = new ArrayList<RectF>();
    protected float borderWidth;
    private int index;
    private Bitmap thumbnail;

    protected CollageLayout() {
        super(null);
    }

    /** Position of this layout in its TemplateFactory list. */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** One photo per cell. */
    public int getFileCount() {
        return getRegionCount();
    }

    public int getRegionCount() {
        return cells.size();
    }

    public int getCellCount() {
        return getRegionCount();
    }

    /** Border as a fraction of the view: outer edges get the whole width, shared edges half each. */
    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void update() {
        rects.clear();
        float b = borderWidth;
        for (RectF c : cells) {
            float left = c.left + (c.left <= 0.0001f ? b : b / 2f);
            float top = c.top + (c.top <= 0.0001f ? b : b / 2f);
            float right = c.left + c.right - (c.left + c.right >= 0.9999f ? b : b / 2f);
            float bottom = c.top + c.bottom - (c.top + c.bottom >= 0.9999f ? b : b / 2f);
            rects.add(new RectF(left, 1f - bottom, Math.max(0f, right - left), Math.max(0f, bottom - top)));
        }
    }

    public void updateCells() {
        update();
    }

    public RectF getRect(int i) {
        if (rects.size() != cells.size()) {
            update();
        }
        return rects.get(i);
    }

    public RectF getCellRect(int i) {
        return getRect(i);
    }

    /** The cell holding the point (fractions, y from the top), or -1 (border or outside). */
    public int findRegion(float xFrac, float yFrac) {
        float y = 1f - yFrac;
        for (int i = 0; i < getRegionCount(); i++) {
            RectF r = getRect(i);
            if (xFrac >= r.left && xFrac <= r.left + r.right && y >= r.top && y <= r.top + r.bottom) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public String getTitle() {
        return "L-" + getRegionCount() + "-" + index;
    }

    /** A drawn preview: grey cells on white. */
    @Override
    public Bitmap getThumbnail() {
        if (thumbnail == null) {
            thumbnail = Bitmap.createBitmap(THUMB_SIZE, THUMB_SIZE, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(thumbnail);
            canvas.drawColor(Color.WHITE);
            drawPreview(canvas, THUMB_SIZE);
        }
        return thumbnail;
    }

    protected void drawPreview(Canvas canvas, int size) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);
        float saved = borderWidth;
        setBorderWidth(0.04f);
        update();
        for (int i = 0; i < getRegionCount(); i++) {
            RectF r = getRect(i);
            float top = 1f - r.top - r.bottom;
            canvas.drawRect(r.left * size, top * size, (r.left + r.right) * size, (top + r.bottom) * size, paint);
        }
        setBorderWidth(saved);
        update();
    }

    @Override
    public String getShaderCode() {
        return "if (splitMode < 0) { texel = texture2D(inputImageTextureSplit, textureCoordinate).rgb; }\n"
                + "else if (splitMode > 0) { texel = vec3(dot(texel, vec3(0.299, 0.587, 0.114))) * 0.6; }\n";
    }
}
