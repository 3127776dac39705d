/*
 * A canvas item that draws either an image loaded asynchronously through Universal Image Loader or
 * a single line of text with its own font, colour, shadow and background bitmap. onMeasure sizes
 * the view from the text or the image, and onLayout keeps it centred in its parent until the first
 * drag. Touch handling makes it the one framed item among its sibling stickers, moves it by
 * translation and pinch-scales it through a ScaleGestureDetector. Font files, screen width and a
 * reset hook come from the static EditorState.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.EditorState;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.InputStream;

/**
 * A sticker (an image loaded from a path or URL) or a text item on the editor canvas. It can be
 * dragged and pinched when it responds to touch; a tap makes it the active one (framed).
 * setAlpha is the opacity of the image, or of the background for a text; the text has its own
 * alpha, colour, font, shadow and background (assets images/ground/ground_i.png).
 */
public class OpacityStickerView extends View {
    /**
     * This is in dp; init multiplies it by the display density to get the paint's pixel size.
     */
    private static final float TEXT_SIZE_DP = 32;

    private final boolean isText;
    /**
     * Image stickers always hold -1 here; text items keep the value passed to their constructor.
     */
    private final int type;
    private Bitmap bitmap;
    private String text = "";
    private float opacity = 1f;
    private float textAlpha = 1f;
    private int textColor = Color.WHITE;
    private int shadowColor = Color.BLACK;
    private float shadowSize;
    private float shadowAlpha = 1f;
    private int fontNum;
    /**
     * A negative value means no background bitmap; this matches the check in setTextBackground.
     */
    private int textBackground = -1;
    private Bitmap backgroundBitmap;
    private boolean active;
    private boolean respondsToTouch = true;
    /**
     * The first single-finger drag sets this, and from then on onLayout stops re-centring the
     * view.
     */
    private boolean placed;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    /**
     * These are raw screen coordinates. The view itself moves by translation, so view-relative
     * positions would shift under the finger during a drag.
     */
    private float lastX, lastY;

