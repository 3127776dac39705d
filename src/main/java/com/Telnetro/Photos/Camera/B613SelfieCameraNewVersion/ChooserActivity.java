/*
 * Shows the app's main feature menu and sends each choice to the matching camera, picker or editor
 * screen. Tapping a feature button calls a choose method, which clears the shared static selection
 * flags, sets one of them and reveals the camera and gallery buttons. Those buttons then branch on
 * the flag, record pendingRequestMode and start a camera, gallery or editor. PhotoPicker results
 * come back through onActivityResult to pickerCallback, which routes by pendingRequestMode, and
 * crop results open the blender or overlay editor according to the flag that is set. Most feature
 * taps first show a loaded interstitial ad, a native ad fills a placeholder, and on first creation
 * the launch intent can open an editor directly.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.blendereffect.BlenderMainActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.blendereffect.OverlayMainActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.effect.pip.PIPActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.effect.views.CenterDrawableButton;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.effect.views.RevealLayout;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.SelfieCameraActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.BaseChooserActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.mirrorphoto.MirrorCameraActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.mirrorphoto.MirrorEditorActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.CameraBlenderActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.CameraShapeActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.Photo2ContainerActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.PhotoCollageBaseActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.util.UriPathResolver;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photopicker.library.core.PhotoPicker;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photopicker.library.core.PhotoPickerCallback;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.log.Logger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import ui.animation.reveal.RevealAnimator;

/**
 * Relies on BaseChooserActivity for openEditor, pickImageFromGallery, startBlenderEditor,
 * onImageFileSelected and the editorType field, none of which are declared here. The
 * OnClickListener this class implements is registered only on the camera and gallery buttons.
 * Every other button gets its own anonymous listener in onCreate.
 */
public class ChooserActivity extends BaseChooserActivity implements OnClickListener {

    /**
     * Request-mode codes. Within this file they are only stored in pendingRequestMode and compared
     * with it in pickerCallback, so what matters here is that each value differs from the others.
     */
    private static int pipCameraMode = 0;
    private static int pipGalleryMode = 1;

    private static int mirrorGalleryMode = 6;

    private static int blenderGalleryMode = 8;

    private static int shapeGalleryMode = 10;
    private static int blenderCameraMode = 11;
    private static int blenderBgGalleryMode = 12;

    /**
     * Set just before a camera or gallery request leaves this screen, and read when the result
     * arrives in pickerCallback. Because it is static, it outlives a recreated instance of this
     * activity while the process lives, so the callback can still route the result. It starts at
     * 0, which equals pipCameraMode.
     */
    public static int pendingRequestMode;

    /**
     * Feature selection flags. Every path that sets one of them to true first calls
     * resetSelections, so at most one is true at a time. openCamera and openGallery test them in a
     * fixed order and do nothing when none is set. Because they are static, a choice survives this
     * activity being recreated in the same process.
     */
    private static boolean pipSelected = false;
    private static boolean mirrorSelected = false;
    private static boolean shapeSelected = false;
    private static boolean blenderSelected = false;
    private static boolean blenderBgSelected = false;
    private static boolean overlaySelected = false;
    private static boolean featureChosen = false;

    /**
     * Null until a load callback delivers an ad. Each tap handler shows it when present and starts
     * loading a replacement, and a failed load sets it back to null.
     */
    InterstitialAd interstitialAd;
    /**
     * The native ad currently shown in the placeholder. It is kept so it can be destroyed when a
     * newer ad replaces it or when the activity is destroyed.
     */
    NativeAd nativeAd;

    private CenterDrawableButton cameraButton;
    private CenterDrawableButton galleryButton;
    RevealLayout revealLayout;
    boolean cameraOpen, galleryOpen;
    boolean animating = false;
    LinearLayout selfieButton, pipButton, collageButton, mirrorButton, blenderButton, shapeButton, blenderBgButton, overlayButton,
            moreAppButton, rateAppButton, policyButton, photoButton;
    /**
     * Built once and reused for every interstitial load in this activity; the native ad loader
     * builds its own request.
     */
    AdRequest adRequest = new AdRequest.Builder().build();


    private Dialog policyDialog;
    private Button policyCloseButton;
    private WebView policyWebView;


