package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.blendereffect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * A view on the editor canvas that can show controls (a frame with corner handles) around its
 * content. The editors hide the controls once the user confirms with Ok.
 */
public class ControlsView extends View {
    private boolean controlsVisible = true;
    private final Paint controlsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ControlsView(Context context) {
        super(context);
        controlsPaint.setColor(Color.WHITE);
        controlsPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setControlsVisibility(boolean visible) {
        controlsVisible = visible;
        invalidate();
    }

    public boolean isControlsVisible() {
        return controlsVisible;
    }

    /** Draws the frame and a handle at each corner of bounds, when the controls are visible. */
    protected void drawControls(Canvas canvas, RectF bounds) {
        if (!controlsVisible) {
            return;
        }
        controlsPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(bounds, controlsPaint);
        controlsPaint.setStyle(Paint.Style.FILL);
        float r = 5 * getResources().getDisplayMetrics().density;
        canvas.drawCircle(bounds.left, bounds.top, r, controlsPaint);
        canvas.drawCircle(bounds.right, bounds.top, r, controlsPaint);
        canvas.drawCircle(bounds.left, bounds.bottom, r, controlsPaint);
        canvas.drawCircle(bounds.right, bounds.bottom, r, controlsPaint);
    }
}
