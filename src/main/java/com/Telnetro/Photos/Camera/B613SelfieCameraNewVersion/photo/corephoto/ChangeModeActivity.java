/*
 * Editor screen that builds an OperationStrip as its editor. After the parent onCreate has set up
 * the layout, it hides the change action and shows the random action.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto;

import android.os.Bundle;
import android.view.View;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture.OperationStrip;

public class ChangeModeActivity extends BaseEditorActivity {

    @Override
    protected void initEditor() {
        editor = new OperationStrip(this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        findViewById(R.id.action_change).setVisibility(View.GONE);
        findViewById(R.id.action_random).setVisibility(View.VISIBLE);
    }
}
