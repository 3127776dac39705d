/*
 * Loads sticker categories from the stickers.json asset and shows one tab per category; opening a
 * tab lists that category's stickers, and picking one loads its larger image into the renderer.
 * When showMenu gets a sprite, the tabs give way to actions on that sprite: remove, rotate either
 * way, and resize through a slider. Tab ids are category positions starting at 0, while actions
 * use ids from 401, and onItemClick tells them apart by comparing the id against the number of
 * loaded groups.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.editor.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.log.Logger;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.EditorBaseGlView;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter.BlendOption;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.indexed.IndexedOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.item.MenuItem2;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.sticker.BasicStickerOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.LayoutSprite;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.overlay.sticker.StickerOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.BaseEditorActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.Preferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StickerPanel extends OperationMenuPanel {

    private static BaseEditorActivity host;
    /**
     * One list per JSON category, in file order; a tab's id is its position here.
     */
    ArrayList<ArrayList<BlendOption>> stickerGroups = new ArrayList<ArrayList<BlendOption>>();

    public StickerPanel(BaseEditorActivity activity, EditorBaseGlView glview) {
        super(activity, glview);
        host = activity;
    }

    @Override
    protected List createMenuItems() {
        ArrayList tabList = new ArrayList();
        try {
            // Tab ids are positions in stickerGroups, so an earlier call's groups are dropped.
            stickerGroups.clear();
            // Expects a top-level "category" array whose entries each hold an "images" array of
            // sticker names.
            JSONObject object = new JSONObject(Logger.readAsset(activity, "stickers.json"));
            JSONArray categories = object.optJSONArray("category");
            // If the asset, the JSON or the "category" key is missing, the exception is caught
            // below and the tabs built so far are returned, possibly none.
            for (int i = 0; i < categories.length(); i++) {
                ArrayList stickers = new ArrayList();
                JSONObject category = categories.getJSONObject(i);
                JSONArray array = category.getJSONArray("images");
                String[] stickerNames = new String[array.length()];
                for (int j = 0; j < array.length(); j++) {
                    stickerNames[j] = array.getString(j);
                    stickers.add(new BasicStickerOverlay(stickerNames[j]));
                }
                // A group and its tab are added together, only after all of the group's names are
                // read, so tab i always matches stickerGroups entry i.
                stickerGroups.add(stickers);
                // Every tab gets the same label and icon; only the id i tells them apart.
                tabList.add(new MenuItem2("Stickers", "thumbs/menus/menu_sticker.png", null, i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tabList;
    }

    @Override
    public boolean closeMenu() {
        // menuType goes back to 0 either way; the sprite is kept only when clearSelected returns
        // true.
        boolean result = clearSelected(null, 0);
        menuType = 0;
        if (!result) {
            selectedSprite = null;
        }
        return result;
    }

    @Override
    public void showMenu(LayoutSprite sprite) {
        selectedSprite = sprite;
        if (sprite != null) {
            // Replaces the item list in place with four sprite actions; while fewer than 401
            // categories are loaded, their ids exceed every tab id, so onItemClick routes them to
            // the action switch.
            menuItems.clear();
            menuItems.add(new MenuItem2(activity.getString(R.string.editor_action_remove),
                    "thumbs/menus/text_remove.png", null, 401));
            menuItems.add(new MenuItem2(activity.getString(R.string.editor_action_rleft),
                    "thumbs/menus/menu_rotate_left.png", null, 405));
            menuItems.add(new MenuItem2(activity.getString(R.string.editor_action_rright),
                    "thumbs/menus/menu_rotate_right.png", null, 404));
            menuItems.add(new MenuItem2(activity.getString(R.string.editor_action_size),
                    "thumbs/menus/menu_reso.png", null, 403));
        } else {
            // Without a sprite, the category tabs are rebuilt, which also rereads stickers.json.
            menuItems = createMenuItems();
        }
        currentItems = menuItems;
        rebuildView();
    }

    @Override
    protected void onColorChanged(int color) {
        // Saved so that the color picker opened by action 402 starts from this color. selectedSprite
        // must be a StickerOverlay.
        Preferences.getInstance().putInt("PREF_STICKER_BG_COLOR", color);
        ((StickerOverlay) selectedSprite).setBackgroundColor(color);
        renderer.requestRender();
    }

    @Override
    protected void onItemClick(int position) {
        try {
            final IndexedOverlay item = (IndexedOverlay) menuItems.get(position);
            deselect();
            // Ids below the group count are tabs; the group is fetched only after the animation
            // ends, inside its own try.
            if (item.getIndex() < stickerGroups.size()) {

                runAfterAnimation(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        try {
                            StickerPanel.this.currentItems = StickerPanel.this.stickerGroups.get(item.getIndex());
                            StickerPanel.this.switchToMenu(item.getIndex());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            } else {
                switch (item.getIndex()) {
                    case 401:
                        renderer.removeFromStickerLayer(selectedSprite);
                        renderer.requestRender();
                        activity.onBackPressed();
                        break;
                    case 402:
                        int color = Preferences.getInstance().getInt("PREF_STICKER_BG_COLOR", 0x00000000);
                        openColorPicker(color, true);
                        break;
                    case 403:
                        showSlider(403, R.array.overlaySize,
                                new float[]{(selectedSprite.getContentScaleX() - 0.5f) / (3.5f - 0.5f)});
                        break;
                    case 404: {
                        // Id 404 (rotate right) adds 0.08 to the rotation and 405 (rotate left)
                        // subtracts it, one step per tap.
                        selectedSprite.setRotation((float) (selectedSprite.getRotation() + 0.08));
                        renderer.requestRender();
                    }
                    break;
                    case 405: {
                        selectedSprite.setRotation((float) (selectedSprite.getRotation() - 0.08));
                        renderer.requestRender();
                    }
                    break;
                }
            }
        } catch (Exception ex) {
            // Any exception, including a menu item that is not an IndexedOverlay, is printed and
            // the tap ends there.
            ex.printStackTrace();
        }

    }

    @Override
    protected void onItemSelected(final int position) {
        final BlendOption sticker = (BlendOption) currentItems.get(position);

        // Every "small" in the thumbnail path becomes "big" to name the image to load, so
        // ".../small/cat.png" becomes ".../big/cat.png".
        String path = sticker.getThumbPath().replace("small", "big");
        renderer.loadPicture(path);
        activity.onBackPressed();
        activity.onBackPressed();
    }

    @Override
    protected void onSizeChanged(float value) {
        // Inverse of the mapping in onItemClick: slider 0 to 1 becomes scale 0.5 to 3.5, so 0.5
        // gives 2.0, and both axes get the same value.
        float newScale = 0.5f + value * (3.5f - 0.5f);
        selectedSprite.setContentScaleX(newScale);
        selectedSprite.setContentScaleY(newScale);
        renderer.requestRender();
    }
}
