/*
 * Brannan colour effect: its GLSL body becomes effect() in the footer Effect builds.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.model.effects;

/** High contrast, muted, yellowish. */
public class BrannanEffect extends Effect {
    public BrannanEffect() {
        super("Brannan");
    }

    @Override
    protected String getEffectBody() {
        // Contrast 1.3 around 0.5 takes 0.8 to 0.89, then the colour keeps 70% of its saturation
        // and gets a warm tint.
        return " vec3 c = mix(vec3(0.5), color, 1.3);\n"
                + " float lum = dot(c, vec3(0.299, 0.587, 0.114));\n"
                + " return clamp(mix(vec3(lum), c, 0.7) * vec3(1.05, 1.0, 0.9), 0.0, 1.0);\n";
    }
}
