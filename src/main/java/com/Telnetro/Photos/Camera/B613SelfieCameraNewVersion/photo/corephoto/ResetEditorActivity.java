package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture.ColorShiftPanel;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.util.BitmapLoader;

/**
 * Editor built on ColorShiftPanel; its action bar shows reset in place of the change and random
 * actions.
 */
public class ResetEditorActivity extends BaseEditorActivity {

	@Override
	protected void initEditor() {
		editor = new ColorShiftPanel(this);
	}

	@Override
	public void onClick(View v) {
		// Reset re-runs refreshEffect, and other actions go to the base class. Any exception from
		// either is printed and shown to the user, so a failed action does not pass silently.
		try {
			int action = v.getId();
			if (action == R.id.action_reset) {
				((ColorShiftPanel) editor).refreshEffect();
			} else {
				super.onClick(v);
			}
		} catch (Exception e) {
			e.printStackTrace();
			BitmapLoader.showMessage(this, "Error: " + e);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout random = (LinearLayout) this.findViewById(R.id.action_random);
		
		LinearLayout reset = (LinearLayout) this.findViewById(R.id.action_reset);
		LinearLayout change = (LinearLayout) this.findViewById(R.id.action_change);
		
		reset.setVisibility(View.VISIBLE);
		change.setVisibility(View.GONE);
		random.setVisibility(View.GONE);
	}
}
