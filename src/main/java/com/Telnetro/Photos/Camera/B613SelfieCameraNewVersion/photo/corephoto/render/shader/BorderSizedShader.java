/*
 * Draws the same red frame shader as BorderShader, but on a MirroredOverlay base. It uses the same
 * uniforms and the same pixel-to-fraction conversion for the border size.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.render.shader;

import android.opengl.GLES20;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.MirroredOverlay;

public class BorderSizedShader extends MirroredOverlay {
    private float borderWidth, borderHeight;

    public BorderSizedShader() {
        super("", -1, 0, 0, 0, 0);
    }

    @Override
    protected String getFragmentShader() {
        return BorderShader.fragmentSource;
    }

    @Override
    public void loadTexture() {

    }

    @Override
    public void deleteTextures() {

    }

    @Override
    protected void bindUniforms() {
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "w"), borderWidth);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "h"), borderHeight);
    }

    /**
     * Divides by the current width and contentScale, so call it after the overlay has been sized.
     */
    public void setBorderSize(float size) {
        borderWidth = size / (width * contentScaleX);
        borderHeight = size / (height * contentScaleY);
    }
}
