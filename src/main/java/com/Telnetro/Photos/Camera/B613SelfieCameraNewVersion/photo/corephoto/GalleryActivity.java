/*
 * Reads the photo directory's .jpg files into photoFiles on every resume, and an anonymous adapter
 * draws them as grid thumbnails. A tap opens PhotoViewerActivity at that list position, and so
 * does an INTENT_FILE extra, on the first resume only.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.util.BitmapLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the app's saved photos (the .jpg files of the photo directory, in the viewer's order,
 * since the viewer is opened by position). Started with INTENT_FILE (a photo just saved), it opens
 * that photo at once.
 */
public class GalleryActivity extends Activity {
    /**
     * onResume replaces this list rather than clearing it. The adapter reads the field on each
     * call, so it sees the new list after notifyDataSetChanged.
     */
    protected List<File> photoFiles = new ArrayList<File>();
    protected GridView gridView;
    /**
     * Keeps INTENT_FILE from reopening its photo each time the user comes back from the viewer,
     * since onResume runs again and the intent still carries the extra.
     */
    private boolean fileShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture_activity_gallery);
        gridView = (GridView) findViewById(R.id.capture_gallery_gv);
        // The adapter is a field initializer, so it is already set when onCreate runs.
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openPhotoAt(position, false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on each resume so files added or removed while the viewer was open show up.
        photoFiles = BitmapLoader.listFiles(BitmapLoader.getEnvironment().getPhotoDirectory(), ".jpg");
        adapter.notifyDataSetChanged();
        File file = (File) getIntent().getSerializableExtra("INTENT_FILE");
        if (file != null && !fileShown) {
            fileShown = true;
            // File.equals compares path strings, so the extra must match the listed entry's path.
            // A result of -1 skips opening.
            int position = photoFiles.indexOf(file);
            if (position >= 0) openPhotoAt(position, true);
        }
    }

    /** Shows the photo at position in the viewer; restart tells it the photo is new. */
    protected void openPhotoAt(int position, boolean restart) {
        Intent intent = new Intent(this, PhotoViewerActivity.class);
        intent.putExtra("INTENT_POSITION", position);
        intent.putExtra("INTENT_IS_AFTER_EDIT", restart);
        startActivity(intent);
    }

    /** The camera button: back to the camera that opened the gallery. */
    public void onBtnClick(View v) {
        finish();
    }

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return photoFiles.size();
        }

        @Override
        public Object getItem(int position) {
            return photoFiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(GalleryActivity.this);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 240));
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at 1/8 of the width and height: a 4000x3000 photo becomes 500x375, 1/64 of
            // the pixels.
            options.inSampleSize = 8;
            view.setImageBitmap(BitmapFactory.decodeFile(photoFiles.get(position).getAbsolutePath(), options));
            return view;
        }
    };
}
