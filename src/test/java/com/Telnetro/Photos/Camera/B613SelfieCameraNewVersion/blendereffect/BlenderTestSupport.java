/*
 * Drives the Blender and Overlay editors through Robolectric the way a user would. openFromChooser
 * starts an editor from the intent ChooserActivity forwards, the click, sticker, text and
 * save-dialog helpers act on its views, and the MediaStore helpers check what a save wrote. Click
 * helpers idle the main looper after acting, and waitFor polls that looper so work done on other
 * threads gets delivered. Tests register the media provider before saving and call close at the
 * end, which also stops the catalogue server that startCatalogue starts.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.blendereffect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.ChooserActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.CollageCatalogueServer;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.EditorState;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.fakes.FakeMediaProvider;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** Shared pieces of the Blender/Overlay editor tests. */
public final class BlenderTestSupport {
    /**
     * Only static helpers; never instantiated.
     */
    private BlenderTestSupport() {
    }

    /** ChooserActivity forwards the photo path under key (BLENDER_BG, OVERLAY); the editor it starts, set up. */
    static <T extends Activity> ActivityController<T> openFromChooser(Class<T> editor, String key, File photo) {
        // The chooser sees the photo path under whatever key the caller passes, so the key decides
        // which editor it forwards to.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ChooserActivity.class)
                .putExtra(key, photo.getAbsolutePath());
        ChooserActivity chooser = Robolectric.buildActivity(ChooserActivity.class, start).setup().get();
        Intent next = shadowOf(chooser).getNextStartedActivity();
        // Fails early if the chooser routed the key to a different editor class.
        Assert.assertEquals(editor.getName(), next.getComponent().getClassName());
        // The editor is built from the chooser's own intent, so it receives exactly the extras the
        // chooser forwarded; visible() attaches the window so later clicks and touches reach
        // laid-out views.
        ActivityController<T> controller = Robolectric.buildActivity(editor, next).setup().visible();
        // Runs work the editor posted during setup before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** onDestroy clears the static EditorState the next editor builds on. */
    static void close(ActivityController<?> controller) {
        // A null controller is accepted so close can sit in teardown even when opening failed; the
        // catalogue server is stopped either way.
        if (controller != null) {
            // Steps through the lifecycle in Android's order, ending in destroy.
            controller.pause().stop().destroy();
        }
        stopCatalogue();
    }

    static void click(Activity activity, int id) {
        // performClick runs the listener at once; the idle then runs anything the listener posted
        // to the main looper.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitForItems(RecyclerView list) {
        // The adapter may still be null while data loads, so it is checked before its items are
        // counted.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
    }

    /** Sticker mode, first thumbnail tapped: the sticker that lands on the edit view. */
    static StickerView addFirstSticker(Activity activity, RelativeLayout edit) {
        // Child count before the tap; the new sticker is expected as the single extra child
        // appended after these.
        int base = edit.getChildCount();
        click(activity, R.id.tvSticker);
        RecyclerView thumbs = activity.findViewById(R.id.hlvSubCustomList);
        waitForItems(thumbs);
        tapFirstThumb(thumbs);
        waitFor(() -> edit.getChildCount() == base + 1);
        // Index base is the first slot past the old children, e.g. with 2 children before, the
        // sticker is child 2.
        return (StickerView) edit.getChildAt(base);
    }

    /** Text mode, text typed, Ok: it is placed on the canvas and the panel closes. */
    static void placeText(FragmentActivity activity, String text) {
        click(activity, R.id.tvText);
        FrameLayout container = activity.findViewById(R.id.fragment_continer);
        EditText input = container.findViewById(R.id.edittextText);
        Assert.assertNotNull(input);
        input.setText(text);
        click(activity, R.id.tvSave);
        // Exactly one child is expected on the shared canvas, so this must run on an editor whose
        // canvas started empty.
        Assert.assertEquals(1, EditorState.canvasLayout.getChildCount());
        Assert.assertEquals(View.VISIBLE, activity.findViewById(R.id.flTextView).getVisibility());
        Assert.assertEquals(View.GONE, container.getVisibility());
        // After Ok the text fragment must be removed, not just hidden.
        Assert.assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_continer));
    }

    static void openSaveDialogAndTap(Activity activity, int id) {
        // tvSave is reused: in text mode it confirms the text, here it opens the save dialog.
        click(activity, R.id.tvSave);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Assert.assertTrue(dialog.isShowing());
        // No idle follows, so callers wait or idle for whatever the tapped button starts.
        dialog.findViewById(id).performClick();
    }

    /** Share in the save dialog: a chooser whose SEND carries the saved JPEG's Uri. */
    static void assertShareSendsSavedImage(Activity activity) throws IOException {
        openSaveDialogAndTap(activity, R.id.tvShare);
        // Saving and sharing finish asynchronously; peek leaves the intent queued for the get
        // below.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Assert.assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Assert.assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // savedImage demands exactly one image row, so this holds only when the share produced the
        // sole save of the test.
        Assert.assertEquals(savedImage(activity), stream);
        Assert.assertTrue(isJpeg(activity, stream));
    }

    /** A small real PNG photo, as the crop step leaves it. */
    static File writePhoto(Context context, String name) throws IOException {
        // 120 by 90 pixels; red rises with x and green with y over a fixed blue, e.g. pixel (119,
        // 89) gets red 238 and green 178, so every row and column differs.
        BufferedImage img = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 90; y++) {
            for (int x = 0; x < 120; x++) {
                img.setRGB(x, y, (x * 2) << 16 | (y * 2) << 8 | 0x40);
            }
        }
        File f = new File(context.getCacheDir(), name);
        // Written as PNG into the app cache; the editor is given its absolute path.
        ImageIO.write(img, "png", f);
        return f;
    }

    /** Robolectric's MediaStore stand-in (checks MIME type and folder as the real provider does). */
    static void registerMediaProvider() {
        // Must be registered before the editor saves, since savedImage, column and isJpeg all read
        // through the resolver at MediaStore.AUTHORITY.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
    }

    /** The one image row saved so far: its Uri and relative path. */
    static Uri savedImage(Context context) {
        // Only the _ID column is fetched, which is enough to rebuild the row Uri.
        try (Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns._ID}, null, null, null)) {
            Assert.assertNotNull(c);
            // Fails unless exactly one image has been saved in this test.
            Assert.assertEquals(1, c.getCount());
            c.moveToFirst();
            // Appends the row id to the collection Uri, e.g. id 7 gives the collection Uri
            // followed by /7.
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0));
        }
    }

    static String column(Context context, Uri uri, String column) {
        // Reads one column of the first row as a string, e.g. a relative path or MIME type.
        try (Cursor c = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    static boolean isJpeg(Context context, Uri uri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // Only three bytes are read: a JPEG begins with FF D8 FF, and a read returning fewer
            // than three bytes counts as not JPEG.
            byte[] b = new byte[3];
            // Masking with 0xff turns each signed byte into 0..255 before comparing.
            return in.read(b) == 3 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8 && (b[2] & 0xff) == 0xFF;
        }
    }

    /** The catalogue server stand-in (stubs/catalogue-server/www) where the url_* strings point. */
    static void startCatalogue() {
        try {
            // IOException is rethrown as AssertionError so tests fail without declaring it.
            CollageCatalogueServer.start();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static void stopCatalogue() {
        CollageCatalogueServer.stop();
    }

    /** Runs the main looper until the condition holds (network and image loading run on other threads). */
    static void waitFor(BooleanSupplier condition) {
        // Ten-second deadline, checked only after the condition fails, so a condition already true
        // returns after a single idle.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                Assert.fail("condition not met in time");
            }
            try {
                // The short sleep gives other threads time to finish work they then post back to
                // the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Taps the first thumbnail row of the second list (the real click path of the adapter). */
    static void tapFirstThumb(RecyclerView thumbs) {
        // The adapter may report items before any row is laid out, so it waits for a child view.
        waitFor(() -> thumbs.getChildCount() > 0);
        thumbs.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void drag(View v, float x0, float y0, float x1, float y1) {
        // All three events share one down time and are 10 ms apart; the move jumps straight to the
        // end point, so the view sees one displacement of (x1 - x0, y1 - y0).
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** Two fingers on a horizontal line, spreading from span0 to span1 around x=span1, y=20. */
    static void pinch(View v, float span0, float span1) {
        // e.g. pinch(v, 40, 80): c is 80, the first finger lands at 60, the second at 100, they
        // spread to 40 and 120, then both lift.
        long t = SystemClock.uptimeMillis();
        float c = span1;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, c - span0 / 2, 20, 0));
        // Pointer index 1 is packed above the action bits, marking the second finger as the one
        // going down.
        v.dispatchTouchEvent(two(t, t + 5, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c, span0));
        v.dispatchTouchEvent(two(t, t + 10, MotionEvent.ACTION_MOVE, c, span1));
        v.dispatchTouchEvent(two(t, t + 15, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c, span1));
        // The last finger lifts where the first finger ended after the spread.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, c - span1 / 2, 20, 0));
    }

    /**
     * One event with two fingers, ids 0 and 1, on y = 20, placed span/2 either side of c.
     */
    private static MotionEvent two(long down, long t, int action, float c, float span) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = c - span / 2;
        coords[0].y = 20;
        coords[1].x = c + span / 2;
        coords[1].y = 20;
        // Precision 1, and zero for meta state, buttons, device, edge flags, source and flags.
        return MotionEvent.obtain(down, t, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
