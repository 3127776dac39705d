/*
 * Adds to BlendOption the tile grid size the renderer lays out against, a flip switch and an
 * index.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.mirrorphoto.shader;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter.BlendOption;

public interface MirrorShader extends BlendOption {
    void setFlipped(boolean flipped);
    void setIndex(int i);
    int getRows();
    int getCols();
}
