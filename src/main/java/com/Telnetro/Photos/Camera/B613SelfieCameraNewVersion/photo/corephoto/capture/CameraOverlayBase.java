/*
 * Shared capture overlay that owns the live preview, the chosen effect and frame, and the file
 * each photo is written to, and turns rendered bitmaps into saved JPEGs. The constructor reads the
 * launching intent: an ACTION_IMAGE_CAPTURE request sets finishWhenDone and may point photoFile at
 * the caller's file: path. Control clicks and menu choices change currentEffect and currentFrame,
 * store their indices in Preferences, and call applyOperation, which hands the pair to the
 * preview. When the preview delivers a bitmap to onBitmapReady, saveBitmap writes it. It then
 * either returns a result and finishes the activity, or starts a new photoFile for the next shot.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.GalleryActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter.BlendOption;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.listener.RenderListener;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.LayoutSprite;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.ItemFactory;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.SelfieCameraActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.CameraGLSurfaceView;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.CameraFeatures;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.Preferences;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.util.BitmapLoader;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class CameraOverlayBase extends CameraControlsPanel implements RenderListener {

    /**
     * Target of the next capture. A successful save replaces it with a new name, while a failed
     * save leaves it as is.
     */
    protected File photoFile = new File(BitmapLoader.getStorage().getDirectory(),
            BitmapLoader.createFileName() + ".jpg");

    protected List effectList = ItemFactory.createOperations(false);

    /**
     * Defaults to the first entry, so effectList must not be empty or construction throws
     * IndexOutOfBoundsException; the same holds for frameList below.
     */
    protected BlendOption currentEffect = (BlendOption) effectList.get(0);

    protected List frameList = ItemFactory.createNumberItems(20);

    protected BlendOption currentFrame = (BlendOption) frameList.get(0);

    /**
     * When true, saveBitmap sets an activity result and finishes the activity after the save. It
     * is read from the INTENT_DONE_TO_FINISH extra and forced on for image-capture requests.
     */
    protected boolean finishWhenDone;

    public CameraOverlayBase(SelfieCameraActivity cameraActivity) {
        super(cameraActivity);

        if (cameraActivity.getIntent() != null &&
                cameraActivity.getIntent().getExtras() != null) {

            // Bundle.getBoolean returns false when the extra is absent, so a plain launch keeps
            // taking photos without finishing.
            this.finishWhenDone = cameraActivity.getIntent().getExtras().getBoolean("INTENT_DONE_TO_FINISH");
        }

        Intent intent = cameraActivity.getIntent();

        if (intent != null && intent.getAction() != null
                && intent.getAction().equals(MediaStore.ACTION_IMAGE_CAPTURE)) {

            Parcelable uriParcel = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // An image-capture request always finishes after the shot, whatever
            // INTENT_DONE_TO_FINISH said.
            this.finishWhenDone = true;

            if (uriParcel != null && uriParcel instanceof Uri) {
                String outputPath = ((Uri) uriParcel).getPath();
                // Only a file: URI names a file path. Any other (content:) URI, or an output path
                // inside this app's data directory, keeps the default photoFile, which is then
                // copied to the URI.
                if (outputPath != null && "file".equals(((Uri) uriParcel).getScheme())
                        && !isAppDataPath(cameraActivity, outputPath)) {
                    Logger.log("CameraBaseHelper", "CameraBaseHelper outputPath=" + outputPath);
                    photoFile = new File(outputPath);
                }
            } else {
                // The button is hidden when the request carries no Uri output, including when
                // EXTRA_OUTPUT holds some other Parcelable type.
                cameraActivity.findViewById(R.id.camera_r1_btn).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved before the prefix test.
     * The separator suffix stops a sibling such as /x/app2 from matching a base of /x/app. An
     * IOException counts as inside, so both callers then refuse the path.
     */
    private boolean isAppDataPath(Context context, String path) {
        try {
            String base = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Copies srcFile to destUri through the ContentResolver, which accepts both file: and content:
     * URIs. A file: URI with no path, or one inside the app data directory, is refused with
     * IOException; saveBitmap turns that into onSaveFailed. Both streams are closed in the finally
     * block even when the copy throws.
     */
    private void copyFileToUri(Context context, Uri destUri, File
            srcFile) throws IOException {
        if ("file".equals(destUri.getScheme())
                && (destUri.getPath() == null || isAppDataPath(context, destUri.getPath()))) {
            throw new IOException("Output location is not writable: " + destUri);
        }
        // A file: URI naming srcFile itself already holds the picture; opening it for writing
        // would empty it before it is read.
        if ("file".equals(destUri.getScheme())
                && new File(destUri.getPath()).getCanonicalFile().equals(srcFile.getCanonicalFile())) {
            return;
        }
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(srcFile);
            os = context.getContentResolver().openOutputStream(destUri);
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1024-byte chunks until read returns -1 at end of file.
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        } finally {
            if (is != null) is.close();
            if (os != null) os.close();
        }
    }

    @Override
    protected void createPreview() {
        // The base preview is a CameraGLSurfaceView bound to selfieActivity; subclasses replace it
        // in their own createPreview.
        cameraPreview = new CameraGLSurfaceView(selfieActivity, this);
    }

    @Override
    public void onStart() {
        // Pushes the current effect and frame to the preview each time the overlay starts.
        applyOperation();
    }

    @Override
    public void onStop() {
    }

    /**
     * These RenderListener callbacks need no work in this overlay.
     */
    @Override
    public void onItemAdded(LayoutSprite sprite) {
    }

    @Override
    public void onItemRemoved(LayoutSprite sprite) {
    }

    @Override
    public void onItemUpdated(LayoutSprite sprite) {
    }

    @Override
    public void onSizeChanged(int width, int height) {
    }

    @Override
    public void onFinished() {
        final float targetScale = 1f;
        // fitToAspect changes a view's layout, so it is posted to the UI thread rather than run on
        // the thread that reports the render as finished. It is passed 1f.
        selfieActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ItemFactory.fitToAspect(selfieActivity, cameraPreview, targetScale);
            }
        });
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        saveBitmap(bitmap);
    }

    /**
     * A null bitmap only hides the progress indicator. Otherwise the rotated image is written to
     * photoFile, and when finishWhenDone is set the result is returned. Any IOException from
     * writing or copying calls onSaveFailed(finishWhenDone) and returns before photoFile is
     * renewed.
     */
    protected void saveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            selfieActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                }
            });

            return;
        }

        try {
            // The bitmap is rotated to match selfieActivity.getOrientation() before writing, and
            // a scaled-down copy of it is what goes back inline below.
            Bitmap rotated = BitmapLoader.rotateBitmap(bitmap, selfieActivity.getOrientation());
            BitmapLoader.getStorage().writeBitmap(selfieActivity, rotated, photoFile);

            if (photoFile != null) {
                selfieActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(selfieActivity, "Image is saved at location " + photoFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            selfieActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                }
            });

            // The output URI is read again from the current intent extras rather than kept from
            // the constructor.
            if (finishWhenDone) {
                Bundle extras = selfieActivity.getIntent().getExtras();
                Uri output = extras != null ? (Uri) extras.getParcelable(MediaStore.EXTRA_OUTPUT) : null;
                if (output != null) {
                    // copyFileToUri throws for a refused location, which skips setResult here;
                    // the catch below cancels instead.
                    copyFileToUri(selfieActivity, output, photoFile);
                }

                // Without an output URI the bitmap goes back inline as "data", scaled to at most
                // 256 px a side so the result fits in an intent, and the file as "INTENT_FILE"
                // too. With one, the file itself goes back as "INTENT_FILE".
                if (output == null) {
                    // Scales the longest side down to 256 and never scales up. For example,
                    // 1920x1080 gives scale 0.1333 and 256x144, while 200x100 keeps scale 1.
                    // Math.max(1, …) keeps a very thin side from reaching zero: 4000x10 gives
                    // 0.64, which is raised to 1.
                    float scale = Math.min(1f, 256f / Math.max(rotated.getWidth(), rotated.getHeight()));
                    Bitmap small = Bitmap.createScaledBitmap(rotated, Math.max(1, (int) (rotated.getWidth() * scale)),
                            Math.max(1, (int) (rotated.getHeight() * scale)), true);
                    selfieActivity.setResult(Activity.RESULT_OK, new Intent("inline-data").putExtra("data", small).putExtra("INTENT_FILE", photoFile));
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("INTENT_FILE", photoFile);
                    selfieActivity.setResult(Activity.RESULT_OK, intent);
                }

                // finish runs after setResult so the caller receives the result that was just set.
                selfieActivity.finish();
            }
        } catch (IOException e) {
            e.printStackTrace();
            onSaveFailed(finishWhenDone);
            return;
        }
        // Reached only after a successful save, so the next capture after a failure reuses the
        // same file.
        photoFile = new File(BitmapLoader.getStorage().getDirectory(),
                BitmapLoader.createFileName() + ".jpg");
    }

    protected void openSettings() {
        openGallery();
    }

    protected void openGallery() {
        Intent openGalleryIntent = new Intent(selfieActivity, GalleryActivity.class);
        selfieActivity.startActivity(openGalleryIntent);
    }

    /**
     * Detaches the camera before pausing the GL view. resumeCamera reverses this, attaching the
     * camera before onResume.
     */
    public void pauseCamera() {
        cameraPreview.setCamera(null);
        cameraPreview.onPause();
    }


    public void resumeCamera(Camera camera) {
        cameraPreview.setCamera(camera);
        cameraPreview.onResume();
    }

    /**
     * Menus open in onAnimationEnd callbacks so the controls finish animating out first. For the
     * effect and frame menus, currentItems and selectedIndex are set just before opening, so the
     * menu starts at the current choice; indexOf gives -1 if that choice is not in the list.
     * Unknown button ids are ignored.
     */
    public void onControlClick(int buttonId) {
        if (buttonId == R.id.camera_switch_btn) {
            switchCamera();

        } else if (buttonId == R.id.camera_capture_ib) {
            onSelfTimerClicked();

        } else if (buttonId == R.id.camera_effect_btn) {
            animateOut(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    currentItems = effectList;
                    selectedIndex = currentItems.indexOf(currentEffect);
                    openEffectMenu(1);
                }
            });

        } else if (buttonId == R.id.camera_settings_btn) {
            openSettings();

        } else if (buttonId == R.id.camera_frame_btn) {
            animateOut(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    currentItems = frameList;
                    selectedIndex = currentItems.indexOf(currentFrame);
                    openMenu(2);
                }
            });

        } else if (buttonId == R.id.camera_random_btn) {
            randomizeEffects();

        } else if (buttonId == R.id.flash_mode_btn) {
            animateOut(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    showFlashMenu();
                }
            });

        } else if (buttonId == R.id.self_timer_btn) {
            animateOut(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    showTimerMenu();
                }
            });

        } else if (buttonId == R.id.camera_resolution_btn) {
            animateOut(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    showResolutionMenu();
                }
            });
        }
    }

    /**
     * Picks one list uniformly from the array, then one entry uniformly within it. Because
     * Math.random() is below 1, each index stays at most size-1; for example, three lists and 0.7
     * give list 2. A null array returns null, and an empty chosen list throws
     * IndexOutOfBoundsException.
     */
    public BlendOption pickRandomItem(List items[]) {
        BlendOption operation = null;
        if (items != null) {
            if (items.length == 1) {
                operation = (BlendOption) items[0].get((int) (Math.random() * items[0].size()));
            } else {
                List list = items[(int) (Math.random() * items.length)];
                operation = (BlendOption) list.get((int) (Math.random() * list.size()));
            }
        }
        return operation;
    }

    public void randomizeEffects() {
        closeMenu();

        if (effectList != null) {
            // The index is drawn from 0 to 17 (0.95 gives 17). If it falls at or past
            // effectList.size(), currentEffect is left unchanged. The frame, by contrast, is
            // replaced on every call.
            int index = (int) (Math.random() * 18);
            if (index < effectList.size()) {
                currentEffect = (BlendOption) effectList.get(index);
                Preferences.getInstance().putInt("PREF_EFFECT_ID", effectList.indexOf(currentEffect));
            }
        }
        if (frameList != null) {
            List items[] = {frameList};
            currentFrame = pickRandomItem(items);
            Preferences.getInstance().putInt("PREF_FRAME_ID", frameList.indexOf(currentFrame));
        }

        applyOperation();
    }

    /**
     * Detaches and pauses the preview, then toggles the facing. A stored back id gives front, and
     * any other id gives back. The new id is stored and the camera attached only after openCamera
     * succeeds. If opening throws, the preview stays paused with no camera and the stored id is
     * unchanged. The zoom reset, icon refresh and menu close run either way. initFeatures is
     * called with the camera still current in the activity.
     */
    protected void switchCamera() {
        cameraPreview.setCamera(null);
        cameraPreview.onPause();

        CameraFeatures.initFeatures(selfieActivity.getCamera());

        int cameraId = Preferences.getInstance().getCameraId() == Camera.CameraInfo.CAMERA_FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        try {
            Camera camera = CameraFeatures.openCamera(cameraId);
            Preferences.getInstance().setCameraId(cameraId);
            selfieActivity.setCamera(camera);
            cameraPreview.setCamera(camera);
            cameraPreview.onResume();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        selfieActivity.getZoomBar().setProgress(0);
        selfieActivity.updateFlashAndTimerIcons();
        closeMenu();
    }

    public void applyOperation() {
        // The effect comes first and the frame second; subclasses that add layers rebuild this
        // array in their own order.
        cameraPreview.setOperation(new BlendOption[]{currentEffect, currentFrame});
    }

    /**
     * Acts on the item at position according to menuType: 21 sets the flash mode, 22 the timer
     * from timerValues, and 23 the aspect ratio from resolutionValues. Type 24 is passed to
     * onMenuSelected and returns before setParameters. Parameters are written back at the end so
     * the flash change reaches the camera. Any exception, such as a null camera or a parse
     * failure, is swallowed, so a flash mode can already be stored in Preferences when
     * setParameters fails.
     */
    @Override
    protected void applySetting(int position) {
        try {
            String effect = itemList.getItem(position);

            Camera camera = selfieActivity.getCamera();
            Camera.Parameters parameters = camera.getParameters();
            Logger.log("CameraBaseHelper", "type:" + menuType + " effect:" + effect);
            if (menuType == 21) {
                Preferences.getInstance().setFlashMode(effect);
                parameters.setFlashMode(effect);
                selfieActivity.updateFlashAndTimerIcons();
                closeMenu();

            } else if (menuType == 22) {
                // A value that is not an integer throws NumberFormatException here, and the catch
                // below ignores it, so the timer stays unchanged.
                int timerCount = Integer.parseInt(timerValues[position]);
                Preferences.getInstance().setTimer(timerCount);
                selfieActivity.updateFlashAndTimerIcons();
                closeMenu();

            } else if (menuType == 23) {
                float targetAspectRatio = Float.parseFloat(resolutionValues[position]);
                Preferences.getInstance().putInt("PREF_RESOLUTION_INDEX", position);
                ItemFactory.fitToAspect(selfieActivity, cameraPreview, targetAspectRatio);

            } else if (menuType == 24) {
                onMenuSelected(position);
                return;
            }
            camera.setParameters(parameters);
        } catch (Exception ignored) {
        }
    }

    /**
     * Menu type 1 sets the effect and type 2 sets the frame. The position stored as the id equals
     * the index in effectList or frameList only because onControlClick set currentItems to that
     * list before opening. Any other type still hides the menu and reapplies the operation.
     */
    @Override
    protected void selectItem(int position) {
        BlendOption filter = (BlendOption) currentItems.get(position);
        if (menuType == 1) {
            currentEffect = filter;
            Preferences.getInstance().putInt("PREF_EFFECT_ID", position);

        } else if (menuType == 2) {
            currentFrame = filter;
            Preferences.getInstance().putInt("PREF_FRAME_ID", position);
        }

        selectedIndex = position;
        setMenuVisible(false);
        applyOperation();
    }
}
