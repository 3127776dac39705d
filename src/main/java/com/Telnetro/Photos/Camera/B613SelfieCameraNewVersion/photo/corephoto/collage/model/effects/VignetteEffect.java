/*
 * Vignette effect body; it reads textureCoordinate for the distance from the centre.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.model.effects;

/** Darkens towards the corners. */
public class VignetteEffect extends Effect {
    public VignetteEffect() {
        super("Vignette");
    }

    @Override
    protected String getEffectBody() {
        // Brightness is full up to 0.35 from the centre and reaches black at 0.8; corners, about
        // 0.71 away, keep roughly 11%.
        return " float d = distance(textureCoordinate, vec2(0.5));\n"
                + " return color * (1.0 - smoothstep(0.35, 0.8, d));\n";
    }
}
