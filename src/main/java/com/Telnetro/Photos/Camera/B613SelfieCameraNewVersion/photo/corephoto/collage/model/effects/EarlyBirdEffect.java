/*
 * Early Bird effect body: it warms, lifts and desaturates each texel.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.model.effects;

/** Warm, slightly faded and desaturated. */
public class EarlyBirdEffect extends Effect {
    public EarlyBirdEffect() {
        super("Early Bird");
    }

    @Override
    protected String getEffectBody() {
        // Red becomes 1.1 times itself plus 0.06 and blue 0.75 times itself; mixing 80% of that
        // with its luminance fades it.
        return " vec3 warm = color * vec3(1.1, 0.95, 0.75) + vec3(0.06, 0.04, 0.0);\n"
                + " float lum = dot(warm, vec3(0.299, 0.587, 0.114));\n"
                + " return clamp(mix(vec3(lum), warm, 0.8), 0.0, 1.0);\n";
    }
}
