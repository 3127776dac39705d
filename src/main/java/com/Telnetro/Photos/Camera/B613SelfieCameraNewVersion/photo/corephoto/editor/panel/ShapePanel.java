/*
 * Offers five shape categories as tabs, each backed by a list of shape items loaded at
 * construction. Picking a tab swaps the item list, and picking an item hands that shape to the
 * ShapeEditor and applies it. The choice is stored in preferences as one integer, group * 1000 +
 * index, where groups 0 to 4 are basic, heart, cool, animal and flower. randomShape writes this
 * value, onItemSelected writes it too and loadSavedShape decodes it, so all three must keep the
 * same group numbers.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.editor.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.EditorBaseGlView;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter.BlendOption;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.indexed.IndexedOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.item.MenuItem2;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture.ShapeEditor;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.BaseEditorActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.ItemFactory;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.Preferences;

import java.util.ArrayList;
import java.util.List;

public class ShapePanel extends OperationMenuPanel {

    /**
     * Each list is filled once in the constructor; onItemClick points currentItems at one of them,
     * and randomShape and loadSavedShape index into them.
     */
    protected List basicShapes, heartShapes, flowerShapes, coolShapes, animalShapes;
    private ShapeEditor controller;

    public ShapePanel(BaseEditorActivity activity, EditorBaseGlView glview, ShapeEditor controller) {
        super(activity, glview);
        this.controller = controller;

        basicShapes = ItemFactory.createCollageItems("basic/", "basic/", 10, 1, false);
        heartShapes = ItemFactory.createCollageItems("hearts/", "hearts/", 10, 1, false);
        flowerShapes = ItemFactory.createCollageItems("flowers/", "flowers/", 10, 1, false);
        coolShapes = ItemFactory.createCollageItems("cool/", "cool/", 10, 1, false);
        animalShapes = ItemFactory.createCollageItems("animals/", "animals/", 10, 1, false);

        // Built after the shape lists; the tab ids 201 to 205 are the values that onItemClick and
        // onItemSelected switch on.
        menuItems = createMenuItems();
    }

    @Override
    protected List createMenuItems() {
        ArrayList list = new ArrayList();
        list.add(new MenuItem2(activity.getString(R.string.editor_shape_basic),
                "thumbs/menus/menu_effect.png", null, 201));
        list.add(new MenuItem2(activity.getString(R.string.editor_shape_heart),
                "thumbs/menus/menu_effect.png", null, 202));
        list.add(new MenuItem2(activity.getString(R.string.editor_shape_flower),
                "thumbs/menus/menu_effect.png", null, 203));
        list.add(new MenuItem2(activity.getString(R.string.editor_shape_cool),
                "thumbs/menus/menu_effect.png", null, 204));
        list.add(new MenuItem2(activity.getString(R.string.editor_shape_animal),
                "thumbs/menus/menu_effect.png", null, 205));
        return list;
    }

    public BlendOption randomShape() {
        // Math.random() is below 1, so this is 0 to 4 with equal odds; 4 falls to the default
        // branch, the flower list.
        int category = (int) (Math.random() * 5);
        List items = null;
        switch (category) {
            case 0:
                items = basicShapes;
                break;
            case 1:
                items = heartShapes;
                break;
            case 2:
                items = coolShapes;
                break;
            case 3:
                items = animalShapes;
                break;
            default:
                items = flowerShapes;
                break;
        }
        BlendOption result = null;
        // select a shape
        if (items != null && items.size() > 0) {
            // Scaled the same way, this is 0 to size - 1; for example, heart shape 3 is saved as 1
            // * 1000 + 3 = 1003.
            int index = (int) (Math.random() * items.size());
            result = (BlendOption) items.get(index);
            // the saved id encodes the category in the thousands and the index below
            Preferences.getInstance().putInt("PREF_SHAPE_ID", (index + category * 1000));
        }
        // When the chosen list is empty, nothing is saved and the first basic shape is returned.
        return result != null ? result : ((BlendOption) this.basicShapes.get(0));
    }

    public BlendOption loadSavedShape() {
        // With no saved value, the default 0 decodes to group 0, index 0, which is the first basic
        // shape.
        int id = Preferences.getInstance().getInt("PREF_SHAPE_ID", 0);
        int category = id / 1000;
        // For example, 2007 gives group 2 (cool) and index 7; the split only round-trips while
        // indexes stay below 1000.
        int index = id % 1000;

        List items = null;
        switch (category) {
            case 0:
                items = basicShapes;
                break;
            case 1:
                items = heartShapes;
                break;
            case 2:
                items = coolShapes;
                break;
            case 3:
                items = animalShapes;
                break;
            default:
                items = flowerShapes;
                break;
        }
        BlendOption result = null;
        // select a shape
        if (items != null && items.size() > index) {
            result = (BlendOption) items.get(index);
        }
        return result != null ? result : ((BlendOption) this.basicShapes.get(0));
    }

    @Override
    protected void onItemClick(int position) {
        // Tab ids 201 to 205 pick the item list here; any other id leaves currentItems as it was.
        final IndexedOverlay item = (IndexedOverlay) menuItems.get(position);
        switch (item.getIndex()) {
            case 201:
                currentItems = basicShapes;
                break;
            case 202:
                currentItems = heartShapes;
                break;
            case 203:
                currentItems = flowerShapes;
                break;
            case 204:
                currentItems = coolShapes;
                break;
            case 205:
                currentItems = animalShapes;
                break;
        }

        // currentItems is set before this is queued, so the list is in place by the time
        // switchToMenu runs after the animation.
        runAfterAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                switchToMenu(item.getIndex());
            }
        });
    }

    @Override
    protected void onItemSelected(int position) {
        // position indexes currentItems, the category list chosen by the last tab click.
        BlendOption item = (BlendOption) currentItems.get(position);
        selectedIndex = position;
        // Selection is recorded and the menu refreshed for every menuType; only the shape tabs
        // below also save and apply the shape.
        refreshMenu(false);

        switch (menuType) {
            case 201:
            case 202:
            case 203:
            case 204:
            case 205:
                // Saved as group * 1000 + index, with the group numbers loadSavedShape reads.
                Preferences.getInstance().putInt("PREF_SHAPE_ID", new int[]{0, 1, 4, 2, 3}[menuType - 201] * 1000 + position);
                // The frame is set before applyOperations so that the applied operations use the
                // new shape.
                controller.setShapeFrame(item);
                controller.applyOperations();
                break;
        }
    }
}
