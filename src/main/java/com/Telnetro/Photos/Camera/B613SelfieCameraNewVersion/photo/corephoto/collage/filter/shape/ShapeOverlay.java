/*
 * Describes a shape mask as a blend option. The mask image is picked by prefix and index, its
 * texture unit doubles as the type, and its shader snippet reads the mask's red channel to choose
 * per pixel between the photo and the pattern.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.shape;

import android.graphics.Bitmap;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter.BlendOption;

/**
 * To cut the image into a custom shape
 */

public class ShapeOverlay implements BlendOption {
    private String category;

    private int shapeIndex;
    private String prefix;
    private int textureUnit;
    /**
     * Selects which of the two shader branches getShaderCode emits.
     */
    private boolean invert;

    public ShapeOverlay(String pre, String category, int index, int unit, boolean invertShape) {
        this.shapeIndex = index;
        this.category = category;
        this.prefix = pre;
        this.textureUnit = unit;
        this.invert = invertShape;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public int getType() {
        return textureUnit;
    }


    @Override
    public String[] getParams() {
        // Prefix and index are joined directly, e.g. prefix "s" and index 4 give
        // thumbs/shapes/s4.jpg; the thumbnail path is the same.
        return new String[]{"thumbs/shapes/" + prefix + "" + shapeIndex + ".jpg"};
    }

    @Override
    public String getThumbPath() {
        return "thumbs/shapes/" + prefix + shapeIndex + ".jpg";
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
        String unitName = "inputImageTexture" + textureUnit;

        // Inverted: only where the mask's red exceeds 0.5 does texel become the photo at (coordX,
        // coordY); elsewhere texel is left as earlier code set it.
        if (invert) {
            shaderBuilder.append("channelR=texture2D(" + unitName + ", textureCoordinate).r;")
                    .append("if(channelR>0.5){texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;}\n");

        } else {
            // Normal: patternTexel is first weighted by splitV, e.g. 0.25 keeps 25% pattern and
            // 75% texel; then red below 0.5 shows the photo and the rest shows that mix.
            shaderBuilder.append("channelR=texture2D(" + unitName + ", textureCoordinate).r;\n")
                    .append("patternTexel=splitV*patternTexel+texel*(1.0-splitV);\n")
                    .append("if(channelR<0.5){texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;}else{texel=patternTexel;}\n");

        }
        return shaderBuilder.toString();
    }

    @Override
    public String getShaderFooter() {
        return null;
    }


}
