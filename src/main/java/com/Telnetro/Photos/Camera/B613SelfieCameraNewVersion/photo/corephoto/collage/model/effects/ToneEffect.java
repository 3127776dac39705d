/*
 * Posterising effect body for Effect's footer.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.model.effects;

/** Posterised to five tones per channel. */
public class ToneEffect extends Effect {
    public ToneEffect() {
        super("Tone");
    }

    @Override
    protected String getEffectBody() {
        // Rounds each channel to the nearest 0.2 step, so 0.47 gives floor(2.85) / 5 = 0.4.
        return " return floor(color * 5.0 + 0.5) / 5.0;\n";
    }
}
