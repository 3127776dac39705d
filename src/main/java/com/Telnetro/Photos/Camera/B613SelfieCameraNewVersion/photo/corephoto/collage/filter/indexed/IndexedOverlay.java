/*
 * Extends the blend option contract with an integer index, reported through getIndex.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.indexed;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter.BlendOption;

public interface IndexedOverlay extends BlendOption{
     int getIndex();
}
