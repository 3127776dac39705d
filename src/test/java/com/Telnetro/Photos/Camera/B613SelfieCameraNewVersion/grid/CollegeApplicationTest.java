/*
 * Checks under Robolectric that the manifest's application class sets up the Universal Image
 * Loader singleton and Paper storage at startup, and that a synchronous load still returns a
 * bitmap. The first test reads the loader's private configuration and default display options by
 * reflection, because the library does not expose them, and then compares each setting. The second
 * test writes a small PNG to the cache directory and loads it by file URI.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import io.paperdb.Paper;

@RunWith(RobolectricTestRunner.class)
public class CollegeApplicationTest {

    @Test
    public void applicationFromManifestConfiguresImageLoaderAndStorage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CollegeApplication);

        ImageLoader loader = ImageLoader.getInstance();
        assertTrue(loader.isInited());
        // Reflection uses the private field names "configuration" and
        // "defaultDisplayImageOptions", so a rename inside the library throws NoSuchFieldException
        // here before any assertion runs.
        Field configField = ImageLoader.class.getDeclaredField("configuration");
        configField.setAccessible(true);
        ImageLoaderConfiguration config = (ImageLoaderConfiguration) configField.get(loader);
        Field optionsField = ImageLoaderConfiguration.class.getDeclaredField("defaultDisplayImageOptions");
        optionsField.setAccessible(true);
        DisplayImageOptions options = (DisplayImageOptions) optionsField.get(config);

        assertTrue(options.isCacheOnDisk());
        assertEquals(ImageScaleType.EXACTLY_STRETCHED, options.getImageScaleType());
        assertTrue(options.getDisplayer() instanceof RoundedBitmapDisplayer);
        assertEquals(Bitmap.Config.ARGB_8888, options.getDecodingOptions().inPreferredConfig);
        // Passing resources lets the options return a loading placeholder whether it was given as
        // a resource id or as a drawable.
        assertNotNull(options.getImageOnLoading(app.getResources()));

        // Paper was initialised, so the screens can keep their lists.
        Paper.book().write("check", "kept");
        assertEquals("kept", Paper.book().read("check"));
    }

    @Test
    public void loadWithoutViewGetsTheBitmapDespiteRoundedDefault() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        java.io.File file = new java.io.File(app.getCacheDir(), "in.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // No image view takes part in this load. The 8 x 8 PNG written above must still come back
        // as a bitmap, even though the default displayer rounds images.
        assertNotNull(ImageLoader.getInstance().loadImageSync("file://" + file.getAbsolutePath()));
    }
}
