/*
 * Renders one loaded image through the current mirror shader and lets the user pan which part of
 * it fills each tile. setOperation picks the shader, and onSurfaceChanged and loadFiles mark the
 * layout dirty. drawContent then recomputes fit and offsets lazily and hands them to the active
 * overlay. Touches go from findItemAt, which picks a text or sticker overlay or else the idle
 * overlay and records the drag start, into onItemTouched, which turns drag deltas into clamped
 * offsets.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.mirrorphoto.renderer;

import android.content.Context;
import android.opengl.GLES20;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.log.Logger;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.EditorBaseGlView;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter.BlendOption;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.listener.RenderListener;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.GlOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.LayoutSprite;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.touch.TouchHandler.PlacedRegion;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.touch.TouchHandler.TouchPoint;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.mirrorphoto.effect.MirrorEffect;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.mirrorphoto.shader.MirrorShader;

import java.io.File;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws one image through the selected mirror shader. Dragging empty space pans which part of the
 * image fills each tile. Touches on text or sticker overlays go to the base view.
 */
public class MirrorRenderer extends EditorBaseGlView {

    // Selected when a touch hits no overlay; dragging it pans the image inside its tile
    private GlOverlay idleOperation = new GlOverlay("", 0, 0, 1) {
        @Override
        public void loadTexture() {
        }

        @Override
        public void draw() {
        }

        @Override
        public void deleteTextures() {
        }
    };

    /**
     * Fraction of the texture one tile shows on each axis; after a successful layout both lie in
     * (0, 1] and at least one equals 1, because the image is scaled to cover the tile.
     */
    private float fitHeight;
    private float fitWidth;

    private MirrorShader mirrorOperation;


    protected float textureWidth;
    protected float textureHeight;

    /**
     * Set on surface, shader or file changes; updateLayout clears it only after a layout with
     * nonzero texture size, so a failed attempt is retried on the next draw.
     */
    private boolean layoutDirty;
    private float rows;
    private float cols;
    /**
     * Equal to 1 minus the fit, so on the axis whose fit is 1 this is 0 and panning moves only
     * along the other axis.
     */
    private float maxOffsetX;
    private float maxOffsetY;
    private float offsetX;
    private float offsetY;
    /**
     * Offsets captured by findItemAt when a touch lands on empty space; each move sets the live
     * offset to this start plus the normalized delta.
     */
    private float dragStartY;
    private float dragStartX;


    public MirrorRenderer(Context ctx, RenderListener renderListener) {
        super(ctx, renderListener);
    }


    /**
     * Clamp drag offsets to the valid range
     */
    private void clampOffsets() {
        if (offsetX > maxOffsetX) offsetX = maxOffsetX;
        if (offsetX < 0) offsetX = 0;
        if (offsetY > maxOffsetY) offsetY = maxOffsetY;
        if (offsetY < 0) offsetY = 0;
    }

    /**
     * Fits the texture into one mirror tile and centers the visible part
     */
    private void updateLayout() {
        // Example: view 1080x1920, shader rows 2 and cols 1, getWidth 1000 and getHeight 1500
        // (textureHeight 1000, textureWidth 1500). colWidth is 540 and rowHeight 1920, and
        // 1920/540 ≈ 3.56 is at least 1.5, so visWidth is 1280 and visHeight 1920. That gives
        // fitWidth 0.421875, fitHeight 1, offsetX 0.2890625 and offsetY 0.
        if (layoutDirty) {
            textureHeight = activeRenderer.getWidth();
            textureWidth = activeRenderer.getHeight();
            // A zero dimension would make the ratios below infinite or NaN; returning keeps
            // layoutDirty set so the next drawContent tries again.
            if (textureWidth == 0 || textureHeight == 0) {
                return;
            }
            cols = mirrorOperation.getCols();
            rows = mirrorOperation.getRows();
            float colWidth = viewWidth / rows;
            float rowHeight = viewHeight / cols;
            float visWidth;
            float visHeight;
            // Each branch scales the image so one side matches the tile and the other overflows;
            // comparing tile ratio with texture ratio decides which side matches.
            if (rowHeight >= colWidth) {
                if (rowHeight / colWidth >= textureWidth / textureHeight) {
                    visWidth = rowHeight * textureHeight / textureWidth;
                    visHeight = rowHeight;
                } else {
                    visHeight = colWidth * textureWidth / textureHeight;
                    visWidth = colWidth;
                }
            } else {
                if (colWidth / rowHeight > textureHeight / textureWidth) {
                    visHeight = colWidth * textureWidth / textureHeight;
                    visWidth = colWidth;
                } else {
                    visWidth = rowHeight * textureHeight / textureWidth;
                    visHeight = rowHeight;
                }
            }


            fitWidth = colWidth / visWidth;
            fitHeight = rowHeight / visHeight;
            offsetX = (1 - fitWidth) * 0.5f;
            offsetY = (1 - fitHeight) * 0.5f;
            maxOffsetX = 1 - fitWidth;
            maxOffsetY = 1 - fitHeight;
            clampOffsets();
            layoutDirty = false;
            Logger.log("MirrorGLSV", "sX: " + offsetX + " sY:" + offsetY + " fW:" + fitWidth + " fH:" + fitHeight);
        }
    }

