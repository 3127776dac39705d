/*
 * Glow effect body for Effect's footer.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.model.effects;

/** Highlights bloom. */
public class GlowEffect extends Effect {
    public GlowEffect() {
        super("Glow");
    }

    @Override
    protected String getEffectBody() {
        // Pixels with luminance under 0.5 stay as they are; at luminance 1 the colour gains 60%
        // before clamping.
        return " float lum = dot(color, vec3(0.299, 0.587, 0.114));\n"
                + " return clamp(color + color * smoothstep(0.5, 1.0, lum) * 0.6, 0.0, 1.0);\n";
    }
}
