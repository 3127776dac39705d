/*
 * Robolectric test of the frame read-back in EditorBaseGlView, run against the GLES20 shadow,
 * whose glReadPixels returns a fixed framebuffer. The test drives the GL callbacks by hand in the
 * order a surface would call them and requests one capture. It then checks which draw reports
 * onFinished, which draw delivers the bitmap, and how rows and channels are reordered.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.listener.RenderListener;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.LayoutSprite;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Saving an edit reads the finished frame back: GL's bottom-up RGBA rows become an upright ARGB bitmap. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EngineGlesShadow.class)
public class EngineCaptureTest {
    /**
     * Bitmaps delivered through onBitmapReady, in arrival order.
     */
    private final List<Bitmap> captured = new ArrayList<>();
    /**
     * Number of onFinished calls.
     */
    private int finished;

    @Test
    public void captureDeliversTheFrameUprightInArgbAfterTheFirstFrame() {
        EditorBaseGlView view = new EditorBaseGlView(RuntimeEnvironment.getApplication(), new RenderListener() {
            public void onStart() { }
            public void onItemAdded(LayoutSprite item) { }
            public void onItemUpdated(LayoutSprite item) { }
            public void onItemRemoved(LayoutSprite item) { }
            public void onBitmapReady(Bitmap bitmap) { captured.add(bitmap); }
            public void onFinished() { finished++; }
            public void onStop() { }
            public void onSizeChanged(int width, int height) { }
        });
        // 2 x 2 frame: GL bottom row (first) red, top row blue then (0x11, 0x22, 0x33); bytes R,G,B,A
        // read as 0xAABBGGRR.
        EngineGlesShadow.framebuffer = new int[]{0xFF0000FF, 0xFF0000FF, 0xFFFF0000, 0xFF332211};
        view.onSurfaceCreated(null, null);
        view.onSurfaceChanged(null, 2, 2);
        view.requestCapture();
        view.onDrawFrame(null);
        assertEquals(1, finished);
        assertTrue("the first frame only reports onFinished", captured.isEmpty());
        view.onDrawFrame(null);
        assertEquals(1, captured.size());
        Bitmap bitmap = captured.get(0);
        assertEquals(2, bitmap.getWidth());
        // Int 2 is 0xFFFF0000, which gives bytes R=00 G=00 B=FF A=FF: blue on the GL top row. It
        // therefore lands at bitmap (0,0) as ARGB 0xFF0000FF. Int 3, 0xFF332211, gives R=11 G=22
        // B=33 and so becomes 0xFF112233 at (1,0).
        assertEquals(0xFF0000FF, bitmap.getPixel(0, 0));
        assertEquals(0xFF112233, bitmap.getPixel(1, 0));
        // The GL bottom row, which is red and read first, ends up as the bitmap's lower row.
        assertEquals(0xFFFF0000, bitmap.getPixel(0, 1));
        // One capture per request.
        view.onDrawFrame(null);
        assertEquals(1, captured.size());
    }
}
