/*
 * Describes a tiled pattern as a blend option, identified by an index and tied to a texture unit.
 * The unit is returned as its type and is also named in the shader snippet it builds.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.pattern;

import android.graphics.Bitmap;

public class BasicPatternOverlay implements PatternOverlay {
    private int index;
    private int textureUnit;
    public BasicPatternOverlay(int id, int unit){
    this.index =id;
    this.textureUnit =unit;
    }

    @Override
    public int getType() {
        return textureUnit;
    }

    @Override
    public String getTitle() {
        return "P-"+index;
    }


    @Override
    public String[] getParams() {
        // Params and thumbnail path point to the same jpg; for example, index 3 gives
        // thumbs/patterns/3.jpg.
        return new String[]{"thumbs/patterns/"+index+".jpg"};
    }

    @Override
    public String getThumbPath() {
        return "thumbs/patterns/"+index+".jpg";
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

        StringBuilder shaderBuilder = new StringBuilder();
        int unit = textureUnit;

        // When isColor exceeds 0.5 the solid patternColor is used; otherwise this unit's texture
        // is sampled at fract(textureCoordinate*4.0), which repeats it four times on each axis,
        // e.g. coordinate 0.3 becomes fract(1.2) = 0.2.
        shaderBuilder.append("if(isColor>0.5){patternTexel=patternColor;}else{patternTexel = texture2D(inputImageTexture" + unit +
                ", fract(textureCoordinate*4.0)).rgb;}\n");
        return shaderBuilder.toString();
    }

    @Override
    public String getShaderFooter() {
        return null;
    }
}
