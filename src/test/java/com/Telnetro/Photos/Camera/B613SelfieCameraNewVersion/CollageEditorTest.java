/*
 * Drives MainActivity under Robolectric with a paused main looper and checks the grid collage
 * editor through the static fields of EditorState that the activity fills: the layout picker,
 * random layouts, gallery photos in cells, back handling, the keyboard flag, saving and sharing,
 * and the rating prompt. setUp builds a fresh activity for each test and drains the looper. The
 * static helpers idle and waitFor are also imported by CollagePanelsTest. Results that arrive
 * later are awaited with waitFor, which keeps idling the looper between checks so work posted back
 * to the main thread gets run.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.classes.EditLayout;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.classes.ExtendedCollageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.AppRater;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** The grid collage editor (MainActivity): layouts, cell photos, back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CollageEditorTest {
    MainActivity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume; idle then runs what those
        // steps posted, such as showing the layout picker that chooseLayoutAndRandomLayout expects
        // to find as currentFragment.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    static void idle() {
        // Runs every task queued on the main looper; without this call, work the activity posts
        // would never run in these tests.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 30 seconds, 20 ms apart, idling the looper each round; the final assert
        // fails the test with "timed out" instead of letting it run on.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Both events share the down time t and the same point, with the up 50 ms after the down,
        // so the view sees one complete press and release.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A real PNG photo, written by the test. */
    static Uri writePhoto(File dir, int w, int h) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        // Red rises with x and green with y, e.g. at x = 20 of w = 40 red is 20 * 255 / 40 = 127,
        // so the PNG holds real varied pixels rather than a flat colour.
        for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) img.setRGB(x, y, (x * 255 / w) << 16 | (y * 255 / h) << 8);
        // The name carries the size, e.g. photo40x30.png, so two photos of the same size would
        // share one file.
        File f = new File(dir, "photo" + w + "x" + h + ".png");
        ImageIO.write(img, "png", f);
        return Uri.fromFile(f);
    }

    @Test
    public void chooseLayoutAndRandomLayout() {
        // The picker shows first; position 2 opens basic grid 11 (the remapped thumbnail).
        assertTrue(EditorState.currentFragment instanceof com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.grid.CollageGridFragment);
        GridView grid = activity.findViewById(R.id.gridView);
        // 127 entries are 63 basic grids at positions 0 to 62 plus 64 fancy grids from position
        // 63, matching the ranges the random loop below accepts.
        assertEquals(127, grid.getAdapter().getCount());
        grid.performItemClick(null, 2, 2);
        idle();
        assertEquals(11, EditorState.shapeId);
        assertTrue(EditorState.collageView instanceof EditLayout);
        // Basic grid 11 has four cells.
        assertEquals(4, EditorState.collageView.getCellCount());
        assertNull(EditorState.currentFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayoutMainBottom).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_continer).getVisibility());

        // Position 63 is the first fancy grid, 256, built by an ExtendedCollageView.
        activity.onButtonGrid(null);
        idle();
        ((GridView) activity.findViewById(R.id.gridView)).performItemClick(null, 63, 63);
        idle();
        assertEquals(256, EditorState.shapeId);
        assertTrue(EditorState.collageView instanceof ExtendedCollageView);
        // The sticker/text canvas moved along to the new view.
        assertEquals(EditorState.collageView, EditorState.canvasLayout.getParent());

        // Thirty random draws each must fall in 0..62 or 256..319, and the view class must follow
        // the id: an ExtendedCollageView exactly when the id is 256 or more.
        for (int i = 0; i < 30; i++) {
            activity.onButtonRandom(null);
            int n = EditorState.shapeId;
            assertTrue("grid " + n, (n >= 0 && n <= 62) || (n >= 256 && n <= 319));
            assertEquals(n >= 256, EditorState.collageView instanceof ExtendedCollageView);
        }
    }

    @Test
    public void photoInCellReplaceDelete() throws Exception {
        activity.selectGridItem(0); // two side-by-side cells
        idle();
        // Laying out at 720 by 720 gives the view a size so taps land in cells; with layout 0's
        // two side-by-side cells, cell 1 spans x 360 to 720 and its centre is (540, 360).
        EditorState.collageView.layout(0, 0, 720, 720);
        float x = 540, y = 360; // the centre of cell 1
        ShadowActivity sa = shadowOf(activity);

        // An empty cell asks the gallery for a photo, request 4096 + cell.
        tap(EditorState.collageView, x, y);
        ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // 4096 plus cell index 1 gives 4097.
        assertEquals(4097, pick.requestCode);

        Uri photo = writePhoto(activity.getCacheDir(), 40, 30);
        // receiveResult hands the picked uri to the activity; the bitmap is awaited with waitFor
        // rather than checked at once.
        sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        waitFor(() -> EditorState.bitmaps[1] != null);
        assertEquals(photo, EditorState.imageUris[1]);
        // Only the tapped cell is filled; cell 0 stays empty.
        assertNull(EditorState.bitmaps[0]);

        // A filled cell opens the popup; Change picks again for the same cell.
        tap(EditorState.collageView, x, y);
        LinearLayout pad = activity.findViewById(R.id.linearLayoutMenuPad);
        assertEquals(View.VISIBLE, pad.getVisibility());
        activity.findViewById(R.id.collage_popup_change).performClick();
        assertEquals(View.GONE, pad.getVisibility());
        // The same request code, 4097, shows Change targets the same cell again.
        assertEquals(4097, sa.getNextStartedActivityForResult().requestCode);

        // Delete empties the cell and forgets its uri.
        tap(EditorState.collageView, x, y);
        activity.findViewById(R.id.collage_popup_delete).performClick();
        assertNull(EditorState.bitmaps[1]);
        assertNull(EditorState.imageUris[1]);
        // ...so a tap asks for a photo again.
        tap(EditorState.collageView, x, y);
        // With the uri and bitmap cleared, the cell counts as empty and a tap starts the gallery
        // pick instead of the popup.
        assertEquals(4097, sa.getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void backClosesPanelThenLeaves() {
        // The first back only closes the picker shown at start; the activity keeps running.
        activity.onBackPressed(); // closes the layout picker shown at start
        idle();
        assertNull(EditorState.currentFragment);
        activity.onButtonStyle(null);
        idle();
        assertTrue(EditorState.currentFragment instanceof CollageStyleFragment);
        activity.onBackPressed();
        idle();
        assertNull(EditorState.currentFragment);
        // With no panel open and no fragments left, the next back finishes the activity.
        assertFalse(activity.isFinishing());
        assertEquals(0, activity.getSupportFragmentManager().getFragments().size());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void keyboardShownOrHiddenByTheConfiguration() {
        // A copy is changed so the activity's own configuration object is left as it was.
        android.content.res.Configuration config = new android.content.res.Configuration(activity.getResources().getConfiguration());
        config.keyboardHidden = android.content.res.Configuration.KEYBOARDHIDDEN_NO;
        activity.onConfigurationChanged(config);
        assertFalse(EditorState.isKeyboardHidden);
        config.keyboardHidden = android.content.res.Configuration.KEYBOARDHIDDEN_YES;
        activity.onConfigurationChanged(config);
        assertTrue(EditorState.isKeyboardHidden);
    }

    @Test
    public void saveAndShare() throws Exception {
        activity.selectGridItem(2); // one cell
        idle();
        EditorState.collageView.layout(0, 0, 720, 720);
        // Layout 2 has one cell; setPhoto fills cell 0 directly, with no gallery round trip.
        EditorState.collageView.setPhoto(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888), 0);
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());

        activity.onButtonSave(null);
        idle();
        // The first insert into the resolver is the saved image; its display name must be image_,
        // eight digits, three two-digit groups and .jpg.
        ContentValues row = resolver.getInsertStatements().get(0).getContentValues();
        assertTrue(row.getAsString(MediaStore.Images.Media.DISPLAY_NAME).matches("image_\\d{8}_\\d\\d_\\d\\d_\\d\\d\\.jpg"));
        assertEquals("DCIM/", row.getAsString(MediaStore.Images.Media.RELATIVE_PATH));

        // After saving, the activity shows a dialog whose positive button starts the share
        // chooser.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri saved = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream holds the rendered collage as a JPEG.
        // (not closed: closing a shadow file descriptor needs java.io opened to reflection)
        java.io.InputStream in = activity.getContentResolver().openInputStream(saved);
        // Every JPEG stream begins with the bytes 0xFF 0xD8.
        assertEquals(0xFF, in.read());
        assertEquals(0xD8, in.read());
    }

    @Test
    public void ratingPromptAfterSevenStarts() {
        SharedPreferences prefs = activity.getSharedPreferences("apprater", 0);
        // setUp's launch counted once in AppRater's preferences.
        assertEquals(1, prefs.getLong("running_count", 0));
        // With the count at 5, the next launch makes 6 and gives no prompt, and the one after
        // makes 7 and starts AppRater.
        prefs.edit().putLong("running_count", 5).commit();
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(second.getApplication()).getNextStartedActivity());
        MainActivity third = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent rate = shadowOf(third.getApplication()).getNextStartedActivity();
        assertEquals(AppRater.class.getName(), rate.getComponent().getClassName());
        // AppRater is started through the application rather than an activity, which is why the
        // intent needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((rate.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        AppRater rater = Robolectric.buildActivity(AppRater.class, rate).setup().get();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The neutral button closes the rater and stores dont_show_again.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); // "No, thanks"
        idle();
        assertTrue(rater.isFinishing());
        assertTrue(prefs.getBoolean("dont_show_again", false));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(shadowOf(third.getApplication()).getNextStartedActivity());
        // This launch starts nothing, and the count stays at 7: once dont_show_again is set, a
        // launch neither prompts nor advances the counter.
        assertEquals(7, prefs.getLong("running_count", 0));
    }
}
