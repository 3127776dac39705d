/*
 * Plugs a PhotoCollageFPresenter into the SingleGridEditActivity editor screen by assigning the
 * inherited editor field in initEditor; onDestroy adds nothing beyond the parent's teardown.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.SingleGridEditActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.presenter.collage.PhotoCollageFPresenter;

public class PhotoCollageFBaseActivity extends SingleGridEditActivity {
    @Override
    protected void initEditor() {
        editor = new PhotoCollageFPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
