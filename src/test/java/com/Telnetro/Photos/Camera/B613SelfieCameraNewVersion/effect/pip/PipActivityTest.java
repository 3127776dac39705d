/*
 * Exercises PIPActivity under Robolectric: opening it with a photo path, choosing bundled frames
 * from its strip, replacing the foreground through a picker result, moving and pinching the
 * foreground, saving to MediaStore, sharing and going back. Tests open a fresh editor on a
 * generated PNG from photo, read results from the activity's fields and views, and use waitFor to
 * let background loading and saving reach the main looper. photo, waitFor, open, bitmapOf and
 * shownMiddleColour are static so PipCatalogueTest reuses them.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.effect.pip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.ChooserActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.log.Logger;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import io.paperdb.Paper;

@RunWith(RobolectricTestRunner.class)
public class PipActivityTest {

	@Before
	public void cleanState() {
		// A fresh image loader per test and no saved downloads in Paper, so every test starts from
		// the same bundled strip.
		PipTestSupport.freshImageLoader();
		Paper.book().delete(Logger.PaperKeys.SAVED_PIPS);
	}

	/** A real PNG photo on disk, as the camera or gallery leaves one. */
	static File photo(String name, int w, int h) throws Exception {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		// Red runs from 0 to 254 across the width and green down the height over blue 90, e.g.
		// w=120 gives red 119*255/120 = 252 in the last column.
		for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, (x * 255 / w) << 16 | (y * 255 / h) << 8 | 90);
		// Kept in the application's cache dir; the editor receives its absolute path.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		ImageIO.write(img, "png", f);
		return f;
	}

	/** Runs the main looper until done holds (background work: AsyncTask, UIL, Volley), at most 30 s. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// The condition is tested before each round, so one already true skips the loop; each
		// round idles the main looper and sleeps 20 ms for worker threads.
		for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// One last idle and check, so a timeout fails with "timed out" instead of returning
		// silently.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Opens the editor with the Intent the photo chooser sends (ChooserActivity.openPipEditor). */
	static PIPActivity open(File photo) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), PIPActivity.class);
		in.putExtra(Logger.KEY_PIP_PATH, photo.getAbsolutePath());
		// setup() runs create, start and resume before the test reads views.
		return Robolectric.buildActivity(PIPActivity.class, in).setup().get();
	}

	static Bitmap bitmapOf(ImageView v) {
		// Null when the view holds no drawable or one that is not a BitmapDrawable, such as the
		// rounded drawable the image loader shows.
		return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap() : null;
	}

	/** Waits until UIL shows a picture in v (its rounded drawable, painting the bitmap through a shader) and returns the
	 *  colour in its middle; legacy graphics keeps pixels only in the bitmap a scaled one was made from. */
	public static int shownMiddleColour(ImageView v) throws InterruptedException {
		waitFor(() -> v.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
		// Reads the drawable's shader field and then the shader's bitmap field by reflection,
		// since neither is exposed; the loop follows each bitmap back to the one it was created
		// from until the one holding real pixels is reached.
		Bitmap b = ReflectionHelpers.getField(ReflectionHelpers.getField(v.getDrawable(), "bitmapShader"), "mBitmap");
		while (shadowOf(b).getCreatedFromBitmap() != null) b = shadowOf(b).getCreatedFromBitmap();
		// The centre pixel, e.g. (50, 40) for a 100 by 80 bitmap.
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	@Test
	public void opensWithThePhotoFromTheChooser() throws Exception {
		File in = photo("in.png", 120, 80);
		// The photo chooser hands a "PIP" path (from share/PIPEditImage) on to the editor.
		Intent toChooser = new Intent(RuntimeEnvironment.getApplication(), ChooserActivity.class).putExtra("PIP", in.getAbsolutePath());
		ChooserActivity chooser = Robolectric.buildActivity(ChooserActivity.class, toChooser).setup().get();
		Intent toPip = shadowOf(chooser).getNextStartedActivity();
		assertEquals(PIPActivity.class.getName(), toPip.getComponent().getClassName());
		// Built from the chooser's intent, so the editor gets the path exactly as forwarded.
		PIPActivity a = Robolectric.buildActivity(PIPActivity.class, toPip).setup().get();

		Bitmap fg = bitmapOf((ImageView) a.findViewById(R.id.iv_mov));
		assertNotNull("the photo is the movable foreground", fg);
		// Cross-multiplied check of the 120:80 shape; the delta of 80 lets the width be off by one
		// pixel, e.g. width 150 with height 100 gives 12000 on both sides.
		assertEquals(120 * fg.getHeight(), 80 * fg.getWidth(), 80);
		// Default frame: the blurred photo with the frame_1 window cut out, in the (square) mask's size.
		Bitmap composed = bitmapOf((ImageView) a.findViewById(R.id.imageview_id));
		// The view shows the very bitmap the activity keeps.
		assertSame(a.composedBitmap, composed);
		assertEquals(a.imageSize.getWidth(), composed.getWidth());
		assertEquals(composed.getWidth(), composed.getHeight());
		assertEquals(R.drawable.frame_1, a.frameResId);
		assertNotNull(a.blurredBitmap);
		// The frame overlay arrives later, so only its arrival is awaited.
		waitFor(() -> ((ImageView) a.findViewById(R.id.mFrameIv)).getDrawable() != null);
	}

	@Test
	public void pickingABundledFrameFromTheStripAppliesItsMaskAndFrame() throws Exception {
		PIPActivity a = open(photo("in.png", 120, 80));
		RecyclerView strip = a.findViewById(R.id.horizontalRecyclerView);
		// One strip item per bundled drawable while nothing has been downloaded.
		assertEquals(Logger.PIP_DRAWABLES.length, strip.getAdapter().getItemCount());
		Bitmap before = a.composedBitmap, blurred = a.blurredBitmap;

		// Position 2 must already be bound; findViewHolderForAdapterPosition returns null for rows
		// not laid out.
		RecyclerView.ViewHolder item = strip.findViewHolderForAdapterPosition(2);
		item.itemView.findViewById(R.id.imageView).performClick();

		// Position 2 maps to entry 2 of both the frame and the mask arrays.
		assertEquals(Logger.PIP_FRAMES[2], a.frameResId);
		assertEquals(Logger.PIP_MASKS[2], a.maskResId);
		assertNotSame(before, a.composedBitmap);
		assertSame(a.composedBitmap, bitmapOf((ImageView) a.findViewById(R.id.imageview_id)));
		// Only the mask and frame change, so the blurred background stays the same object.
		assertSame("a bundled frame reuses the blur", blurred, a.blurredBitmap);
	}

	@Test
	public void changingTheForegroundLoadsThePickedPhoto() throws Exception {
		PIPActivity a = open(photo("in.png", 120, 80));
		// The picker result is fed back with receiveResult; no real picker runs.
		a.findViewById(R.id.tvChangeFG).performClick();

		Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
		Intent get = picker.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
		// A chooser wrapping GET_CONTENT for any image type.
		assertEquals("image/*", get.getType());

		shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("other.png", 50, 70))));
		Bitmap fg = bitmapOf((ImageView) a.findViewById(R.id.iv_mov));
		// Same cross-multiplied shape check for 50:70, with delta 70 allowing the width to be off
		// by one pixel.
		assertEquals("the picked 50x70 photo", 50 * fg.getHeight(), 70 * fg.getWidth(), 70);
	}

	/**
	 * One event with a finger per point, pointer ids 0..n-1 in order, pressure and size 1; the
	 * event time is now while the down time is the gesture's start.
	 */
	private static MotionEvent touch(long down, int action, float[]... points) {
		int n = points.length;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = points[i][0];
			coords[i].y = points[i][1];
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void foregroundMovesScalesAndRotatesUnderTheFingers() throws Exception {
		PIPActivity a = open(photo("in.png", 120, 80));
		ViewGroup capture = a.findViewById(R.id.rlCaptureView);
		View fg = a.findViewById(R.id.iv_mov);
		// Centre of the foreground in its parent's coordinates, where both gestures begin.
		float cx = fg.getLeft() + fg.getWidth() / 2f, cy = fg.getTop() + fg.getHeight() / 2f;
		// The capture view receives the MOVE and UP only if it consumes the DOWN, hence the
		// assertTrue on it.
		long t = SystemClock.uptimeMillis();

		// One finger drags (the blurred layer and the frame above let the touch through).
		assertTrue(capture.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, new float[]{cx, cy})));
		capture.dispatchTouchEvent(touch(t, MotionEvent.ACTION_MOVE, new float[]{cx + 30, cy + 20}));
		capture.dispatchTouchEvent(touch(t, MotionEvent.ACTION_UP, new float[]{cx + 30, cy + 20}));
		// Translation equals the finger's movement, 30 and 20, within half a pixel.
		assertEquals(30f, fg.getTranslationX(), 0.5f);
		assertEquals(20f, fg.getTranslationY(), 0.5f);

		// Two fingers spreading to twice their distance, then turning a quarter.
		cx += 30;
		// The second gesture starts at the foreground's new centre.
		cy += 20;
		t = SystemClock.uptimeMillis();
		// Two fingers 40 apart straddling that centre.
		float[] p = {cx - 20, cy}, q = {cx + 20, cy};
		capture.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, p));
		// The second finger goes down as pointer index 1.
		capture.dispatchTouchEvent(touch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), p, q));
		// Fingers now 80 apart around the same midpoint: 80 / 40 gives scale 2.
		capture.dispatchTouchEvent(touch(t, MotionEvent.ACTION_MOVE, new float[]{cx - 40, cy}, new float[]{cx + 40, cy}));
		assertEquals(2f, fg.getScaleX(), 0.01f);
		assertEquals(2f, fg.getScaleY(), 0.01f);
		// Same 80 distance turned from horizontal to vertical: rotation 90 with scale unchanged.
		capture.dispatchTouchEvent(touch(t, MotionEvent.ACTION_MOVE, new float[]{cx, cy - 40}, new float[]{cx, cy + 40}));
		assertEquals(90f, fg.getRotation(), 0.5f);
		assertEquals(2f, fg.getScaleX(), 0.01f);
		// The midpoint never moved, so the earlier 30 px translation stands.
		assertEquals(30f, fg.getTranslationX(), 0.5f);
	}

	@Test
	public void saveWritesAJpegIntoDcim() throws Exception {
		PIPActivity a = open(photo("in.png", 120, 80));
		a.findViewById(R.id.btnSave).performClick();
		// Saving runs in the background and ends with a toast, so the toast marks completion.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Image Saved at"));
		// shareUri points at the inserted MediaStore row; the query reads all its columns.
		try (android.database.Cursor c = a.getContentResolver().query(a.shareUri, null, null, null, null)) {
			assertTrue(c.moveToFirst());
			// Display name is "pip_", eight digits, three two-digit groups and ".jpg".
			assertTrue(c.getString(c.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)).matches("pip_\\d{8}_\\d\\d_\\d\\d_\\d\\d\\.jpg"));
			assertEquals("image/jpeg", c.getString(c.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)));
		}
		try (java.io.InputStream in = a.getContentResolver().openInputStream(a.shareUri)) {
			// Only checks that some bytes can be read from the stored image.
			assertTrue("JPEG bytes written", in.read(new byte[16]) > 0);
		}
	}

	@Test
	public void saveDrawsTheCaptureViewOnTheUiThread() throws Exception {
		PIPActivity a = open(photo("in.png", 120, 80));
		// Copy-on-write list, since onDraw may run on any thread while the test reads it from the
		// main one.
		java.util.List<Thread> drawnOn = new java.util.concurrent.CopyOnWriteArrayList<>();
		View probe = new View(a) {
			@Override
			protected void onDraw(Canvas c) {
				drawnOn.add(Thread.currentThread());
			}
		};
		// A plain View skips onDraw unless willNotDraw is cleared.
		probe.setWillNotDraw(false);
		((ViewGroup) a.findViewById(R.id.rlCaptureView)).addView(probe, new ViewGroup.LayoutParams(10, 10));
		// Gives the probe a 10 by 10 size so drawing the capture view reaches it.
		probe.layout(0, 0, 10, 10);
		a.findViewById(R.id.btnSave).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Image Saved at"));
		// Fails if the probe was never drawn or was drawn off the main looper's thread.
		assertTrue(!drawnOn.isEmpty() && drawnOn.stream().allMatch(t -> t == Looper.getMainLooper().getThread()));
	}

	@Test
	public void shareSavesThenOffersTheSavedImage() throws Exception {
		PIPActivity a = open(photo("in.png", 120, 80));
		a.findViewById(R.id.btnShare).performClick();
		// Share saves first, so waiting for any started activity also covers the background save.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);

		Intent chooser = shadowOf(a).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertNotNull(a.shareUri);
		// The SEND stream is the Uri the save stored in shareUri.
		assertEquals(a.shareUri, send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void backClosesTheEditor() throws Exception {
		PIPActivity a = open(photo("in.png", 120, 80));
		a.findViewById(R.id.btnBack).performClick();
		// Back only has to finish the activity.
		assertTrue(a.isFinishing());
	}
}
