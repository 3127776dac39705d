package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.View;

import c.g.a.b.d_2;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.listener.BitmapListener;

/**
 * Loads a bitmap from a URL and reports it to a BitmapListener, closing a progress dialog when
 * done.
 */
public class ImageLoader {
    Activity activity;
    BitmapListener imageCallback;
    ProgressDialog progressDialog;

    private void dismissProgress() {
        // Avoids touching a dialog whose activity has already been destroyed.
        if (this.activity.isDestroyed()) {
            return;
        }
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * The fields are overwritten on every call, so overlapping loads on one instance share the
     * latest dialog and callback.
     */
    public void loadImage(Activity activity2, String url, ProgressDialog progressDialog2Param, final String msg, BitmapListener callback) {
        try {
            this.activity = activity2;
            this.progressDialog = progressDialog2Param;
            this.imageCallback = callback;
            d_2.m().s(url, new c.g.a.b.o.c_2() {
                @Override
                public void a(String url, View view, Bitmap loadedImage) {
                    super.a(url, view, loadedImage);
                    ImageLoader.this.dismissProgress();
                    ImageLoader.this.imageCallback.onBitmapLoaded(loadedImage);
                }

                @Override
                public void b(String url, View view) {
                    try {
                        // Replaces the dialog passed in; from here on, dismissProgress only closes
                        // this new one.
                        ImageLoader.this.progressDialog = ProgressDialog.show(activity2, "Please wait...", msg);
                    } catch (Exception e) {
                        // Showing the progress dialog is best effort
                    }
                    super.b(url, view);
                }

                @Override
                public void c(String url, View view, c.g.a.b.j.b_2 failReason) {
                    super.c(url, view, failReason);
                    ImageLoader.this.dismissProgress();
                    ImageLoader.this.imageCallback.onBitmapFailed();
                }

                @Override
                public void d(String url, View view) {
                    super.d(url, view);
                    ImageLoader.this.dismissProgress();
                    ImageLoader.this.imageCallback.onBitmapFailed();
                }
            });
        } catch (Exception e) {
            // An exception while starting the load is only printed; the callback is not called and
            // the dialog is left as is.
            e.printStackTrace();
        }
    }
}
