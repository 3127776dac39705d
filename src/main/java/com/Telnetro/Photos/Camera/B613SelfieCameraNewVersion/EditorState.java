package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.blendereffect.BlenderMainActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.blendereffect.OverlayMainActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.classes.CollageView;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.classes.EditLayout;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.classes.EditorFrameLayout;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.classes.OpacityStickerView;

/**
 * The editors' shared state. It is static so that it outlives a host activity: the collage editor
 * (MainActivity), the blender and overlay editors, and the style, sticker and text panels they host
 * all read and write the same fields.
 */
public class EditorState {
    public static final int MAX_CELLS = 9;

    // hosts
    public static Activity activity;
    public static MainActivity mainActivity;
    public static BlenderMainActivity blenderActivity;
    public static OverlayMainActivity overlayActivity;
    public static Fragment currentFragment;
    public static int screenWidth, screenHeight;

    // the collage being edited (MainActivity, style panel)
    public static CollageView collageView;
    public static int shapeId;
    public static int collageSize, collageWidth, collageHeight;
    public static int selectedRatioIndex;
    public static float lineThickness = 0.02f, cornerRadius, shadowSize;
    /** Negative ids mean none is chosen. */
    public static int backgroundColorId = 0, backgroundImageId = -1, borderId = -1;
    public static Bitmap[] bitmaps = new Bitmap[MAX_CELLS];
    public static Uri[] imageUris = new Uri[MAX_CELLS];
    public static Bitmap addImageBitmap;

    // where stickers and confirmed texts go, and the text being edited
    public static RelativeLayout canvasLayout;
    public static OpacityStickerView selectedTextView;
    public static boolean isKeyboardHidden = true;
    public static boolean skipKeyboard;

    // the blender editor
    public static EditorFrameLayout editorFrame;
    public static int frameSize, maxFrameSize, currentFrameSize;
    // the overlay editor
    public static EditLayout editLayout;
    public static int viewSize, initialViewSize, currentViewSize;

    public static final int[] colors = {
            0xFFFFFFFF, 0xFFC0C0C0, 0xFF808080, 0xFF404040, 0xFF000000,
            0xFFFF0000, 0xFFFF6600, 0xFFFFCC00, 0xFFFFFF00, 0xFF99FF00,
            0xFF00CC00, 0xFF00FF99, 0xFF00FFFF, 0xFF0099FF, 0xFF0000FF,
            0xFF6600FF, 0xFFCC00FF, 0xFFFF00CC, 0xFFFF6699, 0xFF993300};
    /** Index 0 is the default typeface; the others are files in assets/fonts. */
    public static final String[] fontFiles = {"", "Sofia-Regular.ttf", "CantataOne-Regular.ttf", "constan.ttf"};
    public static final String[] fontNames = {"Default", "Sofia", "Cantata", "Constan"};
    /** Ratio buttons 1:1, 3:2, 2:3, 4:3, 3:4, 2:1, 1:2. */
    public static final int[] ratioIcons = {R.drawable.ratio_1_1, R.drawable.ratio_3_2, R.drawable.ratio_2_3,
            R.drawable.ratio_4_3, R.drawable.ratio_3_4, R.drawable.ratio_2_1, R.drawable.ratio_1_2};
    public static final int[] patternIcons = {R.drawable.pattern_0, R.drawable.pattern_1, R.drawable.pattern_2,
            R.drawable.pattern_3, R.drawable.pattern_4, R.drawable.pattern_5};

    /** Deselects every sticker and text on the canvas, so no handles show (before a panel opens or a save). */
    public static void reset() {
        if (canvasLayout == null) return;
        for (int i = 0; i < canvasLayout.getChildCount(); i++) {
            View v = canvasLayout.getChildAt(i);
            if (v instanceof OpacityStickerView) ((OpacityStickerView) v).setActive(false);
        }
    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** A round swatch of colors[index], used as a seek bar thumb. */
    public static Drawable createColorThumb(Resources res, int index) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(colors[index]);
        d.setStroke(Math.max(1, (int) res.getDisplayMetrics().density * 2), 0xFF333333);
        int size = (int) (24 * res.getDisplayMetrics().density);
        d.setSize(size, size);
        return d;
    }

    public static void setKeyboardVisible(Activity activity, EditText editText, boolean visible) {
        if (activity == null || editText == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (visible) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        isKeyboardHidden = !visible;
    }
}
