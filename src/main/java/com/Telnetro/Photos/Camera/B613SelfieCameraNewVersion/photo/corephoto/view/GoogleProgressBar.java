/*
 * An indeterminate spinner ProgressBar whose drawable SpinnerDrawableFactory builds from the color
 * array R.array.google_colors.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;

public class GoogleProgressBar extends ProgressBar {

	public GoogleProgressBar(Context context, AttributeSet attrs) {
		// Used when inflating from XML, this constructor delegates with the platform's default
		// progress bar style attribute.
		this(context, attrs, android.R.attr.progressBarStyle);
	}

	public GoogleProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		Drawable d = new SpinnerDrawableFactory.Builder(context)
				.setColors(getResources().getIntArray(R.array.google_colors))
				.build();

		// If the builder returns null, the drawable from the style stays in place.
		if (d != null) setIndeterminateDrawable(d);

	}

}
