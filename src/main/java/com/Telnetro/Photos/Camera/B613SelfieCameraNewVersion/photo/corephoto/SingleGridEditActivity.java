/*
 * Runs the editor screen with a FrameEditor and shows the add button, which opens the same
 * single-photo chooser as the change action. BaseEditorActivity turns the result under request
 * code 1002 into a file and passes it to replaceImage.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto;

import android.os.Bundle;
import android.view.View;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.view.editor.FrameEditor;

public class SingleGridEditActivity extends BaseEditorActivity {
    @Override
    protected void initEditor() {
        editor = new FrameEditor(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.action_add: {
                pickPhoto();
                break;
            }

            default: {
                super.onClick(v);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.action_add).setVisibility(View.VISIBLE);
    }
}
