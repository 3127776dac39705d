/*
 * Drives the photo picker against a fake image table. The table is a ContentProvider registered
 * under the "media" authority, so each test sees the rows set in Media.rows. open builds the
 * picker from an intent: its action chooses single or multiple pick, and its extras set the
 * minimum and maximum count. open then waits until the loader thread's list reaches the grid. tap
 * clicks a grid cell the way a user would, and the tests check the title, result code, result
 * intent and finishing state that follow.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto;

import static com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.effect.pip.PipActivityTest.shownMiddleColour;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.ChooserActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.MultiPhotoPickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** Job 18: picking photos from the device's MediaStore, multiple and single. */
@RunWith(RobolectricTestRunner.class)
public class ScreensPickerTest {

    /** The device's image table: two jpg rows (ids 1, 2) and a png the picker must skip. */
    public static class Media extends ContentProvider {
        /**
         * Each row is {file path, id}, in the order the cursor returns them. A test may replace
         * the array before opening the picker, because a new provider is built for each test.
         */
        String[][] rows = {{"/sdcard/DCIM/a.jpg", "1"}, {"/sdcard/DCIM/b.jpg", "2"}, {"/sdcard/DCIM/c.png", "3"}};
        @Override public boolean onCreate() { return true; }
        /**
         * Answers every query with the same rows, filtered only by the first selection argument;
         * uri, selection and sort play no part. args must hold at least one non-empty string, or
         * args[0] and substring(1) throw.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            // Drops the first character of args[0] and matches the rest as a path suffix. For
            // "%jpg" the suffix is "jpg", so a.jpg and b.jpg are added and c.png is skipped. Each
            // row needs as many columns as the projection, or addRow throws.
            for (String[] row : rows)
                if (row[0].endsWith(args[0].substring(1))) c.addRow(row); // DATA like '%jpg'; ascending _ID
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private Media media;

    /**
     * Runs before each test, so every test gets a new Media with the default three rows.
     * MediaStore content URIs use the authority "media", so the picker's image queries come here.
     */
    @Before
    public void registerMedia() {
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        media = Robolectric.buildContentProvider(Media.class).create(info).get();
    }

    /**
     * Opens the picker for action, with min and max put in the extras the picker reads as its
     * limits. The class name on the intent makes it name the picker explicitly.
     */
    private MultiPhotoPickerActivity open(String action, int min, int max) {
        Intent intent = new Intent().setAction(action).putExtra("INTENT_MULTIPLE_PICK_MIN_NUM", min)
                .putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", max);
        return open(intent.setClassName("x", MultiPhotoPickerActivity.class.getName()));
    }

    /**
     * Builds and sets up the activity, then polls for the image list. It runs up to 200 rounds of
     * idling the main looper and sleeping 10 ms, about two seconds in all. If the list never
     * arrives it returns anyway, and the test's own assertions report the empty grid.
     */
    private MultiPhotoPickerActivity open(Intent intent) {
        MultiPhotoPickerActivity a = Robolectric.buildActivity(MultiPhotoPickerActivity.class, intent).setup().get();
        GridView grid = a.findViewById(R.id.grid_gallery);
        // The image list is posted to the main thread by the picker's loader thread.
        for (int i = 0; i < 200 && grid.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { }
        }
        return a;
    }

    /**
     * Makes a fresh cell view for position, since performItemClick takes a view and the grid may
     * not have laid one out. The position is also passed as the item id.
     */
    private void tap(Activity a, int position) {
        GridView grid = a.findViewById(R.id.grid_gallery);
        ListAdapter adapter = grid.getAdapter();
        View row = adapter.getView(position, null, grid);
        grid.performItemClick(row, position, position);
    }

