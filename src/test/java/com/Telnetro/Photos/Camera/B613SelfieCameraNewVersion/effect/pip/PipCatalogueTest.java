/*
 * Tests the downloadable frame catalogue, CategoryPIPImagesActivity, against the local catalogue
 * server started once for the class. Frames are reached as a user would: the editor's download
 * button starts the catalogue for a result, the catalogue shows two tabs of grids, a tapped cell
 * finishes it with the frame's URLs, and the result is handed back to the editor, which adds the
 * frame to its strip and keeps it in Paper under SAVED_PIPS. Other tests cover a truncated cached
 * response, leaving before the response and having no network.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.effect.pip;

import static com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.effect.pip.PipActivityTest.shownMiddleColour;
import static com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.effect.pip.PipActivityTest.open;
import static com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.effect.pip.PipActivityTest.photo;
import static com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.effect.pip.PipActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.CollageCatalogueServer;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.effect.pip.model.PipImage;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.log.Logger;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.android.volley.Cache;
import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import io.paperdb.Paper;

@RunWith(RobolectricTestRunner.class)
public class PipCatalogueTest {
	@BeforeClass
	public static void startCatalogueServer() throws Exception {
		// One server for all tests of the class; the url_* strings point at it.
		CollageCatalogueServer.start();
	}

	@Before
	public void cleanState() {
		PipTestSupport.freshImageLoader();
		Paper.book().delete(Logger.PaperKeys.SAVED_PIPS);
	}

	/** Opens the catalogue from the editor's download button, on tab `tab` once it shows more than `index` cells. */
	static CategoryPIPImagesActivity openCatalogue(PIPActivity pip, int tab, int index) throws Exception {
		pip.findViewById(R.id.ivDownload).performClick();
		// The download button starts the catalogue for a result with request code 98.
		ShadowActivity.IntentForResult started = shadowOf(pip).getNextStartedActivityForResult();
		assertEquals(98, started.requestCode);
		// Built from the started intent so receiveResult can later match it.
		CategoryPIPImagesActivity cat = Robolectric.buildActivity(CategoryPIPImagesActivity.class, started.intent).setup().get();
		ViewPager pager = cat.findViewById(R.id.pager);
		waitFor(() -> pager.getAdapter() != null);
		// Two tabs, the second titled "Fun".
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("Fun", pager.getAdapter().getPageTitle(1));
		// A tab's fragment and grid exist only once the pager has created that page.
		pager.setCurrentItem(tab);
		// Waits until the grid has more than index cells, e.g. index 1 needs two.
		waitFor(() -> grid(cat, tab) != null && grid(cat, tab).getChildCount() > index);
		return cat;
	}

	/** Opens the catalogue from the editor, taps frame `index` of tab `tab`, hands the result back to the editor and returns it. */
	static Intent pickFromCatalogue(PIPActivity pip, int tab, int index) throws Exception {
		CategoryPIPImagesActivity cat = openCatalogue(pip, tab, index);
		// Tapping the cell's image makes the catalogue set a result and finish.
		grid(cat, tab).getChildAt(index).findViewById(R.id.image).performClick();
		waitFor(cat::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(cat).getResultCode());
		// The editor receives the result under the intent it started, as onActivityResult would
		// deliver it.
		shadowOf(pip).receiveResult(cat.getIntent(), shadowOf(cat).getResultCode(), shadowOf(cat).getResultIntent());
		return shadowOf(cat).getResultIntent();
	}

	static GridView grid(CategoryPIPImagesActivity cat, int tab) {
		// FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so the
		// tab's fragment is found by that name.
		androidx.fragment.app.Fragment f = cat.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab);
		// Null until both the fragment and its view exist; callers wait on this.
		return f == null || f.getView() == null ? null : (GridView) f.getView().findViewById(R.id.gridview);
	}

	@Test
	public void downloadedFrameIsAppliedAndStaysInTheStripAfterARestart() throws Exception {
		File in = photo("in.png", 120, 80);
		PIPActivity pip = open(in);
		Intent result = pickFromCatalogue(pip, 0, 0);

		// Cell 0 of tab 0 is frame_1 on the local server, returned with its image and mask URLs.
		assertEquals("http://127.0.0.1:8613/pip/frame_1.png", result.getStringExtra("original_url"));
		assertEquals("http://127.0.0.1:8613/pip/frame_1_mask.png", result.getStringExtra("thumb_url"));
		RecyclerView strip = pip.findViewById(R.id.horizontalRecyclerView);
		// The download joins the bundled frames as one more strip item.
		assertEquals(Logger.PIP_DRAWABLES.length + 1, strip.getAdapter().getItemCount());
		ImageView composed = pip.findViewById(R.id.imageview_id);
		// A downloaded frame is shown CENTER_INSIDE.
		assertEquals(ImageView.ScaleType.CENTER_INSIDE, composed.getScaleType());
		assertEquals(pip.composedBitmap, PipActivityTest.bitmapOf(composed));

		// A new editor finds the download first in its strip, through Paper and the disk cache.
		PIPActivity again = open(in);
		RecyclerView strip2 = again.findViewById(R.id.horizontalRecyclerView);
		assertEquals(Logger.PIP_DRAWABLES.length + 1, strip2.getAdapter().getItemCount());
		// Position 0 holds the download.
		strip2.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView).performClick();
		assertEquals(ImageView.ScaleType.CENTER_INSIDE, ((ImageView) again.findViewById(R.id.imageview_id)).getScaleType());
		assertEquals(again.composedBitmap, PipActivityTest.bitmapOf((ImageView) again.findViewById(R.id.imageview_id)));
	}

	@Test
	public void downloadsAreKeptNewestFirst() throws Exception {
		File in = photo("in.png", 120, 80);
		// Each pick opens a fresh editor; tab 0 cells 0 and 1 give frame_1 and frame_2, tab 1 cell
		// 0 gives frame_3.
		pickFromCatalogue(open(in), 0, 0);
		pickFromCatalogue(open(in), 0, 1);
		pickFromCatalogue(open(in), 1, 0);
		ArrayList<PipImage> saved = Paper.book().read(Logger.PaperKeys.SAVED_PIPS);
		assertEquals(3, saved.size());
		// The last pick sits first, so the list is newest first.
		assertEquals("http://127.0.0.1:8613/pip/frame_3.png", saved.get(0).getOriginalUrl());
		assertEquals("http://127.0.0.1:8613/pip/frame_2.png", saved.get(1).getOriginalUrl());
		assertEquals("http://127.0.0.1:8613/pip/frame_1.png", saved.get(2).getOriginalUrl());
	}

	@Test
	public void catalogueCellsAreTallAndShowTheirSamples() throws Exception {
		CategoryPIPImagesActivity cat = openCatalogue(open(photo("in.png", 120, 80)), 0, 1);
		for (int i = 0; i < 2; i++) {
			// Each of the first two cells must show the white centre of its frame sample.
			assertEquals(Color.WHITE, shownMiddleColour(grid(cat, 0).getChildAt(i).findViewById(R.id.image))); // as each frame sample
			// At least 80 dp tall, converted by the display density, e.g. 80 px at density 1 or
			// 160 px at density 2.
			assertTrue(grid(cat, 0).getChildAt(i).getHeight() >= 80 * cat.getResources().getDisplayMetrics().density);
		}
	}

	@Test
	public void theBuiltInFrameShownBeforeADownloadCanBePickedAgain() throws Exception {
		PIPActivity pip = open(photo("in.png", 120, 80)); // built-in frame 1
		pickFromCatalogue(pip, 0, 0);
		RecyclerView strip = pip.findViewById(R.id.horizontalRecyclerView);
		// After one download the bundled frame 1 moves from position 0 to 1.
		waitFor(() -> strip.findViewHolderForAdapterPosition(1) != null);
		strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageView).performClick(); // built-in frame 1
		// FIT_XY rather than CENTER_INSIDE shows the bundled frame is back instead of the
		// download.
		assertEquals(ImageView.ScaleType.FIT_XY, ((ImageView) pip.findViewById(R.id.imageview_id)).getScaleType());
	}

	@Test
	public void anUnreadableCatalogueKeepsAndShowsTheStoredOne() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The full catalogue JSON from the server's files, stored as the last known catalogue.
		String stored = new String(Files.readAllBytes(Paths.get("stubs/catalogue-server/www/json/pip.json")), "UTF-8");
		Logger.putPreference(app, "new_pip_found", stored);
		// A fresh Volley cache entry is answered as a success without the network: a truncated body.
		Cache.Entry truncated = new Cache.Entry();
		// Keeps only the first half of the text, leaving JSON that breaks off midway.
		truncated.data = stored.substring(0, stored.length() / 2).getBytes("UTF-8");
		// Both lifetimes at Long.MAX_VALUE make Volley treat the entry as fresh and answer from it
		// without refreshing.
		truncated.ttl = truncated.softTtl = Long.MAX_VALUE;
		DiskBasedCache volleyCache = new DiskBasedCache(new File(app.getCacheDir(), "volley"));
		volleyCache.initialize();
		// Stored under the catalogue URL, the key Volley uses for that GET request.
		volleyCache.put(app.getString(R.string.url_pip), truncated);

		// Opened directly, without the editor, since only the tabs matter here.
		ViewPager pager = Robolectric.buildActivity(CategoryPIPImagesActivity.class).setup().get().findViewById(R.id.pager);
		waitFor(() -> pager.getAdapter() != null);
		assertEquals(2, pager.getAdapter().getCount());
		// The broken response leaves the stored catalogue unchanged.
		assertEquals(stored, Logger.getPreference(app, "new_pip_found"));
	}

	@Test
	public void leavingBeforeTheCatalogueArrivesClosesTheDialogAndDropsTheResponse() throws Exception {
		// Only created, so the catalogue request is in flight with its dialog showing.
		ActivityController<CategoryPIPImagesActivity> c = Robolectric.buildActivity(CategoryPIPImagesActivity.class).create();
		ViewPager pager = c.get().findViewById(R.id.pager);
		// Destroyed before any response arrives.
		c.destroy();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Gives the network response time to reach the main looper.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		// The late response is dropped and never installs an adapter.
		assertNull(pager.getAdapter());
	}

	@Test
	public void withoutNetworkTheCatalogueStaysClosed() throws Exception {
		PIPActivity pip = open(photo("in.png", 120, 80));
		// A null active network reads as offline.
		shadowOf((ConnectivityManager) pip.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		pip.findViewById(R.id.ivDownload).performClick();
		// No catalogue is started; only the toast checked below appears.
		assertNull(shadowOf(pip).getNextStartedActivity());
		assertEquals("No internet connection found", ShadowToast.getTextOfLatestToast());
	}
}
