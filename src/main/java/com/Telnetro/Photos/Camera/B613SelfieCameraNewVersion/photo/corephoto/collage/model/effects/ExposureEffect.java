/*
 * Exposure effect body for Effect's footer.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.model.effects;

/** About half a stop brighter. */
public class ExposureEffect extends Effect {
    public ExposureEffect() {
        super("Exposure");
    }

    @Override
    protected String getEffectBody() {
        // pow(2.0, 0.6) is about 1.52, so 0.5 becomes 0.76; clamping stops bright values passing
        // 1.
        return " return clamp(color * pow(2.0, 0.6), 0.0, 1.0);\n";
    }
}
