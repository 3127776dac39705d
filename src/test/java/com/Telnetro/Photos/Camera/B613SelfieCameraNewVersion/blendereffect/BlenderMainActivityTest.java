/*
 * Robolectric tests for BlenderMainActivity, opened through BlenderTestSupport the way
 * ChooserActivity opens it, with the photo path under BLENDER_BG. Before each test a fresh photo
 * is written and a media provider is registered, and afterwards the controller is closed. open()
 * fills activity and controller, which click() and photoView() then use, so each test calls it
 * first. Tests that touch backgrounds or stickers start the catalogue before opening. The tests
 * cover the start values, catalogue picks, the feather and opacity modes with their rule that Ok
 * commits and Back reverts, drag and pinch, stickers, text, saving to MediaStore, sharing and the
 * exit dialog.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.blendereffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BlenderMainActivityTest {
    /**
     * Written anew in setUp for each test under the name blender.png.
     */
    private File photo;
    private BlenderMainActivity activity;
    /**
     * Set by open(); it stays null in a test that never opens the screen.
     */
    private ActivityController<BlenderMainActivity> controller;

    @Before
    public void setUp() throws Exception {
        photo = BlenderTestSupport.writePhoto(RuntimeEnvironment.getApplication(), "blender.png");
        BlenderTestSupport.registerMediaProvider();
    }

    @After
    public void tearDown() {
        BlenderTestSupport.close(controller);
    }

    /** ChooserActivity forwards the photo path under its key; the editor shows the feathered photo. */
    private BlenderMainActivity open() {
        // BLENDER_BG is the key under which the photo path is passed in.
        controller = BlenderTestSupport.openFromChooser(BlenderMainActivity.class, "BLENDER_BG", photo);
        activity = controller.get();
        return activity;
    }

    private void click(int id) {
        BlenderTestSupport.click(activity, id);
    }

    private ImageView photoView() {
        return activity.findViewById(R.id.ivSelectedFromGalleryOrCamera);
    }

    @Test
    public void opensWithThePhotoChooserActivityPasses() {
        open();
        Drawable d = photoView().getDrawable();
        assertTrue(d instanceof BitmapDrawable);
        // The photo starts at alpha 230 out of 255, matching the opacity slider below, while the
        // border feather starts at 70.
        assertEquals(230, photoView().getImageAlpha());
        SeekBar visibility = activity.findViewById(R.id.seekBarForVisibility);
        assertEquals(230, visibility.getProgress());
        assertEquals(255, visibility.getMax());
        assertEquals(70, ((SeekBar) activity.findViewById(R.id.seekBarForBorder)).getProgress());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llBottomMenu).getVisibility());
    }

    @Test
    public void picksBackgroundFromCatalogue() {
        // Started before open() so the screen's catalogue requests are answered.
        BlenderTestSupport.startCatalogue();
        open();
        click(R.id.tvBG);
        RecyclerView categories = activity.findViewById(R.id.hlvCustomList);
        RecyclerView thumbs = activity.findViewById(R.id.hlvSubCustomList);
        BlenderTestSupport.waitForItems(categories);
        assertEquals(View.VISIBLE, thumbs.getVisibility());
        // Kept so the test can show that a tap replaces the background drawable rather than
        // keeping it.
        Drawable before = ((ImageView) activity.findViewById(R.id.ivBackGround)).getDrawable();
        BlenderTestSupport.tapFirstThumb(thumbs);
        ImageView bg = activity.findViewById(R.id.ivBackGround);
        // Also waits until the loading dialog is gone, so the check sees the final background and
        // not a drawable that is about to change.
        BlenderTestSupport.waitFor(() -> bg.getDrawable() != before && bg.getDrawable() != null
                && !(activity.loadingDialog != null && activity.loadingDialog.isShowing()));
        assertNotSame(before, bg.getDrawable());
    }

    @Test
    public void backgroundListArrivingInStickerModeIsKeptForTheBackgroundMenu() {
        BlenderTestSupport.startCatalogue();
        open();
        activity.findViewById(R.id.tvBG).performClick();
        activity.findViewById(R.id.tvSticker).performClick(); // before the background list arrives
        // Waiting until no dialog shows lets the background list arrive while sticker mode is
        // still open.
        BlenderTestSupport.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // Back leaves sticker mode before the background menu is reopened.
        activity.onBackPressed();
        click(R.id.tvBG);
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.hlvCustomList)).getAdapter().getItemCount()); // Sky, Light
    }

    @Test
    public void edgeFeatherRerendersAndBackRestoresConfirmedValue() {
        open();
        click(R.id.tvBlender);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llBlenderSlider).getVisibility());
        SeekBar border = activity.findViewById(R.id.seekBarForBorder);
        Drawable first = photoView().getDrawable();
        // Changing the progress re-renders the feathered photo into a new drawable.
        border.setProgress(120);
        assertNotSame(first, photoView().getDrawable());
        click(R.id.tvSave); // Ok commits 120
        assertEquals(View.GONE, activity.findViewById(R.id.llBlenderSlider).getVisibility());
        click(R.id.tvBlender);
        // 200 is never confirmed, so Back must restore the 120 committed by Ok.
        border.setProgress(200);
        activity.onBackPressed();
        assertEquals(120, border.getProgress());
        // With no mode open, the button reads Save again.
        assertEquals("Save", ((TextView) activity.findViewById(R.id.tvSave)).getText().toString());
        // the border slider leaves the photo opacity alone
        click(R.id.tvEffect);
        // Opening and leaving opacity mode without a change must show the alpha still at 230,
        // untouched by the border changes.
        activity.onBackPressed();
        assertEquals(230, photoView().getImageAlpha());
    }

    @Test
    public void opacitySliderSetsPhotoAlphaAndBackRestoresConfirmedValue() {
        open();
        click(R.id.tvEffect);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llVisibilitySlider).getVisibility());
        SeekBar visibility = activity.findViewById(R.id.seekBarForVisibility);
        visibility.setProgress(100);
        // Slider progress maps one to one onto image alpha: 100 gives 100.
        assertEquals(100, photoView().getImageAlpha());
        click(R.id.tvSave);
        click(R.id.tvEffect);
        visibility.setProgress(40);
        assertEquals(40, photoView().getImageAlpha());
        // 40 was never confirmed, so Back restores both the slider and the alpha to the confirmed
        // 100.
        activity.onBackPressed();
        assertEquals(100, visibility.getProgress());
        assertEquals(100, photoView().getImageAlpha());
    }

    @Test
    public void dragAndPinchMoveAndScaleThePhoto() {
        open();
        ImageView v = photoView();
        // Dragging from (10, 10) to (60, 40) must translate the photo by 50 and 30, within half a
        // pixel.
        BlenderTestSupport.drag(v, 10, 10, 60, 40);
        assertEquals(50f, v.getTranslationX(), 0.5f);
        assertEquals(30f, v.getTranslationY(), 0.5f);
        BlenderTestSupport.pinch(v, 40, 100);
        assertTrue(v.getScaleX() > 1.5f);
    }

    @Test
    public void stickerIsAddedKeptByOkAndRemovedByBack() {
        BlenderTestSupport.startCatalogue();
        open();
        RelativeLayout edit = activity.findViewById(R.id.rlMainEditView);
        // The child count before any sticker, so additions and removals can be counted.
        int base = edit.getChildCount();
        BlenderTestSupport.addFirstSticker(activity, edit);
        activity.onBackPressed(); // Back in sticker mode drops stickers since the last Ok
        assertEquals(base, edit.getChildCount());

        StickerView sticker = BlenderTestSupport.addFirstSticker(activity, edit);
        // A new sticker shows its controls until Ok.
        assertTrue(sticker.isControlsVisible());
        click(R.id.tvSave); // Ok keeps it, controls hidden
        assertEquals(base + 1, edit.getChildCount());
        assertTrue(!sticker.isControlsVisible());
    }

    @Test
    public void aShowingDialogHandedToTheStickerLoadIsClosedWithIt() {
        BlenderTestSupport.startCatalogue();
        open();
        // A dialog already showing and placed in progressDialog before the sticker load must be
        // dismissed when the load ends.
        ProgressDialog given = ProgressDialog.show(activity, "", "");
        activity.progressDialog = given;
        BlenderTestSupport.addFirstSticker(activity, activity.findViewById(R.id.rlMainEditView));
        assertFalse(given.isShowing());
    }

    @Test
    public void textIsPlacedOnCanvasAndPanelClosedOnOk() {
        open();
        FrameLayout container = activity.findViewById(R.id.fragment_continer);
        click(R.id.tvText);
        activity.onBackPressed(); // Back closes the text panel without placing anything
        assertEquals(View.GONE, container.getVisibility());
        // The text fragment is removed, not merely hidden.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_continer));
        BlenderTestSupport.placeText(activity, "Hello");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llBottomMenu).getVisibility());
    }

    @Test
    public void saveWritesJpegToMediaStore() throws Exception {
        open();
        BlenderTestSupport.openSaveDialogAndTap(activity, R.id.tvSave);
        BlenderTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast names DCIM/image_ followed by eight digits and three two-digit groups joined
        // by underscores, then .jpg.
        assertTrue(ShadowToast.getTextOfLatestToast().matches("Image is saved at DCIM/image_\\d{8}_\\d\\d_\\d\\d_\\d\\d\\.jpg"));
        Uri saved = BlenderTestSupport.savedImage(activity);
        assertTrue(BlenderTestSupport.isJpeg(activity, saved));
        // This screen stores RELATIVE_PATH with a trailing slash.
        assertEquals("DCIM/", BlenderTestSupport.column(activity, saved, MediaStore.MediaColumns.RELATIVE_PATH));
    }

    @Test
    public void shareSendsTheSavedImageUri() throws Exception {
        open();
        BlenderTestSupport.assertShareSendsSavedImage(activity);
    }

    @Test
    public void exitDialogFinishesOnYesOnly() {
        open();
        click(R.id.ivBack);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage().toString());
        // No does not finish the screen.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!activity.isFinishing());
        // With no mode open, Back brings up the same exit dialog.
        activity.onBackPressed(); // no mode open: Back asks too
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
