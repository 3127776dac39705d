/*
 * Grain effect body; it reads the textureCoordinate varying, which the fragment shaders declare.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.model.effects;

/** Film grain: per-pixel noise. */
public class GrainEffect extends Effect {
    public GrainEffect() {
        super("Grain");
    }

    @Override
    protected String getEffectBody() {
        // A hash of the coordinate gives n in 0..1, so each pixel shifts by at most 0.06 either
        // way.
        return " float n = fract(sin(dot(textureCoordinate, vec2(12.9898, 78.233))) * 43758.5453);\n"
                + " return clamp(color + vec3((n - 0.5) * 0.12), 0.0, 1.0);\n";
    }
}
