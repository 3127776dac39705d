/*
 * Supplies a CameraBlenderPresenter to the CameraPreviewBActivity preview screen through the
 * createPresenter override; onDestroy only forwards to the parent and adds no cleanup of its own.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.CameraPreviewBActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.presenter.CameraBlenderPresenter;

public class CameraBlenderActivity extends CameraPreviewBActivity {

    @Override
    protected void createPresenter() {
        presenter = new CameraBlenderPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
