/*
 * Starts each camera screen with Robolectric and reaches its controller through the activity's
 * presenter field. The tests then work the controller through the buttons and menus a user taps.
 * The static helpers are shared with CaptureEditorTest: get and set reach private fields by
 * reflection; click, option, item and top tap views and then settle the main looper; glEvents runs
 * the GL thread's queued work on the test thread. Tests check the choices stored in Preferences,
 * the controller's selected items, and the result or next activity after onBitmapReady, which they
 * call directly with a small bitmap, as the GL thread would after reading a frame.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.CoreSettingsActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.SelfieCameraActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.CollageRenderer;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.EngineGlesShadow;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.Preferences;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.CameraBaseActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.CameraBlenderActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.CameraCollageActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.CameraShapeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/** Camera controllers in their hosts: buttons reach the camera/renderer state; timer and capture. */
@RunWith(RobolectricTestRunner.class)
public class CaptureCameraTest {

    /**
     * Runs before each test so Preferences.getInstance() is ready for the screens and for the
     * assertions.
     */
    @Before
    public void freshPrefs() {
        Preferences.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Walks from the object's class up through its superclasses and returns the first field with
     * that name. A field declared in a subclass therefore wins over one of the same name higher
     * up. Fails the test when no class in the chain declares it.
     */
    public static Object get(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    /**
     * Advances the main looper's clock by 500 ms, so work a tap posts with a delay of up to 500 ms
     * has run before the next assertion.
     */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Same superclass walk as get, writing value into the first field of that name it finds.
     */
    public static void set(Object o, String name, Object value) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                f.set(o, value);
                return;
            } catch (NoSuchFieldException x) {
                // look in the superclass
            }
    }

