/*
 * Invert effect body for Effect's footer.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.model.effects;

/** Negative. */
public class InvertEffect extends Effect {
    public InvertEffect() {
        super("Invert");
    }

    @Override
    protected String getEffectBody() {
        // Each channel becomes 1 minus itself, so 0.2 becomes 0.8.
        return " return vec3(1.0) - color;\n";
    }
}
