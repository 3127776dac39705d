/*
 * Shows a two-tab template browser in which a TabHost and a ViewPager stay on the same index. The
 * tabs carry only empty placeholder views, and the pages come from TemplatePagerAdapter. A tab
 * change moves the pager to that tab's index, and any pager scroll moves the tab to the pager's
 * current item, so the two listeners keep the views in step. getActivityClass maps a chosen layout
 * to the editor screen that opens it. onTabsReady is a hook for subclasses, called once both views
 * are wired.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TabHost;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.layout.CollageLayout;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.layout.shape.CollageTemplate;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.util.BitmapLoader;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.view.TemplatePagerAdapter;

public class TabbedActivity extends FragmentActivity implements
        ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {
    private ViewPager viewPager;
    private TemplatePagerAdapter pagerAdapter;
    protected TabHost tabHost;

    private static void addTab(Activity activity, TabHost tabHost,
                               TabHost.TabSpec tabSpec) {
        tabSpec.setContent(new EmptyTabContentFactory(activity));
        tabHost.addTab(tabSpec);
    }

    private void setupTabs() {
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // setup() is needed before addTab on a TabHost found by id. The listener is attached only
        // after both tabs are added.
        tabHost.setup();

        addTab(this, tabHost, tabHost.newTabSpec("tab1").setIndicator("T1"));
        addTab(this, tabHost, tabHost.newTabSpec("tab2").setIndicator("T2"));

        tabHost.setOnTabChangedListener(this);
    }

    /**
     * CollageTemplate layouts open AltGridEditActivity. Any other layout, including null, opens
     * GridEditActivity.
     */
    public Class getActivityClass(CollageLayout layout) {
        Class cls = GridEditActivity.class;

        if (layout instanceof CollageTemplate) {
            cls = AltGridEditActivity.class;
        }

        return cls;
    }

    protected void onTabsReady() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // Uses the pager's current item rather than the position argument. During a drag, position
        // is the page at the left edge, while the tab follows the selected page.
        int selectedIndex = viewPager.getCurrentItem();

        tabHost.setCurrentTab(selectedIndex);
    }

    @Override
    public void onPageSelected(int position) {
        // do nothing
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template);

        BitmapLoader.initActivity(this);

        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Assigned before setupTabs so that onTabChanged can reach the pager once tab events
        // start.
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupTabs();

        pagerAdapter = new TemplatePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        onTabsReady();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home: {
                finish();
                break;
            }
            default: {
                break;
            }
        }

        // Every item is reported as handled, including ids that do nothing.
        return true;
    }

    @Override
    public void onTabChanged(String tabId) {
        int selectedIndex = tabHost.getCurrentTab();

        viewPager.setCurrentItem(selectedIndex);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    static class EmptyTabContentFactory implements TabHost.TabContentFactory {
        private final Context context;

        public EmptyTabContentFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            // A blank view with zero minimum size, since the visible content comes from the pager
            // and not from the tabs.
            View view = new View(context);
            view.setMinimumWidth(0);
            view.setMinimumHeight(0);

            return view;
        }
    }

}
