/*
 * Drives EditorActivity end to end under Robolectric, from a picked or camera photo through each
 * tool's apply or cancel, to save, share and leaving. setUp builds a visible activity over a fake
 * MediaStore: MediaProvider keeps inserted rows in memory and files under a per-test folder.
 * AsyncTasks run inline and the main looper is advanced by idle after each step, so every
 * assertion sees finished work. pickFromGallery supplies a photo, and click, clickItem and stroke
 * stand in for taps and drags. Filter picks block waiting for a GL frame, so they go through
 * interruptingGlWaits. Save and share checks read the newest provider row through the shared
 * lastId.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.all.Custom.StickerView;
import com.all.Custom.TextStickerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;

import javax.imageio.ImageIO;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

/**
 * At mdpi one dp is one pixel, so the window is 360 by 640 pixels and view sizes in the assertions
 * are plain pixel counts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class EditorActivityTest {

    /**
     * Gives each test a new folder that is deleted afterwards; setUp puts MediaProvider.root
     * inside it, so files written by one test are not seen by the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The device's MediaStore: rows kept in memory, files under a temporary folder by RELATIVE_PATH/DISPLAY_NAME. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static because Robolectric constructs the provider itself; setUp sets it before the
         * provider is registered, and the tests read files through fileOf without holding the
         * instance.
         */
        static File root;
        /**
         * Keyed by the id handed out in insert, and holding a copy of each inserted ContentValues.
         * setUp clears it for every test.
         */
        static final Map<Long, ContentValues> rows = new HashMap<>();
        /**
         * Only ever incremented, so ids keep rising across tests in one run; after a save or share
         * the tests read rows.get(lastId) to find the row just written.
         */
        static long lastId;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Pre-increment, so ids start at 1 and each insert gets a new one: with lastId at 0
            // the row is stored as 1 and the returned uri ends in /1.
            rows.put(++lastId, new ContentValues(values));
            return ContentUris.withAppendedId(uri, lastId);
        }

        /**
         * Maps a row to its file: RELATIVE_PATH "DCIM/X" with DISPLAY_NAME "a.jpg" gives
         * root/DCIM/X/a.jpg, while a row inserted with empty values, as pickFromGallery does,
         * gives root/item_1 for id 1. The id must be one inserted since the last clear.
         */
        static File fileOf(long id) {
            ContentValues v = rows.get(id);
            String dir = v.containsKey(MediaStore.MediaColumns.RELATIVE_PATH) ? v.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) : "";
            String name = v.containsKey(MediaStore.MediaColumns.DISPLAY_NAME) ? v.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) : "item_" + id;
            return new File(new File(root, dir), name);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // parseId takes the uri's last path segment as the row id.
            File f = fileOf(ContentUris.parseId(uri));
            // A new RELATIVE_PATH names folders that do not exist yet; without mkdirs, opening the
            // file for writing would fail with FileNotFoundException.
            f.getParentFile().mkdirs();
            // The resolver's mode string becomes open flags, so a write stream creates the file
            // and a read stream opens what was written earlier.
            return ParcelFileDescriptor.open(f, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports PNG, whatever bytes were written, including the JPEG that a save
            // writes.
            return "image/png";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // An empty cursor with the requested columns, so any lookup the activity makes finds
            // no rows.
            return new MatrixCursor(projection);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Nothing is removed; zero rows are reported.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Rows stay as inserted; zero rows are reported.
            return 0;
        }
    }

    /**
     * The activity under test, built fresh in setUp for every test.
     */
    private EditorActivity activity;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // GPUImageView builds a GPUImage, which asks the device for OpenGL ES 2
        ConfigurationInfo gles = new ConfigurationInfo();
        // ConfigurationInfo packs the GL ES major version into the upper 16 bits and the minor
        // into the lower ones, so this value is version 2.0.
        gles.reqGlEsVersion = 0x20000;
        // Set on the shadow ActivityManager, so the device reports this GL ES level when asked.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles);
        // Every AsyncTask now runs on the thread that executes it, so its result is in place
        // before the click or result that started it returns. The override is static and is undone
        // in tearDown.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Rows are cleared so an earlier test's inserts do not appear; lastId is left counting.
        MediaProvider.root = tmp.newFolder("storage");
        MediaProvider.rows.clear();
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // The window is attached and visible, so views get real sizes; tests compare canvasWidth,
        // mainLayout and other widths against them.
        ActivityController<EditorActivity> controller = Robolectric.buildActivity(EditorActivity.class).setup().visible();
        activity = controller.get();
        // Runs layout passes and posted runnables from startup before any test step.
        idle();
    }

    @After
    public void tearDown() {
        // Null puts back Robolectric's default executor, so later test classes do not run tasks
        // inline.
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    private static void idle() {
        // Moves the paused main looper's clock 700 ms ahead and runs everything due by then, so
        // delayed posts up to 700 ms complete; anything scheduled later stays pending.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    /** A white PNG of w x h written by the JVM (no Android graphics needed). */
    private static byte[] png(int w, int h) throws Exception {
        // Built with java.awt and ImageIO, so only the JVM is needed; TYPE_INT_RGB has no alpha,
        // so the white is opaque and the decoded bitmap is w by h.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, w, h);
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A gallery photo of w x h, picked through the gallery button's result. */
    private void pickFromGallery(int w, int h) throws Exception {
        // Inserted with empty values, so the photo lands at root/item_<id>.
        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        // Closing the stream before the pick result is delivered makes every byte readable when
        // the activity opens the uri.
        try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
            out.write(png(w, h));
        }
        // Tapping the gallery button must start an ACTION_PICK activity for result; the uri is
        // then returned to the activity as the picked item.
        activity.findViewById(R.id.ivphotocaptured).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers RESULT_OK with the uri as data to the activity's onActivityResult for that same
        // intent.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * getChildAt only returns rows currently laid out, so the position must be on screen; the
     * assert names the position when it is not. The row's id is passed as the position.
     */
    private void clickItem(AdapterView<?> list, int position) {
        View item = list.getChildAt(position);
        assertNotNull("item " + position + " laid out", item);
        list.performItemClick(item, position, position);
        idle();
    }

    private static void stroke(View view) {
        long t = SystemClock.uptimeMillis();
        // One drag from (10,10) to (40,30) in view coordinates, all events sharing downTime t and
        // 10 ms apart, so a 30 by 20 pixel line is drawn.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 40, 30, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 40, 30, 0));
    }

    private Bitmap shown() {
        // The cast throws ClassCastException if the image view holds a drawable that is not a
        // BitmapDrawable; an empty view gives null.
        BitmapDrawable d = (BitmapDrawable) activity.editorImageView.getDrawable();
        return d == null ? null : d.getBitmap();
    }

    /**
     * Runs action on this thread; each time it blocks in GPUImageView.capture() waiting for a GL
     * frame that never comes here, the wait is interrupted (the editor catches that). Returns how
     * many captures were waited on.
     */
    private static int interruptingGlWaits(Runnable action) throws InterruptedException {
        Thread main = Thread.currentThread();
        AtomicBoolean done = new AtomicBoolean();
        AtomicInteger waits = new AtomicInteger();
        Thread watcher = new Thread(() -> {
            Object lastWait = null; // each capture waits on a semaphore of its own
            while (!done.get()) {
                // The object the main thread is parked on, or null while it runs.
                Object blocker = LockSupport.getBlocker(main);
                boolean inCapture = false;
                // A blocker already handled is skipped, so one wait is counted and interrupted
                // once, and stacks are only walked for new parks.
                if (blocker != null && blocker != lastWait) {
                    for (StackTraceElement e : main.getStackTrace()) {
                        // The stack check confirms the park is inside GPUImageView.capture and not
                        // some other lock the activity waits on.
                        if (e.getClassName().equals(GPUImageView.class.getName()) && e.getMethodName().equals("capture")) inCapture = true;
                    }
                }
                if (inCapture) {
                    lastWait = blocker;
                    waits.incrementAndGet();
                    // Interrupting wakes the parked thread; capture's wait ends and the editor
                    // goes on.
                    main.interrupt();
                }
                try {
                    // Polls every 5 ms until the action finishes.
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    // If the watcher itself is interrupted it stops.
                    return;
                }
            }
        });
        // Daemon, so a watcher still running can never keep the JVM alive.
        watcher.setDaemon(true);
        watcher.start();
        try {
            // finally stops the watcher even when the action throws.
            action.run();
        } finally {
            done.set(true);
            // After join no further interrupt can arrive, since the watcher has left its loop.
            watcher.join();
            // Clears any interrupt the watcher sent after the last capture ended, so later
            // blocking calls in the test are not cut short.
            Thread.interrupted();
        }
        return waits.get();
    }

    @Test
    public void galleryPickIsShownFittedToTheCanvas() throws Exception {
        // A 400 by 200 photo: the canvas takes mainLayout's full width and half of it as height,
        // so a 360 pixel wide layout would give a 360 by 180 canvas.
        pickFromGallery(400, 200);
        // The working bitmap keeps the photo's own size, not the canvas size.
        assertEquals(400, activity.workingBitmap.getWidth());
        assertEquals(200, activity.workingBitmap.getHeight());
        assertSame(activity.workingBitmap, shown());
        // the canvas keeps the photo's 2:1 shape, as wide as MainLayout
        assertEquals(activity.mainLayout.getWidth(), activity.canvasWidth);
        assertEquals(activity.canvasWidth / 2, activity.canvasHeight);
        assertEquals(activity.canvasWidth, activity.resizeLayout.getLayoutParams().width);
    }

    @Test
    public void cameraShotComesFromTheMediaStoreRowTurnedAQuarter() throws Exception {
        // While a capture is pending the camera icon is disabled, so a second tap cannot start
        // another; it comes back once the result arrives.
        activity.findViewById(R.id.ivcameracapture).performClick();
        assertFalse(activity.cameraCaptureIcon.isEnabled());
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(activity.cameraUri, output);
        // The shot is written where the activity asked the camera app to put it, as that app
        // would.
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            out.write(png(300, 100));
        }
        // No data intent comes back, so the activity can only find the shot through cameraUri.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        idle();
        assertTrue(activity.cameraCaptureIcon.isEnabled());
        // The 300 by 100 shot is read as 100 by 300: the quarter turn swaps width and height.
        assertEquals(100, activity.workingBitmap.getWidth());
        assertEquals(300, activity.workingBitmap.getHeight());
        assertSame(activity.workingBitmap, shown());
    }

    @Test
    public void cropToSquareReplacesTheWorkingImageAndCanvas() throws Exception {
        pickFromGallery(400, 200);
        click(R.id.subcrop);
        assertEquals(View.VISIBLE, activity.cropView.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llCrop).getVisibility());
        // The square ratio from a 400 by 200 photo must yield a square working bitmap and a square
        // canvas.
        click(R.id.laysquare);
        click(R.id.llapply);
        assertEquals(activity.workingBitmap.getWidth(), activity.workingBitmap.getHeight());
        assertEquals(activity.canvasWidth, activity.canvasHeight);
        assertEquals(View.GONE, activity.cropView.getVisibility());
        assertEquals(View.VISIBLE, activity.editorImageView.getVisibility());
        assertEquals(View.VISIBLE, activity.mainMenu.getVisibility());
    }

    @Test
    public void rotateTurnsTheOriginalByAbsoluteQuarterTurnsAndCancelRestores() throws Exception {
        pickFromGallery(400, 200);
        Bitmap original = activity.workingBitmap;
        click(R.id.subrotate);
        click(R.id.ivrotateright);
        // A right turn of the 400 by 200 original shows it 200 by 400.
        assertEquals(200, shown().getWidth());
        assertEquals(400, shown().getHeight());
        click(R.id.ivrotateright); // 180 of the original, not 90 more of the shown image's turn plus 90
        assertEquals(400, shown().getWidth());
        click(R.id.ivrotateleft); // one back: a quarter turn again
        assertEquals(200, shown().getWidth());
        // While turned a quarter, the canvas is twice as high as it is wide.
        assertEquals(activity.canvasHeight / 2, activity.canvasWidth);
        click(R.id.ivfliphor);
        Bitmap flipped = shown();
        // The flipped image is redrawn at the image view's width, not at the photo's.
        assertEquals(activity.editorImageView.getWidth(), flipped.getWidth());
        click(R.id.llcancel);
        // Cancel returns the very same bitmap object and the 2:1 canvas, not a copy.
        assertSame(original, shown());
        assertSame(original, activity.workingBitmap);
        assertEquals(activity.canvasWidth / 2, activity.canvasHeight);
    }

    @Test
    public void leftUndoesRightAndBackInAToolCancelsAfterAnEarlierApply() throws Exception {
        pickFromGallery(400, 200);
        click(R.id.subrotate);
        click(R.id.llapply);
        // Applying with no turn, then swapping in a bitmap with a red corner, shows whether the
        // next rotate session starts from the current working bitmap.
        Bitmap marked = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        marked.setPixel(0, 0, Color.RED);
        activity.workingBitmap = marked;
        click(R.id.subrotate);
        click(R.id.ivrotateright);
        click(R.id.ivrotateleft);
        // Right then left must leave the corner pixel where it began.
        assertEquals(Color.RED, shown().getPixel(0, 0));
        click(R.id.ivrotateright);
        // Back inside an open tool cancels it, restoring the marked bitmap even though an earlier
        // apply happened.
        activity.onBackPressed();
        assertSame(marked, shown());
    }

    @Test
    public void filterPickSetsTheLookupFilterAtFullStrengthAndCapturesFromTheGpuView() throws Exception {
        pickFromGallery(400, 200);
        click(R.id.subfilter);
        assertEquals("filter", activity.toolAdapter.getType());
        assertEquals(19, activity.effectList.getAdapter().getCount());
        Bitmap before = shown();
        // The pick reads the filtered image back from the GL view, which waits for a frame;
        // without interruptingGlWaits the click would never return.
        int waits = interruptingGlWaits(() -> clickItem(activity.effectList, 1));
        GPUImageView gpu = activity.findViewById(R.id.gpuimage);
        assertTrue(gpu.getFilter() instanceof GPUImageLookupFilter);
        assertNotNull(((GPUImageLookupFilter) gpu.getFilter()).getBitmap());
        assertEquals(View.VISIBLE, activity.effectSeekBar.getVisibility());
        assertEquals(100, activity.effectSeekBar.getMax());
        assertEquals(100, activity.effectSeekBar.getProgress());
        // the new max, the new progress and the pick itself each read the filtered image back from the GL view
        assertEquals(3, waits);
        // With every read-back interrupted, the image view keeps the bitmap it had.
        assertSame(before, shown());
        click(R.id.llcancel);
        assertSame(activity.workingBitmap, shown());
        // Cancel resets the seek bar to a maximum of 80 and progress 0, unlike the 100 and 100 a
        // pick sets.
        assertEquals(80, activity.effectSeekBar.getMax());
        assertEquals(0, activity.effectSeekBar.getProgress());
        assertEquals(View.GONE, activity.effectSeekBar.getVisibility());
    }

    @Test
    public void eachFilterEntryPicksItsOwnUnscaledLookupTable() throws Exception {
        pickFromGallery(400, 200);
        click(R.id.subfilter);
        GPUImageView gpu = activity.findViewById(R.id.gpuimage);
        // red, mid grey and a dark green as levels 0..63 of red, green and blue: a table's block is
        // picked by blue, red runs across it and green down it
        int[][] samples = {{63, 0, 0}, {32, 32, 32}, {10, 40, 20}};
        // Seeded with the identity's colours, so a table that maps the samples unchanged fails the
        // add below.
        Set<List<Integer>> mapped = new HashSet<>();
        List<Integer> identity = new ArrayList<>();
        for (int[] c : samples) {
            // Level L of 63 becomes round(L times 255 over 63): 63 gives 255, 32 gives 130, 10
            // gives 40.
            identity.add(Color.rgb(Math.round(c[0] * 255f / 63), Math.round(c[1] * 255f / 63), Math.round(c[2] * 255f / 63)));
        }
        mapped.add(identity);
        for (int n = 0; n < 19; n++) {
            int position = n;
            // A null view is enough for performItemClick, so all 19 positions are picked,
            // including rows not on screen.
            interruptingGlWaits(() -> activity.effectList.performItemClick(null, position, position));
            Bitmap table = ((GPUImageLookupFilter) gpu.getFilter()).getBitmap();
            assertEquals(512, table.getWidth());
            assertEquals(512, table.getHeight());
            // The shadow bitmap records which drawable resource it was decoded from.
            int id = shadowOf(table).getCreatedFromResId();
            // Entry n must load lookup_ with n in two digits, so position 7 loads lookup_07.
            assertEquals(String.format("lookup_%02d", n), activity.getResources().getResourceEntryName(id));
            TypedValue value = new TypedValue();
            activity.getResources().getValue(id, value, true);
            assertEquals(TypedValue.DENSITY_NONE, value.density); // decoded unscaled on any screen
            List<Integer> colours = new ArrayList<>();
            // A 512 square table holds 8 by 8 blocks of 64; blue picks the block, red the column,
            // green the row. For {10,40,20}, blue 20 is block column 4, row 2, so x is 4 times 64
            // plus 10, which is 266, and y is 2 times 64 plus 40, which is 168.
            for (int[] c : samples) colours.add(table.getPixel(c[2] % 8 * 64 + c[0], c[2] / 8 * 64 + c[1]));
            // add returns false on a repeat, so each table must map the three samples differently
            // from the identity and from every earlier table.
            assertTrue("table " + n + " maps like the identity or an earlier one", mapped.add(colours));
        }
    }

    @Test
    public void frameIsOverlaidThenFlattenedOnApply() throws Exception {
        pickFromGallery(400, 200);
        click(R.id.subborder);
        assertEquals("frame", activity.toolAdapter.getType());
        clickItem(activity.effectList, 0);
        assertNotNull(activity.frameOverlayView.getDrawable());
        Bitmap before = shown();
        click(R.id.llapply);
        assertNotSame(before, shown());
        // Applying draws photo and frame into one new bitmap as wide as innerLayout, then the
        // overlay's bitmap is dropped.
        assertEquals(activity.innerLayout.getWidth(), shown().getWidth());
        assertNull(((BitmapDrawable) activity.frameOverlayView.getDrawable()).getBitmap());
    }

    @Test
    public void blurBrushPaintsWhereTheFingerGoesAndApplyKeepsIt() throws Exception {
        pickFromGallery(400, 200);
        click(R.id.subblur);
        assertEquals(View.VISIBLE, activity.mosaicView.getVisibility());
        assertEquals(View.GONE, activity.editorImageView.getVisibility());
        // The blur brush opens with strength 10 of 100.
        assertEquals(10, activity.gpuSeekBar.getProgress());
        assertEquals(100, activity.gpuSeekBar.getMax());
        activity.gpuSeekBar.setProgress(30);
        // setProgress alone does not fire the drag-end callback, so it is called directly and the
        // activity reacts to 30 as after a real drag.
        activity.onStopTrackingTouch(activity.gpuSeekBar);
        stroke(activity.mosaicView);
        Bitmap source = activity.workingBitmap;
        click(R.id.llapply);
        Bitmap painted = shown();
        assertNotSame(source, painted);
        // The painted result keeps the photo's width, not the canvas width.
        assertEquals(source.getWidth(), painted.getWidth());
        assertEquals(View.GONE, activity.mosaicView.getVisibility());
        assertEquals(View.VISIBLE, activity.editorImageView.getVisibility());
    }

    @Test
    public void mosaicBrushCancelKeepsTheImageApplyTakesThePainting() throws Exception {
        pickFromGallery(400, 200);
        Bitmap before = shown();
        click(R.id.submosaic);
        assertTrue(activity.mosaicEnabled);
        stroke(activity.mosaicView);
        click(R.id.llcancel);
        // Cancel after a stroke keeps the exact bitmap shown before.
        assertSame(before, shown());
        click(R.id.submosaic);
        stroke(activity.mosaicView);
        click(R.id.llapply);
        assertNotSame(before, shown());
        // After apply the shown bitmap is new and is not the working bitmap object either.
        assertNotSame(activity.workingBitmap, shown());
    }

    @Test
    public void stickersAreAddedReplacedAndFlattened() throws Exception {
        pickFromGallery(400, 200);
        click(R.id.substicker);
        assertEquals(View.VISIBLE, activity.stickerGrid.getVisibility());
        // The sticker grid opens on category 1.
        assertEquals("sticker/stic_cat_1", activity.stickerAdapter.getFolder());
        clickItem(activity.stickerGrid, 0);
        assertEquals(1, activity.clipArtLayout.getChildCount());
        assertTrue(activity.clipArtLayout.getChildAt(0) instanceof StickerView);
        // another category: the next pick makes a second sticker
        click(R.id.ivheart);
        assertEquals("sticker/stic_cat_6", activity.stickerAdapter.getFolder());
        // The grid is made visible and laid out again, so clickItem finds its rows.
        activity.stickerGrid.setVisibility(View.VISIBLE);
        idle();
        clickItem(activity.stickerGrid, 1);
        assertEquals(2, activity.clipArtLayout.getChildCount());
        // a tapped sticker is selected, so the next pick replaces its image
        activity.clipArtLayout.getChildAt(0).performClick();
        activity.stickerGrid.setVisibility(View.VISIBLE);
        idle();
        clickItem(activity.stickerGrid, 0);
        assertEquals(2, activity.clipArtLayout.getChildCount());
        click(R.id.llapply);
        // Apply draws the stickers into the image, removes their views and resets viewIdCounter to
        // 0.
        assertEquals(0, activity.clipArtLayout.getChildCount());
        assertEquals(activity.resizeLayout.getWidth(), shown().getWidth());
        assertEquals(0, activity.viewIdCounter);
    }

    @Test
    public void cutOutPastesTheCropAsAStickerAndApplyIsEnabledAgainAfterCancel() throws Exception {
        pickFromGallery(400, 200);
        click(R.id.substicker);
        click(R.id.ivCroptool);
        // Apply stays disabled while the cut-out crop is open and comes back once the crop is
        // done.
        assertFalse(activity.llApply.isEnabled());
        assertEquals(View.VISIBLE, activity.cropView.getVisibility());
        click(R.id.ivCropdone);
        assertTrue(activity.llApply.isEnabled());
        assertEquals(View.GONE, activity.cropView.getVisibility());
        assertTrue(activity.clipArtLayout.getChildAt(0) instanceof StickerView);
        click(R.id.llcancel);
        // Cancel removes the pasted cut-out sticker.
        assertEquals(0, activity.clipArtLayout.getChildCount());
        // opening the cut tool and leaving must not leave Apply dead for the next tool
        click(R.id.substicker);
        click(R.id.ivCroptool);
        click(R.id.llcancel);
        click(R.id.subrotate);
        assertTrue(activity.llApply.isEnabled());
    }

    @Test
    public void textGetsFontColourAlignmentStyleAndTransparency() throws Exception {
        pickFromGallery(400, 200);
        click(R.id.subtext);
        assertEquals(View.VISIBLE, activity.fontList.getVisibility());
        // The colour button stays disabled until a text sticker exists.
        assertFalse(activity.colorTextIcon.isEnabled());
        clickItem(activity.fontList, 0);
        TextStickerView text = (TextStickerView) activity.clipArtLayout.getChildAt(0);
        assertTrue(activity.colorTextIcon.isEnabled());
        assertNotNull(text.textField.getTypeface());
        text.textField.setText("Hello");
        click(R.id.ivcolortext);
        assertEquals(View.VISIBLE, activity.colorList.getVisibility());
        assertEquals(View.GONE, activity.fontList.getVisibility());
        clickItem(activity.colorList, 3);
        assertEquals(activity.paletteColors[3], text.textField.getCurrentTextColor());
        click(R.id.ivadjusttext);
        assertEquals(View.VISIBLE, activity.llTextAlignment.getVisibility());
        click(R.id.ivgravityright);
        // Only the horizontal bits are compared, since vertical gravity may be set as well.
        assertEquals(Gravity.RIGHT, text.textField.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        // shadow style: the next colour goes to the shadow, not the letters
        click(R.id.ivtextshadow);
        click(R.id.ivcolortext);
        clickItem(activity.colorList, 5);
        assertEquals(activity.paletteColors[5], text.textField.getShadowColor());
        assertEquals(activity.paletteColors[3], text.textField.getCurrentTextColor());
        click(R.id.ivadjusttext);
        click(R.id.ivtextbold);
        // Only the bold bit is checked; other style bits may be set too.
        assertEquals(Typeface.BOLD, text.textField.getTypeface().getStyle() & Typeface.BOLD);
        // only the user's drag changes the alpha
        assertEquals(100, activity.transparentSeekBar.getProgress());
        // Called with fromUser true, as a drag would; progress 40 becomes alpha 40 over 100, which
        // is 0.4.
        shadowOf(activity.transparentSeekBar).getOnSeekBarChangeListener().onProgressChanged(activity.transparentSeekBar, 40, true);
        assertEquals(0.4f, text.textField.getAlpha(), 0.001f);
        click(R.id.llapply);
        assertEquals(0, activity.clipArtLayout.getChildCount());
        assertEquals(activity.resizeLayout.getWidth(), shown().getWidth());
    }

    @Test
    public void brushDrawsInEachModeErasesAndApplyFlattensTheDrawing() throws Exception {
        pickFromGallery(400, 200);
        click(R.id.subbrush);
        assertEquals(View.VISIBLE, activity.drawView.getVisibility());
        assertNotNull(activity.drawView.getBackground());
        assertEquals(View.VISIBLE, activity.colorList.getVisibility());
        assertEquals(10, activity.drawSizeSeekBar.getProgress());
        // Each brush mode is selected, must not be erasing, and draws one stroke.
        int[] brushes = {R.id.ivdrawdash, R.id.ivdrawembos, R.id.ivdrawblur, R.id.ivdrawline};
        for (int id : brushes) {
            click(id);
            assertSame(activity.findViewById(id), activity.currentSelectedView);
            assertFalse(activity.drawView.isErasing());
            stroke(activity.drawView);
        }
        // a second tap on the selected brush keeps it selected and highlighted
        click(R.id.ivdrawdash);
        click(R.id.ivdrawdash);
        assertSame(activity.drawDashIcon, activity.currentSelectedView);
        assertFalse(activity.drawDashIcon.getBackground() instanceof ColorDrawable);
        click(R.id.iverase);
        // Erase mode is entered through its own icon and left again by picking a brush.
        assertTrue(activity.drawView.isErasing());
        assertSame(activity.eraseIcon, activity.currentSelectedView);
        stroke(activity.drawView);
        click(R.id.ivdrawline);
        assertFalse(activity.drawView.isErasing());
        Bitmap before = shown();
        click(R.id.llapply);
        assertNotSame(before, shown());
        // The flattened image is as wide as the drawing view.
        assertEquals(activity.drawView.getWidth(), shown().getWidth());
        assertEquals(View.GONE, activity.drawView.getVisibility());
        assertEquals(View.GONE, activity.colorList.getVisibility());
    }

    @Test
    public void saveWritesAJpegIntoDcimAppFolderAndSaysWhere() throws Exception {
        pickFromGallery(400, 200);
        click(R.id.save_btn);
        ContentValues row = MediaProvider.rows.get(MediaProvider.lastId);
        // Saves go to DCIM under a folder named after the app.
        String folder = "DCIM/" + activity.getString(R.string.app_name);
        assertEquals(folder, row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertEquals("image/jpeg", row.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        String name = row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        // The name is image_, eight digits, then three two-digit groups, all joined by
        // underscores, ending in .jpg.
        assertTrue(name, name.matches("image_\\d{8}_\\d{2}_\\d{2}_\\d{2}\\.jpg"));
        assertTrue(MediaProvider.fileOf(MediaProvider.lastId).isFile());
        // The toast repeats the exact folder and file name stored in the row.
        assertEquals("Image is saved at " + folder + "/" + name, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toolsKeepATallPhotosCanvasSoAppliesAndTheSavedJpegHaveNoBars() throws Exception {
        // A tall 600 by 900 photo makes the canvas as high as MainLayout.
        pickFromGallery(600, 900); // tall: the canvas is as high as MainLayout, which tool panels must not shrink
        String canvas = activity.canvasWidth + "x" + activity.canvasHeight;
        click(R.id.subtext);
        clickItem(activity.fontList, 0);
        ((TextStickerView) activity.clipArtLayout.getChildAt(0)).textField.setText("Hello");
        click(R.id.llapply);
        // Each apply must give a bitmap of exactly the canvas size recorded before the tools were
        // opened.
        assertEquals(canvas, shown().getWidth() + "x" + shown().getHeight());
        click(R.id.substicker);
        clickItem(activity.stickerGrid, 0);
        click(R.id.llapply);
        assertEquals(canvas, shown().getWidth() + "x" + shown().getHeight());
        click(R.id.subbrush);
        click(R.id.llapply);
        assertEquals(canvas, shown().getWidth() + "x" + shown().getHeight());
        Bitmap before = shown();
        click(R.id.subtext);
        click(R.id.llapply);
        // An apply with no text typed must leave every pixel as it was.
        assertTrue("an empty text changes no pixel", before.sameAs(shown()));
        click(R.id.save_btn);
        Bitmap saved = android.graphics.BitmapFactory.decodeFile(MediaProvider.fileOf(MediaProvider.lastId).getPath());
        // The two corner pixels are ANDed and the low byte, blue, is kept; a result above 240
        // means both corners' blue is above 240.
        assertTrue("white corners, no dark bars", (saved.getPixel(0, 0) & saved.getPixel(saved.getWidth() - 1, saved.getHeight() - 1) & 0xff) > 240);
    }

    @Test
    public void shareSavesThenOffersTheSavedImage() throws Exception {
        pickFromGallery(400, 200);
        click(R.id.share_btn);
        // Share saves first, then opens a chooser that wraps an ACTION_SEND intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream is the content uri of the row the save just inserted.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaProvider.lastId),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(MediaProvider.fileOf(MediaProvider.lastId).isFile());
        assertEquals("image", send.getStringExtra(Intent.EXTRA_TEXT));
        // The read grant lets the chosen app open that uri.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void backClosesAnOpenToolElseAsksBeforeLeaving() throws Exception {
        pickFromGallery(400, 200);
        click(R.id.subrotate);
        // Kept so a later back press can be shown to open no new dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        click(R.id.back_btn);
        assertEquals(View.GONE, activity.findViewById(R.id.llrotate).getVisibility());
        assertEquals(View.VISIBLE, activity.mainMenu.getVisibility());
        activity.onBackPressed(); // the menu level: closes it, no question yet
        assertSame(loading, ShadowDialog.getLatestDialog());
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Close Edit Photo", ((TextView) exit.findViewById(R.id.ti_text)).getText().toString());
        // The second button closes the dialog and leaves the activity running.
        exit.findViewById(R.id.btn_2).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // The first button finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_1).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deselectDropsEveryEmptyTextEvenTwoInARow() throws Exception {
        pickFromGallery(400, 200);
        click(R.id.subtext);
        // The canvas touch listener is called directly with a down at (5,5), as a tap on the
        // canvas outside any sticker.
        View.OnTouchListener canvasTouch = shadowOf(activity.clipArtLayout).getOnTouchListener();
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0);
        clickItem(activity.fontList, 0);
        TextStickerView first = (TextStickerView) activity.clipArtLayout.getChildAt(0);
        first.textField.setText("a");
        // The canvas tap deselects the first text, which has content, so it stays when the second
        // font pick adds another.
        canvasTouch.onTouch(activity.clipArtLayout, down);
        clickItem(activity.fontList, 1);
        assertEquals(2, activity.clipArtLayout.getChildCount());
        first.textField.setText("");
        // The first text is now empty and the second was never typed, so this one tap must remove
        // both and reset viewIdCounter.
        canvasTouch.onTouch(activity.clipArtLayout, down);
        assertEquals(0, activity.clipArtLayout.getChildCount());
        assertEquals(0, activity.viewIdCounter);
    }

    @Test
    public void backgroundBlurControlsShowHideAndFillTheOverlay() throws Exception {
        pickFromGallery(400, 200);
        ImageView overlay = activity.findViewById(R.id.ivblurback);
        click(R.id.ivBlur1);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertSame(activity.blurOneIcon, activity.currentSelectedView);
        // Ending a drag on the blur seek bar fills the overlay with a square bitmap whose side is
        // canvasWidth.
        shadowOf(activity.blurSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(activity.blurSeekBar);
        idle();
        Bitmap square = ((BitmapDrawable) overlay.getDrawable()).getBitmap();
        assertEquals(activity.canvasWidth, square.getWidth());
        assertEquals(activity.canvasWidth, square.getHeight());
        // Picking fill hides the blurred overlay.
        click(R.id.ivFillBack);
        assertEquals(View.GONE, overlay.getVisibility());
    }
}
