/*
 * Plugs a CollageEditorPresenter into the RandomModeActivity editor screen by assigning the
 * inherited editor field in initEditor; onDestroy adds nothing beyond the parent's teardown.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.RandomModeActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.presenter.collage.CollageEditorPresenter;

public class CollageEditorBaseActivity extends RandomModeActivity {
    @Override
    protected void initEditor() {
        editor = new CollageEditorPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
