/*
 * Plugs a FiltersEditorPresenter into the ChangeModeActivity editor screen by assigning the
 * inherited editor field in initEditor; onDestroy adds nothing beyond the parent's teardown.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.ChangeModeActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.presenter.FiltersEditorPresenter;

public class FiltersEditorBaseActivity extends ChangeModeActivity {

    @Override
    protected void initEditor() {
        editor = new FiltersEditorPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
