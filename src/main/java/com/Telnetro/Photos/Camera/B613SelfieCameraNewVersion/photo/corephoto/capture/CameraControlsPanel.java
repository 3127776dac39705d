/*
 * Wires a camera screen's controls to either of two host activity types. It builds the GL preview
 * and turns a tap on it into a focus-and-metering area plus an animated focus indicator. It also
 * runs the self-timer before asking the preview for a capture. Each constructor records one host
 * and leaves the other null, so every later call picks whichever one is set. Touches go from the
 * listener to focusAt and then to startAutoFocus on the host's Camera. The timer path goes from
 * onSelfTimerClicked to startCountdown, then one updateTimerText per second, then
 * onCountdownFinished and resetPreview.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture;

import android.app.Activity;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.CameraPreviewActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.SelfieCameraActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.CameraGLSurfaceView;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.editor.CameraMenuBase;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.util.BitmapLoader;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.CameraFeatures;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.Preferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CameraControlsPanel extends CameraMenuBase {
    /**
     * Labels and values for the self-timer, loaded from resources as parallel arrays;
     * showTimerMenu lists the labels.
     */
    protected String[] timerNames;
    protected String[] timerValues;
    private String[] resolutionNames;
    /**
     * Resolution labels, indexed in showResolutionMenu by the stored PREF_RESOLUTION_INDEX.
     */
    protected String[] resolutionValues;
    protected TextView timerText;
    /**
     * Seconds left to show; set in onSelfTimerClicked and decremented only inside the UI-thread
     * runnable of updateTimerText.
     */
    protected int timerCountdown;
    protected ViewGroup headerLayout;
    /**
     * Pixel bound that focusAt uses for both the right and the bottom edge when placing the focus
     * indicator.
     */
    private int previewSize;
    protected CameraPreviewActivity cameraActivity;
    private ImageView focusImage;
    /**
     * Side of the focus indicator in pixels, from 64 dp; at a density of 2 that is 128.
     */
    private int focusSize;

    /**
     * Receives message 1, which focusAt posts 3.5 seconds after each accepted tap to take the
     * indicator away.
     */
    private Handler hideFocusHandler;
    protected CameraGLSurfaceView cameraPreview;
    private Animation focusAnimation;
    protected SelfieCameraActivity selfieActivity;
    /**
     * Replaced on every startCountdown; cancelled there and also by updateTimerText when the count
     * runs out.
     */
    protected Timer countdownTimer;
    protected String[] menuItems;


    /**
     * Order matters here: the preview must exist before it is added to preview_rl and given the
     * touch listener. The listener field is already set at that point because field initializers
     * run right after super(activity). An OutOfMemoryError while loading the focus drawable is
     * printed and swallowed, so the panel still opens without the image.
     */
    public CameraControlsPanel(final CameraPreviewActivity activity) {
        super(activity);

        // Built without an explicit Looper, so it is tied to the thread running the constructor;
        // messages with any value other than 1 are ignored.
        hideFocusHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        CameraControlsPanel.this.focusImage.setVisibility(View.GONE);
                        break;
                }
            }
        };

        cameraActivity = activity;

        this.timerNames = activity.getResources().getStringArray(R.array.timerNames);
        this.timerValues = activity.getResources().getStringArray(R.array.timerValues);
        this.resolutionNames = activity.getResources().getStringArray(R.array.resolutionNames);
        this.resolutionValues = activity.getResources().getStringArray(R.array.resolutionValues);


        this.timerText = (TextView) activity.findViewById(R.id.camera_timer);

        this.headerLayout = (ViewGroup) activity.findViewById(R.id.header_ll);
        this.menuLayout = (ViewGroup) activity.findViewById(R.id.menu_ll);
        this.centerLayout = (ViewGroup) activity.findViewById(R.id.center_rl);
        this.operationsLayout = (ViewGroup) activity.findViewById(R.id.operations_ll);

        // Calls a method that a subclass overrides, so that override runs before the subclass's
        // own field initializers.
        createCameraPreview();

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout previewLayout = (RelativeLayout) activity.findViewById(R.id.preview_rl);
        // Index 0 makes the preview the first child of preview_rl, so it draws beneath the views
        // already there.
        previewLayout.addView(this.cameraPreview, 0, layoutParams);
        this.cameraPreview.setOnTouchListener(this.previewTouchListener);

        this.menuLayout.setBackgroundColor(activity.getResources().getColor(getBarColor()));
        this.headerLayout.setBackgroundColor(activity.getResources().getColor(getBarColor()));

        this.focusImage = (ImageView) activity.findViewById(R.id.camera_focus);
        try {
            this.focusImage.setImageResource(R.drawable.video_focus);
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
        }
        this.previewSize = CameraFeatures.getPreviewSize(activity);
        this.focusSize = BitmapLoader.dpToPx(activity, 64);
        this.menuItems = new String[]{"NULL"};

    }

    /**
     * Same setup as the activity constructor. Only selfieActivity is set here, and later code
     * picks whichever host is non-null.
     */
    public CameraControlsPanel(final SelfieCameraActivity activity) {
        super(activity);

        hideFocusHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        CameraControlsPanel.this.focusImage.setVisibility(View.GONE);
                        break;
                }
            }
        };

        selfieActivity = activity;

        this.timerNames = activity.getResources().getStringArray(R.array.timerNames);
        this.timerValues = activity.getResources().getStringArray(R.array.timerValues);
        this.resolutionNames = activity.getResources().getStringArray(R.array.resolutionNames);
        this.resolutionValues = activity.getResources().getStringArray(R.array.resolutionValues);


        this.timerText = (TextView) activity.findViewById(R.id.camera_timer);

        this.headerLayout = (ViewGroup) activity.findViewById(R.id.header_ll);
        this.menuLayout = (ViewGroup) activity.findViewById(R.id.menu_ll);
        this.centerLayout = (ViewGroup) activity.findViewById(R.id.center_rl);
        this.operationsLayout = (ViewGroup) activity.findViewById(R.id.operations_ll);

        createCameraPreview();

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout previewLayout = (RelativeLayout) activity.findViewById(R.id.preview_rl);
        previewLayout.addView(this.cameraPreview, 0, layoutParams);
        this.cameraPreview.setOnTouchListener(this.previewTouchListener);

        this.menuLayout.setBackgroundColor(activity.getResources().getColor(getBarColor()));
        this.headerLayout.setBackgroundColor(activity.getResources().getColor(getBarColor()));

        this.focusImage = (ImageView) activity.findViewById(R.id.camera_focus);
        try {
            this.focusImage.setImageResource(R.drawable.video_focus);
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
        }
        this.previewSize = CameraFeatures.getPreviewSize(activity);
        this.focusSize = BitmapLoader.dpToPx(activity, 64);
        this.menuItems = new String[]{"NULL"};

    }


    /**
     * Returns false, leaving the touch unconsumed, when it only closed an open menu. Only
     * ACTION_DOWN starts focusing; move and up events are consumed without effect.
     */
    private View.OnTouchListener previewTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            boolean dismissed = dismissMenuIfOpen();

            if (dismissed) {
                return false;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                default:
                    return true;
            }

            focusAt(event);

            return true;
        }
    };

    /**
     * Shared end of a countdown or an instant shot: clears the overlay, then asks the GL preview
     * for a capture.
     */
    protected void resetPreview() {
        clearOverlay();
        this.cameraPreview.requestCapture();
    }

    /**
     * Builds a rectangle of the touch's major by minor size around the tap and clips it to 0..1000
     * on both axes. The tap is dropped, returning false, if clipping leaves the rectangle empty.
     * For instance, a touch centred at x = 1100 with a major axis of 40 spans 1080 to 1120; its
     * right edge is cut to 1000, left is no longer below right, and the tap is rejected.
     */
    protected boolean focusAt(MotionEvent event) {
        focusImage.setVisibility(View.GONE);
        float x = event.getX();
        float y = event.getY();
        float touchMajor = event.getTouchMajor();
        float touchMinor = event.getTouchMinor();

        Rect touchRect = new Rect(
                (int) (x - touchMajor / 2),
                (int) (y - touchMinor / 2),
                (int) (x + touchMajor / 2),
                (int) (y + touchMinor / 2)
        );

        if (touchRect.right > 1000) touchRect.right = 1000;
        if (touchRect.bottom > 1000) touchRect.bottom = 1000;
        if (touchRect.left < 0) touchRect.left = 0;
        if (touchRect.top < 0) touchRect.top = 0;

        if (touchRect.left < touchRect.right && touchRect.top < touchRect.bottom) {
            ArrayList<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
            // Weight 1000 is the highest that Camera.Area accepts, and the list carries just this
            // one area.
            focusAreas.add(new Camera.Area(touchRect, 1000));

            // When focusing completes, the callback hides the indicator; if the request could not
            // be made at all, the indicator is hidden at once.
            if (!startAutoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    focusImage.setVisibility(View.GONE);
                }

            }, focusAreas)) {
                focusImage.setVisibility(View.GONE);
            }
            RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) focusImage.getLayoutParams();
            // Centres the indicator on the rectangle's top-left corner, then keeps it inside the
            // preview horizontally. With focusSize 128 and previewSize 1000, a left of 990 gives
            // 926; 926 + 128 exceeds 1000, so left becomes 872.
            int left = touchRect.left - focusSize / 2;
            int top = touchRect.top - focusSize / 2;

            if (left < 0) {
                left = 0;
            } else if (left + focusSize > previewSize) {
                left = previewSize - focusSize;
            }
            if (top + focusSize > previewSize) {
                top = previewSize - focusSize;
            }

            layout.leftMargin = left;
            layout.topMargin = top;
            focusImage.setLayoutParams(layout);
            focusImage.setVisibility(View.VISIBLE);

            // Loaded once, from whichever host is set, and reused for later taps.
            if (focusAnimation == null)
                focusAnimation = AnimationUtils.loadAnimation(cameraActivity == null ? selfieActivity : cameraActivity, R.anim.record_focus);

            focusImage.startAnimation(focusAnimation);

            // A hide still pending from an earlier tap would cut this indicator short.
            hideFocusHandler.removeMessages(1);
            hideFocusHandler.sendEmptyMessageDelayed(1, 3500);

            return true;
        }

        return false;
    }

    // Subclasses create cameraPreview here.
    protected void createCameraPreview() {
        createPreview();
    }

    /**
     * The base version throws, so a subclass has to override this or createCameraPreview and
     * assign cameraPreview, or construction fails.
     */
    protected void createPreview() {
        throw new NullPointerException();
    }

    /**
     * Returns true only when autoFocus was actually requested, and the callback then arrives later
     * from the Camera. A missing camera, a null area list, null parameters or unsupported focus
     * areas give false. Any exception along the way is swallowed and also gives false.
     */
    protected boolean startAutoFocus(Camera.AutoFocusCallback focusCallback, List<Camera.Area> areaList) {
        try {
            Camera cam = cameraActivity != null ? cameraActivity.getCamera() : selfieActivity.getCamera();
            if (cam == null) {
                return false;
            }
            Camera.Parameters parameters = cam.getParameters();

            if (areaList == null) {
                return false;
            }
            if (parameters != null) {
                if (!CameraFeatures.isFocusAreaSupported()) {
                    return false;
                }
                // Stops any focus run still in progress, so the new request starts from the areas
                // set below.
                cam.cancelAutoFocus();

                // Areas are applied only where the device reports room for at least one, so an
                // unsupported kind is skipped instead of being sent.
                if (parameters.getMaxNumFocusAreas() > 0) {
                    parameters.setFocusAreas(areaList);
                }
                if (parameters.getMaxNumMeteringAreas() > 0) {
                    parameters.setMeteringAreas(areaList);
                }

                // Camera.autoFocus applies in auto or macro focus mode, so a mode is set before it
                // is called: auto, which focuses at any distance (macro is for close range only,
                // and not every camera has it).
                String focusMode = Camera.Parameters.FOCUS_MODE_AUTO;

                parameters.setFocusMode(focusMode);
                // Parameters take effect only once they are set back on the camera, so this step
                // must come before autoFocus.
                cam.setParameters(parameters);

                cam.autoFocus(focusCallback);

                return true;
            }
        } catch (Exception ex) {

        }

        return false;
    }

    /**
     * Handles one tick on the UI thread. While the count is positive it shows the count and
     * decrements it; at zero it stops the timer, hides the text and fires onCountdownFinished.
     * With 3 seconds, the ticks at 0, 1 and 2 s show 3, 2 and 1, and the tick at 3 s triggers the
     * capture.
     */
    protected void updateTimerText() {
        (cameraActivity == null ? selfieActivity : cameraActivity).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (timerCountdown > 0) {
                    timerText.setText("" + timerCountdown);
                    timerCountdown--;
                } else {
                    countdownTimer.cancel();
                    timerText.setVisibility(View.INVISIBLE);
                    onCountdownFinished();
                }
            }
        });
    }

    /**
     * Lists the flash modes the host camera reports as supported and marks the saved one. Any
     * exception, a null camera included, is printed and no menu appears.
     */
    protected void showFlashMenu() {
        try {
            List<String> flashModes = cameraActivity != null ? cameraActivity.getCamera().getParameters().getSupportedFlashModes() : selfieActivity.getCamera().getParameters().getSupportedFlashModes();
            String currentFlashMode = Preferences.getInstance().getFlashMode();

            // Each picker stores its own menuType value (21 flash, 22 timer, 23 resolution) before
            // calling showOptions.
            menuType = 21;
            showOptions(
                    flashModes,
                    currentFlashMode,
                    cameraActivity != null ? cameraActivity.getString(R.string.title_flash_mode) : selfieActivity.getString(R.string.title_flash_mode)
            );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected void showResolutionMenu() {
        menuType = 23;
        // Defaults to index 1 when nothing is stored; an index past the end of resolutionNames
        // throws here, since this method has no catch.
        int resolutionIndex = Preferences.getInstance().getInt("PREF_RESOLUTION_INDEX", 1);

        showOptions(Arrays.asList(resolutionNames), resolutionNames[resolutionIndex], cameraActivity != null ? cameraActivity.getString(R.string.title_resolution) : selfieActivity.getString(R.string.title_resolution));
    }

    protected void showTimerMenu() {
        menuType = 22;
        int timerSeconds = Preferences.getInstance().getTimerSeconds();
        String currentTitle;

        // Zero seconds maps to the first timer label; otherwise the label is built as the seconds
        // plus "s", so 5 gives "5s".
        if (timerSeconds == 0) {
            currentTitle = timerNames[0];
        } else {
            currentTitle = timerSeconds + "s";
        }

        showOptions(Arrays.asList(timerNames), currentTitle, cameraActivity != null ? cameraActivity.getString(R.string.title_self_timer) : selfieActivity.getString(R.string.title_self_timer));
    }

    /**
     * Shows the counter on the UI thread and cancels any timer left from an earlier start, so the
     * old schedule stops decrementing the shared count. The new timer then ticks at once and every
     * 1000 ms.
     */
    protected void startCountdown() {
        (cameraActivity == null ? selfieActivity : cameraActivity).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                timerText.setVisibility(View.VISIBLE);
            }
        });

        if (countdownTimer != null) {
            countdownTimer.cancel();
        }

        countdownTimer = new Timer();
        countdownTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                updateTimerText();
            }
        }, 0, 1000);
    }

    public void onSelfTimerClicked() {
        dismissMenuIfOpen();

        // Zero seconds skips the countdown and captures straight away through onCountdownFinished.
        timerCountdown = Preferences.getInstance().getTimerSeconds();

        if (timerCountdown > 0) {
            startCountdown();
        } else {
            onCountdownFinished();
        }
    }


    protected void onCountdownFinished() {
        resetPreview();
    }

    /**
     * A captured picture could not be saved: the progress goes and the user is told. With finish
     * set, the screen closes with a cancelled result, so a capture-for-result caller gets one.
     */
    protected void onSaveFailed(final boolean finish) {
        final Activity host = cameraActivity == null ? selfieActivity : cameraActivity;
        host.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                Toast.makeText(host, "The image could not be saved", Toast.LENGTH_LONG).show();
                if (finish) {
                    host.setResult(Activity.RESULT_CANCELED);
                    host.finish();
                }
            }
        });
    }

    /**
     * Returns a resource id, not a colour value; the constructors resolve it for the menu and
     * header bars.
     */
    @Override
    protected int getBarColor() {
        return R.color.Col_top;
    }

}
