/*
 * Runs the CameraPreviewActivity camera screen and lifecycle unchanged, but builds a
 * BlenderCaptureController as the presenter that handles its buttons and preview.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture.BlenderCaptureController;

public class CameraPreviewBActivity extends CameraPreviewActivity {

    @Override
    protected void createPresenter() {
        presenter = new BlenderCaptureController(this);
    }
}
