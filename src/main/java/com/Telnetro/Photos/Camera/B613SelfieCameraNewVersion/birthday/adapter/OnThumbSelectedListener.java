/*
 * Single-method callback that receives a thumbnail URL string from the adapters in this package.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.birthday.adapter;

public interface OnThumbSelectedListener {
    void onThumbSelected(String url);
}
