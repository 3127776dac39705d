/*
 * Mixes source and destination with splitV as the weight, so 0.8 gives 80% destination; emits
 * nothing when shaderEnabled is set.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.blend;

public class MergeBlend extends BaseBlendOption {
    @Override
    public String getThumbPath() {
        return "thumbs/blenders/merge.png";
    }

    @Override
    public String getShaderCode() {
        if(shaderEnabled){
            return "";
        }
        return "texel= mix(srcTexel, desTexel, splitV);\n";
    }
}
