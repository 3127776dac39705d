package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.classes;

import android.content.Context;

/**
 * The collage with one of the 63 basic grids (numbers 0 to 62): rectangular cells whose corners
 * follow EditorState.cornerRadius.
 */
public class EditLayout extends CollageView {
    public EditLayout(Context context) {
        super(context);
    }
}
