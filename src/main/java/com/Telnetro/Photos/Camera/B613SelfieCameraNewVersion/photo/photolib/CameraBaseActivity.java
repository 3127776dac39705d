/*
 * Binds the camera preview screen from CameraPreviewActivity to a CameraBasePresenter, created in
 * the createPresenter override; onDestroy only forwards to the parent.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.CameraPreviewActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.presenter.CameraBasePresenter;

public class CameraBaseActivity extends CameraPreviewActivity {

    @Override
    protected void createPresenter() {
        presenter = new CameraBasePresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
