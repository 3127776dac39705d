/*
 * Adds stickers to an RGBA atlas, repacking once when a new sticker does not fit.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.overlay.sticker;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.overlay.packing.OverlayPacker;

public class StickerPacker extends OverlayPacker
{
  Context appContext;
  
  public StickerPacker(int textureUnit, Context context)
  {
    super(textureUnit, context);
    this.appContext = context;
    this.pixelFormat = GLES20.GL_RGBA;
  }
  
  public void addStickerOverlay(String imagePath)
  {
    // The atlas size is passed in as the sticker's output size, so resize must have run first.
    StickerOverlay overlay = new StickerOverlay(imagePath, this.canvasWidth, this.canvasHeight, this.textureUnit, this.maxWidth, this.maxHeight);
    Rect bounds = overlay.getBounds();
    if (bounds != null) {
      if (placeRect(bounds)) {
        overlay.uploadTexture(this.textureId, bounds.left, bounds.top);
        this.sprites.add(overlay);
        return;
      }
      // Repacking every sprite from the top may free room; if the second try also fails, the
      // sticker is dropped without error.
      layoutOverlays();
      if (placeRect(bounds)) {
        overlay.uploadTexture(this.textureId, bounds.left, bounds.top);
        this.sprites.add(overlay);
        return;
      }
    }
  }
}
