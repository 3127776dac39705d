/*
 * Paints an opaque red frame along the edges of the overlay quad and discards the interior. w and
 * h are the frame thickness as fractions of the quad. setBorderSize turns a pixel size into those
 * fractions.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.render.shader;

import android.opengl.GLES20;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.GlOverlay;

public class BorderShader extends GlOverlay {
    protected static String fragmentSource = "precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform float w;\n" +
            " uniform float h;\n" +

            " void main() { \n" +
            "  float ds=abs(textureCoordinate.s-0.5);\n" +
            "  float dt=abs(textureCoordinate.t-0.5);\n" +
            "  if(ds>(0.5-w) || dt>(0.5-h)){gl_FragColor=vec4(1.0, 0.0, 0.0, 1.0); }else{" +
            "discard;}}\n";

    private float borderWidth, borderHeight;

    public BorderShader() {
        super("", -1, 0, 0);
    }

    @Override
    protected String getFragmentShader() {
        return fragmentSource;
    }

    @Override
    public void loadTexture() {

    }

    @Override
    public void deleteTextures() {

    }

    /**
     * Sets only w and h and does not call super.bindUniforms.
     */
    @Override
    protected void bindUniforms() {
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "w"), borderWidth);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "h"), borderHeight);
    }

    /**
     * Depends on width and contentScale being set first. Size 10 with width 500 and scale 1 gives
     * 0.02, so red covers s<0.02 and s>0.98. A zero width makes the fraction infinite and paints
     * everything red.
     */
    public void setBorderSize(float size) {
        borderWidth = size / (width * contentScaleX);
        borderHeight = size / (height * contentScaleY);
    }
}
