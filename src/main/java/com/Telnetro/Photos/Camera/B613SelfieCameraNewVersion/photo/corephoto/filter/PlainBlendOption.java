/*
 * Holds only a thumbnail path and a title, with the title defaulting to "Original"; every other
 * getter returns null or 0.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter;

import android.graphics.Bitmap;

public class PlainBlendOption implements BlendOption {
    private String thumbPath;
    private String title;

    public PlainBlendOption(String thumbPath) {
        this(thumbPath,"Original");
    }

    public PlainBlendOption(String thumbPath, String title) {
        this.thumbPath=thumbPath;
        this.title=title;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getType() {
        return 0;
    }

    /**
     * Unlike BaseBlendOption's empty array this returns null, so callers must check params and
     * shader strings for null.
     */
    @Override
    public String[] getParams() {
        return null;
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
