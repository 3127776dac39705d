/*
 * Describes a font choice as a blend option that keeps a font file name and a Context. It returns
 * no texture, paths or shader parts, and draws its own preview thumbnail from the font asset.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter.BlendOption;

public class TextOverlay implements BlendOption {
    private String fontName;
    private Context context;

    public TextOverlay(String fontName, Context context) {
        this.fontName = fontName;
        this.context = context;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public int getType() {
        return 0;
    }

    public String getFontName() {
        return  fontName;
    }

    @Override
    public String[] getParams() {
        return null;
    }

    @Override
    public String getThumbPath() {
        return null;
    }

    @Override
    public Bitmap getThumbnail() {
        // Every call builds a new 120x120 RGB_565 bitmap; that format has no alpha, which the
        // solid white fill below does not need.
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);

        TextPaint tp = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        // fontName is used as the full file name below fonts/ in the app assets;
        // Typeface.createFromAsset throws if no such asset exists.
        Typeface tf = Typeface.createFromAsset(context.getAssets(),
                "fonts/" + fontName);
        tp.setTypeface(tf);
        tp.setTextSize(60);
        tp.setStyle(Paint.Style.FILL);
        tp.setColor(Color.WHITE);
        // drawPaint fills the whole canvas with the paint's current white, so the colour must be
        // switched to black before the text is drawn.
        canvas.drawPaint(tp);
        tp.setColor(Color.BLACK);
        // The text starts at x 20 and sits on a baseline at y 60, the vertical middle of the
        // 120-pixel square.
        canvas.drawText("Aa", 20, 60, tp);
        return bitmap;
    }

    @Override
    public String getShaderHeader() {
        return null;
    }

    @Override
    public String getShaderCode() {
        return null;
    }

    @Override
    public String getShaderFooter() {
        return null;
    }
}
