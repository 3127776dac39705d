/*
 * Reuses the CameraPreviewActivity camera screen and lifecycle, swapping only the presenter for a
 * CollageCamera instance.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture.CollageCamera;

public class CameraPreviewCActivity extends CameraPreviewActivity {

    @Override
    protected void createPresenter() {
        presenter = new CollageCamera(this);
    }
}
