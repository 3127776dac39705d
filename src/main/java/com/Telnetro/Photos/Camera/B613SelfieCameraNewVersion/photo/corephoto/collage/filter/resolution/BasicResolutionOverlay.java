/*
 * Describes an output aspect ratio choice that holds a ratio and a thumbnail name. It reports type
 * 0 and returns null for title, params and every shader part.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.resolution;

import android.graphics.Bitmap;

public class BasicResolutionOverlay implements ResolutionOverlay {
    private float aspectRatio;
    private String name;
    public BasicResolutionOverlay(String path, float aspectRatio){
        this.aspectRatio =aspectRatio;
        this.name = path;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public String[] getParams() {
        return null;
    }

    @Override
    public float getAspectRatio() {
        return aspectRatio;
    }

    @Override
    public String getThumbPath() {

        // The stored name is appended as given with no extension added, e.g. "wide.png" yields
        // thumbs/resolutions/wide.png.
        return "thumbs/resolutions/"+name;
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
