package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photopicker.library.core;

import java.io.File;
import java.util.List;

/**
 * Receives what PhotoPicker.handleActivityResult makes of a camera or gallery result. The int is
 * the type the picker was opened with.
 */
public interface PhotoPickerCallback {

    void onPhotosPicked(List<File> imageFiles, PhotoPicker.PhotoSource source, int type);

    void onPickerError(Exception e, PhotoPicker.PhotoSource source, int type);

    void onCanceled(PhotoPicker.PhotoSource source, int type);
}
