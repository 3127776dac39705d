/*
 * Keeps one Matrix that maps bitmap pixels to view pixels. onDraw and onTouchEvent both call
 * place() first, so the first centring waits until the view has a size, and each touch event after
 * that adds to the matrix. The pointers count, raised on down events and lowered on up events,
 * chooses between the one-finger translate branch and the two-finger scale-and-rotate branch. The
 * last position, distance and angle fields hold the previous event's values, so each move applies
 * only the change since then. ControlsView draws its frame around the mapped bitmap bounds.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.blendereffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * A bitmap sticker on the editor canvas. The view covers its parent and draws the bitmap with its
 * own matrix: one finger drags it, two fingers scale and rotate it. Touches outside the bitmap
 * are left to the views below.
 */
public class StickerView extends ControlsView {
    private Bitmap bitmap;
    /**
     * Every gesture post-concatenates onto this matrix, so changes build up in view space around
     * each gesture's pivot.
     */
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Stays false until place() runs with a non-zero view size. setImageBitmap clears it, so a new
     * bitmap is centred afresh and any earlier drag, scale or rotation is dropped.
     */
    private boolean placed = false;

    private float lastX, lastY;
    private float lastDistance, lastAngle;
    /**
     * 0 when idle, 1 for a drag, 2 or more for scale and rotate.
     */
    private int pointers;

    public StickerView(Context context) {
        super(context);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        invalidate();
    }

    /** Centres the bitmap, shrunk to at most half of the view's smaller side. */
    private void place() {
        // Before the first layout the width is 0, so the scale would come out as 0. Returning here
        // keeps placed false, and the next draw or touch tries again.
        if (placed || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Example: in a 1080x1920 view, a 2000x1000 bitmap gets min(1, 540/2000) = 0.27 and shows
        // at 540x270, centred at (270, 825). A 300x200 bitmap keeps scale 1, so small stickers are
        // never enlarged.
        float scale = Math.min(1f, Math.min(getWidth(), getHeight()) / 2f
                / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f,
                (getHeight() - bitmap.getHeight() * scale) / 2f);
        placed = true;
    }

    /**
     * mapRect returns the axis-aligned box around the transformed corners, so after a rotation the
     * control frame is larger than the image.
     */
    private RectF mappedBounds() {
        RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(r);
        return r;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        place();
        canvas.drawBitmap(bitmap, matrix, paint);
        drawControls(canvas, mappedBounds());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        place();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The touch is mapped back into bitmap coordinates, so the hit test follows
                // rotation and scale exactly. Returning false means this view receives no more
                // events of the gesture, and the touch goes to the views below.
                float[] p = {event.getX(), event.getY()};
                Matrix inverse = new Matrix();
                matrix.invert(inverse);
                inverse.mapPoints(p);
                if (p[0] < 0 || p[1] < 0 || p[0] > bitmap.getWidth() || p[1] > bitmap.getHeight()) {
                    return false;
                }
                pointers = 1;
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The count is read from the event, so a third finger keeps the two-finger branch.
                // Distance and angle always use pointers 0 and 1.
                pointers = event.getPointerCount();
                if (pointers >= 2) {
                    lastDistance = distance(event);
                    lastAngle = angle(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pointers >= 2 && event.getPointerCount() >= 2) {
                    float d = distance(event);
                    float a = angle(event);
                    // The midpoint of the two fingers is the pivot for both scale and rotation.
                    float cx = (event.getX(0) + event.getX(1)) / 2f;
                    float cy = (event.getY(0) + event.getY(1)) / 2f;
                    // Skips scaling when the previous distance was 0 (both fingers on one point),
                    // so there is no division by zero.
                    if (lastDistance > 0) {
                        matrix.postScale(d / lastDistance, d / lastDistance, cx, cy);
                    }
                    // The angle change is in degrees. Example: if the finger line turns from 30°
                    // to 45°, the sticker rotates 15° about the midpoint.
                    matrix.postRotate(a - lastAngle, cx, cy);
                    lastDistance = d;
                    lastAngle = a;
                } else if (pointers == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the screen continues as a drag.
                int up = event.getActionIndex();
                // After the lift, the remaining finger becomes index 0, which is what the drag
                // branch reads on the next move.
                int keep = up == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                pointers = event.getPointerCount() - 1;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the gesture. Later moves do nothing until a new ACTION_DOWN runs the hit
                // test again.
                pointers = 0;
                return true;
            default:
                return true;
        }
    }

    /**
     * Callers only reach this with at least two pointers, because getX(1) needs a second one.
     */
    private static float distance(MotionEvent e) {
        float dx = e.getX(0) - e.getX(1);
        float dy = e.getY(0) - e.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private static float angle(MotionEvent e) {
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }
}
