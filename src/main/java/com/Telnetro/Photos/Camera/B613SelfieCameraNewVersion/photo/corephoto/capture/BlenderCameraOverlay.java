/*
 * Camera overlay that draws its preview through a FilterGLSurfaceView and adds a half-blend switch
 * to the controls of CameraOverlayBase. A click on camera_r1_btn animates the controls out and
 * opens the effect menu with type 101 only after that animation ends; every other button goes to
 * the base handling.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.FilterGLSurfaceView;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.SelfieCameraActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.Preferences;

public class BlenderCameraOverlay extends CameraOverlayBase {

    public BlenderCameraOverlay(SelfieCameraActivity cameraActivity) {
        super(cameraActivity);
    }

    @Override
    protected void createPreview() {
        FilterGLSurfaceView glSurfaceView;
        // The activity is preferred as the view's context; selfieActivity is the fallback when it
        // is null.
        if (cameraActivity != null) {
            glSurfaceView = new FilterGLSurfaceView(cameraActivity, this);
        } else {
            glSurfaceView = new FilterGLSurfaceView(selfieActivity, this);
        }
        cameraPreview = glSurfaceView;
    }

    @Override
    public void onControlClick(int buttonId) {
        if (buttonId == R.id.camera_r1_btn) {
            animateOut(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Opening the menu inside onAnimationEnd makes it appear only after the
                    // controls have finished leaving the screen.
                    openEffectMenu(101);
                }
            });
        } else {
            super.onControlClick(buttonId);
        }
    }

    @Override
    protected void setHalfBlend(boolean half) {
        this.halfBlend = half;
        Preferences.getInstance().putBoolean("PREF_BLENDER_EFFECT_HALF", half);
        applyOperation();
    }
}
