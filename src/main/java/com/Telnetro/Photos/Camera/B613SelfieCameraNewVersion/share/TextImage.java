/*
 * Forwards an image received through an edit or send intent to ChooserActivity with an empty
 * "TEXT" extra, while a please-wait layout shows. The edit branch reads the intent data and passes
 * a Uri parsed from the path that Logger.getPathFromUri returns. The send branch passes the
 * EXTRA_STREAM URI on unchanged. The activity calls finish after ChooserActivity has been started,
 * and exceptions go to Logger.logException.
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

public class TextImage extends Activity {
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
                Logger.logEvent("INTENT", "TEXT_EDIT");
                Intent i = new Intent(this, ChooserActivity.class);
                Uri imageUri = intent.getData();
                if (imageUri == null) {
                    return;
                }
                // The cast throws ClassCastException for an application that is not a
                // CollegeApplication, and the catch logs it.
                Objects.requireNonNull((CollegeApplication) getApplication());
                i.putExtra("TEXT", "");
                i.putExtra("android.intent.extra.STREAM", Uri.parse(Logger.getPathFromUri(this, imageUri)));
                startActivity(i);
            } else if (Intent.ACTION_SEND.equals(action) && type != null && type.startsWith("image/")) {
                Logger.logEvent("INTENT", "TEXT_SEND");
                Intent i2 = new Intent(this, ChooserActivity.class);
                // On this branch the cast and the TEXT extra come before the stream check, so a
                // cast failure is logged even when there is no stream.
                Objects.requireNonNull((CollegeApplication) getApplication());
                i2.putExtra("TEXT", "");
                Uri streamUri = intent.getParcelableExtra("android.intent.extra.STREAM");
                if (streamUri == null) {
                    return;
                }
                i2.putExtra("android.intent.extra.STREAM", streamUri);
                startActivity(i2);
            } else {
                return;
            }
            finish();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
