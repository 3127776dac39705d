/*
 * Describes a sticker as a blend option named by one file name. Its title gets an S- prefix, its
 * texture and thumbnail are png files under textures/stickers and thumbs/stickers, it reports type
 * 1, and it adds no shader code.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.sticker;

import android.graphics.Bitmap;

public class BasicStickerOverlay implements StickerOverlay{
    private String name;
    public BasicStickerOverlay(String name){
        this.name = name;
    }

    @Override
    public String getTitle() {

        return "S-"+ name;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public String[] getParams() {
        return new String[]{"textures/stickers/"+name+".png"};
    }

    @Override
    public String getThumbPath() {
        return "thumbs/stickers/"+name+".png";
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
