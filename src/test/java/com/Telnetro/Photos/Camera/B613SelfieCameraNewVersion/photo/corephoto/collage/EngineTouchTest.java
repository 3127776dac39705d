/*
 * Drives EditorBaseGlView.onTouchEvent with synthetic MotionEvents. One 200 x 200 GlOverlay sits
 * centred on a 1000 x 1000 canvas. Sprite positions are offsets from the canvas centre in pixels,
 * with x to the right and y downward, so screen (500, 500) is position (0, 0). The render listener
 * records every item passed to onItemAdded, including null, which shows what each touch selected.
 * One finger drags, two fingers scale and rotate, drags that would take the sprite off the canvas
 * are refused, and a touch on empty canvas deselects.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.listener.RenderListener;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.GlOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.LayoutSprite;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.overlay.text.TextPacker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Touch gestures on the editor view: TouchHandler picks the sprite under the finger and moves,
 * scales and turns it through LayoutSprite's placement rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EngineGlesShadow.class)
public class EngineTouchTest {
    /**
     * Receives each selection in order, so a deselection shows up as a null entry.
     */
    private final List<LayoutSprite> selections = new ArrayList<>();
    private EditorBaseGlView view;
    private GlOverlay sprite;

    @Before
    public void setUp() {
        view = new EditorBaseGlView(RuntimeEnvironment.getApplication(), new RenderListener() {
            public void onStart() { }
            public void onItemAdded(LayoutSprite item) { selections.add(item); }
            public void onItemUpdated(LayoutSprite item) { }
            public void onItemRemoved(LayoutSprite item) { }
            public void onBitmapReady(Bitmap bitmap) { }
            public void onFinished() { }
            public void onStop() { }
            public void onSizeChanged(int width, int height) { }
        });
        // The state onSurfaceChanged leaves behind on a 1000 x 1000 surface.
        view.viewWidth = 1000;
        view.viewHeight = 1000;
        view.textRenderer = new TextPacker(7, view.getContext());
        // A 200 x 200 picture kept at its own size (fit mode 2), centred.
        sprite = new GlOverlay("", 2, 1000, 1000, 0, 2);
        sprite.setWidth(200);
        sprite.setHeight(200);
        sprite.setCanvasSize(1000, 1000);
        view.items.add(sprite);
    }

    /**
     * Coordinates come in x, y pairs, one pair per finger, and pointer ids are 0 to n - 1. Every
     * event has down and event time 0 and precision 1. The return value is whatever the view's
     * touch handler returns.
     */
    private boolean touch(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        MotionEvent e = MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        return view.onTouchEvent(e);
    }

    private static int secondDown() {
        // A pointer-down action with index 1 packed into the index bits, so it reads as the second
        // finger going down.
        return MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }

    @Test
    public void oneFingerSelectsAndDragsTheSpriteAndItsHitBoxFollows() {
        touch(MotionEvent.ACTION_DOWN, 500, 500);
        assertSame(sprite, selections.get(0));
        // Every move is measured from the first touch, so the final position is (800 - 500, 600 -
        // 500) = (300, 100). The intermediate move leaves the sprite at (60, 30).
        touch(MotionEvent.ACTION_MOVE, 560, 530);
        touch(MotionEvent.ACTION_MOVE, 800, 600);
        touch(MotionEvent.ACTION_UP, 800, 600);
        assertEquals(300, sprite.getPositionX(), 0.01);
        assertEquals(100, sprite.getPositionY(), 0.01);
        // A single finger leaves the content scale at 1.
        assertEquals(1, sprite.getContentScaleX(), 0.001);
        // The hit box is where the sprite is now, not where it was one move earlier.
        assertTrue(sprite.contains(300, 100));
        // (150, 60) lies inside the box around the intermediate position (60, 30) but outside the
        // final box, which runs 200 to 400 on x. So a stale box would wrongly pass this check.
        assertFalse(sprite.contains(150, 60));
    }

    @Test
    public void twoFingersScaleByTheirDistanceAndTurnWithTheirLine() {
        touch(MotionEvent.ACTION_DOWN, 450, 500);
        touch(secondDown(), 450, 500, 550, 500);
        // The fingers spread from 100 to 200 px and turn from horizontal to vertical.
        touch(MotionEvent.ACTION_MOVE, 500, 400, 500, 600);
        assertEquals(2, sprite.getContentScaleX(), 0.001);
        assertEquals(2, sprite.getContentScaleY(), 0.001);
        assertEquals(Math.PI / 2, sprite.getRotation(), 0.001);
        // Two fingers never move the sprite.
        assertEquals(0, sprite.getPositionX(), 0.01);
        assertEquals(0, sprite.getPositionY(), 0.01);
    }

    @Test
    public void twoFingersTurnedHalfATurnLeaveTheSpriteUpsideDown() {
        touch(MotionEvent.ACTION_DOWN, 450, 500);
        touch(secondDown(), 450, 500, 550, 500);
        // The fingers swap places, so the line between them points the opposite way, a turn of π.
        // Either sign is accepted, which is why the check takes the absolute value.
        touch(MotionEvent.ACTION_MOVE, 550, 500, 450, 500);
        assertEquals(Math.PI, Math.abs(sprite.getRotation()), 0.001);
    }

    @Test
    public void dragThatWouldLeaveLessThan80PxOnCanvasIsRefused() {
        touch(MotionEvent.ACTION_DOWN, 500, 500);
        touch(MotionEvent.ACTION_MOVE, 920, 500);
        // Dragging 420 px right still leaves most of the 200 px sprite on the 1000 px canvas.
        assertEquals(420, sprite.getPositionX(), 0.01);
        // Left edge at 520 - 100 = 420 px right of centre: 80 px still on the canvas.
        touch(MotionEvent.ACTION_MOVE, 1020, 500);
        assertEquals(520, sprite.getPositionX(), 0.01);
        // One more pixel would leave 79 px on the canvas, so the move is refused and the position
        // stays at 520. It is not pushed further.
        touch(MotionEvent.ACTION_MOVE, 1021, 500);
        assertEquals(520, sprite.getPositionX(), 0.01);
    }

    @Test
    public void touchOnEmptyCanvasClearsTheSelection() {
        touch(MotionEvent.ACTION_DOWN, 500, 500);
        touch(MotionEvent.ACTION_UP, 500, 500);
        // Screen (20, 20) is position (-480, -480), far outside the sprite's box. The touch
        // reports null as the new selection, and the following move does not drag the sprite.
        touch(MotionEvent.ACTION_DOWN, 20, 20);
        touch(MotionEvent.ACTION_MOVE, 60, 60);
        assertEquals(2, selections.size());
        assertNull(selections.get(1));
        assertEquals(0, sprite.getPositionX(), 0.01);
    }
}
