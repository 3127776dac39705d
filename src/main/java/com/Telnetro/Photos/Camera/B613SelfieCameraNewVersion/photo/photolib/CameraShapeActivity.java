/*
 * Supplies a CameraShapePresenter to the CameraPreviewFActivity preview screen through the
 * createPresenter override; onDestroy only forwards to the parent and adds no cleanup of its own.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.CameraPreviewFActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.presenter.CameraShapePresenter;

public class CameraShapeActivity extends CameraPreviewFActivity {

    @Override
    protected void createPresenter() {
        presenter = new CameraShapePresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
