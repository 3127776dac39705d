/*
 * Describes a frame as a blend option whose title, texture path and thumbnail path all come from
 * one name. It reports type 1 and supplies a shader snippet that lays the frame image from
 * inputImageTexture1 over the current texel using the frame's own alpha.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.frame;

import android.graphics.Bitmap;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter.BlendOption;

/**
 * The Frame Texture
 */

public class FrameOverlay implements BlendOption {
    private String name;

    public FrameOverlay(String name) {
        this.name = name;

    }

    @Override
    public String getTitle() {

        return "F-"+name;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public String[] getParams() {

        return new String[]{"textures/frames/"+name+".png"};
    }

    @Override
    public String getThumbPath() {
        return "thumbs/frames/"+name+".png";
    }

    @Override
    public Bitmap getThumbnail() {
        return null;
    }

    @Override
    public String getShaderHeader() {
        return null;
    }

    @Override
    public String getShaderCode() {
        // The snippet assigns texel without declaring it, so the shader it is spliced into must
        // declare texel; frameAlpha 0 keeps the photo, 1 shows the frame, 0.5 averages the two.
        return
       " vec3 frame= texture2D(inputImageTexture1, textureCoordinate).rgb;\n" +
        " float frameAlpha= texture2D(inputImageTexture1, textureCoordinate).a;\n"+
        " texel= mix(texel, frame, frameAlpha);\r\n";
    }

    @Override
    public String getShaderFooter() {
        return null;
    }
}
