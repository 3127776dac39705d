/*
 * Draws a live camera collage. Each frame paints the background, then for every cell of the
 * current CollageLayout it sets a viewport to the cell, crops the preview to the cell's aspect
 * ratio, draws it through the split overlay and adds a rounded border. Captures fill the cells one
 * by one: each reads the selected cell into a bitmap, uploads it as that cell's texture on the
 * cell's own unit and moves the selection on. At the last cell it reads the whole view, passes it
 * on and recycles the stored bitmaps. A different layout from setOperation restarts this sequence.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.view.SurfaceHolder;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.log.Logger;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.listener.RenderListener;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.SplitOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter.BlendOption;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.layout.CollageLayout;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.gltexture.GlTextureUtils;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.ItemFactory;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.Preferences;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.render.shader.PatternColorShader;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.render.shader.RoundedBorderShader;

public class CollageRenderer extends CameraGLSurfaceView {

    protected PatternColorShader backgroundPainter;
    protected RoundedBorderShader borderPainter;
    protected float borderRadius;
    /**
     * Pattern items that applyOperation indexes with the low 24 bits of its value.
     */
    protected List elements;

    /**
     * Cell being drawn; computeTextureScale reads this field instead of taking a parameter.
     */
    private int currentIndex;

    /**
     * Texture unit per cell, filled in onSurfaceCreated; 6 or 11 of the 20 slots are set.
     */
    private int[] textureUnits = new int[20];
    /**
     * GL texture id per cell; 0 means the cell holds no texture in the current context.
     */
    private int[] cellTextureIds = new int[20];
    /**
     * Cell the next capture fills; cells below it already hold a shot.
     */
    private int selectedIndex = 0;
    // Cleared on the UI thread when the layout changes while the GL thread adds and walks it.
    private List<Bitmap> bitmaps = new CopyOnWriteArrayList<Bitmap>();
    private SplitOverlay splitOverlay;
    private CollageLayout layout;

    public CollageRenderer(Context context, RenderListener render) {
        super(context, render);
        this.elements = ItemFactory.createPatternItems(0);
        this.borderRadius = Preferences.getInstance().getFloat("PREF_COLLAGE_CAMERA_BG_BORDER_RADIUS", 0.02f);
    }

    /**
     * The index advances only for non-null bitmaps, so the k-th non-null bitmap is paired with
     * unit k and id k.
     */
    private void bindTextures() {
        int index = 0;
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureUnits[index]);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.cellTextureIds[index]);
                index++;
            }
        }
    }

    /**
     * Recycles every stored bitmap, then clears the list so no recycled bitmap stays in it.
     */
    private void recycleBitmaps() {
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        bitmaps.clear();
    }

    @Override
    protected void deliverCapture() {
        if (captureRequested) {
            // Before the last cell, only this cell is read and kept as its texture, and
            // onBitmapReady gets null because no final picture exists yet.
            if (selectedIndex != layout.getCellCount() - 1) {
                Bitmap bitmap;
                RectF rect = layout.getCellRect(selectedIndex);
                // right and bottom act as fractions for width and height, as in drawContent's
                // viewport; e.g. a rect of 0, 0, 0.5, 1 on a 1080x1920 view reads 540x1920 pixels
                // at 0,0.
                int x = (int)(rect.left * this.viewWidth);
                int y = (int)(rect.top * this.viewHeight);
                bitmap = this.readPixels(x, y,
                        (int)(rect.right * this.viewWidth), (int)(rect.bottom * this.viewHeight));
                // The texture of this cell's previous shot, from an earlier collage or layout, is
                // freed before its id is overwritten.
                GLES20.glDeleteTextures(1, this.cellTextureIds, this.selectedIndex);
                this.cellTextureIds[this.selectedIndex] = GlTextureUtils.loadBitmapTexture(GLES20.GL_TEXTURE0
                        + this.textureUnits[this.selectedIndex], bitmap);
                bitmaps.add(bitmap);
                this.captureRequested = false;
                callback.onBitmapReady(null);
                // Advancing here makes the next capture target the next cell.
                this.selectedIndex++;
                return;
            }
            // At the last cell the whole composed frame is the result, after which the per-cell
            // bitmaps are freed.
            Bitmap snapshot = readPixels(0, 0, (int)this.viewWidth, (int)this.viewHeight);
            this.captureRequested = false;
            callback.onBitmapReady(snapshot);
            this.recycleBitmaps();
        }
    }

    @Override
    public void drawContent() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Latches the newest camera frame before any cell draws it.
        surfaceTexture.updateTexImage();
        GLES20.glViewport(0, 0, (int)this.viewWidth, (int)this.viewHeight);
        backgroundPainter.draw();
        for (int i = 0; i < layout.getCellCount(); i++) {
            RectF boundary = layout.getCellRect(i);
            // currentIndex must be set before computeTextureScale, which reads it.
            this.currentIndex = i;
            computeTextureScale();
            splitOverlay.setOffsetX(offsetX);
            splitOverlay.setOffsetY(offsetY);
            splitOverlay.setTextureWidth(frameWidth);
            splitOverlay.setTextureHeight(frameHeight);
            // The value is negative for cells already captured, 0 for the selected cell and
            // positive for cells still to come.
            splitOverlay.setSplitMode(i - this.selectedIndex);
            splitOverlay.setSplitTextureUnit(textureUnits[i]);
            float width = this.viewWidth * boundary.right;
            float height = this.viewHeight * boundary.bottom;
            GLES20.glViewport((int)(this.viewWidth * boundary.left),
                              (int)(this.viewHeight * boundary.top),
                              (int)width, (int)height);
            splitOverlay.draw();
            // Border size is scaled on the shorter axis relative to the longer one; e.g. a 540x960
            // cell gives 1.0 and 0.5625.
            if (width > height) {
                borderPainter.setBorderSize(height / width, 1.0f);
            } else {
                borderPainter.setBorderSize(1.0f, width / height);
            }
            // The radius is a fraction of view width, rescaled to the cell: 0.02 in a cell half as
            // wide as the view becomes 0.04.
            borderPainter.setCornerRadius(this.borderRadius
                    * this.viewWidth / width);
            borderPainter.draw();
        }
    }

    public float getBorderRadius() {
        return borderRadius;
    }

    /**
     * e.g. the second cell of four gives " 2/4", with the leading space.
     */
    public String getCurIndexLabel() {
        return " " + (selectedIndex + 1) + '/' + layout.getCellCount();
    }

    // Crops the camera preview to the aspect ratio of the current cell
    @Override
    protected void computeTextureScale() {
        // Indices past the layout's cells leave the previous crop values unchanged.
        if (this.currentIndex >= layout.getCellCount())
            return;
        RectF rect = layout.getCellRect(this.currentIndex);
        float width = this.viewWidth * rect.right;
        float height = this.viewHeight * rect.bottom;
        float cropWidth;
        float cropHeight;
        // For a tall or square cell, the crop keeps the preview width and cuts its height, or the
        // reverse. E.g. a 540x540 cell with a 1280x720 preview: 1 < 1.778, so cropWidth becomes
        // 720, giving frameWidth 1, frameHeight 0.5625 and offsetY 0.21875.
        if (height >= width) {
            cropWidth = this.previewWidth;
            cropHeight = this.previewHeight;
            if (height / width >= cropWidth / cropHeight) {
                cropHeight = width * cropWidth / height;
            } else {
                cropWidth = height * cropHeight / width;
            }
        } else {
            cropHeight = this.previewHeight;
            cropWidth = this.previewWidth;
            if (!(width / height >= cropHeight / cropWidth)) {
                cropHeight = width * cropWidth / height;
            } else {
                cropWidth = height * cropHeight / width;
            }
        }
        // frameWidth comes from the height ratio and frameHeight from the width ratio; each offset
        // centres the crop in the 0..1 range.
        float ratioWidth = cropHeight / this.previewHeight;
        float ratioHeight = cropWidth / this.previewWidth;
        this.frameWidth = ratioWidth;
        this.frameHeight = ratioHeight;
        this.offsetX = (1.0f - ratioWidth) / 2.0f;
        this.offsetY = (1.0f - ratioHeight) / 2.0f;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        backgroundPainter = new PatternColorShader();
        borderPainter = new RoundedBorderShader();
        activeRenderer = splitOverlay = new SplitOverlay();
        // A new context holds none of the old cell textures, so their ids must not be deleted.
        Arrays.fill(cellTextureIds, 0);
        super.onSurfaceCreated(gl, config);

        // With 8 or fewer units, six cells use units 2 to 7; otherwise eleven cells use 7 to 17.
        // Unset slots stay 0.
        if (maxNumOfText <= 8) {
            textureUnits[0] = 2;
            textureUnits[1] = 3;
            textureUnits[2] = 4;
            textureUnits[3] = 5;
            textureUnits[4] = 6;
            textureUnits[5] = 7;
            return;
        }
        textureUnits[0] = 7;
        textureUnits[1] = 8;
        textureUnits[2] = 9;
        textureUnits[3] = 10;
        textureUnits[4] = 11;
        textureUnits[5] = 12;
        textureUnits[6] = 13;
        textureUnits[7] = 14;
        textureUnits[8] = 15;
        textureUnits[9] = 16;
        textureUnits[10] = 17;
    }

    /**
     * Only the selection restarts at cell 0; stored bitmaps and textures are kept.
     */
    public void resetSelection() {
        selectedIndex = 0;
    }

    // The high byte selects a plain color (0) or a pattern item (1)
    public void applyOperation(final int value) {
        if (backgroundPainter != null) {
            // e.g. 0x01000003 selects pattern item 3. A high byte other than 0 or 1 is ignored.
            int type = value >> 24 & 255;
            if (type == 0) {
                // Colors are set on the calling thread, while pattern items are applied through
                // queueEvent on the GL thread.
                backgroundPainter.setColor(value);
                borderPainter.setColor(value);
                requestRender();
            } else if (type == 1) {
                queueEvent(new Runnable() {

                    @Override
                    public void run() {
                        backgroundPainter.applyOperations(new BlendOption[]{(BlendOption) elements.get(value & 0xFFFFFF)});
                        borderPainter.applyOperations(new BlendOption[]{(BlendOption) elements.get(value & 0xFFFFFF)});
                        requestRender();
                    }
                });
            }
        }
    }

    /**
     * Reads the saved border width, default 0.02, and recomputes the cell rectangles, so layout
     * must already be set.
     */
    public void applyBorderWidth() {
        float width = Preferences.getInstance().getFloat("PREF_COLLAGE_CAMERA_BG_BORDER_WIDTH", 0.02f);
        layout.setBorderWidth(width);
        layout.updateCells();
    }

    public void setBorderRadius(float cornerRadius) {
        this.borderRadius = cornerRadius;
    }

    @Override
    public void setOperation(final BlendOption[] options) {
        // options[1] carries the layout. Only a different layout recycles the bitmaps and restarts
        // at the first cell.
        if (options != null && layout != options[1]) {
            recycleBitmaps();
            this.selectedIndex = 0;
            layout = (CollageLayout) options[1];
            applyBorderWidth();
        }
        // splitOverlay exists only after onSurfaceCreated; before that, the options reach only the
        // layout.
        if (splitOverlay != null) {
            queueEvent(new Runnable() {

                @Override
                public void run() {
                    splitOverlay.applyOperations(options);
                    // computeTextureScale uses whichever currentIndex the last frame left.
                    computeTextureScale();
                    bindTextures();
                }
            });
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.log("CameraGLSV", "surfaceDestroyed Start");
        // Stored bitmaps are recycled before the superclass tears down the surface.
        recycleBitmaps();
        super.surfaceDestroyed(holder);
        Logger.log("CameraGLSV", "surfaceDestroyed End");
    }
}
