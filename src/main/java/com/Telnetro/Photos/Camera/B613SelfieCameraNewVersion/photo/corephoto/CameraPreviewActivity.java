/*
 * Hosts a live camera screen. Each onResume opens the camera chosen in Preferences and hands it to
 * a CaptureController presenter; each onPause stops the preview and releases the camera. The
 * presenter is built through the overridable createPresenter, so subclasses swap in other
 * controllers and keep this lifecycle. Layout button clicks, back presses and accelerometer shakes
 * are all forwarded to the presenter. Zoom, flash and camera-switch controls are configured once,
 * on the first resume that opens a camera, and the flash and timer icons are refreshed from
 * Preferences.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto;

import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture.CaptureController;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.view.activity.EditorActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.util.BitmapLoader;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.CameraFeatures;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.Preferences;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class CameraPreviewActivity extends EditorActivity {
    /**
     * Accelerometer callback, registered in onCreate and onResume and unregistered in onPause. It
     * only acts while the PREF_SHAKE_RANDOM preference is on, which defaults to true when unset.
     */
    private final SensorEventListener shakeListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
        }

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            if (Preferences.getInstance().getBoolean("PREF_SHAKE_RANDOM", true)) {
                float x = sensorEvent.values[0];
                float y = sensorEvent.values[1];
                float z = sensorEvent.values[2];
                // Low-pass filtered change of acceleration; a strong shake randomizes the effects
                CameraPreviewActivity.this.lastAcceleration = CameraPreviewActivity.this.currentAcceleration;
                CameraPreviewActivity.this.currentAcceleration = (float) Math.sqrt(((x * x) + (y * y)) + (z * z));
                // Each event keeps 90% of the previous value and adds the change in magnitude, so
                // a steady reading decays toward zero. For example, a jump from 9.81 to 16.0 with
                // shakeAccel at 0 gives 6.19, which passes the threshold of 5 below.
                CameraPreviewActivity.this.shakeAccel = (CameraPreviewActivity.this.shakeAccel * 0.9f) + (CameraPreviewActivity.this.currentAcceleration - CameraPreviewActivity.this.lastAcceleration);
                if (CameraPreviewActivity.this.shakeAccel > 5.0f) {
                    CameraPreviewActivity.this.presenter.randomizeEffects();
                }
            }
        }
    };
    /**
     * Opened in onResume and set back to null in onPause, so it is null whenever the activity is
     * paused; setCamera lets other code replace it.
     */
    protected Camera camera;
    private float currentAcceleration;
    private float lastAcceleration;
    /**
     * Latest device angle in degrees from orientationListener, or
     * OrientationEventListener.ORIENTATION_UNKNOWN while the device lies flat; read through
     * getOrientation.
     */
    private int orientation;
    private OrientationEventListener orientationListener;
    protected CaptureController presenter;
    private SensorManager sensorManager;
    private float shakeAccel;
    private SeekBar zoomBar;
    /**
     * Becomes true only once a camera was available to configure the controls. Until then, every
     * resume retries setupCameraControls.
     */
    private boolean zoomSetup;

    /**
     * Binds the zoom bar to the camera's zoom parameter. It hides the flash button when the camera
     * reports no flash modes, and the switch button when the device has fewer than two cameras.
     * With no camera, it only refreshes the icons and leaves zoomSetup false.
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
                    // Failures from getParameters or setParameters are swallowed, so a rejected
                    // zoom level leaves the current zoom as it was.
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
            // Progress then runs from 0 to getMaxZoom, the index range that setZoom accepts.
            zoomBar.setMax(parameters.getMaxZoom());
            zoomSetup = true;
        }
        updateFlashAndTimerIcons();
    }

    protected void createPresenter() {
        presenter = new CaptureController(this);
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
     * Shows or hides the flash button for the current camera, then picks icons from Preferences. A
     * null flash mode, off, on and torch share one icon; auto has its own; any other string keeps
     * the current icon. A timer of 0 or less shows the off icon, 3 and 6 have their own icons, and
     * other positive values leave the icon as is.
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
        // The presenter consumes the back press when it closes an open menu; only otherwise does
        // the activity handle it.
        if (!presenter.dismissMenu()) {
            super.onBackPressed();
        }
    }

    /**
     * The view id tells the presenter which control was pressed.
     */
    public void onBtnClick(View view) {
        presenter.onButtonClick(view.getId());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.abm_activity_camera_preview);
        BitmapLoader.init(this);
        createPresenter();
        this.orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int i) {
                orientation = i;
            }
        };
        this.sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        this.sensorManager.registerListener(this.shakeListener, this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        this.shakeAccel = 0.0f;
        // Both readings start at standard gravity, so a first event taken from a device at rest
        // adds almost no change to shakeAccel.
        this.currentAcceleration = SensorManager.GRAVITY_EARTH;
        this.lastAcceleration = SensorManager.GRAVITY_EARTH;
        findViewById(R.id.camera_settings_btn).setVisibility(View.VISIBLE);
        ((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onPause() {
        // Listeners stop and the presenter pauses its preview while the camera is still open; only
        // then is the camera released and cleared.
        this.orientationListener.disable();
        this.sensorManager.unregisterListener(this.shakeListener);
        presenter.pausePreview();
        if (camera != null) {
            CameraFeatures.releaseCamera(camera);
            camera = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reopens the saved camera id on every resume, because onPause released the previous one.
        // When none opens, the activity is asked to finish.
        camera = CameraFeatures.openCamera(Preferences.getInstance().getCameraId());
        if (camera == null) {
            finish();
        }
        if (!zoomSetup) {
            setupCameraControls();
        }
        // The presenter receives the newly opened camera on each resume.
        presenter.resumePreview(camera);
        this.orientationListener.enable();
        this.sensorManager.registerListener(this.shakeListener, this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }
}
