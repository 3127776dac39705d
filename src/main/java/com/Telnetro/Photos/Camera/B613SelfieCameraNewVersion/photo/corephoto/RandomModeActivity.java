/*
 * Editor screen that builds a RenderEditor as its editor. Once the parent onCreate has run, it
 * hides the change action and shows the random action in the layout.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto;

import android.os.Bundle;
import android.view.View;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.view.editor.RenderEditor;

public class RandomModeActivity extends BaseEditorActivity {

    @Override
    protected void initEditor() {
        editor = new RenderEditor(this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        findViewById(R.id.action_change).setVisibility(View.GONE);
        findViewById(R.id.action_random).setVisibility(View.VISIBLE);
    }
}
