/*
 * Plugs an EditorPresenter into the BaseEditorActivity editor screen by assigning the inherited
 * editor field in initEditor; onDestroy adds nothing beyond the parent's teardown.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.BaseEditorActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.presenter.EditorPresenter;

public class GeneralEditorActivity extends BaseEditorActivity {

    @Override
    protected void initEditor() {
        editor = new EditorPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
