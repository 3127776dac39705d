/*
 * Saturation effect body for Effect's footer.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.model.effects;

/** Stronger colours. */
public class SaturationEffect extends Effect {
    public SaturationEffect() {
        super("Saturation");
    }

    @Override
    protected String getEffectBody() {
        // A mix factor of 1.6 pushes away from grey: lum + 1.6 * (c - lum), so 0.6 over a
        // luminance of 0.5 becomes 0.66.
        return " float lum = dot(color, vec3(0.2125, 0.7154, 0.0721));\n"
                + " return clamp(mix(vec3(lum), color, 1.6), 0.0, 1.0);\n";
    }
}
