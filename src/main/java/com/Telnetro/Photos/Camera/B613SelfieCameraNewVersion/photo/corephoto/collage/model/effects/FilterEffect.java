package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.model.effects;

/**
 * A colour-curve filter from an asset folder: <folder>/curve.png is a 256x1 picture whose red,
 * green and blue rows map each channel's input level to its output. It is loaded on unit 5.
 */
public class FilterEffect extends Effect {
    public static final int TEXTURE_UNIT = 5;
    private final String assetDir;

    public FilterEffect(String title, String assetDir) {
        super(title);
        this.assetDir = assetDir;
    }

    @Override
    public int getType() {
        return TEXTURE_UNIT;
    }

    @Override
    public String[] getParams() {
        return new String[]{assetDir + "/curve.png"};
    }

    @Override
    public String getThumbPath() {
        return assetDir + "/thumb.jpg";
    }

    @Override
    protected String getEffectBody() {
        String map = "inputImageTexture" + TEXTURE_UNIT;
        return " return vec3(texture2D(" + map + ", vec2(color.r, 0.5)).r, texture2D(" + map + ", vec2(color.g, 0.5)).g,"
                + " texture2D(" + map + ", vec2(color.b, 0.5)).b);\n";
    }
}
