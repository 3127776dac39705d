/*
 * Concrete editor activity that adds no members to its base.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.view.activity;

public class EditorActivity extends BaseEditorActivity {
}
