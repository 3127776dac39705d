/*
 * Photo viewer whose three edit actions each open an editor on the displayed photo, currentFile,
 * with request code 1. Every intent carries the same three extras: the file to edit, a
 * done-to-finish flag set to true, and a one-element file array holding that same file.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.PhotoViewerActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.util.BitmapLoader;

import java.io.File;

public class PhotoActivity extends PhotoViewerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onAdjustClicked() {
        Intent i = new Intent(this, PhotoAdjustBaseActivity.class);
        i.putExtra("INTENT_FILE", currentFile);
        i.putExtra("INTENT_DONE_TO_FINISH", true);
        i.putExtra("INTENT_FILES", new File[]{currentFile});
        startActivityForResult(i, 1);
    }

    @Override
    protected void onEditClicked() {
        String packageName = BitmapLoader.getPackageInfo(this).packageName;
        Intent intent = new Intent();
        intent.putExtra("INTENT_FILE", currentFile);
        intent.putExtra("INTENT_DONE_TO_FINISH", true);
        intent.putExtra("INTENT_FILES", new File[]{currentFile});
        // The mirror editor is addressed by its full class name under the installed package name
        // rather than by class reference, so renaming or moving that activity breaks this call
        // without any compile error.
        intent.setComponent(new ComponentName(packageName, "com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.mirrorphoto.MirrorEditorActivity"));
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onShapeEditClicked() {
        Intent i = new Intent(this, PhotoShapeBaseActivity.class);
        i.putExtra("INTENT_FILE", currentFile);
        i.putExtra("INTENT_DONE_TO_FINISH", true);
        i.putExtra("INTENT_FILES", new File[]{currentFile});
        startActivityForResult(i, 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
