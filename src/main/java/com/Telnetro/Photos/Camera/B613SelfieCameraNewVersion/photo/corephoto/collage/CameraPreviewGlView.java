/*
 * Draws each camera preview frame: it clears the screen, latches the newest frame into
 * surfaceTexture, recomputes the texture scale, then hands offsets, frame size and the split flag
 * to the active renderer and draws it. onSurfaceCreated makes that renderer a new PatternOverlay
 * before the base setup runs, and drawContent casts it back to that type.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage;

import android.content.Context;
import android.opengl.GLES20;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.listener.RenderListener;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.PatternOverlay;

public class CameraPreviewGlView extends CameraGLSurfaceView {
   public CameraPreviewGlView(Context context, RenderListener callback) {
      super(context, callback);
   }

   @Override
   protected void drawContent() {
      float[] stMatrix = new float[16];
      GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
      // updateTexImage must run first, because getTransformMatrix reports the matrix for the most
      // recently latched frame.
      this.surfaceTexture.updateTexImage();
      this.surfaceTexture.getTransformMatrix(stMatrix);
      this.computeTextureScale();
      this.activeRenderer.setOffsetX(this.offsetX);
      this.activeRenderer.setOffsetY(this.offsetY);
      this.activeRenderer.setTextureHeight(this.frameHeight);
      this.activeRenderer.setTextureWidth(this.frameWidth);
      ((PatternOverlay)this.activeRenderer).setSplitV(this.splitV);
      this.activeRenderer.draw();
   }

   @Override
   public void onSurfaceCreated(GL10 gl, EGLConfig config) {
      this.activeRenderer = new PatternOverlay(7);
      super.onSurfaceCreated(gl, config);
   }
}
