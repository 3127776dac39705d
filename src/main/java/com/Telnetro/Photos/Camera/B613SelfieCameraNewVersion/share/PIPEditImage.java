/*
 * Receives an image that another app hands over through an edit or send intent, shows a
 * please-wait layout and forwards the image to ChooserActivity with a "PIP" extra. For ACTION_EDIT
 * the image comes from the intent data URI and is converted by Logger.getPathFromUri. For
 * ACTION_SEND it comes from the EXTRA_STREAM URI and is converted by Logger.getSharedImagePath.
 * Exceptions go to Logger.logException.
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

public class PIPEditImage extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.please_wait_screen);
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        try {
            // Only image MIME types are handled; any other action or type returns, and the screen
            // still finishes.
            if (Intent.ACTION_EDIT.equals(action) && type != null) {
                if (!type.startsWith("image/")) {
                    return;
                }
                Logger.logEvent("INTENT", "PIP_EDIT");
                Intent i = new Intent(this, ChooserActivity.class);
                Uri dataUri = intent.getData();
                if (dataUri == null) {
                    return;
                }
                // The cast throws ClassCastException if the application is not a
                // CollegeApplication; the catch below then logs it.
                Objects.requireNonNull((CollegeApplication) getApplication());
                // ChooserActivity receives a String here, the result of getPathFromUri, rather
                // than a Uri.
                i.putExtra("PIP", Logger.getPathFromUri(this, dataUri));
                startActivity(i);
            } else if (Intent.ACTION_SEND.equals(action) && type != null && type.startsWith("image/")) {
                Logger.logEvent("INTENT", "PIP_VIEW");
                Intent i2 = new Intent(this, ChooserActivity.class);
                // Send intents carry the image in EXTRA_STREAM instead of the intent data, so the
                // data URI is not read on this branch.
                Uri imageUri = intent.getParcelableExtra("android.intent.extra.STREAM");
                if (imageUri == null) {
                    return;
                }
                Objects.requireNonNull((CollegeApplication) getApplication());
                i2.putExtra("PIP", Logger.getSharedImagePath(this, imageUri));
                startActivity(i2);
            } else {
                // Reached for any other action, and for a send whose type is missing or does not
                // start with "image/".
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
