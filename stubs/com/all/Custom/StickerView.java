// Stand-in for the unserved com.all.Custom widget library: a bitmap sticker to move, pinch-scale and twist, framed while selected.
package com.all.Custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/** Fills its parent; only touches on the sticker itself are taken, the rest fall through to what lies below. */
public class StickerView extends View {
    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private boolean placed;
    private boolean selected = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX, lastY, lastSpan, lastAngle;
    private boolean moved;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2f * getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.WHITE);
    }

    public void setBitmap(Bitmap bmp) {
        bitmap = bmp;
        placed = false;
        selected = true;
        invalidate();
    }

    /** Loads assets/&lt;assetFolder&gt;/&lt;fileName&gt;. */
    public void loadSticker(String fileName, String assetFolder) {
        try (InputStream in = getContext().getAssets().open(assetFolder + "/" + fileName)) {
            setBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            throw new IllegalArgumentException("No sticker " + assetFolder + "/" + fileName, e);
        }
    }

    /** Hides the frame, so a flattened capture shows the sticker alone. */
    public void deselect() {
        selected = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content under a RelativeLayout is AT_MOST the parent's size: take all of it
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }

    private void place() {
        if (placed || bitmap == null || getWidth() == 0) return;
        // half the shorter side of the view, centred
        float scale = Math.min(getWidth(), getHeight()) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        placed = true;
    }

    private float[] corners() {
        float[] pts = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(pts);
        return pts;
    }

    private boolean hits(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) return false;
        float[] p = {x, y};
        inverse.mapPoints(p);
        return new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()).contains(p[0], p[1]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        place();
        canvas.drawBitmap(bitmap, matrix, paint);
        if (selected) {
            float[] c = corners();
            Path frame = new Path();
            frame.moveTo(c[0], c[1]);
            for (int i = 2; i < 8; i += 2) frame.lineTo(c[i], c[i + 1]);
            frame.close();
            canvas.drawPath(frame, framePaint);
            for (int i = 0; i < 8; i += 2) canvas.drawCircle(c[i], c[i + 1], framePaint.getStrokeWidth() * 3, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (bitmap == null) return false;
        place();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!hits(e.getX(), e.getY())) return false;
                lastX = e.getX();
                lastY = e.getY();
                moved = false;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (e.getPointerCount() == 2) {
                    lastSpan = span(e);
                    lastAngle = angle(e);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (e.getPointerCount() >= 2) {
                    float s = span(e), a = angle(e);
                    float mx = (e.getX(0) + e.getX(1)) / 2f, my = (e.getY(0) + e.getY(1)) / 2f;
                    if (lastSpan > 10f && s > 10f) matrix.postScale(s / lastSpan, s / lastSpan, mx, my);
                    matrix.postRotate(a - lastAngle, mx, my);
                    lastSpan = s;
                    lastAngle = a;
                    moved = true;
                } else {
                    float dx = e.getX() - lastX, dy = e.getY() - lastY;
                    if (Math.abs(dx) + Math.abs(dy) > 2f) moved = true;
                    matrix.postTranslate(dx, dy);
                    lastX = e.getX();
                    lastY = e.getY();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                int keep = e.getActionIndex() == 0 ? 1 : 0;
                lastX = e.getX(keep);
                lastY = e.getY(keep);
                return true;
            case MotionEvent.ACTION_UP:
                // a tap selects: the owner's click listener runs, then the frame shows again
                if (!moved) performClick();
                selected = true;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private static float span(MotionEvent e) {
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }

    private static float angle(MotionEvent e) {
        return (float) Math.toDegrees(Math.atan2(e.getY(0) - e.getY(1), e.getX(0) - e.getX(1)));
    }
}
