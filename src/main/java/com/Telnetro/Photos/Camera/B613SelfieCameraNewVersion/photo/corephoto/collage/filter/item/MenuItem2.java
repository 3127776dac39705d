package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.item;

import android.graphics.Bitmap;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.indexed.IndexedOverlay;

/**
 * A menu entry: title, thumbnail asset and the id the menu switches on (getIndex). It carries no
 * shader.
 */
public class MenuItem2 implements IndexedOverlay {
    private final String title;
    private final String thumbPath;
    private final String[] params;
    private final int id;

    public MenuItem2(String title, String thumbPath, String[] params, int id) {
        this.title = title;
        this.thumbPath = thumbPath;
        this.params = params;
        this.id = id;
    }

    @Override
    public int getIndex() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public String[] getParams() {
        return params;
    }

    @Override
    public String getThumbPath() {
        return thumbPath;
    }

    @Override
    public Bitmap getThumbnail() {
        return null;
    }

    @Override
    public String getShaderHeader() {
        return null;
    }

    @Override
    public String getShaderCode() {
        return null;
    }

    @Override
    public String getShaderFooter() {
        return null;
    }
}
