/*
 * Grid collage editor that supplies a PhotoCollagePresenter to GridEditActivity and routes
 * multi-photo picking to MultiPhotoPickerActivity.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib;

import android.content.Intent;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.GridEditActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.presenter.collage.PhotoCollagePresenter;

public class PhotoCollageBaseActivity extends GridEditActivity {
    @Override
    protected void initEditor() {
        editor = new PhotoCollagePresenter(this);
    }

    @Override
    protected void launchMultiPicker(int max) {
        Intent intent = new Intent(this, MultiPhotoPickerActivity.class);
        intent.setAction("ACTION_MULTIPLE_PICK_WITH_OK_BTN");
        intent.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", max);
        startActivityForResult(intent, 2002);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
