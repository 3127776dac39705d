package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.classes;

import android.content.Context;
import android.view.MotionEvent;

/**
 * The collage with one of the 63 basic grids (numbers 0 to 62): rectangular cells whose corners
 * follow EditorState.cornerRadius. Outside the collage editor (its ItemEventListener) it only
 * holds the text canvas: it draws nothing itself and passes touches to the views below.
 */
public class EditLayout extends CollageView {
    public EditLayout(Context context) {
        super(context);
        setWillNotDraw(!(context instanceof ItemEventListener));
        setClickable(context instanceof ItemEventListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isClickable() && super.onTouchEvent(event);
    }
}
