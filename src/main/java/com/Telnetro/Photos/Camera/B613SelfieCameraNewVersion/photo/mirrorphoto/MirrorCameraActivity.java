package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.mirrorphoto;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.CameraPreviewActivity;

public class MirrorCameraActivity extends CameraPreviewActivity {

    /**
     * Supplies the presenter the preview base class works with: a MirrorCaptureController bound
     * to this activity.
     */
    @Override
    protected void createPresenter() {
        presenter = new MirrorCaptureController(this);
    }
}
