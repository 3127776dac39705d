/*
 * Identity effect body; it still defines HAS_EFFECT, so the shaders call an effect() that returns
 * its input.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.model.effects;

/** The picture unchanged. */
public class PassThroughEffect extends Effect {
    public PassThroughEffect() {
        super("Original");
    }

    @Override
    protected String getEffectBody() {
        return " return color;\n";
    }
}
