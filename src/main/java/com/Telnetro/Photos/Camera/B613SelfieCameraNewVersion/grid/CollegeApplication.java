/*
 * Process-wide setup that runs once when the app starts. It configures the shared Universal Image
 * Loader singleton, then initialises logging, mobile ads, the app-open ad manager, OneSignal push
 * and Paper storage, and finally stores itself in a static field. Image loading must be configured
 * before any adapter calls ImageLoader.getInstance().displayImage, which both collage grid
 * thumbnails and other screens rely on. The mode string constants are instance fields, so reading
 * them needs an instance of this class.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.grid;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.AppOpenManager;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.log.Logger;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.onesignal.OneSignal;

import io.paperdb.Paper;

public class CollegeApplication extends MultiDexApplication {

    public static boolean isInitialized = false;
    /**
     * Assigned last in onCreate, so it stays null until every earlier setup step has returned.
     */
    private static CollegeApplication instance;
    /**
     * Static, so the manager lives as long as the process. It is created once in onCreate.
     */
    private static AppOpenManager appOpenManager;
    /**
     * Fixed mode labels. They are final but not static, so each read goes through an instance.
     */
    public final String collageMode = "COLLAGE";
    public final String mirrorMode = "MIRROR";
    public final String aviaryMode = "AVIARY";
    public final String shapeMode = "SHAPE";
    public final String blenderMode = "BLENDER";
    public final String blenderBgMode = "BLENDER_BG";
    public final String overlayMode = "OVERLAY";
    public final String pipMode = "PIP";
    public final String cropMode = "CROP";
    public final String memeMode = "MEME";
    public final String rotateMode = "ROTATE";
    public final String blurMode = "BLUR";
    public final String drawMode = "DRAW";
    public final String textMode = "TEXT";

    /**
     * Builds default display options, wraps them in a configuration with a single loader thread so
     * images load one at a time, and then initialises the global ImageLoader with it.
     */
    public static void configureImageLoader(Context context) {
        // These options apply to every displayImage call that brings none of its own: ARGB_8888
        // bitmaps, corners rounded with a 200 pixel radius, disk caching, a loading drawable, and
        // scaling stretched to the exact target size.
        DisplayImageOptions options =  new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new RoundedBitmapDisplayer(200) {
                    // Rounds what is shown in an ImageView; a load without a view gets the bitmap as is.
                    @Override
                    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
                        if (imageAware instanceof ImageViewAware) {
                            super.display(bitmap, imageAware, loadedFrom);
                        } else {
                            imageAware.setImageBitmap(bitmap);
                        }
                    }
                })
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.progress_animation)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)

                .build();

        // Create configuration for ImageLoader
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(options)
                .threadPoolSize(1)
                .build();


        // Initialize ImageLoader with configuration
        ImageLoader.getInstance().init(config);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);

        // Must run before any screen shows images, because the adapters call
        // ImageLoader.getInstance() without initialising it themselves.
        configureImageLoader(getApplicationContext());

        // Logger is ready before screens call Logger.logEvent, as CollageGridFragment does on each
        // grid tap.
        Logger.init(this);
        // Ads initialise asynchronously; the callback is empty, so no later step waits for
        // completion.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initStatus) {

            }
        });
        // Built after ad initialisation has been requested, with the application as its context.
        appOpenManager = new AppOpenManager(this);
        // Enable verbose OneSignal logging
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);

        // OneSignal Initialization
        OneSignal.initWithContext(this);
        // OneSignal gets the context first, above, and then its app id here.
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");


        // Paper needs this context before any Paper storage read or write in the app.
        Paper.init(this);

        instance = this;
    }
}
