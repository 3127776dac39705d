package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.effect.pip.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One tab of the PIP catalogue: its name and the frames it holds.
 */
public class PipCategory implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private ArrayList<PipImage> images;

	public PipCategory(String name, ArrayList<PipImage> images) {
		this.name = name;
		this.images = images;
	}

	public String getName() {
		return name;
	}

	public ArrayList<PipImage> getImages() {
		return images;
	}
}
