package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.blendereffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.ChooserActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.EditorState;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BlenderOverlayActivityTest {
    private File photo;
    private OverlayMainActivity activity;
    private ActivityController<OverlayMainActivity> controller;

    @Before
    public void setUp() throws Exception {
        photo = BlenderTestSupport.writePhoto(RuntimeEnvironment.getApplication(), "overlay.png");
        BlenderTestSupport.registerMediaProvider();
    }

    @After
    public void tearDown() {
        // onDestroy clears the static EditorState the next editor builds on
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        BlenderTestSupport.stopCatalogue();
    }

    private OverlayMainActivity open() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ChooserActivity.class)
                .putExtra("OVERLAY", photo.getAbsolutePath());
        ChooserActivity chooser = Robolectric.buildActivity(ChooserActivity.class, start).setup().get();
        Intent next = shadowOf(chooser).getNextStartedActivity();
        assertEquals(OverlayMainActivity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(OverlayMainActivity.class, next).setup().visible();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensWithThePhotoChooserActivityPasses() {
        BlenderTestSupport.startCatalogue();
        open();
        ImageView photoView = activity.findViewById(R.id.ivSelectedFromGalleryOrCamera);
        ImageView overlay = activity.findViewById(R.id.ivOverlay);
        // the photo, and the default overlay from the catalogue server
        BlenderTestSupport.waitFor(() -> photoView.getDrawable() != null && overlay.getDrawable() != null);
        SeekBar opacity = activity.findViewById(R.id.seekBarForOpacity);
        assertEquals(255, opacity.getMax());
        assertEquals(255, opacity.getProgress());
    }

    @Test
    public void picksOverlayFromCatalogue() {
        BlenderTestSupport.startCatalogue();
        open();
        click(R.id.tvOverlay);
        RecyclerView thumbs = activity.findViewById(R.id.hlvSubCustomList);
        BlenderTestSupport.waitFor(() -> thumbs.getAdapter() != null && thumbs.getAdapter().getItemCount() > 0);
        ImageView overlay = activity.findViewById(R.id.ivOverlay);
        BlenderTestSupport.waitFor(() -> overlay.getDrawable() != null); // the default overlay
        overlay.setImageDrawable(null);
        BlenderTestSupport.tapFirstThumb(thumbs);
        BlenderTestSupport.waitFor(() -> overlay.getDrawable() != null);
    }

    @Test
    public void overlayListFallsBackToBundledListWhenServerIsDown() {
        BlenderTestSupport.stopCatalogue();
        open();
        click(R.id.tvOverlay);
        RecyclerView categories = activity.findViewById(R.id.hlvCustomList);
        BlenderTestSupport.waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, categories.getVisibility());
    }

    @Test
    public void opacitySliderSetsOverlayAlpha() {
        open();
        click(R.id.tvOpacity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llOpacity).getVisibility());
        ((SeekBar) activity.findViewById(R.id.seekBarForOpacity)).setProgress(128);
        assertEquals(128, ((ImageView) activity.findViewById(R.id.ivOverlay)).getImageAlpha());
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.llOpacity).getVisibility());
    }

    @Test
    public void stickerIsAddedAndKeptByOk() {
        BlenderTestSupport.startCatalogue();
        open();
        RelativeLayout edit = activity.findViewById(R.id.rlMainEditView);
        int base = edit.getChildCount();
        click(R.id.tvSticker);
        RecyclerView thumbs = activity.findViewById(R.id.hlvSubCustomList);
        BlenderTestSupport.waitFor(() -> thumbs.getAdapter() != null && thumbs.getAdapter().getItemCount() > 0);
        BlenderTestSupport.tapFirstThumb(thumbs);
        BlenderTestSupport.waitFor(() -> edit.getChildCount() == base + 1);
        StickerView sticker = (StickerView) edit.getChildAt(base);
        click(R.id.tvSave);
        assertEquals(base + 1, edit.getChildCount());
        assertFalse(sticker.isControlsVisible());
    }

    @Test
    public void textIsPlacedOnCanvasAndPanelClosedOnOk() {
        open();
        click(R.id.tvText);
        FrameLayout container = activity.findViewById(R.id.fragment_continer);
        EditText input = container.findViewById(R.id.edittextText);
        assertNotNull(input);
        input.setText("Hi");
        click(R.id.tvSave);
        assertEquals(1, EditorState.canvasLayout.getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.flTextView).getVisibility());
        assertEquals(View.GONE, container.getVisibility());
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_continer));
    }

    private void openSaveDialogAndTap(int id) {
        click(R.id.tvSave);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
    }

    @Test
    public void saveWritesJpegUnderAppFolder() throws Exception {
        open();
        openSaveDialogAndTap(R.id.tvSave);
        BlenderTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String app = activity.getString(R.string.app_name);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Overlay Image is saved at DCIM/" + app + "/image_"));
        Uri saved = BlenderTestSupport.savedImage(activity);
        assertTrue(BlenderTestSupport.isJpeg(activity, saved));
        assertEquals("DCIM/" + app, BlenderTestSupport.column(activity, saved, MediaStore.MediaColumns.RELATIVE_PATH));
    }

    @Test
    public void shareSendsTheSavedImageUri() throws Exception {
        open();
        openSaveDialogAndTap(R.id.tvShare);
        BlenderTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(BlenderTestSupport.savedImage(activity), stream);
        assertTrue(BlenderTestSupport.isJpeg(activity, stream));
    }

    @Test
    public void exitDialogFinishesOnYes() {
        open();
        click(R.id.ivBack);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
