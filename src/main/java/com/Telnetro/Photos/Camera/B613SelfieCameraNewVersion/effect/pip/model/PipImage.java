package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.effect.pip.model;

import java.io.Serializable;

/**
 * One downloadable PIP frame of the catalogue: the sample picture shown in the grid (item key),
 * the mask (thumb) and the frame itself (original). Serializable, so it travels inside a
 * PipCategory bundle and is kept in Paper's saved list.
 */
public class PipImage implements Serializable {
	private static final long serialVersionUID = 1L;

	private String itemKey;
	private String thumbUrl;
	private String originalUrl;

	/** For Paper, which rebuilds stored items through a no-arg constructor. */
	public PipImage() {
	}

	public PipImage(String itemKey, String thumbUrl, String originalUrl) {
		this.itemKey = itemKey;
		this.thumbUrl = thumbUrl;
		this.originalUrl = originalUrl;
	}

	public String getItemKey() {
		return itemKey;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public String getOriginalUrl() {
		return originalUrl;
	}
}
