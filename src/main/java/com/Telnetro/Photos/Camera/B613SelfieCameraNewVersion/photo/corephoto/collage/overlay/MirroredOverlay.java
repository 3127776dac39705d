/*
 * Draws a GlOverlay with the mirrored fragment shader and a transform that differs from
 * LayoutSprite's in two ways: positionY is not negated, and the rotation is 180 degrees minus the
 * sprite's angle, so angle 0 turns the quad half a turn.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay;

import android.opengl.Matrix;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.gltexture.ShaderCode;

public class MirroredOverlay extends GlOverlay {
    public MirroredOverlay(String path, int imageSourceType, int canvasWidth, int canvasHeight, int baseTextureUnit, int fitMode) {
        super(path, imageSourceType, canvasWidth, canvasHeight, baseTextureUnit, fitMode);
    }

    @Override
    protected void applyTransform() {
        Matrix.setIdentityM(this.modelMatrix, 0);
        if (this.translateEnabled) {
            Matrix.translateM(this.modelMatrix, 0, (this.positionX * 2.0f) / this.canvasWidth, (this.positionY * 2.0f) / this.canvasHeight, 0.0f);
        }
        if (this.rotateEnabled) {
            // Rotation π/2 gives a 90-degree turn; rotation 0 gives 180.
            Matrix.setRotateM(this.rotationMatrix, 0, (float) (180.0d - (((double) (this.rotation * 180.0f)) / Math.PI)), 0.0f, 0.0f, -1.0f);
            this.savedMatrix = this.modelMatrix.clone();
            Matrix.multiplyMM(this.modelMatrix, 0, this.savedMatrix, 0, this.rotationMatrix, 0);
        }
        if (this.scaleEnabled) {
            Matrix.scaleM(this.modelMatrix, 0, this.contentScaleX * this.scaleX, this.contentScaleY * this.scaleY, 1.0f);
        }
    }

    @Override
    protected String getFragmentShader() {
        return ShaderCode.MIRRORED_FRAGMENT;
    }
}
