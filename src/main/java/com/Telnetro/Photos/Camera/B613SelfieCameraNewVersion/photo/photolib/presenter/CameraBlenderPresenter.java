/*
 * Adapts the blender capture controller with two screen hooks. The settings screen opens with a
 * mode value, and a captured file is handed to the gallery screen. Both screens start on top of
 * the current activity without finishing it, so back navigation returns to the camera.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.presenter;

import android.content.Intent;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.CameraPreviewActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture.BlenderCaptureController;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.CameraSettingsActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.GalleryActivity;

import java.io.File;

public class CameraBlenderPresenter extends BlenderCaptureController {

    public CameraBlenderPresenter(CameraPreviewActivity activity) {
        super(activity);
    }

    @Override
    protected void openSettings() {
        Intent intent = new Intent(activity, CameraSettingsActivity.class);
        // The settings screen receives 1 under INTENT_CAMERA_SETTINGS, the same value the shape
        // presenter sends and unlike the 2 sent by the collage presenter.
        intent.putExtra("INTENT_CAMERA_SETTINGS", 1);
        activity.startActivity(intent);
    }

    @Override
    protected void openGallery(File file) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        // The captured file is sent as a serialized extra under INTENT_FILE.
        intent.putExtra("INTENT_FILE", file);
        activity.startActivity(intent);
    }
}
