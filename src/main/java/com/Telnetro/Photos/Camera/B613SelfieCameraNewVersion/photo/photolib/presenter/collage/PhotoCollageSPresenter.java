/*
 * Hooks the template editor into the gallery screen, sending the inherited output file. It also
 * builds the overlay tool as a slot panel bound to the inherited renderer. That panel is handed
 * the camera and collage editor activity classes it may need to launch.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.presenter.collage;

import android.content.Intent;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.AltGridEditActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.view.editor.TemplateEditor;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.BaseEditorActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.editor.panel.CollageSlotPanel;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.CameraBaseActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.CollageEditorBaseActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.GalleryActivity;

/**
 * Template editor that pairs the gallery action with a CollageSlotPanel over the renderer.
 */
public class PhotoCollageSPresenter extends TemplateEditor {
    public PhotoCollageSPresenter(BaseEditorActivity activity) {
        super(activity);
    }

    @Override
    protected void openGallery() {
        Intent intent = new Intent(activity, GalleryActivity.class);
        // outputFile is read when the hook runs and sent under INTENT_FILE.
        intent.putExtra("INTENT_FILE", outputFile);
        activity.startActivity(intent);
    }

    @Override
    protected void createTools() {
        // The cast requires the hosting activity to be an AltGridEditActivity, so a plain
        // BaseEditorActivity fails here with a ClassCastException. The inherited renderer must
        // already exist, because the panel is bound to it when created.
        overlayTool = new CollageSlotPanel((AltGridEditActivity) activity, renderer, CameraBaseActivity.class, CollageEditorBaseActivity.class);
    }
}
