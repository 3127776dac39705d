/*
 * Supplies a CameraCollagePresenter to the CameraPreviewCActivity preview screen through the
 * createPresenter override; onDestroy only forwards to the parent and adds no cleanup of its own.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.CameraPreviewCActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.presenter.CameraCollagePresenter;

public class CameraCollageActivity extends CameraPreviewCActivity {

    @Override
    protected void createPresenter() {
        presenter = new CameraCollagePresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
