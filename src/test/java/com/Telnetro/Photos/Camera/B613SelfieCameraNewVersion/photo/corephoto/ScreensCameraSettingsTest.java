/*
 * Drives the blender camera to its settings screen and back. The settings button must start
 * CameraSettingsActivity with INTENT_CAMERA_SETTINGS set to 1, and that screen is built from the
 * very intent the camera sent, so it sees the same extras. Unticking show-after-capture must then
 * make a captured bitmap go to the presenter's output file, while the camera stays open and starts
 * nothing.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.CameraBlenderActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.CameraSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Job 6: the blender camera's settings screen changes what the camera does after a capture. */
@RunWith(RobolectricTestRunner.class)
public class ScreensCameraSettingsTest {

    @Test
    public void turningOffShowAfterCaptureKeepsTheCameraOpen() throws Exception {
        CameraBlenderActivity camera = Robolectric.buildActivity(CameraBlenderActivity.class).setup().get();
        camera.findViewById(R.id.camera_settings_btn).performClick();
        Intent open = shadowOf(camera).getNextStartedActivity();
        assertEquals(CameraSettingsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("INTENT_CAMERA_SETTINGS", 0));

        CameraSettingsActivity settings = Robolectric.buildActivity(CameraSettingsActivity.class, open).setup().get();
        settings.findViewById(R.id.capture_show_after_cb).performClick();

        // The output file is read from the presenter's private field before the capture, using
        // CaptureCameraTest's reflection helper, so the test can check afterwards that bytes were
        // written to it.
        File first = (File) com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture.CaptureCameraTest.get(camera.presenter, "outputFile");
        camera.presenter.onBitmapReady(Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        // Idling the main looper runs whatever the bitmap callback posted to the main thread, so
        // the file length and finishing checks below see the finished save.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.length() > 0);
        assertFalse(camera.isFinishing());
        assertNull(shadowOf(camera).getNextStartedActivity()); // no gallery
    }
}
