/*
 * Shows a splash screen with a looping Lottie animation and a custom title font, then opens
 * ChooserActivity after a fixed delay. On Android 6.0 (API 23) and later, it first checks write
 * storage, read storage and camera permissions. It requests only the ones still missing, sometimes
 * after an explanatory dialog. The chooser is opened only once all three count as granted; any
 * denial ends the activity with a toast. The delayed start is posted on a Handler kept in a field,
 * so onDestroy can cancel it.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends AppCompatActivity {

    /**
     * Duration of wait
     **/
    private final int SPLASH_DISPLAY_LENGTH = 5000;
    /**
     * Tags this activity's permission request, so onRequestPermissionsResult can tell it apart
     * from other requests.
     */
    private final int REQUEST_CODE_PERMISSION = 124;
    /**
     * Null until openNextScreen runs, so onDestroy has to check it before cancelling.
     */
    private Handler handler;

    /**
     * Adds the permission to the list when it is not granted yet.
     * Returns false only if it is missing and no rationale should be shown.
     */
    @TargetApi(23)
    private boolean addIfNotGranted(List<String> permissionsNeeded, String permission) {
        // Activity.checkSelfPermission exists only from API 23, hence the @TargetApi; callers
        // reach it only through checkPermissions on the M-and-later branch of onCreate.
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(permission);
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

    private void showPermissionDialog(String message, DialogInterface.OnClickListener okButtonClickHandler) {
        new AlertDialog.Builder(SplashActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", okButtonClickHandler)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    public void checkPermissions() {

        // Holds the permissions to request: only those not yet granted. onRequestPermissionsResult
        // relies on this when it treats absent ones as granted.
        List<String> permissionsToBeGranted = new ArrayList<>();
        // Holds labels for the permissions where addIfNotGranted returned false; they are joined
        // into the dialog text.
        List<String> permissionsReasonToBeShown = new ArrayList<>();
        String permission;

        permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (!addIfNotGranted(permissionsToBeGranted, permission))
            permissionsReasonToBeShown.add("Write external storage");

        permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        if (!addIfNotGranted(permissionsToBeGranted, permission))
            permissionsReasonToBeShown.add("Read external storage");

        permission = android.Manifest.permission.CAMERA;
        if (!addIfNotGranted(permissionsToBeGranted, permission))
            permissionsReasonToBeShown.add("Use Camera");

        if (permissionsToBeGranted.size() > 0) {
            if (permissionsReasonToBeShown.size() > 0) {
                // For example, with both storage permissions missing and no rationale, the message
                // is "You need to grant access to Write external storage, Read external storage".
                String message =
                        "You need to grant access to " + permissionsReasonToBeShown.get(0);
                for (int i = 1; i < permissionsReasonToBeShown.size(); i++)
                    message = message + ", " + permissionsReasonToBeShown.get(i);
                // The dialog's Cancel has no listener, so it only dismisses the dialog; no request
                // is made and the next screen is not opened from here.
                showPermissionDialog(message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions(permissionsToBeGranted.toArray(new String[permissionsToBeGranted.size()]), REQUEST_CODE_PERMISSION);
                    }
                });
            } else {
                requestPermissions(permissionsToBeGranted.toArray(new String[permissionsToBeGranted.size()]), REQUEST_CODE_PERMISSION);
            }
        } else {
            // Everything is already granted, so no system dialog appears and the delayed chooser
            // start begins at once.
            openNextScreen();
        }
    }

    public void openNextScreen() {

        // Stored in the field so onDestroy can remove this exact pending callback.
        handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                // Finishing the splash before starting the chooser takes it off the back stack, so
                // Back from the chooser does not return here.
                finish();
                Intent chooserIntent = new Intent(SplashActivity.this, ChooserActivity.class);
                startActivity(chooserIntent);
            }
        }, SPLASH_DISPLAY_LENGTH);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.abm_activity_splash);
        TextView titleView = findViewById(R.id.textTitle);
        titleView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Sofia-Regular.ttf"));
        LottieAnimationView animationView = findViewById(R.id.animation_view);

        animationView.setAnimation("loading.json"); // for changing animation
        animationView.loop(true);
        animationView.playAnimation();
        // Below API 23, permissions are granted at install time, so the check is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissions();
        } else {
            openNextScreen();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Back or a rotation during the wait destroys this splash; its pending chooser start goes
        // with it (a rotated splash posts its own).
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode != REQUEST_CODE_PERMISSION)
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        else {
            // Each permission is pre-filled as granted because the request held only the missing
            // ones; those granted earlier are absent from the result arrays. Without this,
            // perms.get would return null for them and unboxing in the check below would throw.
            Map<String, Integer> perms = new HashMap<>();
            // Initial
            perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);

            // Fill with results
            for (int i = 0; i < permissions.length; i++)
                perms.put(permissions[i], grantResults[i]);
            if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    perms.get(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
            ) {
                // All Permissions Granted

                openNextScreen();
            } else {
                // Permission Denied
                Toast.makeText(this, "Some Permission is Denied", Toast.LENGTH_SHORT)
                        .show();
                // Closing the splash here means the chooser is never opened while any of the three
                // permissions is denied.
                finish();
            }
        }

    }
}
