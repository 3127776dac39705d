package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.classes;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.EditorState;

/**
 * Holds the Blender editor's text canvas (EditorState.editorLayout). It is a square whose edge is
 * EditorState.currentFrameSize; while that is not set yet it measures like a plain FrameLayout.
 */
public class EditorFrameLayout extends FrameLayout {

    public EditorFrameLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = EditorState.currentFrameSize;
        if (size > 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
            super.onMeasure(spec, spec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
