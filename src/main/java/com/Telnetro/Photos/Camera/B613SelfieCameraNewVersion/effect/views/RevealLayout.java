package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.effect.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The container of the chooser's camera and gallery buttons. It starts hidden in the layout and is
 * shown, with its children, once a feature is chosen.
 */
public class RevealLayout extends FrameLayout {

    /** Inflated from the chooser layout. */
    public RevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the layout and every child in it (the chooser calls it before each reveal and tap). */
    public void showAll() {
        setVisibility(View.VISIBLE);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(View.VISIBLE);
        }
    }
}
