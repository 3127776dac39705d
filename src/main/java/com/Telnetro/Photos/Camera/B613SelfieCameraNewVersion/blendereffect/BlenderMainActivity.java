/*
 * Lets the user edit one picked image. The image named in the launch intent is drawn with soft,
 * blurred edges over a background picked from a downloaded list, and its opacity and edge width
 * can be changed. Stickers can be laid on top as views, and text is added through
 * TextEditFragment, which shares the editor views and the current fragment through EditorState
 * statics. The bottom tabs switch between modes kept in boolean flags; hideAllPanels clears every
 * flag, so each tab handler sets at most one. The top button then confirms the current mode, or
 * opens a save/share dialog that renders editView to a JPEG in SaveShareTask. Banner and
 * interstitial ads are loaded alongside.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.blendereffect;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.EditorState;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.TextEditFragment;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.birthday.adapter.StickerCategoryAdapter;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.birthday.adapter.OnThumbSelectedListener;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.model.category.item.BlenderItem;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.classes.EditorFrameLayout;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.classes.EditItem;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.log.Logger;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.listener.BitmapListener;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.CategoriesCallback;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.CategoryLoader;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.ImageLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.gesture.touch.MultiTouchListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The activity is its own listener for tab clicks, both seek bars, thumbnail picks, the sticker
 * category list (the background list has its own callback) and sticker bitmaps, so each result
 * comes back to a method below.
 */