    @Override
    public boolean onItemTouched(final LayoutSprite item, PlacedRegion region, TouchPoint startPos) {
        // Pixel deltas are normalized by view size, so a 108 px drag on a 1080 px wide view moves
        // offsetX by 0.1 from dragStartX before clamping.
        if (item == idleOperation) {
            float dx = region.getDeltaX();
            float dy = region.getDeltaY();
            offsetX = dragStartX + dx / viewWidth;
            offsetY = dragStartY + dy / viewHeight;
            clampOffsets();
            requestRender();
        } else {
            super.onItemTouched(item, region, startPos);
        }
        return true;
    }

    @Override
    public boolean onItemTouch(Object item, PlacedRegion region, TouchPoint startPos) {
        return onItemTouched((LayoutSprite) item, region, startPos);
    }


    @Override
    protected void drawContent() {
        // Clearing runs before the null check, so the view shows white until an overlay is loaded.
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (activeRenderer == null)
            return;
        updateLayout();

        activeRenderer.setOffsetX(offsetX);
        activeRenderer.setOffsetY(offsetY);
        // Fits are multiplied by the tile counts, so a coordinate folded into 0..0.5 on a two-tile
        // axis spans 0.5 × 2 × fit, one full fit. Height uses cols and width uses rows, as
        // updateLayout divides the view.
        activeRenderer.setTextureHeight(fitHeight * cols);
        activeRenderer.setTextureWidth(fitWidth * rows);
        activeRenderer.draw();
    }

    @Override
    public LayoutSprite findItemAt(TouchPoint pos) {
        // Text overlays win over sticker overlays. A miss on both selects the idle overlay and
        // records the offsets for the coming drag.
        LayoutSprite item = textRenderer.findOverlayAt(pos);
        if (item == null && stickerRenderer != null)
            item = stickerRenderer.findOverlayAt(pos);
        if (item == null) {
            dragStartX = offsetX;
            dragStartY = offsetY;
            item = idleOperation;
        }
        if (item != selectedItem) {
            selectedItem = item;
            callback.onItemAdded(item);
            requestRender();
        }
        return item;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        layoutDirty = true;
        super.onSurfaceChanged(gl, width, height);
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void setOperation(BlendOption operations[]) {
        for (BlendOption blendOption : operations) {
            // The first MirrorShader in the array that differs from the current one becomes
            // current and forces a new layout; if every MirrorShader there is already current,
            // nothing changes here.
            if (blendOption instanceof MirrorShader && (mirrorOperation == null || mirrorOperation != blendOption)) {
                layoutDirty = true;
                mirrorOperation = (MirrorShader) blendOption;
                break;
            }
        }
        super.setOperation(operations);
    }

    @Override
    public void loadFiles(final File files[]) {
        // Overlay creation runs later through queueEvent. Each file becomes a MirrorEffect sized
        // to the view and tagged with its array index; a null entry ends the whole task, leaving
        // activeRenderer and layoutDirty unchanged.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < files.length; i++) {
                    if (files[i] == null)
                        return;
                    MirrorEffect overlay = new MirrorEffect(files[i].getAbsolutePath(), (int) viewWidth, (int) viewHeight, i);
                    items.add(overlay);
                }
                // The first item in the list becomes the one drawn, and its layout is recomputed
                // on the next draw.
                activeRenderer = (GlOverlay) items.get(0);
                layoutDirty = true;
            }
        });
    }



}
