/*
 * Describes one selectable blend: display data such as title, thumbnail and params, plus GLSL
 * header, body and footer strings.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter;

import android.graphics.Bitmap;

public interface BlendOption {

    String getTitle();

    int getType();

    String[] getParams();

    String getThumbPath();

    Bitmap getThumbnail();

    String getShaderHeader();

    String getShaderCode();

    String getShaderFooter();
}
