/*
 * Drives a horizontal strip of operations in an editor, where one BlendOption at a time is
 * applied. A tap reaches onMenuSelected, which stores the effect and its index, repaints the
 * highlight and hands the effect to the renderer. randomizeEffects finds the index of the chosen
 * effect and scrolls it into view.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture;

import android.graphics.Color;
import android.graphics.Point;
import android.view.Display;
import android.view.View;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.BaseEditorActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter.BlendOption;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.ItemFactory;

import java.util.List;

public class OperationStrip extends EditorBase {
    public OperationStrip(BaseEditorActivity activity) {
        super(activity);
    }

    /**
     * Clears the background of every child up to the size of currentItems, then marks
     * selectedIndex. With scroll set, it centres that child on screen: a 200-pixel child at left
     * 1500 on a 1080-wide screen scrolls to 1500 - 440 = 1060.
     */
    @Override
    protected void highlightSelected(boolean scroll) {
        if (container == null) {
            return;
        }

        for (int i = 0; i < currentItems.size(); i++) {
            View v = container.getChildAt(i);

            if (v != null)
                v.setBackgroundColor(Color.TRANSPARENT);
        }

        View v = container.getChildAt(selectedIndex);

        if (v != null) {
            if (scroll) {
                int x = v.getLeft();
                int y = v.getTop();
                Display display = activity.getWindowManager().getDefaultDisplay();
                Point screenSize = new Point();
                display.getSize(screenSize);
                int scrollX = x - (screenSize.x - v.getWidth()) / 2;

                scrollView.scrollTo(scrollX, y);
            }

            v.setBackgroundColor(activity.getResources().getColor(R.color.gallery_color));
        }
    }

    @Override
    protected List createMenuItems() {
        // currentItems and effects refer to the same list.
        currentItems = effects;

        return ItemFactory.createOperations(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        List freshItems = createMenuItems();

        // Removes a single entry, at the fresh list's last index, so 7 cached and 5 fresh leaves
        // 6.
        if (cachedItems.size() > freshItems.size()) {
            cachedItems.remove(freshItems.size() - 1);
        }
    }

    @Override
    public void randomizeEffects() {
        super.randomizeEffects();
        // indexOf gives -1 when the effect is not in the list; getChildAt(-1) then yields null and
        // nothing is highlighted.
        selectedIndex = effects.indexOf(currentEffect);

        highlightSelected(true);
    }

    @Override
    protected void applyOperations() {
        renderer.setOperation(new BlendOption[]{currentEffect});
    }

    @Override
    protected void onMenuSelected(int index) {
        // Indices past the end of the list are ignored, leaving the current effect unchanged.
        if (index < effects.size()) {
            currentEffect = effects.get(index);
            selectedIndex = index;

            highlightSelected(false);
            applyOperations();
        }
    }
}
