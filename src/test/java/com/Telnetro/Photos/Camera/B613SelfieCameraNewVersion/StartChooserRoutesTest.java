/*
 * Exercises each route out of the chooser screen: tapping a feature then camera or gallery, or a
 * tool button, starts a screen either directly or for a result. The tests then hand a result back
 * through receiveResult and check which screen opens next and with which extras. The helpers play
 * the outside apps: cameraShoots writes a JPEG into the FileProvider Uri the chooser handed out,
 * galleryPicks registers a stream for an invented content Uri, photo writes a small file into the
 * cache directory, and allowGallery gives the pick intent a resolver. Started intents are taken
 * from the shadow's queues in the order the taps caused them.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.blendereffect.BlenderMainActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.blendereffect.OverlayMainActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.effect.pip.PIPActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.SelfieCameraActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.mirrorphoto.MirrorCameraActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.mirrorphoto.MirrorEditorActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.CameraBaseActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.CameraBlenderActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.CameraShapeActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.GeneralEditorActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.MultiPhotoPickerActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.Photo2ContainerActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.PhotoCollageBaseActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.PhotoCollageFBaseActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.PhotoShapeBaseActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.TemplateActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.log.Logger;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class StartChooserRoutesTest {

    private ChooserActivity chooser;

    @Before
    public void setUp() {
        // FileProvider keeps its roots in a static cache; each Robolectric test has new directories.
        org.robolectric.util.ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
        chooser = Robolectric.buildActivity(ChooserActivity.class).setup().get();
    }

    /** Taps the controls in turn and returns what the chooser started, with its request code. */
    private ShadowActivity.IntentForResult tapForResult(int... ids) {
        // performClick must report a handled click, so a control without a listener fails here
        // instead of as a null start later.
        for (int id : ids) {
            assertTrue(chooser.findViewById(id).performClick());
        }
        // Null when the taps started nothing for a result; callers that read its fields would then
        // fail.
        ShadowActivity.IntentForResult started = shadowOf(chooser).getNextStartedActivityForResult();
        // Removing it here means the caller's next getNextStartedActivity reads what follows, not
        // this start again.
        shadowOf(chooser).getNextStartedActivity(); // the same start, in the list of all starts
        return started;
    }

    private static void assertStarts(Class<?> cls, Intent intent) {
        // A null intent fails with the expected class name in the message instead of a
        // NullPointerException on getComponent.
        assertNotNull("nothing started, expected " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    /**
     * Creates or overwrites a five-byte file under the cache directory, so calls with the same
     * name reuse one path.
     */
    private File photo(String name) throws IOException {
        File f = new File(chooser.getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        return f;
    }

    /**
     * Only the exact pick intent, with the images content URI as data, gets a resolver; tests that
     * skip this call see the chooser find no gallery.
     */
    private void allowGallery() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "gallery.app";
        info.activityInfo.name = "gallery.app.Pick";
        shadowOf(chooser.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), info);
    }

    /** The camera app writes its shot into the Uri it was given, then returns RESULT_OK. */
    private void cameraShoots(ShadowActivity.IntentForResult camera) throws IOException {
        // The action and request code are pinned here, so changing either in the app breaks this
        // check.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(9068, camera.requestCode);
        // The output Uri must use the app's own FileProvider authority, which the ContentResolver
        // below can open for writing.
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(chooser.getPackageName() + ".easyphotopicker.fileprovider", out.getAuthority());
        // A 40x30 bitmap compressed as JPEG gives the file a decodable image rather than arbitrary
        // bytes, which the crop screen in cropRoute loads.
        try (OutputStream os = chooser.getContentResolver().openOutputStream(out)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, os);
        }
        // The result intent is null, so the chooser has to find the shot through the Uri or file
        // it created itself.
        shadowOf(chooser).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    private void galleryPicks(ShadowActivity.IntentForResult gallery, String content) {
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals(4972, gallery.requestCode);
        // This Uri resolves to nothing real; only the stream registered for it gives it content,
        // so a copy holds exactly the given string.
        Uri picked = Uri.parse("content://gallery.app.provider/photos/7");
        shadowOf(chooser.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(content.getBytes()));
        // The picked Uri comes back as the result's data, the way a pick activity returns it.
        shadowOf(chooser).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /**
     * Decodes with the platform default charset, the same one galleryPicks used with getBytes, so
     * the round trip compares equal.
     */
    private static String read(String path) throws IOException {
        return new String(java.nio.file.Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void selfieCollageAndPhotoOpenTheirScreens() {
        // These three buttons start their screens directly, not for a result.
        chooser.findViewById(R.id.Selfie).performClick();
        assertStarts(SelfieCameraActivity.class, shadowOf(chooser).getNextStartedActivity());
        chooser.findViewById(R.id.Collage).performClick();
        assertStarts(MainActivity.class, shadowOf(chooser).getNextStartedActivity());
        chooser.findViewById(R.id.photo).performClick();
        assertStarts(EditorActivity.class, shadowOf(chooser).getNextStartedActivity());
    }

    @Test
    public void choosingAFeatureRevealsTheCameraAndGalleryButtons() {
        View reveal = chooser.findViewById(R.id.revelLayout);
        // The camera and gallery buttons sit in revelLayout, which stays invisible until a feature
        // is chosen; the alpha check shows they begin transparent.
        assertEquals(View.INVISIBLE, reveal.getVisibility());
        chooser.findViewById(R.id.Pip).performClick();
        assertEquals(View.VISIBLE, reveal.getVisibility());
        assertEquals(0f, chooser.findViewById(R.id.cameraCDButton).getAlpha(), 0f);
        // the reveal starts after 500 ms, on the UI thread, and ends fully shown
        long until = System.currentTimeMillis() + 5000;
        // Each pass advances the looper by 100 ms and the thread by 20 ms of real time, for at
        // most 5 s; the loop ends once the gallery button is opaque, and the asserts then check
        // both buttons.
        while (chooser.findViewById(R.id.galleryCDButton).getAlpha() < 1f && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try { Thread.sleep(20); } catch (InterruptedException ignored) { }
        }
        assertEquals(1f, chooser.findViewById(R.id.cameraCDButton).getAlpha(), 0f);
        assertEquals(1f, chooser.findViewById(R.id.galleryCDButton).getAlpha(), 0f);
    }

    @Test
    public void pipCameraShotOpensPipWithItsPath() throws IOException {
        // Pip then camera starts the camera for a result; after the shot the next start is
        // PIPActivity, whose path extra must name a non-empty file.
        cameraShoots(tapForResult(R.id.Pip, R.id.cameraCDButton));
        Intent pip = shadowOf(chooser).getNextStartedActivity();
        assertStarts(PIPActivity.class, pip);
        assertTrue(new File(pip.getStringExtra(Logger.EXTRA_IMAGE_PATH)).length() > 0);
    }

    @Test
    public void pipGalleryPickOpensPipWithACopyOfThePhoto() throws IOException {
        allowGallery();
        // PIPActivity receives a file path, not the content Uri, so reading that file back proves
        // the chooser copied the picked stream into it.
        galleryPicks(tapForResult(R.id.Pip, R.id.galleryCDButton), "gallery photo");
        Intent pip = shadowOf(chooser).getNextStartedActivity();
        assertStarts(PIPActivity.class, pip);
        assertEquals("gallery photo", read(pip.getStringExtra(Logger.EXTRA_IMAGE_PATH)));
    }

    @Test
    public void withoutAGalleryAppTheChooserSaysSo() {
        // Without allowGallery the pick intent resolves to nothing, so the chooser starts nothing
        // and shows a toast, whose text is compared exactly.
        chooser.findViewById(R.id.Pip).performClick();
        chooser.findViewById(R.id.galleryCDButton).performClick();
        assertNull(shadowOf(chooser).getNextStartedActivity());
        assertEquals("Please doownload Gallery app from playstore", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCancelledCameraShotIsDeletedAndOpensNothing() {
        ShadowActivity.IntentForResult camera = tapForResult(R.id.Pip, R.id.cameraCDButton);
        // Tapping camera already created one file in Pictures/Temp before any result; the cancel
        // must remove it.
        File dir = new File(chooser.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), "Temp");
        // Each Robolectric test gets fresh directories, so the count starts from zero.
        assertEquals(1, dir.listFiles().length);
        shadowOf(chooser).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertEquals(0, dir.listFiles().length);
        assertNull(shadowOf(chooser).getNextStartedActivity());
    }

    @Test
    public void mirrorCameraResultOpensTheEditorOnceAndGalleryOpensTheMirrorEditor() throws IOException {
        // In Mirror the camera button starts the app's own MirrorCameraActivity with request code
        // 101, not the system camera.
        ShadowActivity.IntentForResult camera = tapForResult(R.id.Mirror, R.id.cameraCDButton);
        assertStarts(MirrorCameraActivity.class, camera.intent);
        assertEquals(101, camera.requestCode);
        File shot = photo("mirror.jpg");
        // The mirror camera returns its File as a serializable extra, and the editor receives it
        // wrapped in a one-element array.
        shadowOf(chooser).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("INTENT_FILE", shot));
        Intent editor = shadowOf(chooser).getNextStartedActivity();
        assertStarts(GeneralEditorActivity.class, editor);
        assertArrayEquals(new File[]{shot}, (File[]) editor.getSerializableExtra("INTENT_FILES"));
        // A second start here would mean the one result opened the editor twice.
        assertNull("the camera result opens one editor", shadowOf(chooser).getNextStartedActivity());

        allowGallery();
        // The same gallery pick as Pip, but Mirror passes the copy in INTENT_FILES, a separate
        // .jpg File in INTENT_FILE, and module 1.
        galleryPicks(tapForResult(R.id.Mirror, R.id.galleryCDButton), "to mirror");
        Intent mirror = shadowOf(chooser).getNextStartedActivity();
        assertStarts(MirrorEditorActivity.class, mirror);
        File[] in = (File[]) mirror.getSerializableExtra("INTENT_FILES");
        assertEquals("to mirror", read(in[0].getPath()));
        assertTrue(((File) mirror.getSerializableExtra("INTENT_FILE")).getName().endsWith(".jpg"));
        assertEquals(1, mirror.getIntExtra("module", 0));
    }

    @Test
    public void blenderCameraAndGallery() {
        ShadowActivity.IntentForResult camera = tapForResult(R.id.Blender, R.id.cameraCDButton);
        assertStarts(CameraBlenderActivity.class, camera.intent);
        assertEquals(101, camera.requestCode);
        // The reveal stays open after the camera tap, so gallery is tapped without choosing
        // Blender again; it starts Photo2ContainerActivity directly, not for a result.
        chooser.findViewById(R.id.galleryCDButton).performClick();
        assertStarts(Photo2ContainerActivity.class, shadowOf(chooser).getNextStartedActivity());
    }

    @Test
    public void shapeCameraAndGalleryPickOpenTheShapeEditor() throws IOException {
        chooser.findViewById(R.id.Shape).performClick();
        chooser.findViewById(R.id.cameraCDButton).performClick();
        // Shape's camera screen is started plainly, so getNextStartedActivity reads it.
        assertStarts(CameraShapeActivity.class, shadowOf(chooser).getNextStartedActivity());
        ShadowActivity.IntentForResult pick = tapForResult(R.id.galleryCDButton);
        assertEquals(102, pick.requestCode);
        // Shape's gallery goes through a system chooser intent with request code 102, and its
        // result carries a file Uri as data.
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        File picked = photo("shape.jpg");
        shadowOf(chooser).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent editor = shadowOf(chooser).getNextStartedActivity();
        assertStarts(PhotoShapeBaseActivity.class, editor);
        assertArrayEquals(new File[]{picked}, (File[]) editor.getSerializableExtra("INTENT_FILES"));
    }

    /** Camera shot → crop screen → crop result → the feature's editor with the cropped path. */
    private void cropRoute(int feature, Class<?> editorClass, String key) throws IOException {
        cameraShoots(tapForResult(feature, R.id.cameraCDButton));
        // The camera result makes the chooser start the crop screen for a result; the plain start
        // is removed too, so the later getNextStartedActivity returns the editor.
        ShadowActivity.IntentForResult crop = shadowOf(chooser).getNextStartedActivityForResult();
        shadowOf(chooser).getNextStartedActivity();
        assertStarts(CropImageActivity.class, crop.intent);
        assertEquals(203, crop.requestCode);
        // The crop screen is built as a real activity from the chooser's intent, so it loads the
        // shot written by cameraShoots.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // The Crop button is found by its label; a null return would fail here with a
        // NullPointerException.
        button(cropper.getWindow().getDecorView(), "Crop").performClick();
        assertTrue(cropper.isFinishing());
        // The cropper's recorded result code and intent go back to the chooser under the crop
        // request, as the framework would deliver them after it finishes.
        shadowOf(chooser).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Intent editor = shadowOf(chooser).getNextStartedActivity();
        assertStarts(editorClass, editor);
        assertTrue(new File(editor.getStringExtra(key)).isFile());
    }

    /**
     * Depth-first search by exact label, returning the first match in child order, or null when
     * none matches.
     */
    private static View button(View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) return v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = button(((android.view.ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void blenderBackgroundGoesThroughTheCropStep() throws IOException {
        cropRoute(R.id.BlenderBg, BlenderMainActivity.class, Logger.KEY_IMAGE_PATH);
    }

    @Test
    public void overlayGoesThroughTheCropStep() throws IOException {
        // BlenderBg and Overlay share the crop route but read the path from different extra keys.
        cropRoute(R.id.Overlay, OverlayMainActivity.class, Logger.IMAGE_PATH_EXTRA);
    }

    @Test
    public void toolButtonsReachTheirScreens() throws IOException {
        // Tool buttons need no feature tap: camera starts for result 101, and template starts
        // directly.
        ShadowActivity.IntentForResult camera = tapForResult(R.id.btn_camera);
        assertStarts(CameraBaseActivity.class, camera.intent);
        assertEquals(101, camera.requestCode);
        chooser.findViewById(R.id.btn_template).performClick();
        assertStarts(TemplateActivity.class, shadowOf(chooser).getNextStartedActivity());

        ShadowActivity.IntentForResult pick = tapForResult(R.id.btn_gallery);
        assertEquals(102, pick.requestCode);
        File picked = photo("general.jpg");
        shadowOf(chooser).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertStarts(GeneralEditorActivity.class, shadowOf(chooser).getNextStartedActivity());

        // The shape editor tool also uses the 102-style pick; the same picked file opens
        // PhotoShapeBaseActivity.
        pick = tapForResult(R.id.btn_shape_editor);
        shadowOf(chooser).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertStarts(PhotoShapeBaseActivity.class, shadowOf(chooser).getNextStartedActivity());
    }

    @Test
    public void collagePickerResultOpensTheCollageOnceAndACancelOpensNothing() throws IOException {
        // The grid collage tool starts the app's multi-photo picker with a custom action string
        // and request code 103.
        ShadowActivity.IntentForResult picker = tapForResult(R.id.btn_grid_collage);
        assertStarts(MultiPhotoPickerActivity.class, picker.intent);
        assertEquals(103, picker.requestCode);
        assertEquals("ACTION_MULTIPLE_PICK", picker.intent.getAction());
        // A cancel with null data must start nothing.
        shadowOf(chooser).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(chooser).getNextStartedActivity());

        String a = photo("a.jpg").getPath(), b = photo("b.jpg").getPath();
        // Paths return as a String array and reach the collage as File objects in the same order.
        shadowOf(chooser).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("INTENT_PATHS", new String[]{a, b}));
        Intent collage = shadowOf(chooser).getNextStartedActivity();
        assertStarts(PhotoCollageBaseActivity.class, collage);
        assertArrayEquals(new File[]{new File(a), new File(b)}, (File[]) collage.getSerializableExtra("INTENT_FILES"));
        assertNull("the pick opens one collage", shadowOf(chooser).getNextStartedActivity());

        // the picker's free-collage button asks for the free collage
        shadowOf(chooser).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("INTENT_PATHS", new String[]{a}).putExtra("INTENT_FOR_FREE_COLLAGE", true));
        // With INTENT_FOR_FREE_COLLAGE set, even a single path opens the free collage screen
        // instead.
        assertStarts(PhotoCollageFBaseActivity.class, shadowOf(chooser).getNextStartedActivity());
    }
}
