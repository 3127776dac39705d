/*
 * Runs a selfie camera screen with its own layout and a CameraOverlayBase presenter. onResume
 * opens the camera id stored in Preferences, configures zoom, flash and switch controls once, and
 * hands the camera to the presenter. onPause stops orientation tracking, pauses the presenter and
 * releases the camera. Button clicks go to the presenter's onControlClick, and back presses reach
 * the presenter first so an open menu can be closed.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto;

import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.log.Logger;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture.CameraOverlayBase;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.view.activity.EditorActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.util.BitmapLoader;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.CameraFeatures;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.Preferences;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SelfieCameraActivity extends EditorActivity {
    /**
     * Non-null only between a successful onResume and the next onPause, which releases it and sets
     * it to null.
     */
    protected Camera camera;
    protected CameraOverlayBase presenter;
    private float currentAcceleration;
    private float lastAcceleration;
    /**
     * Latest device angle in degrees from orientationListener, or ORIENTATION_UNKNOWN while flat;
     * read through getOrientation.
     */
    private int orientation;
    private OrientationEventListener orientationListener;
    private float shakeAccel;
    private SeekBar zoomBar;
    /**
     * True once the controls were configured against an open camera, so later resumes skip
     * setupCameraControls.
     */
    private boolean zoomSetup;

    /**
     * Binds the zoom bar to the camera zoom and hides the flash and switch buttons the hardware
     * cannot back. Without a camera, it only refreshes the icons, so the next resume retries.
     */
    private void setupCameraControls() {
        if (camera != null) {
            zoomBar = (SeekBar) findViewById(R.id.camera_zoom_vsb);
            zoomBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                    // Errors from reading or applying parameters are ignored, so a rejected zoom
                    // level leaves the current zoom in place.
                    try {
                        if (camera != null) {
                            Camera.Parameters parameters = camera.getParameters();
                            parameters.setZoom(i);
                            camera.setParameters(parameters);
                        }
                    } catch (Exception e) {
                    }
                }
            });
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getSupportedFlashModes() == null) {
                findViewById(R.id.flash_mode_btn).setVisibility(View.GONE);
            }
            if (Camera.getNumberOfCameras() < 2) {
                findViewById(R.id.camera_switch_btn).setVisibility(View.GONE);
            }
            // The bar's range 0 to getMaxZoom matches the zoom indices setZoom accepts.
            zoomBar.setMax(parameters.getMaxZoom());
            zoomSetup = true;
        }
        updateFlashAndTimerIcons();
    }

    /**
     * Overridable factory called in onCreate after setContentView, so a subclass can supply
     * another CameraOverlayBase and the layout's views already exist.
     */
    protected void createPresenter() {
        presenter = new CameraOverlayBase(this);
    }

    public Camera getCamera() {
        return camera;
    }

    public int getOrientation() {
        return orientation;
    }

    public SeekBar getZoomBar() {
        return zoomBar;
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    /**
     * A null, off, on or torch flash mode shows the torch icon, auto its own icon, and any other
     * string keeps the current one. Timer values of 0 or less show off, 3 and 6 get their own
     * icons, and other values leave the icon unchanged.
     */
    public void updateFlashAndTimerIcons() {
        if (camera != null) {
            if (camera.getParameters().getSupportedFlashModes() == null) {
                findViewById(R.id.flash_mode_btn).setVisibility(View.GONE);
            } else {
                findViewById(R.id.flash_mode_btn).setVisibility(View.VISIBLE);
            }
        }
        ImageButton imageButton = (ImageButton) findViewById(R.id.flash_mode_btn);
        String flashMode = Preferences.getInstance().getFlashMode();
        if (flashMode != null) {
            if (flashMode.equals("auto")) {
                imageButton.setImageResource(R.drawable.btn_flash_auto);
            } else if (flashMode.equals("off") || flashMode.equals("on") || flashMode.equals("torch")) {
                imageButton.setImageResource(R.drawable.flash_torch_d);
            }
        } else {
            imageButton.setImageResource(R.drawable.flash_torch_d);
        }
        imageButton = (ImageButton) findViewById(R.id.self_timer_btn);
        int timerSeconds = Preferences.getInstance().getTimerSeconds();
        if (timerSeconds <= 0) {
            imageButton.setImageResource(R.drawable.btn_timer_off);
        } else if (timerSeconds != 3) {
            if (timerSeconds == 6) {
                imageButton.setImageResource(R.drawable.btn_timer_on6);
            }
        } else {
            imageButton.setImageResource(R.drawable.btn_timer_on3);
        }
    }

    @Override
    public void onBackPressed() {
        // Only when the presenter reports that no menu was dismissed does the default back
        // handling run.
        if (!presenter.dismissMenu()) {
            super.onBackPressed();
        }
    }

    /**
     * Forwards the clicked view's id so the presenter can tell which control was pressed.
     */
    public void onBtnClick(View view) {
        presenter.onControlClick(view.getId());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.abm_activity_camera_selfie_preview);
        BitmapLoader.init(this);
        createPresenter();
        this.orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int i) {
                orientation = i;
            }
        };
        this.shakeAccel = 0.0f;
        this.currentAcceleration = SensorManager.GRAVITY_EARTH;
        this.lastAcceleration = SensorManager.GRAVITY_EARTH;
        findViewById(R.id.camera_settings_btn).setVisibility(View.VISIBLE);
        ((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onPause() {
        Logger.log("MainActivity", "onPause Start");
        this.orientationListener.disable();
        // The presenter pauses while the camera is still open; the camera is released afterwards.
        presenter.pauseCamera();
        if (camera != null) {
            CameraFeatures.releaseCamera(camera);
            camera = null;
        }
        super.onPause();
        Logger.log("MainActivity", "onPause End");
    }

    @Override
    public void onResume() {
        super.onResume();
        // A camera is opened anew on each resume, since onPause released the old one. If opening
        // fails, finish is requested.
        camera = CameraFeatures.openCamera(Preferences.getInstance().getCameraId());
        if (camera == null) {
            finish();
        }
        if (!zoomSetup) {
            setupCameraControls();
        }
        // Hands the freshly opened camera to the presenter before orientation tracking restarts.
        presenter.resumeCamera(camera);
        this.orientationListener.enable();
    }
}
