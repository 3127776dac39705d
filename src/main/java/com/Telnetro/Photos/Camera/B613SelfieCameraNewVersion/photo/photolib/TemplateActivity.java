/*
 * Template picker that decides which collage editor opens for a chosen layout: getActivityClass
 * returns PhotoCollageSBaseActivity for CollageTemplate layouts and PhotoCollageBaseActivity for
 * every other layout.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib;

import android.os.Bundle;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.TabbedActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.layout.CollageLayout;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.layout.shape.CollageTemplate;

public class TemplateActivity extends TabbedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Class getActivityClass(CollageLayout layout) {
        Class<?> defaultClass = PhotoCollageBaseActivity.class;
        // instanceof is false for null, so a null layout also gets the default grid editor, while
        // any subclass of CollageTemplate gets the alternate one.
        if (layout instanceof CollageTemplate) {
            return PhotoCollageSBaseActivity.class;
        }
        return defaultClass;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