    /**
     * The provider returns rows in ascending id, but the grid shows them newest first: position 0
     * is b.jpg (id 2) and position 1 is a.jpg (id 1). Tapping 0, then tapping 1 twice, leaves only
     * b.jpg selected, so the title counts 1 of the maximum 10.
     */
    @Test
    public void multiplePickReturnsSelectedJpgPathsNewestFirst() {
        MultiPhotoPickerActivity a = open("ACTION_MULTIPLE_PICK", 1, 10);
        GridView grid = a.findViewById(R.id.grid_gallery);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_free_collage_ok).getVisibility());
        tap(a, 0);
        tap(a, 1);
        tap(a, 1); // second tap deselects
        assertTrue(a.getTitle().toString().contains("1 / 10"));
        // The plain OK button returns the paths without the free-collage flag and closes the
        // picker.
        a.findViewById(R.id.btn_galley_ok).performClick();
        ShadowActivity s = shadowOf(a);
        assertEquals(Activity.RESULT_OK, s.getResultCode());
        assertArrayEquals(new String[]{"/sdcard/DCIM/b.jpg"}, s.getResultIntent().getStringArrayExtra("INTENT_PATHS"));
        assertFalse(s.getResultIntent().hasExtra("INTENT_FOR_FREE_COLLAGE"));
        assertTrue(a.isFinishing());
    }

    /**
     * Position 1 is a.jpg. The free-collage button returns the same paths as OK and also sets
     * INTENT_FOR_FREE_COLLAGE to true.
     */
    @Test
    public void freeCollageButtonFlagsTheResult() {
        MultiPhotoPickerActivity a = open("ACTION_MULTIPLE_PICK", 1, 10);
        tap(a, 1);
        a.findViewById(R.id.btn_free_collage_ok).performClick();
        Intent result = shadowOf(a).getResultIntent();
        assertArrayEquals(new String[]{"/sdcard/DCIM/a.jpg"}, result.getStringArrayExtra("INTENT_PATHS"));
        assertTrue(result.getBooleanExtra("INTENT_FOR_FREE_COLLAGE", false));
    }

    /**
     * The minimum of 2 is above the maximum of 1, so no selection meets both limits: the second
     * tap is refused, and so is OK. In this action the free-collage button is hidden and OK shows
     * the menu_ok label.
     */
    @Test
    public void limitsKeepThePickerOpen() {
        MultiPhotoPickerActivity a = open("ACTION_MULTIPLE_PICK_WITH_OK_BTN", 2, 1);
        assertEquals(View.GONE, a.findViewById(R.id.btn_free_collage_ok).getVisibility());
        assertEquals(a.getString(R.string.menu_ok), ((android.widget.Button) a.findViewById(R.id.btn_galley_ok)).getText().toString());
        tap(a, 0);
        tap(a, 1); // over the maximum of 1: refused
        assertTrue(a.getTitle().toString().contains("1 / 1"));
        a.findViewById(R.id.btn_galley_ok).performClick(); // under the minimum of 2
        assertFalse(a.isFinishing());
    }

    /**
     * A cell made in single-pick mode hides the selection mark. Passed back as convertView after
     * setSelectionMode(true), the same cell must show the mark, so reused cells follow the current
     * mode.
     */
    @Test
    public void rowsMadeBeforeSelectionModeChangesFollowIt() {
        GridView grid = open("ACTION_PICK", 0, 10).findViewById(R.id.grid_gallery);
        com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.view.SelectableGalleryAdapter adapter =
                (com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.view.SelectableGalleryAdapter) grid.getAdapter();
        View row = adapter.getView(0, null, grid);
        assertEquals(View.GONE, row.findViewById(R.id.img_queue_multi_selected).getVisibility());
        adapter.setSelectionMode(true);
        assertEquals(View.VISIBLE, adapter.getView(0, row, grid).findViewById(R.id.img_queue_multi_selected).getVisibility());
    }

    /**
     * Single pick hides the bottom bar and finishes on the first tap, returning the tapped path
     * under single_path; position 1 is a.jpg.
     */
    @Test
    public void singlePickReturnsTheTappedPath() {
        MultiPhotoPickerActivity a = open("ACTION_PICK", 0, 10);
        assertEquals(View.GONE, a.findViewById(R.id.bottom_ll).getVisibility());
        tap(a, 1);
        assertEquals("/sdcard/DCIM/a.jpg", shadowOf(a).getResultIntent().getStringExtra("single_path"));
        assertTrue(a.isFinishing());
    }

    /**
     * Replaces the table with one real JPEG so the cell can decode it. The picker is reached
     * through the home screen's grid-collage button, using the intent that button started. The
     * first cell must show the photo's colour in its middle and be at least 80 dp tall, converted
     * to pixels with the display density.
     */
    @Test
    public void gridCollageCellsAreTallAndShowTheirPhotos() throws Exception {
        File photo = ScreensPhoto2ContainerTest.photo("cell.jpg");
        media.rows = new String[][]{{photo.getPath(), "1"}};
        ChooserActivity home = Robolectric.buildActivity(ChooserActivity.class).setup().get();
        home.findViewById(R.id.btn_grid_collage).performClick();
        GridView grid = open(shadowOf(home).getNextStartedActivity()).findViewById(R.id.grid_gallery);
        // Takes the colour from the decoded file, not from the bitmap that was encoded, so the
        // comparison uses what the JPEG actually holds.
        int colour = BitmapFactory.decodeFile(photo.getPath()).getPixel(4, 4);
        assertEquals(colour, shownMiddleColour(grid.getChildAt(0).findViewById(R.id.img_queue)));
        assertTrue(grid.getChildAt(0).getHeight() >= 80 * home.getResources().getDisplayMetrics().density);
    }

    /**
     * Looks for live threads whose class name starts with BasePhotoPickerActivity's name, which
     * covers its nested and anonymous classes. Each one gets up to 2 s to end and must then be
     * dead. If no thread matches, nothing is checked.
     */
    @Test
    public void theLoaderThreadEndsOnceTheListIsPosted() throws InterruptedException {
        open("ACTION_PICK", 0, 10);
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().startsWith(BasePhotoPickerActivity.class.getName())) {
                t.join(2000);
                assertFalse(t.isAlive());
            }
        }
    }

    /**
     * With no action on the intent, the picker finishes during setup.
     */
    @Test
    public void noActionFinishesAtOnce() {
        MultiPhotoPickerActivity a = Robolectric.buildActivity(MultiPhotoPickerActivity.class).setup().get();
        assertTrue(a.isFinishing());
    }
}
