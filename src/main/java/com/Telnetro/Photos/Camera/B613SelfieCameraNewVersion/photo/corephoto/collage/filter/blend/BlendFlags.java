/*
 * Extends BlendOption with two switches that select which shader text subclasses emit and whether
 * it calls effect().
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.blend;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter.BlendOption;

public interface BlendFlags extends BlendOption {
    void setEffectEnabled(boolean enabled);

    void setShaderEnabled(boolean shaderEnabled);
}
