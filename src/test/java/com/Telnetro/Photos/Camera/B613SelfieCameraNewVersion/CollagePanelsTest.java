/*
 * Checks the style, sticker and text panels of the collage editor by pressing their buttons and
 * seek bars and reading the values the panels write into EditorState or into the affected views.
 * The class-wide hook starts CollageCatalogueServer once, because the frame list and the stickers
 * are loaded from it over HTTP. setUp keeps the ActivityController so style() can take the
 * activity through stop and restart, and chooses layout 0 so every panel works on a real collage.
 * layout() forces a measure and layout pass, which RecyclerView and ViewPager need before their
 * item views exist and can be clicked.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion;

import static com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.CollageEditorTest.idle;
import static com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.CollageEditorTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.blendereffect.BlenderTestSupport;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.classes.OpacityStickerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The style, sticker and text panels of the collage editor. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CollagePanelsTest {
    MainActivity activity;
    ActivityController<MainActivity> controller;

    @BeforeClass
    public static void server() throws Exception {
        // Started once for the whole class; start() does nothing when the server is already
        // running.
        CollageCatalogueServer.start();
    }

    @Before
    public void setUp() {
        // The controller is kept in a field so style() can drive the lifecycle after setup.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        // Layout 0 is the two-cell grid, so collageView exists before any panel opens.
        activity.selectGridItem(0);
        idle();
    }

    static void layout(View root) {
        // EXACTLY specs fix the size at 720 by 520; until a pass like this,
        // findViewHolderForAdapterPosition finds no holder to click.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(520, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 520);
    }

    @Test
    public void style() {
        activity.onButtonStyle(null);
        idle();
        CollageStyleFragment f = (CollageStyleFragment) EditorState.currentFragment;
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayoutStyleShape).getVisibility());

        ((SeekBar) activity.findViewById(R.id.seekBarBorder)).setProgress(50);
        // Border progress 50 gives 0.05, corner 20 gives 10 and shadow 40 gives 2, so the three
        // bars scale by 1/1000, 1/2 and 1/20.
        assertEquals(0.05f, EditorState.lineThickness, 1e-4);
        ((SeekBar) activity.findViewById(R.id.seekBarCorner)).setProgress(20);
        assertEquals(10f, EditorState.cornerRadius, 1e-4);
        ((SeekBar) activity.findViewById(R.id.seekBarShadow)).setProgress(40);
        assertEquals(2f, EditorState.shadowSize, 1e-4);
        ((SeekBar) activity.findViewById(R.id.seekBarStyleColor)).setProgress(5);
        assertEquals(5, EditorState.backgroundColorId);
        // Setting the colour bar also moves the second colour bar to the same progress.
        assertEquals(5, ((SeekBar) activity.findViewById(R.id.seekBarStyleColorTmp)).getProgress());

        // Pattern: the third button tiles patternIcons[2] and drops the colour.
        activity.findViewById(R.id.btn_pattern).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayoutStyleBg).getVisibility());
        LinearLayout bg = activity.findViewById(R.id.linearLayoutStyleBgButtons);
        assertEquals(EditorState.patternIcons.length, bg.getChildCount());
        // Choosing pattern 2 sets backgroundImageId to 2 and backgroundColorId to -1, so the
        // colour no longer applies.
        bg.getChildAt(2).performClick();
        assertEquals(2, EditorState.backgroundImageId);
        assertEquals(-1, EditorState.backgroundColorId);

        // Frames: download, default (-1), then s_frame_0..10.
        activity.findViewById(R.id.btn_frames).performClick();
        LinearLayout frames = activity.findViewById(R.id.linearLayoutStyleFrameButtons);
        // 13 buttons are the download button, the default button and eleven frames s_frame_0 to
        // s_frame_10, so child 5 is frame 3 and child 1 gives -1.
        assertEquals(13, frames.getChildCount());
        frames.getChildAt(5).performClick();
        assertEquals(3, EditorState.borderId);
        frames.getChildAt(1).performClick();
        assertEquals(-1, EditorState.borderId);
        frames.getChildAt(0).performClick();
        assertEquals(DownloadFrameActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Back from the download screen the panel starts again without doubling its buttons.
        controller.pause().stop().restart().start().resume();
        idle();
        assertEquals(EditorState.patternIcons.length, bg.getChildCount());

        // Ratio 3:2 of the square; the collage view is re-laid at that size, centred.
        activity.findViewById(R.id.btn_ratio).performClick();
        LinearLayout ratios = activity.findViewById(R.id.linearLayoutStyleRatioButtons);
        // Seven ratio buttons; child 1 is 3:2, and only the clicked button is marked selected.
        assertEquals(7, ratios.getChildCount());
        ratios.getChildAt(1).performClick();
        assertTrue(ratios.getChildAt(1).isSelected());
        assertFalse(ratios.getChildAt(0).isSelected());
        int size = EditorState.collageSize;
        assertEquals(size, EditorState.collageWidth);
        // Height is the square side times 2/3, truncated, e.g. a side of 720 gives 480 while the
        // width stays 720.
        assertEquals((int) (size * 2f / 3f), EditorState.collageHeight);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) EditorState.collageView.getLayoutParams();
        assertEquals(EditorState.collageHeight, lp.height);
        // CENTER_IN_PARENT keeps the shorter collage centred in its parent.
        assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.CENTER_IN_PARENT]);

        // OK closes the panel.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_style_ok));
        idle();
        assertNull(EditorState.currentFragment);
    }

    @Test
    public void downloadedFrame() throws Exception {
        ShadowActivity.IntentForResult started;
        Activity frames = Robolectric.buildActivity(DownloadFrameActivity.class).setup().get();
        RecyclerView list = frames.findViewById(R.id.rlFrames);
        // The list is filled from the server's catalogue, so the test waits until the adapter
        // holds its three frames.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        layout(frames.getWindow().getDecorView());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(frames.isFinishing());
        Intent result = shadowOf(frames).getResultIntent();
        // The picker finishes with result code 90 and puts the first frame's big-image URL under
        // fullImagePath.
        assertEquals(90, shadowOf(frames).getResultCode());
        assertEquals("http://127.0.0.1:8613/frames/Simple/big/1.png", result.getStringExtra("fullImagePath"));
    }

    @Test
    public void stickers() throws Exception {
        activity.onButtonSticker(null);
        idle();
        RecyclerView cats = activity.findViewById(R.id.rlSticker);
        RecyclerView subs = activity.findViewById(R.id.rlSubSticker);
        waitFor(() -> cats.getAdapter() != null);
        // Two categories, with three stickers shown in the sub list.
        assertEquals(2, cats.getAdapter().getItemCount());
        assertEquals(3, subs.getAdapter().getItemCount());
        layout(activity.getWindow().getDecorView());
        // Clicking sticker 1 adds one sticker view to canvasLayout, active and fully opaque.
        subs.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertEquals(1, EditorState.canvasLayout.getChildCount());
        OpacityStickerView sticker = (OpacityStickerView) EditorState.canvasLayout.getChildAt(0);
        assertTrue(sticker.isActive());
        assertEquals(1f, sticker.getOpacity(), 1e-4);
        // The sticker's bitmap comes later, once the big image has been fetched from the server.
        waitFor(() -> sticker.getBitmap() != null); // the big image from the server

        // The opacity toggle shows the bar; the bar sets the active sticker's alpha.
        SeekBar opacity = activity.findViewById(R.id.seekBarStickerOpacity);
        // The opacity bar starts INVISIBLE and only the toggle button shows it.
        assertEquals(View.INVISIBLE, opacity.getVisibility());
        activity.findViewById(R.id.imageButtonStickerOpacity).performClick();
        assertEquals(View.VISIBLE, opacity.getVisibility());
        opacity.setProgress(30);
        // Progress 30 gives opacity 0.3, so the bar scales by 1/100.
        assertEquals(0.3f, sticker.getOpacity(), 1e-4);

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_sticker_ok));
        idle();
        assertNull(EditorState.currentFragment);
        // OK closes the panel and deactivates the sticker.
        assertFalse(sticker.isActive());
    }

    @Test
    public void text() {
        activity.onButtonText(null);
        idle();
        TextEditFragment f = (TextEditFragment) EditorState.currentFragment;
        EditText edit = activity.findViewById(R.id.edittextText);
        edit.setText("Hello");
        RelativeLayout preview = activity.findViewById(R.id.relativeLayoutMainText);
        OpacityStickerView text = null;
        // The preview holds other children too, so it is searched for the OpacityStickerView that
        // shows the typed text.
        for (int i = 0; i < preview.getChildCount(); i++)
            if (preview.getChildAt(i) instanceof OpacityStickerView) text = (OpacityStickerView) preview.getChildAt(i);
        assertNotNull(text);
        assertEquals("Hello", text.getText());

        // Font: the pager's first page holds fonts 0..5; font 1 is a file from assets/fonts.
        activity.findViewById(R.id.imageButtonTextFont).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayoutTextFont).getVisibility());
        ViewPager pager = activity.findViewById(R.id.viewPagerTextFont);
        // The pager creates its pages only after a layout pass, so buttonFont1 exists only from
        // here.
        layout(activity.getWindow().getDecorView());
        Button font1 = pager.findViewById(R.id.buttonFont1);
        assertEquals(EditorState.fontNames[1], font1.getText().toString());
        font1.performClick();
        assertEquals(1, text.getFontNum());

        activity.findViewById(R.id.imageButtonTextColor).performClick();
        ((SeekBar) activity.findViewById(R.id.seekBarTextColor)).setProgress(5);
        // The colour bar's progress indexes EditorState.colors, so progress 5 gives colors[5].
        assertEquals(EditorState.colors[5], text.getTextColor());
        ((SeekBar) activity.findViewById(R.id.seekBarTextColorOpacity)).setProgress(50);
        // Progress 50 gives a text alpha of 0.5.
        assertEquals(0.5f, text.getTextAlpha(), 1e-4);

        activity.findViewById(R.id.imageButtonTextShadow).performClick();
        ((SeekBar) activity.findViewById(R.id.seekBarTextShadowColor)).setProgress(4);
        // The shadow colour bar indexes the same colors array, so progress 4 gives colors[4].
        assertEquals(EditorState.colors[4], text.getShadowColor());
        ((SeekBar) activity.findViewById(R.id.seekBarTextShadowOffset)).setProgress(100);
        assertEquals(-1f, text.getShadowSize(), 1e-4);

        activity.findViewById(R.id.imageButtonTextBg).performClick();
        LinearLayout bgs = activity.findViewById(R.id.linearLayoutTextBgButtons);
        // Nine background buttons; child 3 sets background 3.
        assertEquals(9, bgs.getChildCount());
        bgs.getChildAt(3).performClick();
        assertEquals(3, text.getTextBackground());
        ((SeekBar) activity.findViewById(R.id.seekBarTextBgOpacity)).setProgress(25);
        // The background opacity bar sets the view's opacity, e.g. progress 25 gives 0.25,
        // separate from the text alpha set above.
        assertEquals(0.25f, text.getOpacity(), 1e-4);

        // OK moves the text onto the collage and closes the panel.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_text_ok));
        idle();
        // OK moves the text view from the preview into canvasLayout.
        assertEquals(EditorState.canvasLayout, text.getParent());
        assertNull(EditorState.currentFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayoutMainBottom).getVisibility());
    }

    @Test
    public void newTextIsCentredWholeAndStillDrags() {
        activity.onButtonText(null);
        idle();
        // The panel lays out its preview while it is still empty, before the text is typed.
        layout(activity.getWindow().getDecorView()); // the panel lays out its empty preview
        ((EditText) activity.findViewById(R.id.edittextText)).setText("Hello Collage");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_text_ok));
        idle();
        layout(activity.getWindow().getDecorView());
        View text = EditorState.canvasLayout.getChildAt(0);
        float left = text.getLeft() + text.getTranslationX();
        // The text is centred when twice its left edge plus its width equals the canvas width,
        // within 1 px; a left edge above 0 shows the whole text fits inside the canvas.
        assertEquals(EditorState.canvasLayout.getWidth(), 2 * left + text.getWidth(), 1);
        assertTrue(left > 0);
        // Drags from (10, 10) to (60, 10), 50 px to the right.
        BlenderTestSupport.drag(text, 10, 10, 60, 10);
        // A new layout pass runs before the check, so the test shows the 50 px move is kept
        // through layout, not only until the next pass.
        text.requestLayout();
        layout(activity.getWindow().getDecorView());
        assertEquals(left + 50, text.getLeft() + text.getTranslationX(), 1);
    }
}
