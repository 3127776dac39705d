/*
 * Sepia effect body for Effect's footer.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.model.effects;

/** Sepia tone. */
public class SepiaEffect extends Effect {
    public SepiaEffect() {
        super("Sepia");
    }

    @Override
    protected String getEffectBody() {
        // Each output channel is a weighted sum of input RGB; the red weights add up to 1.351, so
        // clamping caps white at 1.
        return " return clamp(vec3(dot(color, vec3(0.393, 0.769, 0.189)), dot(color, vec3(0.349, 0.686, 0.168)),"
                + " dot(color, vec3(0.272, 0.534, 0.131))), 0.0, 1.0);\n";
    }
}
