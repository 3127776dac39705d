/*
 * Fills in the destination screens for BasePhoto2ContainerActivity: blending always goes to
 * PhotoBlenderBaseActivity and multi-picking to MultiPhotoPickerActivity, whatever class the
 * caller passes in cls.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib;

import android.content.Intent;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.BasePhoto2ContainerActivity;

import java.io.File;

public class Photo2ContainerActivity extends BasePhoto2ContainerActivity {

    @Override
    protected void launchBlendWithPhotos(Class cls) {
        super.launchBlendWithPhotos(PhotoBlenderBaseActivity.class);
    }

    @Override
    protected void pickMultiplePhotos(Class cls) {
        super.pickMultiplePhotos(MultiPhotoPickerActivity.class);
    }

    @Override
    protected void openFiltersEditor(int code, File file, File output) {
        Intent i = new Intent(this, FiltersEditorBaseActivity.class);
        i.putExtra("INTENT_FILE", output);
        i.putExtra("INTENT_DONE_TO_FINISH", true);
        i.putExtra("INTENT_FILES", new File[]{file});
        startActivityForResult(i, code);
    }
}
