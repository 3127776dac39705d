package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage;

import android.content.Context;
import android.opengl.GLES20;

import java.io.File;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.log.Logger;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.listener.RenderListener;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.GlOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.LayoutSprite;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.MirroredOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter.BlendOption;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.gltexture.GlTextureUtils;

public class FboEditorGlView extends EditorBaseGlView {
   protected GlOverlay fboItem;
   protected int fboTextureUnit = 7;
   protected IntBuffer fboBuffer;
   protected int[] fboTexture = new int[1];

   public FboEditorGlView(Context context, RenderListener callback) {
      super(context, callback);
   }

   // Renders the scene into the offscreen framebuffer, then draws that texture to the screen.
   @Override
   protected void drawContent() {
      GLES20.glViewport(0, 0, (int)this.viewWidth, (int)this.viewHeight);
      // Items are composed offscreen first, so fboItem can process the
      // whole image in one pass.
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.fboBuffer.get(0));
      GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
      this.backgroundRenderer.draw();
      for(LayoutSprite sprite : this.items) {
         sprite.draw();
      }

      // Binding 0 returns to the on-screen framebuffer. fboItem then samples the offscreen texture
      // from fboTextureUnit.
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
      GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
      this.fboItem.draw();
   }

   @Override
   public void loadFiles(final File[] fileList) {
      this.queueEvent(new Runnable() {
         @Override
         public void run() {
            if(fileList != null) {
               for(int i = 0; i < fileList.length; ++i) {
                  // Unlike the base class, activeRenderer is left unchanged here.
                  MirroredOverlay sprite = new MirroredOverlay(fileList[i].getAbsolutePath(), 0, (int)FboEditorGlView.this.viewWidth, (int)FboEditorGlView.this.viewHeight, FboEditorGlView.this.items.size(), 1);
                  FboEditorGlView.this.items.add(sprite);
               }
            }

         }
      });
   }

   @Override
   public void onSurfaceChanged(GL10 unused, int width, int height) {
      if(!this.isReady() || width == height) {
         super.onSurfaceChanged(unused, width, height);
         if(this.fboBuffer != null) {
            // The previous framebuffer and its texture are deleted before new ones are made, so
            // repeated size changes do not pile them up.
            GLES20.glDeleteFramebuffers(1, this.fboBuffer);
            GLES20.glDeleteTextures(1, this.fboTexture, 0);
         }

         // Unit 7 plus GL_TEXTURE0 selects GL_TEXTURE7, the same unit fboItem was built
         // with. The texture is GL_RGBA at surface size.
         GLES20.glActiveTexture(this.fboTextureUnit + GLES20.GL_TEXTURE0);
         this.fboTexture[0] = GlTextureUtils.createEmptyTexture(width, height, GLES20.GL_RGBA);
         this.fboBuffer = IntBuffer.allocate(1);
         GLES20.glGenFramebuffers(1, this.fboBuffer);
         GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.fboBuffer.get(0));
         // An incomplete framebuffer is only logged; drawing still goes ahead.
         GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, this.fboTexture[0], 0);
         String fboStatus = "";
         if(GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER) != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            fboStatus = "\tError to setup FBO. ";
         } else {
            fboStatus = "\tFBO setup successfully. ";
         }

         Logger.log("FBOEditorBaseGLSV", fboStatus);
         // fboItem must already exist from onSurfaceCreated, because its size follows each surface
         // change.
         this.fboItem.setHeight(height);
         this.fboItem.setWidth(width);
         this.fboItem.setCanvasSize(width, height);
      }
   }

   @Override
   public void onSurfaceCreated(GL10 gl, EGLConfig config) {
      super.onSurfaceCreated(gl, config);
      // Created after super.onSurfaceCreated, on the same texture unit that the FBO texture is
      // bound to.
      this.fboItem = new GlOverlay("", 0, 0, this.fboTextureUnit);
      // A new context has no old FBO texture, so its stale id must not be deleted.
      this.fboTexture[0] = 0;
   }

   @Override
   public void setOperation(final BlendOption[] operation) {
      Logger.log("FBOEditorBaseGLSV", "setOperation: ");
      this.queueEvent(new Runnable() {
         @Override
         public void run() {
            if(FboEditorGlView.this.fboItem != null) {
               // Operations go to fboItem, so they affect the whole composed image rather than one
               // item.
               FboEditorGlView.this.fboItem.setOperations(operation);
               FboEditorGlView.this.requestRender();
            }

         }
      });
   }
}
