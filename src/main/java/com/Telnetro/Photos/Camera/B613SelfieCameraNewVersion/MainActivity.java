/*
 * Hosts the collage editor screen: it builds a collage view for a chosen grid id inside a centred
 * layout, fills its cells from gallery picks, opens side fragments for grid, style, sticker and
 * text editing, and renders the result to a JPEG in shared media storage. Most editing state lives
 * in static CollageState fields, which this activity sets up in onCreate, rewrites in applyGrid
 * and clears in onDestroy, so the fragments and the collage view read the same objects. Only one
 * fragment is open at a time, tracked by CollageState.currentFragment, and the grid, style,
 * sticker, text, help, random and save buttons act only while it is null. closeFragment returns
 * the screen to the bottom bar. Banner and interstitial ads are loaded in onCreate, and the
 * interstitial is shown after some activity results, after a save and from its own button.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.classes.CollageView;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.classes.EditLayout;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.classes.ExtendedCollageView;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.grid.CollageGridFragment;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.grid.CollegeApplication;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.log.Logger;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.AppRater;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The collage screen's activity; pickImage and showPopupAt are its overrides of
 * CollageView.ItemEventListener, and the remaining public onButton and onPopup methods take a View
 * so they can serve as click handlers.
 */
public class MainActivity extends AppCompatActivity implements CollageView.ItemEventListener {
    /**
     * MediaStore table that saveImage inserts rows into on the pre-Q save path.
     */
    private static final Uri IMAGES_CONTENT_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    /**
     * Set to the newest created activity in onCreate and used as the Context for the text-confirm
     * toast in onOptionsItemSelected.
     */
    public static MainActivity instance;

    private static String appName = "";
    /**
     * Built in onCreate as the external storage root plus "/" plus the app name; it is the pre-Q
     * save directory and also appears in that path's saved-location toast.
     */
    private static String savePath = "";
    private static boolean appRunning;
    public int maxPixels = 921600;
    /**
     * Filled from the "fullImagePath" intent extra, with null mapped to ""; any non-empty value
     * makes applyGrid download it as the collage border.
     */
    String fullImagePath = "";

    /**
     * Pixel size of the popup background drawable, read in onCreate; showPopupAt subtracts these
     * from the screen size to keep the menu pad on screen.
     */
    int popupWidth;
    int popupHeight;

    LinearLayout bottomBar;
    LinearLayout menuPad;
    FrameLayout fragmentContainer;
    public int selectedIndex;
    /**
     * Square target size equal to the screen width, used for every ImageLoader load in this class,
     * both the frame image and the synchronous photo load.
     */
    ImageSize imageSize;
    /**
     * Fallback width for when the display reports 0 pixels; onCreate applies the same 640
     * fallback.
     */
    private int screenWidth = 640;

    private FrameLayout adContainer;
    private AdView adView;
    InterstitialAd interstitialAd;
    Toolbar toolbar;

    /**
     * Shared request used for every interstitial load; loadBannerAd builds its own request
     * instead.
     */
    AdRequest adRequest = new AdRequest.Builder().build();

