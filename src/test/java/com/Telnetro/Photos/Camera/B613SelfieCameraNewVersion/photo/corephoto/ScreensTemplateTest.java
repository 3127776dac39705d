/*
 * Opens the template chooser and finds the grid on each pager page by the template type its
 * fragment was created with. It then taps a template and checks the intent that tap starts.
 * tapAndCheck picks the expected editor from the template's class: a CollageTemplate opens
 * PhotoCollageSBaseActivity and any other layout opens PhotoCollageBaseActivity. The intent must
 * carry the template's index, one file per photo the layout holds, and a .jpg output file.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.layout.CollageLayout;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.layout.shape.CollageTemplate;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.util.TemplateFactory;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.PhotoCollageBaseActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.PhotoCollageSBaseActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.TemplateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/** Job 17: choosing a collage template opens the matching collage editor. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTemplateTest {

    /**
     * Page 0 is the fragment created with INTENT_TEMPLATE_TYPE 2 and page 1 the one with type 1.
     * If that page's fragment has not been created yet, the test fails.
     */
    private GridView gridOfPage(TemplateActivity a, int page) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f.getArguments().getInt("INTENT_TEMPLATE_TYPE") == (page == 0 ? 2 : 1))
                return f.getView().findViewById(R.id.ops_gv);
        fail("page " + page + " not created");
        return null;
    }

    /**
     * templates must be the same list, in the same order, as the grid's adapter, so that position
     * names the same layout in both. The click passes no view, only the position.
     */
    private void tapAndCheck(TemplateActivity a, GridView grid, List templates, int position) {
        grid.performItemClick(null, position, position);
        Intent next = shadowOf(a).getNextStartedActivity();
        CollageLayout layout = (CollageLayout) templates.get(position);
        Class<?> expected = layout instanceof CollageTemplate ? PhotoCollageSBaseActivity.class : PhotoCollageBaseActivity.class;
        assertEquals(expected.getName(), next.getComponent().getClassName());
        assertEquals(layout.getIndex(), next.getIntExtra("INTENT_TEMPLATE_INDEX", -1));
        assertEquals(layout.getFileCount(), ((File[]) next.getSerializableExtra("INTENT_FILES")).length);
        assertTrue(((File) next.getSerializableExtra("INTENT_FILE")).getName().endsWith(".jpg"));
    }

    /**
     * The main looper is idled after setup and again after the tab change, so the pager's
     * fragments exist before gridOfPage looks for them. The first page shows
     * TemplateFactory.getTemplates(4) and its first entry is tapped. The second page shows the
     * default templates and its last entry is tapped.
     */
    @Test
    public void tappingATemplateOpensItsCollageEditor() {
        TemplateActivity a = Robolectric.buildActivity(TemplateActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List first = TemplateFactory.getTemplates(4);
        GridView grid = gridOfPage(a, 0);
        assertEquals(first.size(), grid.getAdapter().getCount());
        tapAndCheck(a, grid, first, 0);

        // The second tab shows the default templates on the pager's second page.
        TabHost tabs = a.findViewById(android.R.id.tabhost);
        // Switching to tab 1 must also move the pager to item 1.
        tabs.setCurrentTab(1);
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
        shadowOf(Looper.getMainLooper()).idle();
        List defaults = TemplateFactory.getDefaultTemplates();
        GridView second = gridOfPage(a, 1);
        assertEquals(defaults.size(), second.getAdapter().getCount());
        tapAndCheck(a, second, defaults, defaults.size() - 1);
    }
}
