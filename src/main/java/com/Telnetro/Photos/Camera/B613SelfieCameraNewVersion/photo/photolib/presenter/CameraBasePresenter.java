/*
 * Adapts the shared capture controller for the app's camera screen. After a capture, the gallery
 * screen is opened on the given file, and the bar color is taken from an app color resource.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.presenter;

import android.content.Intent;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.CameraPreviewActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture.CaptureController;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.GalleryActivity;

import java.io.File;

public class CameraBasePresenter extends CaptureController {

    public CameraBasePresenter(CameraPreviewActivity activity) {
        super(activity);
    }

    @Override
    protected void openGallery(File file) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        // File is Serializable, so it travels in the intent as a serialized extra under
        // INTENT_FILE, the key the gallery screen reads.
        intent.putExtra("INTENT_FILE", file);
        activity.startActivity(intent);
    }

    @Override
    protected int getBarColor() {
        // Returns a color resource id, not a resolved color value.
        return R.color.collage_camera_color;
    }
}
