package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.classes;

import android.graphics.Point;

/**
 * An item of an editor canvas. Editors that want to hear about its size, position and stacking
 * order implement ItemEventListener.
 */
public class EditItem {

    public interface ItemEventListener {
        /** The item now measures sizeInPx and sits at location. */
        void onItemSizeChanged(int sizeInPx, Point location);

        /** The item moved to newIndex in its parent's stacking order. */
        void onItemIndexChanged(int newIndex);
    }
}