    // get the image captured
    PhotoPickerCallback pickerCallback = new PhotoPickerCallback() {
        // called to return the list of image files given (can be multiple images) along with the
        // photo source and the request mode which was used to retrieve/capture the images
        @Override
        public void onPhotosPicked(List<File> imageFiles, PhotoPicker.PhotoSource source, int requestCode) {
            // Only the first file is used even when several are returned. A null or empty list
            // leaves the screen unchanged.
            if (imageFiles != null && imageFiles.size() > 0) {
                File imageFile = imageFiles.get(0);
                // pendingRequestMode, set by openCamera or openGallery before the picker opened,
                // decides where the file goes. Both PIP modes open the same PIP editor, so camera
                // and gallery results are treated alike.
                if (pendingRequestMode == pipCameraMode || pendingRequestMode == pipGalleryMode) {
                    openPipEditor(imageFile);
                } else if (pendingRequestMode == mirrorGalleryMode) {
                    // Only mirror gallery picks arrive here. openCamera starts
                    // MirrorCameraActivity directly with request code 101 instead of going through
                    // the picker.
                    openEditor(imageFile, MirrorEditorActivity.class);
                } else if (pendingRequestMode == blenderGalleryMode) {
                    Intent intent = new Intent(ChooserActivity.this, Photo2ContainerActivity.class);
                    startActivity(intent);
                } else if (pendingRequestMode == shapeGalleryMode) {
                    // For shape picks only the editor type is recorded here. openGallery already
                    // set the same value before calling pickImageFromGallery.
                    editorType = 102;
                } else if (pendingRequestMode == blenderCameraMode || pendingRequestMode == blenderBgGalleryMode) {
                    // crop the picked image before it is opened in the editor
                    CropImage.activity(Uri.parse("file://" + imageFile.getAbsolutePath())).setGuidelines(CropImageView.Guidelines.ON).start(ChooserActivity.this);
                }
            }
        }

        @Override
        public void onPickerError(Exception e, PhotoPicker.PhotoSource source, int requestCode) {

        }

        @Override
        public void onCanceled(PhotoPicker.PhotoSource source, int requestCode) {
            // delete the photo that was taken with the camera but not used
            if (source == PhotoPicker.PhotoSource.CAMERA) {
                // Only camera cancellations leave a captured file behind. The null check covers
                // the case where getCanceledCameraPhoto returns no file.
                File photoFile = PhotoPicker.getCanceledCameraPhoto(ChooserActivity.this);
                if (photoFile != null) photoFile.delete();
            }
        }
    };

    /**
     * Copies the content behind the intent's data Uri into a cache file and returns a Uri built
     * from that file's absolute path. The Uri has no scheme, so its getPath() gives the plain path
     * back. It returns null when the source cannot be opened (FileNotFoundException is caught,
     * including one from creating the output file), when openInputStream returns null, or when the
     * copy fails. An IOException from closing the input stream still reaches the caller.
     */
    private Uri copyToTempFile(Intent data) throws IOException {

        File tempFile = null;

        try {
            InputStream inputStream = this.getContentResolver().openInputStream(data.getData());
            if (inputStream != null) {
                try {
                    // The name is fixed, so each call overwrites the previous copy in the app
                    // cache directory.
                    tempFile = new File(this.getCacheDir(), "temp.jpg");

                    OutputStream output = new FileOutputStream(tempFile);
                    try {
                        try {
                            // Copies in 4 KB chunks until read returns -1, writing only the bytes
                            // actually read. For example, a 10,000-byte image is written as 4096,
                            // 4096 and then 1808 bytes.
                            byte[] buffer = new byte[4 * 1024]; // or other buffer size
                            int read;

                            while ((read = inputStream.read(buffer)) != -1) {
                                output.write(buffer, 0, read);
                            }

                            output.flush();
                        } finally {
                            // The output stream is closed even when a write fails. The failure is
                            // then caught below and logged, and tempFile is cleared so that null
                            // is returned instead of a partial file's path.
                            output.close();
                        }
                    } catch (Exception e) {
                        Logger.logException(e);
                        tempFile = null;
                    }
                } finally {
                    // Closes the input stream both when the copy succeeds and when it fails.
                    inputStream.close();
                }
            }
        } catch (FileNotFoundException e) {
            Logger.logException(e);
            tempFile = null;
        }

        if (tempFile != null) {
            return Uri.parse(tempFile.getAbsolutePath());
        }
        return null;
    }

    /**
     * Reads a stored boolean through Logger with a default of true, so it stays true until this
     * method first runs. That first run flips it to false and sets choose_new_overlay, which
     * chooseOverlay will later find set and clear. It also logs whether the app was updated since
     * install. The method returns true only on that first run.
     */
    private boolean checkFirstTime() {
        boolean firstStart = Logger.getBoolean(this, "isItFirstTime", true);

        if (firstStart) {
            Logger.putBoolean(this, "isItFirstTime", false);

            Logger.putBoolean(this, "choose_new_overlay", true);

            isAppUpdated();

            return true;
        } else {
            return false;
        }
    }

    /**
     * Acts on the selected feature when the camera button is tapped. PIP is tested first, then
     * mirror, shape, blender, and finally blender background or overlay. Mirror and blender use
     * startActivityForResult with 101, whose result the base class handles. Shape starts its
     * camera without waiting for a result. Blender background and overlay capture through
     * PhotoPicker, so pickerCallback can send the photo to the cropper. With no selection the
     * method only updates the open flags and shows the layout.
     */
    private void openCamera() {
        cameraOpen = true;
        galleryOpen = false;
        animating = false;
        revealLayout.showAll();
        if (!pipSelected) {

            if (mirrorSelected) {

                Logger.logEvent("ChooserActivity", "MIRROR_CAMERA_OPEN");

                Intent myIntent = new Intent(this, MirrorCameraActivity.class);
                startActivityForResult(myIntent, 101);
                return;
            } else if (shapeSelected) {

                Logger.logEvent("ChooserActivity", "SHAPE_CAMERA_OPEN");

                Intent myIntent = new Intent(this, CameraShapeActivity.class);
                startActivity(myIntent);
                return;
            } else if (blenderSelected) {

                Logger.logEvent("ChooserActivity", "BLENDER_CAMERA_OPEN");

                Intent myIntent = new Intent(this, CameraBlenderActivity.class);
                startActivityForResult(myIntent, 101);
                return;
            } else if (blenderBgSelected || overlaySelected) {

                Logger.logEvent("ChooserActivity", "BLENDER_CAMERA_OPEN");

                // Must be set before the camera opens. The result comes back later through
                // onActivityResult and pickerCallback, and this value is the only way the callback
                // knows where to route it.
                pendingRequestMode = blenderCameraMode;

                PhotoPicker.openCamera(ChooserActivity.this, 0);
            } else {
                return;
            }
        } else {                //PIP

            Logger.logEvent("ChooserActivity", "PIP_CAMERA_OPEN");

            pendingRequestMode = pipCameraMode;

            // PIP also captures through PhotoPicker, so the photo reaches openPipEditor through
            // pickerCallback.
            PhotoPicker.openCamera(ChooserActivity.this, 0);
        }
    }

