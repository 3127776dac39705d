// Stand-in for the unserved com.all.Custom widget library: an ImageView that draws its image turned by a given angle.
package com.all.Custom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageRotate extends ImageView {
    private int degree;

    public ImageRotate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setimagedegree(int degree) {
        this.degree = degree;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.rotate(degree, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