    /** Taps entry i of the editor's top menu bar. */
    public static void top(Activity a, int i) {
        // The strip sits two levels below menus_ll, as the first child of its first child, and its
        // children are the menu entries.
        ViewGroup strip = (ViewGroup) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.menus_ll)).getChildAt(0)).getChildAt(0);
        strip.getChildAt(i).performClick();
        settle();
    }

    /** A small JPEG at f: the photo the editors open. */
    static File photo(File f) throws Exception {
        // A 40 by 30 bitmap compressed as JPEG at quality 90. try-with-resources closes the stream
        // before the file is handed back.
        try (java.io.FileOutputStream os = new java.io.FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        return f;
    }

    /**
     * Clicks the view with this id and settles, so any menu the click opens is in place for option
     * or item.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    /** Taps entry i of the text option list (child 0 of the list is its title). */
    static void option(Activity a, int i) {
        // The option list is the first child of operations_ll.
        ViewGroup list = (ViewGroup) ((ViewGroup) a.findViewById(R.id.operations_ll)).getChildAt(0);
        list.getChildAt(i + 1).performClick();
        settle();
    }

    /** Taps item i of the thumbnail strip shown last. */
    public static void item(Object panel, int i) {
        ((ViewGroup) get(panel, "container")).getChildAt(i).performClick();
        settle();
    }

    /** Stops the view's GL thread and runs the events queued to it here, in order, as that thread would. */
    @SuppressWarnings("unchecked")
    public static void glEvents(GLSurfaceView view) {
        // Removing from the front runs the events first in, first out. Because the loop runs until
        // the list is empty, events queued by a running event are run too.
        ShadowGLSurfaceView.reset();
        // mGLThread and mEventQueue are GLSurfaceView's own private fields, read through get.
        List<Runnable> queue = (List<Runnable>) get(get(view, "mGLThread"), "mEventQueue");
        while (!queue.isEmpty()) queue.remove(0).run();
    }

    /**
     * Polls condition against a real 6 s deadline, sleeping 20 ms and idling the main looper
     * between checks, so background threads and posted work both advance. Fails with "timed out"
     * once the deadline passes and condition is still false.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 6000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Creates, starts and resumes the activity for intent and returns it.
     */
    private static <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static Intent intent(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    /**
     * Option 1 of the timer menu is 3 s. The shutter then starts a countdown in camera_timer: at 3
     * no capture has been requested yet, and after 1 the request is made and the label hidden.
     * With INTENT_DONE_TO_FINISH true, the saved frame comes back as the activity result.
     */
    @Test
    public void timerMenuSetsTimerThenCountdownCapturesAndReturnsFile() throws Exception {
        final CameraBaseActivity a = start(CameraBaseActivity.class, intent(CameraBaseActivity.class).putExtra("INTENT_DONE_TO_FINISH", true));
        final CaptureController p = (CaptureController) get(a, "presenter");

        click(a, R.id.self_timer_btn);
        option(a, 1); // "3s": the timer menu (22) sets the timer, not a resolution
        assertEquals(3, Preferences.getInstance().getTimerSeconds());

        click(a, R.id.camera_capture_ib);
        final TextView timer = (TextView) a.findViewById(R.id.camera_timer);
        waitFor(() -> "3".contentEquals(timer.getText()));
        assertEquals(View.VISIBLE, timer.getVisibility());
        assertFalse((Boolean) get(p.cameraPreview, "captureRequested"));
        waitFor(() -> "1".contentEquals(timer.getText()));
        waitFor(() -> (Boolean) get(p.cameraPreview, "captureRequested"));
        assertEquals(View.INVISIBLE, timer.getVisibility());

        // The GL thread reads the frame back and hands it over.
        p.onBitmapReady(Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        File saved = (File) shadowOf(a).getResultIntent().getSerializableExtra("INTENT_FILE");
        assertTrue(saved.length() > 0);
    }

    /**
     * Without a timer, the shutter requests the capture during the click itself. Once the frame
     * arrives, the camera finishes and starts the gallery with the saved file.
     */
    @Test
    public void withoutTimerShutterCapturesAtOnceAndShowsGallery() throws Exception {
        CameraBaseActivity a = start(CameraBaseActivity.class, intent(CameraBaseActivity.class));
        CaptureController p = (CaptureController) get(a, "presenter");
        click(a, R.id.camera_capture_ib);
        assertTrue((Boolean) get(p.cameraPreview, "captureRequested"));

        p.onBitmapReady(Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        shadowOf(Looper.getMainLooper()).idle();
        // PREF_SHOW_AFTER_CAPTURE defaults to true: the camera closes and the gallery shows the file.
        assertTrue(a.isFinishing());
        Intent gallery = shadowOf(a).getNextStartedActivity();
        assertTrue(gallery.getComponent().getClassName().endsWith("GalleryActivity"));
        assertTrue(((File) gallery.getSerializableExtra("INTENT_FILE")).exists());
    }

    /**
     * Item 3 of the effect strip and item 5 of the frame strip become the controller's choices and
     * are stored by index. Random then picks a frame, stores that frame's index and closes the
     * open strip, leaving operations_ll empty.
     */
    @Test
    public void effectFrameAndRandomReachThePreviewChoice() {
        CameraBaseActivity a = start(CameraBaseActivity.class, intent(CameraBaseActivity.class));
        CaptureController p = (CaptureController) get(a, "presenter");

        click(a, R.id.camera_effect_btn);
        item(p, 3);
        assertSame(p.effects.get(3), p.selectedEffect);
        assertEquals(3, Preferences.getInstance().getInt("PREF_EFFECT_ID", -1));

        click(a, R.id.camera_frame_btn); // closes the effect strip first
        item(p, 5);
        assertSame(p.frames.get(5), p.selectedFrame);
        assertEquals(5, Preferences.getInstance().getInt("PREF_FRAME_ID", -1));

        click(a, R.id.camera_random_btn);
        assertEquals(p.frames.indexOf(p.selectedFrame), Preferences.getInstance().getInt("PREF_FRAME_ID", -1));
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.operations_ll)).getChildCount());
    }

    /**
     * The camera id starts at 0, and switching moves it to 1 with a camera still open. The
     * shadow's flash modes are set to off and torch before the flash menu opens, so option 1 is
     * torch, which reaches both Preferences and the camera parameters.
     */
    @Test
    public void switchResolutionFlashAndSettingsReachCameraState() {
        CameraBaseActivity a = start(CameraBaseActivity.class, intent(CameraBaseActivity.class));
        assertEquals(0, Preferences.getInstance().getCameraId());
        click(a, R.id.camera_switch_btn);
        assertEquals(1, Preferences.getInstance().getCameraId());
        assertNotNull(a.getCamera());

        click(a, R.id.camera_resolution_btn);
        option(a, 0);
        assertEquals(0, Preferences.getInstance().getInt("PREF_RESOLUTION_INDEX", -1));

        shadowOf(a.getCamera().getParameters()).setSupportedFlashModes("off", "torch");
        click(a, R.id.flash_mode_btn);
        option(a, 1);
        assertEquals("torch", Preferences.getInstance().getFlashMode());
        assertEquals("torch", a.getCamera().getParameters().getFlashMode());

        click(a, R.id.camera_settings_btn);
        assertEquals(CoreSettingsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Opening the blender menu shows the half-blend check box first, checked. Unchecking it clears
     * the controller's halfBlend and stores false; the read uses a default of true, so false shows
     * the value was written. Item 4 is then stored and selected.
     */
    @Test
    public void blenderMenuStoresBlendAndHalfBlend() {
        CameraBlenderActivity a = start(CameraBlenderActivity.class, intent(CameraBlenderActivity.class));
        BlenderCaptureController p = (BlenderCaptureController) get(a, "presenter");
        click(a, R.id.camera_r1_btn);
        CheckBox half = (CheckBox) ((ViewGroup) a.findViewById(R.id.operations_ll)).getChildAt(0);
        assertTrue(half.isChecked());
        half.performClick();
        assertFalse((Boolean) get(p, "halfBlend"));
        assertFalse(Preferences.getInstance().getBoolean("PREF_BLENDER_EFFECT_HALF", true));
        item(p, 4);
        assertEquals(4, Preferences.getInstance().getInt("PREF_BLENDER_ID", -1));
        assertSame(((List) get(p, "blenders")).get(4), get(p, "selectedBlender"));
    }

    /**
     * Item 1 of the grid strip is stored as the grid id. Option 0 of the frame menu shows a slider
     * as the panel's second child, and progress 50 stores a border width of 0.1. Option 3 opens
     * the pattern strip, where item 2 stores 0x1000002 as the background colour.
     */
    @Test
    public void collageCameraGridBorderAndPatternReachRendererPrefs() {
        CameraCollageActivity a = start(CameraCollageActivity.class, intent(CameraCollageActivity.class));
        CollageCamera p = (CollageCamera) get(a, "presenter");
        click(a, R.id.camera_r1_btn);
        item(p, 1);
        assertEquals(1, Preferences.getInstance().getInt("PREF_COLLAGE_CAMERA_GRID_ID", -1));

        click(a, R.id.camera_frame_btn);
        option(a, 0); // border width slider
        ViewGroup panel = (ViewGroup) ((ViewGroup) a.findViewById(R.id.operations_ll)).getChildAt(0);
        ((SeekBar) panel.getChildAt(1)).setProgress(50);
        assertEquals(0.1f, Preferences.getInstance().getFloat("PREF_COLLAGE_CAMERA_BG_BORDER_WIDTH", 0), 1e-4);

        click(a, R.id.camera_frame_btn);
        option(a, 3); // background pattern
        item(p, 2);
        assertEquals(0x1000002, Preferences.getInstance().getInt("PREF_COLLAGE_CAMERA_BG_COLOR", 0));
    }

    /**
     * With EngineGlesShadow configured, the GL steps are run by hand: queued events, surface
     * creation, more events, a 90 by 60 surface with a matching framebuffer, and one frame. After
     * the 2-cell grid is chosen, the first shutter moves the label to " 2/2" and writes no file
     * yet. The second shutter writes the JPEG and finishes, and the file decodes at the surface
     * size.
     */
    @Test
    @Config(shadows = EngineGlesShadow.class)
    public void collageShutterOncePerCellWritesOneJpegOfTheGrid() {
        CameraCollageActivity a = start(CameraCollageActivity.class, intent(CameraCollageActivity.class));
        CollageCamera p = (CollageCamera) get(a, "presenter");
        CollageRenderer view = (CollageRenderer) p.cameraPreview;
        glEvents(view);
        view.onSurfaceCreated(null, null);
        glEvents(view);
        view.onSurfaceChanged(null, 90, 60);
        // One int per pixel of the 90 by 60 surface, 5400 entries.
        EngineGlesShadow.framebuffer = new int[90 * 60];
        view.onDrawFrame(null);
        click(a, R.id.camera_r1_btn);
        item(p, 1); // a 2-cell grid
        glEvents(view);

        click(a, R.id.camera_capture_ib);
        view.onDrawFrame(null);
        assertEquals(" 2/2", view.getCurIndexLabel());
        assertFalse(((File) get(p, "outputFile")).exists());
        click(a, R.id.camera_capture_ib);
        view.onDrawFrame(null);
        settle();
        assertTrue(a.isFinishing());
        Bitmap jpeg = BitmapFactory.decodeFile(((File) shadowOf(a).getNextStartedActivity().getSerializableExtra("INTENT_FILE")).getPath());
        assertEquals(90, jpeg.getWidth());
        assertEquals(60, jpeg.getHeight());
    }

    /**
     * Ten presses of random must leave the selected effect untouched while random effect is not
     * turned on.
     */
    @Test
    public void collageRandomKeepsEffectUnlessRandomEffectIsOn() {
        CameraCollageActivity a = start(CameraCollageActivity.class, intent(CameraCollageActivity.class));
        CollageCamera p = (CollageCamera) get(a, "presenter");
        Object effect = p.selectedEffect;
        for (int i = 0; i < 10; i++) click(a, R.id.camera_random_btn);
        assertSame(effect, p.selectedEffect);
    }

    /**
     * Option 1 of the shape-type menu is hearts. Item 3 of the heart strip becomes the current
     * shape and is stored as 1003.
     */
    @Test
    public void shapeTypeMenuThenShapeStoresGroupAndIndex() {
        CameraShapeActivity a = start(CameraShapeActivity.class, intent(CameraShapeActivity.class));
        ShapeCameraOverlay p = (ShapeCameraOverlay) get(a, "presenter");
        click(a, R.id.camera_r1_btn);
        option(a, 1); // hearts
        item(p, 3);
        assertSame(p.heartShapes.get(3), p.currentShape);
        assertEquals(1003, Preferences.getInstance().getInt("PREF_SHAPE_ID", -1));
    }

    /**
     * An ACTION_IMAGE_CAPTURE request hides camera_r1_btn. Timer option 2 stores 6 s, effect item
     * 2 becomes current, and the frame handed over is saved to a file that comes back with
     * RESULT_OK.
     */
    @Test
    public void selfieTimerMenuAndImageCaptureResult() {
        Intent capture = intent(SelfieCameraActivity.class).setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        SelfieCameraActivity a = start(SelfieCameraActivity.class, capture);
        CameraOverlayBase p = (CameraOverlayBase) get(a, "presenter");
        assertEquals(View.INVISIBLE, a.findViewById(R.id.camera_r1_btn).getVisibility());

        click(a, R.id.self_timer_btn);
        option(a, 2);
        assertEquals(6, Preferences.getInstance().getTimerSeconds());

        click(a, R.id.camera_effect_btn);
        item(p, 2);
        assertSame(p.effectList.get(2), p.currentEffect);

        p.onBitmapReady(Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(((File) shadowOf(a).getResultIntent().getSerializableExtra("INTENT_FILE")).exists());
        assertTrue(a.isFinishing());
    }

    /**
     * The shadow camera is given one focus area before the switch, so the switch reads a camera
     * that supports focus areas. A single-pointer touch at (300, 400) with a 40 by 20 touch size
     * then sets the focus mode to auto.
     */
    @Test
    public void tapOnPreviewFocusesInAutoMode() {
        CameraBaseActivity a = start(CameraBaseActivity.class, intent(CameraBaseActivity.class));
        shadowOf(a.getCamera().getParameters()).setMaxNumFocusAreas(1);
        click(a, R.id.camera_switch_btn); // reads the camera's features
        MotionEvent.PointerProperties pp = new MotionEvent.PointerProperties();
        MotionEvent.PointerCoords pc = new MotionEvent.PointerCoords();
        pc.x = 300;
        pc.y = 400;
        pc.touchMajor = 40;
        pc.touchMinor = 20;
        ((CaptureController) get(a, "presenter")).cameraPreview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                1, new MotionEvent.PointerProperties[]{pp}, new MotionEvent.PointerCoords[]{pc}, 0, 0, 1, 1, 0, 0, 0, 0));
        assertEquals("auto", a.getCamera().getParameters().getFocusMode());
    }

    /**
     * A temp file is used as the parent directory, so x.jpg cannot be created under it and the
     * save fails. The failure shows a toast, returns RESULT_CANCELED and finishes.
     */
    @Test
    public void failedSaveIsToldAndCancelsTheCaptureRequest() throws Exception {
        CameraBaseActivity a = start(CameraBaseActivity.class, intent(CameraBaseActivity.class).setAction(MediaStore.ACTION_IMAGE_CAPTURE));
        File notADirectory = File.createTempFile("capture", ".tmp");
        notADirectory.deleteOnExit();
        set(get(a, "presenter"), "outputFile", new File(notADirectory, "x.jpg"));
        ((CaptureController) get(a, "presenter")).onBitmapReady(Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The image could not be saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    /** A capture request for output (null: none) to the selfie camera, and one shot taken. */
    private static SelfieCameraActivity shoot(Uri output) {
        Intent capture = intent(SelfieCameraActivity.class).setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        SelfieCameraActivity a = start(SelfieCameraActivity.class, output == null ? capture : capture.putExtra(MediaStore.EXTRA_OUTPUT, output));
        ((CameraOverlayBase) get(a, "presenter")).onBitmapReady(Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return a;
    }

    /**
     * With no EXTRA_OUTPUT, the picture comes back inline as a Bitmap under "data". With a content
     * URI, registerOutputStream routes whatever the resolver opens for that URI into bytes. The
     * file named by the URI's path is deleted first and must still be missing afterwards, so the
     * write went only through the resolver.
     */
    @Test
    public void captureRequestGetsThePictureInlineOrThroughItsContentUri() throws Exception {
        assertTrue(shadowOf(shoot(null)).getResultIntent().getParcelableExtra("data") instanceof Bitmap);

        // A content: URI's path names no file: the picture goes through the resolver, not there.
        File notThere = new File(System.getProperty("java.io.tmpdir"), "capture-content-7.jpg");
        notThere.delete();
        Uri content = new Uri.Builder().scheme("content").authority("media").path(notThere.getPath()).build();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(content, bytes);
        shoot(content);
        assertTrue(bytes.size() > 0);
        assertFalse(notThere.exists());
    }

    /**
     * INTENT_CAMERA_SETTINGS set to 1 hides capture_capture_n_cb. With no extra,
     * capture_random_effect_cb is shown.
     */
    @Test
    public void settingsScreenShowsCollageSwitchesOnlyForTheCollageCamera() {
        CoreSettingsActivity s = start(CoreSettingsActivity.class, intent(CoreSettingsActivity.class).putExtra("INTENT_CAMERA_SETTINGS", 1));
        assertEquals(View.GONE, s.findViewById(R.id.capture_capture_n_cb).getVisibility());
        CoreSettingsActivity collage = start(CoreSettingsActivity.class, intent(CoreSettingsActivity.class));
        assertEquals(View.VISIBLE, collage.findViewById(R.id.capture_random_effect_cb).getVisibility());
    }
}
