/*
 * Shows four checkboxes, each tied to one boolean preference. bind reads the stored value (or its
 * default) into the box and then writes every later change straight back, so the screen has no
 * save step.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.Preferences;

/**
 * Camera settings. Writes the switches the cameras read: PREF_SHAKE_RANDOM and
 * PREF_SHOW_AFTER_CAPTURE for every camera, PREF_CAPTURE_N and PREF_RANDOM_EFFECT for the collage
 * camera. INTENT_CAMERA_SETTINGS 1 (blender, shape) hides the collage switches; 2 or none
 * (collage camera) shows them.
 */
public class CoreSettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture_activity_settings);
        // A missing extra reads as 0 and counts as the collage camera, so only exactly 1 hides the
        // collage switches.
        int type = getIntent().getIntExtra("INTENT_CAMERA_SETTINGS", 0);
        bind(R.id.capture_shake_cb, "PREF_SHAKE_RANDOM", true);
        bind(R.id.capture_show_after_cb, "PREF_SHOW_AFTER_CAPTURE", true);
        bind(R.id.capture_capture_n_cb, "PREF_CAPTURE_N", true);
        bind(R.id.capture_random_effect_cb, "PREF_RANDOM_EFFECT", false);
        // Hidden boxes are still bound, so their stored values stay as they were.
        int collage = type == 1 ? View.GONE : View.VISIBLE;
        findViewById(R.id.capture_capture_n_cb).setVisibility(collage);
        findViewById(R.id.capture_random_effect_cb).setVisibility(collage);
    }

    /**
     * The box is checked before its listener is attached, so loading the stored value does not
     * write it back.
     */
    private void bind(int id, final String key, boolean def) {
        CheckBox box = (CheckBox) findViewById(id);
        box.setChecked(Preferences.getInstance().getBoolean(key, def));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Preferences.getInstance().putBoolean(key, isChecked);
            }
        });
    }
}
