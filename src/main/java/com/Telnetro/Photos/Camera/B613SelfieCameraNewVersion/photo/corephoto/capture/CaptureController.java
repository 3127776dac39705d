/*
 * Drives the camera screen: it picks where the next picture is written, keeps the chosen effect
 * and frame, routes button clicks to menus or actions, and saves rendered bitmaps. The constructor
 * picks outputFile: a MediaStore entry in DCIM on Android Q and later, the picture directory
 * otherwise, or a file: URI from an ACTION_IMAGE_CAPTURE intent. Menu picks reach selectItem
 * (effect 1, frame 2) or applyParameter (flash 21, timer 22, aspect 23, sub menu 24); each case
 * except the sub menu then updates the preview, the camera or the icons. A bitmap from
 * onBitmapReady is rotated and written by saveBitmap, which then returns a result, opens the
 * gallery or prepares a fresh outputFile.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.log.Logger;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.CameraPreviewActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.CoreSettingsActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.GalleryActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.CameraGLSurfaceView;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter.BlendOption;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.listener.RenderListener;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.LayoutSprite;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.util.BitmapLoader;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.CameraFeatures;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.ItemFactory;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.Preferences;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CaptureController extends CameraControlsPanel implements RenderListener {

    /**
     * Built by ItemFactory.createOperations(false); list positions are the values stored under
     * PREF_EFFECT_ID.
     */
    protected List effects;
    /**
     * Built by ItemFactory.createNumberItems(20); list positions are the values stored under
     * PREF_FRAME_ID.
     */
    protected List frames;
    protected BlendOption selectedEffect;
    protected BlendOption selectedFrame;


    /**
     * Target of the next save; it is replaced after each save that leaves the camera activity
     * open.
     */
    protected File outputFile;
    /**
     * When true, saveBitmap hands the file back as RESULT_OK and finishes the activity instead of
     * going on.
     */
    protected boolean finishAfterSave;

    public CaptureController(CameraPreviewActivity activity) {
        super(activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Reserve a MediaStore entry in DCIM for the next picture
            String timestamp = new SimpleDateFormat("yyyyMMdd_HH_mm_ss").format(new Date());
            // The pattern gives names of the form image_<yyyyMMdd>_<HH>_<mm>_<ss>.jpg, so two
            // captures within one second get the same display name.
            String imageFileName="image_"+timestamp+".jpg";
            File file = new File(imageFileName);
            ContentResolver resolver = cameraActivity.getContentResolver();
            ContentValues contentValues = new ContentValues();
            // String.valueOf on this relative File yields just imageFileName.
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, String.valueOf(file));
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM+ File.separator);
            // The row is inserted before any bytes exist; its URI is turned into a file path so
            // that BitmapLoader can later write to it as a plain File.
            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,contentValues);
            String filePath = BitmapLoader.getPathFromUri(cameraActivity, imageUri);
            outputFile = new File(filePath);
        } else {
            // Below Android Q no MediaStore row is reserved; the file is named by BitmapLoader in
            // its picture directory.
            outputFile = new File(BitmapLoader.getInstance().getPictureDirectory(), BitmapLoader.createFileName() + ".jpg");

        }
        effects = ItemFactory.createOperations(false);
        frames = ItemFactory.createNumberItems(20);
        // Both selections start at the first item of their list.
        selectedEffect = (BlendOption) effects.get(0);
        selectedFrame = (BlendOption) frames.get(0);
        // Both checks are needed because an activity can have an intent with no extras bundle.
        if(activity.getIntent()!=null&&activity.getIntent().getExtras()!=null){
            finishAfterSave = activity.getIntent().getExtras().getBoolean("INTENT_DONE_TO_FINISH");
        }


        Intent intent = activity.getIntent();

        // A capture request from another app always sets finishAfterSave to true, whatever the
        // extra said.
        if(intent != null && intent.getAction()!=null && intent.getAction().equals(MediaStore.ACTION_IMAGE_CAPTURE)){
            Parcelable parcelableExtra = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            finishAfterSave = true;
            if(parcelableExtra != null && parcelableExtra instanceof Uri){
                String outputPath = ((Uri) parcelableExtra).getPath();
                // A caller-supplied output path is used only when it comes from a file: URI (the
                // path of a content: URI names no file) and resolves outside the app data
                // directory. Otherwise the default outputFile from above is kept.
                if (outputPath != null && "file".equals(((Uri) parcelableExtra).getScheme())
                        && !isInAppDataDir(new File(outputPath))) {
                    Logger.log("CameraBaseHelper","CameraBaseHelper outputPath=" + outputPath);
                    outputFile = new File(outputPath);
                }
            } else {
                // With no Uri extra, the camera_r1_btn view is hidden.
                activity.findViewById(R.id.camera_r1_btn).setVisibility(View.INVISIBLE);
            }
        }


    }

    /**
     * Canonical paths resolve ".." and symlinks, so <dataDir>/../<pkg>/x is still caught. Adding
     * the separator keeps a sibling such as <dataDir>other from matching. When a path cannot be
     * resolved, true is returned, so the caller keeps its default file.
     */
    private boolean isInAppDataDir(File file) {
        try {
            String dataDir = new File(cameraActivity.getApplicationInfo().dataDir).getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    @Override
    protected void createPreview() {
        cameraPreview = new CameraGLSurfaceView(cameraActivity, this);
    }

    @Override
    public void onStart() {
        // Pushes the current effect and frame to the preview each time the screen starts.
        updateOperation();
    }

    /**
     * Get a random item from a randomly chosen list
     */
    public BlendOption pickRandomEffect(List[] filters) {
        // Returns null for a null array. Otherwise it picks a list, then an item in it;
        // Math.random() is below 1, so each index stays below the size. An empty list throws on
        // get(0).
        BlendOption effect = null;
        if (filters != null) {
            if (filters.length == 1) {
                List category = filters[0];
                effect = (BlendOption) category.get((int) (Math.random() * category.size()));
            } else {
                List category = filters[(int) (Math.random() * filters.length)];
                effect = (BlendOption) category.get((int) (Math.random() * category.size()));
            }
        }
        return effect;
    }

    @Override
    public void onStop() {

    }

    protected void openSettings() {
        Intent intent = new Intent(cameraActivity, CoreSettingsActivity.class);
        // The value 1 goes out under INTENT_CAMERA_SETTINGS.
        intent.putExtra("INTENT_CAMERA_SETTINGS", 1);
        cameraActivity.startActivity(intent);
    }

    @Override
    public void onItemAdded(LayoutSprite sprite) {
    }

    protected void openGallery(File file) {
        Intent intent = new Intent(cameraActivity, GalleryActivity.class);
        // The File object itself is passed as the extra, not its path.
        intent.putExtra("INTENT_FILE", file);
        cameraActivity.startActivity(intent);
    }

    @Override
    public void onSizeChanged(int width, int height) {

    }

    /**
     * Stop preview
     */
    public void pausePreview() {
        // The camera is detached from the preview before it pauses; resumePreview reattaches one
        // before resuming, in the same order.
        cameraPreview.setCamera(null);
        cameraPreview.onPause();
    }

    /**
     * Start preview
     */
    public void resumePreview(Camera camera) {
        cameraPreview.setCamera(camera);
        cameraPreview.onResume();
    }

    @Override
    public void onItemRemoved(LayoutSprite sprite) {
    }

    @Override
    public void onItemUpdated(LayoutSprite sprite) {
    }

    /**
     * Handles a click on one of the camera buttons
     */
    public void onButtonClick(int id) {
        if (id == R.id.camera_switch_btn) {
            restartCamera();
        }
        else if (id == R.id.camera_capture_ib) {
            onSelfTimerClicked();
        }
        else if (id == R.id.camera_effect_btn) {
            // Each menu opens only in animateMenu's end callback, after the current menu has
            // animated out.
            animateMenu(new AnimatorListenerAdapter(){

                @Override
                public void onAnimationEnd(Animator animation) {
                    currentItems = effects;
                    selectedIndex = currentItems.indexOf(selectedEffect);
                    // blendMode is set by subclasses such as the blend controller, which use the
                    // animated menu.
                    if (blendMode) {
                        openMenuAnimated(1);
                    } else {
                        openMenu(1);
                    }
                }});
        }
        else if (id == R.id.camera_frame_btn) {
            animateMenu(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    currentItems = frames;
                    selectedIndex = currentItems.indexOf(selectedFrame);
                    openMenu(2);
                }});
        }
        else if (id == R.id.camera_resolution_btn) {
                animateMenu(new AnimatorListenerAdapter(){

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        showResolutionMenu();
                    }});
        }
        else if (id == R.id.camera_random_btn) {
            // Runs at once, with no menu animation; randomizeEffects closes any open menu itself.
            randomizeEffects();
        }
        else if (id == R.id.self_timer_btn) {
                animateMenu(new AnimatorListenerAdapter(){

                @Override
                public void onAnimationEnd(Animator animation) {
                    showTimerMenu();
                }});
        }
        else if (id == R.id.camera_settings_btn) {
            openSettings();
        }
        else if (id == R.id.flash_mode_btn) {
            animateMenu(new AnimatorListenerAdapter(){

            @Override
            public void onAnimationEnd(Animator animation) {
                showFlashMenu();
            }});
        }
    }

    @Override
    public void onBitmapReady(final Bitmap bitmap) {
        // Saving runs on the calling thread; the UI work inside saveBitmap is posted with
        // runOnUiThread.
        saveBitmap(bitmap);
    }

    protected void saveBitmap(Bitmap bitmap) {
        // With no bitmap, only the progress indicator is cleared; nothing is written and
        // outputFile stays as it is.
        if (bitmap == null) {
            cameraActivity.runOnUiThread(new Runnable(){

            @Override
            public void run() {
                hideProgress();
            }
        });
            return;
        }
        try {
            // The bitmap is rotated by the activity's orientation before it is written.
            Bitmap saveBitmap = BitmapLoader.rotateBitmap(bitmap, cameraActivity.getOrientation());
            BitmapLoader.getInstance().save(saveBitmap, outputFile);
            if(outputFile != null){
                cameraActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(cameraActivity, "Image is saved at location " + outputFile.getAbsolutePath(), Toast.LENGTH_LONG).show();
                    }
                });
            }
            cameraActivity.runOnUiThread(new Runnable(){

            @Override
            public void run() {
                hideProgress();
            }
        });
            // For a capture request, the caller gets the saved File under INTENT_FILE and the
            // camera activity closes.
            if(finishAfterSave){
                Intent data = new Intent();

                data.putExtra("INTENT_FILE", outputFile);

                cameraActivity.setResult(Activity.RESULT_OK, data);
                cameraActivity.finish();
                return;
            }
            // With PREF_SHOW_AFTER_CAPTURE unset or true, the camera closes and the gallery opens
            // the new file. Otherwise a new outputFile is made so that the next capture does not
            // overwrite this one.
            if (Preferences.getInstance().getBoolean("PREF_SHOW_AFTER_CAPTURE", true)) {
                cameraActivity.finish();
                openGallery(outputFile);
            } else {
                // Prepare a new output file for the next capture
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    String timestamp = new SimpleDateFormat("yyyyMMdd_HH_mm_ss").format(new Date());
                    String imageFileName="image_"+timestamp+".jpg";
                    File file = new File(imageFileName);
                    ContentResolver resolver = cameraActivity.getContentResolver();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, String.valueOf(file));
                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM+ File.separator);
                    Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,contentValues);
                    String filePath = BitmapLoader.getPathFromUri(cameraActivity, imageUri);
                    outputFile = new File(filePath);
                } else {
                    outputFile = new File(BitmapLoader.getInstance().getPictureDirectory(), BitmapLoader.createFileName() + ".jpg");

                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write hands finishAfterSave to onSaveFailed; outputFile is not renewed.
            onSaveFailed(finishAfterSave);
        }
    }

    @Override
    public void onFinished() {
        // Fits the preview to aspect ratio 1 on the UI thread once rendering reports that it has
        // finished.
        cameraActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ItemFactory.fitToAspect(cameraActivity, cameraPreview, 1);
            }
        });
    }

    public void randomizeEffects() {
        closeMenu();
        if (effects != null) {
            // Index is drawn from 0 to 17; when it is not below the list size, the current effect
            // and its stored index stay unchanged.
            int index = (int) (Math.random()*18);
            if (index < effects.size())  {
                selectedEffect = (BlendOption) effects.get(index);
                Preferences.getInstance().putInt("PREF_EFFECT_ID", effects.indexOf(selectedEffect));
            }
        }

        if (frames != null) {
            // One list is passed, so the frame is drawn uniformly from frames.
            selectedFrame = pickRandomEffect(new List[]{frames} );
            Preferences.getInstance().putInt("PREF_FRAME_ID", frames.indexOf(selectedFrame));
        }
        // Applied even when the effect did not change, so a new frame still shows.
        updateOperation();
    }


    protected void restartCamera() {
        // The preview lets go of the old camera before a new one is opened.
        cameraPreview.setCamera(null);
        cameraPreview.onPause();
        int cameraId, oldId;
        CameraFeatures.init(cameraActivity.getCamera());
        oldId = Preferences.getInstance().getCameraId();
        // Any stored id other than 0 switches to 0, so the ids toggle between 0 and 1.
        if (oldId == 0) cameraId = 1;
        else cameraId = 0;
        // The id is stored only after openCamera returns. If it throws, the preference is left
        // unchanged and the preview stays paused with no camera.
        try {
            Camera camera = CameraFeatures.openCamera(cameraId);
            Preferences.getInstance().setCameraId(cameraId);
            cameraActivity.setCamera(camera);
            cameraPreview.setCamera(camera);
            cameraPreview.onResume();
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Zoom is reset, icons are refreshed and the menu is closed, whether or not the switch
        // worked.
        cameraActivity.getZoomBar().setProgress(0);
        cameraActivity.updateFlashAndTimerIcons();
        closeMenu();
    }

    public void updateOperation() {
        // Effect first, then frame; the blend controller overrides this to add the blend.
        cameraPreview.setOperation(new BlendOption[]{selectedEffect, selectedFrame});
    }

    @Override
    protected void applyParameter(int selectedIndex) {
        // Any exception, for example a bad parse or a missing camera, ends the method without
        // applying anything.
        try {
            String effect = itemList.getItem(selectedIndex);
            Camera camera = cameraActivity.getCamera();
            Camera.Parameters parameters = camera.getParameters();
            Logger.log("CameraBaseHelper", "type:" + menuType + " effect:" + effect);
            switch (menuType) {
                // aspect ratio
                case 23: {
                    // The chosen menu position also indexes resolutionValues, whose entries must
                    // parse as floats.
                    float ratio = Float.parseFloat(resolutionValues[selectedIndex]);
                    Preferences.getInstance().putInt("PREF_RESOLUTION_INDEX", selectedIndex);
                    ItemFactory.fitToAspect(cameraActivity, cameraPreview, ratio);
                } break;
                // sub menu
                case 24: {
                    // Only switches the sub menu. Returning skips setParameters.
                    selectSubMenu(selectedIndex);
                    return;
                }
                // flash mode
                case 21: {
                    Preferences.getInstance().setFlashMode(effect);
                    parameters.setFlashMode(effect);
                    cameraActivity.updateFlashAndTimerIcons();
                    closeMenu();
                } break;
                // self timer
                case 22: {
                    // timerValues is indexed the same way and must hold integers.
                    int timerCount = Integer.parseInt(timerValues[selectedIndex]);
                    Preferences.getInstance().setTimer(timerCount);
                    cameraActivity.updateFlashAndTimerIcons();
                    closeMenu();
                } break;
            }
            // Applied once for flash, timer and aspect ratio; only the flash case changes the
            // parameters.
            camera.setParameters(parameters);
        } catch (Exception e) {
        }
    }

    @Override
    protected void selectItem(int selectedIndex) {
        // A position outside currentItems throws here before any state changes.
        BlendOption item = (BlendOption) currentItems.get(selectedIndex);
        switch (menuType) {
            // effect menu
            case 1:
                selectedEffect = item;
                // The stored index is the item's position in currentItems, which is effects for
                // menu 1.
                Preferences.getInstance().putInt("PREF_EFFECT_ID", selectedIndex);
                break;
            // frame menu
            case 2:
                selectedFrame = item;
                Preferences.getInstance().putInt("PREF_FRAME_ID", selectedIndex);
                break;
        }
        // Stored after the switch so that refreshMenu(false) marks the new item.
        this.selectedIndex = selectedIndex;
        refreshMenu(false);
        // Rebuilds the preview chain so the new effect or frame shows at once.
        updateOperation();
    }
}
