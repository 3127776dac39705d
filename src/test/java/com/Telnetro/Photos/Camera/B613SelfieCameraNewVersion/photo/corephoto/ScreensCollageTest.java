/*
 * Exercises the collage editors under Robolectric: the grid, template, free-form and single-slot
 * editors, plus the general editor's change action. Each editor is started with INTENT_FILE
 * pointing at one shared output file. No real GL surface exists, so surfaceCreated fills the
 * renderer's private fields by reflection and calls onStart. The static helpers from
 * CaptureCameraTest read and write fields, tap top-menu entries and list items, let pending work
 * settle and capture GL events. The tests follow a fixed order: start, surfaceCreated, menu
 * actions, then save, which fakes the GL readback and checks the result intent and output file.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto;

import static com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture.CaptureCameraTest.get;
import static com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture.CaptureCameraTest.glEvents;
import static com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture.CaptureCameraTest.item;
import static com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture.CaptureCameraTest.set;
import static com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture.CaptureCameraTest.settle;
import static com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture.CaptureCameraTest.top;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture.EditorBase;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.CollageGLRenderer;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.EditorBaseGlView;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.EngineGlesShadow;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.LayoutSprite;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.Preferences;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.overlay.text.TextPacker;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.render.shader.PaddedImage;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.render.shader.PatternColorShader;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.render.shader.RoundedBorderShader;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.touch.TouchHandler;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.util.TemplateFactory;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.CameraBaseActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.CollageEditorBaseActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.GalleryActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.GeneralEditorActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.MultiPhotoPickerActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.PhotoCollageBaseActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.PhotoCollageFBaseActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.PhotoCollageSBaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.List;

/** Jobs 13-16: the collage editors (one slot, grid, template, free) open, react and save; job 7's change. */
@RunWith(RobolectricTestRunner.class)
public class ScreensCollageTest {
    /**
     * p1 and p2 are small JPEGs made fresh before each test. out is where every editor writes its
     * result, and save checks it.
     */
    private File p1, p2, out;

