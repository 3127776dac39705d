package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion;

import static com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.CollageEditorTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.classes.EditLayout;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.classes.ExtendedCollageView;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.model.category.item.BlenderItem;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.AppRater;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.CategoryLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

/** Rules the collage jobs rest on: the grids, the catalogue fallback, an empty text. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CollageRulesTest {

    /** Every grid tiles the square exactly, with no more cells than EditorState keeps photos for. */
    @Test
    public void everyGridTilesTheCollage() {
        EditorState.lineThickness = 0; // no spacing, so the cells cover the whole square
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        for (int n = 0; n < 63 + 64; n++) {
            int number = n < 63 ? n : 256 + n - 63;
            EditLayout basic = new EditLayout(a);
            ExtendedCollageView fancy = new ExtendedCollageView(a);
            (number < 256 ? basic : fancy).setGridNumber(number);
            com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.classes.CollageView v = number < 256 ? basic : fancy;
            v.layout(0, 0, 600, 600);
            int count = v.getCellCount();
            assertTrue("grid " + number, count >= 1 && count <= EditorState.MAX_CELLS);
            float area = 0;
            for (int i = 0; i < count; i++) {
                // a point inside each cell finds that cell
                float[] c = centre(v, i);
                assertEquals("grid " + number + " cell " + i, i, v.cellAt(c[0], c[1]));
                area += c[2];
            }
            assertEquals("grid " + number, 1f, area, 1e-3);
        }
    }

    private static float[] centre(com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.classes.CollageView v, int i) {
        // cells are probed through cellAt on a fine lattice: the share of lattice points in cell i is its area
        int hits = 0, steps = 60;
        float sx = 0, sy = 0;
        for (int x = 0; x < steps; x++) for (int y = 0; y < steps; y++) {
            float px = (x + 0.5f) * 600 / steps, py = (y + 0.5f) * 600 / steps;
            if (v.cellAt(px, py) == i) {
                hits++;
                sx = px;
                sy = py;
            }
        }
        return new float[]{sx, sy, hits / (float) (steps * steps)};
    }

    /** A failing catalogue URL falls back to the bundled asset json/stickers.json. */
    @Test
    public void catalogueFallsBackToAsset() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        List<ArrayList<BlenderItem>> results = new ArrayList<>();
        new CategoryLoader(a, "stickers", "http://127.0.0.1:1/none.json", "stickers.json", results::add);
        CollageEditorTest.waitFor(() -> !results.isEmpty());
        ArrayList<BlenderItem> items = results.get(0);
        assertEquals(2, items.size());
        assertEquals("Hearts", items.get(0).getName());
        assertEquals(3, items.get(0).getImageUrls().size());
        assertTrue(items.get(0).getThumbUrl().endsWith("/stickers/Hearts/thumb.png"));
    }

    /** Confirming an empty text adds nothing to the collage but still closes the panel. */
    @Test
    public void emptyTextAddsNothing() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        m.selectGridItem(0);
        idle();
        m.onButtonText(null);
        idle();
        ((EditText) m.findViewById(R.id.edittextText)).setText("");
        m.onOptionsItemSelected(new RoboMenuItem(R.id.action_text_ok));
        idle();
        assertEquals(0, EditorState.canvasLayout.getChildCount());
        assertNull(EditorState.currentFragment);
    }

    /** "Remind me later" starts the launch count over: the prompt comes back at the seventh launch after it. */
    @Test
    public void remindMeLaterWaitsSevenLaunches() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        android.content.SharedPreferences prefs = app.getSharedPreferences("apprater", 0);
        prefs.edit().putLong("running_count", 6).commit();
        AppRater.showIfNeeded(app);
        android.content.Intent rate = shadowOf(app).getNextStartedActivity();
        AppRater rater = Robolectric.buildActivity(AppRater.class, rate).setup().get();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick(); // "Remind me later"
        idle();
        assertTrue(rater.isFinishing());
        for (int i = 1; i <= 6; i++) {
            AppRater.showIfNeeded(app);
            assertNull("launch " + i, shadowOf(app).getNextStartedActivity());
        }
        AppRater.showIfNeeded(app);
        assertEquals(AppRater.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
