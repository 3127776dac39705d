package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.effect.pip.model;

import android.view.View;

/**
 * Told which item of the PIP frame strip was tapped; the position counts saved downloads first,
 * then the bundled frames.
 */
public interface PipItemClickListener {
	void onItemClick(View view, int position);
}
