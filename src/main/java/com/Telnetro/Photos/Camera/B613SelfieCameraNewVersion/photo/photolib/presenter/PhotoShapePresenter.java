/*
 * Lets the shape editor open the gallery screen. The file shown is the inherited outputFile field,
 * read when the hook runs.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.presenter;

import android.content.Intent;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture.ShapeEditor;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.BaseEditorActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.GalleryActivity;

public class PhotoShapePresenter extends ShapeEditor {

    public PhotoShapePresenter(BaseEditorActivity activity) {
        super(activity);
    }

    @Override
    protected void openGallery() {
        Intent intent = new Intent(activity, GalleryActivity.class);
        // Whatever outputFile holds at this moment is what the gallery receives under INTENT_FILE.
        intent.putExtra("INTENT_FILE", outputFile);
        activity.startActivity(intent);
    }
}
