/*
 * Lets the blender panel editor open the gallery screen. The file sent is the inherited outputFile
 * field, read when the hook runs rather than passed in.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.presenter;

import android.content.Intent;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture.BlenderPanel;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.BaseEditorActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.GalleryActivity;

public class PhotoBlenderPresenter extends BlenderPanel {

    public PhotoBlenderPresenter(BaseEditorActivity activity) {
        super(activity);
    }

    @Override
    protected void openGallery() {
        Intent intent = new Intent(activity, GalleryActivity.class);
        // Sent as a serialized extra under INTENT_FILE, the key the gallery screen reads.
        intent.putExtra("INTENT_FILE", outputFile);
        activity.startActivity(intent);
    }
}
