/*
 * Adds text overlays to an alpha-only atlas. It picks the font from the assets fonts folder by a
 * saved index and repacks once when a new text does not fit.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.overlay.text;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.Preferences;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.overlay.packing.OverlayPacker;

import java.io.IOException;

public class TextPacker extends OverlayPacker
{
  protected String[] fontNames;
  
  public TextPacker(int textureUnit, Context context)
  {
    super(textureUnit, context);
    // GL_ALPHA matches the ALPHA_8 bitmaps that TextOverlay renders.
    this.pixelFormat = GLES20.GL_ALPHA;
    try {
      this.fontNames = context.getAssets().list("fonts");
    } catch (IOException e) {
      // With an empty font list every later addTextOverlay does nothing, because no index of 0 or
      // more passes the length check.
      this.fontNames = new String[0];
      e.printStackTrace();
    }
  }
  
  public void addTextOverlay(String text) {
    int fontIndex = Preferences.getInstance().getInt("PREF_DEFAULT_FONT_INDEX", 0);
    if (fontIndex < this.fontNames.length) {
      String fontName = this.fontNames[fontIndex];
      TextOverlay textOverlay = new TextOverlay(this.mContext, text, fontName, this.textureUnit, this.canvasWidth, this.canvasHeight, this.maxWidth, this.maxHeight);
      Rect bounds = textOverlay.getBounds();
      if (bounds != null) {
        if (placeRect(bounds)) {
          textOverlay.uploadTexture(this.textureId, bounds.left, bounds.top);
          this.sprites.add(textOverlay);
          return;
        }
        // If the second try after repacking also fails, the text is dropped without error.
        layoutOverlays();
        if (placeRect(bounds)) {
          textOverlay.uploadTexture(this.textureId, bounds.left, bounds.top);
          this.sprites.add(textOverlay);
          return;
        }
      }
    }
  }
}
