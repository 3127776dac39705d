/*
 * A sticker sprite loaded from a web address or a local path and drawn from its region of an RGBA
 * atlas. getBounds must run before uploadTexture, because it loads the bitmap that the upload
 * copies and then frees.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.overlay.sticker;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.gltexture.ShaderCode;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.util.BitmapLoader;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.overlay.packing.SubOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.log.Logger;

public class StickerOverlay extends SubOverlay
{
  /**
   * Samples the sticker's atlas region; only texels whose alpha is exactly 0 are replaced by
   * bgColor, so partly transparent edges keep their own colour and alpha.
   */
  public static String sFragmentShader = "precision mediump float;\n varying vec2 textureCoordinate;\n uniform sampler2D inputImageTexture;\n uniform vec4 bgColor;\n"
          + ShaderCode.commonDeclarations + ShaderCode.commonFunctions + "void main() { \n" + "\tfloat coordX= sX+ textureCoordinate.s*fW;\n" + "\tfloat coordY= sY+ textureCoordinate.t*fH;\n" + " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n alpha = texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n if(alpha==0.0){texel=bgColor.rgb;alpha=bgColor.a;}\n" + " gl_FragColor= vec4(texel, alpha); \n" + "}\n";

  public StickerOverlay(String imagePath, int canvasWidth, int canvasHeight, int textureUnit, int outWidth, int outHeight)
  {
    super(imagePath, canvasWidth, canvasHeight, textureUnit, outWidth, outHeight);
  }
  
  @Override
  protected String getFragmentShader() {
    return sFragmentShader;
  }
  
  @Override
  public Rect getBounds() {
    Bitmap bitmap = null;
    // A null or empty path, or a failed load, gives no bounds, so the packer skips the sticker; a
    // failed load also sets mBitmap to null.
    if (this.imagePath != null && !this.imagePath.equals("")) 
    {
      // Any path containing http goes through Universal Image Loader with a 240x240 target size;
      // all other paths go through BitmapLoader.
      if (this.imagePath.contains("http")) {
        bitmap = ImageLoader.getInstance().loadImageSync(this.imagePath, new ImageSize(240, 240));
      } else {
        Logger.debug("TestFunction", "StickerOverlay - " + this.imagePath);
        bitmap = BitmapLoader.getInstance().loadBitmap(this.imagePath);
      }
      this.mBitmap = bitmap;
      if (this.mBitmap != null) {
        // Each call loads the bitmap again and keeps it for the uploadTexture call that must
        // follow.
        return new Rect(0, 0, this.mBitmap.getWidth(), this.mBitmap.getHeight());
      }
    }

    return null;
  }
  
  @Override
  public void uploadTexture(int textureId, int startX, int startY) {
    super.uploadTexture(textureId, startX, startY);
    // Set only after the base upload has run.
    this.contentScaleX = 2.0F;
    this.contentScaleY = 2.0F;
  }
}
