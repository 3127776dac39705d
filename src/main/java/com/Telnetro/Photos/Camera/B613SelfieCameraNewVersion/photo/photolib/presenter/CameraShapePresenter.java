/*
 * Adapts the shape overlay camera with hooks that open the settings and gallery screens. Settings
 * starts with mode value 1, the same value the blender presenter sends. The gallery screen
 * receives the captured file as a serialized extra.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.presenter;

import android.content.Intent;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.CameraPreviewActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture.ShapeCameraOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.CameraSettingsActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.GalleryActivity;

import java.io.File;

public class CameraShapePresenter extends ShapeCameraOverlay {

    public CameraShapePresenter(CameraPreviewActivity activity) {
        super(activity);
    }

    @Override
    protected void openSettings() {
        Intent intent = new Intent(activity, CameraSettingsActivity.class);
        // This value is shared with the blender presenter, so the settings screen cannot tell
        // these two camera modes apart by it.
        intent.putExtra("INTENT_CAMERA_SETTINGS", 1);
        activity.startActivity(intent);
    }

    @Override
    protected void openGallery(File file) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        // The file comes from the caller and is not stored here.
        intent.putExtra("INTENT_FILE", file);
        activity.startActivity(intent);
    }
}
