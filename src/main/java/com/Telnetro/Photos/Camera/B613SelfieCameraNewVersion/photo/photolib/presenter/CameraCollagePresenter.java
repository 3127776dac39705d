/*
 * Adapts the collage camera with hooks that open the settings and gallery screens. The settings
 * screen is told which camera mode launched it through an integer extra. The gallery screen
 * receives the captured file as an extra.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.presenter;

import android.content.Intent;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.CameraPreviewActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture.CollageCamera;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.CameraSettingsActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.GalleryActivity;

import java.io.File;

public class CameraCollagePresenter extends CollageCamera {

    public CameraCollagePresenter(CameraPreviewActivity activity) {
        super(activity);
    }

    @Override
    protected void openSettings() {
        Intent intent = new Intent(activity, CameraSettingsActivity.class);
        // The collage camera sends 2 where the blender and shape presenters send 1, so the
        // settings screen can tell this mode apart from theirs.
        intent.putExtra("INTENT_CAMERA_SETTINGS", 2);
        activity.startActivity(intent);
    }

    @Override
    protected void openGallery(File file) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        // INTENT_FILE must match the key the gallery screen reads.
        intent.putExtra("INTENT_FILE", file);
        activity.startActivity(intent);
    }
}
