/*
 * Accepts an image from another app through an edit or send intent and forwards it to
 * ChooserActivity with an empty "ROTATE" extra, while a please-wait layout shows. The edit branch
 * turns the data URI into a path with Logger.getPathFromUri and parses that path back into a Uri.
 * The send branch passes the EXTRA_STREAM URI on unchanged. Exceptions are logged, and the finally
 * block finishes the screen whichever branch runs.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.ChooserActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.log.Logger;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.grid.CollegeApplication;

import java.util.Objects;

public class RotateImage extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.please_wait_screen);
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        try {
            if (Intent.ACTION_EDIT.equals(action) && type != null) {
                if (!type.startsWith("image/")) {
                    return;
                }
                Logger.logEvent("INTENT", "ROTATE_EDIT");
                Intent i = new Intent(this, ChooserActivity.class);
                Uri imageUri = intent.getData();
                if (imageUri == null) {
                    return;
                }
                // The cast throws ClassCastException when the application is not a
                // CollegeApplication, and the catch then logs it.
                Objects.requireNonNull((CollegeApplication) getApplication());
                // The ROTATE extra holds an empty string, and the image itself travels in
                // EXTRA_STREAM.
                i.putExtra("ROTATE", "");
                // Both branches put a Uri in EXTRA_STREAM. Here it is built by parsing the path
                // string returned by getPathFromUri.
                i.putExtra("android.intent.extra.STREAM", Uri.parse(Logger.getPathFromUri(this, imageUri)));
                startActivity(i);
            } else if (Intent.ACTION_SEND.equals(action) && type != null && type.startsWith("image/")) {
                Logger.logEvent("INTENT", "ROTATE_SEND");
                Intent i2 = new Intent(this, ChooserActivity.class);
                Uri streamUri = intent.getParcelableExtra("android.intent.extra.STREAM");
                if (streamUri == null) {
                    return;
                }
                Objects.requireNonNull((CollegeApplication) getApplication());
                i2.putExtra("ROTATE", "");
                i2.putExtra("android.intent.extra.STREAM", streamUri);
                startActivity(i2);
            } else {
                // Other actions, and sends without an image type, start nothing.
                return;
            }
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            // Forwarded, unusable or failed: this please-wait screen closes in every case.
            finish();
        }
    }
}
