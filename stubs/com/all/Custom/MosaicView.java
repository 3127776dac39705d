// Stand-in for the unserved com.all.Custom widget library: paints a blurred or pixelated copy of an image along the finger's path.
package com.all.Custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MosaicView extends View {

    /** PATH: the effect follows the finger. */
    public enum Mode { PATH }

    /** BLUR: a soft copy of the image; GRID: square mosaic cells. */
    public enum Effect { BLUR, GRID }

    private static final int CELL = 12;
    /** Brush radius from a two-finger spread, when the owner sets one. */
    public int pinchRadius;
    private Mode mode = Mode.PATH;
    private Effect effect = Effect.GRID;
    private Bitmap src;
    private Bitmap effectBitmap;
    private int pathWidth = 10;
    private final List<Path> paths = new ArrayList<>();
    private final List<Integer> widths = new ArrayList<>();
    private Path current;
    private final Matrix viewMatrix = new Matrix();

    public MosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setEffect(Effect effect) {
        this.effect = effect;
        makeEffect();
    }

    /** Drops every painted stroke. */
    public void resetPath() {
        paths.clear();
        widths.clear();
        current = null;
        invalidate();
    }

    /** The image to paint over. */
    public void setSrcPath(Bitmap bitmap) {
        src = bitmap;
        makeEffect();
        invalidate();
    }

    /** Brush width, in image pixels, for the strokes painted from now on. */
    public void setPathWidth(int width) {
        pathWidth = Math.max(1, width);
    }

    /** Shows the brush width set last. */
    public void applyPathWidth() {
        invalidate();
    }

    /** The image with every stroke painted in; the source itself while nothing is painted. */
    public Bitmap getbitmap() {
        if (src == null || paths.isEmpty()) return src;
        Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
        drawStrokes(new Canvas(out));
        return out;
    }

    private void makeEffect() {
        if (src == null) {
            effectBitmap = null;
            return;
        }
        int w = src.getWidth(), h = src.getHeight();
        // GRID: one pixel per cell, scaled back up unfiltered; BLUR: a small copy scaled back up smoothed
        int factor = effect == Effect.GRID ? CELL : 8;
        Bitmap small = Bitmap.createScaledBitmap(src, Math.max(1, w / factor), Math.max(1, h / factor), effect == Effect.BLUR);
        effectBitmap = Bitmap.createScaledBitmap(small, w, h, effect == Effect.BLUR);
    }

    private void drawStrokes(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(effectBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (int i = 0; i < paths.size(); i++) {
            paint.setStrokeWidth(widths.get(i));
            canvas.drawPath(paths.get(i), paint);
        }
    }

    private void updateViewMatrix() {
        viewMatrix.reset();
        if (src == null || getWidth() == 0) return;
        viewMatrix.setScale((float) getWidth() / src.getWidth(), (float) getHeight() / src.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (src == null) return;
        updateViewMatrix();
        canvas.save();
        canvas.concat(viewMatrix);
        canvas.drawBitmap(src, 0, 0, null);
        drawStrokes(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (src == null || mode != Mode.PATH) return false;
        updateViewMatrix();
        Matrix inverse = new Matrix();
        viewMatrix.invert(inverse);
        float[] p = {e.getX(), e.getY()};
        inverse.mapPoints(p);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Path();
                current.moveTo(p[0], p[1]);
                current.lineTo(p[0] + 0.1f, p[1]);
                paths.add(current);
                widths.add(pinchRadius > 0 ? pinchRadius * 2 : pathWidth);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) current.lineTo(p[0], p[1]);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                current = null;
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }
}
