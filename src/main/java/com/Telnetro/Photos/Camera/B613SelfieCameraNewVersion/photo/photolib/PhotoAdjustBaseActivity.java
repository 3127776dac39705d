/*
 * Adjust editor that keeps ResetEditorActivity behaviour as it is; its onDestroy override only
 * forwards to the parent.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.ResetEditorActivity;

public class PhotoAdjustBaseActivity extends ResetEditorActivity {
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