    /**
     * Writes a JPEG into directory/fileName and registers it in MediaStore with the given title,
     * date and path. It returns the new row's Uri, or null if anything throws. If source is
     * non-null it is compressed at quality 75; otherwise the jpegData bytes are written unchanged.
     */
    private Uri saveImage(ContentResolver cr, String imageTitle, long imageDate,
                          String directory, String fileName,
                          Bitmap source, byte[] jpegData) {
        FileOutputStream out = null;
        String savePath = directory + "/" + fileName;
        File sdCardDirectory = new File(directory);
        try {
            // Creates the whole directory chain, because on first use the app folder under
            // external storage need not exist.
            if (!sdCardDirectory.exists()) {
                sdCardDirectory.mkdirs();
            }
            File imageFile = new File(directory, fileName);

            // createNewFile returns false when the file is already there; in that case nothing is
            // written, but the MediaStore row below is still inserted.
            if (imageFile.createNewFile()) {
                out = new FileOutputStream(imageFile);
                if (source == null) {
                    out.write(jpegData);
                } else {
                    source.compress(Bitmap.CompressFormat.JPEG, 75, out);
                }
            }

            // Closes before the insert so the bytes are on disk when MediaStore sees the row; a
            // failing close is ignored.
            if (out != null) {
                try {
                    out.close();
                } catch (Throwable th) {
                }
            }
            ContentValues values = new ContentValues(7);
            values.put(MediaStore.Images.Media.TITLE, imageTitle);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.DATE_TAKEN, Long.valueOf(imageDate));
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // DATA carries the absolute file path, which links the row to the file just written.
            values.put(MediaStore.Images.Media.DATA, savePath);
            return cr.insert(IMAGES_CONTENT_URI, values);
        } catch (Exception e2) {
            return null;
        }
    }

    /**
     * Builds an adaptive anchored banner size for the full screen width. The width is given in dp:
     * for example, 1080 px at density 2.75 gives (int) 392.7 = 392 dp.
     */
    private AdSize createAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Sizes the banner for the current orientation and starts its load; it needs adView to exist
     * and already sit in adContainer, which onCreate arranges before calling it.
     */
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = createAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Loads fullImagePath asynchronously at imageSize. When it arrives, it becomes the custom
     * border of the current collage view, with a blocking progress dialog shown while the load
     * runs.
     */
    private void loadFrameImage() {
        ImageLoader.getInstance().loadImage(fullImagePath, this.imageSize, new SimpleImageLoadingListener() {
            // Created in onLoadingStarted and dismissed by whichever of the complete, failed or
            // cancelled callbacks ends the load.
            ProgressDialog progressDialog;

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // Reads CollageState.collageView when the load finishes, so the border goes to
                // whichever view is current at that moment, not the one present when the load
                // started.
                CollageState.collageView.setCustomBorderBitmap(loadedImage);
                progressDialog.dismiss();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                progressDialog.dismiss();
                super.onLoadingFailed(imageUri, view, failReason);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                progressDialog.dismiss();
                super.onLoadingCancelled(imageUri, view);
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // Shown from the start callback, so the dialog is tied to this activity while the
                // download runs.
                progressDialog = ProgressDialog.show(MainActivity.this, "Please wait", "Frame is downloading");
                super.onLoadingStarted(imageUri, view);
            }
        });
    }

    /**
     * Switches the collage to grid id number. Ids 0 to 62 use an EditLayout and ids 256 to 319 use
     * an ExtendedCollageView. The current view is reused when its type fits the id; otherwise it
     * is replaced, and the canvas layout is carried over. The new view gets the stored corner
     * radius, background and border.
     */
    void applyGrid(int number) {
        CollageState.shapeId = number;

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayoutMainWork);
        // Reuse test: an id below 256 needs the current view to be an EditLayout, and an id of 256
        // or more needs an ExtendedCollageView. Only then is setGridNumber enough.
        if (CollageState.collageView != null
                && (CollageState.shapeId >= 256 || CollageState.collageView instanceof EditLayout)
                && (CollageState.shapeId < 256 || CollageState.collageView instanceof ExtendedCollageView)) {
            CollageState.collageView.setGridNumber(CollageState.shapeId);
        } else {
            CollageView collageView = null;

            // The canvas layout, which holds the overlays, must be detached from the old view
            // before that view is dropped, because a view can have only one parent when it is
            // added to the new collage.
            if (CollageState.collageView != null) {
                if (CollageState.canvasLayout != null) {
                    CollageState.collageView.removeView(CollageState.canvasLayout);
                }
                relativeLayout.removeView(CollageState.collageView);
            }

            // Grid numbers from 256 up belong to the extended layout
            int num = CollageState.shapeId;
            // For example, id 300 gives num 44, which is below 64, so an ExtendedCollageView is
            // built; id 320 gives 64 and throws.
            if (num >= 256) {
                num -= 256;
                // Only local ids 0 to 63 are accepted in the extended range; the reduced num is
                // used for this check alone, and setGridNumber still receives the full shapeId.
                if (num >= 64) {
                    throw new AssertionError();
                }
                collageView = new ExtendedCollageView(this);
            } else {
                // Ids 63 to 255 throw, so the plain range is 0 to 62.
                if (num >= 63) {
                    throw new AssertionError();
                }
                collageView = new EditLayout(this);
            }

            // Published before configuration, so later code in this method reads the new view
            // through CollageState.
            CollageState.collageView = collageView;

            // The collage is collageWidth by collageHeight, both set to collageSize in onCreate,
            // and centred in the work area.
            RelativeLayout.LayoutParams collageLayoutParams = new RelativeLayout.LayoutParams(CollageState.collageWidth, CollageState.collageHeight);
            collageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            CollageState.collageView.setLayoutParams(collageLayoutParams);
            relativeLayout.addView(CollageState.collageView);
            CollageState.collageView.setGridNumber(CollageState.shapeId);
            CollageState.collageView.setCornerRadious(CollageState.cornerRadius);
            // A background color id of 0 or more takes precedence; a background image is applied
            // only when no color is set.
            if (CollageState.backgroundColorId >= 0) {
                CollageState.collageView.setCustomBackgroundColorId(CollageState.backgroundColorId);
            } else if (CollageState.backgroundImageId >= 0) {
                CollageState.collageView.setCustomBackgroundImageId(CollageState.backgroundImageId);
            }
            CollageState.collageView.setCustomBorderId(CollageState.borderId);
            // Re-attaches the canvas layout that was detached from the previous view.
            if (CollageState.canvasLayout != null) {
                CollageState.collageView.addView(CollageState.canvasLayout);
            }
        }

        // On the first call, from onCreate, there is no canvas layout yet, so one the size of the
        // collage is created and added.
        if (CollageState.canvasLayout == null) {
            CollageState.canvasLayout = new RelativeLayout(this);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(CollageState.collageWidth, CollageState.collageHeight);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            CollageState.canvasLayout.setLayoutParams(lp);
            CollageState.collageView.addView(CollageState.canvasLayout);
        }
        // Moves the canvas layout to the end of the child list so it draws above the collage
        // cells.
        CollageState.canvasLayout.bringToFront();
        // A non-empty frame path triggers a fresh download on every grid change.
        if (!fullImagePath.equals("")) {
            loadFrameImage();
        }

    }

    /**
     * Tries to remove the "Temp" directory under the app's external Pictures folder and logs the
     * outcome. Exceptions are printed and not rethrown.
     */
    public void deleteTempFiles() {
        try {
            File dir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Temp");
            // File.delete removes a directory only when it is empty, so the log records whether
            // that was the case.
            boolean deleted = dir.delete();

            if (deleted) {
                Log.i("MainActivity", "deleteAllTempFiles: Deleted");
            } else {
                Log.i("MainActivity", "deleteAllTempFiles: Not Deleted");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pickImage(int index) {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The request code carries the cell index: for example, cell 3 is requested as 4099,
            // and onActivityResult subtracts 4096 to get 3 back.
            startActivityForResult(intent, 4096 + index);
        } catch (Exception e) {
            try {
                // Fallback when no activity handles ACTION_PICK; it uses the same request code, so
                // the result takes the same branch.
                Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("content://media/internal/images/media"));
                startActivityForResult(intent2, 4096 + index);
            } catch (Exception e2) {
                // Reached only when both intents fail to start.
                Toast.makeText(this, "Your phone does not have any gallery APP, please download from play store", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Leaves any editing fragment and restores the main bottom bar. It resets CollageState,
     * removes the current fragment, pops the back stack and runs the pending transactions, so the
     * container can be cleared and hidden. Any exception is logged.
     */
    public void closeFragment() {
        try {
            // Called before the fragment is removed, so the fragment's edits end while it is still
            // attached.
            CollageState.reset();
            if (CollageState.currentFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(CollageState.currentFragment).commit();
            }
            CollageState.currentFragment = null;
            // Pops the back-stack entry that onButtonGrid adds; for fragments committed without
            // addToBackStack there is nothing to pop.
            getSupportFragmentManager().popBackStack();
            getSupportFragmentManager().executePendingTransactions();
            fragmentContainer.removeAllViews();
            fragmentContainer.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
            menuPad.setVisibility(View.GONE);
            // Rebuilds the action bar, which onCreateOptionsMenu chooses from currentFragment, now
            // null, so the main menu is shown.
            invalidateOptionsMenu();
        } catch (Exception exception) {
            Logger.logException(exception);
        }
    }

    /**
     * Returns true only if some running process has this app's package name and foreground
     * importance. A null process list counts as not in the foreground.
     */
    public boolean isAppInForeground() {
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Compares the process name with the package name, so only the app's main process
            // matches.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Applies a grid chosen by number and then leaves the grid fragment.
     */
    public void selectGridItem(int itemNumber) {
        applyGrid(itemNumber);
        closeFragment();
    }

    /**
     * Opens TextEditFragment in place of the bottom bar without checking currentFragment.
     * onButtonText clears selectedTextView first, so a blank text is started there.
     */
    public void showTextFragment() {
        try {
            this.menuPad.setVisibility(View.GONE);
            this.bottomBar.setVisibility(View.INVISIBLE);
            this.fragmentContainer.setVisibility(View.VISIBLE);
            Fragment fragment = new TextEditFragment();
            // commitAllowingStateLoss followed by executePendingTransactions makes the fragment
            // present before the menu is rebuilt for it.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_continer, fragment).commitAllowingStateLoss();
            CollageState.currentFragment = fragment;
            getSupportFragmentManager().executePendingTransactions();
            invalidateOptionsMenu();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Routes picker results by request code. Codes from 8192 load a file path synchronously into
     * cell requestCode - 8192, but only when the result has extras. Codes from 4096 to 8191 load
     * the gallery Uri into cell requestCode - 4096 through Glide. An OK result that returns from
     * neither branch shows the interstitial, if one is loaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int index;
        Uri imageUri;
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // This branch checks the higher range first, so a code such as 8195 is not taken as a
            // 4096 pick.
            if (requestCode >= 8192) {
                imageUri = data.getData();
                if (data.getExtras() != null) {
                    // getRealPathFromUri turns the content Uri into a path, and loadImageSync
                    // blocks until the bitmap is decoded at imageSize.
                    CollageState.collageView.setPhoto(ImageLoader.getInstance().loadImageSync("file://" + Logger.getRealPathFromUri(this, imageUri), imageSize), requestCode - 8192);
                    return;
                }
            } else if (requestCode >= 4096) {
                // For example, request 4098 maps to cell 2.
                index = requestCode - 4096;
                imageUri = data.getData();
                if (imageUri != null && CollageState.collageView != null) {
                    // Glide decodes off the main thread and hands the bitmap to onResourceReady,
                    // which sets it into whatever collage view is current then.
                    Glide.with(this).asBitmap().load(imageUri).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }

                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            CollageState.collageView.setPhoto(bitmap, index);
                        }
                    });
                    // The Uri is recorded right away, before the bitmap arrives, so imageUris
                    // reflects the choice even while decoding.
                    CollageState.imageUris[index] = imageUri;
                    return;
                }
                // Reached when the result carries no Uri or no collage view exists yet.
                Toast toast = Toast.makeText(getApplicationContext(), "Select image error, please check your SD card and try again!", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                toast.show();
                return;
            }

            // Reached for OK results below 4096 and for 8192-range results without extras.
            if (interstitialAd != null) {
                interstitialAd.show(this);
            }
        }
    }

    /**
     * With a fragment open, back only closes it. Otherwise the task is moved to the background and
     * the default back handling runs. Exceptions are swallowed.
     */
    @Override
    public void onBackPressed() {
        try {
            if (CollageState.currentFragment != null) {
                closeFragment();
                return;
            }
            moveTaskToBack(false);
            super.onBackPressed();
        } catch (Exception e) {
        }
    }

    /**
     * Opens the grid chooser when no fragment is open. This is the only fragment here that is
     * added to the back stack, which closeFragment later pops.
     */
    public void onButtonGrid(View v) {
        if (CollageState.currentFragment == null) {
            try {
                menuPad.setVisibility(View.GONE);
                bottomBar.setVisibility(View.INVISIBLE);
                fragmentContainer.setVisibility(View.VISIBLE);
                Fragment fragment = new CollageGridFragment();
                // Named back-stack entry "" so a later popBackStack removes this transaction.
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_continer, fragment).addToBackStack("").commitAllowingStateLoss();
                CollageState.currentFragment = fragment;
                getSupportFragmentManager().executePendingTransactions();
                // Resets CollageState after the fragment is attached and before the menu is
                // rebuilt.
                CollageState.reset();
                invalidateOptionsMenu();
            } catch (Exception e) {
                Logger.logException(e);
            }
        }

    }

    /**
     * The clicked view's tag must be an Integer grid id; a missing or non-Integer tag throws.
     */
    public void onButtonGridItem(View v) {
        applyGrid((Integer) v.getTag());
        closeFragment();
    }

    /**
     * Shows the help overlay. onCreateOptionsMenu inflates no menu while it is visible, so the
     * action bar is emptied by the invalidate.
     */
    public void onButtonHelp(View v) {
        if (CollageState.currentFragment == null) {
            menuPad.setVisibility(View.GONE);
            findViewById(R.id.relativeLayoutHelp).setVisibility(View.VISIBLE);
            invalidateOptionsMenu();
        }
    }

    /**
     * Hides the help overlay and lets onCreateOptionsMenu restore the normal menu.
     */
    public void onButtonHelpClose(View v) {
        findViewById(R.id.relativeLayoutHelp).setVisibility(View.GONE);
        invalidateOptionsMenu();
    }

    public void onButtonRandom(View v) {
        if (CollageState.currentFragment == null) {
            // With even odds, picks a plain id in 0..62 (random % 63) or an extended id in
            // 256..319 ((random % 64) + 256). Both fall within the ranges applyGrid accepts.
            applyGrid((Math.random() < 0.5d ? ((int) (Math.random() * 100000.0d)) % 63 : (((int) (Math.random() * 100000.0d)) % 64) + 256));
            menuPad.setVisibility(View.GONE);
        }
    }

    @SuppressLint("WrongConstant")
    public void onButtonRotate(View v) {
        Intent intent = new Intent("com.zentertain.service.RotateService");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setPackage limits the service intent to this app's own package; the action string is
        // resolved there.
        intent.setPackage(getPackageName());
        startService(intent);
    }

    /**
     * Renders the collage at up to 1024 px square, saves it as a JPEG and offers to share it. On Q
     * and later it goes into DCIM through MediaStore; on older versions saveImage writes it to
     * savePath. Any exception leads to a toast and a logged event.
     */
    public void onButtonSave(View v) {
        try {
            // Runs before any check, so it happens even when a fragment is open and nothing is
            // saved.
            deleteTempFiles();
            if (CollageState.currentFragment == null) {
                menuPad.setVisibility(View.GONE);
                CollageState.reset();
                Bitmap collageBitmap = null;
                // Tries sizes 1024, 512 and 341 (1024/3) in turn and keeps the first render that
                // is non-null.
                for (int sizeDivisor = 1; sizeDivisor < 4; sizeDivisor++) {
                    collageBitmap = new WeakReference<>(CollageState.collageView.renderBitmap(1024 / sizeDivisor, 1024 / sizeDivisor)).get();
                    if (collageBitmap != null) {
                        break;
                    }
                }
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                collageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                long dateTaken = System.currentTimeMillis();

                // Date-based name, used as both title and file name on the pre-Q path.
                String displayName = DateFormat.format("yyyy-MM-dd_kk.mm.ss", dateTaken).toString() + ".jpg";
                Uri savedUri = null;

                AlertDialog dialog = null;

                // From API 29 the file is created through MediaStore with a relative path, not
                // through a direct file path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    String imageFileName = "image_" + new SimpleDateFormat("yyyyMMdd_HH_mm_ss").format(new Date()) + ".jpg";
                    File file = new File(imageFileName);
                    ContentResolver resolver = getContentResolver();
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, String.valueOf(file));
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    // RELATIVE_PATH places the image in the shared DCIM folder.
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator);
                    Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    try {
                        // Opens the new row's stream, so the image bytes land in the MediaStore
                        // entry created just above.
                        OutputStream outputStream = resolver.openOutputStream(uri);
                        collageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        outputStream.flush();
                        outputStream.close();

                    } catch (Exception e) {
                        e.printStackTrace();
                        // No row or no image in it: the outer catch shows the error, not a share offer.
                        throw e;
                    }

                    // Recycled only after both compress calls, because the bitmap is not used
                    // again on this path.
                    collageBitmap.recycle();

                    // Sends a media scanner broadcast for the saved Uri.
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    scanIntent.setData(uri);
                    getApplicationContext().sendBroadcast(scanIntent);
                    // Yes shares the MediaStore Uri through a chooser; No shows where the file
                    // went. Both buttons log an event through Logger.
                    dialog = new AlertDialog.Builder(this).setTitle(R.string.share_dialog_title).setMessage(R.string.share_dialog_message).setIcon(R.mipmap.ic_launcher).setPositiveButton(R.string.share_dialog_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            shareIntent.setType("image/jpeg");
                            startActivity(Intent.createChooser(shareIntent, "Share"));
                            Logger.logEvent("CollageActivity", "Collage_Share");

                        }
                    }).setNegativeButton(R.string.share_dialog_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The message names DCIM and the generated file name, not an absolute
                            // path.
                            Toast.makeText(MainActivity.this, "Your Image is saved at " + Environment.DIRECTORY_DCIM + File.separator + imageFileName, Toast.LENGTH_LONG).show();
                            Logger.logEvent("CollageActivity", "Collage_Save");
                        }
                    }).create();
                } else {
                    // Passes the bitmap and null bytes, so saveImage compresses at quality 75.
                    // savedUri is null if saveImage failed.
                    savedUri = saveImage(getContentResolver(), displayName, dateTaken, savePath, displayName, collageBitmap, null);
                    final Uri finalSavedUri = savedUri;
                    // Copied into a final local so the dialog's click listener can capture it.
                    collageBitmap.recycle();

                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    scanIntent.setData(savedUri);
                    getApplicationContext().sendBroadcast(scanIntent);
                    dialog = new AlertDialog.Builder(this).setTitle(R.string.share_dialog_title).setMessage(R.string.share_dialog_message).setIcon(R.mipmap.ic_launcher).setPositiveButton(R.string.share_dialog_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, finalSavedUri);
                            shareIntent.setType("image/jpeg");
                            startActivity(Intent.createChooser(shareIntent, "Share"));
                            Logger.logEvent("CollageActivity", "Collage_Share");

                        }
                    }).setNegativeButton(R.string.share_dialog_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Uses the static savePath and displayName to show the full location
                            // of the file.
                            Toast.makeText(MainActivity.this, "Your Image is saved at " + savePath + File.separator + displayName, Toast.LENGTH_LONG).show();
                            Logger.logEvent("CollageActivity", "Collage_Save");
                        }
                    }).create();
                }
                // Shown for both branches; dialog is always assigned before this line, unless an
                // exception has already left the method.
                dialog.show();

                CollegeApplication application = ((CollegeApplication) getApplicationContext());
                // Shows the interstitial only when CollegeApplication.isInitialized is false and
                // an ad has loaded.
                if (!CollegeApplication.isInitialized && interstitialAd != null) {
                    interstitialAd.show(this);
                }

            }
        } catch (Exception e1) {
            Toast.makeText(MainActivity.this, "Something wrong happen, Please try again", Toast.LENGTH_SHORT).show();
            e1.printStackTrace();
            Logger.logEvent("CollageActivity", "MainActivity : 555" + e1.getMessage());
            return;
        }
    }

    /**
     * Opens the sticker fragment when no fragment is open; it is not put on the back stack, and
     * closeFragment removes it directly.
     */
    public void onButtonSticker(View v) {
        if (CollageState.currentFragment == null) {
            try {
                menuPad.setVisibility(View.GONE);
                bottomBar.setVisibility(View.INVISIBLE);
                fragmentContainer.setVisibility(View.VISIBLE);
                Fragment fragment = new StickerFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_continer, fragment).commitAllowingStateLoss();
                CollageState.currentFragment = fragment;
                getSupportFragmentManager().executePendingTransactions();
                CollageState.reset();
                invalidateOptionsMenu();
            } catch (Exception e) {
                Logger.logException(e);
            }
        }

    }

    public void onButtonStickerOK(View v) {
        closeFragment();
    }

    public void onButtonStyle(View v) {
        if (CollageState.currentFragment == null) {
            try {
                menuPad.setVisibility(View.GONE);
                bottomBar.setVisibility(View.INVISIBLE);
                fragmentContainer.setVisibility(View.VISIBLE);
                Fragment fragment = new CollageStyleFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_continer, fragment).commitAllowingStateLoss();
                CollageState.currentFragment = fragment;
                getSupportFragmentManager().executePendingTransactions();
                CollageState.reset();
                invalidateOptionsMenu();
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    public void onButtonStyleOK(View v) {
        closeFragment();
    }

    /**
     * Clearing selectedTextView first means the text fragment starts a new text and does not edit
     * an existing one.
     */
    public void onButtonText(View v) {
        if (CollageState.currentFragment == null) {
            CollageState.selectedTextView = null;
            showTextFragment();
        }
    }

    /**
     * Keeps CollageState.isKeyboardHidden in step with the hardware keyboard, then starts the same
     * in-package service that the rotate button starts.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Other keyboardHidden values, such as undefined, leave the flag as it was.
        switch (newConfig.keyboardHidden) {
            case Configuration.KEYBOARDHIDDEN_NO:
                CollageState.isKeyboardHidden = false;
                break;
            case Configuration.KEYBOARDHIDDEN_YES:
                CollageState.isKeyboardHidden = true;
                break;
        }
        Intent intent = new Intent("com.zentertain.service.RotateService");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(getPackageName());
        startService(intent);
    }

    /**
     * Sets up the window, the toolbar and ads, and reads the frame path from the intent. It
     * measures the screen to size the square collage, resets the shared collage state, opens the
     * grid chooser and builds the first collage with grid 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published first, so the static reference points at this activity before any other setup
        // runs.
        instance = this;
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        // requestWindowFeature must run before setContentView, or the window raises an exception.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.abm_activity_main);

        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Photo Collage Editor");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The banner is created in code and added to the layout container, so loadBannerAd can
        // size it from the display.
        adContainer = findViewById(R.id.adView);
        adView = new AdView(this);

        adView.setAdUnitId(getString(R.string.ads_banner));
        adContainer.addView(adView);
        loadBannerAd();

        // Starts the first interstitial load. The callbacks store the ad or null, and every show
        // site checks for null.
        InterstitialAd.load(this, getString(R.string.ads_interstitial), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }
        });

        // A missing extra leaves fullImagePath as "", so applyGrid skips the frame download.
        Intent intent = getIntent();
        if (intent != null) {
            fullImagePath = intent.getStringExtra("fullImagePath");
            if (fullImagePath == null) {
                fullImagePath = "";
            }
        }
        TextView view = findViewById(R.id.imageButtonMainBottomSticker);
        // On large screens, swaps the sticker button's top drawable for the larger one.
        if (Logger.isLargeScreen(this)) {
            view.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.a_txt_button_sticker_new, 0, 0);
        }
        TextView textView = findViewById(R.id.imageButtonMainBottomAds);
        // Shows a loaded ad and then queues a new load, because an interstitial instance is shown
        // once. Without a loaded ad it only starts a load.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interstitialAd != null) {
                    interstitialAd.show(MainActivity.this);
                    InterstitialAd.load(MainActivity.this, getString(R.string.ads_interstitial), adRequest, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            interstitialAd = null;
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            interstitialAd = ad;
                        }
                    });
                } else {
                    InterstitialAd.load(MainActivity.this, getString(R.string.ads_interstitial), adRequest, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            interstitialAd = null;
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            interstitialAd = ad;
                        }
                    });

                }
            }
        });
        appName = getResources().getString(R.string.app_name);
        // Static save directory for the pre-Q save path; the first save creates it in saveImage if
        // needed.
        savePath = Environment.getExternalStorageDirectory().toString() + "/" + appName;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        // Guards against a zero width, which would make imageSize and the collage size 0.
        if (screenWidth == 0) {
            screenWidth = 640;
        }
        // Square decode size: for example, a 1080 px wide screen loads photos at 1080 x 1080.
        imageSize = new ImageSize(screenWidth, screenWidth);
        CollageState.screenWidth = screenWidth;
        CollageState.screenHeight = displayMetrics.heightPixels;

        // The bitmap is decoded only to read its size for clamping the popup position.
        Bitmap bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.popup_menu_bg);
        popupWidth = bgBitmap.getWidth();
        popupHeight = bgBitmap.getHeight();

        // Caps the collage side at 5/8 of the screen height or at the full width. For example, on
        // 1080 x 2340: min(1462.5, 1080) = 1080.
        double maxWidth = Math.min(CollageState.screenHeight * 500.0f / 800.0f, CollageState.screenWidth);

        // Tablets get 80 percent of that, so 1080 becomes 864.
        CollageState.collageSize = (int) (maxWidth * (CollageState.isTablet(this) ? 0.8d : 1.0d));

        CollageState.collageHeight = CollageState.collageSize;
        CollageState.collageWidth = CollageState.collageSize;

        CollageState.addImageBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.add_image);

        // The grid chooser is open at launch; because currentFragment is set, the editing buttons
        // stay inactive until a grid is picked.
        Fragment fragment = new CollageGridFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_continer, fragment).commit();
        CollageState.currentFragment = fragment;
        CollageState.mainActivity = this;
        // Cleared so applyGrid builds a fresh view and canvas, not one left in static state from
        // an earlier instance.
        CollageState.collageView = null;
        CollageState.canvasLayout = null;

        // Drops any bitmaps held statically from an earlier instance.
        for (int i = 0; i < CollageState.bitmaps.length; i++) {
            CollageState.bitmaps[i] = null;
        }
        // Grid 0 is in the plain range, so the first view is an EditLayout.
        applyGrid(0);
    }

    /**
     * Picks the action bar menu and title from the open fragment's exact class. Style, text and
     * sticker each get their own menu. No fragment gives the main menu. Any other fragment, such
     * as the grid chooser, gets an empty menu with the default title.
     */
    @Override
    @SuppressLint("WrongConstant")
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        // While the help overlay is visible the menu stays cleared and the title is left
        // unchanged.
        if (findViewById(R.id.relativeLayoutHelp).getVisibility() != View.VISIBLE) {
            if (CollageState.currentFragment != null) {
                if (CollageState.currentFragment.getClass().equals(CollageStyleFragment.class)) {
                    getMenuInflater().inflate(R.menu.style, menu);
                    getSupportActionBar().setTitle("Design Frame Style");
                    return true;
                } else if (CollageState.currentFragment.getClass().equals(TextEditFragment.class)) {
                    getMenuInflater().inflate(R.menu.text, menu);
                    getSupportActionBar().setTitle("Add New Text");
                    return true;
                } else if (CollageState.currentFragment.getClass().equals(StickerFragment.class)) {
                    getMenuInflater().inflate(R.menu.sticker, menu);
                    getSupportActionBar().setTitle("Add Sticker");
                    return true;
                }
            } else {
                getMenuInflater().inflate(R.menu.main, menu);
            }
            // Reached for the main menu and for fragments with no menu of their own.
            getSupportActionBar().setTitle("Photo Collage Editor");
        }
        return true;
    }

    /**
     * Detaches the canvas layout and nulls the static references to views, fragments and this
     * activity, so the static state does not keep the destroyed screen's objects alive.
     */
    @Override
    protected void onDestroy() {
        if (!(CollageState.collageView == null || CollageState.canvasLayout == null)) {
            CollageState.collageView.removeView(CollageState.canvasLayout);
        }
        CollageState.selectedTextView = null;
        CollageState.currentFragment = null;
        CollageState.mainActivity = null;
        CollageState.screenHeight = 0;
        CollageState.screenWidth = 0;
        CollageState.collageView = null;
        CollageState.canvasLayout = null;
        super.onDestroy();
    }

    /**
     * Routes action bar items to the matching button handlers, passing null as the View. Every
     * item reports handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            // This item opens a feedback dialog whose Mail button starts a mailto chooser, with
            // any failure to start it ignored.
            case R.id.action_grid_clear:
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle("Feedback");
                alert.setMessage("If you find any problem in our app, please mail us, we will surely resolve your problem!");
                alert.setPositiveButton("Mail", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_SENDTO); // it's not ACTION_SEND
                            intent.setData(Uri.parse("mailto: support@app.example"));
                            startActivity(Intent.createChooser(intent, "Send feedback"));
                        } catch (Exception e) {

                        }
                    }
                });
                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = alert.create();
                alertDialog.show();
                break;
            case R.id.action_grid_rotate:
                onButtonRotate(null);
                break;
            case R.id.action_save:
                onButtonSave(null);
                break;
            case R.id.action_sticker_ok:
                onButtonStickerOK(null);
                break;
            case R.id.action_style_ok:
                onButtonStyleOK(null);
                break;
            case R.id.action_text_ok:
                // Confirms the open text fragment; with none open, a toast asks the user to retry.
                TextEditFragment textFragment = (TextEditFragment) CollageState.currentFragment;
                if (textFragment != null) {
                    textFragment.confirm(null);
                } else {
                    Toast.makeText(instance, "Please try again by closing text", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        return true;
    }

    public void onPopupCancel(View v) {
        menuPad.setVisibility(View.GONE);
    }

    /**
     * Reads the cell index that showPopupAt stored in the menu pad's tag and opens the picker for
     * it. Indexes outside the bitmaps array are ignored.
     */
    public void onPopupChange(View v) {
        menuPad.setVisibility(View.GONE);
        int index = ((Integer) menuPad.getTag()).intValue();
        // The bounds check uses CollageState.bitmaps.length, the same limit that onPopupDelete
        // uses.
        if (index >= 0 && index < CollageState.bitmaps.length) {
            pickImage(index);
        }
    }

    /**
     * Clears the photo and its stored Uri for the cell tagged on the menu pad, within the same
     * bounds check.
     */
    public void onPopupDelete(View v) {
        menuPad.setVisibility(View.GONE);
        int index = ((Integer) menuPad.getTag()).intValue();
        if (index >= 0 && index < CollageState.bitmaps.length) {
            CollageState.collageView.setPhoto(null, index);
            CollageState.imageUris[index] = null;
        }
    }

    /**
     * Looks up the container, bottom bar and menu pad on every start, since the onButton handlers,
     * onPopup handlers and closeFragment need them. The menu pad starts hidden.
     */
    @Override
    protected void onStart() {
        super.onStart();
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_continer);
        bottomBar = (LinearLayout) findViewById(R.id.linearLayoutMainBottom);
        menuPad = (LinearLayout) findViewById(R.id.linearLayoutMenuPad);
        menuPad.setVisibility(View.GONE);
        AppRater.showIfNeeded(this.getApplicationContext());
    }

    /**
     * Marks the app as not running only when no foreground process of this package remains.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!isAppInForeground()) {
            appRunning = false;
        }
    }

    /**
     * Shows the cell menu at the tapped point and stores the cell index in the pad's tag for the
     * popup handlers.
     */
    @Override
    public void showPopupAt(int index, Point point) {
        menuPad.setVisibility(View.VISIBLE);
        menuPad.setTag(Integer.valueOf(index));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Each margin is the collage offset plus the touch point, clamped so the popup fits on
        // screen. For example, a 1080 px screen, a 300 px popup and a collage left of 0 with x 900
        // give min(900, 780) = 780.
        lp.setMargins(Math.min(CollageState.collageView.getLeft() + point.x, CollageState.screenWidth - popupWidth), Math.min(CollageState.collageView.getTop() + point.y, CollageState.screenHeight - popupHeight), 0, 0);
        menuPad.setLayoutParams(lp);
    }
}
