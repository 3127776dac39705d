package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.listener;

import android.graphics.Bitmap;

/**
 * Result of util.ImageLoader.loadImage: the loaded bitmap, or failure/cancel.
 */
public interface BitmapListener {
    void onBitmapLoaded(Bitmap bitmap);

    void onBitmapFailed();
}
