/*
 * Adapts the collage editor in two ways. It opens the gallery screen on the inherited output file.
 * It builds the overlay tool as a photo panel over the collage view, and that panel is given the
 * camera and collage editor activity classes it may need to launch.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.presenter.collage;

import android.content.Intent;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.view.editor.CollageEditor;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.BaseEditorActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.editor.panel.CollagePhotoPanel;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.CameraBaseActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.CollageEditorBaseActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.GalleryActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.PhotoCollageBaseActivity;

public class PhotoCollagePresenter extends CollageEditor {
    public PhotoCollagePresenter(BaseEditorActivity activity) {
        super(activity);
    }

    @Override
    protected void openGallery() {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra("INTENT_FILE", outputFile);
        activity.startActivity(intent);
    }

    @Override
    protected void createTools() {
        // The cast requires the hosting activity to be a PhotoCollageBaseActivity. Any other
        // BaseEditorActivity fails here with a ClassCastException. The panel is built over the
        // inherited collageView, which must already be set when this runs.
        overlayTool = new CollagePhotoPanel((PhotoCollageBaseActivity) activity, collageView, CameraBaseActivity.class, CollageEditorBaseActivity.class);
    }
}
