/*
 * Plugs a PhotoBlenderPresenter into the DefaultEditorActivity editor screen by assigning the
 * inherited editor field in initEditor; onDestroy adds nothing beyond the parent's teardown.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.DefaultEditorActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.presenter.PhotoBlenderPresenter;

public class PhotoBlenderBaseActivity extends DefaultEditorActivity {

    @Override
    protected void initEditor() {
        editor = new PhotoBlenderPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
