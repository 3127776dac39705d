/*
 * Alternate grid collage editor that supplies a PhotoCollageSPresenter to AltGridEditActivity and
 * routes multi-photo picking to MultiPhotoPickerActivity.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib;

import android.content.Intent;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.AltGridEditActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.presenter.collage.PhotoCollageSPresenter;

public class PhotoCollageSBaseActivity extends AltGridEditActivity {

    @Override
    protected void initEditor() {
        editor = new PhotoCollageSPresenter(this);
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
