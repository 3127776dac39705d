package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.effect.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button whose left drawable and text are drawn together in the middle of the button, instead
 * of the drawable sitting at the left edge.
 */
public class CenterDrawableButton extends AppCompatButton {

    /** Inflated from the chooser layout. */
    public CenterDrawableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            // Laid out from the left, then the whole drawable + text block is shifted to the middle.
            setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            float body = getPaint().measureText(getText().toString()) + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            canvas.save();
            canvas.translate(Math.max(0f, (getWidth() - getPaddingLeft() - getPaddingRight() - body) / 2f), 0f);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
