/*
 * Gallery screen that sends a tapped photo to PhotoActivity and the camera button to the camera
 * screen. openPhotoAt packs the position and an after-edit flag into the intent extras, and
 * onBtnClick builds the camera's component name at run time from the installed package name, then
 * closes the gallery.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.util.BitmapLoader;

public class GalleryActivity
        extends com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.GalleryActivity {

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void openPhotoAt(int position, boolean restart) {
        Intent i = new Intent(this, PhotoActivity.class);
        i.putExtra("INTENT_POSITION", position);
        i.putExtra("INTENT_IS_AFTER_EDIT", restart);
        startActivity(i);
    }

    public void onBtnClick(View v) {

        switch (v.getId()){
            case R.id.btn_gallery_camera:
                String packageName = BitmapLoader.getPackageInfo(this).packageName;
                Intent launcher = new Intent();
                // The class name is the package name, a dot and the camera_class string resource,
                // so that resource must hold a class name relative to the package.
                launcher.setComponent(new ComponentName(packageName, packageName + "." + getString(R.string.camera_class)));
                startActivity(launcher);
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
