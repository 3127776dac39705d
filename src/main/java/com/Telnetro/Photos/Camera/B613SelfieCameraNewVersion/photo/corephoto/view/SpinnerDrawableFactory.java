/*
 * Builder turns the display density into the stroke width and hands it, with the colours, to
 * SpinnerDrawable. Once start() is called, the drawable posts itself as a callback about every 16
 * ms. Each run() invalidates it, so draw() works out the arc again from the time since start.
 * Every 1000 ms turn moves to the next colour. stop() clears the flag and removes the pending
 * callback, which ends the chain.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Indeterminate spinner for GoogleProgressBar: a rotating arc that changes colour on every turn,
 * cycling through the given colours. No colours gives no drawable (null).
 */
public class SpinnerDrawableFactory {

    public static class Builder {
        private final float strokeWidth;
        private int[] colors;

        public Builder(Context context) {
            // The stroke is 4 density-independent pixels, so a density of 2 gives 8 px.
            strokeWidth = 4 * context.getResources().getDisplayMetrics().density;
        }

        public Builder setColors(int[] colors) {
            this.colors = colors;
            return this;
        }

        public Drawable build() {
            // draw() picks a colour by taking the turn modulo colors.length, so a zero-length
            // array could not be drawn.
            if (colors == null || colors.length == 0) return null;
            return new SpinnerDrawable(colors, strokeWidth);
        }
    }

    static class SpinnerDrawable extends Drawable implements Animatable, Runnable {
        private static final long TURN_MS = 1000;
        private final int[] colors;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF bounds = new RectF();
        private long startTime;
        private boolean running;

        SpinnerDrawable(int[] colors, float strokeWidth) {
            this.colors = colors;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(strokeWidth);
        }

        @Override
        public void draw(Canvas canvas) {
            // When stopped, elapsed is 0, so the arc stays in its first pose: first colour,
            // starting at the top, with a 30-degree sweep.
            long elapsed = running ? SystemClock.uptimeMillis() - startTime : 0;
            int turn = (int) (elapsed / TURN_MS);
            // Example with 3 colours at 2250 ms: turn 2 gives colors[2], and fraction 0.25 gives a
            // start angle of 0 and a sweep of 30 + 240·sin(π/4), about 200 degrees.
            float fraction = (elapsed % TURN_MS) / (float) TURN_MS;
            paint.setColor(colors[turn % colors.length]);
            // Insetting by half the stroke keeps the whole stroke inside the drawable's bounds.
            float inset = paint.getStrokeWidth() / 2;
            bounds.set(getBounds());
            bounds.inset(inset, inset);
            canvas.drawArc(bounds, 360 * fraction - 90, 30 + 240 * (float) Math.sin(Math.PI * fraction), false, paint);
        }

        @Override
        public void start() {
            // Without this guard, a second start() would restart the clock and post a second
            // callback chain.
            if (running) return;
            running = true;
            startTime = SystemClock.uptimeMillis();
            scheduleSelf(this, SystemClock.uptimeMillis() + 16);
        }

        @Override
        public void stop() {
            running = false;
            unscheduleSelf(this);
        }

        @Override
        public boolean isRunning() {
            return running;
        }

        @Override
        public void run() {
            invalidateSelf();
            // The next frame is posted only while running.
            if (running) scheduleSelf(this, SystemClock.uptimeMillis() + 16);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // The arc covers only part of the bounds, so the rest stays see-through.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
