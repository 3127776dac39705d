/*
 * Shape editor that supplies a PhotoShapePresenter to ExtraControlsEditActivity in initEditor;
 * onDestroy only forwards to the parent.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.ExtraControlsEditActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.presenter.PhotoShapePresenter;

import java.util.ArrayList;

public class PhotoShapeBaseActivity extends ExtraControlsEditActivity {

    /**
     * List of path strings, created empty with each activity instance and visible to the whole
     * package.
     */
    ArrayList<String> paths = new ArrayList<>();

    @Override
    protected void initEditor() {
        editor = new PhotoShapePresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