    /**
     * Gallery counterpart of openCamera, testing the flags in the same order with PIP first. PIP,
     * mirror, blender background and overlay go through pickFromGallery with a matching
     * pendingRequestMode. Shape uses the base class's pickImageFromGallery with editorType 102.
     * Blender hands off to startBlenderEditor. With nothing selected the method returns after
     * showing the layout.
     */
    private void openGallery() {

        galleryOpen = true;
        cameraOpen = false;
        animating = false;
        revealLayout.showAll();
        if (pipSelected) {

            Logger.logEvent("ChooserActivity", "PIP_GALLERY_OPEN");

            pendingRequestMode = pipGalleryMode;
            pickFromGallery();
        } else {
            if (mirrorSelected) {

                Logger.logEvent("ChooserActivity", "MIRROR_GALLERY_OPEN");

                pendingRequestMode = mirrorGalleryMode;
                pickFromGallery();
            } else if (shapeSelected) {

                Logger.logEvent("ChooserActivity", "SHAPE_GALLERY_OPEN");

                pendingRequestMode = shapeGalleryMode;
                editorType = 102;
                pickImageFromGallery();
            } else if (blenderSelected) {

                Logger.logEvent("ChooserActivity", "BLENDER_GALLERY_OPEN");

                pendingRequestMode = blenderGalleryMode;
                startBlenderEditor();
            } else if (blenderBgSelected || overlaySelected) {

                Logger.logEvent("ChooserActivity", "BLENDER_GALLERY_OPEN");

                pendingRequestMode = blenderBgGalleryMode;
                pickFromGallery();
            } else {
                return;
            }

        }
    }

    /**
     * Selecting a feature launches nothing. The method clears the other selections, records this
     * one and animates the camera and gallery buttons into view; the next tap on one of those
     * buttons acts on the choice. chooseBlenderBg, chooseMirror, chooseOverlay, choosePip and
     * chooseShape repeat the same steps.
     */
    private void chooseBlender() {
        // Clears the stored choose_new_blender flag, writing only while it is set so later taps do
        // not write again. The other choose methods, openCollage and openSelfieCamera do the same
        // with their own keys.
        if (Logger.getBoolean(this, "choose_new_blender", false)) {
            Logger.putBoolean(this, "choose_new_blender", false);
        }
        resetSelections();
        blenderSelected = true;
        featureChosen = true;
        animateButtons();
    }

    /**
     * Used for blender background images, both after cropping in onActivityResult and for a
     * BLENDER_BG launch extra. The editor receives the file's absolute path under
     * Logger.KEY_BLENDER_PATH.
     */
    private void openBlenderEditor(File path) {
        Intent in = new Intent(this, BlenderMainActivity.class);
        in.putExtra(Logger.KEY_BLENDER_PATH, path.getAbsolutePath());
        startActivity(in);
    }

    /**
     * Blender background and overlay share the same camera, gallery and crop flow. Only the flag
     * set here decides which editor receives the cropped image.
     */
    private void chooseBlenderBg() {
        if (Logger.getBoolean(this, "choose_new_blender_bg", false)) {
            Logger.putBoolean(this, "choose_new_blender_bg", false);
        }
        resetSelections();
        blenderBgSelected = true;
        featureChosen = true;
        animateButtons();
    }

    /**
     * Unlike the other features, collage launches at once and leaves the selection flags
     * untouched. A feature chosen earlier therefore stays active for the camera and gallery
     * buttons, while featureChosen is cleared.
     */
    private void openCollage() {
        if (Logger.getBoolean(this, "choose_new_collage", false)) {
            Logger.putBoolean(this, "choose_new_collage", false);
        }
        startActivity(new Intent(this, MainActivity.class));
        featureChosen = false;
        Logger.logEvent("ChooserActivity", "PHOTO_COLLAGE_OPEN");
    }

