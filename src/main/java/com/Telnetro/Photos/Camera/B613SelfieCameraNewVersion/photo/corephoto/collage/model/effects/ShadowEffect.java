/*
 * Shadow effect body for Effect's footer.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.model.effects;

/** Lifts the shadows, leaves the highlights. */
public class ShadowEffect extends Effect {
    public ShadowEffect() {
        super("Shadow");
    }

    @Override
    protected String getEffectBody() {
        // The lift is 0.25 at luminance 0 and falls smoothly to none by 0.4, so highlights are
        // left untouched.
        return " float lum = dot(color, vec3(0.299, 0.587, 0.114));\n"
                + " float lift = 0.25 * (1.0 - smoothstep(0.0, 0.4, lum));\n"
                + " return clamp(color + vec3(lift), 0.0, 1.0);\n";
    }
}
