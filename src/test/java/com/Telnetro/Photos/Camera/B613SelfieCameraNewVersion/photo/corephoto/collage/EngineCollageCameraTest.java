/*
 * Robolectric test of CollageRenderer under the GLES20 shadow, in which captures are requested and
 * delivered directly without drawing frames. A three-cell grid takes three shots: the listener
 * gets null for the first two and a full-view bitmap for the third. Switching to a two-cell grid
 * restarts at cell one, and the previous grid's cell texture is freed.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage;

import static com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture.CaptureCameraTest.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.layout.CollageLayout;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.listener.RenderListener;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.model.effects.PassThroughEffect;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.LayoutSprite;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter.BlendOption;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.util.TemplateFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Collage camera: each shot but the last freezes its cell and reports no bitmap; the last shot
 * reports the whole view, and choosing another grid starts again at the first cell.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EngineGlesShadow.class)
public class EngineCollageCameraTest {
    /**
     * Every value passed to onBitmapReady, including the nulls reported for non-final shots.
     */
    private final List<Bitmap> shots = new ArrayList<>();

    @Test
    public void shotsFillTheCellsInTurnAndTheLastOneDeliversTheCollage() {
        CollageRenderer view = new CollageRenderer(RuntimeEnvironment.getApplication(), new RenderListener() {
            public void onStart() { }
            public void onItemAdded(LayoutSprite item) { }
            public void onItemUpdated(LayoutSprite item) { }
            public void onItemRemoved(LayoutSprite item) { }
            public void onBitmapReady(Bitmap bitmap) { shots.add(bitmap); }
            public void onFinished() { }
            public void onStop() { }
            public void onSizeChanged(int width, int height) { }
        });
        // No surface callback runs here, so both the view bounds and the renderer's own size
        // fields are set to 90 x 60 by hand.
        view.layout(0, 0, 90, 60);
        view.viewWidth = 90;
        view.viewHeight = 60;
        // The shadowed glReadPixels copies width * height ints from this array, so it must hold at
        // least 90 * 60 entries or the read throws.
        EngineGlesShadow.framebuffer = new int[90 * 60];
        List<?> grids = TemplateFactory.getTemplates(3);
        // The first layout offered for three files serves as the three-cell grid.
        CollageLayout threeCells = (CollageLayout) grids.get(0);
        view.setOperation(new BlendOption[]{new PassThroughEffect(), threeCells});
        for (int shot = 0; shot < 3; shot++) {
            view.requestCapture();
            view.deliverCapture();
        }
        assertEquals(3, shots.size());
        assertNull(shots.get(0));
        assertNull(shots.get(1));
        assertNotNull(shots.get(2));
        assertEquals(90, shots.get(2).getWidth());
        assertEquals(60, shots.get(2).getHeight());
        // The id of the texture holding the first cell is kept so its deletion can be checked
        // after the grid changes.
        int firstCell = ((int[]) get(view, "cellTextureIds"))[0];
        // Cleared so that only deletions caused by the grid switch are seen.
        EngineGlesShadow.deleted.clear();

        // Another grid restarts at cell 1: a two-cell grid needs two more shots.
        view.setOperation(new BlendOption[]{new PassThroughEffect(), (CollageLayout) TemplateFactory.getTemplates(2).get(0)});
        shots.clear();
        view.requestCapture();
        view.deliverCapture();
        assertNull(shots.get(0));
        assertTrue("the first collage's cell texture is freed", EngineGlesShadow.deleted.contains("texture " + firstCell));
        view.requestCapture();
        view.deliverCapture();
        assertNotNull(shots.get(1));
    }
}
