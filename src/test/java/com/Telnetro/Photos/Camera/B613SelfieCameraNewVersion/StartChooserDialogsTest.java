/*
 * Checks the chooser screen's dialogs and store links. setUp builds a fresh ChooserActivity per
 * test and records its package name, which the expected store URIs embed. Each test clicks a
 * control and reads the result back from a shadow: the latest dialog from ShadowDialog, or the
 * started intent from the activity's shadow. The back-press test depends on order, opening a new
 * exit dialog before each button because each click acts on the dialog shown last.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartChooserDialogsTest {

    private ChooserActivity chooser;
    private String pkg;

    @Before
    public void setUp() {
        chooser = Robolectric.buildActivity(ChooserActivity.class).setup().get();
        pkg = chooser.getPackageName();
    }

    @Test
    public void policyShowsTheBundledPageAndCloses() {
        // The policy dialog's WebView is checked through its shadow, which records the loaded URL
        // without rendering the page.
        chooser.findViewById(R.id.Policy).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView web = dialog.findViewById(R.id.wb_webview);
        assertEquals("file:///android_asset/index.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // The close button must dismiss the whole dialog.
        dialog.findViewById(R.id.bt_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rateAppAndMoreAppsOpenTheStore() {
        chooser.findViewById(R.id.Rateapp).performClick();
        // getNextStartedActivity removes starts in order, so each assertion reads the start caused
        // by the click just before it.
        assertEquals(Uri.parse("market://details?id=" + pkg), shadowOf(chooser).getNextStartedActivity().getData());
        chooser.findViewById(R.id.MoreApp).performClick();
        // The publisher part of the search URI comes from the see_more_app string resource, so
        // editing that string changes the expected URI.
        assertEquals(Uri.parse("market://search?q=pub:" + chooser.getString(R.string.see_more_app)),
                shadowOf(chooser).getNextStartedActivity().getData());
    }

    @Test
    public void withoutAStoreAppRateFallsBackToTheWebPage() {
        // With checkActivities(true) starting an intent that no activity resolves throws; only the
        // web intent below gets a resolver, so the test passes only if the click falls back to the
        // web URL after the market start fails.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pkg));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        // The resolver is matched to an intent with the same action and data URI as the one the
        // click builds.
        shadowOf(chooser.getPackageManager()).addResolveInfoForIntent(web, browser);
        chooser.findViewById(R.id.Rateapp).performClick();
        assertEquals(web.getData(), shadowOf(chooser).getNextStartedActivity().getData());
    }

    @Test
    public void backAsksBeforeExitingAndExitClosesTheApp() {
        // Back does not finish the activity at once; it shows a confirmation dialog first.
        chooser.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(chooser.isFinishing());
        assertEquals("Do you want to exit the app?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // The neutral button opens this app's store page; idle runs any work the click posted to
        // the main looper before the start is read.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse("market://details?id=" + pkg), shadowOf(chooser).getNextStartedActivity().getData());

        chooser.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Negative only dismisses and keeps the activity; positive finishes it.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(chooser.isFinishing());
        chooser.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chooser.isFinishing());
    }
}
