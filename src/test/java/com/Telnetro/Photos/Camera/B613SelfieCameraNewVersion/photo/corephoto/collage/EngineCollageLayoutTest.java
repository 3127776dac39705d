/*
 * Robolectric tests of collage cell geometry and of the index contract in TemplateFactory. Cell
 * rects are fractions of the view with the top measured from the bottom, as GL viewports use,
 * while findRegion takes touch points measured from the top. A layout's stored index and file
 * count must rebuild the same layout.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.layout.CollageLayout;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.layout.rect.ArrayCollageLayout;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.layout.shape.CollageTemplate;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.util.TemplateFactory;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Collage cells: geometry for the GL viewports and touches, and the template index contract. */
@RunWith(RobolectricTestRunner.class)
public class EngineCollageLayoutTest {

    /**
     * Here right and bottom hold width and height rather than the far edges, and top is counted
     * from the bottom.
     */
    private static void assertRect(RectF r, float left, float glTop, float width, float height) {
        assertEquals("left", left, r.left, 1e-5);
        assertEquals("top (GL, from the bottom)", glTop, r.top, 1e-5);
        assertEquals("width", width, r.right, 1e-5);
        assertEquals("height", height, r.bottom, 1e-5);
    }

    @Test
    public void cellsAreViewportFractionsInsideTheBorders() {
        // Two cells over one; border 0.02: full at the outer edges, half each side inside.
        CollageLayout layout = new ArrayCollageLayout(new int[]{2, 1});
        layout.setBorderWidth(0.02f);
        layout.update();
        assertEquals(3, layout.getRegionCount());
        // With border 0.02, the top row's cells are (1 - 0.02 - 0.01 - 0.01 - 0.02) / 2 = 0.47
        // wide, and the second cell starts at 0.02 + 0.47 + 0.02 = 0.51. Rows are (1 - 3 * 0.02) /
        // 2 = 0.47 high, so the top row starts 0.51 from the bottom.
        assertRect(layout.getRect(0), 0.02f, 0.51f, 0.47f, 0.47f);
        assertRect(layout.getRect(1), 0.51f, 0.51f, 0.47f, 0.47f);
        // Cell 2 is the lower row, spanning 1 - 2 * 0.02 = 0.96.
        assertRect(layout.getCellRect(2), 0.02f, 0.02f, 0.96f, 0.47f);
        // A new width takes effect on the next update.
        layout.setBorderWidth(0f);
        layout.updateCells();
        assertRect(layout.getRect(2), 0f, 0f, 1f, 0.5f);
    }

    @Test
    public void touchesFromTheTopFindTheirCellAndBordersFindNone() {
        CollageLayout layout = new ArrayCollageLayout(new int[]{2, 1});
        layout.setBorderWidth(0.02f);
        layout.update();
        assertEquals(0, layout.findRegion(0.25f, 0.25f));
        assertEquals(1, layout.findRegion(0.75f, 0.1f));
        assertEquals(2, layout.findRegion(0.5f, 0.9f));
        // A point 0.5 from the top falls in the inner border between 0.49 and 0.51, and x 0.01
        // falls in the 0.02 outer border, so neither finds a cell.
        assertEquals(-1, layout.findRegion(0.5f, 0.5f));
        assertEquals(-1, layout.findRegion(0.01f, 0.25f));
    }

    @Test
    public void everyOfferedLayoutIsRebuiltFromItsIndexAndFileCount() {
        for (int n = 1; n <= 10; n++) {
            List<?> offered = TemplateFactory.getTemplates(n);
            assertTrue("layouts for " + n, !offered.isEmpty());
            for (Object o : offered) {
                CollageLayout layout = (CollageLayout) o;
                assertEquals(n, layout.getFileCount());
                // getIndex is a position in createLayouts(n), so the offered list and the built
                // list must keep the same order.
                CollageLayout rebuilt = (CollageLayout) TemplateFactory.createLayouts(n).get(layout.getIndex());
                for (int i = 0; i < n; i++) {
                    // RectF equality compares each coordinate exactly, so rebuilt cells must match
                    // with no tolerance.
                    assertEquals(layout.getRect(i), rebuilt.getRect(i));
                }
            }
        }
        List<?> templates = TemplateFactory.getDefaultTemplates();
        assertTrue(!templates.isEmpty());
        for (Object o : templates) {
            CollageTemplate template = (CollageTemplate) o;
            CollageLayout rebuilt = (CollageLayout) TemplateFactory.createTemplates(template.getFileCount()).get(template.getIndex());
            assertEquals(template.getTitle(), rebuilt.getTitle());
            assertEquals(template.getRegionCount(), rebuilt.getRegionCount());
        }
    }
}
