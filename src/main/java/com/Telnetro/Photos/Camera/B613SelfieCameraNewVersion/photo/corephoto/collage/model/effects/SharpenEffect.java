package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.model.effects;

/** Crisper look: an S-curve steepens the mid-tones (per pixel; no neighbours are sampled). */
public class SharpenEffect extends Effect {
    public SharpenEffect() {
        super("Sharpen");
    }

    @Override
    protected String getEffectBody() {
        return " vec3 s = color * color * (3.0 - 2.0 * color);\n"
                + " return clamp(mix(color, s, 0.8), 0.0, 1.0);\n";
    }
}
