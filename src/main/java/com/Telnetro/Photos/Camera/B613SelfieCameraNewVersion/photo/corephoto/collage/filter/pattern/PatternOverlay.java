/*
 * Marker interface that groups pattern blend options under BlendOption without adding members.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.pattern;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter.BlendOption;

public interface PatternOverlay extends BlendOption{
}
