/*
 * Lets the base editor open the gallery screen on its output. The output file is not passed in as
 * an argument, but read from the inherited outputFile field.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.presenter;

import android.content.Intent;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture.EditorBase;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.BaseEditorActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.GalleryActivity;

public class EditorPresenter extends EditorBase {

    public EditorPresenter(BaseEditorActivity activity) {
        super(activity);
    }

    @Override
    protected void openGallery() {
        Intent intent = new Intent(activity, GalleryActivity.class);
        // outputFile is read at call time, so the gallery gets whatever the base editor has most
        // recently assigned.
        intent.putExtra("INTENT_FILE", outputFile);
        activity.startActivity(intent);
    }
}
