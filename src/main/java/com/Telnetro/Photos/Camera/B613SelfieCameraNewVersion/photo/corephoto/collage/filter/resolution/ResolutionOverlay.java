/*
 * Extends the blend option contract with the aspect ratio that resolution choices report.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.resolution;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter.BlendOption;

public interface ResolutionOverlay extends BlendOption{
    float getAspectRatio();
}
