/*
 * Renders a text string with an asset font into an alpha-only bitmap, then draws it from its atlas
 * region in one flat text colour over a background colour. getBounds does the rendering and fixes
 * the bitmap size, and uploadTexture copies the result into the atlas. Changes to the text or font
 * take effect only after getBounds and uploadTexture run again.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.overlay.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.gltexture.ShaderCode;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.Preferences;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.overlay.packing.SubOverlay;

public class TextOverlay extends SubOverlay
{
  /**
   * Any texel with nonzero alpha becomes solid textColor at full opacity, so anti-aliased edges
   * are not blended; every other texel shows bgColor.
   */
  public static String sFragmentShader = "precision mediump float;\n varying vec2 textureCoordinate;\n uniform sampler2D inputImageTexture;\n uniform vec3 textColor;\n uniform vec4 bgColor;\n"
          + ShaderCode.commonDeclarations + ShaderCode.commonFunctions + "void main() { \n" + "\tfloat coordX= sX+ textureCoordinate.s*fW;\n" + "\tfloat coordY= sY+ textureCoordinate.t*fH;\n" + " alpha = texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n if(alpha>0.0){texel=textColor; alpha=1.0;}else{texel=bgColor.rgb;alpha=bgColor.a;}\n" + " gl_FragColor= vec4(texel, alpha); \n" + "}\n";

  private Context mContext;
  private String mText;
  private float mTextRed;
  private float mTextGreen;
  private float mTextBlue;
  private String mFontName;

  public TextOverlay(Context context, String text, String fontName, int textureUnit, int canvasWidth, int canvasHeight, int outWidth, int outHeight)
  {
    super("", canvasWidth, canvasHeight, textureUnit, outWidth, outHeight);
    this.mContext = context;
    this.mText = text;
    // The background default 0 has alpha 0, so off-text pixels are transparent; the text default
    // -1 is 0xFFFFFFFF, white.
    setBackgroundColor(Preferences.getInstance().getInt("PREF_TEXT_BG_COLOR", 0));
    setTextColor(Preferences.getInstance().getInt("PREF_TEXT_COLOR", -1));
    this.mFontName = fontName;
  }
  
  @Override
  protected String getFragmentShader() {
    return sFragmentShader;
  }
  
  @Override
  protected void bindUniforms()
  {
    super.bindUniforms();
    int h = GLES20.glGetUniformLocation(this.programId, "textColor");
    GLES20.glUniform3f(h, this.mTextRed, this.mTextGreen, this.mTextBlue);
  }
  
  @Override
  public Rect getBounds() {
    TextPaint pen = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
    pen.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    pen.setTextSize(128.0F);
    pen.setStyle(Paint.Style.FILL);
    pen.setColor(Color.WHITE);
    // SRC mode with alpha 0 makes the drawPaint call below clear the whole bitmap to zero alpha.
    pen.setAlpha(0);

    // The font is loaded from the assets fonts folder on every call, so mFontName must name a file
    // there.
    Typeface font = Typeface.createFromAsset(this.mContext.getAssets(), "fonts/" + this.mFontName);
    pen.setTypeface(font);
    float textWidth = pen.measureText(this.mText);
    int width = (int)(textWidth > this.canvasWidth ? this.canvasWidth : textWidth);
    StaticLayout layout = new StaticLayout(this.mText, pen, width, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);

    // Adds 16 px of padding on the left and right and 8 px on the top and bottom, matching the
    // translate below.
    this.mBitmap = Bitmap.createBitmap(width + 32, layout.getHeight() + 16, Bitmap.Config.ALPHA_8);
    Canvas canvas = new Canvas(this.mBitmap);
    canvas.drawPaint(pen);
    pen.setColor(Color.BLACK);
    // Alpha 1 with SRC still leaves a nonzero value wherever glyphs cover, and that is all the
    // shader tests for.
    pen.setAlpha(1);
    canvas.save();
    canvas.translate(16.0F, 8.0F);
    layout.draw(canvas);
    canvas.restore();
    // After restore the clip is the whole bitmap, so this returns 0,0 through its width and
    // height.
    return canvas.getClipBounds();
  }
  
  public String getText() {
    return this.mText;
  }
  
  public void setFontName(String fontType) {
    this.mFontName = fontType;
  }
  
  public void setText(String text) {
    this.mText = text;
  }

  /**
   * The alpha byte is ignored; channels are divided by 256, as in the background colour.
   */
  public void setTextColor(int color) {
    this.mTextBlue = (color & 0xFF);
    this.mTextGreen = (color >> 8 & 0xFF);
    this.mTextRed = (color >> 16 & 0xFF);
    this.mTextBlue /= 256.0F;
    this.mTextGreen /= 256.0F;
    this.mTextRed /= 256.0F;
  }
}