    @Before
    public void photos() throws Exception {
        p1 = ScreensPhoto2ContainerTest.photo("c1.jpg");
        p2 = ScreensPhoto2ContainerTest.photo("c2.jpg");
        out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "collage.jpg");
    }

    /** What the GL surface does once it exists: read the texture units (16), build the background
     *  shader, then signal onStart. */
    static void surfaceCreated(EditorBase e) throws Exception {
        // The three fields are set before onStart so that it runs with the texture count and
        // shaders already in place. settle then lets any follow-up work finish before the test
        // continues.
        Object view = get(e, "renderer");
        set(view, "maxNumOfText", 16);
        set(view, "backgroundRenderer", new PatternColorShader());
        set(view, "overlayShader", new RoundedBorderShader()); // the grid collage's slot borders
        e.onStart();
        settle();
    }

    /**
     * Builds and fully sets up the editor activity. INTENT_FILE always points at out, and the
     * caller's extras are merged in after it, so a caller's key of the same name would replace it.
     */
    private <T extends BaseEditorActivity> T start(Class<T> c, Intent extras) {
        return Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c)
                .putExtra("INTENT_FILE", out).putExtras(extras)).setup().get();
    }

    /** The GL readback delivers the finished picture; the editor writes it and leaves. */
    private void save(BaseEditorActivity a) {
        // Done starts the save, and the 16 x 16 bitmap passed to onBitmapReady plays the part of
        // the GL readback. Idling the main looper lets the file write and the finish happen before
        // the checks.
        a.findViewById(R.id.action_done).performClick();
        a.editor.onBitmapReady(Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(out.length() > 0);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The result intent hands the same output file back to the caller under INTENT_FILE.
        assertEquals(out, shadowOf(a).getResultIntent().getSerializableExtra("INTENT_FILE"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void gridCollageChangesLayoutAndBackgroundThenSaves() throws Exception {
        // Two input files mean the editor's layouts must match TemplateFactory.createLayouts(2).
        // Then top(a, 0) opens the layout menu and item(e, 1) picks the second layout, which both
        // the editor and its collage view must then hold.
        PhotoCollageBaseActivity a = start(PhotoCollageBaseActivity.class, new Intent().putExtra("INTENT_FILES", new File[]{p1, p2}));
        EditorBase e = a.editor;
        surfaceCreated(e);
        List layouts = (List) get(e, "layouts");
        assertEquals(TemplateFactory.createLayouts(2).size(), layouts.size());
        top(a, 0); // layout
        item(e, 1);
        assertSame(layouts.get(1), get(e, "currentLayout"));
        assertSame(layouts.get(1), get(get(e, "collageView"), "layout"));

        // Random must land on one of the same layouts. It must also store a background color,
        // which the read with a -1 default checks.
        a.findViewById(R.id.action_random).performClick();
        assertTrue(layouts.contains(get(e, "currentLayout")));
        assertNotEquals(-1, Preferences.getInstance().getInt("PREF_COLLAGE_BG_COLOR", -1));

        // A tapped empty cell (the touch handler reports it) offers the camera, which fills it.
        e.onItemAdded(new PaddedImage(null, 0, 0, 0));
        // After settle, top(a, 2) is the camera entry. It must start CameraBaseActivity for result
        // with ACTION_IMAGE_CAPTURE and request code 1001.
        settle();
        top(a, 2); // camera
        ShadowActivity.IntentForResult shot = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CameraBaseActivity.class.getName(), shot.intent.getComponent().getClassName());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        assertEquals(1001, shot.requestCode);

        // This start passed no INTENT_DONE_TO_FINISH, so saving also opens the gallery. The
        // slot-editor test below passes that flag and sees no gallery.
        save(a);
        assertEquals(GalleryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(shadows = EngineGlesShadow.class)
    public void photoTakenForACellGoesThereWhenTheMenuResetsTheSelectionFirst() throws Exception {
        // Both cells start with p1, so only the replaced cell can end up carrying p2's path.
        PhotoCollageBaseActivity a = start(PhotoCollageBaseActivity.class, new Intent().putExtra("INTENT_FILES", new File[]{p1, p1}));
        surfaceCreated(a.editor);
        CollageGLRenderer view = (CollageGLRenderer) get(a.editor, "renderer");
        glEvents(view);
        // Cell 1 is selected, replaceImage asks for p2, and showMenu then clears the selection
        // before the queued GL events run. The photo must still land in item 1, so the target cell
        // cannot depend on the selection at the time the photo loads.
        view.setCurIndex(1);
        a.editor.replaceImage(p2);
        a.editor.showMenu(null); // clears the selection before the GL thread loads the photo
        glEvents(view);
        assertEquals(p2.getAbsolutePath(), ((List<LayoutSprite>) get(view, "items")).get(1).getImagePath());
    }

    @Test
    public void templateCollageFillsEmptySlotsFromThePicker() throws Exception {
        // As TemplateActivity opens it: empty slots for the chosen shaped template.
        PhotoCollageSBaseActivity a = start(PhotoCollageSBaseActivity.class,
                new Intent().putExtra("INTENT_FILES", new File[3]).putExtra("INTENT_TEMPLATE_INDEX", 1));
        // new File[3] gives three null entries, one per empty slot. INTENT_TEMPLATE_INDEX 1 must
        // preselect the second of the templates that TemplateFactory builds for three photos.
        EditorBase e = a.editor;
        List templates = (List) get(e, "templates");
        assertEquals(TemplateFactory.createTemplates(3).size(), templates.size());
        assertSame(templates.get(1), get(e, "selectedTemplate"));
        surfaceCreated(e);
        top(a, 0); // template list
        item(e, 2);
        assertSame(templates.get(2), get(e, "selectedTemplate"));

        // Add must open the multi-picker with the OK-button action, request code 2002 and a
        // maximum above zero.
        a.findViewById(R.id.action_add).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MultiPhotoPickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals("ACTION_MULTIPLE_PICK_WITH_OK_BTN", pick.intent.getAction());
        assertEquals(2002, pick.requestCode);
        assertTrue(pick.intent.getIntExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 0) > 0);

        // Back first closes the open template list, then leaves without asking while slots are empty.
        a.onBackPressed();
        settle();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void freeCollageFrameRandomAndAddedPhoto() throws Exception {
        // top(a, 1) opens the frame menu and item(e, 3) picks the fourth frame. That frame must be
        // stored as PREF_FREE_COLLAGE_FG_FRAME and become the editor's currentFrame.
        PhotoCollageFBaseActivity a = start(PhotoCollageFBaseActivity.class, new Intent().putExtra("INTENT_FILES", new File[]{p1}));
        EditorBase e = a.editor;
        surfaceCreated(e);
        top(a, 1); // frame
        item(e, 3);
        assertEquals(3, Preferences.getInstance().getInt("PREF_FREE_COLLAGE_FG_FRAME", -1));
        assertSame(((List) get(e, "frames")).get(3), get(e, "currentFrame"));

        a.findViewById(R.id.action_random).performClick(); // new random background and frame
        assertNotEquals(-1, Preferences.getInstance().getInt("PREF_FREE_COLLAGE_BG_COLOR", -1));
        // The free-form tool keeps its own frames list and selection, so the random frame is
        // checked there rather than on the editor.
        Object tool = get(e, "freeFormTool");
        assertTrue(((List) get(tool, "frames")).contains(get(tool, "selectedFrame")));

        a.findViewById(R.id.action_add).performClick();
        ShadowActivity s = shadowOf(a);
        ShadowActivity.IntentForResult pick = s.getNextStartedActivityForResult();
        assertEquals(1002, pick.requestCode);
        // A file URI returned for request 1002 adds p2, taking the editor's file list from one
        // entry to two.
        s.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(p2)));
        assertEquals(2, ((List) get(e, "files")).size());

        save(a);
    }

    @Test
    public void freeCollageOpensWithoutPhotos() throws Exception {
        // An empty file array must still produce a free-form tool once the surface exists.
        PhotoCollageFBaseActivity a = start(PhotoCollageFBaseActivity.class, new Intent().putExtra("INTENT_FILES", new File[0]));
        surfaceCreated(a.editor);
        assertNotNull(get(a.editor, "freeFormTool"));
    }

    @Test
    public void changeReplacesThePhotoWithAPickedDocument() throws Exception {
        GeneralEditorActivity a = start(GeneralEditorActivity.class, new Intent().putExtra("INTENT_FILES", new File[]{p1}));
        a.findViewById(R.id.action_change).performClick();
        ShadowActivity s = shadowOf(a);
        ShadowActivity.IntentForResult pick = s.getNextStartedActivityForResult();
        assertEquals(1002, pick.requestCode);
        // A cloud document has no file path: its bytes are copied to a readable file.
        Uri doc = Uri.parse("content://com.example.docs/document/7");
        byte[] bytes = java.nio.file.Files.readAllBytes(p2.toPath());
        // The content URI exists only in the shadow resolver, which serves p2's bytes for it, so
        // the editor can only get the photo by reading that stream.
        shadowOf(a.getContentResolver()).registerInputStream(doc, new java.io.ByteArrayInputStream(bytes));
        s.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(doc));
        // The first file must now be a different path holding exactly p2's bytes.
        File replaced = (File) ((List) get(a.editor, "files")).get(0);
        assertNotEquals(p1, replaced);
        assertArrayEquals(bytes, java.nio.file.Files.readAllBytes(replaced.toPath()));
    }

    @Test
    public void slotEditorSavesTheSlotInPlaceForItsCaller() throws Exception {
        // As the collage's slot "edit" opens it: one image, written back to the slot's file.
        CollageEditorBaseActivity a = start(CollageEditorBaseActivity.class, new Intent()
                .putExtra("INTENT_FILES", new File[]{p1}).putExtra("INTENT_DONE_TO_FINISH", true));
        // INTENT_DONE_TO_FINISH is true here. That flag is what the final check relies on: after
        // the save, no further activity starts.
        EditorBase e = a.editor;
        surfaceCreated(e);
        save(a);
        assertNull(shadowOf(a).getNextStartedActivity()); // no gallery when the caller waits
    }

    @Test
    public void slotEditorTouchedBeforeItsPhotoIsLoadedSelectsNothing() throws Exception {
        CollageEditorBaseActivity a = start(CollageEditorBaseActivity.class, new Intent().putExtra("INTENT_FILES", new File[]{p1}));
        // Only the text renderer is set and surfaceCreated never runs, so no photo has loaded when
        // findItemAt is called. It must return null rather than fail.
        EditorBaseGlView view = (EditorBaseGlView) get(a.editor, "renderer");
        set(view, "textRenderer", new TextPacker(8, a)); // as the first surface change leaves it
        assertNull(view.findItemAt(new TouchHandler.TouchPoint()));
        // The grid collage too, touched in a cell of its 100 x 100 view.
        PhotoCollageBaseActivity g = start(PhotoCollageBaseActivity.class, new Intent().putExtra("INTENT_FILES", new File[]{p1, p2}));
        EditorBaseGlView grid = (EditorBaseGlView) get(g.editor, "renderer");
        glEvents(grid); // from here its photos wait in the GL queue
        surfaceCreated(g.editor);
        set(grid, "textRenderer", new TextPacker(8, g));
        set(grid, "viewWidth", 100f);
        set(grid, "viewHeight", 100f);
        // A down event at (25, 25) falls in the top-left quarter of the 100 x 100 view. curIndex
        // must become 0 for that cell, while selectedItem stays null because the cell's photo is
        // still waiting in the GL queue.
        grid.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 25, 25, 0));
        assertEquals(0, get(grid, "curIndex"));
        assertNull(get(grid, "selectedItem"));
    }
}
