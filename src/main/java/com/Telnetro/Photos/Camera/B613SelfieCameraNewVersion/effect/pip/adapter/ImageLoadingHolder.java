/*
 * Holds a grid row's image and progress views so that PipGridAdapter can reuse them through the
 * row's tag instead of looking them up on every bind.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.effect.pip.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;

class ImageLoadingHolder {
	public ImageView imageView;
	public ProgressBar progressBar;
	
	public ImageLoadingHolder(View v){
		imageView = (ImageView) v.findViewById(R.id.image);
		progressBar = (ProgressBar) v.findViewById(R.id.loading);
	}
}
