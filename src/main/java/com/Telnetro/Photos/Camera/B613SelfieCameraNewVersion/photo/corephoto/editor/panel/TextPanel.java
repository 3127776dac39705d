/*
 * Edits the selected text overlay: its menu removes it, sets its background or text color, picks a
 * font from the asset fonts folder, or resizes it through a slider. Color taps set backgroundMode
 * before opening the picker, and onColorChanged reads the flag to decide which color to change and
 * which preference key to save. Font changes are queued to the renderer's GL thread, while color,
 * size and text changes are made directly and followed by a render request.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.editor.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.EditorBaseGlView;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter.BlendOption;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.indexed.IndexedOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.item.MenuItem2;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.overlay.text.TextOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.BaseEditorActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.Preferences;

import java.util.ArrayList;
import java.util.List;

public class TextPanel extends OperationMenuPanel {

    /**
     * Font items, one per file in the fonts asset folder in listing order; the font menu shows
     * this list, and PREF_DEFAULT_FONT_INDEX stores a position in it.
     */
    private List fontList;
    /**
     * True after the background color tap and false after the text color tap; it keeps its value
     * until the next such tap.
     */
    private boolean backgroundMode;

    public TextPanel(BaseEditorActivity activity, EditorBaseGlView glview) {
        super(activity, glview);
        // enumerate fonts
        try {
            // The list is created inside the try, so a failed asset listing leaves it empty, and a
            // failure part way keeps the fonts added before it.
            fontList = new ArrayList();
            for (String fontFileName : activity.getAssets().list("fonts")) {
                // The font item type is the collage filter TextOverlay, not the
                // overlay.text.TextOverlay imported for the sprite.
                com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.text.TextOverlay font = new com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.text.TextOverlay(fontFileName, activity);
                fontList.add(font);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected List createMenuItems() {
        // Menu ids are 202 to 206; onItemClick switches on these, plus 201, which opens the text
        // editor.
        ArrayList list = new ArrayList();
        list.add(new MenuItem2(activity.getString(R.string.editor_action_remove),
                "thumbs/menus/text_remove.png", null, 202));
        list.add(new MenuItem2(activity.getString(R.string.editor_common_bg),
                "thumbs/menus/text_color.png", null, 203));
        list.add(new MenuItem2(activity.getString(R.string.editor_common_color),
                "thumbs/menus/text_color.png", null, 204));
        list.add(new MenuItem2(activity.getString(R.string.editor_text_font),
                "thumbs/menus/text_font.png", null, 205));
        list.add(new MenuItem2(activity.getString(R.string.editor_action_size),
                "thumbs/menus/text_size.png", null, 206));
        return list;
    }

    protected void applyFont(final String fontFileName) {
        // click event will run on the maint ui thread, so we need to switch to the gl thread when accessing gl api
        renderer.queueEvent(new Runnable() {
            @Override
            public void run() {
                // selectedSprite is read when the event runs on the GL thread, not when it is
                // queued, so the font goes to whichever overlay is current at that time.
                renderer.setItemText((TextOverlay) selectedSprite, fontFileName);
                renderer.requestRender();
            }
        });
    }

    @Override
    protected void onColorChanged(int color) {
        // backgroundMode holds whichever of 203 or 204 was tapped last.
        if (backgroundMode) {
            Preferences.getInstance().putInt("PREF_TEXT_BG_COLOR", color);
            ((TextOverlay) selectedSprite).setBackgroundColor(color);
        } else {
            Preferences.getInstance().putInt("PREF_TEXT_COLOR", color);
            ((TextOverlay) selectedSprite).setTextColor(color);
        }
        renderer.requestRender();
    }

    @Override
    protected void onItemClick(int position) {
        IndexedOverlay item = (IndexedOverlay) menuItems.get(position);
        switch (item.getIndex()) {
            case 201:
                runAfterAnimation(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Opens the editor prefilled with the selected overlay's current text.
                        openTextEditor(((TextOverlay) selectedSprite).getText());
                    }
                });
                break;
            case 202:
                // The overlay is deselected first, then taken off the text layer and redrawn
                // before the back press.
                deselect();
                renderer.removeFromTextLayer(selectedSprite);
                renderer.requestRender();
                activity.onBackPressed();
                break;
            case 203:
                // The flag is set at tap time, before the picker opens after the animation, so any
                // color the picker reports goes to the background.
                backgroundMode = true;
                runAfterAnimation(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The background color defaults to fully transparent and the picker opens
                        // with the extra flag true; the text color below defaults to white.
                        int color = Preferences.getInstance().getInt("PREF_TEXT_BG_COLOR", 0x00000000);
                        openColorPicker(color, true);
                    }
                });
                break;
            case 204:
                backgroundMode = false;
                runAfterAnimation(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        int color = Preferences.getInstance().getInt("PREF_TEXT_COLOR", Color.WHITE);
                        openColorPicker(color);
                    }
                });
                break;
            case 205:
                runAfterAnimation(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The font list becomes the item list, and onItemSelected applies a font
                        // only while menuType is 205.
                        currentItems = fontList;
                        switchToMenu(205);
                    }
                });
                break;
            case 206:
                runAfterAnimation(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Scale 0.5 to 3.5 maps to slider 0 to 1, so a scale of 1.0 starts the
                        // slider at (1.0 - 0.5) / 3.0 ≈ 0.17.
                        showSlider(206, R.array.overlaySize,
                                new float[]{(selectedSprite.getContentScaleX() - 0.5f) / (3.5f - 0.5f)});
                    }
                });
                break;
        }
    }

    @Override
    protected void onItemSelected(int position) {
        BlendOption item = (BlendOption) currentItems.get(position);
        // Only the font menu acts on a pick; the stored index is the position in fontList, and the
        // file name is applied on the GL thread.
        if (menuType == 205) {
            String fontFileName = ((com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.text.TextOverlay) item).getFontName();
            Preferences.getInstance().putInt("PREF_DEFAULT_FONT_INDEX", position);
            applyFont(fontFileName);
        }
        selectedIndex = position;
        refreshMenu(false);
    }

    @Override
    protected void onSizeChanged(float value) {
        // Slider 0 to 1 maps back to scale 0.5 to 3.5; for example, 0.25 gives 1.25, applied to
        // both axes.
        float newScale = 0.5f + value * (3.5f - 0.5f);
        selectedSprite.setContentScaleX(newScale);
        selectedSprite.setContentScaleY(newScale);
        renderer.requestRender();
    }

    /**
     * selectedSprite must be a TextOverlay here.
     */
    @Override
    protected void onTextChanged(String text) {
        ((TextOverlay) selectedSprite).setText(text);
        renderer.requestRender();
    }

}
