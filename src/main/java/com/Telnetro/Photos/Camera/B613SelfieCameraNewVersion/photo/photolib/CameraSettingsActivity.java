/*
 * Empty subclass that exposes CoreSettingsActivity unchanged under this package.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.CoreSettingsActivity;

public class CameraSettingsActivity extends CoreSettingsActivity {

}
