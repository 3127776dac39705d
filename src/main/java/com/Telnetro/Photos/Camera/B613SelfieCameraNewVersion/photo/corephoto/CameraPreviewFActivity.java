/*
 * Reuses the CameraPreviewActivity camera screen with a ShapeCameraOverlay as its presenter. Its
 * onCreate only delegates to the parent, so setup is identical.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto;

import android.os.Bundle;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture.ShapeCameraOverlay;

public class CameraPreviewFActivity extends CameraPreviewActivity {

    @Override
    protected void createPresenter() {
        presenter = new ShapeCameraOverlay(this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
