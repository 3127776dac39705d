package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.LayoutSprite;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter.BlendOption;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the camera controllers and the editor panels. It owns the bottom menu: the top strip in
 * menuLayout (tap = onMenuSelected), and in operationsLayout the sub menus: a thumbnail strip of
 * currentItems (tap = onItemSelected), a text option list (tap = applyParameter), a slider
 * (onSliderChanged), a colour picker (onColorChanged) and a text input (onTextChanged).
 * menuType tells which sub menu is open, 0 = top level. The subclasses call the services and
 * override the hooks under several names each; the extra names hand on to the one member.
 */
public class CameraMenuBase {
    protected Activity activity;
    protected int menuType;
    protected List currentItems;
    protected int selectedIndex = -1;
    protected String[] menuTitles;
    /** Options of the text list opened by showOptions, in menu order. */
    protected ArrayAdapter<String> itemList;

    protected boolean blendMode;
    protected boolean halfBlend;
    protected boolean busy;
    protected boolean shapeMode;
    protected boolean overlayEnabled;
    protected boolean blendEnabled;
    protected boolean effectsFirst;

    protected ViewGroup menuLayout;
    protected ViewGroup centerLayout;
    protected ViewGroup operationsLayout;
    /** The strip built last: one child per item. */
    protected LinearLayout container;
    protected HorizontalScrollView scrollView;
    /** A custom panel a subclass put into operationsLayout; removed with the menu. */
    protected View rangeView;
    protected LinearLayout.LayoutParams layoutParams;
    /** Label of the open sub menu. */
    protected TextView textView;
    protected Drawable backgroundDrawable;
    protected int itemWidth = 8;
    protected int itemHeight = 4;
    /** The list behind the top strip. */
    protected List cachedItems;

    private View pickerView;

    public CameraMenuBase(Activity activity) {
        this.activity = activity;
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        backgroundDrawable = new ColorDrawable(0xC0000000);
    }

    // ---- hooks -------------------------------------------------------------------------------
    // Subclasses override these under several names; each name hands on to the next, so any of
    // them receives the event.

    /** Colour resource of the menu bars. */
    protected int getBarColor() {
        return getActionBarColor();
    }

    protected int getActionBarColor() {
        return R.color.Col_top;
    }

    /** An item of the sub menu strip (currentItems) was tapped. */
    protected void onItemSelected(int position) {
        selectItem(position);
    }

    protected void selectItem(int position) {
        onColorPicked(position);
    }

    protected void onColorPicked(int position) {
    }

    /** An item of the top strip was tapped. */
    protected void onMenuSelected(int position) {
        onItemClick(position);
    }

    protected void onItemClick(int position) {
        onMenuItemSelected(position);
    }

    protected void onMenuItemSelected(int position) {
    }

    /** An entry of the text option list was tapped. */
    protected void applyParameter(int position) {
        applySetting(position);
    }

    protected void applySetting(int position) {
    }

    /** The slider moved; value 0..1. */
    protected void onSliderChanged(float value) {
        setSplit(value);
    }

    protected void setSplit(float value) {
        onSizeChanged(value);
    }

    protected void onSizeChanged(float value) {
        onBorderWidthChanged(value);
    }

    protected void onBorderWidthChanged(float value) {
    }

    /** A colour was picked (ARGB). */
    protected void onColorChanged(int color) {
        applyBackgroundColor(color);
    }

    protected void applyBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    protected void setBackgroundColor(int color) {
    }

    /** Text entered in the text input. */
    protected void onTextChanged(String text) {
        setText(text);
    }

    protected void setText(String text) {
    }

    protected void setHalfBlend(boolean half) {
        halfBlend = half;
    }

    /** Extra view shown above the strip of the sub menu menuType; none by default. */
    protected View createView(View parent) {
        return null;
    }

    // ---- services ----------------------------------------------------------------------------

