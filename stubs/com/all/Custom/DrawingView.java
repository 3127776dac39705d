// Stand-in for the unserved com.all.Custom widget library: finger painting (line, dash, emboss, blur, eraser) over the view's background.
package com.all.Custom;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DrawingView extends View {
    private final List<Path> paths = new ArrayList<>();
    private final List<Paint> paints = new ArrayList<>();
    private Path current;
    private float brushSize = 10f;
    private int color = 0xFFFFFFFF;
    private boolean blur, emboss, dash, erase;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // the eraser clears strokes in a layer of their own, so hardware layers are not needed
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setblurfilter(boolean on) {
        blur = on;
    }

    public void setembossfilter(boolean on) {
        emboss = on;
    }

    public void setdashfilter(boolean on) {
        dash = on;
    }

    /** The eraser takes away strokes only; the background stays. */
    public void setErase(boolean on) {
        erase = on;
    }

    public boolean isErasing() {
        return erase;
    }

    public void setBrushSize(float size) {
        brushSize = size;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /** A new background is a new picture: the strokes made over the old one go. */
    @Override
    @SuppressWarnings("deprecation")
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        if (paths != null) {
            paths.clear();
            paints.clear();
            current = null;
        }
    }

    /** The paint of a new stroke, from the brush settings of this moment. */
    private Paint strokePaint() {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeJoin(Paint.Join.ROUND);
        p.setStrokeCap(Paint.Cap.ROUND);
        p.setStrokeWidth(brushSize);
        p.setColor(color);
        if (erase) {
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            return p;
        }
        if (blur) p.setMaskFilter(new BlurMaskFilter(Math.max(1f, brushSize / 2f), BlurMaskFilter.Blur.NORMAL));
        if (emboss) p.setMaskFilter(new EmbossMaskFilter(new float[]{1, 1, 1}, 0.4f, 6f, 3.5f));
        if (dash) p.setPathEffect(new DashPathEffect(new float[]{brushSize * 2, brushSize * 2}, 0));
        return p;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        for (int i = 0; i < paths.size(); i++) canvas.drawPath(paths.get(i), paints.get(i));
        canvas.restoreToCount(layer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX(), y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Path();
                current.moveTo(x, y);
                current.lineTo(x + 0.1f, y);
                paths.add(current);
                paints.add(strokePaint());
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) current.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                current = null;
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }
}
