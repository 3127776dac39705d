/*
 * Photo picker that takes BasePhotoPickerActivity as it is; onSetup is overridden with an empty
 * body, so no extra setup runs here.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.BasePhotoPickerActivity;

public class MultiPhotoPickerActivity extends BasePhotoPickerActivity {

    @Override
    protected void onSetup() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
