package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture.activity;

import android.app.Activity;

/**
 * Common base of the editor hosts (photo.corephoto.BaseEditorActivity); they use only the plain
 * Activity API.
 */
public class BaseActivity extends Activity {
}
