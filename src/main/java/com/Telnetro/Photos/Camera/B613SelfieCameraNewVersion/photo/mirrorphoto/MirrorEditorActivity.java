package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.mirrorphoto;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.BaseEditorActivity;

public class MirrorEditorActivity extends BaseEditorActivity {

    /**
     * Supplies the editor BaseEditorActivity works with: a MirrorEditor bound to this activity.
     */
    @Override
    protected void initEditor() {
        editor = new MirrorEditor(this);
    }
}
