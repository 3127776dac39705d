/*
 * Robolectric tests for OverlayMainActivity, opened with the shared BlenderTestSupport harness as
 * ChooserActivity opens it, with the photo path under OVERLAY. Setup writes a fresh photo and
 * registers a media provider, and teardown closes the controller. open() fills activity and
 * controller for click() and the tests. Unlike the blender screen, an overlay image is fetched
 * from the catalogue when the screen opens. The opacity slider acts on that overlay, not on the
 * photo, and the image is saved under a folder named after the app.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.blendereffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BlenderOverlayActivityTest {
    /**
     * Written anew in setUp for each test under the name overlay.png.
     */
    private File photo;
    private OverlayMainActivity activity;
    /**
     * Set by open(); it stays null in a test that never opens the screen.
     */
    private ActivityController<OverlayMainActivity> controller;

    @Before
    public void setUp() throws Exception {
        photo = BlenderTestSupport.writePhoto(RuntimeEnvironment.getApplication(), "overlay.png");
        BlenderTestSupport.registerMediaProvider();
    }

    @After
    public void tearDown() {
        BlenderTestSupport.close(controller);
    }

    private OverlayMainActivity open() {
        // OVERLAY is the key under which the photo path is passed in.
        controller = BlenderTestSupport.openFromChooser(OverlayMainActivity.class, "OVERLAY", photo);
        activity = controller.get();
        return activity;
    }

    private void click(int id) {
        BlenderTestSupport.click(activity, id);
    }

    @Test
    public void opensWithThePhotoChooserActivityPasses() {
        // The default overlay comes from the catalogue, so the catalogue is started before open().
        BlenderTestSupport.startCatalogue();
        open();
        ImageView photoView = activity.findViewById(R.id.ivSelectedFromGalleryOrCamera);
        ImageView overlay = activity.findViewById(R.id.ivOverlay);
        // the photo, and the default overlay from the catalogue server
        BlenderTestSupport.waitFor(() -> photoView.getDrawable() != null && overlay.getDrawable() != null);
        SeekBar opacity = activity.findViewById(R.id.seekBarForOpacity);
        assertEquals(255, opacity.getMax());
        // Overlay opacity starts fully opaque, at 255 of 255.
        assertEquals(255, opacity.getProgress());
    }

    @Test
    public void picksOverlayFromCatalogue() {
        BlenderTestSupport.startCatalogue();
        open();
        click(R.id.tvOverlay);
        RecyclerView thumbs = activity.findViewById(R.id.hlvSubCustomList);
        BlenderTestSupport.waitForItems(thumbs);
        ImageView overlay = activity.findViewById(R.id.ivOverlay);
        BlenderTestSupport.waitFor(() -> overlay.getDrawable() != null); // the default overlay
        // Cleared so the wait below can only pass once the tapped thumbnail sets a new drawable.
        overlay.setImageDrawable(null);
        BlenderTestSupport.tapFirstThumb(thumbs);
        BlenderTestSupport.waitFor(() -> overlay.getDrawable() != null);
    }

    @Test
    public void opacitySliderSetsOverlayAlpha() {
        open();
        click(R.id.tvOpacity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llOpacity).getVisibility());
        ((SeekBar) activity.findViewById(R.id.seekBarForOpacity)).setProgress(128);
        // Slider progress maps straight onto the overlay's alpha: 128 gives 128.
        assertEquals(128, ((ImageView) activity.findViewById(R.id.ivOverlay)).getImageAlpha());
        // Back closes the opacity panel.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.llOpacity).getVisibility());
    }

    @Test
    public void stickerIsAddedAndKeptByOk() {
        BlenderTestSupport.startCatalogue();
        open();
        RelativeLayout edit = activity.findViewById(R.id.rlMainEditView);
        int base = edit.getChildCount();
        StickerView sticker = BlenderTestSupport.addFirstSticker(activity, edit);
        // Ok keeps the sticker in the edit view and hides its controls.
        click(R.id.tvSave);
        assertEquals(base + 1, edit.getChildCount());
        assertFalse(sticker.isControlsVisible());
    }

    @Test
    public void textIsPlacedOnCanvasAndPanelClosedOnOk() {
        open();
        // placeText makes its own checks on the text panel and the canvas.
        BlenderTestSupport.placeText(activity, "Hi");
    }

    @Test
    public void photoStillDragsUnderConfirmedText() {
        open();
        BlenderTestSupport.placeText(activity, "Overlay words");
        // The drag goes to the edit container, not the photo, yet the photo must still move by 50,
        // so the confirmed text does not take the gesture.
        BlenderTestSupport.drag(activity.findViewById(R.id.rlMainEditView), 10, 10, 60, 40);
        assertEquals(50f, activity.findViewById(R.id.ivSelectedFromGalleryOrCamera).getTranslationX(), 0.5f);
    }

    @Test
    public void saveWritesJpegUnderAppFolder() throws Exception {
        open();
        BlenderTestSupport.openSaveDialogAndTap(activity, R.id.tvSave);
        BlenderTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String app = activity.getString(R.string.app_name);
        // The toast prefix includes the app-name folder under DCIM.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Overlay Image is saved at DCIM/" + app + "/image_"));
        Uri saved = BlenderTestSupport.savedImage(activity);
        assertTrue(BlenderTestSupport.isJpeg(activity, saved));
        // Here RELATIVE_PATH has no trailing slash, unlike the blender screen's "DCIM/".
        assertEquals("DCIM/" + app, BlenderTestSupport.column(activity, saved, MediaStore.MediaColumns.RELATIVE_PATH));
    }

    @Test
    public void shareSendsTheSavedImageUri() throws Exception {
        open();
        BlenderTestSupport.assertShareSendsSavedImage(activity);
    }

    @Test
    public void exitDialogFinishesOnYes() {
        open();
        click(R.id.ivBack);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage().toString());
        // Yes finishes the screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
