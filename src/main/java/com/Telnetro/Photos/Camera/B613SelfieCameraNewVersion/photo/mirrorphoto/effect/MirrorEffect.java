package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.mirrorphoto.effect;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.GlOverlay;

/**
 * Mirror effect overlay which is not able to be transformed.
 */
public class MirrorEffect extends GlOverlay {
	/**
	 * The constructor fixes the second argument to 0 and the last to 1; callers choose only path,
	 * size and texture unit.
	 */
	public MirrorEffect(String path, int width, int height,
			int textureUnit) {
		super(path, 0, width, height, textureUnit, 1);
		// These are set after super() so they override whatever the overlay constructor set,
		// leaving the effect fixed in place.
		translateEnabled = false;
		rotateEnabled = false;
		scaleEnabled = false;
	}
}