public class BlenderMainActivity extends FragmentActivity
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, OnThumbSelectedListener, CategoriesCallback, BitmapListener, EditItem.ItemEventListener {

    /**
     * Shows the blurred-edge copy of sourceBitmap rather than sourceBitmap itself. It can be
     * dragged through touchListener, and its alpha follows the visibility seek bar.
     */
    private ImageView selectedImage;
    private ImageView backgroundImage;
    /**
     * The decoded picture, at about half the screen width. createBlurredBitmap always redraws from
     * it, so blur changes never pile up; it stays null when the intent has no path or decoding
     * fails.
     */
    private Bitmap sourceBitmap = null;
    private ImageView backButton;
    private TextView saveText;
    private TextView bgTab;
    private TextView blenderTab;
    private TextView effectTab;
    private TextView stickerTab;
    private TextView textTab;
    private TextView adsTab;

    private SeekBar visibilitySeekBar;
    private SeekBar borderSeekBar;

    /**
     * Last edge width confirmed with the top button; onBackPressed puts the seek bar back to it.
     * It starts at 70, the seek bar's initial progress.
     */
    private int borderValue = 70;
    /**
     * Last opacity confirmed with the top button, restored on back, starting at 230 like the image
     * alpha set in findViews.
     */
    private int opacityValue = 230;

    private DisplayImageOptions imageOptions;

    RelativeLayout editView;

    RecyclerView blenderList;
    RecyclerView subList;

    FrameLayout textViewContainer;
    FrameLayout fragmentContainer;

    LinearLayout bottomMenu;
    LinearLayout blenderSliderPanel;
    LinearLayout visibilitySliderPanel;

    private ArrayList<BlenderItem> stickerItems = new ArrayList<>();
    private ArrayList<BlenderItem> blenderItems = new ArrayList<>();
    public ProgressDialog progressDialog;

    /**
     * stickerMode and blenderMenuActive say which list is on screen, and onThumbSelected uses them
     * to decide whether a picked thumbnail becomes the background or a sticker.
     */
    boolean stickerMode = false;
    boolean blenderMenuActive = false;

    /**
     * Set as soon as a request starts, not when it returns, so a second tap during loading shows
     * the list held so far instead of asking again.
     */
    boolean stickersLoaded = false;
    boolean blenderLoaded = false;

    /**
     * These three flags mark which tool's changes the top button confirms and onBackPressed
     * undoes.
     */
    boolean opacityMode = false;
    boolean blenderAdjustMode = false;
    boolean editFragmentMode = false;
    /**
     * Filled only on Android Q and later, by SaveShareTask, with the MediaStore entry the image
     * was written to.
     */
    Uri shareImageUri;


    /**
     * Sticker views added by onBitmapLoaded. clearOverlays hides their controls and forgets them,
     * leaving them on screen; removeOverlays takes them off editView; both empty the list.
     */
    private ArrayList<ControlsView> overlays = new ArrayList<ControlsView>();

    MultiTouchListener touchListener;

    private AdView adView;
    InterstitialAd interstitialAd;
    private FrameLayout adContainer;
    /**
     * Shared by every interstitial load in onCreate and the ads tab; the banner builds its own
     * request.
     */
    AdRequest adRequest = new AdRequest.Builder()
            .build();

    /**
     * Load Blender Data
     */
    private void loadBlenderCategories() {
        // Set before the request returns, so showBlenderMenu never starts a second load while the
        // first is pending.
        blenderLoaded = true;
        String url = getResources().getString(R.string.url_blender);
        // The background list has its own callback: it is kept even if the user has moved on to
        // stickers meanwhile, and is never shown as stickers.
        new CategoryLoader(this, "blender", url, "blender.json", new CategoriesCallback() {
            @Override
            public void onCategoriesLoaded(ArrayList<BlenderItem> items) {
                blenderItems = items;
                if (blenderMenuActive) {
                    showBlenderItems(items);
                }
            }
        });
    }

    /**
     * Load Sticker Data
     */
    private void loadStickerData() {
        // While a list is open the top button reads "Ok"; pressing it closes the list and sets it
        // back to "Save".
        saveText.setText("Ok");

        stickersLoaded = true;
        // Without network no request is made, yet stickersLoaded is already true, so later opens
        // go to showStickerItems with the held list. The sticker tab checks the network before
        // calling here.
        if (Logger.isNetworkAvailable(this)) {
            String url = getResources().getString(R.string.url_sticker);
            // Passing this sends the result to onCategoriesLoaded below, which shows it only if
            // the sticker menu is still open.
            new CategoryLoader(this, "stickers", url, "stickers.json", this);
        }
    }

    /**
     * Both lists go into the same blenderList, and the adapter is given subList to fill with a
     * category's thumbnails. Which flag is set decides what happens when one of them is picked.
     */
    private void showBlenderItems(ArrayList<BlenderItem> items) {
        blenderItems = items;
        StickerCategoryAdapter adapter = new StickerCategoryAdapter(getApplicationContext(), blenderItems, subList, this);
        blenderList.setAdapter(adapter);
        blenderList.setVisibility(View.VISIBLE);
        subList.setVisibility(View.VISIBLE);
    }

    private void showStickerItems(ArrayList<BlenderItem> items) {
        stickerItems = items;
        StickerCategoryAdapter adapter = new StickerCategoryAdapter(getApplicationContext(), stickerItems, subList, this);
        blenderList.setAdapter(adapter);
        blenderList.setVisibility(View.VISIBLE);
        subList.setVisibility(View.VISIBLE);
    }


    /**
     * The adaptive banner needs its width in dp. Dividing the pixel width by the density gives it;
     * for example, 1080 px at density 3.0 gives a 360 dp anchored banner for the current
     * orientation.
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
     * Reads the image path from the intent extra and decodes it synchronously on the UI thread,
     * before the editor is shown.
     */
    @SuppressLint("NewApi")
    private void loadSelectedImage() {
        Display display = getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        int screenWidth = outSize.x;
        String filePath = getIntent().getStringExtra(Logger.KEY_IMAGE_PATH);
        if (filePath != null && !filePath.equals("")) {
            String imageUri = "file://" + ("file://" + filePath.replace("file:/", "")).replace("file://", "");


            // Asks the loader for about half the screen width in both directions, e.g. 540 x 540
            // on a 1080 px wide screen. This keeps the bitmap small, since every border seek bar
            // change redraws from it.
            int resHeight = screenWidth / 2;
            int resWidth = screenWidth / 2;
            sourceBitmap = com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImageSync(imageUri, new ImageSize(resWidth, resHeight));
            if (sourceBitmap != null) {
                // An edge width of 70 matches borderSeekBar's starting progress, so the first
                // picture and the slider agree.
                selectedImage.setImageBitmap(createBlurredBitmap(70));
            } else {
                // A failed decode is only logged; selectedImage stays empty and later blur calls
                // return null.
                Logger.logEvent("EXCEPTION", "BlenderMainActivity : 299 : " + imageUri);
            }
        }
    }

    /**
     * Only hides each sticker's controls, so confirmed stickers stay on editView and can no longer
     * be removed by removeOverlays.
     */
    private void clearOverlays() {
        for (int i = 0; i < overlays.size(); i++) {
            ControlsView overlay = overlays.get(i);
            overlay.setControlsVisibility(false);
        }
        overlays.clear();
    }

    /**
     * Puts screen metrics and this activity into EditorState and builds the frame and canvas that
     * text items are drawn in, sized for the text editor.
     */
    @SuppressLint("NewApi")
    private void setupEditorView() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);


        EditorState.activity = this;
        // TextEditFragment.confirm closes the text panel through blenderActivity.
        EditorState.blenderActivity = this;
        EditorState.screenHeight = metrics.heightPixels;
        EditorState.screenWidth = metrics.widthPixels;
        // Detaches the canvas from the frame, and the frame from editView, before they may be
        // reused or replaced.
        if (EditorState.editorFrame != null) {
            if (EditorState.canvasLayout != null) {
                EditorState.editorFrame.removeView(EditorState.canvasLayout);
            }
            editView.removeView(EditorState.editorFrame);
        }
        // The frame and layout are rebuilt only when canvasLayout is null. onDestroy nulls it, so
        // each new activity gets fresh views.
        if (EditorState.canvasLayout == null) {
            EditorState.editorFrame = new EditorFrameLayout(this);
            EditorState.canvasLayout = new RelativeLayout(this);

            // The frame side is the smaller of 5/8 of the screen height and the full width. At
            // 1080 x 1920 that is min(1200, 1080) = 1080, and 864 on a tablet after the 0.8
            // factor.
            double minSize = Math.min(
                    EditorState.screenHeight * 500.0F / 800.0F,
                    EditorState.screenWidth);
            EditorState.maxFrameSize =
                    EditorState.frameSize =
                            (int) (minSize * (EditorState.isTablet(this) ? 0.8 : 1));
            // maxFrameSize, frameSize and currentFrameSize all start at the same value.
            EditorState.currentFrameSize = EditorState.frameSize;


            LayoutParams canvasParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            canvasParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            EditorState.canvasLayout.setLayoutParams(canvasParams);

            LayoutParams frameParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            frameParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            EditorState.editorFrame.setLayoutParams(frameParams);

            EditorState.editorFrame.addView(EditorState.canvasLayout);
            textViewContainer.addView(EditorState.editorFrame);
            EditorState.canvasLayout.bringToFront();
            // The text layer stays hidden and ignores touches until the top button is pressed in
            // text mode, which makes it visible.
            textViewContainer.setClickable(false);
            textViewContainer.setVisibility(View.GONE);
            EditorState.canvasLayout.bringToFront();


            fragmentContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up the views, sets up the seek bars and both horizontal lists, and registers this
     * activity as listener.
     */
    private void findViews() {
        editView = (RelativeLayout) findViewById(R.id.rlMainEditView);
        textViewContainer = (FrameLayout) findViewById(R.id.flTextView);

        bottomMenu = (LinearLayout) findViewById(R.id.llBottomMenu);

        blenderSliderPanel = (LinearLayout) findViewById(R.id.llBlenderSlider);
        visibilitySliderPanel = (LinearLayout) findViewById(R.id.llVisibilitySlider);

        blenderList = (RecyclerView) findViewById(R.id.hlvCustomList);
        subList = (RecyclerView) findViewById(R.id.hlvSubCustomList);

        saveText = (TextView) findViewById(R.id.tvSave);
        backButton = (ImageView) findViewById(R.id.ivBack);

        bgTab = (TextView) findViewById(R.id.tvBG);
        blenderTab = (TextView) findViewById(R.id.tvBlender);
        effectTab = (TextView) findViewById(R.id.tvEffect);
        stickerTab = (TextView) findViewById(R.id.tvSticker);
        textTab = (TextView) findViewById(R.id.tvText);
        adsTab = (TextView) findViewById(R.id.tvAds);


        visibilitySeekBar = (SeekBar) findViewById(R.id.seekBarForVisibility);
        borderSeekBar = (SeekBar) findViewById(R.id.seekBarForBorder);

        // Both bars run 0 to 255, the range setImageAlpha takes and the range of edge widths
        // tried.
        visibilitySeekBar.incrementProgressBy(5);
        visibilitySeekBar.setProgress(230);
        visibilitySeekBar.setMax(255);

        borderSeekBar.incrementProgressBy(5);
        borderSeekBar.setProgress(70);
        borderSeekBar.setMax(255);

        LinearLayoutManager blenderListManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        blenderList.setLayoutManager(blenderListManager);
        LinearLayoutManager subListManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        subList.setLayoutManager(subListManager);

        backButton.setOnClickListener(this);

        selectedImage = (ImageView) findViewById(R.id.ivSelectedFromGalleryOrCamera);
        backgroundImage = (ImageView) findViewById(R.id.ivBackGround);

        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_continer);

        touchListener = new MultiTouchListener();
        selectedImage.setOnTouchListener(touchListener);
        bgTab.setOnClickListener(this);
        blenderTab.setOnClickListener(this);
        effectTab.setOnClickListener(this);
        stickerTab.setOnClickListener(this);
        textTab.setOnClickListener(this);
        adsTab.setOnClickListener(this);
        saveText.setOnClickListener(this);

        // The listeners are added after the starting progress is set, so those setProgress calls
        // do not reach onProgressChanged or redraw the blur.
        visibilitySeekBar.setOnSeekBarChangeListener(this);
        borderSeekBar.setOnSeekBarChangeListener(this);

        selectedImage.setImageAlpha(230);

        // Until a background is picked from the list, a drawable bundled with the app is shown.
        backgroundImage.setImageResource(R.drawable.blender_default_bg);
    }

    /**
     * Sizes the banner for the current screen width and starts loading it into the AdView added in
     * onCreate.
     */
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        AdSize adSize = createAdSize();
        // Set the adSize on the AdView.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * Shows the held background list, or starts the download the first time; the download's
     * callback shows the list only if this menu is still open.
     */
    private void showBlenderMenu() {
        blenderMenuActive = true;
        if (blenderLoaded) {
            showBlenderItems(blenderItems);
        } else {
            loadBlenderCategories();
        }
    }

    /**
     * Same pattern as showBlenderMenu, for stickers, with onCategoriesLoaded as the callback.
     */
    private void showStickerMenu() {
        stickerMode = true;
        if (stickersLoaded) {
            showStickerItems(stickerItems);
        } else {
            loadStickerData();
        }
    }

    /**
     * Takes every unconfirmed sticker off editView; used when back is pressed in sticker mode.
     */
    private void removeOverlays() {
        for (int i = 0; i < overlays.size(); i++) {
            editView.removeView(overlays.get(i));
        }
        overlays.clear();
    }

    /**
     * Returns the screen to the bottom menu with no tool active. Every tab handler calls this
     * first and then sets its own flag and panel.
     */
    private void hideAllPanels() {
        blenderList.setVisibility(View.GONE);
        subList.setVisibility(View.GONE);
        blenderSliderPanel.setVisibility(View.GONE);
        visibilitySliderPanel.setVisibility(View.GONE);
        bottomMenu.setVisibility(View.VISIBLE);

        stickerMode = false;
        blenderMenuActive = false;
        blenderAdjustMode = false;
        opacityMode = false;
        editFragmentMode = false;

        saveText.setText("Ok");
    }

    /**
     * Options for background images: ARGB_8888, cached on disk, stretched to fill backgroundImage
     * exactly, with a 100 ms fade-in.
     */
    private void initImageOptions() {
        imageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new FadeInBitmapDisplayer(100))
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .build();


    }

    /**
     * Not cancelable by tapping outside; only "Yes" finishes the activity.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Custom dialog with three actions. Save and Share both run SaveShareTask, differing only in
     * the share flag. The third action writes the current picture to temp.jpg in the cache
     * directory and does nothing further here.
     */
    private void showSaveShareDialog() {
        @SuppressLint("WrongConstant") final Dialog dialog = new Dialog(BlenderMainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.abm_blender_save_share_add_picture);
        TextView saveTextView = (TextView) dialog.findViewById(R.id.tvSave);
        TextView shareTextView = (TextView) dialog.findViewById(R.id.tvShare);
        TextView effectTextView = (TextView) dialog.findViewById(R.id.tvEffect);
        /* save*/
        saveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the panels first makes sure no slider or list is on screen when editView
                // is captured.
                hideAllPanels();
                dialog.dismiss();
                Logger.logEvent("BlenderActivity", "SAVE");
                new SaveShareTask(false).execute();
            }
        });
        /* shareTextView*/
        shareTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideAllPanels();
                dialog.dismiss();
                new SaveShareTask(true).execute();
                Logger.logEvent("BlenderActivity", "Share");
            }
        });
        /* effectTextView*/
        effectTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    hideAllPanels();
                    dialog.dismiss();

                    Logger.logEvent("BlenderActivity", "Effect");
                    String path = getCacheDir().getAbsolutePath() + File.separator + "temp.jpg";
                    File file = new File(path);
                    FileOutputStream stream = new FileOutputStream(file);
                    // JPEG quality 90, the same as the saved image; any failure is only printed.
                    captureView(editView).compress(Bitmap.CompressFormat.JPEG, 90, stream);
                    stream.flush();
                    stream.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        dialog.show();
    }

    /**
     * Renders a view at its own size into a new bitmap: first its background, or transparent if it
     * has none, then the view. The view must already be laid out, since createBitmap rejects a
     * zero width or height.
     */
    public Bitmap captureView(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        Drawable background = v.getBackground();
        if (background != null)
            background.draw(c);
        else
            c.drawColor(Color.TRANSPARENT);

        v.draw(c);
        return bitmap;
    }

    /**
     * Saves the captured editView. onPreExecute shows the task's own progress dialog on the UI
     * thread, doInBackground writes the image, and onPostExecute closes the dialog and then shares
     * the image or reports where it was saved.
     */
    class SaveShareTask extends AsyncTask<Void, Void, Void> {
        /**
         * After doInBackground: the saved path, or null if writing failed.
         */
        String filePath;
        ProgressDialog progressDialog;
        boolean share = false;

        SaveShareTask(boolean share) {
            this.share = share;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // From Android Q the image goes through MediaStore into DCIM. filePath here is only a
            // relative label, used for the failure check and the "saved at" message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                OutputStream fos;
                // The file name carries the time to the second, e.g. image_20240131_14_05_09.jpg
                // in that pattern.
                String imageFilename = "image_" + new SimpleDateFormat("yyyyMMdd_HH_mm_ss").format(new Date()) + ".jpg";
                filePath = Environment.DIRECTORY_DCIM + File.separator + imageFilename;
                // This File is used only for its string, the bare file name, as DISPLAY_NAME.
                File file = new File(imageFilename);

                ContentResolver resolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, String.valueOf(file));
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator);
                Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                // Share the same entry the image is written to
                shareImageUri = imageUri;

                try {
                    fos = resolver.openOutputStream(imageUri);
                    captureView(editView).compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Null tells onPostExecute that saving failed, so it shows the error instead
                    // of sharing.
                    filePath = null;
                }

            } else {
                // Before Q the image is written directly into a folder named after the app under
                // external storage; mkdirs is harmless if the folder exists.
                String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                File appDir = new File(extStorageDirectory + File.separator + getResources().getString(R.string.app_name));
                appDir.mkdirs();
                //Create a media file name
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HH_mm_ss").format(new Date());
                String imageName = "Frame_" + timeStamp + ".png";
                File pictureFile = new File(appDir, imageName);
                filePath = pictureFile.getAbsolutePath();

                // Two saves within the same second would have the same name, so the older file is
                // replaced.
                if (pictureFile.exists())
                    pictureFile.delete();
                try {
                    FileOutputStream out = new FileOutputStream(pictureFile);

                    captureView(editView).compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                    out.close();
                    // Scanning the new file lets gallery apps list it without waiting for a media
                    // rescan.
                    MediaScannerConnection.scanFile(BlenderMainActivity.this, new String[]{filePath}, new String[]{"image/png"}, null);


                } catch (final Exception e) {
                    e.printStackTrace();
                    // The failure toast and the dialog dismissal must run on the UI thread, since
                    // doInBackground does not.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(BlenderMainActivity.this, "Some thing wrong happen", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    });
                    filePath = null;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The dialog is dismissed here on every outcome.
            progressDialog.dismiss();

            // A null filePath means nothing was saved; before Q, doInBackground has said so.
            if (filePath == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Toast.makeText(BlenderMainActivity.this, "Some thing wrong happen", Toast.LENGTH_SHORT).show();
                }
            } else if (share) {
                Intent intentToShareImage;

                // On Q and later the MediaStore URI from doInBackground is shared as it is.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    intentToShareImage = new Intent(Intent.ACTION_SEND);
                    intentToShareImage.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intentToShareImage.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intentToShareImage.setType("*/*");
                    intentToShareImage.putExtra(Intent.EXTRA_STREAM, shareImageUri);
                    intentToShareImage.putExtra(Intent.EXTRA_TEXT, "image");
                    startActivity(Intent.createChooser(intentToShareImage, "Share  Image"));
                } else {
                    intentToShareImage = new Intent(android.content.Intent.ACTION_SEND);
                    // Before Q a file path cannot be shared directly, so a FileProvider content
                    // URI is built for it; getUriForFile needs this authority to match a provider
                    // declared for the app.
                    Uri contentUri = FileProvider.getUriForFile(BlenderMainActivity.this, "com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion" + ".easyphotopicker.fileprovider", new File(filePath));

                    intentToShareImage.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intentToShareImage.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intentToShareImage.setType("*/*");
                    intentToShareImage.putExtra(Intent.EXTRA_STREAM, contentUri);
                    intentToShareImage.putExtra(Intent.EXTRA_TEXT, "image");
                    startActivity(Intent.createChooser(intentToShareImage, "Share Blender Image"));
                }

            } else {
                // Shows the absolute path before Q and the DCIM-relative name from Q onward.
                Toast.makeText(BlenderMainActivity.this, "Image is saved at " + filePath, Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            // Before Honeycomb the Holo dialog theme does not exist, so the default dialog is
            // used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                progressDialog = new ProgressDialog(new ContextThemeWrapper(BlenderMainActivity.this, android.R.style.Theme_Holo_Dialog));
            } else {
                progressDialog = new ProgressDialog(BlenderMainActivity.this);
            }
            progressDialog.setTitle("Saving Image");
            progressDialog.setMessage("Please wait, while image is saving");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * Leaves text mode. It clears the text editing state, removes the current fragment, pops the
     * back stack and runs the pending transactions at once, so the fragment is gone before the
     * container is emptied and hidden. Any exception is logged, not rethrown.
     */
    public void removeEditFragment() {
        try {
            EditorState.reset();
            if (EditorState.currentFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(EditorState.currentFragment).commit();
            }

            EditorState.currentFragment = null;
            getSupportFragmentManager().popBackStack();
            getSupportFragmentManager().executePendingTransactions();
            fragmentContainer.removeAllViews();
            fragmentContainer.setVisibility(View.GONE);
            invalidateOptionsMenu();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }


    /**
     * Shows a new TextEditFragment in the fragment container and records it in EditorState, where
     * the top button and removeEditFragment find it. Running pending transactions attaches it
     * right away.
     */
    public void addEditFragment() {
        try {
            editFragmentMode = true;
            fragmentContainer.setVisibility(View.VISIBLE);
            TextEditFragment fragment = new TextEditFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_continer, fragment).commit();
            EditorState.currentFragment = fragment;
            getSupportFragmentManager().executePendingTransactions();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    public void onItemIndexChanged(int position) {

    }

    /**
     * Called when a sticker image has loaded. Each one becomes a new StickerView on editView and
     * is tracked in overlays until confirmed or removed.
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setImageBitmap(bitmap);
        editView.addView(stickerView);
        overlays.add(stickerView);
    }

    /**
     * Gives the source image soft edges. A rectangle inset by r on every side is drawn with a blur
     * mask, which gives an alpha ramp near its border; the source is then drawn with SRC_IN, so it
     * shows only where that mask is opaque. At r = 70 on a 540 x 540 image, the rectangle runs
     * from 70 to 470 and the picture fades out toward each edge. Returns null if no image is
     * loaded.
     */
    public Bitmap createBlurredBitmap(int r) {
        if (sourceBitmap != null) {
            // A blur radius of zero is not allowed
            if (r == 0)
                r = 1;
            float rd = r;

            // Same size and config as the source, so the source can be drawn at 0,0 with no
            // scaling.
            Bitmap output = Bitmap.createBitmap(
                    sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
            Canvas canvas = new Canvas(output);

            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setMaskFilter(new BlurMaskFilter(rd, BlurMaskFilter.Blur.NORMAL));

            Path path = new Path();

            path.moveTo(rd, rd);
            path.lineTo(canvas.getWidth() - r, rd);
            path.lineTo(canvas.getWidth() - r, (canvas.getHeight() - r));
            path.lineTo(rd, (canvas.getHeight() - r));
            path.lineTo(rd, rd);
            path.close();


            canvas.drawPath(path, paint);

            // SRC_IN keeps the source's colour but takes alpha from what is already drawn, so the
            // blurred rectangle acts as the mask.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(sourceBitmap, 0, 0, paint);
            return output;
        } else {
            return null;
        }
    }

    /**
     * When the activity started with request code 501 returns a picture, it is passed back to this
     * activity's caller with result code 2809 and this editor finishes. A null intent ends up in
     * the catch block.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 501) {
            try {
                if (data.getData() != null) {
                    setResult(2809, data);
                    finish();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Back undoes the active tool. A text session is closed, unconfirmed stickers are removed, and
     * a slider returns to its last confirmed value; because the listener is attached, setProgress
     * also reapplies the alpha or blur. With no tool active it asks before exiting. With a list
     * open it only closes the list. Every path ends with the panels hidden and the label back to
     * "Save".
     */
    @Override
    public void onBackPressed() {
        if (!blenderMenuActive) {
            if (editFragmentMode) {
                removeEditFragment();
            } else if (stickerMode) {
                removeOverlays();
            } else if (opacityMode) {
                if (opacityValue != 230) {
                    visibilitySeekBar.setProgress(opacityValue);
                } else
                    visibilitySeekBar.setProgress(230);
            } else if (blenderAdjustMode) {
                if (borderValue != 70) {
                    borderSeekBar.setProgress(borderValue);
                } else
                    borderSeekBar.setProgress(70);
                blenderAdjustMode = false;
            } else {
                showExitDialog();
            }

        }
        hideAllPanels();
        saveText.setText("Save");
    }

    /**
     * Each tab first resets the screen with hideAllPanels and then sets up its own panel and mode.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_title:
                hideAllPanels();
                break;

            case R.id.ivBack:
                showExitDialog();
                break;

            // The background list is downloaded, so this tab does nothing offline; the bottom menu
            // is hidden while the list shows.
            case R.id.tvBG:
                if (Logger.isNetworkAvailable(this)) {
                    hideAllPanels();
                    bottomMenu.setVisibility(View.GONE);
                    showBlenderMenu();
                    Logger.logEvent("BlenderActivity", "BG");
                }
                break;

            case R.id.tvBlender:
                hideAllPanels();
                blenderSliderPanel.setVisibility(View.VISIBLE);
                blenderAdjustMode = true;
                Logger.logEvent("BlenderActivity", "BLENDER");
                break;

            case R.id.tvEffect:
                hideAllPanels();
                visibilitySliderPanel.setVisibility(View.VISIBLE);
                opacityMode = true;
                Logger.logEvent("BlenderActivity", "OPACITY");
                break;

            case R.id.tvSticker:
                if (Logger.isNetworkAvailable(this)) {
                    hideAllPanels();
                    bottomMenu.setVisibility(View.GONE);
                    showStickerMenu();
                    Logger.logEvent("BlenderActivity", "STICKER");
                }
                break;

            case R.id.tvText:
                hideAllPanels();
                EditorState.selectedTextView = null;
                addEditFragment();
                Logger.logEvent("BlenderActivity", "TEXT");
                break;

            // Confirms the active tool: the slider value is stored so back restores it later, or
            // the text fragment is confirmed and the text layer made visible. With no tool active
            // it opens the save/share dialog instead; with a list open it only closes the list.
            // Stickers placed so far become permanent through clearOverlays.
            case R.id.tvSave:
                if (!blenderMenuActive && !stickerMode) {
                    if (blenderAdjustMode) {
                        borderValue = borderSeekBar.getProgress();

                    } else if (opacityMode) {
                        opacityValue = visibilitySeekBar.getProgress();

                    } else if (editFragmentMode) {
                        textViewContainer.setVisibility(View.VISIBLE);
                        Fragment editF = EditorState.currentFragment;
                        if (((TextEditFragment) editF) != null) {
                            ((TextEditFragment) editF).confirm(null);
                        }

                    } else {
                        showSaveShareDialog();
                    }
                }
                clearOverlays();
                hideAllPanels();
                saveText.setText("Save");
                break;

            // If an interstitial is ready it is shown and the next one is requested at once;
            // otherwise only a load starts. Either callback overwrites interstitialAd, so the
            // field holds only the latest result.
            case R.id.tvAds:
                if (interstitialAd != null) {
                    interstitialAd.show(BlenderMainActivity.this);
                    InterstitialAd.load(BlenderMainActivity.this, getString(R.string.ads_interstitial), adRequest,
                            new InterstitialAdLoadCallback() {
                                @Override
                                public void onAdFailedToLoad(LoadAdError adError) {
                                    interstitialAd = null;
                                }

                                @Override
                                public void onAdLoaded(InterstitialAd ad) {
                                    interstitialAd = ad;
                                }
                            });
                } else {
                    InterstitialAd.load(BlenderMainActivity.this, getString(R.string.ads_interstitial), adRequest,
                            new InterstitialAdLoadCallback() {
                                @Override
                                public void onAdFailedToLoad(LoadAdError adError) {
                                    interstitialAd = null;
                                }

                                @Override
                                public void onAdLoaded(InterstitialAd ad) {
                                    interstitialAd = ad;
                                }
                            });
                }
                break;

            default:
                break;
        }
    }

    /**
     * Layout first; findViews must run before loadSelectedImage and setupEditorView, which use the
     * views it looks up.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.abm_blender_main);

        // Preloads an interstitial so the ads tab can show one on its first tap.
        InterstitialAd.load(BlenderMainActivity.this, getString(R.string.ads_interstitial), adRequest,
                new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                    }
                });


        adContainer = findViewById(R.id.adView);
        // Create a new ad view.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.ads_banner));
        adContainer.addView(adView);

        // Initiate a generic request to load it with an ad.
        loadBannerAd();
        // ---- IMAGE LOADER
        initImageOptions();
        findViews();
        loadSelectedImage();


        Logger.logEvent("BlenderActivity", "OPEN");
        setupEditorView();
    }

    /**
     * Detaches the editor views and nulls every EditorState field set in setupEditorView. Because
     * canvasLayout becomes null, the next activity rebuilds the frame and canvas instead of
     * reusing views tied to this one.
     */
    @Override
    protected void onDestroy() {
        hideAllPanels();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (EditorState.editorFrame != null) {
            if (EditorState.canvasLayout != null) {
                EditorState.editorFrame.removeView(EditorState.canvasLayout);
            }
            editView.removeView(EditorState.editorFrame);
        }

        EditorState.selectedTextView = null;
        EditorState.currentFragment = null;
        EditorState.activity = null;
        EditorState.blenderActivity = null;
        EditorState.screenHeight = 0;
        EditorState.screenWidth = 0;
        EditorState.editorFrame = null;
        EditorState.canvasLayout = null;

        super.onDestroy();
    }

    /**
     * Both bars apply live. Opacity maps progress 0 to 255 directly to image alpha; the border bar
     * redraws the whole blurred bitmap from sourceBitmap on every change, and a progress of 0 is
     * treated as 1 by createBlurredBitmap.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.seekBarForVisibility) {
            selectedImage.setImageAlpha(progress);
        } else if (seekBar.getId() == R.id.seekBarForBorder) {
            selectedImage.setImageBitmap(createBlurredBitmap(progress));
            selectedImage.invalidate();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * The sticker list, which only loadStickerData requests. It is kept for the sticker menu and
     * shown only while that menu is open.
     */
    @Override
    public void onCategoriesLoaded(ArrayList<BlenderItem> blenderItems) {
        stickerItems = blenderItems;
        if (stickerMode) {
            showStickerItems(blenderItems);
        }
    }

    @Override
    public void onBitmapFailed() {

    }

    @Override
    public void onItemSizeChanged(int sizeInPx, Point location) {

    }

    /**
     * A picked thumbnail becomes the background or a sticker, depending on which list is open;
     * with neither flag set it is ignored.
     */
    @Override
    public void onThumbSelected(String thumbUrl) {
        if (blenderMenuActive) {

            // The full-size image is assumed to be at the same URL with every "small" turned into
            // "big", e.g. ".../small/a.png" becomes ".../big/a.png".
            final String url = thumbUrl.replace("small", "big");
            // The loader fills backgroundImage directly, with the stretch options from
            // initImageOptions, and shows a dialog while it works.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, backgroundImage, imageOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    loadingDialog.dismiss();
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // loadingDialog is created only in onLoadingStarted. The other three dismiss it and
                    // rely on onLoadingStarted having run first.
                    loadingDialog = ProgressDialog
                            .show(BlenderMainActivity.this,
                                    "Please wait...",
                                    "Blener image is loading from server...");
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    loadingDialog.dismiss();
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    loadingDialog.dismiss();

                }
            });
        } else if (stickerMode) {
            // Stickers are fetched as bitmaps rather than shown in a view, and handed back to
            // onBitmapLoaded or onBitmapFailed through this activity.
            String url = thumbUrl.replace("small", "big");
            new ImageLoader().loadImage(this, url, progressDialog, "Sticker is loading...", this);
        }
    }

    /**
     * Holds the dialog of the background download in progress, set by onLoadingStarted and
     * dismissed by whichever of the other three callbacks ends the load.
     */
    ProgressDialog loadingDialog = null;
}
