package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.touch;

import android.view.MotionEvent;

/**
 * Multi-touch gestures on the layer a LayerSelector finds under the first finger: one finger drags
 * it, two fingers also scale (uniformly by their distance, per axis by their x/y spans) and rotate
 * it (by the turn of the line between them). Positions are view pixels, y down.
 */
public class TouchHandler {

    public interface LayerSelector {
        /** The item under the point, or null. */
        Object findItemAt(TouchPoint point);

        /** Fills out with the item's current position, scale and rotation (via setRegion). */
        void onItemTransform(Object item, PlacedRegion out);

        /** Applies a new position, scale and rotation; true when the item changed. */
        boolean onItemTouch(Object item, PlacedRegion newPos, TouchPoint point);

        /** The item was picked up or moved by the point. */
        void onItemGesture(Object item, TouchPoint point);
    }

    /** The touch: centre of the fingers and the number of fingers (getPointerCount). */
    public static class TouchPoint {
        private float x, y;
        private float spanX, spanY;
        private int pointerCount;

        public TouchPoint() {
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        /** Number of fingers down: 1 moves only, 2 scales and rotates. */
        public int getPointerCount() {
            return pointerCount;
        }

        public void copyFrom(TouchPoint other) {
            x = other.x;
            y = other.y;
            spanX = other.spanX;
            spanY = other.spanY;
            pointerCount = other.pointerCount;
        }

        void set(MotionEvent event) {
            int skip = -1;
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP) {
                skip = event.getActionIndex();
            }
            float sx = 0, sy = 0;
            int n = 0;
            float[] px = new float[2], py = new float[2];
            for (int i = 0; i < event.getPointerCount(); i++) {
                if (i == skip) {
                    continue;
                }
                if (n < 2) {
                    px[n] = event.getX(i);
                    py[n] = event.getY(i);
                    sx += px[n];
                    sy += py[n];
                }
                n++;
            }
            pointerCount = Math.min(n, 2);
            if (pointerCount == 0) {
                return;
            }
            x = sx / pointerCount;
            y = sy / pointerCount;
            spanX = pointerCount == 2 ? px[1] - px[0] : 0;
            spanY = pointerCount == 2 ? py[1] - py[0] : 0;
        }

        float distance() {
            return (float) Math.hypot(spanX, spanY);
        }

        float angle() {
            return (float) Math.atan2(spanY, spanX);
        }
    }

    /** Position (px from the canvas centre), scale and rotation (radians) of an item. */
    public static class PlacedRegion {
        private float x, y, size = 1, scaledWidth = 1, scaledHeight = 1, rotation;
        private float deltaX, deltaY;
        private boolean useSize, useXY, useRotation;

        public void setRegion(float x, float y, boolean useSize, float size, boolean useXY, float scaleX, float scaleY,
                              boolean useRotation, float rotation) {
            this.x = x;
            this.y = y;
            this.useSize = useSize;
            this.size = size == 0 ? 1 : size;
            this.useXY = useXY;
            this.scaledWidth = scaleX == 0 ? 1 : scaleX;
            this.scaledHeight = scaleY == 0 ? 1 : scaleY;
            this.useRotation = useRotation;
            this.rotation = rotation;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public float getSize() {
            return size;
        }

        public float getScaledWidth() {
            return scaledWidth;
        }

        public float getScaledHeight() {
            return scaledHeight;
        }

        public float getRotation() {
            return rotation;
        }

        /** Pixels moved since the finger went down. */
        public float getDeltaX() {
            return deltaX;
        }

        public float getDeltaY() {
            return deltaY;
        }
    }

    private final LayerSelector selector;
    private Object item;
    private final TouchPoint point = new TouchPoint();
    private final TouchPoint anchor = new TouchPoint();
    private final PlacedRegion start = new PlacedRegion();
    private final PlacedRegion current = new PlacedRegion();
    private float downX, downY;

    public TouchHandler(LayerSelector selector) {
        this.selector = selector;
    }

    /** Feeds one event; true while a gesture is under way. */
    public boolean handleEvent(MotionEvent event) {
        point.set(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = point.getX();
                downY = point.getY();
                item = selector.findItemAt(point);
                if (item != null) {
                    restart();
                    selector.onItemGesture(item, point);
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                if (item != null) {
                    // Re-anchor on the new set of fingers so the item does not jump.
                    restart();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (item == null) {
                    return false;
                }
                move();
                selector.onItemGesture(item, point);
                return selector.onItemTouch(item, current, point);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                item = null;
                return true;
            default:
                return false;
        }
    }

    private void restart() {
        anchor.copyFrom(point);
        selector.onItemTransform(item, start);
        current.setRegion(start.x, start.y, start.useSize, start.size, start.useXY, start.scaledWidth, start.scaledHeight,
                start.useRotation, start.rotation);
    }

    private void move() {
        float x = start.x + (point.getX() - anchor.getX());
        float y = start.y + (point.getY() - anchor.getY());
        float size = start.size, sw = start.scaledWidth, sh = start.scaledHeight, rotation = start.rotation;
        if (point.getPointerCount() == 2 && anchor.getPointerCount() == 2) {
            float d0 = anchor.distance();
            if (start.useSize && d0 > 0) {
                size = start.size * point.distance() / d0;
            }
            if (start.useXY) {
                if (Math.abs(anchor.spanX) > 0) {
                    sw = start.scaledWidth * Math.abs(point.spanX) / Math.abs(anchor.spanX);
                }
                if (Math.abs(anchor.spanY) > 0) {
                    sh = start.scaledHeight * Math.abs(point.spanY) / Math.abs(anchor.spanY);
                }
            }
            if (start.useRotation) {
                rotation = start.rotation + (point.angle() - anchor.angle());
            }
        }
        current.setRegion(x, y, start.useSize, size, start.useXY, sw, sh, start.useRotation, rotation);
        current.deltaX = point.getX() - downX;
        current.deltaY = point.getY() - downY;
    }
}
