/*
 * Renders the editor scene with a GLSurfaceView renderer in two passes. The background is first
 * drawn to the screen. Then the background and every item go into an offscreen framebuffer. Last,
 * a full-size GlOverlay is drawn with the default framebuffer bound again. onSurfaceChanged
 * rebuilds the framebuffer, its texture and the overlay for each new size. loadFiles queues new
 * MirroredOverlay items onto the GL thread, and findItemAt picks the touched item and reports
 * selection changes.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.view.editor;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.log.Logger;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture.EditorBase;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.BaseEditorActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.EditorBaseGlView;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.listener.RenderListener;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.GlOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.LayoutSprite;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.MirroredOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.gltexture.GlTextureUtils;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.touch.TouchHandler.LayerSelector;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.touch.TouchHandler.TouchPoint;

import java.io.File;
import java.nio.IntBuffer;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class RenderEditor extends EditorBase {

	public RenderEditor(BaseEditorActivity context) {
		super(context);
	}

	@Override
	protected void initView(EditorBaseGlView glView) {
		// Any view passed in is replaced; this editor always uses RenderView.
		glView = new RenderView(activity, this);
		super.initView(glView);
	}

	class RenderView extends EditorBaseGlView implements GLSurfaceView.Renderer,
			LayerSelector {

		/**
		 * Offscreen framebuffer id; null until the first onSurfaceChanged.
		 */
		private IntBuffer framebuffer;
		/**
		 * Texture attached as the framebuffer's color buffer.
		 */
		private int[] texture = new int[1];

		public RenderView(Context context, RenderListener callback) {
			super(context, callback);
			textTextureUnit = 8;
		}

		@Override
		public void drawContent() {
			GLES20.glViewport(0, 0, (int) viewWidth, (int) viewHeight);
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

			backgroundRenderer.draw();

			// Everything drawn from here until the overlay's bindUniforms goes into the offscreen
			// framebuffer.
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,
					framebuffer.get(0));
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

			backgroundRenderer.draw();
			for (LayoutSprite overlay : (List<LayoutSprite>) items)
				overlay.draw();

			// draw the full-size overlay, which binds the default framebuffer
			overlay.setOffsetX(0);
			overlay.setOffsetY(0);
			overlay.setTextureWidth(1);
			overlay.setTextureHeight(1);
			overlay.draw();
		}

		@Override
		public void loadFiles(final File[] files) {
			// Runs on the GL thread through queueEvent, so items is changed only there; a null
			// array adds nothing.
			queueEvent(new Runnable() {
				@Override
				public void run() {
					if (files != null) {
						for (File file : files) {
							// items.size() gives each new overlay its position in items as its
							// index.
							MirroredOverlay overlay = new MirroredOverlay(
									file.getAbsolutePath(), 0, (int) viewWidth,
									(int) viewHeight, items.size(),
									1);
							items.add(overlay);
						}
					}
				}
			});
		}

		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			// A new context has no old framebuffer texture, so its stale id must not be deleted.
			texture[0] = 0;
			super.onSurfaceCreated(gl, config);
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height) {
			super.onSurfaceChanged(gl, width, height);

			// Rebuilt on each size change with the current view size; its bindUniforms rebinds
			// framebuffer 0 so the overlay draws to the screen.
			overlay = new GlOverlay("", 0, (int) viewWidth, (int) viewHeight,
					7, 1) {
				@Override
				protected void bindUniforms() {
					GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
					super.bindUniforms();
				}
			};

			// Frees the previous size's framebuffer and texture; after a new context texture[0] is
			// 0, which glDeleteTextures ignores.
			if (framebuffer != null) {
				GLES20.glDeleteFramebuffers(1, framebuffer);
				GLES20.glDeleteTextures(1, texture, 0);
			}

			// The color texture is created on texture unit 7 at the surface's width and height.
			GLES20.glActiveTexture(GLES20.GL_TEXTURE7);
			texture[0] = GlTextureUtils.createEmptyTexture(width, height,
					GLES20.GL_RGBA);

			framebuffer = IntBuffer.allocate(1);
			GLES20.glGenFramebuffers(1, framebuffer);
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,
					framebuffer.get(0));
			GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,
					GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture[0],
					0);

			// The completeness check is only logged; drawing continues either way.
			int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
			String statusMessage = (status == GLES20.GL_FRAMEBUFFER_COMPLETE) ? "FBO setup successfully. "
					: "Error to setup FBO. ";
			Logger.log("EditorGLSV", statusMessage);
		}

		@Override
		public LayoutSprite findItemAt(TouchPoint point) {
			// Text wins over sticker overlays. When neither matches, the first item is used, or
			// nothing while the GL thread has not added the loaded images yet.
			LayoutSprite selectedItem = textRenderer.findOverlayAt(point);
			if (selectedItem == null) {
				if (stickerRenderer != null)
					selectedItem = stickerRenderer.findOverlayAt(point);
			}
			if (selectedItem == null && !items.isEmpty()) {
				selectedItem = (LayoutSprite) items.get(0);
			}

			// The callback and redraw run only when the pick changes, so repeated taps on the same
			// item notify once.
			if (selectedItem != this.selectedItem) {
				this.selectedItem = selectedItem;
				callback.onItemAdded(selectedItem);
				requestRender();
			}
			return selectedItem;
		}
	}

}
