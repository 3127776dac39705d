/*
 * Runs the mirror editor and mirror camera activities under Robolectric. Each is started with the
 * intent its caller sends, and menu cells are tapped by their visible titles. The choice is then
 * read by reflection from the renderer or capture controller. No GL thread runs, so the read-back
 * picture is delivered by calling onBitmapReady directly. After the main looper is idled, each
 * test checks the output file, the RESULT_OK code, the returned INTENT_FILE extra and that the
 * activity is finishing.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.mirrorphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.listener.RenderListener;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.mirrorphoto.renderer.MirrorRenderer;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.mirrorphoto.shader.DoubleMirrorShader;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.mirrorphoto.shader.MirrorShader;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.mirrorphoto.shader.QuadrantMirrorShaderB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Unlike the engine tests, no GLES shadow is configured for these activity tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartMirrorTest {

    /** The intent BaseChooserActivity.openEditor sends for a mirror gallery pick. */
    private static Intent editorIntent(File in, File out) {
        // The input goes in as a one-element File array, and the output as a single File under
        // another key.
        return new Intent(RuntimeEnvironment.getApplication(), MirrorEditorActivity.class)
                .putExtra("INTENT_FILES", new File[]{in}).putExtra("INTENT_FILE", out).putExtra("module", 1);
    }

    /**
     * Each call overwrites the same 20 x 20 JPEG in the cache directory.
     */
    private static File photo() throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "in.jpg");
        try (FileOutputStream os = new FileOutputStream(f)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        return f;
    }

    /** Clicks the menu cell whose title reads text. */
    private static boolean tapCell(View v, String text) {
        // Searches depth first and clicks the parent of the first TextView whose text matches, but
        // only if that parent has a click listener. The result of that click is returned. If
        // nothing matches, the result is false.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.getParent() instanceof View
                && ((View) v.getParent()).hasOnClickListeners()) {
            return ((View) v.getParent()).performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tapCell(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void editorChoosesAMirrorOnItsRenderer() throws IOException {
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "out.jpg");
        MirrorEditorActivity editor = Robolectric.buildActivity(MirrorEditorActivity.class, editorIntent(photo(), out)).setup().get();
        // The renderer is taken as the first child of the centre container.
        View renderer = ((ViewGroup) editor.findViewById(R.id.center_rl)).getChildAt(0);
        assertTrue(renderer instanceof MirrorRenderer);

        View root = editor.getWindow().getDecorView();
        assertTrue(tapCell(root, editor.getString(R.string.start_mirror_menu)));
        // The tap on the menu posts work to the main looper, so the looper is run before the
        // mirror cells can be found.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tapCell(root, "M-3"));
        // The title "M-3" must select a DoubleMirrorShader, held in the renderer's mirrorOperation
        // field.
        Object chosen = ReflectionHelpers.getField(renderer, "mirrorOperation");
        assertTrue(chosen instanceof DoubleMirrorShader);
    }

    @Test
    public void doneWritesTheOutputFileAndReturnsIt() throws IOException {
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "out.jpg");
        MirrorEditorActivity editor = Robolectric.buildActivity(MirrorEditorActivity.class, editorIntent(photo(), out)).setup().get();
        editor.findViewById(R.id.action_done).performClick();
        // The renderer reads the picture back on its GL thread and hands it to the editor.
        RenderListener listener = ReflectionHelpers.getField(editor, "editor");
        // A 30 x 30 bitmap stands in for the GL read-back, and the editor's listener field
        // receives it.
        listener.onBitmapReady(Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888));
        // Saving and finishing happen on the main looper after the bitmap arrives, so the looper
        // is idled before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(out.length() > 0);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The result intent returns the same output file the caller named in INTENT_FILE.
        assertEquals(out, shadowOf(editor).getResultIntent().getSerializableExtra("INTENT_FILE"));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void cameraPreviewsTheChosenMirrorAndReturnsTheShot() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Registers camera 0 with the shadow camera so the activity has a camera to describe.
        ShadowCamera.addCameraInfo(0, info);
        // Started as the chooser does: for result, with no extras.
        MirrorCameraActivity camera = Robolectric.buildActivity(MirrorCameraActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MirrorCameraActivity.class)).setup().get();
        MirrorCaptureController presenter = ReflectionHelpers.getField(camera, "presenter");

        // This button opens the mirror list. Idling the looper lets the cells appear before "M-6"
        // is tapped, which must select QuadrantMirrorShaderB on the controller.
        camera.findViewById(R.id.camera_r1_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tapCell(camera.getWindow().getDecorView(), "M-6"));
        assertTrue(presenter.currentMirror instanceof QuadrantMirrorShaderB);
        // the camera's mirrors read the camera frame coordinates
        assertTrue(((MirrorShader) presenter.currentMirror).getShaderCode().contains("coordX"));

        // The controller's onBitmapReady receives the shot. Because the camera was started with no
        // extras, the returned INTENT_FILE must be a file of its own, checked as present and not
        // empty.
        presenter.onBitmapReady(Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        File shot = (File) shadowOf(camera).getResultIntent().getSerializableExtra("INTENT_FILE");
        assertNotNull(shot);
        assertTrue(shot.length() > 0);
        assertTrue(camera.isFinishing());
    }
}
