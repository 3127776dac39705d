/*
 * Forwards an image received through an edit or send intent to ChooserActivity in EXTRA_STREAM,
 * with no mode extra, while a please-wait layout shows. Edit intents supply the image as intent
 * data, which Logger.getPathFromUri turns into a path that is parsed back into a Uri. Send intents
 * supply the stream URI, which is passed on as is. Unlike the other handlers it does not cast the
 * application object, and exceptions are logged before finally closes the screen.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.ChooserActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.log.Logger;

public class ShareEditImage extends Activity {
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
                Logger.logEvent("INTENT", "AVIARY_EDIT");
                Intent i = new Intent(this, ChooserActivity.class);
                Uri imageUri = intent.getData();
                // A null data URI ends handling without starting ChooserActivity.
                if (imageUri == null) {
                    return;
                }
                i.putExtra("android.intent.extra.STREAM", Uri.parse(Logger.getPathFromUri(this, imageUri)));
                startActivity(i);
            } else if (Intent.ACTION_SEND.equals(action) && type != null && type.startsWith("image/")) {
                Logger.logEvent("INTENT", "AVIARY_SEND");
                Intent i2 = new Intent(this, ChooserActivity.class);
                Uri streamUri = intent.getParcelableExtra("android.intent.extra.STREAM");
                if (streamUri == null) {
                    return;
                }
                i2.putExtra("android.intent.extra.STREAM", streamUri);
                startActivity(i2);
            } else {
                // Reached for any other action, or for a send whose type is missing or does not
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
