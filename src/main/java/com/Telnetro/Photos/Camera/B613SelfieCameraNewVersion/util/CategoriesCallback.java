/*
 * Receives the parsed list of BlenderItem categories once CategoryLoader has loaded it.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util;

import java.util.ArrayList;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.model.category.item.BlenderItem;

public interface CategoriesCallback {
    void onCategoriesLoaded(ArrayList<BlenderItem> categories);
}
