package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.sticker;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter.BlendOption;

/**
 *
 * The interface to apply a sticker
 */

public interface StickerOverlay extends BlendOption {
}
