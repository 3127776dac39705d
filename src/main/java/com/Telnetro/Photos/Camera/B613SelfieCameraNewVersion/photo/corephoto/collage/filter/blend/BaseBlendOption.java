/*
 * Supplies default answers for BlendFlags: null title, thumbnail and shader header/footer, type 0
 * and an empty params array, leaving getThumbPath and getShaderCode to subclasses.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.blend;

import android.graphics.Bitmap;

public abstract class BaseBlendOption implements BlendFlags {
    /**
     * Both flags are read when a subclass builds its shader string, so they must be set before
     * getShaderCode is called.
     */
    protected boolean effectEnabled;
    protected boolean shaderEnabled;

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void setEffectEnabled(boolean enabled) {
        this.effectEnabled=enabled;
    }

    @Override
    public String[] getParams() {
        return new String[0];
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
    public String getShaderFooter() {
        return null;
    }

    @Override
    public void setShaderEnabled(boolean shaderEnabled) {
        this.shaderEnabled = shaderEnabled;
    }
}
