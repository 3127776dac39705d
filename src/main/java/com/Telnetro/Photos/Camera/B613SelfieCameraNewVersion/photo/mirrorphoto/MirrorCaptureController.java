package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.mirrorphoto;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.CameraPreviewActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture.CaptureController;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter.BlendOption;

import java.util.List;

/**
 * Camera of the mirror screen: the preview draws the camera frame through the chosen mirror
 * layout (menu on camera_r1_btn), and a capture returns the mirrored photo as INTENT_FILE.
 */
public class MirrorCaptureController extends CaptureController {

    protected List<BlendOption> mirrors;
    protected BlendOption currentMirror;

    public MirrorCaptureController(CameraPreviewActivity activity) {
        super(activity);
        mirrors = MirrorEditor.createMirrors(true);
        currentMirror = mirrors.get(1);
        // The chooser waits for the photo (request 101), so every capture returns it.
        finishAfterSave = true;
    }

    @Override
    public void onButtonClick(int id) {
        if (id == R.id.camera_r1_btn) {
            animateMenu(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    selectedIndex = (currentItems = mirrors).indexOf(currentMirror);
                    openMenu(101);
                }
            });
        } else {
            super.onButtonClick(id);
        }
    }

    @Override
    protected void onItemSelected(int position) {
        if (menuType == 101) {
            currentMirror = mirrors.get(position);
        }
        super.onItemSelected(position);
    }

    @Override
    public void updateOperation() {
        cameraPreview.setOperation(MirrorEditor.operations(currentMirror, selectedEffect, selectedFrame));
    }
}
