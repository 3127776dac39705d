/*
 * Abstract Activity base that gives every editor activity a public list of extras.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.view.activity;

import android.app.Activity;

import java.util.ArrayList;

public abstract class BaseEditorActivity extends Activity
{
  public ArrayList<?> extras = new ArrayList<>();
}
