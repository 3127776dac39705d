/*
 * Packs overlay sprites into one shared GL texture atlas and keeps them in draw order. resize
 * creates the atlas and must run before any overlay is placed, because until then maxWidth,
 * maxHeight and textureId are all 0. Subclasses add a sprite by asking it for bounds, fitting them
 * with placeRect and uploading its bitmap at the returned corner. When it does not fit,
 * layoutOverlays resets the cursors and repacks every sprite from the top. cursorX, cursorY and
 * rowHeight are the packing state that all these methods share.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.overlay.packing;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.GlOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.LayoutSprite;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.gltexture.GlTextureUtils;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.overlay.text.TextOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.touch.TouchHandler;

import java.util.ArrayList;
import java.util.List;

public class OverlayPacker
{
  protected int canvasHeight;
  
  protected int canvasWidth;
  
  /**
   * Next free x in the current row of the atlas.
   */
  protected int cursorX;
  
  /**
   * Top of the current row.
   */
  protected int cursorY;
  
  protected Context mContext;
  
  /**
   * Atlas size in pixels, chosen in resize; it is also passed to each overlay so the overlay can
   * normalise its atlas coordinates.
   */
  protected int maxHeight;
  
  protected int maxWidth;
  
  /**
   * GL format for the atlas, set by subclasses in their constructors before resize runs.
   */
  protected int pixelFormat;
  
  protected List<LayoutSprite> sprites;
  
  /**
   * Height of the tallest rect in the current row, so the next row starts below it.
   */
  protected int rowHeight;
  
  protected int textureId;
  
  protected int textureUnit;
  
  public OverlayPacker(int textureUnit, Context context)
  {
    // textureId stays 0 until resize creates the atlas.
    this.textureUnit = textureUnit;
    this.mContext = context;
    this.sprites = new ArrayList();
  }
  
  // Row-based packing: place the rect in the current row, or start a new row below it.
  protected boolean placeRect(Rect rect) {
    boolean bPlaced = false;
    int width = rect.width();
    int height = rect.height();

    // Fits in what is left of the current row; the rect's height is checked only against the space
    // below cursorY.
    if (this.maxWidth - this.cursorX >= width)
    {
      if (this.maxHeight - this.cursorY >= height)
      {
        rect.left = this.cursorX;
        rect.top = this.cursorY;
        this.cursorX += width;

        if (height > this.rowHeight)
          this.rowHeight = height;

        bPlaced = true;
      }

    } else if (this.maxWidth >= width)
    {
      if (this.maxHeight - this.cursorY - this.rowHeight >= height)
      {
        rect.left = 0;
        rect.top = (this.cursorY + this.rowHeight);
        this.cursorX = width;
        this.cursorY += this.rowHeight;
        this.rowHeight = height;
        bPlaced = true;
      }
    }

    // Only left and top are written into rect; on false neither rect nor the cursors change.
    return bPlaced;
  }
  
  public void refreshAll()
  {
    for (LayoutSprite sprite : this.sprites)
      sprite.draw();

  }
  
  public LayoutSprite findOverlayAt(TouchHandler.TouchPoint touchPoint)
  {
    if (this.sprites == null)
      return null;

    // Searches from the last sprite back, so the sprite refreshAll draws last, on top, wins; touch
    // coordinates are shifted by half the canvas so they are relative to its centre.
    for (int i = this.sprites.size(); --i >= 0; )
    {
      LayoutSprite sprite = this.sprites.get(i);

      if (sprite.contains(touchPoint.getX() - this.canvasWidth / 2, touchPoint.getY() - this.canvasHeight / 2)) {
        return sprite;
      }
    }

    return null;
  }
  
  public void reloadAll()
  {
    // Every sprite must be a GlOverlay or the cast throws.
    for (LayoutSprite sprite : this.sprites)
      ((GlOverlay)sprite).initBuffers();
  }
  
  public void resize(int canvasWidth, int canvasHeight, int textureSize) {
    int halfSize = textureSize / 2;
    this.maxWidth = halfSize;
    this.maxHeight = halfSize;
    // Half the texture size is used when it covers the canvas in both axes; textureSize 2048 with
    // a 1080x1920 canvas gives 1024 < 1080, so the full 2048x2048 is used.
    if ((halfSize < canvasWidth) || (halfSize < canvasHeight)) {
      this.maxWidth = textureSize;
      this.maxHeight = textureSize;
    }
    this.canvasWidth = canvasWidth;
    this.canvasHeight = canvasHeight;
    // The new texture starts empty until layoutOverlays uploads the sprites again.
    if (this.textureId != 0) {
      GLES20.glDeleteTextures(1, new int[] { this.textureId }, 0);
    }
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + this.textureUnit);
    this.textureId = GlTextureUtils.createEmptyTexture(this.maxWidth, this.maxHeight, this.pixelFormat);
    this.cursorX = 0;
    this.cursorY = 0;
    this.rowHeight = 0;
  }
  
  public void layoutOverlays() {
    this.cursorX = 0;
    this.cursorY = 0;
    this.rowHeight = 0;
    for (LayoutSprite sprite : this.sprites) {
      // getBounds reloads each sprite's bitmap; a null result skips the sprite, and a sprite that
      // no longer fits stays in the list without being uploaded.
      Rect rect = ((SubOverlay)sprite).getBounds();
      if (rect != null) {
        sprite.setCanvasHeight(this.canvasHeight);
        sprite.setCanvasWidth(this.canvasWidth);
        if (placeRect(rect))
          ((SubOverlay)sprite).uploadTexture(this.textureId, rect.left, rect.top);
      }
    }
  }
  
  public void placeOverlay(TextOverlay textOverlay) {
    Rect rect = textOverlay.getBounds();
    if (rect != null) {
      if (placeRect(rect)) {
        textOverlay.uploadTexture(this.textureId, rect.left, rect.top);
        return;
      }
      // When the rect does not fit, the other sprites are repacked and textOverlay itself is
      // neither uploaded nor added.
      layoutOverlays();
    }
  }
  
  public void removeOverlay(LayoutSprite overlay) {
    // The freed atlas space is reused only after the next layoutOverlays resets the cursors.
    this.sprites.remove(overlay);
  }
}
