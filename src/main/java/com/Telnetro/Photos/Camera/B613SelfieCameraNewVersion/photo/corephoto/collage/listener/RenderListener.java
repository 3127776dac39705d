/*
 * Callbacks for a render session: start, stop and finish, sprite additions, updates and removals,
 * a finished bitmap, and view size changes.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.listener;

import android.graphics.Bitmap;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.LayoutSprite;

public interface RenderListener {
    void onStart();

    void onItemAdded(LayoutSprite layoutItem);

    void onItemUpdated(LayoutSprite subject);

    void onItemRemoved(LayoutSprite item);

    void onBitmapReady(Bitmap bitmap);

    void onFinished();

    void onStop();

    void onSizeChanged(int width, int height);
}
