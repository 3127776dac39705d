/*
 * Shared state for the mirror layouts: the grid size the renderer reads via getCols and getRows, a
 * title and thumbnail path built from index and assetName, and two flags that subclasses read.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.mirrorphoto.shader;

import android.graphics.Bitmap;

public abstract class MirrorEffectBase implements MirrorShader {
    protected int index;
    /**
     * Both flags are read inside getShaderCode, so they must be set before the code string is
     * requested; later changes affect only strings built afterwards.
     */
    protected boolean effectEnabled;
    protected boolean flipped;
    protected int cols;
    protected int rows;
    protected String assetName;

    public MirrorEffectBase(int cols, int rows) {
        this.cols = cols;
        this.rows = rows;
    }

    @Override
    public String getTitle() {
        return "M-" + index;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int getCols() {
        return cols;
    }

    @Override
    public int getRows() {
        return rows;
    }

    @Override
    public void setIndex(int i) {
        index = i;
    }

    @Override
    public Bitmap getThumbnail() {
        return null;
    }

    @Override
    public String getThumbPath() {
        return "thumbs/mirrors/" + assetName + ".jpg";
    }

    @Override
    public String getShaderFooter() {
        return null;
    }



    @Override
    public void setFlipped(boolean value){
        flipped=value;
    }
    /**
     * Not part of MirrorShader, so callers need the MirrorEffectBase type to reach it.
     */
    public void setEffectEnabled(boolean value){
        effectEnabled=value;
    }

    @Override
    public String[] getParams() {
        return null;
    }
}
