/*
 * Toaster effect body; it uses textureCoordinate to darken the edges.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.model.effects;

/** Orange cast with burnt edges. */
public class ToasterEffect extends Effect {
    public ToasterEffect() {
        super("Toaster");
    }

    @Override
    protected String getEffectBody() {
        // The warm tint comes first, then darkening from 0.3 off centre to half brightness at 0.8;
        // a corner lies about 0.71 away.
        return " vec3 c = color * vec3(1.15, 0.95, 0.8) + vec3(0.08, 0.02, 0.0);\n"
                + " float d = distance(textureCoordinate, vec2(0.5));\n"
                + " return clamp(c * (1.0 - 0.5 * smoothstep(0.3, 0.8, d)), 0.0, 1.0);\n";
    }
}
