/*
 * Supplies a BlenderPanel as the editor for BaseEditorActivity through the initEditor hook.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture.BlenderPanel;

public class DefaultEditorActivity extends BaseEditorActivity {

    @Override
    protected void initEditor() {
        editor = new BlenderPanel(this);
    }

}
