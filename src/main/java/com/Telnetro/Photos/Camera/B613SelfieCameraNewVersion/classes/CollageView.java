/*
 * Cells come from layoutCells as unit rectangles. cellRect turns one into pixels inset by the
 * spacing, cellPath gives its outline, and drawCollage paints the background, then each cell's
 * shadow and its clipped photo or placeholder, then the frame. onDraw calls drawCollage at view
 * size; renderBitmap calls it at any size with a scale factor, and tap handling uses the same
 * cellRect. Spacing, corners, shadow and background ids are read from EditorState, so each setter
 * writes there and then invalidates. Subclasses change the cells and their outlines by overriding
 * layoutCells and cellPath.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.EditorState;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A collage: cells laid out by a grid number, each showing a photo (or the "add image" sign),
 * over a background colour or pattern, with spacing, corners, shadow and an optional frame on top.
 * Child views (the sticker and text canvas) are drawn above. Photos live in EditorState.bitmaps,
 * so a new view for another grid keeps them. Cell taps go to the ItemEventListener, which is the
 * hosting activity (its Context).
 */
public class CollageView extends RelativeLayout {

    public interface ItemEventListener {
        void pickImage(int index);

        void showPopupAt(int index, Point point);
    }

    /**
     * Subclasses read this in cellPath to pick a shape.
     */
    protected int gridNumber;
    /** Cells in unit coordinates (0..1 of width and height). */
    protected List<RectF> cells = new ArrayList<>();
    private Bitmap borderBitmap;
    private Bitmap patternBitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private float downX, downY;

    public CollageView(Context context) {
        super(context);
        // A ViewGroup skips onDraw by default. Clearing that flag lets the collage paint beneath
        // its children.
        setWillNotDraw(false);
        setClickable(true);
    }

    /** The cells of a layout number, in unit coordinates. */
    protected List<RectF> layoutCells(int number) {
        return GridLayouts.cells(number);
    }

    /** The outline of a cell inside rect. */
    protected Path cellPath(int index, RectF rect, float scale) {
        Path p = new Path();
        // The radius scales with the render and is capped at half the shorter side. Example:
        // cornerRadius 40 with scale 2 in a 60-pixel-wide cell gives min(80, 30) = 30.
        float r = Math.min(EditorState.cornerRadius * scale, Math.min(rect.width(), rect.height()) / 2);
        p.addRoundRect(rect, r, r, Path.Direction.CW);
        return p;
    }

    public void setGridNumber(int number) {
        gridNumber = number;
        // Photos stay in their slots by index. If the new grid has fewer cells, the extra photos
        // are hidden, not removed.
        cells = layoutCells(number);
        invalidate();
    }

    public int getCellCount() {
        return cells.size();
    }

    public void setPhoto(Bitmap bitmap, int index) {
        // Slots past the cell count of the current grid are stored but only drawn once a grid with
        // enough cells is set.
        if (index < 0 || index >= EditorState.bitmaps.length) return;
        EditorState.bitmaps[index] = bitmap;
        invalidate();
    }

    public void setLineThickness(float thickness) {
        EditorState.lineThickness = thickness;
        invalidate();
    }

    public void setCornerRadious(float radius) {
        EditorState.cornerRadius = radius;
        invalidate();
    }

    public void setShadowSize(float size) {
        EditorState.shadowSize = size;
        invalidate();
    }

    /** Index into EditorState.colors; replaces any pattern. */
    public void setCustomBackgroundColorId(int id) {
        EditorState.backgroundColorId = id;
        // Colour and pattern exclude each other: choosing one marks the other's id as -1.
        EditorState.backgroundImageId = -1;
        patternBitmap = null;
        invalidate();
    }

