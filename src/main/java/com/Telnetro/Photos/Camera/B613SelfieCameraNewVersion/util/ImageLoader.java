/*
 * Wraps the Universal Image Loader singleton to load one bitmap from a URL, show a progress dialog
 * while it loads and report the result to a BitmapListener. loadImage stores the activity, the
 * dialog and the callback in fields, and the anonymous listener reads them back. Completion passes
 * on the bitmap, while failure and cancellation both call onBitmapFailed, each after the dialog is
 * closed. Because this state lives in fields, a second loadImage call on the same instance
 * replaces the callback and dialog an earlier load will use.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.listener.BitmapListener;

public class ImageLoader {
    Activity activity;
    BitmapListener imageCallback;
    ProgressDialog progressDialog;

    /**
     * Does nothing once the activity is destroyed, and dismisses only a dialog that is currently
     * showing.
     */
    private void dismissProgress() {
        if (this.activity.isDestroyed()) {
            return;
        }
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * msg is used only when onLoadingStarted has to create a new dialog.
     */
    public void loadImage(Activity activity, String url, ProgressDialog progressDialog, final String msg, BitmapListener callback) {
        try {
            this.activity = activity;
            this.progressDialog = progressDialog;
            this.imageCallback = callback;
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String url, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(url, view, loadedImage);
                    ImageLoader.this.dismissProgress();
                    // The callback is read from the field when the result is delivered, not
                    // captured when the load began.
                    ImageLoader.this.imageCallback.onBitmapLoaded(loadedImage);
                }

                @Override
                public void onLoadingStarted(String url, View view) {
                    try {
                        // A dialog passed in and showing is kept, so dismissProgress closes it;
                        // otherwise a new one is shown.
                        if (ImageLoader.this.progressDialog == null || !ImageLoader.this.progressDialog.isShowing()) {
                            // The created dialog replaces the field, so dismissProgress later
                            // closes this one.
                            ImageLoader.this.progressDialog = ProgressDialog.show(activity, "Please wait...", msg);
                        }
                    } catch (Exception e) {
                        // Showing the progress dialog is best effort
                    }
                    super.onLoadingStarted(url, view);
                }

                @Override
                public void onLoadingFailed(String url, View view, FailReason failReason) {
                    super.onLoadingFailed(url, view, failReason);
                    ImageLoader.this.dismissProgress();
                    // Failure and cancellation are reported the same way, and the FailReason is
                    // not passed on.
                    ImageLoader.this.imageCallback.onBitmapFailed();
                }

                @Override
                public void onLoadingCancelled(String url, View view) {
                    super.onLoadingCancelled(url, view);
                    ImageLoader.this.dismissProgress();
                    ImageLoader.this.imageCallback.onBitmapFailed();
                }
            });
        } catch (Exception e) {
            // A load that cannot start closes the dialog and reports a failure to the callback.
            e.printStackTrace();
            dismissProgress();
            imageCallback.onBitmapFailed();
        }
    }
}
