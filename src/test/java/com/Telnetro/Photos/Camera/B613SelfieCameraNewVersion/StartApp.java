/*
 * Drives the app start at a fixed 360x640 dp xhdpi screen. run builds the launcher activity,
 * advances the main looper past the splash delay, then builds whatever activity the splash
 * started, and passes each to show. show either renders the decor view to a PNG or walks the view
 * tree through printTexts. Both tests share run and differ only in the png flag, and screenshots
 * first checks that the native runtime library for this architecture is on the classpath.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (see README "Start"; outside Surefire's default pattern): the manifest's
 * Application and launcher, permissions granted, splash delay elapsed, home screen shown. Prints
 * each screen and its texts; with native graphics (x86_64) saves target/screens/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Text mode needs no native graphics, so this test runs on any architecture.
        run(false);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void screenshots() throws Exception {
        // Many JVMs report amd64 while the native library folder is named x86_64, so the name is
        // mapped before the resource path is built; other architectures pass through unchanged.
        String arch = System.getProperty("os.arch").replace("amd64", "x86_64");
        // A missing library skips the test instead of failing it, so machines without native
        // graphics report it as ignored.
        Assume.assumeTrue("no native graphics for " + arch, getClass().getClassLoader()
                .getResource("native/linux/" + arch + "/librobolectric-nativeruntime.so") != null);
        run(true);
    }

    private void run(boolean png) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // GET_PERMISSIONS fills requestedPermissions from the manifest; granting all of them up
        // front keeps the started activities off their permission-denied paths.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);

        // The launcher is looked up from the manifest rather than named, so the test follows
        // whatever activity the manifest declares.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup drives the activity through its lifecycle to resumed, and visible attaches its
        // window so the decor view can be measured and drawn.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().visible().get();
        show(splash, png);

        // The splash waits 5 s, then opens the home screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        // getNextStartedActivity removes the first recorded start; null means nothing was started
        // within the 5.1 s idled, and the run ends after the splash only.
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            System.out.println("The splash opened nothing.");
            return;
        }
        Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().visible().get();
        // One more second lets work the home screen posted during setup run before it is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        show(home, png);
    }

    private static void show(Activity activity, boolean png) throws Exception {
        String name = activity.getClass().getSimpleName();
        View root = activity.getWindow().getDecorView();
        if (png) {
            // 720x1280 px is the 360x640 dp qualifier at xhdpi's 2x density (360*2 = 720, 640*2 =
            // 1280); EXACTLY forces that size whatever the layout params ask for.
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The file is named after the activity's simple name, so two screens of the same class
            // would write the same file.
            File out = new File("target/screens/" + name + ".png");
            out.getParentFile().mkdirs();
            try (FileOutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("Saved " + out.getPath());
            return;
        }
        System.out.println("Screen up: " + name);
        printTexts(root);
    }

    /**
     * Depth-first in child order; isShown is false when the view or any ancestor is hidden, so a
     * hidden view ends its whole branch, and empty texts are skipped.
     */
    private static void printTexts(View v) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
        }
    }
}
