/*
 * Contributes no GLSL in either mode, so it adds no blending step.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.blend;

public class OriginalBlend extends BaseBlendOption {
    @Override
    public String getThumbPath() {
        return "thumbs/blenders/original.png";
    }

    @Override
    public String getShaderCode() {
        return "";
    }
}
