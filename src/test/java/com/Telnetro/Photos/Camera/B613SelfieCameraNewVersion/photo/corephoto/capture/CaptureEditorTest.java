/*
 * Opens each photo editor on a small JPEG in a temporary folder and reaches its panel through the
 * activity's editor field. Tests tap its top bar and strips with the helpers from
 * CaptureCameraTest. start passes the photos as INTENT_FILES, the output path as INTENT_FILE, and
 * INTENT_DONE_TO_FINISH. Tests can therefore check both the stored choices and the save result.
 * Tests configured with EngineGlesShadow run the renderer's GL steps by hand through glEvents and
 * check what reaches the active renderer.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture;

import static com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture.CaptureCameraTest.get;
import static com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture.CaptureCameraTest.glEvents;
import static com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture.CaptureCameraTest.item;
import static com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture.CaptureCameraTest.set;
import static com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture.CaptureCameraTest.settle;
import static com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture.CaptureCameraTest.top;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.AdjustGLSurfaceView;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.EditorBaseGlView;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.EngineGlesShadow;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.ColorAdjustFilter;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.Preferences;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.FiltersEditorBaseActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.GeneralEditorActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.PhotoAdjustBaseActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.PhotoBlenderBaseActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.PhotoShapeBaseActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/** Editor panels in their hosts: menu taps reach the renderer and the stored choices; save. */
@RunWith(RobolectricTestRunner.class)
public class CaptureEditorTest {
    /**
     * TemporaryFolder gives each test a fresh directory and deletes it afterwards, so in.jpg and
     * out.jpg never carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File photo;
    private File out;

    @Before
    public void setUp() throws Exception {
        Preferences.init(RuntimeEnvironment.getApplication());
        photo = CaptureCameraTest.photo(tmp.newFile("in.jpg"));
        // out is only a path; saving is what creates the file, so its length shows whether
        // anything was written.
        out = new File(tmp.getRoot(), "out.jpg");
    }

    /**
     * files goes in as a File[] extra, so a call with no files still sends an empty array.
     */
    private <T extends Activity> T start(Class<T> c, boolean doneToFinish, File... files) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c)
                .putExtra("INTENT_FILES", files).putExtra("INTENT_FILE", out).putExtra("INTENT_DONE_TO_FINISH", doneToFinish);
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * The open panel's second child is its slider.
     */
    private static SeekBar slider(Activity a) {
        ViewGroup panel = (ViewGroup) ((ViewGroup) a.findViewById(R.id.operations_ll)).getChildAt(0);
        return (SeekBar) panel.getChildAt(1);
    }

    /**
     * Effect item 2 and frame item 4 become the editor's current choices. Done only requests a
     * capture from the renderer; the frame then passed to onBitmapReady is written to out. With
     * doneToFinish false, the editor both returns out with RESULT_OK and starts the gallery.
     */
    @Test
    public void generalEditorEffectThenSaveReturnsFileAndOpensGallery() {
        GeneralEditorActivity a = start(GeneralEditorActivity.class, false, photo);
        EditorBase e = (EditorBase) get(a, "editor");
        top(a, 0); // effect
        item(e, 2);
        assertSame(e.effects.get(2), e.currentEffect);
        assertEquals(2, Preferences.getInstance().getInt("PREF_EFFECT_ID", -1));
        top(a, 1); // frame
        item(e, 4);
        assertSame(e.frames.get(4), e.currentFrame);

        a.findViewById(R.id.action_done).performClick();
        assertTrue((Boolean) get(get(e, "renderer"), "captureRequested"));
        e.onBitmapReady(Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(out.length() > 0);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(out, shadowOf(a).getResultIntent().getSerializableExtra("INTENT_FILE"));
        assertTrue(shadowOf(a).getNextStartedActivity().getComponent().getClassName().endsWith("GalleryActivity"));
        assertTrue(a.isFinishing());
    }

    /**
     * With no extras at all the editor still opens, and replaceImage then makes photo its only
     * file.
     */
    @Test
    public void editorOpensWithoutExtrasAndTakesAReplacementPhoto() {
        GeneralEditorActivity a = Robolectric.buildActivity(GeneralEditorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GeneralEditorActivity.class)).setup().get();
        EditorBase e = (EditorBase) get(a, "editor");
        e.replaceImage(photo);
        assertEquals(java.util.Collections.singletonList(photo), e.files);
    }

    /**
     * While a sub-menu is open, the first isFinished call returns false and closes the menu once
     * the looper runs: menuType goes from 1 to 0 and operations_ll empties. Only the next call
     * reports true.
     */
    @Test
    public void backStepsOutOfSubMenuBeforeLeaving() {
        GeneralEditorActivity a = start(GeneralEditorActivity.class, true, photo);
        EditorBase e = (EditorBase) get(a, "editor");
        top(a, 0);
        assertEquals(1, get(e, "menuType"));
        assertEquals(false, e.isFinished());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, get(e, "menuType"));
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.operations_ll)).getChildCount());
        assertTrue(e.isFinished());
    }

    /**
     * Opening the sticker menu three times must still leave two groups, so repeated opens add no
     * groups.
     */
    @Test
    public void stickerMenuOpenedAgainHoldsOneGroupPerCategory() {
        GeneralEditorActivity a = start(GeneralEditorActivity.class, true, photo);
        EditorBase e = (EditorBase) get(a, "editor");
        for (int i = 0; i < 3; i++) e.stickerMode.showMenu(null); // as the editor's sticker item does
        assertEquals(2, ((java.util.List) get(e.stickerMode, "stickerGroups")).size());
    }

    /**
     * Contrast at progress 30 gives 0.6 and brightness at 30 gives 0.8. Red shift at 75 gives 0.5,
     * and reset brings the red shift back to 0.
     */
    @Test
    public void adjustSlidersReachAdjustView() throws Exception {
        PhotoAdjustBaseActivity a = start(PhotoAdjustBaseActivity.class, true, photo);
        ColorShiftPanel e = (ColorShiftPanel) get(a, "editor");
        AdjustGLSurfaceView view = (AdjustGLSurfaceView) get(e, "renderer");
        // The GL thread's loadFiles makes the photo the adjusted layer.
        set(view, "activeRenderer", new ColorAdjustFilter(photo.getAbsolutePath(), 0, 0, 1));
        top(a, 0); // contrast
        slider(a).setProgress(30);
        assertEquals(0.6f, view.getContrast(), 1e-4);
        top(a, 1); // brightness
        slider(a).setProgress(30);
        assertEquals(0.8f, view.getBrightness(), 1e-4);
        top(a, 4); // rgb
        ((SeekBar) ((ViewGroup) a.findViewById(R.id.operations_ll)).getChildAt(0).findViewById(R.id.redshift_operation_sb)).setProgress(75);
        assertEquals(0.5f, view.getRedShift(), 1e-4);
        a.findViewById(R.id.action_reset).performClick();
        assertEquals(0f, view.getRedShift(), 1e-4);
    }

    /**
     * The blender is given the photo twice. Progress 40 on the first slider sets a vertical split
     * of 0.4, and blend item 2 becomes the selected blender.
     */
    @Test
    public void blenderSlidersAndBlendList() {
        PhotoBlenderBaseActivity a = start(PhotoBlenderBaseActivity.class, true, photo, photo);
        BlenderPanel e = (BlenderPanel) get(a, "editor");
        top(a, 0);
        ViewGroup ops = (ViewGroup) a.findViewById(R.id.operations_ll);
        ((SeekBar) ops.findViewById(R.id.operation_sb1)).setProgress(40);
        assertEquals(0.4f, ((com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.EditorBaseGlView) get(e, "renderer")).getSplitV(), 1e-4);
        item(e, 2);
        assertSame(((java.util.List) get(e, "blenderOptions")).get(2), get(e, "selectedBlender"));
    }

    /**
     * The GL steps are run by hand for a 40 by 30 surface, the photo's size. After effect item 2,
     * frame item 4 and one more round of events, the active renderer's textures hold the blender,
     * the effect and the frame, in that order.
     */
    @Test
    @Config(shadows = EngineGlesShadow.class)
    public void blendEditorOpensOnTheGlThreadAndRendersBlendEffectAndFrame() {
        PhotoBlenderBaseActivity a = start(PhotoBlenderBaseActivity.class, true, photo, photo);
        BlenderPanel e = (BlenderPanel) get(a, "editor");
        EditorBaseGlView view = (EditorBaseGlView) get(e, "renderer");
        glEvents(view);
        view.onSurfaceCreated(null, null);
        glEvents(view);
        view.onSurfaceChanged(null, 40, 30);
        glEvents(view);
        top(a, 1); // effect
        item(e, 2);
        top(a, 2); // frame
        item(e, 4);
        glEvents(view);
        assertArrayEquals(new Object[]{get(e, "selectedBlender"), e.effects.get(2), e.frames.get(4)},
                (Object[]) get(get(view, "activeRenderer"), "textures"));
    }

    /**
     * For each editor started with no files, creating the surface runs the queued start, and the
     * renderer is left with no items.
     */
    @Test
    @Config(shadows = EngineGlesShadow.class)
    public void editorsOpenedWithoutPhotosStartOnTheGlThread() {
        for (Class<? extends Activity> c : java.util.Arrays.asList(GeneralEditorActivity.class, PhotoAdjustBaseActivity.class)) {
            EditorBaseGlView view = (EditorBaseGlView) get(get(start(c, true), "editor"), "renderer");
            glEvents(view);
            view.onSurfaceCreated(null, null);
            glEvents(view); // the start's loadFiles with no files
            assertEquals(0, ((java.util.List) get(view, "items")).size());
        }
    }

    /**
     * Here the top bar is the effect strip itself: tapping entry 3 applies effect 3 and marks
     * index 3 as selected.
     */
    @Test
    public void filterStripAppliesTappedEffect() {
        FiltersEditorBaseActivity a = start(FiltersEditorBaseActivity.class, true, photo);
        OperationStrip e = (OperationStrip) get(a, "editor");
        top(a, 3);
        assertSame(e.effects.get(3), e.currentEffect);
        assertEquals(3, get(e, "selectedIndex"));
    }

    /**
     * Item 4 of the hearts tab stores 1004, and loadSavedShape gives back the same shape the
     * editor shows. After two back steps, item 3 of the background menu's pattern strip stores
     * 0x1000003 and becomes the shape effect.
     */
    @Test
    public void shapePanelStoresChosenShapeAndBackgroundPattern() {
        PhotoShapeBaseActivity a = start(PhotoShapeBaseActivity.class, true, photo);
        ShapeEditor e = (ShapeEditor) get(a, "editor");
        top(a, 0); // shapes: the shape panel takes the bar
        top(a, 1); // hearts tab
        item(e.shapeMenu, 4);
        assertEquals(1004, Preferences.getInstance().getInt("PREF_SHAPE_ID", -1));
        assertSame(e.shapeMenu.loadSavedShape(), e.shapeFrame);

        e.isFinished(); // closes the open shape list
        e.isFinished(); // leaves the shape panel
        settle();
        top(a, 1); // background
        top(a, 2); // pattern
        item(e.shapeBorder, 3);
        assertEquals(0x1000003, Preferences.getInstance().getInt("PREF_SHAPE_BG_COLOR", 0));
        assertSame(e.shapeBorder.getShapeAt(3), e.shapeEffect);
    }
}
