/*
 * Warmth effect body for Effect's footer.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.model.effects;

/** Warmer white balance: more red, less blue. */
public class WarmthEffect extends Effect {
    public WarmthEffect() {
        super("Warmth");
    }

    @Override
    protected String getEffectBody() {
        // Red rises 8% and blue drops 12%; clamping keeps boosted reds at 1.
        return " return clamp(color * vec3(1.08, 1.0, 0.88), 0.0, 1.0);\n";
    }
}
