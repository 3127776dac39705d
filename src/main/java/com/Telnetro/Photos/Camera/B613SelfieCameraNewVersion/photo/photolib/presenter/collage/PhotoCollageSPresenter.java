package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.presenter.collage;

import android.content.Intent;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.AltGridEditActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture.collage.TemplateEditor;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture.host.BaseEditorActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture.panel.CollageSlotPanel;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.CameraBaseActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.CollageEditorBaseActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.GalleryActivity;

/**
 * Template editor that pairs the gallery action with a CollageSlotPanel over templateView.
 */
public class PhotoCollageSPresenter extends TemplateEditor {
    public PhotoCollageSPresenter(BaseEditorActivity activity) {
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
        // Works only when the host is an AltGridEditActivity; any other BaseEditorActivity throws
        // ClassCastException when the tools are created.
        overlayTool = new CollageSlotPanel((AltGridEditActivity) activity, templateView, CameraBaseActivity.class, CollageEditorBaseActivity.class);
    }
}
