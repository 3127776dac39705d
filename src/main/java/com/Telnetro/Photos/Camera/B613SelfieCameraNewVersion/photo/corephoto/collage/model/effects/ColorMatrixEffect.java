/*
 * Colour-matrix effect body for Effect's footer.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.model.effects;

/** Colour matrix: half-strength vintage mix of the channels. */
public class ColorMatrixEffect extends Effect {
    public ColorMatrixEffect() {
        super("Matrix");
    }

    @Override
    protected String getEffectBody() {
        // GLSL mat3 fills by columns, so output red is 0.393r + 0.769g + 0.189b, and the result is
        // blended 50% with the input.
        return " mat3 m = mat3(0.393, 0.349, 0.272, 0.769, 0.686, 0.534, 0.189, 0.168, 0.131);\n"
                + " return clamp(mix(color, m * color, 0.5), 0.0, 1.0);\n";
    }
}
