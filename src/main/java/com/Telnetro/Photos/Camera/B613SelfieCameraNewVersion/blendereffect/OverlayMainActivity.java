/*
 * An Android activity that places an overlay image, sticker images and text over a photo whose
 * path arrives in the launching intent, then captures the composed edit view as a JPEG to save or
 * share. Bottom-menu tabs switch among boolean mode flags; hideMenus clears them all, and onClick,
 * onBackPressed and onThumbSelected branch on them, so a flag must be set before its list loads.
 * Overlay and sticker lists come from CategoryLoader callbacks and are cached in fields. Text
 * editing uses a TextEditFragment and views kept in the static EditorState, which initEditLayout
 * fills and onDestroy clears. Saving runs through SaveImageTask, and interstitial and banner ads
 * are loaded alongside.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.blendereffect;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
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
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.EditorState;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.TextEditFragment;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.classes.EditItem.ItemEventListener;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.classes.EditLayout;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.log.Logger;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.listener.BitmapListener;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.birthday.adapter.OnThumbSelectedListener;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.birthday.adapter.StickerCategoryAdapter;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.model.category.item.BlenderItem;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.CategoriesCallback;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.CategoryLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.gesture.touch.MultiTouchListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OverlayMainActivity extends FragmentActivity implements
        View.OnClickListener, SeekBar.OnSeekBarChangeListener, OnThumbSelectedListener, CategoriesCallback,
        BitmapListener, ItemEventListener {
    private Bitmap bitmap = null;
    private ImageView overlayImage;
    /**
     * Panel mode flags read by onThumbSelected, onBackPressed and the save button. Each tab
     * handler clears them through hideMenus before setting its own. isOverlayMode starts true only
     * so that findViews can load the default overlay, and findViews then clears it.
     */
    boolean isStickerMode = false;
    boolean isOverlayMode = true;
    /**
     * Both loaded flags are set when a request starts, not when the list arrives. So reopening a
     * panel before the callback shows the current list: for overlays that may be an empty list,
     * while an empty sticker list makes showStickers request again.
     */
    boolean stickersLoaded = false;
    boolean overlayLoaded = false;
    boolean isTextMode = false;
    boolean isOpacityMode = false;
    boolean isBackgroundMode = false;
    private TextView saveButton;
    private ArrayList<BlenderItem> stickerItems = new ArrayList<>();
    private ArrayList<BlenderItem> overlayItems = new ArrayList<>();
    /**
     * Sticker views added by onBitmapLoaded since the last confirm. clearControlViews hides their
     * controls and forgets them but leaves them in editView; removeControlViews takes them out of
     * editView.
     */
    private ArrayList<ControlsView> controlViews = new ArrayList<>();
    /**
     * Created in onLoadingStarted of the overlay load and dismissed by the complete, failed and
     * cancelled callbacks.
     */
    ProgressDialog loadingDialog = null;
    RelativeLayout editView;
    RecyclerView overlayList;
    RecyclerView subOverlayList;
    private SeekBar opacitySeekBar;
    LinearLayout bottomMenu;
    LinearLayout opacityMenu;
    /**
     * Handed to the sticker image loader in onThumbSelected and dismissed in onDestroy if showing.
     * SaveImageTask has its own dialog of the same name, which shadows this one inside the task.
     */
    public ProgressDialog progressDialog;
    //Ads
    private FrameLayout adContainer;
    private AdView bannerAdView;
    /**
     * Shared by every interstitial load; the banner builds its own request in loadBannerAd.
     */
    AdRequest adRequest = new AdRequest.Builder().build();
    /**
     * Null until a load succeeds and after a failed load. The ads tab shows it if present and
     * starts the next load either way.
     */
    private InterstitialAd interstitialAd;
    /**
     * Must be built by initImageOptions before findViews runs, because findViews loads the default
     * overlay with these options.
     */
    private DisplayImageOptions imageOptions;
    private TextView overlayTab;

    private TextView opacityTab;

    private TextView stickerTab;
    private TextView textTab;
    private TextView adsTab;
    private ImageView backButton;
    private ImageView selectedImage;
    FrameLayout fragmentContainer;
    FrameLayout textViewContainer;

    /**
     * Without a network nothing is requested and overlayLoaded stays false, so the next open of
     * the panel tries again.
     */
    private void loadOverlays() {
        if (Logger.isNetworkAvailable(this)) {
            overlayLoaded = true;
            String url = this.getResources().getString(R.string.url_overlay);
            // The overlay list has its own callback: it is kept even if the user has moved on to
            // stickers meanwhile, and is never shown as stickers.
            new CategoryLoader(this, "overlay", url, "overlay.json", new CategoriesCallback() {
                @Override
                public void onCategoriesLoaded(ArrayList<BlenderItem> items) {
                    overlayItems = items;
                    if (isOverlayMode) {
                        showOverlays(items);
                    }
                }
            });
        }
    }

    /**
     * The activity itself is the callback here, so the sticker list arrives at onCategoriesLoaded
     * rather than at an anonymous callback like the overlay list.
     */
    private void loadStickers() {
        if (Logger.isNetworkAvailable(this)) {
            saveButton.setText("Ok");
            stickersLoaded = true;
            String url = this.getResources().getString(R.string.url_sticker);
            new CategoryLoader(this, "stickers", url, "stickers.json", this);
        }
    }

    /**
     * The adapter gets subOverlayList and the activity as thumb listener, so a tap on an item ends
     * in onThumbSelected. Unlike showStickers, an empty list is still shown as is.
     */
    private void showOverlays(ArrayList<BlenderItem> categories) {
        overlayItems = categories;
        
        StickerCategoryAdapter adapter = new StickerCategoryAdapter(getApplicationContext(), overlayItems,subOverlayList, this);
        overlayList.setAdapter(adapter);
        overlayList.setVisibility(View.VISIBLE);
        subOverlayList.setVisibility(View.VISIBLE);
    }

    private void showStickers(ArrayList<BlenderItem> categories) {
        stickerItems = categories;
        // An empty cached list counts as not loaded yet: a fresh request is made, and its result
        // comes back through onCategoriesLoaded.
        if (categories.size() > 0) {
            StickerCategoryAdapter adapter = new StickerCategoryAdapter(getApplicationContext(), stickerItems,subOverlayList, this);
            overlayList.setAdapter(adapter);
            overlayList.setVisibility(View.VISIBLE);
            subOverlayList.setVisibility(View.VISIBLE);
        } else {
            loadStickers();
        }
    }

    /**
     * Banner width in dp is the pixel width divided by density; for example 1080 px at density 3.0
     * gives an adWidth of 360.
     */
    private AdSize getBannerAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadSelectedImage() {
        getWindowManager().getDefaultDisplay().getSize(new Point());
        String path = getIntent().getStringExtra(Logger.IMAGE_PATH_EXTRA);
        // A null or empty path leaves selectedImage without an image.
        if (path != null && !path.equals("")) {

            String imageUrl = "file://" + path.replace("file:/", "");
            imageUrl = imageUrl.replace("file://", "");
            imageUrl = "file://" + imageUrl;

            ImageLoader.getInstance().displayImage(imageUrl, selectedImage, imageOptions);

        }
    }

    /**
     * Used when the save button confirms: the stickers stay in editView, and so in the captured
     * image, but lose their controls and can no longer be undone by the back key.
     */
    private void clearControlViews() {
        for (int i = 0; i < controlViews.size(); i++) {
            ControlsView view = controlViews.get(i);
            view.setControlsVisibility(false);
        }
        controlViews.clear();
    }

    /**
     * Records this activity and the screen size in the static EditorState, then builds the text
     * edit layout and canvas once and places them in textViewContainer.
     */
    private void initEditLayout() {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        EditorState.activity = this;
        // TextEditFragment.confirm closes the text panel through overlayActivity.
        EditorState.overlayActivity = this;
        EditorState.screenHeight = dm.heightPixels;
        EditorState.screenWidth = dm.widthPixels;

        // Unlinks the canvas from any edit layout left in EditorState before the views are built
        // again.
        if (EditorState.editLayout != null) {
            if (EditorState.canvasLayout != null) {
                EditorState.editLayout.removeView(EditorState.canvasLayout);
            }
            editView.removeView(EditorState.editLayout);
        }

        // EditorState is static, so this block only builds the views when no earlier instance left
        // them. onDestroy nulls canvasLayout so each new activity builds them once.
        if (EditorState.canvasLayout == null) {
            EditorState.editLayout = new EditLayout(this);

            EditorState.canvasLayout = new RelativeLayout(this);
            // The side is the smaller of 5/8 of the screen height and the screen width; on a 1080
            // x 1920 screen that is min(1200, 1080) = 1080, or 864 after the 0.8 scale on a
            // tablet.
            float side = Math.min(EditorState.screenHeight * 500.0f / 800.0f, EditorState.screenWidth);
            double scale = EditorState.isTablet(this) ? 0.8 : 1.0;
            EditorState.initialViewSize = EditorState.viewSize = (int) (scale * side);
            EditorState.currentViewSize = EditorState.viewSize;
            // The canvas fills its parent and is centered.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            EditorState.canvasLayout.setLayoutParams(lp);
            // The edit layout sizes to its content and is centered.
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            EditorState.editLayout.setLayoutParams(lp2);
            EditorState.editLayout.addView(EditorState.canvasLayout);
            // The text container starts hidden and not clickable; the save button shows it when
            // text mode is confirmed.
            textViewContainer.addView(EditorState.editLayout);
            EditorState.canvasLayout.bringToFront();
            textViewContainer.setClickable(false);
            textViewContainer.setVisibility(View.GONE);
            EditorState.canvasLayout.bringToFront();
            fragmentContainer.setVisibility(View.VISIBLE);
        }
    }

    private void findViews() {

        editView = findViewById(R.id.rlMainEditView);
        bottomMenu = findViewById(R.id.llBottomMenu);
        opacityMenu = findViewById(R.id.llOpacity);
        overlayImage = findViewById(R.id.ivOverlay);

        overlayList = findViewById(R.id.hlvCustomList);
        subOverlayList = findViewById(R.id.hlvSubCustomList);

        saveButton = findViewById(R.id.tvSave);
        backButton = findViewById(R.id.ivBack);
        overlayTab = findViewById(R.id.tvOverlay);
        opacityTab = findViewById(R.id.tvOpacity);
        stickerTab = findViewById(R.id.tvSticker);
        textTab = findViewById(R.id.tvText);
        adsTab = findViewById(R.id.tvAds);

        fragmentContainer = findViewById(R.id.fragment_continer);
        textViewContainer = findViewById(R.id.flTextView);
        opacitySeekBar = findViewById(R.id.seekBarForOpacity);
        //initialize seekbar

        opacitySeekBar.incrementProgressBy(5);
        opacitySeekBar.setProgress(255);
        opacitySeekBar.setMax(255);

        //initialize horizontal lists

        LinearLayoutManager overlayManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        overlayList.setLayoutManager(overlayManager);

        LinearLayoutManager subOverlayListManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        subOverlayList.setLayoutManager(subOverlayListManager);


        //click listeners

        backButton.setOnClickListener(this);

        // for Touch listener
        selectedImage = findViewById(R.id.ivSelectedFromGalleryOrCamera);
        // The photo gets a MultiTouchListener from the gesture library as its touch handler.
        selectedImage.setOnTouchListener(new MultiTouchListener());
        fragmentContainer = findViewById(R.id.fragment_continer);

        // Each tab, the save button and the ads tab route to onClick, which switches on the view
        // id.
        overlayTab.setOnClickListener(this);
        stickerTab.setOnClickListener(this);
        textTab.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        opacityTab.setOnClickListener(this);
        adsTab.setOnClickListener(this);
        opacitySeekBar.setOnSeekBarChangeListener(OverlayMainActivity.this);

        //Load default overlay
        onThumbSelected(getString(R.string.overlay_default_thumb));
        // Overlay mode was on only for that load; no list is open now.
        isOverlayMode = false;
        // Runs after every view is found, since it uses fragmentContainer and textViewContainer.
        initEditLayout();
    }

    /**
     * The size must be set on the AdView before loadAd is called.
     */
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getBannerAdSize();
        bannerAdView.setAdSize(adSize);
        bannerAdView.loadAd(adRequest);
    }

    private void showOverlayPanel() {
        // The flag is set before loading so that the overlay callback, which shows the list only
        // in overlay mode, displays it when it arrives.
        isOverlayMode = true;
        if (overlayLoaded) {
            showOverlays(overlayItems);
        } else {
            loadOverlays();
        }
    }

    private void showStickerPanel() {
        // Same order as the overlay panel: onCategoriesLoaded shows the list only while this flag
        // is set.
        isStickerMode = true;
        if (stickersLoaded) {
            showStickers(stickerItems);
        } else {
            loadStickers();
        }
    }

    /**
     * Called by the back key in sticker mode: only stickers added since the last confirm are still
     * in controlViews, so only those are discarded.
     */
    private void removeControlViews() {
        for (int i = 0; i < controlViews.size(); i++) {
            ControlsView view = controlViews.get(i);
            editView.removeView(view);
        }
        controlViews.clear();
    }

    /**
     * Returns the screen to the bottom menu with every list and the opacity bar hidden and every
     * mode flag cleared.
     */
    private void hideMenus() {
        overlayList.setVisibility(View.GONE);
        subOverlayList.setVisibility(View.GONE);
        bottomMenu.setVisibility(View.VISIBLE);
        opacityMenu.setVisibility(View.GONE);
        isOpacityMode = false;
        isOverlayMode = false;
        isStickerMode = false;
        isTextMode = false;
        isBackgroundMode = false;
    }

    /**
     * ARGB_8888 keeps the alpha channel of the overlay images; images are cached on disk,
     * stretched to their view and faded in over 100 ms.
     */
    private void initImageOptions() {
        imageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new FadeInBitmapDisplayer(100))
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .build();
    }

    private void showExitDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be dismissed by back or outside taps; only Yes finishes the activity.
        builder.setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                        OverlayMainActivity.this.finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        builder.show();

    }

    /**
     * Offers save, share and effect. Save and share both close the menus and run SaveImageTask,
     * the flag choosing whether a share chooser follows the save.
     */
    private void showSaveDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.abm_blender_save_share_add_picture);

        TextView saveView = dialog
                .findViewById(R.id.tvSave);
        TextView shareView = dialog
                .findViewById(R.id.tvShare);
        TextView effectView = dialog
                .findViewById(R.id.tvEffect);

        saveView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                hideMenus();
                dialog.dismiss();
                new SaveImageTask(false).execute();
                Logger.logEvent("OverlayActivity", "SAVE");
            }
        });
        shareView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                hideMenus();
                dialog.dismiss();
                new SaveImageTask(true).execute();
                Logger.logEvent("OverlayActivity", "Share");
            }
        });
        effectView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                try {
                    hideMenus();
                    dialog.dismiss();
                    // The effect action writes the capture as JPEG at quality 90 to temp.jpg in
                    // the cache directory, replacing any earlier file; any exception is only
                    // printed.
                    File resultFile = new File(getCacheDir().getAbsolutePath() + File.separator + "temp.jpg");
                    FileOutputStream fout = new FileOutputStream(resultFile);
                    captureView(editView).compress(Bitmap.CompressFormat.JPEG, 90, fout);
                    fout.flush();
                    fout.close();
                    Logger.logEvent("OverlayActivity", "Effect");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        dialog.show();

    }

    /**
     * Draws the view into a new bitmap of its current size, background first, then the view and
     * its children. The view must be laid out: a zero width or height makes createBitmap throw.
     */
    public Bitmap captureView(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(),
                v.getHeight(), Bitmap.Config.ARGB_8888);
        
        Canvas c = new Canvas(b);
        
        Drawable bgDrawable = v.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(c);
        else
            c.drawColor(Color.TRANSPARENT);
        v.draw(c);

        return b;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the opacity bar changes the overlay alpha; for example progress 128 draws it at
        // about half opacity.
        if (seekBar.getId() == R.id.seekBarForOpacity) {
            overlayImage.setImageAlpha(progress);
        }

    }

    /**
     * Resets EditorState, removes the current text fragment and pops the back stack.
     * executePendingTransactions finishes the removal before the container views are cleared and
     * hidden. Any exception is logged and the rest of the steps are skipped.
     */
    public void closeEditFragment() {

        try {
            EditorState.reset();
            if (EditorState.currentFragment != null) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .remove(EditorState.currentFragment)
                        .commit();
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
     * Sets text mode and replaces the container's fragment with a new TextEditFragment. It is
     * stored in EditorState so the save button can call confirm on it, and pending transactions
     * are run so it is attached at once.
     */
    public void openTextEditor() {
        try {
            isTextMode = true;
            fragmentContainer.setVisibility(View.VISIBLE);
            TextEditFragment fragmentToShow = new TextEditFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(
                            R.id.fragment_continer,
                            fragmentToShow)
                    .commit();
            EditorState.currentFragment = fragmentToShow;
            getSupportFragmentManager().executePendingTransactions();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * The sticker list, which only loadStickers requests. It is kept for the sticker panel and
     * shown only while that panel is open.
     */
    @Override
    public void onCategoriesLoaded(ArrayList<BlenderItem> blenderItems) {
        stickerItems = blenderItems;
        // An empty list arriving while the panel is open makes showStickers request the list
        // again.
        if (isStickerMode) {
            showStickers(blenderItems);
        }
    }

    @Override
    public void onBitmapFailed() {

    }

    @Override
    public void onItemSizeChanged(int sizeInPx, Point location) {

    }

    @Override
    public void onItemIndexChanged(int newIndex) {

    }

    /**
     * Each loaded sticker becomes a new StickerView on top of editView and is tracked until the
     * next confirm or back press.
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        StickerView view = new StickerView(this);
        view.setImageBitmap(bitmap);
        editView.addView(view);
        controlViews.add(view);
    }

    @Override
    public void onThumbSelected(String thumbUrl) {
        // The full overlay URL is derived from the thumb URL: for example .../small/a1.jpg becomes
        // .../full/a1.png. replace acts on every occurrence in the string, not only the folder
        // name.
        if (isOverlayMode) {
            String url = thumbUrl.replace("small", "full");
            url = url.replace(".jpg", ".png");
            ImageLoader.getInstance().displayImage(url, overlayImage, imageOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    loadingDialog.dismiss();
                    super.onLoadingComplete(imageUri, view, loadedImage);
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    loadingDialog = ProgressDialog.show(OverlayMainActivity.this, "Please wait...", "Loading overlay...");
                    loadingDialog.setCancelable(true);
                    super.onLoadingStarted(imageUri, view);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    loadingDialog.dismiss();
                    super.onLoadingFailed(imageUri, view, failReason);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    loadingDialog.dismiss();
                    super.onLoadingCancelled(imageUri, view);
                }
            });
        } else if (isStickerMode) {
            // For stickers small becomes big, e.g. .../small/s1.png becomes .../big/s1.png. The
            // result comes back through onBitmapLoaded. With neither mode set, the tap is ignored.
            String url = thumbUrl.replace("small", "big");
            new com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.ImageLoader()
                    .loadImage(this, url, progressDialog, "Sticker is loading...", this);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 501 with returned data, the intent is passed on to this activity's caller
        // with result code 2989 and the activity closes. A null data intent ends in the catch and
        // nothing happens.
        if (requestCode == 501) {
            try {
                if (data.getData() != null) {
                    setResult(2989, data);
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In overlay or opacity mode back only closes the panel. In sticker mode it discards
        // unconfirmed stickers, in text mode it closes the editor, and otherwise it asks before
        // exiting. super is never called, so back never finishes the activity directly.
        if (!isOverlayMode && !isOpacityMode) {
            if (isStickerMode) {
                removeControlViews();
            } else if (isTextMode) {
                closeEditFragment();
            } else {
                showExitDialog();
            }
        }
        // Runs in every case, so the save button reads Save again and the bottom menu returns.
        saveButton.setText("Save");
        hideMenus();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.ivBack:
                showExitDialog();
                break;
            case R.id.tvOverlay:
                // Without a network the overlay and sticker tabs change nothing on screen; only
                // the event is logged.
                if (Logger.isNetworkAvailable(this)) {
                    hideMenus();
                    bottomMenu.setVisibility(View.GONE);
                    saveButton.setText("Ok");
                    showOverlayPanel();
                }
                Logger.logEvent("OverlayActivity", "OVERLAY");
                break;
            case R.id.tvOpacity:
                // hideMenus leaves the bottom menu visible, so the opacity bar opens alongside it,
                // unlike the list tabs which hide the bottom menu.
                hideMenus();
                saveButton.setText("Ok");
                isOpacityMode = true;
                opacityMenu.setVisibility(View.VISIBLE);
                break;
            case R.id.tvSticker:
                if (Logger.isNetworkAvailable(this)) {
                    hideMenus();
                    bottomMenu.setVisibility(View.GONE);
                    saveButton.setText("Ok");
                    showStickerPanel();
                }
                Logger.logEvent("OverlayActivity", "STICKER");
                break;
            case R.id.tvText:
                hideMenus();
                saveButton.setText("Ok");
                hideMenus();
                // The selected text view is cleared before the editor opens.
                EditorState.selectedTextView = null;
                openTextEditor();
                Logger.logEvent("OverlayActivity", "TEXT");
                break;

            case R.id.tvSave:
                // While a list or the opacity bar is open the button acts as Ok and just closes
                // it. In text mode it shows the text container and confirms the fragment;
                // otherwise it offers the save dialog.
                if (!isOverlayMode && !isStickerMode && !isOpacityMode) {
                    if (isTextMode) {
                        textViewContainer.setVisibility(View.VISIBLE);

                        TextEditFragment textEditFragment = (TextEditFragment) EditorState.currentFragment;

                        if (textEditFragment != null) {
                            textEditFragment.confirm(null);
                        }
                    } else {
                        showSaveDialog();
                    }
                }
                // In every branch the current stickers are fixed in place and the screen returns
                // to the bottom menu.
                clearControlViews();
                hideMenus();
                saveButton.setText("Save");
                break;
            case R.id.tvBG:
                hideMenus();
                break;
            case R.id.tv_title:
                saveButton.setText("Ok");
                hideMenus();
                break;
            case R.id.tvAds:
                // A loaded interstitial is shown and the next one is loaded at once. Without one,
                // the tap only starts a load, so the ad can appear on a later tap.
                if (interstitialAd != null) {
                    interstitialAd.show(this);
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
                } else {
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
                }
                break;
        }
    }

    /**
     * doInBackground only waits 200 ms. The capture and write run in onPostExecute on the main
     * thread, after the progress dialog from onPreExecute has been dismissed.
     */
    class SaveImageTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        String filePath;
        boolean shareAfterSave = false;
        Uri savedUri;

        SaveImageTask(boolean shareAfterSave) {
            this.shareAfterSave = shareAfterSave;
        }

        /** False when nothing was saved; the user has then been told. */
        private boolean saveImage() {
            // From Android 10 the image goes through MediaStore into DCIM under a folder named
            // after the app, as image_ plus a yyyyMMdd_HH_mm_ss timestamp and .jpg. filePath then
            // holds only a relative path for the toast, and savedUri is what sharing uses.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HH_mm_ss").format(new Date());
                String fileName = "image_" + timeStamp + ".jpg";
                filePath = Environment.DIRECTORY_DCIM + File.separator + getResources().getString(R.string.app_name) + File.separator + fileName;
                File file = new File(fileName);
                ContentResolver resolver = getContentResolver();
                ContentValues values = new ContentValues();

                // The display name is just the file name, since the File was built from the bare
                // name.
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, String.valueOf(file));
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + getResources().getString(R.string.app_name));

                Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                savedUri = imageUri;

                // Any exception while opening or writing the row's stream gives the error toast
                // and returns false. The toast can be shown directly because this runs on the main
                // thread.
                try {
                    OutputStream fos = resolver.openOutputStream(imageUri);
                    captureView(editView).compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(OverlayMainActivity.this, "Some thing wrong happen", Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else {
                // Before Android 10 the image is written to a folder named after the app at the
                // root of external storage, created if missing.
                String root = Environment.getExternalStorageDirectory().toString();
                File appDir = new File(root + File.separator + getResources().getString(R.string.app_name));
                appDir.mkdirs();
                final String timeStamp = new SimpleDateFormat("yyyyMMdd_HH_mm_ss").format(new Date());
                String fileName = "Overlay_" + timeStamp + ".png";
                File file = new File(appDir, fileName);
                filePath = file.getAbsolutePath();
                // A file with the same timestamped name is deleted first, so the save replaces it.
                if (file.exists()) {
                    file.delete();
                }
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    captureView(editView).compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                    out.close();
                    // The media scanner is told about the new file so it shows up in the gallery.
                    MediaScannerConnection.scanFile(OverlayMainActivity.this, new String[]{
                                    filePath}, new String[]{"image/png"},
                            null);
                } catch (final Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(OverlayMainActivity.this, "Some thing wrong happen",
                                    Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    });
                    return false;
                }
            }
            return true;
        }


        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The dialog is dismissed before saveImage runs, so it is not visible during the
            // capture and write.
            progressDialog.dismiss();
            if (!saveImage()) {
                // No image to share or report as saved.
            } else if (shareAfterSave) {
                Intent share;
                // From Android 10 the MediaStore content URI is shared with read and write grants.
                // Earlier versions share the file through FileProvider, whose authority string
                // must match a provider declared for the app or getUriForFile throws.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    share = new Intent(android.content.Intent.ACTION_SEND);
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    share.setType("*/*");
                    share.putExtra(Intent.EXTRA_STREAM, savedUri);
                    share.putExtra(Intent.EXTRA_TEXT, "image");
                    startActivity(Intent.createChooser(share, "Share  Image"));
                } else {
                    share = new Intent(Intent.ACTION_SEND);
                    Uri fileUri = FileProvider.getUriForFile(
                            OverlayMainActivity.this,
                            "com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.easyphotopicker.fileprovider",
                            new File(filePath));
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.setType("*/*");
                    share.putExtra(Intent.EXTRA_STREAM, fileUri);
                    share.putExtra(Intent.EXTRA_TEXT, "https://share.example/overlay");
                    startActivity(Intent.createChooser(share, "Share Collage"));
                }
            } else {
                // Without share, a toast reports filePath: the relative MediaStore path from
                // Android 10, the absolute file path before.
                Toast.makeText(OverlayMainActivity.this, "Overlay Image is saved at " + filePath, Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            // From Honeycomb the dialog is themed with the Holo dialog style through a
            // ContextThemeWrapper.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                progressDialog = new ProgressDialog(new ContextThemeWrapper(
                        OverlayMainActivity.this, android.R.style.Theme_Holo_Dialog));
            } else {
                progressDialog = new ProgressDialog(OverlayMainActivity.this);
            }

            progressDialog.setTitle("Saving Image");
            progressDialog.setMessage("Please wait, while image is saving");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abm_overlay_main);

        // The first interstitial starts loading at once so the ads tab may have one ready.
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
        // The banner AdView is created in code and placed in the container before loadBannerAd
        // sets its size and loads it.
        adContainer = findViewById(R.id.adView);
        bannerAdView = new AdView(this);
        bannerAdView.setAdUnitId(getString(R.string.ads_banner));
        adContainer.addView(bannerAdView);
        loadBannerAd();
        // The order matters: image options are needed by the default overlay load in findViews,
        // and findViews must set selectedImage before loadSelectedImage uses it.
        initImageOptions();
        findViews();
        loadSelectedImage();
        Logger.logEvent("OverlayActivity", "OPEN");
    }

    @Override
    protected void onDestroy() {
        // Because EditorState is static, its views and references to this activity are detached
        // and nulled here. A later instance then rebuilds them in initEditLayout instead of
        // reusing views tied to this one.
        hideMenus();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (EditorState.editLayout != null) {
            if (EditorState.canvasLayout != null) {
                EditorState.editLayout.removeView(EditorState.canvasLayout);
            }
            editView.removeView(EditorState.editLayout);
        }
        EditorState.selectedTextView = null;
        EditorState.currentFragment = null;
        EditorState.activity = null;
        EditorState.overlayActivity = null;
        EditorState.screenHeight = 0;
        EditorState.screenWidth = 0;
        EditorState.editLayout = null;
        EditorState.canvasLayout = null;
        super.onDestroy();
    }
}
