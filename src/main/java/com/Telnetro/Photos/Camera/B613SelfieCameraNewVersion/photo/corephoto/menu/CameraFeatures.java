package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu;

import android.content.Context;
import android.hardware.Camera;

import java.util.List;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.log.Logger;

/**
 * Camera (API 1) helpers: open/release, the features of the camera in use, preview sizes.
 */
public class CameraFeatures {
    private static final String TAG = "CameraFeatures";
    private static boolean focusAreaSupported;

    /** The camera with this id, or null when it cannot be opened. */
    public static Camera openCamera(int id) {
        try {
            Camera camera = Camera.open(id);
            readFeatures(camera);
            return camera;
        } catch (RuntimeException e) {
            Logger.log(TAG, "cannot open camera " + id + ": " + e);
            return null;
        }
    }

    public static void releaseCamera(Camera camera) {
        if (camera != null) {
            try {
                camera.stopPreview();
                camera.setPreviewCallback(null);
            } catch (RuntimeException ignored) {
            }
            camera.release();
        }
    }

    /** Reads the features of the camera in use and releases it, so another one can be opened. */
    public static void init(Camera camera) {
        readFeatures(camera);
        releaseCamera(camera);
    }

    public static void initFeatures(Camera camera) {
        init(camera);
    }

    private static void readFeatures(Camera camera) {
        if (camera == null) {
            return;
        }
        try {
            focusAreaSupported = camera.getParameters().getMaxNumFocusAreas() > 0;
        } catch (RuntimeException e) {
            focusAreaSupported = false;
        }
    }

    public static boolean isFocusAreaSupported() {
        return focusAreaSupported;
    }

    /** Side in pixels of the square preview: the screen's shorter side. */
    public static int getPreviewSize(Context context) {
        android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    /**
     * The supported size whose aspect ratio is closest to targetW/targetH (landscape, as the
     * sensor reports sizes), preferring the one nearest in height among equally close ratios.
     */
    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int targetW, int targetH) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        double targetRatio = targetH == 0 ? 0 : (double) targetW / targetH;
        Camera.Size best = null;
        double bestRatioDiff = Double.MAX_VALUE, bestHeightDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double ratioDiff = Math.abs((double) size.width / size.height - targetRatio);
            double heightDiff = Math.abs(size.height - targetH);
            if (ratioDiff < bestRatioDiff - 0.01 || (Math.abs(ratioDiff - bestRatioDiff) <= 0.01 && heightDiff < bestHeightDiff)) {
                best = size;
                bestRatioDiff = ratioDiff;
                bestHeightDiff = heightDiff;
            }
        }
        return best;
    }
}