    /**
     * Opens the gallery through PhotoPicker only when the device has an activity that handles an
     * image ACTION_PICK and PhotoPicker also reports that the gallery can be opened. Otherwise the
     * user sees a long toast, and pendingRequestMode stays set with no request in flight.
     */
    private void pickFromGallery() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (galleryIntent.resolveActivity(getPackageManager()) != null && PhotoPicker.canOpenGallery(this)) {
            PhotoPicker.openGallery(ChooserActivity.this, 0);
        } else {
            Toast.makeText(ChooserActivity.this, "Please doownload Gallery app from playstore", Toast.LENGTH_LONG).show();
        }
    }


    private void chooseMirror() {
        if (Logger.getBoolean(this, "choose_new_mirror", false)) {
            Logger.putBoolean(this, "choose_new_mirror", false);
        }
        resetSelections();
        mirrorSelected = true;
        featureChosen = true;
        animateButtons();
    }

    /**
     * After the crop, onActivityResult sends the image to OverlayMainActivity because
     * overlaySelected is the flag set here.
     */
    private void chooseOverlay() {
        if (Logger.getBoolean(this, "choose_new_overlay", false)) {
            Logger.putBoolean(this, "choose_new_overlay", false);
        }
        resetSelections();
        overlaySelected = true;
        featureChosen = true;
        animateButtons();
    }

    /**
     * Works like openBlenderEditor but passes the absolute path under Logger.KEY_OVERLAY_PATH. It
     * is called after a successful crop and for an OVERLAY launch extra.
     */
    private void openOverlayEditor(File path) {
        Intent in = new Intent(this, OverlayMainActivity.class);
        in.putExtra(Logger.KEY_OVERLAY_PATH, path.getAbsolutePath());
        startActivity(in);
    }

    /**
     * Resets before clearing the choose_new_pip flag rather than after. The two steps touch
     * different state, so their order has no effect.
     */
    private void choosePip() {
        resetSelections();
        if (Logger.getBoolean(this, "choose_new_pip", false)) {
            Logger.putBoolean(this, "choose_new_pip", false);
        }
        pipSelected = true;
        featureChosen = true;
        animateButtons();
    }

    /**
     * Called from pickerCallback for both PIP modes. openPipEditorPath below does the same for a
     * path string from a PIP launch extra.
     */
    private void openPipEditor(File path) {
        Intent in = new Intent(this, PIPActivity.class);
        in.putExtra(Logger.KEY_PIP_PATH, path.getAbsolutePath());
        startActivity(in);
    }

    private void openPipEditorPath(String path) {
        Intent in = new Intent(this, PIPActivity.class);
        in.putExtra(Logger.KEY_PIP_PATH, path);
        startActivity(in);
    }

    /**
     * Clears every selection before opening the selfie camera. If the user comes back and taps
     * camera or gallery without choosing again, openCamera and openGallery find no flag and do
     * nothing.
     */
    private void openSelfieCamera() {
        resetSelections();

        if (Logger.getBoolean(this, "choose_new_selfie", false)) {
            Logger.putBoolean(this, "choose_new_selfie", false);
        }
        Intent in = new Intent(this, SelfieCameraActivity.class);
        startActivity(in);

        Logger.logEvent("ChooserActivity", "SELFIE_CAMERA_OPEN");
    }


    private void chooseShape() {
        if (Logger.getBoolean(this, "choose_new_shape", false)) {
            Logger.putBoolean(this, "choose_new_shape", false);
        }
        resetSelections();
        shapeSelected = true;
        featureChosen = true;
        animateButtons();
    }


    //Functions of Native Ads

    private void populateNativeAd(NativeAd nativeAd,
                                  NativeAdView adView) {

        // The callbacks only log each video lifecycle event under the tag MyApp.
        VideoController vc = nativeAd.getMediaContent().getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoStart() {
                Log.d("MyApp", "Video Started");

            }

            @Override
            public void onVideoPlay() {
                Log.d("MyApp", "Video Played");

            }

            @Override
            public void onVideoPause() {
                Log.d("MyApp", "Video Paused");

            }

            @Override
            public void onVideoMute(boolean b) {
                Log.d("MyApp", "Video Muted");

            }

            @Override
            public void onVideoEnd() {
                Log.d("MyApp", "Video Ended");

            }

        });


        // Both views come from the inflated ads_native layout. Only one of them is used for a
        // given ad, and the other is hidden.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);


        // Video ads are bound to the MediaView, and the still image view is hidden. Otherwise the
        // image view is registered and shows the first entry of getImages, which the code relies
        // on being non-empty.
        if (nativeAd.getMediaContent().hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            // At least one image is guaranteed.

            List<NativeAd.Image> images = nativeAd.getImages();
            mainImageView.setImageDrawable(images.get(0).getDrawable());
        }


// Set other ad assets.

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        // Each asset view is registered with the NativeAdView before setNativeAd runs at the end,
        // so the SDK knows which view shows which asset.
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));


        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());

// These assets aren't guaranteed to be in every NativeAd, so it's important to
// check before trying to display them.
        if (nativeAd.getIcon() == null) {
            // A missing icon removes its view from the layout with GONE. A missing advertiser
            // below uses INVISIBLE instead, which keeps its space in the layout.
            adView.getIconView().setVisibility(View.GONE);

        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }


        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }


// This method tells the Google Mobile Ads SDK that you have finished populating your

// native ad view with this native ad. The SDK will populate the adView's MediaView

// with the media content from this native ad.
        adView.setNativeAd(nativeAd);

    }

    /**
     * Requests one native ad for the unit id in R.string.ads_native. Each ad that loads is bound
     * to a freshly inflated ads_native view, which then replaces whatever the fl_adplaceholder
     * frame held.
     */
    private void loadNativeAd() {
        AdLoader.Builder adLoader = new AdLoader.Builder(this, getResources().getString(R.string.ads_native))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    // OnLoadListener implementation.
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {

                        FrameLayout frameLayout =
                                (FrameLayout) findViewById(R.id.fl_adplaceholder);
                        // Inflated with no parent because it is added to the frame by hand after
                        // being populated.
                        NativeAdView adView = (NativeAdView) getLayoutInflater()
                                .inflate(R.layout.ads_native, null);

                        populateNativeAd(nativeAd, adView);
                        // The ad it replaces is released.
                        if (ChooserActivity.this.nativeAd != null) {
                            ChooserActivity.this.nativeAd.destroy();
                        }
                        ChooserActivity.this.nativeAd = nativeAd;
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }
                });
