/*
 * Capture overlay that adds a shape layer between the effect and the frame. Five shape groups are
 * built from the basic, hearts, flowers, cool and animals paths at construction. The last choice
 * is restored from PREF_SHAPE_ID. Choosing a group in type menu 201 loads it into items and opens
 * the item menu; picking an entry there sets currentShape and stores group * 1000 + index. Random
 * picks store the same encoding across all groups, and updateOperation sends effect, shape and
 * frame to the preview in that order.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.CameraPreviewActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.CameraPreviewGlView;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter.BlendOption;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.model.effects.PassThroughEffect;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.ItemFactory;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.Preferences;

import java.util.List;

public class ShapeCameraOverlay extends CaptureController {

    protected List coolShapes, heartShapes, flowerShapes, animalShapes, basicShapes;

    /**
     * Never null once construction ends, because restoreShape falls back to the first basic shape.
     */
    protected BlendOption currentShape;

    /**
     * Group of the last item menu opened; selectItem uses it to build the stored id.
     */
    protected int shapeGroup;

    /** Shapes of the group chosen in the type menu. */
    protected List items;

    public ShapeCameraOverlay(CameraPreviewActivity activity) {
        super(activity);
        shapeMode = false;

        basicShapes = ItemFactory.createCollageItems("basic/", "basic/", 10, 7, true);
        heartShapes = ItemFactory.createCollageItems("hearts/", "hearts/", 10, 7, true);
        flowerShapes = ItemFactory.createCollageItems("flowers/", "flowers/", 10, 7, true);
        coolShapes = ItemFactory.createCollageItems("cool/", "cool/", 10, 7, true);
        animalShapes = ItemFactory.createCollageItems("animals/", "animals/", 10, 7, true);
        restoreShape();
    }

    private void restoreShape() {
        // The stored id encodes group * 1000 + index within the group.
        int id = Preferences.getInstance().getInt("PREF_SHAPE_ID", 0);
        // For example, 2005 gives group 2 (coolShapes) and index 5. Group 4, or any larger group,
        // takes the default branch and maps to flowerShapes. This matches the mapping in
        // applyParameter and randomizeEffects.
        int group = id / 1000, index = id % 1000;
        List items;
        switch (group) {
            case 1:
                items = heartShapes;
                break;
            case 2:
                items = coolShapes;
                break;
            case 3:
                items = animalShapes;
                break;
            case 0:
                items = basicShapes;
                break;
            default:
                items = flowerShapes;
                break;
        }
        // An index past the end of the group leaves currentShape null, which the next check
        // replaces with the first basic shape.
        if (items != null && items.size() > index) {
            currentShape = (BlendOption) items.get(index);
        }
        if (currentShape == null) {
            currentShape = (BlendOption) basicShapes.get(0);
        }
    }

    @Override
    protected void createPreview() {
        cameraPreview = new CameraPreviewGlView(cameraActivity, this);
    }

    @Override
    public void onButtonClick(int buttonId) {
        if (buttonId == R.id.camera_r1_btn) {
            animateOut(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Loads the group titles, starts at row 0, and opens type menu 201 once the
                    // controls have animated out.
                    menuTitles = cameraActivity.getResources().getStringArray(R.array.shapeTypesMenuList);
                    selectedIndex = 0;
                    openTypeMenu(201);
                }
            });
        } else {
            super.onButtonClick(buttonId);
        }
    }

    @Override
    public void randomizeEffects() {
        closeMenu();
        List items = null;
        // The type is drawn from 0 to 4 and uses the same group numbering as restoreShape. For
        // example, 0.45 gives type 2 (coolShapes), and index 3 in that group is stored as 2003.
        // The superclass call then randomizes the remaining layers.
        int type = (int) (Math.random() * 5);
        switch (type) {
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
        if (items != null && items.size() > 0) {
            int index = (int) (Math.random() * items.size());
            currentShape = (BlendOption) items.get(index);
            Preferences.getInstance().putInt("PREF_SHAPE_ID", index + type * 1000);
        }
        super.randomizeEffects();
    }

    @Override
    public void updateOperation() {
        // A PassThroughEffect is replaced by the entry at index 1 of effects before the three
        // layers are sent.
        if (selectedEffect instanceof PassThroughEffect) {
            selectedEffect = (BlendOption) effects.get(1);
        }
        cameraPreview.setOperation(new BlendOption[]{this.selectedEffect, currentShape, selectedFrame});
    }

    @Override
    protected void applyParameter(final int group) {
        // The row chosen in the type menu selects the group. A row outside 0 to 4 leaves items as
        // it was. shapeGroup and currentItems are set only in onAnimationEnd, so they change just
        // as the item menu opens. The superclass call runs for every menu type.
        if (menuType == 201) {
            switch (group) {
                case 1:
                    items = heartShapes;
                    break;
                case 2:
                    items = coolShapes;
                    break;
                case 3:
                    items = animalShapes;
                    break;
                case 4:
                    items = flowerShapes;
                    break;
                case 0:
                    items = basicShapes;
                    break;
            }
            animateOut(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    shapeGroup = group;
                    currentItems = items;
                    openMenu(201);
                }
            });
        }
        super.applyParameter(group);
    }

    @Override
    protected void selectItem(int position) {
        if (menuType == 201) {
            currentShape = (BlendOption) items.get(position);
            // For example, group 1 row 3 is stored as 1003, which restoreShape decodes back to
            // heartShapes index 3.
            int id = shapeGroup * 1000 + position;
            Preferences.getInstance().putInt("PREF_SHAPE_ID", id);
        }
        super.selectItem(position);
    }
}
