// Stand-in for the unserved Android Image Cropper view: an image with a movable, resizable crop window.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * This stub extends View and draws the image itself, whereas the library's CropImageView is a
 * FrameLayout that holds an ImageView and a separate crop overlay view.
 */
public class CropImageView extends View {

    public enum Guidelines { OFF, ON_TOUCH, ON }

    /** Result of a crop: the written image's Uri, or the error that stopped it. */
    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        protected CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }

    private static final float MIN_SIDE = 40f;
    private Bitmap bitmap;
    private final Matrix imageMatrix = new Matrix();
    private final RectF imageRect = new RectF();
    private final RectF window = new RectF();
    private boolean fixedAspect = false;
    private int aspectX = 1, aspectY = 1;
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    private final Paint dim = new Paint(), border = new Paint(Paint.ANTI_ALIAS_FLAG), guide = new Paint();
    private int dragMode; // 0 none, 1 move, 2..5 corners (tl, tr, bl, br)
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dim.setColor(0x99000000);
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(3f);
        guide.setColor(0x88FFFFFF);
        guide.setStrokeWidth(1f);
    }

    public void setImageBitmap(Bitmap bmp) {
        bitmap = bmp;
        layoutImage();
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspect = fixed;
        resetWindow();
    }

    /** Fixes the window to aspectX:aspectY. */
    public void setAspectRatio(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        fixedAspect = true;
        resetWindow();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /** The part of the bitmap under the crop window, at the bitmap's own resolution. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) return null;
        if (window.isEmpty()) layoutImage();
        Matrix inverse = new Matrix();
        imageMatrix.invert(inverse);
        RectF r = new RectF(window);
        inverse.mapRect(r);
        int x = Math.max(0, Math.round(r.left)), y = Math.max(0, Math.round(r.top));
        int w = Math.min(bitmap.getWidth() - x, Math.round(r.width()));
        int h = Math.min(bitmap.getHeight() - y, Math.round(r.height()));
        if (w <= 0 || h <= 0) return bitmap;
        return Bitmap.createBitmap(bitmap, x, y, w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    private void layoutImage() {
        imageMatrix.reset();
        if (bitmap == null) {
            imageRect.setEmpty();
        } else {
            // fit centre; before layout the bitmap's own size stands in for the view
            float vw = getWidth() > 0 ? getWidth() : bitmap.getWidth();
            float vh = getHeight() > 0 ? getHeight() : bitmap.getHeight();
            float scale = Math.min(vw / bitmap.getWidth(), vh / bitmap.getHeight());
            imageMatrix.postScale(scale, scale);
            imageMatrix.postTranslate((vw - bitmap.getWidth() * scale) / 2f, (vh - bitmap.getHeight() * scale) / 2f);
            imageRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            imageMatrix.mapRect(imageRect);
        }
        resetWindow();
    }

    private void resetWindow() {
        window.set(imageRect);
        if (fixedAspect && !imageRect.isEmpty()) {
            float ratio = (float) aspectX / aspectY;
            float w = imageRect.width(), h = w / ratio;
            if (h > imageRect.height()) {
                h = imageRect.height();
                w = h * ratio;
            }
            window.set(imageRect.centerX() - w / 2f, imageRect.centerY() - h / 2f, imageRect.centerX() + w / 2f, imageRect.centerY() + h / 2f);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        canvas.drawBitmap(bitmap, imageMatrix, null);
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, window.top, dim);
        canvas.drawRect(imageRect.left, window.bottom, imageRect.right, imageRect.bottom, dim);
        canvas.drawRect(imageRect.left, window.top, window.left, window.bottom, dim);
        canvas.drawRect(window.right, window.top, imageRect.right, window.bottom, dim);
        if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && dragMode != 0)) {
            for (int i = 1; i < 3; i++) {
                float x = window.left + window.width() * i / 3f, y = window.top + window.height() * i / 3f;
                canvas.drawLine(x, window.top, x, window.bottom, guide);
                canvas.drawLine(window.left, y, window.right, y, guide);
            }
        }
        canvas.drawRect(window, border);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX(), y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float slop = 48f * getResources().getDisplayMetrics().density / 2f;
                dragMode = 0;
                float[][] corners = {{window.left, window.top}, {window.right, window.top}, {window.left, window.bottom}, {window.right, window.bottom}};
                for (int i = 0; i < 4; i++) {
                    if (Math.abs(x - corners[i][0]) < slop && Math.abs(y - corners[i][1]) < slop) dragMode = 2 + i;
                }
                if (dragMode == 0 && window.contains(x, y)) dragMode = 1;
                lastX = x;
                lastY = y;
                invalidate();
                return dragMode != 0;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == 1) {
                    float dx = Math.max(imageRect.left - window.left, Math.min(imageRect.right - window.right, x - lastX));
                    float dy = Math.max(imageRect.top - window.top, Math.min(imageRect.bottom - window.bottom, y - lastY));
                    window.offset(dx, dy);
                } else if (dragMode >= 2) {
                    resizeCorner(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = 0;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /**
     * Only the four corners resize the window here, and the middle moves it; the library's crop
     * window can also be dragged by its left, top, right and bottom edges.
     */
    private void resizeCorner(float x, float y) {
        boolean left = dragMode == 2 || dragMode == 4, top = dragMode == 2 || dragMode == 3;
        float ax = left ? window.right : window.left, ay = top ? window.bottom : window.top; // fixed corner
        x = Math.max(imageRect.left, Math.min(imageRect.right, x));
        y = Math.max(imageRect.top, Math.min(imageRect.bottom, y));
        float w = Math.max(MIN_SIDE, Math.abs(x - ax)), h = Math.max(MIN_SIDE, Math.abs(y - ay));
        if (fixedAspect) {
            float ratio = (float) aspectX / aspectY;
            if (w / h > ratio) w = h * ratio; else h = w / ratio;
        }
        float l = left ? ax - w : ax, t = top ? ay - h : ay;
        if (l < imageRect.left || t < imageRect.top || l + w > imageRect.right || t + h > imageRect.bottom) return;
        window.set(l, t, l + w, t + h);
    }
}