    /** A sticker showing the image at imagePath (a file path or a UIL URI such as http://...). */
    public OpacityStickerView(Context context, String imagePath) {
        super(context);
        isText = false;
        type = -1;
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        init();
        // A new sticker is the selected one.
        active = true;
        if (imagePath != null) {
            String uri = imagePath.startsWith("/") ? "file://" + imagePath : imagePath;
            // Own options: a sticker keeps its full shape (no view displayer applies to a bare load).
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
            // The load runs asynchronously. Until it completes, onMeasure gives an empty square of
            // twice the padding. The callback stores the bitmap, then asks for layout (the size
            // depends on the bitmap) and a redraw.
            ImageLoader.getInstance().loadImage(uri, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    bitmap = loadedImage;
                    requestLayout();
                    invalidate();
                }
            });
        }
    }

    /** A text item; type 0 is the text panel's main (preview) text. */
    public OpacityStickerView(Context context, String text, int type) {
        super(context);
        isText = true;
        this.type = type;
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        init();
        setText(text);
    }

    private void init() {
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(0xFF00BCD4);
        // The frame is a dashed 2dp stroke; the dash and gap lengths of 12 and 8 are in pixels.
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        framePaint.setPathEffect(new DashPathEffect(new float[]{12, 8}, 0));
        paint.setTextSize(TEXT_SIZE_DP * getResources().getDisplayMetrics().density);
        // fontNum is still 0 at this point, so a new item starts with the default bold typeface.
        applyFont();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    // ---- common ----

    @Override
    public void setAlpha(float alpha) {
        // This overrides View.setAlpha without changing the view's own alpha. The value is only
        // applied in onDraw, to the image or to a text's background, so the text and the frame
        // keep their own alpha.
        opacity = alpha;
        invalidate();
    }

    public float getOpacity() {
        return opacity;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
        invalidate();
    }

    public void setRespondsToTouch(boolean response) {
        respondsToTouch = response;
    }

    // ---- text ----

    public void setText(String text) {
        // A null text is stored as "", so measuring and drawing never see null.
        this.text = text == null ? "" : text;
        requestLayout();
        invalidate();
    }

    public String getText() {
        return text;
    }

    public void setFont(int index) {
        fontNum = index;
        applyFont();
        requestLayout();
        invalidate();
    }

    public int getFontNum() {
        return fontNum;
    }

    private void applyFont() {
        Typeface tf = Typeface.DEFAULT_BOLD;
        // Index 0, any index out of range of EditorState.fontFiles and any asset that fails to
        // load all fall back to the default bold typeface.
        if (fontNum > 0 && fontNum < EditorState.fontFiles.length) {
            try {
                tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + EditorState.fontFiles[fontNum]);
            } catch (Exception e) {
                tf = Typeface.DEFAULT_BOLD;
            }
        }
        paint.setTypeface(tf);
    }

    public void setTextAlpha(float alpha) {
        textAlpha = alpha;
        invalidate();
    }

    public float getTextAlpha() {
        return textAlpha;
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public int getTextColor() {
        return textColor;
    }

    public void setShadowColor(int color) {
        shadowColor = color;
        invalidate();
    }

    public int getShadowColor() {
        return shadowColor;
    }

    /** -1..1: the shadow offset, to the upper left (negative) or lower right (positive). */
    public void setShadowSize(float size) {
        shadowSize = size;
        invalidate();
    }

    public float getShadowSize() {
        return shadowSize;
    }

    public void setShadowAlpha(float alpha) {
        shadowAlpha = alpha;
        invalidate();
    }

    public float getShadowAlpha() {
        return shadowAlpha;
    }

    /** 0..8 picks assets images/ground/ground_i.png; negative removes the background. */
    public void setTextBackground(int index) {
        textBackground = index;
        // The bitmap is cleared first, so a negative index or a failed load leaves no background.
        backgroundBitmap = null;
        if (index >= 0) {
            // For example, index 3 opens images/ground/ground_3.png. try-with-resources closes the
            // stream whether or not decoding succeeds.
            try (InputStream in = getContext().getAssets().open("images/ground/ground_" + index + ".png")) {
                backgroundBitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                backgroundBitmap = null;
            }
        }
        invalidate();
    }

    public int getTextBackground() {
        return textBackground;
    }

    // ---- layout and drawing ----

    private int pad() {
        // 8dp, so 16px at density 2. It pads the text on each side and sets the size of an image
        // sticker that has not loaded yet.
        return (int) (8 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w, h;
        if (isText) {
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Empty text is measured as a single space, so the item keeps a visible width. The
            // height spans the font's ascent to descent, plus padding.
            w = (int) Math.ceil(paint.measureText(text.length() > 0 ? text : " ")) + 2 * pad();
            h = (int) Math.ceil(fm.descent - fm.ascent) + 2 * pad();
        } else if (bitmap != null) {
            // The image is fitted into a square one third of the screen width (600px assumed when
            // the width is unknown) and is never enlarged. With a 1080px width, a 1200x800 image
            // becomes 360x240, while a 200x100 image stays 200x100.
            int max = Math.max(1, (EditorState.screenWidth > 0 ? EditorState.screenWidth : 600) / 3);
            float s = Math.min(1f, max / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
            w = Math.max(1, (int) (bitmap.getWidth() * s));
            h = Math.max(1, (int) (bitmap.getHeight() * s));
        } else {
            w = h = 2 * pad();
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Until the user drags it, each layout centres the item (as its text or image sizes it)
        // in its parent; a drag moves it by the translation, and it stays there.
        if (!placed && getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            if (parent.getWidth() > 0) {
                // The translation is taken relative to the laid-out position. For a 1000px parent,
                // a 200px view and left 0, the translation is 400, which centres the view.
                setTranslationX((parent.getWidth() - getWidth()) / 2f - left);
                setTranslationY((parent.getHeight() - getHeight()) / 2f - top);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        // The shared paint may still carry a shadow layer, which would otherwise fall on the
        // background bitmap too.
        paint.clearShadowLayer();
        if (isText) {
            if (backgroundBitmap != null) {
                paint.setAlpha((int) (255 * opacity));
                canvas.drawBitmap(backgroundBitmap, null, bounds, paint);
            }
            paint.setColor(textColor);
            // setColor replaces the paint's alpha, so the text alpha has to be set after it.
            paint.setAlpha((int) (255 * textAlpha));
            // The offset is 6dp per unit of shadowSize. At density 2, a size of -0.5 gives -6px,
            // which casts the shadow up and to the left; a size of 0 adds no shadow.
            float d = shadowSize * 6 * getResources().getDisplayMetrics().density;
            if (d != 0) {
                // This keeps the shadow colour's RGB and replaces its alpha byte. A shadowAlpha of
                // 0.5 gives 127.
                int sc = (shadowColor & 0x00FFFFFF) | ((int) (255 * shadowAlpha) << 24);
                paint.setShadowLayer(4, d, d, sc);
            }
            // ascent is negative, so the baseline sits one padding plus the ascent below the top,
            // and the glyph tops line up with the padding.
            canvas.drawText(text, pad(), pad() - paint.getFontMetrics().ascent, paint);
            paint.clearShadowLayer();
        } else if (bitmap != null) {
            paint.setAlpha((int) (255 * opacity));
            canvas.drawBitmap(bitmap, null, bounds, paint);
        }
        if (active) {
            // The frame is drawn last so it stays on top of the image or text.
            canvas.drawRect(bounds, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch pass on to views underneath.
        if (!respondsToTouch) {
            return false;
        }
        // Every event goes to the scale detector before the switch, so it sees both pointers of a
        // pinch.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                // Touching an inactive item calls EditorState.reset and clears the active flag on
                // every sticker sibling in the same parent, which leaves this item as the only
                // framed one.
                if (!active) {
                    EditorState.reset();
                    if (getParent() instanceof ViewGroup) {
                        ViewGroup parent = (ViewGroup) getParent();
                        for (int i = 0; i < parent.getChildCount(); i++) {
                            View v = parent.getChildAt(i);
                            if (v instanceof OpacityStickerView) ((OpacityStickerView) v).setActive(false);
                        }
                    }
                    setActive(true);
                }
                // Each touch-down raises the item above its siblings, so the item being handled
                // draws on top.
                bringToFront();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only single-finger moves outside a pinch drag the item. The last position is
                // updated anyway, so the item does not jump when a pinch ends.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    setTranslationX(getTranslationX() + event.getRawX() - lastX);
                    setTranslationY(getTranslationY() + event.getRawY() - lastY);
                    placed = true;
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                // Tap handling goes through performClick, so accessibility services see the click.
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Both axes share one factor based on scaleX, clamped to 0.2..6. At scale 5, a factor
            // of 1.5 gives 7.5, which is clamped to 6.
            float s = Math.max(0.2f, Math.min(6f, getScaleX() * detector.getScaleFactor()));
            setScaleX(s);
            setScaleY(s);
            return true;
        }
    }
}
