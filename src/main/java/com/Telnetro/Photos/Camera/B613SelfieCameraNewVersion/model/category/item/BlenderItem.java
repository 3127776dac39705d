/*
 * Holds one catalogue category: a name, the thumbnail URL set through setDefault and the list of
 * image URLs, with getters under two names.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.model.category.item;

import java.util.ArrayList;

/**
 * One catalogue category: its name, its thumbnail ("default") and the URLs of its images.
 */
public class BlenderItem {
    private String defaultUrl;
    private String name;
    /**
     * The list starts empty, so getImages returns a list until setImages replaces it.
     */
    private ArrayList<String> images = new ArrayList<>();

    public void setDefault(String defaultUrl) { this.defaultUrl = defaultUrl; }
    public void setName(String name) { this.name = name; }
    public String getName() { return name; }
    public void setImages(ArrayList<String> images) { this.images = images; }
    public ArrayList<String> getImages() { return images; }
    /**
     * Returns the same list object as getImages, so a change made through either getter shows in
     * both.
     */
    public ArrayList<String> getImageUrls() { return images; }
    public String getThumbUrl() { return defaultUrl; }
}
