package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.item;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.indexed.IndexedOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter.PlainBlendOption;

/**
 * A menu entry: title, thumbnail asset and the id the menu switches on (getIndex). It carries no
 * shader.
 */
public class MenuItem2 extends PlainBlendOption implements IndexedOverlay {
    private final String[] params;
    private final int id;

    public MenuItem2(String title, String thumbPath, String[] params, int id) {
        super(thumbPath, title);
        this.params = params;
        this.id = id;
    }

    @Override
    public int getIndex() {
        return id;
    }

    @Override
    public String[] getParams() {
        return params;
    }
}