    /** Index into EditorState.patternIcons, tiled; replaces the colour. */
    public void setCustomBackgroundImageId(int id) {
        EditorState.backgroundImageId = id;
        EditorState.backgroundColorId = -1;
        // An id outside patternIcons leaves no pattern and backgroundColorId at -1, which
        // drawCollage paints white.
        patternBitmap = id >= 0 && id < EditorState.patternIcons.length
                ? BitmapFactory.decodeResource(getResources(), EditorState.patternIcons[id]) : null;
        invalidate();
    }

    /** -1 is the default look (no frame); 0..10 the asset frames images/frames/s_frame_i.png. */
    public void setCustomBorderId(int id) {
        EditorState.borderId = id;
        borderBitmap = null;
        if (id >= 0) {
            try (InputStream in = getContext().getAssets().open("images/frames/s_frame_" + id + ".png")) {
                borderBitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                // A missing or unreadable asset means no frame is drawn, while
                // EditorState.borderId still keeps the requested id.
                borderBitmap = null;
            }
        }
        invalidate();
    }

    /** A downloaded frame. */
    public void setCustomBorderBitmap(Bitmap bitmap) {
        // EditorState.borderId is left unchanged by a downloaded frame.
        borderBitmap = bitmap;
        invalidate();
    }

    /** New outer size; the canvas child follows. */
    public void setCollageSize(int width, int height) {
        EditorState.collageWidth = width;
        EditorState.collageHeight = height;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child gets fresh width x height params, centred, replacing its earlier layout
            // rules.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            child.setLayoutParams(lp);
        }
        requestLayout();
        invalidate();
    }

    /** The cell rectangle in pixels for an output of w x h. */
    protected RectF cellRect(int i, int w, int h) {
        RectF u = cells.get(i);
        // Border edges (within 0.001 of 0 or 1) are inset by the full gap and shared edges by
        // half, so cells are one gap apart everywhere. Example: lineThickness 0.02 at 1000x800
        // gives a gap of 16; a left half cell spans 16..492 and its neighbour starts at 508.
        float gap = EditorState.lineThickness * Math.min(w, h);
        RectF r = new RectF(u.left * w, u.top * h, u.right * w, u.bottom * h);
        r.left += u.left < 0.001f ? gap : gap / 2;
        r.top += u.top < 0.001f ? gap : gap / 2;
        r.right -= u.right > 0.999f ? gap : gap / 2;
        r.bottom -= u.bottom > 0.999f ? gap : gap / 2;
        return r;
    }

    /** Draws the collage (without children) at w x h; scale relates sizes set in view pixels. */
    protected void drawCollage(Canvas canvas, int w, int h, float scale) {
        // The shared paint is reset because the previous pass may have left a shader or shadow on
        // it.
        paint.setShader(null);
        paint.clearShadowLayer();
        if (patternBitmap != null) {
            // Tiles keep their own pixel size, since scale is not applied, so a larger render
            // repeats them more times.
            paint.setShader(new BitmapShader(patternBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            canvas.drawRect(0, 0, w, h, paint);
            paint.setShader(null);
        } else {
            int c = EditorState.backgroundColorId;
            // An id of -1 or an out-of-range id falls back to white.
            paint.setColor(c >= 0 && c < EditorState.colors.length ? EditorState.colors[c] : 0xFFFFFFFF);
            canvas.drawRect(0, 0, w, h, paint);
        }
        for (int i = 0; i < cells.size(); i++) {
            RectF r = cellRect(i, w, h);
            Path path = cellPath(i, r, scale);
            // Fills the outline in black with a shadow layer whose blur and offset grow with
            // shadowSize and scale. The photo or placeholder drawn next covers the fill, leaving
            // only the shadow showing.
            if (EditorState.shadowSize > 0) {
                paint.setColor(0xFF000000);
                paint.setShadowLayer(EditorState.shadowSize * 2 * scale, EditorState.shadowSize * scale,
                        EditorState.shadowSize * scale, 0x99000000);
                canvas.drawPath(path, paint);
                paint.clearShadowLayer();
            }
            canvas.save();
            canvas.clipPath(path);
            // Cells beyond the nine slots show the placeholder.
            Bitmap photo = i < EditorState.bitmaps.length ? EditorState.bitmaps[i] : null;
            if (photo != null && !photo.isRecycled()) {
                canvas.drawBitmap(photo, centerCrop(photo, r), r, paint);
            } else {
                paint.setColor(0xFFE0E0E0);
                canvas.drawRect(r, paint);
                Bitmap add = EditorState.addImageBitmap;
                if (add != null) {
                    // The add sign is shrunk to at most half the cell's shorter side, judged by
                    // its width only, and never enlarged. Example: a 400x300 cell with a 256-wide
                    // sign gives min(1, 150/256) ≈ 0.59.
                    float s = Math.min(1f, Math.min(r.width(), r.height()) / 2 / Math.max(1, add.getWidth()));
                    float aw = add.getWidth() * s, ah = add.getHeight() * s;
                    canvas.drawBitmap(add, null, new RectF(r.centerX() - aw / 2, r.centerY() - ah / 2,
                            r.centerX() + aw / 2, r.centerY() + ah / 2), paint);
                }
            }
            canvas.restore();
        }
        if (borderBitmap != null && !borderBitmap.isRecycled()) {
            canvas.drawBitmap(borderBitmap, null, new RectF(0, 0, w, h), paint);
        }
    }

    /**
     * Takes the largest centred part of the bitmap that has the cell's aspect ratio, so the photo
     * fills the cell undistorted. Example: a 4000x3000 photo in a square cell keeps x 500..3500
     * and the full height.
     */
    private static Rect centerCrop(Bitmap b, RectF dst) {
        float dr = dst.width() / Math.max(1f, dst.height());
        int bw = b.getWidth(), bh = b.getHeight();
        if (bw / (float) Math.max(1, bh) > dr) {
            int cw = (int) (bh * dr);
            return new Rect((bw - cw) / 2, 0, (bw + cw) / 2, bh);
        }
        int ch = (int) (bw / dr);
        return new Rect(0, (bh - ch) / 2, bw, (bh + ch) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawCollage(canvas, getWidth(), getHeight(), 1f);
    }

    /** The collage with its stickers and texts at w x h, or null if memory runs out. */
    public Bitmap renderBitmap(int w, int h) {
        try {
            Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(out);
            // Corner radius and shadow are multiplied by this scale, so they look the same at any
            // output size. Children are drawn under separate x and y factors, so a render with a
            // different aspect ratio stretches them.
            float scale = getWidth() > 0 ? w / (float) getWidth() : 1f;
            drawCollage(canvas, w, h, scale);
            // Before the first layout, only the collage is rendered, without stickers or texts.
            if (getWidth() > 0 && getHeight() > 0) {
                canvas.scale(w / (float) getWidth(), h / (float) getHeight());
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    canvas.save();
                    canvas.translate(child.getLeft(), child.getTop());
                    child.draw(canvas);
                    canvas.restore();
                }
            }
            return out;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** The cell under a point in view pixels, or -1. */
    public int cellAt(float x, float y) {
        // Cells are tested in list order against their inset rectangles, not their shaped
        // outlines. A tap in the spacing returns -1.
        for (int i = 0; i < cells.size(); i++) {
            if (cellRect(i, getWidth(), getHeight()).contains(x, y)) return i;
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Unmasked getAction matches only the first finger down and the last finger up.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int i = cellAt(event.getX(), event.getY());
                // The listener is found through the Context. Under any other host, a tap is
                // consumed with no action.
                if (i >= 0 && getContext() instanceof ItemEventListener) {
                    ItemEventListener listener = (ItemEventListener) getContext();
                    // An empty slot asks the host for an image. A filled slot shows the popup at
                    // the tap point, in view pixels.
                    if (EditorState.bitmaps[i] == null) {
                        listener.pickImage(i);
                    } else {
                        listener.showPopupAt(i, new Point((int) event.getX(), (int) event.getY()));
                    }
                }
                performClick();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
