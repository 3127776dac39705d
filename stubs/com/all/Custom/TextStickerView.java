// Stand-in for the unserved com.all.Custom widget library: a framed, editable text box to move, pinch-scale and twist, with a close button.
package com.all.Custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TextStickerView extends FrameLayout {

    public interface OnCloseListener {
        void close();
    }

    public EditText textField;
    private final TextView closeButton;
    private final GradientDrawable frame = new GradientDrawable();
    private final GradientDrawable handle = new GradientDrawable();
    private OnCloseListener closeListener;
    private float lastRawX, lastRawY, downRawX, downRawY, lastSpan, lastAngle;
    private boolean dragging;
    private final int touchSlop;

    public TextStickerView(Context context) {
        this(context, null);
    }

    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        int pad = dp(12);
        textField = new StrokeEditText(context);
        textField.setBackground(null);
        textField.setHint("Type here");
        textField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        textField.setGravity(Gravity.CENTER);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.setMargins(pad, pad, pad, pad);
        addView(textField, textParams);
        closeButton = new TextView(context);
        closeButton.setText("\u2715");
        closeButton.setGravity(Gravity.CENTER);
        handle.setShape(GradientDrawable.OVAL);
        closeButton.setBackground(handle);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) parent.removeView(TextStickerView.this);
                if (closeListener != null) closeListener.close();
            }
        });
        addView(closeButton, new LayoutParams(dp(24), dp(24), Gravity.TOP | Gravity.END));
        frame.setColor(0);
        setFrameColors(0xFF0000FF, 0xFF00FFFF);
        select();
    }

    private int dp(int v) {
        return Math.round(v * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        // a new box is typed into at once: an empty one is dropped by its owner when deselected
        textField.requestFocus();
        textField.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) imm.showSoftInput(textField, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    public void setTextGrevity(int gravity) {
        textField.setGravity(gravity);
    }

    /** Underlines the text, or takes the underline away. */
    public void setDecoration(boolean underline) {
        int flags = textField.getPaintFlags();
        textField.setPaintFlags(underline ? flags | Paint.UNDERLINE_TEXT_FLAG : flags & ~Paint.UNDERLINE_TEXT_FLAG);
    }

    public void setTypefaceStyle(Typeface typeface, int style) {
        textField.setTypeface(typeface, style);
    }

    public void setFont(Typeface typeface) {
        textField.setTypeface(typeface);
    }

    /** An outline of the given width round each letter; width 0 takes it away. */
    public void setStroke(float width, int color) {
        ((StrokeEditText) textField).setStroke(width, color);
    }

    public void setShadow(float radius, float dx, float dy, int color) {
        textField.setShadowLayer(radius, dx, dy, color);
    }

    public void setTextColor(int color) {
        textField.setTextColor(color);
    }

    /** frameColor outlines the box while it is selected; handleColor fills the close button. */
    public void setFrameColors(int frameColor, int handleColor) {
        frame.setStroke(dp(2), frameColor);
        handle.setColor(handleColor);
        invalidate();
    }

    public void settextalpha(float alpha) {
        textField.setAlpha(alpha);
    }

    public void setoncloselistner(OnCloseListener listener) {
        closeListener = listener;
    }

    /** Hides the frame, close button and cursor, so a flattened capture shows the text alone. */
    public void deselect() {
        setBackground(null);
        closeButton.setVisibility(GONE);
        textField.setCursorVisible(false);
        textField.clearFocus();
    }

    private void select() {
        setBackground(frame);
        closeButton.setVisibility(VISIBLE);
        textField.setCursorVisible(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = lastRawX = e.getRawX();
                downRawY = lastRawY = e.getRawY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_POINTER_DOWN:
                startPinch(e);
                dragging = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(e.getRawX() - downRawX, e.getRawY() - downRawY) > touchSlop) dragging = true;
                return dragging;
            case MotionEvent.ACTION_UP:
                tapped();
                return false;
            default:
                return false;
        }
    }

    /** A tap selects: the owner's click listener runs, then the frame shows again. */
    private void tapped() {
        if (!dragging) performClick();
        select();
    }

    private void startPinch(MotionEvent e) {
        if (e.getPointerCount() < 2) return;
        lastSpan = (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
        lastAngle = (float) Math.toDegrees(Math.atan2(e.getY(0) - e.getY(1), e.getX(0) - e.getX(1)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = lastRawX = e.getRawX();
                downRawY = lastRawY = e.getRawY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                startPinch(e);
                dragging = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (e.getPointerCount() >= 2) {
                    float span = (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
                    float angle = (float) Math.toDegrees(Math.atan2(e.getY(0) - e.getY(1), e.getX(0) - e.getX(1)));
                    if (lastSpan > 10f && span > 10f) {
                        setScaleX(getScaleX() * span / lastSpan);
                        setScaleY(getScaleY() * span / lastSpan);
                    }
                    setRotation(getRotation() + angle - lastAngle);
                    lastSpan = span;
                    lastAngle = angle;
                } else {
                    setTranslationX(getTranslationX() + e.getRawX() - lastRawX);
                    setTranslationY(getTranslationY() + e.getRawY() - lastRawY);
                }
                lastRawX = e.getRawX();
                lastRawY = e.getRawY();
                if (Math.hypot(e.getRawX() - downRawX, e.getRawY() - downRawY) > touchSlop) dragging = true;
                return true;
            case MotionEvent.ACTION_UP:
                tapped();
                return true;
            default:
                return true;
        }
    }

    /** EditText that can outline its letters: the text is drawn once as a stroke, then filled. */
    static class StrokeEditText extends EditText {
        private float strokeWidth;
        private int strokeColor;
        private boolean frozen;

        StrokeEditText(Context context) {
            super(context);
        }

        void setStroke(float width, int color) {
            strokeWidth = width;
            strokeColor = color;
            invalidate();
        }

        @Override
        public void invalidate() {
            if (!frozen) super.invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (strokeWidth > 0) {
                int fill = getCurrentTextColor();
                frozen = true;
                setTextColor(strokeColor);
                getPaint().setStyle(Paint.Style.STROKE);
                getPaint().setStrokeWidth(strokeWidth);
                super.onDraw(canvas);
                getPaint().setStyle(Paint.Style.FILL);
                setTextColor(fill);
                frozen = false;
            }
            super.onDraw(canvas);
        }
    }
}
