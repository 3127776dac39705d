/*
 * Runs the editor screen with a ShapeEditor and makes the change and random buttons visible.
 * BaseEditorActivity handles their clicks: change opens the image picker and random calls
 * randomizeEffects.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture.ShapeEditor;

public class ExtraControlsEditActivity extends BaseEditorActivity {
    @Override
    protected void initEditor() {
        editor = new ShapeEditor(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout change = (LinearLayout) findViewById(R.id.action_change);
        LinearLayout random = (LinearLayout) findViewById(R.id.action_random);

        change.setVisibility(View.VISIBLE);
        random.setVisibility(View.VISIBLE);
    }
}
