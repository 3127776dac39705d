/*
 * Lets the frame editor open the gallery screen on its output. The file sent is the inherited
 * outputFile field, read when the hook runs.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.presenter.collage;

import android.content.Intent;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.view.editor.FrameEditor;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.BaseEditorActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.GalleryActivity;

public class PhotoCollageFPresenter extends FrameEditor {
    public PhotoCollageFPresenter(BaseEditorActivity activity) {
        super(activity);
    }

    @Override
    protected void openGallery() {
        Intent intent = new Intent(activity, GalleryActivity.class);
        // Sent as a serialized extra under INTENT_FILE. A later change to outputFile does not
        // reach an intent that has already started.
        intent.putExtra("INTENT_FILE", outputFile);
        activity.startActivity(intent);
    }

}
