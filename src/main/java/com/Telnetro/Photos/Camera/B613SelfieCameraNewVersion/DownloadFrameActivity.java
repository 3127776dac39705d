package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.birthday.adapter.OnThumbSelectedListener;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.birthday.adapter.StickerCategoryAdapter;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.model.category.item.BlenderItem;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.CategoriesCallback;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.CategoryLoader;

import java.util.ArrayList;

/**
 * The online frame list started by the style panel (request 89). The frame categories come from
 * R.string.url_frames; picking a thumbnail answers result 90 with "fullImagePath", the URL of the
 * full-size frame (the thumbnail URL with "small" replaced by "big"), which the caller downloads.
 */
public class DownloadFrameActivity extends AppCompatActivity implements CategoriesCallback, OnThumbSelectedListener {
    public static final int RESULT_FRAME = 90;

    RecyclerView categoryList;
    RecyclerView frameList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abm_activity_download_frame);
        categoryList = findViewById(R.id.rlFrameCategory);
        frameList = findViewById(R.id.rlFrames);
        categoryList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        frameList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        new CategoryLoader(this, "frames", getString(R.string.url_frames), "frames.json", this);
    }

    @Override
    public void onCategoriesLoaded(ArrayList<BlenderItem> items) {
        categoryList.setAdapter(new StickerCategoryAdapter(this, items, frameList, this));
    }

    @Override
    public void onThumbSelected(String url) {
        setResult(RESULT_FRAME, new Intent().putExtra("fullImagePath", url.replace("small", "big")));
        finish();
    }
}
