/*
 * Ties the operation strip editor to a base editor activity, adding no behavior; all logic is
 * inherited.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.presenter;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture.OperationStrip;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.BaseEditorActivity;

public class FiltersEditorPresenter extends OperationStrip {
    public FiltersEditorPresenter(BaseEditorActivity activity) {
        super(activity);
    }
}