    /**
     * Animates an open sub menu out, closes it, then runs the listener. With nothing open the
     * listener runs at once.
     */
    protected void animateMenu(final AnimatorListenerAdapter listener) {
        if (operationsLayout == null || operationsLayout.getChildCount() == 0) {
            dismissMenu();
            if (listener != null) listener.onAnimationEnd(null);
            return;
        }
        ObjectAnimator out = ObjectAnimator.ofFloat(operationsLayout, "alpha", 1f, 0f);
        out.setDuration(150);
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dismissMenu();
                operationsLayout.setAlpha(1f);
                if (listener != null) listener.onAnimationEnd(animation);
            }
        });
        out.start();
    }

    /** Shows currentItems as a thumbnail strip for menu type; selectedIndex is highlighted. */
    protected void openMenu(int type) {
        menuType = type;
        if (operationsLayout == null) return;
        operationsLayout.removeAllViews();
        textView = new TextView(activity);
        textView.setTextColor(Color.WHITE);
        View extra = createView(operationsLayout);
        if (extra != null) operationsLayout.addView(extra, layoutParams);
        operationsLayout.addView(buildStrip(currentItems, false));
        refreshMenu(true);
    }

    /** openMenu with a switch in front that sets the half blend (effect on one half only). */
    protected void openMenuAnimated(int type) {
        openMenu(type);
        if (operationsLayout == null) return;
        CheckBox half = new CheckBox(activity);
        half.setText(R.string.capture_half_blend);
        half.setTextColor(Color.WHITE);
        half.setChecked(halfBlend);
        half.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean checked) {
                setHalfBlend(checked);
            }
        });
        operationsLayout.addView(half, 0);
    }

    /** A text list of options; current is marked. Tap = applyParameter(position). */
    protected void showOptions(List<String> options, String current, String title) {
        itemList = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, options);
        if (operationsLayout == null) return;
        operationsLayout.removeAllViews();
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundDrawable(backgroundDrawable);
        textView = new TextView(activity);
        textView.setTextColor(Color.LTGRAY);
        textView.setText(title);
        list.addView(textView);
        for (int i = 0; i < options.size(); i++) {
            final int position = i;
            TextView option = new TextView(activity);
            String name = options.get(i);
            boolean marked = name != null && name.equals(current);
            option.setText(marked ? "\u2713 " + name : name);
            option.setSelected(marked);
            option.setTextColor(marked ? Color.YELLOW : Color.WHITE);
            option.setPadding(24, 12, 24, 12);
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyParameter(position);
                }
            });
            list.addView(option);
        }
        operationsLayout.addView(list, layoutParams);
    }

    /** The menuTitles as a text list for menu type; selectedIndex is marked. */
    protected void openTypeMenu(int type) {
        menuType = type;
        String current = menuTitles != null && selectedIndex >= 0 && selectedIndex < menuTitles.length ? menuTitles[selectedIndex] : null;
        showOptions(Arrays.asList(menuTitles), current, "");
    }

    /**
     * A slider for menu type over 0..1 starting at values[0]; labels from arrayRes. Moving it
     * calls onSliderChanged.
     */
    protected void showSlider(int type, int arrayRes, float[] values) {
        menuType = type;
        if (operationsLayout == null) return;
        operationsLayout.removeAllViews();
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundDrawable(backgroundDrawable);
        textView = new TextView(activity);
        textView.setTextColor(Color.WHITE);
        try {
            textView.setText(android.text.TextUtils.join("   ", activity.getResources().getStringArray(arrayRes)));
        } catch (Exception e) {
            // no labels
        }
        panel.addView(textView);
        SeekBar bar = new SeekBar(activity);
        bar.setMax(100);
        bar.setProgress(Math.round((values != null && values.length > 0 ? values[0] : 0f) * 100));
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                onSliderChanged(progress / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        panel.addView(bar, layoutParams);
        operationsLayout.addView(panel, layoutParams);
    }

    protected void openColorPicker(int initial) {
        openColorPicker(initial, false);
    }

    /** A row of colour swatches (plus transparent withAlpha); tap = onColorChanged(colour). */
    protected void openColorPicker(int initial, boolean withAlpha) {
        if (operationsLayout == null) return;
        operationsLayout.removeAllViews();
        int[] palette = activity.getResources().getIntArray(R.array.capture_picker_colors);
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int count = palette.length + (withAlpha ? 1 : 0);
        for (int i = 0; i < count; i++) {
            final int color = i < palette.length ? palette[i] : Color.TRANSPARENT;
            View swatch = new View(activity);
            swatch.setBackgroundColor(color == Color.TRANSPARENT ? Color.DKGRAY : color);
            // The saved colour may carry no alpha (0xRRGGBB), so only RGB is compared.
            swatch.setSelected((color & 0xFFFFFF) == (initial & 0xFFFFFF) && color != Color.TRANSPARENT);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onColorChanged(color);
                }
            });
            row.addView(swatch, new LinearLayout.LayoutParams(0, 96, 1f));
        }
        pickerView = row;
        operationsLayout.addView(row, layoutParams);
    }

    protected void setPickerVisible(boolean visible) {
        if (pickerView != null) pickerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** A text field with an OK button; OK hands the text to onTextChanged and closes. */
    protected void openTextEditor(String initial) {
        if (operationsLayout == null) return;
        operationsLayout.removeAllViews();
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        final EditText input = new EditText(activity);
        input.setText(initial);
        input.setTextColor(Color.WHITE);
        Button ok = new Button(activity);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissMenu();
                onTextChanged(input.getText().toString());
            }
        });
        row.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        row.addView(ok);
        operationsLayout.addView(row, layoutParams);
    }

    public boolean closeMenu() {
        return dismissMenu();
    }

    /** Closes the open sub menu; true when one was open. menuType is kept. */
    public boolean dismissMenu() {
        if (operationsLayout == null) return false;
        boolean open = operationsLayout.getChildCount() > 0;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Called from the GL thread (onStart/onStop): the views change on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissMenu();
                }
            });
            return open;
        }
        operationsLayout.removeAllViews();
        rangeView = null;
        pickerView = null;
        return open;
    }

    /** Back to the top level: sub menus closed, menuType 0. */
    public void resetMenu() {
        dismissMenu();
        menuType = 0;
    }

    /** Rebuilds the top strip in menuLayout from currentItems. */
    protected void refreshItems() {
        cachedItems = currentItems;
        if (menuLayout == null) return;
        menuLayout.removeAllViews();
        menuLayout.setBackgroundColor(activity.getResources().getColor(getBarColor()));
        menuLayout.addView(buildStrip(currentItems, true));
    }

    /** Highlights selectedIndex in the strip built last; scroll brings it into view. */
    protected void refreshMenu(boolean scroll) {
        highlightSelected(scroll);
    }

    protected void highlightSelected(boolean scroll) {
        if (container == null) return;
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setSelected(i == selectedIndex);
            container.getChildAt(i).setBackgroundColor(i == selectedIndex ? 0x80FFFFFF : Color.TRANSPARENT);
        }
        View v = container.getChildAt(selectedIndex);
        if (scroll && v != null && scrollView != null) scrollView.scrollTo(v.getLeft(), 0);
    }

    /** Before a capture: no menu over the preview. */
    protected void clearOverlay() {
        dismissMenu();
    }

    protected void hideProgress() {
        View progress = activity.findViewById(R.id.process_tv);
        if (progress != null) progress.setVisibility(View.GONE);
    }

    /** Ends a running capture: the next one may start. Called from the GL thread too, so the view work is posted. */
    protected void stopCapture() {
        busy = false;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgress();
            }
        });
    }

    protected void showHint(String hint) {
        Toast.makeText(activity, hint, Toast.LENGTH_SHORT).show();
    }

    // ---- other names the subclasses use for the services above ------------------------------

    protected void animateOut(AnimatorListenerAdapter listener) { animateMenu(listener); }
    protected void animate(AnimatorListenerAdapter listener) { animateMenu(listener); }
    protected void startAnimation(AnimatorListenerAdapter listener) { animateMenu(listener); }
    protected void runAnimation(AnimatorListenerAdapter listener) { animateMenu(listener); }
    protected void runAfterAnimation(AnimatorListenerAdapter listener) { animateMenu(listener); }
    protected void switchToMenu(int type) { openMenu(type); }
    protected void switchMenu(int type) { openMenu(type); }
    protected void enterMode(int type) { openMenu(type); }
    protected void showItems(int type) { openMenu(type); }
    protected void showMenuItems(int type) { openMenu(type); }
    protected void openEffectMenu(int type) { openMenu(type); }
    protected void setState(int type) { openTypeMenu(type); }
    protected void openAdjuster(int type, int arrayRes, float[] values) { showSlider(type, arrayRes, values); }
    protected void setColor(int initial) { openColorPicker(initial); }
    protected void applyColor(int initial) { openColorPicker(initial); }
    protected void commitText(String initial) { openTextEditor(initial); }
    protected void hideMenu() { closeMenu(); }
    protected void setMenuVisible(boolean visible) { if (!visible) closeMenu(); }
    public boolean dismissMenuIfOpen() { return dismissMenu(); }
    protected boolean clearSelected(LayoutSprite sprite, int type) { return dismissMenu(); }
    protected void refreshMenu() { refreshItems(); }
    protected void rebuildView() { refreshItems(); }
    protected void updateMenu(boolean scroll) { refreshMenu(scroll); }
    protected void updateOptions(boolean scroll) { refreshMenu(scroll); }
    public void resetState() { resetMenu(); }
    protected void prepareMenu() { resetMenu(); }
    protected void deselect() { resetMenu(); }
    protected void prepareEffect() { resetMenu(); }
    protected void setupMenu() { resetMenu(); }
    protected void releaseMenu() { resetMenu(); }
    protected void selectSubMenu(int position) { onMenuSelected(position); }

    private View buildStrip(List items, final boolean topLevel) {
        scrollView = new HorizontalScrollView(activity);
        container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.HORIZONTAL);
        scrollView.addView(container);
        if (items == null) return scrollView;
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            Object item = items.get(i);
            LinearLayout cell = new LinearLayout(activity);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setPadding(itemWidth, itemHeight, itemWidth, itemHeight);
            if (item instanceof BlendOption) {
                BlendOption option = (BlendOption) item;
                ImageView thumb = new ImageView(activity);
                Bitmap bitmap = loadThumb(option);
                if (bitmap != null) thumb.setImageBitmap(bitmap);
                cell.addView(thumb, new LinearLayout.LayoutParams(128, 128));
                TextView title = new TextView(activity);
                title.setTextColor(Color.WHITE);
                title.setText(option.getTitle());
                cell.addView(title);
            }
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (topLevel) onMenuSelected(position);
                    else onItemSelected(position);
                }
            });
            container.addView(cell);
        }
        return scrollView;
    }

    private Bitmap loadThumb(BlendOption option) {
        try {
            Bitmap bitmap = option.getThumbnail();
            if (bitmap != null || option.getThumbPath() == null) return bitmap;
            InputStream in = activity.getAssets().open(option.getThumbPath());
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
