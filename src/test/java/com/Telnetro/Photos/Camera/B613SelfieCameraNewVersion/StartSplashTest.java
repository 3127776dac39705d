/*
 * Tests for SplashActivity's start-up paths under a paused main looper, so time passes only when a
 * test idles it. With all three permissions granted, the splash shows the app name, then after
 * 5000 ms starts ChooserActivity and finishes, while Back followed by destroy cancels that start.
 * Without grants, a rationale dialog appears. Its positive button requests the permissions with
 * code 124, and a result with any denial toasts and finishes the splash. Its negative button
 * leaves the splash open without requesting anything.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.grid.CollegeApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartSplashTest {

    /**
     * The order matters: the grant results in the denial test follow it, with
     * READ_EXTERNAL_STORAGE at index 1 denied.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    @Test
    public void grantedPermissionsOpenTheChooserAfterTheSplashDelay() {
        Application app = RuntimeEnvironment.getApplication();
        // Checks that the tests run under the app's own Application class.
        assertTrue(app instanceof CollegeApplication);
        shadowOf(app).grantPermissions(PERMISSIONS);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(app.getString(R.string.app_name), ((TextView) splash.findViewById(R.id.textTitle)).getText().toString());

        // Right after setup nothing has started yet; the chooser waits for the splash delay.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Advancing the main looper by 5000 ms runs the delayed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ChooserActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backDuringTheSplashOpensNoChooser() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        controller.get().onBackPressed();
        // The activity is destroyed before the clock moves; 6 seconds is past the 5-second delay,
        // so a start that was still pending would have fired by the check.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void firstRunAsksThroughTheDialogAndADenialClosesTheSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The message lists the three permissions in the same order as PERMISSIONS.
        assertEquals("You need to grant access to Write external storage, Read external storage, Use Camera",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The permission request is only made from the dialog's positive button.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(124, shadowOf(splash).getLastRequestedPermission().requestCode);

        // The result is delivered straight to the callback, with one denial among the three.
        splash.onRequestPermissionsResult(124, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals("Some Permission is Denied", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Drains every started intent: each must have no component, so no screen such as the
        // chooser was opened even after the delay had run.
        for (Intent started; (started = shadowOf(splash).getNextStartedActivity()) != null; ) {
            assertNull("only the permission request was started", started.getComponent());
        }
    }

    @Test
    public void cancellingThePermissionDialogLeavesTheSplashOpen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // null means requestPermissions was never called after the negative button.
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }
}
