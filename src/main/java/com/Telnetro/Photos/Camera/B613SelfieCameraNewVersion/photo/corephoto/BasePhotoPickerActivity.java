/*
 * Shows the device's .jpg images in a grid and returns the user's choice to the caller as a
 * result. onCreate reads minimum and maximum counts from the extras and the intent action, sets up
 * the image loader and then builds the views, where the action picks one of three modes. In single
 * pick, one tap returns a path under single_path. In the multi-pick modes, taps toggle a selection
 * capped at maxCount, and the OK or free-collage button returns the paths under INTENT_PATHS once
 * at least minCount are chosen. The image list is loaded through the main-thread handler after the
 * views exist, and the no-media image is shown or hidden to match.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.util.BitmapLoader;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.view.SelectableGalleryAdapter;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.view.SelectableGalleryAdapter.GalleryItem;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.Collections;

public class BasePhotoPickerActivity extends Activity {
    /**
     * The intent action, compared without regard to case in initViews to pick the mode.
     */
    protected String actionType;
    protected int maxCount;
    protected int minCount;
    protected ImageLoader imageLoader;
    private Button freeCollageOkButton;
    protected ImageView noMediaView;
    /**
     * Mirrors the adapter's selection size and is kept only for the title text.
     */
    protected int selectedCount;
    protected GridView gridView;
    protected SelectableGalleryAdapter photoAdapter;
    protected Button okButton;
    /**
     * Created in initViews on the main thread, so runnables posted to it run there.
     */
    protected Handler handler;

    /*********************************************************************************************************************************************************************************************************************
     * Multiple photo selected
     */

    protected AdapterView.OnItemClickListener multiItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            int curCount = photoAdapter.getSelectedItems().size();

            boolean contains = photoAdapter.isSelected(position);


            // Tapping an already selected item is always let through, so the user can deselect at
            // the cap; for example, with maxCount 10 and 10 selected, a new item shows the limit
            // message while a selected one drops the count to 9.
            if (curCount < maxCount || contains) {
                photoAdapter.toggleSelection(view, position);
            } else {
                BitmapLoader.showMessage(BasePhotoPickerActivity.this,
                        getString(R.string.str_exceed_max_selected_photos));
            }
            selectedCount = photoAdapter.getSelectedItems().size();
            updateTitle();
        }

    };

    protected View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final ArrayList<GalleryItem> selectedItems = photoAdapter.getSelectedItems();
            // With minCount 1 and nothing selected, a message is shown and the screen stays open;
            // otherwise the paths are returned in the order getSelectedItems gives them.
            if (selectedItems.size() >= minCount) {
                String[] files = new String[selectedItems.size()];
                for (int i = 0; i < files.length; i++) {
                    files[i] = selectedItems.get(i).path;
                }
                Intent intent = new Intent().putExtra("INTENT_PATHS", files);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                BitmapLoader.showMessage(BasePhotoPickerActivity.this,
                        getString(R.string.str_min_selected_photos, minCount));
            }
        }
    };


    /********* Free-hand collage: returns the selected paths flagged for free collage.
     */
    View.OnClickListener freeCollageOkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final ArrayList<GalleryItem> selectedItems = photoAdapter.getSelectedItems();
            // Uses the same minCount check as OK; only ACTION_MULTIPLE_PICK attaches this
            // listener, and BaseChooserActivity reads the extra flag to open the free collage
            // screen.
            if (selectedItems.size() >= minCount) {
                String[] files = new String[selectedItems.size()];
                for (int i = 0; i < files.length; i++) {
                    files[i] = selectedItems.get(i).path;
                }
                Intent intent = new Intent().putExtra("INTENT_PATHS", files);
                intent.putExtra("INTENT_FOR_FREE_COLLAGE", true);
                setResult(RESULT_OK, intent);
                finish();

            } else {

                BitmapLoader.showMessage(BasePhotoPickerActivity.this,
                        getString(R.string.str_min_selected_photos, minCount));
            }
        }
    };

    private void updateEmptyView() {
        // Runs after the load posted in initViews; until then the no-media image keeps its layout
        // visibility.
        if (photoAdapter.isEmpty()) {
            noMediaView.setVisibility(View.VISIBLE);
        } else {
            noMediaView.setVisibility(View.GONE);
        }
    }

    private void initImageLoader() {
        // RGB_565 stores two bytes per pixel instead of four for ARGB_8888, which halves thumbnail
        // memory; the weak memory cache lets thumbnails be reclaimed under memory pressure.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .memoryCache(new WeakMemoryCache())
                .build();

        // imageLoader must be set before initViews, since the adapter is built with it.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }


    protected ArrayList<GalleryItem> loadImages() {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
        // The LIKE pattern matches file paths ending in jpg, so other formats such as PNG are left
        // out.
        String selection = MediaStore.Images.Media.DATA + " like ?";
        String[] selectionArgs = {"%jpg"};
        ArrayList<GalleryItem> list = new ArrayList<GalleryItem>();
        // Rows come sorted by _ID ascending; reversing the list afterwards puts the highest IDs
        // first.
        Cursor imageCursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, MediaStore.Images.Media._ID);
        // A null cursor yields an empty list, and an exception while reading keeps the rows
        // already added.
        if (imageCursor != null) {
            try {
                if (imageCursor.getCount() > 0) {
                    while (imageCursor.moveToNext()) {
                        GalleryItem item = new GalleryItem();
                        int dataColumnIndex = imageCursor.
                                getColumnIndex(MediaStore.Images.Media.DATA);
                        item.path = imageCursor.getString(dataColumnIndex);
                        list.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Collections.reverse(list);
        return list;
    }


    protected void initViews() {
        handler = new Handler();
        gridView = (GridView) findViewById(R.id.grid_gallery);
        gridView.setFastScrollEnabled(true);
        photoAdapter = new SelectableGalleryAdapter(getApplicationContext(), imageLoader);
        okButton = (Button) findViewById(R.id.btn_galley_ok);

        // Any action other than these three leaves the grid without an item click listener, though
        // the adapter is still attached.
        if (actionType.equalsIgnoreCase("ACTION_MULTIPLE_PICK")) {
            freeCollageOkButton = (Button) findViewById(R.id.btn_free_collage_ok);
            freeCollageOkButton.setOnClickListener(freeCollageOkClickListener);
            findViewById(R.id.bottom_ll).setVisibility(View.VISIBLE);
            gridView.setOnItemClickListener(multiItemClickListener);
            photoAdapter.setSelectionMode(true);

        } else if (actionType.equalsIgnoreCase("ACTION_PICK")) {

            findViewById(R.id.bottom_ll).setVisibility(View.GONE);

            gridView.setOnItemClickListener(singleItemClickListener);
            photoAdapter.setSelectionMode(false);

        } else if (actionType.equalsIgnoreCase("ACTION_MULTIPLE_PICK_WITH_OK_BTN")) {

            // In this mode only the OK button remains, relabelled, and it returns paths without
            // the free-collage flag.
            freeCollageOkButton = (Button) findViewById(R.id.btn_free_collage_ok);
            freeCollageOkButton.setVisibility(View.GONE);

            okButton.setText(getString(R.string.menu_ok));

            findViewById(R.id.bottom_ll).setVisibility(View.VISIBLE);
            gridView.setOnItemClickListener(multiItemClickListener);
            photoAdapter.setSelectionMode(true);

        }

        gridView.setAdapter(photoAdapter);
        noMediaView = (ImageView) findViewById(R.id.img_no_media);


        // OK is wired in every mode, but in ACTION_PICK its bottom bar is hidden.
        okButton.setOnClickListener(okClickListener);

        // Loads the gallery images into the adapter through the handler
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                // handler was created on the main thread in initViews, so this runnable, including
                // loadImages and the adapter update, runs on the main thread. The started thread
                // only posts it; its own looper is quit first, so Looper.loop returns and the
                // thread ends.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        photoAdapter.setItems(loadImages());
                        updateEmptyView();
                    }
                });
                Looper.myLooper().quit();
                Looper.loop();
            }
        }.start();
    }

    /**************************************************
     * Only 1 photo selected
     */

    AdapterView.OnItemClickListener singleItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Returns at once on the first tap, without using minCount or the selection state.
            GalleryItem item = photoAdapter.getItem(position);
            Intent i = new Intent().putExtra("single_path", item.path);
            setResult(RESULT_OK, i);
            finish();
        }
    };

    protected void onSetup() {
    }

    protected void updateTitle() {
        // The non-breaking spaces pad the title, and the count reads, for example, "3 / 10".
        setTitle(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<strong>" + selectedCount + " / " + maxCount + "</strong>"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_photo_picker);
        final ActionBar actionBar = getActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        if (getIntent().getExtras() != null) {
            // Missing extras give a minimum of 0 and a maximum of 10, the same values as the else
            // branch.
            minCount = getIntent().getExtras().getInt("INTENT_MULTIPLE_PICK_MIN_NUM", 0);
            maxCount = getIntent().getExtras().getInt("INTENT_MULTIPLE_PICK_MAX_NUM", 10);
        } else {
            minCount = 0;
            maxCount = 10;
        }
        selectedCount = 0;
        // The title is set before onSetup, so an override that changes maxCount is not shown until
        // the next tap updates the title.
        updateTitle();
        onSetup();
        // Without an action the screen finishes before the image loader or views are set up, so no
        // images are queried.
        actionType = getIntent().getAction();
        if (actionType == null) {
            finish();
            return;
        }

        initImageLoader();
        initViews();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishing without setResult returns RESULT_CANCELED, which BaseChooserActivity's
                // onActivityResult ignores; true is returned for every item.
                finish();
                break;
        }
        return true;
    }
}