// Set the options for the ad loader.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .build();


        NativeAdOptions adOptions =
                new NativeAdOptions.Builder()
                        .setVideoOptions(videoOptions)
                        .build();
        adLoader.withNativeAdOptions(adOptions);


        // The listener overrides nothing, so a failed load leaves the placeholder with whatever it
        // already held.
        adLoader.withAdListener(new AdListener() {
        }).build().loadAd(new AdRequest.Builder().build());


    }


    /*************** end of Functions of Native Ads*********************/

    void resetSelections() {
        // Clears every feature flag except featureChosen, which callers set on their own.
        pipSelected = false;
        mirrorSelected = false;
        shapeSelected = false;
        blenderSelected = false;
        overlaySelected = false;
        blenderBgSelected = false;
    }


    /**
     * Hides the camera and gallery buttons at once, then reveals them after half a second. The
     * wait runs on a new background thread so the UI thread is not blocked. The animators start
     * through runOnUiThread because views may only be animated from the UI thread. If the sleep is
     * interrupted, the exception is printed and the reveal still runs straight away.
     */
    void animateButtons() {
        animating = true;
        revealLayout.showAll();
        cameraButton.setAlpha(0);
        galleryButton.setAlpha(0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new RevealAnimator(cameraButton).start();
                        new RevealAnimator(galleryButton).start();
                    }
                });
            }
        }).start();
    }


    /**
     * Compares the package's first install time with its last update time. Equal values, as right
     * after a fresh install, mean the app has not been updated and give false. The outcome is
     * logged under UPDATE and returned. If the package cannot be found, the app is treated as not
     * updated.
     */
    public boolean isAppUpdated() {


        boolean check;
        try {
            check = getPackageManager().getPackageInfo(getPackageName(), 0).firstInstallTime
                    != getPackageManager().getPackageInfo(getPackageName(), 0).lastUpdateTime;

            Logger.logEvent("UPDATE", String.valueOf(check));


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            check = false;
            Logger.logEvent("UPDATE", String.valueOf(check));


        }
        return check;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes results by request code. The three PhotoPicker codes go to
        // PhotoPicker.handleActivityResult, which calls back into pickerCallback. The crop code
        // comes from the crop that pickerCallback starts for blender background and overlay
        // images.
        super.onActivityResult(requestCode, resultCode, data);

        // request codes handled by the photo picker
        if (requestCode == PhotoPicker.REQ_TAKE_PICTURE
                || requestCode == PhotoPicker.REQ_PICK_PICTURE_FROM_GALLERY
                || requestCode == PhotoPicker.REQ_PICK_PICTURE_FROM_DOCUMENTS) {
            PhotoPicker.handleActivityResult(requestCode, resultCode, data, this, pickerCallback);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // result of the crop activity
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            // A successful crop opens the blender or overlay editor, depending on which flag is
            // still set; if neither is set, the cropped file is not opened. A canceled crop
            // matches neither result check and does nothing.
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                if (blenderBgSelected) {
                    openBlenderEditor(new File(resultUri.getPath()));
                } else if (overlaySelected) {
                    openOverlayEditor(new File(resultUri.getPath()));
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // The crop library's error is printed and is not shown to the user.
                Exception error = result.getError();
                error.printStackTrace();
            }
        }
        // Camera results (101) and collage picks (103) are handled once, by BaseChooserActivity.
    }


    @Override
    public void onBackPressed() {


        // Back never leaves directly: super.onBackPressed is not called, so the user must confirm
        // in this dialog. Exit uses finishAffinity, which finishes this activity and those beneath
        // it with the same affinity. Cancel only dismisses the dialog, and the neutral button
        // opens the store listing.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.app_name);
        builder.setIcon(R.mipmap.ic_launcher);
        // Being cancelable also lets back or a tap outside dismiss the dialog without exiting.
        builder.setCancelable(true);
        builder.setMessage("Do you want to exit the app?");


        builder.setPositiveButton("Exit app", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                finishAffinity();
            }
        });
        // Cancel needs no code because an AlertDialog closes itself when any of its buttons is
        // pressed.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


            }
        });


        builder.setNeutralButton("rate app", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {

                String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try {
                    // The market: scheme opens the store app when one is installed. If no activity
                    // handles it, ActivityNotFoundException is caught and the same listing opens
                    // over http in a browser.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }

            }
        });


        builder.show();
    }

    @Override
    public void onClick(View v) {
        // Only the camera and gallery buttons use this listener. featureChosen is set after the
        // open call, so it becomes true whether or not a feature was selected.
        switch (v.getId()) {
            case R.id.cameraCDButton:
                openCamera();
                featureChosen = true;
                break;
            case R.id.galleryCDButton:
                openGallery();
                featureChosen = true;
                break;


        }


    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // setContentView must run before any findViewById below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abm_activity_chooser_menu);


        final Intent intent = getIntent();
        // Starts loading the first interstitial so one may be ready by the first feature tap. A
        // failure leaves interstitialAd null, and the next tap tries again.
        InterstitialAd.load(ChooserActivity.this, getString(R.string.ads_interstitial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd newAd) {
                        interstitialAd = newAd;
                    }
                });
        loadNativeAd();

        // Everything from here to the matching catch shares one handler. An exception at any step
        // is printed and the remaining steps inside are skipped, though the font setup after the
        // block still runs.
        try {
            revealLayout = (RevealLayout) findViewById(R.id.revelLayout);
            cameraButton = (CenterDrawableButton) findViewById(R.id.cameraCDButton);
            galleryButton = (CenterDrawableButton) findViewById(R.id.galleryCDButton);
            selfieButton = (LinearLayout) findViewById(R.id.Selfie);
            pipButton = (LinearLayout) findViewById(R.id.Pip);
            collageButton = (LinearLayout) findViewById(R.id.Collage);
            mirrorButton = (LinearLayout) findViewById(R.id.Mirror);
            blenderButton = (LinearLayout) findViewById(R.id.Blender);
            shapeButton = (LinearLayout) findViewById(R.id.Shape);
            blenderBgButton = (LinearLayout) findViewById(R.id.BlenderBg);
            overlayButton = (LinearLayout) findViewById(R.id.Overlay);

            cameraButton = (CenterDrawableButton) findViewById(R.id.cameraCDButton);
            galleryButton = (CenterDrawableButton) findViewById(R.id.galleryCDButton);
            cameraButton.setOnClickListener(this);
            galleryButton.setOnClickListener(this);
            // Most feature buttons follow this pattern. If an interstitial has loaded, it is shown
            // and a replacement load starts at once; if not, a load starts so a later tap may have
            // one. Either way the feature action runs immediately afterwards, so the chosen screen
            // or button reveal proceeds beneath the ad.
            pipButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (interstitialAd != null) {

                        interstitialAd.show(ChooserActivity.this);


                        InterstitialAd.load(ChooserActivity.this, getString(R.string.ads_interstitial), adRequest,
                                new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError loadError) {
                                        interstitialAd = null;
                                    }

                                    @Override
                                    public void onAdLoaded(@NonNull InterstitialAd newAd) {
                                        interstitialAd = newAd;


                                    }
                                });
                    } else {


                        InterstitialAd.load(ChooserActivity.this, getString(R.string.ads_interstitial), adRequest,
                                new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError loadError) {
                                        interstitialAd = null;
                                    }

                                    @Override
                                    public void onAdLoaded(@NonNull InterstitialAd newAd) {
                                        interstitialAd = newAd;


                                    }
                                });
                    }

                    choosePip();
                }
            });
            // Collage follows the same ad pattern but then launches at once through openCollage,
            // without revealing the camera and gallery buttons.
            collageButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (interstitialAd != null) {

                        interstitialAd.show(ChooserActivity.this);


                        InterstitialAd.load(ChooserActivity.this, getString(R.string.ads_interstitial), adRequest,
                                new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                                        interstitialAd = null;
                                    }

                                    @Override
                                    public void onAdLoaded(@NonNull InterstitialAd newAd) {
                                        interstitialAd = newAd;
                                    }
                                });
                    } else {


                        InterstitialAd.load(ChooserActivity.this, getString(R.string.ads_interstitial), adRequest,
                                new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                                        interstitialAd = null;
                                    }

                                    @Override
                                    public void onAdLoaded(@NonNull InterstitialAd newAd) {
                                        interstitialAd = newAd;
                                    }
                                });
                    }
                    openCollage();


                }
            });
            mirrorButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (interstitialAd != null) {

                        interstitialAd.show(ChooserActivity.this);


                        InterstitialAd.load(ChooserActivity.this, getString(R.string.ads_interstitial), adRequest,
                                new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                                        interstitialAd = null;
                                    }

                                    @Override
                                    public void onAdLoaded(@NonNull InterstitialAd newAd) {
                                        interstitialAd = newAd;
                                    }
                                });
                    } else {


                        InterstitialAd.load(ChooserActivity.this, getString(R.string.ads_interstitial), adRequest,
                                new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                                        interstitialAd = null;
                                    }

                                    @Override
                                    public void onAdLoaded(@NonNull InterstitialAd newAd) {
                                        interstitialAd = newAd;
                                    }
                                });
                    }
                    chooseMirror();
                }
            });
            blenderButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {



                    if (interstitialAd != null) {

                        interstitialAd.show(ChooserActivity.this);


                        InterstitialAd.load(ChooserActivity.this, getString(R.string.ads_interstitial), adRequest,
                                new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                                        interstitialAd = null;
                                    }

                                    @Override
                                    public void onAdLoaded(@NonNull InterstitialAd newAd) {
                                        interstitialAd = newAd;
                                    }
                                });
                    } else {


                        InterstitialAd.load(ChooserActivity.this, getString(R.string.ads_interstitial), adRequest,
                                new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                                        interstitialAd = null;
                                    }

                                    @Override
                                    public void onAdLoaded(@NonNull InterstitialAd newAd) {
                                        interstitialAd = newAd;
                                    }
                                });
                    }
                    chooseBlender();
                }
            });
            shapeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (interstitialAd != null) {

                        interstitialAd.show(ChooserActivity.this);


                        InterstitialAd.load(ChooserActivity.this, getString(R.string.ads_interstitial), adRequest,
                                new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                                        interstitialAd = null;
                                    }

                                    @Override
                                    public void onAdLoaded(@NonNull InterstitialAd newAd) {
                                        interstitialAd = newAd;
                                    }
                                });
                    } else {


                        InterstitialAd.load(ChooserActivity.this, getString(R.string.ads_interstitial), adRequest,
                                new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                                        interstitialAd = null;
                                    }

                                    @Override
                                    public void onAdLoaded(@NonNull InterstitialAd newAd) {
                                        interstitialAd = newAd;
                                    }
                                });
                    }

                    chooseShape();
                }
            });
            // Selfie is the only feature button that shows no interstitial.
            selfieButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSelfieCamera();

                }
            });

            blenderBgButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (interstitialAd != null) {

                        interstitialAd.show(ChooserActivity.this);


                        InterstitialAd.load(ChooserActivity.this, getString(R.string.ads_interstitial), adRequest,
                                new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                                        interstitialAd = null;
                                    }

                                    @Override
                                    public void onAdLoaded(@NonNull InterstitialAd newAd) {
                                        interstitialAd = newAd;
                                    }
                                });
                    } else {


                        InterstitialAd.load(ChooserActivity.this, getString(R.string.ads_interstitial), adRequest,
                                new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                                        interstitialAd = null;
                                    }

                                    @Override
                                    public void onAdLoaded(@NonNull InterstitialAd newAd) {
                                        interstitialAd = newAd;
                                    }
                                });
                    }
                    chooseBlenderBg();
                }
            });
            overlayButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (interstitialAd != null) {

                        interstitialAd.show(ChooserActivity.this);


                        InterstitialAd.load(ChooserActivity.this, getString(R.string.ads_interstitial), adRequest,
                                new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                                        interstitialAd = null;
                                    }

                                    @Override
                                    public void onAdLoaded(@NonNull InterstitialAd newAd) {
                                        interstitialAd = newAd;
                                    }
                                });
                    } else {


                        InterstitialAd.load(ChooserActivity.this, getString(R.string.ads_interstitial), adRequest,
                                new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                                        interstitialAd = null;
                                    }

                                    @Override
                                    public void onAdLoaded(@NonNull InterstitialAd newAd) {
                                        interstitialAd = newAd;
                                    }
                                });
                    }
                    chooseOverlay();
                }
            });

            policyButton = findViewById(R.id.Policy);
            policyButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A new dialog is built on every tap and replaces the previous one in the
                    // fields. The close button dismisses whatever policyDialog holds when it is
                    // pressed.
                    policyDialog = new Dialog(ChooserActivity.this);
                    policyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    policyDialog.setContentView(R.layout.policy_dialog);
                    policyDialog.setCancelable(true);


                    policyCloseButton = (Button) policyDialog.findViewById(R.id.bt_close);
                    policyCloseButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            policyDialog.dismiss();
                        }
                    });


                    policyWebView = (WebView) policyDialog.findViewById(R.id.wb_webview);
                    policyWebView.setScrollbarFadingEnabled(false);
                    policyWebView.setHorizontalScrollBarEnabled(false);
                    policyWebView.getSettings().setJavaScriptEnabled(true);
                    policyWebView.getSettings().setUserAgentString("AndroidWebView");

                    // The cache is cleared before the bundled page is loaded from the app's
                    // assets, with JavaScript enabled and a fixed user agent string.
                    policyWebView.clearCache(true);
                    policyWebView.loadUrl("file:///android_asset/index.html");

                    policyDialog.show();
                }
            });

            rateAppButton = findViewById(R.id.Rateapp);
            rateAppButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same store fallback as the rate button in the back dialog, with
                    // haptic feedback on the tap first.
                    v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }
            });

            moreAppButton = findViewById(R.id.MoreApp);
            moreAppButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // Searches the store for the publisher named by R.string.see_more_app. If
                        // no app handles the market: link, it falls back to the store's web
                        // developer page.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + getResources().getString(R.string.see_more_app))));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + getResources().getString(R.string.see_more_app))));
                    }
                }
            });

            photoButton = findViewById(R.id.photo);
            photoButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {


                    Intent intent;
                    // Both branches start EditorActivity; the ad check only decides whether an
                    // interstitial is shown first.
                    if (interstitialAd != null) {

                        interstitialAd.show(ChooserActivity.this);


                        InterstitialAd.load(ChooserActivity.this, getString(R.string.ads_interstitial), adRequest,
                                new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                                        interstitialAd = null;
                                    }

                                    @Override
                                    public void onAdLoaded(@NonNull InterstitialAd newAd) {
                                        interstitialAd = newAd;
                                    }
                                });

                        intent = new Intent(getApplicationContext(), EditorActivity.class);
                    } else {


                        InterstitialAd.load(ChooserActivity.this, getString(R.string.ads_interstitial), adRequest,
                                new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                                        interstitialAd = null;
                                    }

                                    @Override
                                    public void onAdLoaded(@NonNull InterstitialAd newAd) {
                                        interstitialAd = newAd;
                                    }
                                });
                        intent = new Intent(getApplicationContext(), EditorActivity.class);
                    }
                    startActivity(intent);

                }
            });

            try {
                // Logs the network country code. Any failure here, such as getSystemService
                // returning null, is logged and setup carries on.
                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                String countryCodeValue = tm.getNetworkCountryIso();
                Logger.logEvent("Country", countryCodeValue);

            } catch (Exception e) {
                Logger.logException(e);
            }


            // uri is an image another app passed under EXTRA_STREAM, and data is the intent's own
            // data Uri.
            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            Uri data = intent.getData();

            if (data != null && data.toString() != null) {
                String uriStr = data.toString();
                // Data Uris that begin with this content-provider prefix are copied into the app
                // cache through copyToTempFile. An IOException there ends the setup through the
                // outer catch.
                if (uriStr.startsWith("content://com.google.android.apps.photos.content")) {
                    copyToTempFile(intent);
                }
            }
            // Only the first extra found is acted on, checked in the order MIRROR, COLLAGE, SHAPE,
            // BLENDER, PIP, BLENDER_BG, OVERLAY. The COLLAGE, SHAPE and BLENDER branches do
            // nothing, but a match on them still stops the later keys from being checked. A
            // recreated screen already opened the editor for its launch intent.
            String extraPath = getIntent().getStringExtra("MIRROR");
            if (savedInstanceState != null) {
            } else if (extraPath != null) {
                Logger.logEvent("INTENT", "MIRROR");
                extraPath = getIntent().getStringExtra("MIRROR").toString();
                // A MIRROR extra opens the mirror editor through the base class's openEditor, in
                // the same way as a mirror gallery pick.
                openEditor(new File(extraPath), MirrorEditorActivity.class);
            } else if ((extraPath = getIntent().getStringExtra("COLLAGE")) != null) {
            } else if ((extraPath = getIntent().getStringExtra("SHAPE")) != null) {
            } else if ((extraPath = getIntent().getStringExtra("BLENDER")) != null) {
            } else if ((extraPath = getIntent().getStringExtra("PIP")) != null) {
                // PIP, BLENDER_BG and OVERLAY extras are handed to their editors as plain paths,
                // skipping the camera, gallery and crop steps.
                openPipEditorPath(getIntent().getStringExtra("PIP"));
            } else if ((extraPath = getIntent().getStringExtra("BLENDER_BG")) != null) {
                openBlenderEditor(new File(getIntent().getStringExtra("BLENDER_BG")));
            } else if ((extraPath = getIntent().getStringExtra("OVERLAY")) != null) {
                openOverlayEditor(new File(getIntent().getStringExtra("OVERLAY")));
            } else if (uri != null && !Intent.ACTION_SEND.equals(intent.getAction())) {
                // share/* forward the image under EXTRA_STREAM (a plain path after EDIT, the
                // shared Uri after SEND). Like any shared image it opens in the general editor
                // (a SEND to this screen itself is BaseChooserActivity's); the ROTATE and TEXT keys
                // name modes nothing here implements.
                String path = uri.getScheme() == null ? uri.getPath() : UriPathResolver.getPath(this, uri);
                // A Uri without a scheme is taken as a plain file path; otherwise UriPathResolver
                // turns it into one. When no path can be found, the shared image is ignored.
                if (path != null) {
                    // editorType is set before the file is handed to the base class's
                    // onImageFileSelected.
                    editorType = 101;
                    onImageFileSelected(new File(path));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the setup try block, so it still happens when setup inside that block failed.
        // The title uses its own font file.
        Typeface titleTypeface = Typeface.createFromAsset(getAssets(), "fonts/CantataOne-Regular.ttf");
        TextView title = (TextView) findViewById(R.id.textTitle);
        title.setTypeface(titleTypeface);

        TextView selfie_text = (TextView) findViewById(R.id.m_Selfie);
        TextView collage_text = (TextView) findViewById(R.id.m_Collage);
        TextView blender_text = (TextView) findViewById(R.id.m_Blender);
        TextView mirror_text = (TextView) findViewById(R.id.m_Mirror);
        TextView shape_text = (TextView) findViewById(R.id.m_Shape);
        TextView overlay_text = (TextView) findViewById(R.id.m_Overlay);
        TextView pip_text = (TextView) findViewById(R.id.m_Pip);
        TextView blenderbg_text = (TextView) findViewById(R.id.m_BlenderBg);
        TextView moreapp_text = (TextView) findViewById(R.id.m_moreapp);
        TextView policy_text = (TextView) findViewById(R.id.m_policy);
        TextView rateapp_text = (TextView) findViewById(R.id.m_rateapp);
        TextView photo_text = (TextView) findViewById(R.id.m_photo);


        // One Typeface instance is loaded and shared by every menu label.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/constan.ttf");
        selfie_text.setTypeface(typeface);
        collage_text.setTypeface(typeface);
        blender_text.setTypeface(typeface);
        mirror_text.setTypeface(typeface);
        shape_text.setTypeface(typeface);
        overlay_text.setTypeface(typeface);
        pip_text.setTypeface(typeface);
        blenderbg_text.setTypeface(typeface);
        moreapp_text.setTypeface(typeface);
        policy_text.setTypeface(typeface);
        rateapp_text.setTypeface(typeface);
        photo_text.setTypeface(typeface);


    }

    @Override
    protected void onDestroy() {
        // The native ad is destroyed before super.onDestroy, so it is released together with this
        // screen.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, but only the very first run changes the stored flags.
        checkFirstTime();
    }


}
