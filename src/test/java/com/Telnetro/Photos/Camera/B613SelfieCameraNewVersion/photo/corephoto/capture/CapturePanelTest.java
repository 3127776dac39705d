/*
 * Robolectric tests that launch the general editor and the collage activities, select bottom-bar
 * entries and operation-row views by position, and check the effect either on an overlay or slot
 * added to the editor or on a value written to the Preferences singleton. Before each test,
 * Preferences is initialised and a fresh photo is written into a temporary folder. Editor state is
 * read by field name through get, and menus are driven by index through top and item, so renaming
 * a field or reordering a menu breaks these tests.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture;

import static com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture.CaptureCameraTest.get;
import static com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture.CaptureCameraTest.item;
import static com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture.CaptureCameraTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter.BlendOption;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.Preferences;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.overlay.sticker.StickerOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.overlay.text.TextOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.render.shader.ImageSource;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.render.shader.PaddedImage;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.render.shader.TextureImage;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.view.editor.CollageEditor;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.GeneralEditorActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.PhotoCollageBaseActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.PhotoCollageFBaseActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.PhotoCollageSBaseActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/** Text, sticker and collage panels act on the selected sprite / collage and store the choices. */
@RunWith(RobolectricTestRunner.class)
public class CapturePanelTest {
    /**
     * JUnit creates this folder before each test and deletes it afterwards, so in.jpg and out.jpg
     * never carry over from one test to the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File photo;

    @Before
    public void setUp() throws Exception {
        Preferences.init(RuntimeEnvironment.getApplication());
        photo = CaptureCameraTest.photo(tmp.newFile("in.jpg"));
    }

    /**
     * Passing the photo twice gives the collage tests a two-entry INTENT_FILES array, and setup()
     * takes the activity through create, start and resume before it is returned.
     */
    private <T extends Activity> T start(Class<T> c, File... files) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c).putExtra("INTENT_FILES", files)
                .putExtra("INTENT_FILE", new File(tmp.getRoot(), "out.jpg")).putExtra("INTENT_DONE_TO_FINISH", true);
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * Counts the bottom bar's buttons by walking from menus_ll to the first child of its first
     * child, so any change in that nesting breaks the casts or the count.
     */
    private static int topCount(Activity a) {
        return ((ViewGroup) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.menus_ll)).getChildAt(0)).getChildAt(0)).getChildCount();
    }

    /**
     * Size panels keep their SeekBar at child 1 of this row, and colour panels keep their swatches
     * at fixed indexes.
     */
    private static ViewGroup ops(Activity a) {
        return (ViewGroup) ((ViewGroup) a.findViewById(R.id.operations_ll)).getChildAt(0);
    }

    @Test
    public void textPanelColourSizeAndFontActOnSelectedText() {
        GeneralEditorActivity a = start(GeneralEditorActivity.class, photo);
        EditorBase e = (EditorBase) get(a, "editor");
        TextOverlay text = new TextOverlay(a, "hi", "x.ttf", 0, 100, 100, 100, 100);
        // Adding a text overlay is what puts the editor into text mode, whose bar has five
        // entries.
        e.onItemAdded(text);
        assertSame(e.textMode, e.activeMode);
        assertEquals(5, topCount(a));

        top(a, 2); // text colour
        ops(a).getChildAt(2).performClick();
        // The 0 default makes a missing write fail, just as the -1 defaults below separate "never
        // stored" from a stored index.
        assertEquals(0xFFF44336, Preferences.getInstance().getInt("PREF_TEXT_COLOR", 0));

        top(a, 4); // size
        ((SeekBar) ops(a).getChildAt(1)).setProgress(50);
        // Progress 50 gives a content scale of 2.0, and the sticker test pins progress 0 at 0.5.
        assertEquals(2.0f, text.getContentScaleX(), 1e-4);

        top(a, 3); // fonts from assets/fonts
        item(e.textMode, 1);
        assertEquals(1, Preferences.getInstance().getInt("PREF_DEFAULT_FONT_INDEX", -1));
    }

    @Test
    public void stickerTabsListTheirOwnStickersAndSelectedStickerRotates() {
        GeneralEditorActivity a = start(GeneralEditorActivity.class, photo);
        EditorBase e = (EditorBase) get(a, "editor");
        e.activeMode = e.stickerMode;
        e.stickerMode.showMenu(null);
        assertEquals(2, topCount(a)); // two categories in stickers.json
        top(a, 1);
        // After the second tab is picked, the item list must start with that category's own
        // thumbnail rather than one from the first category.
        List second = (List) get(e.stickerMode, "currentItems");
        assertEquals("thumbs/stickers/c2_1.png", ((BlendOption) second.get(0)).getThumbPath());

        StickerOverlay sticker = new StickerOverlay("thumbs/stickers/c1_1.png", 100, 100, 0, 100, 100);
        e.activeMode = e; // picking a sticker steps back to the editor (two Back presses)
        e.onItemAdded(sticker);
        // Each rotate-right press adds 0.08, so the check is relative to the rotation before the
        // press; the free-collage test expects the same step for images.
        float before = sticker.getRotation();
        top(a, 2); // rotate right
        assertEquals(before + 0.08f, sticker.getRotation(), 1e-4);
        top(a, 3); // size
        ((SeekBar) ops(a).getChildAt(1)).setProgress(0);
        assertEquals(0.5f, sticker.getContentScaleX(), 1e-4);
    }

    @Test
    public void collageBorderPanelStoresWidthAndPattern() {
        PhotoCollageBaseActivity a = start(PhotoCollageBaseActivity.class, photo, photo);
        CollageEditor e = (CollageEditor) get(a, "editor");
        top(a, 1); // border / background: BorderEditor takes the bar
        top(a, 0); // width
        ((SeekBar) ops(a).getChildAt(1)).setProgress(30);
        // Slider progress 30 is stored as a border width of 0.03.
        assertEquals(0.03f, Preferences.getInstance().getFloat("PREF_COLLAGE_BG_BORDER_WIDTH", 0), 1e-4);
        top(a, 3); // pattern
        item(get(e, "colorPalette"), 2);
        // The stored value is 0x1000000 above the chosen pattern index: 2 here, and 4 in the
        // template test.
        assertEquals(0x1000002, Preferences.getInstance().getInt("PREF_COLLAGE_BG_COLOR", 0));
    }

    @Test
    public void collageSlotPanelColoursSlotAndStartsPickerAndCrop() {
        PhotoCollageBaseActivity a = start(PhotoCollageBaseActivity.class, photo, photo);
        CollageEditor e = (CollageEditor) get(a, "editor");
        // The slot is built directly with alignment 1 and then added, so the slot bar and its
        // colour swatches act on it.
        PaddedImage slot = new PaddedImage(photo.getAbsolutePath(), 0, 0, 1);
        slot.setAlignment(1);
        e.onItemAdded(slot);
        assertEquals(4, topCount(a)); // colour, change, swap, edit

        top(a, 0);
        ops(a).getChildAt(5).performClick();
        assertEquals(0xFF4CAF50, slot.getBackgroundColor());

        top(a, 1); // change
        // getNextStartedActivityForResult removes the entry it returns, so the change request
        // (code 1002) must be read before the edit request below.
        assertEquals(1002, shadowOf(a).getNextStartedActivityForResult().requestCode);
        top(a, 3); // edit
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        // The crop activity writes to 1.jpg in the external cache and receives the photo as its
        // first input.
        assertEquals(new File(a.getExternalCacheDir(), "1.jpg"), crop.getSerializableExtra("INTENT_FILE"));
        assertEquals(photo, ((File[]) crop.getSerializableExtra("INTENT_FILES"))[0]);
    }

    @Test
    public void templateSlotColourAndBackgroundPattern() {
        // Built by hand because this activity needs INTENT_TEMPLATE_INDEX and is started without
        // INTENT_DONE_TO_FINISH.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PhotoCollageSBaseActivity.class).putExtra("INTENT_FILES", new File[]{photo, photo})
                .putExtra("INTENT_FILE", new File(tmp.getRoot(), "out.jpg")).putExtra("INTENT_TEMPLATE_INDEX", 0);
        PhotoCollageSBaseActivity a = Robolectric.buildActivity(PhotoCollageSBaseActivity.class, i).setup().get();
        EditorBase e = (EditorBase) get(a, "editor");
        TextureImage slot = new TextureImage(photo.getAbsolutePath(), 0, 1, 0);
        e.onItemAdded(slot);
        top(a, 0); // slot background colour
        ops(a).getChildAt(6).performClick();
        assertEquals(0xFF2196F3, slot.getBackgroundColor());

        // The slot bar is still showing, so the editor mode is restored and its menu rebuilt
        // before its entries are selected.
        e.activeMode = e;
        e.showMenu(null);
        top(a, 1); // background: CollageBorderPanel
        top(a, 2); // pattern
        item(e.activeMode, 4);
        assertEquals(0x1000004, Preferences.getInstance().getInt("PREF_COLLAGE_BG_COLOR", 0));
    }

    @Test
    public void freeCollageFrameAndSelectedImageSizeAndRotation() {
        PhotoCollageFBaseActivity a = start(PhotoCollageFBaseActivity.class, photo, photo);
        EditorBase e = (EditorBase) get(a, "editor");
        // The same index is pressed twice because the first press replaces the bar with the
        // background editor's own entries.
        top(a, 0); // border / background: FreeCollageEditor
        top(a, 0); // frames
        item(e.activeMode, 1);
        assertEquals(1, Preferences.getInstance().getInt("PREF_FREE_COLLAGE_BG_FRAME", -1));
        // The chosen frame is stored by index, and the very same object from frames becomes
        // selectedFrame.
        assertSame(((List) get(e.activeMode, "frames")).get(1), get(e.activeMode, "selectedFrame"));

        ImageSource image = new ImageSource(photo.getAbsolutePath(), 0, 1, 0);
        e.activeMode = e;
        e.onItemAdded(image);
        float before = image.getRotation();
        top(a, 4); // rotate right
        assertEquals(before + 0.08f, image.getRotation(), 1e-4);
        top(a, 5); // size
        ((SeekBar) ops(a).getChildAt(1)).setProgress(50);
        assertEquals(2.0f, image.getContentScaleX(), 1e-4);
    }
}
