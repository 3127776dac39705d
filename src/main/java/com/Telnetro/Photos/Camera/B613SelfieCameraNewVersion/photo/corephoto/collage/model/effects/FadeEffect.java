/*
 * Fade effect body for Effect's footer.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.model.effects;

/** Washed out: lower contrast, lifted blacks. */
public class FadeEffect extends Effect {
    public FadeEffect() {
        super("Fade");
    }

    @Override
    protected String getEffectBody() {
        // This gives 0.03 + 0.8 * colour, so black rises to 0.03 and white falls to 0.83.
        return " return mix(vec3(0.15), color, 0.8);\n";
    }
}
