/*
 * Renders a collage of freely shaped cells using an 8-bit alpha mask and the stencil buffer.
 * setCollage draws the template into an ALPHA_8 bitmap the size of the view, uploads it through
 * the AlphaMask shader and copies its bytes into maskBuffer for touch hit tests. Each frame writes
 * region numbers, and the selection value, into the stencil buffer from the mask, then draws each
 * item only where the stencil equals its region number. Work touching GL or the mask runs on the
 * GL thread; setCollage must run before findItemAt, drawBorderMark or setBorderWidth, which use
 * what it creates.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.opengl.GLES20;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.log.Logger;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.layout.shape.CollageTemplate;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.listener.RenderListener;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.LayoutSprite;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.render.shader.AlphaMask;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.render.shader.PatternColorShader;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.render.shader.TextureImage;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.ItemFactory;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.Preferences;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.touch.TouchHandler;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Collections;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class StencilCollageRenderer extends EditorBaseGlView {
    /**
     * View-sized ALPHA_8 bitmap holding the region number of each pixel.
     */
    private Bitmap maskBitmap;
    private Canvas maskCanvas;
    /**
     * Copied from the template in setCollage; 0 until then, so no region is drawn.
     */
    private int regionCount;

    private CollageTemplate collage;
    /**
     * One byte per pixel, row after row, rows viewWidth long; copied only in setCollage, so
     * drawBorderMark and setBorderWidth do not refresh it.
     */
    private ByteBuffer maskBuffer;
    /**
     * Passed to AlphaMask and used to place images after the mask units.
     */
    protected int maskLayers;
    protected float borderWidth;
    protected PatternColorShader imageShader;
    protected AlphaMask maskShader;
    /**
     * Index into items, equal to the region number minus one, or -1 for none.
     */
    protected int selectedIndex;

    public StencilCollageRenderer(Context context, RenderListener renderListener) {
        super(context, renderListener);

        borderWidth = Preferences.getInstance().getFloat("PREF_COLLAGE_BG_BORDER_WIDTH", 0.02f);

        operations = ItemFactory.createPatternItems(0);
        selectedIndex = -1;
    }

    private void drawBorderMark() {
        // Redraws the template, and the selection if any, into the mask and uploads it again on
        // the GL thread.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                int canvasWidth = (int) viewWidth;
                int canvasHeight = (int) viewHeight;
                Logger.debug("CollageSGLSV", "drawBorderMark-> width:" + canvasWidth + " height:" + canvasHeight);
                collage.draw(maskCanvas);
                if (selectedIndex != -1)
                    collage.drawSelection(maskCanvas, selectedIndex);
                maskShader.setCanvasSize(canvasWidth, canvasHeight);
                maskShader.setMask(maskBitmap);
                maskShader.loadTexture();
                requestRender();
            }
        });
    }

    @Override
    public void swapItems(int position1, int position2) {
        // Only the list changes; every item covers the whole view, so no resizing is needed.
        Collections.swap(this.items, position1, position2);
    }

    public void clearRegionSelection() {
        // The mask is redrawn only when a selection existed.
        if (selectedIndex != -1) {
            selectedIndex = -1;
            drawBorderMark();
        }
    }

    public void setImagePaths(final String[] paths) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                int index = 0;
                for (LayoutSprite item : items) {
                    // Fills empty cells in item order with paths in order; extra paths are
                    // ignored.
                    if (item.getImagePath() == null && index < paths.length) {
                        item.setImagePath(paths[index]);
                        item.loadTexture();
                        index++;
                    }
                }
            }
        });
    }

    public boolean isEmpty() {
        return getNumOfEmptyOverlays() == items.size();
    }

    public void setBorderWidth(final float newWidth) {
        // Stored on the caller's thread so a later setCollage uses it; the template and mask
        // change on the GL thread.
        borderWidth = newWidth;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                final int width = (int) viewWidth;
                final int height = (int) viewHeight;

                collage.setBorderWidth(newWidth);
                collage.draw(maskCanvas);
                maskShader.setCanvasSize(width, height);
                maskShader.setMask(maskBitmap);
                maskShader.loadTexture();
                requestRender();
            }
        });
    }

    public void setImageAtSelected(final File file) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // Bounds are checked when the event runs, against the selection at that moment.
                if (selectedIndex < 0 || selectedIndex >= items.size())
                    return;
                LayoutSprite item = items.get(selectedIndex);
                if (item != null) {
                    item.setImagePath(file.getAbsolutePath());
                    item.loadTexture();
                }
            }
        });
    }

    @Override
    protected void drawContent() {
        GLES20.glViewport(0, 0, (int) viewWidth, (int) viewHeight);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        backgroundRenderer.draw();

        GLES20.glEnable(GLES20.GL_STENCIL_TEST);
        // Pixels outside all regions keep stencil value 0.
        GLES20.glClearStencil(0);
        GLES20.glClear(GLES20.GL_STENCIL_BUFFER_BIT);

        // Write each region's number into the stencil buffer from the mask
        GLES20.glColorMask(false, false, false, false);
        GLES20.glDepthMask(false);
        // Passes run from 1 upward with threshold i/256, e.g. 3/256 for region 3; where passes
        // overlap, the higher number remains, since each pass writes its value with GL_ALWAYS and
        // GL_REPLACE.
        for (int i = 1; i <= regionCount; i++) {
            GLES20.glStencilFunc(GLES20.GL_ALWAYS, i, 0xFFFFFFFF);
            GLES20.glStencilOp(GLES20.GL_REPLACE, GLES20.GL_REPLACE, GLES20.GL_REPLACE);
            maskShader.setThreshold((i * 1.0f) / 256.0f);
            maskShader.draw();
        }
        if ((selectedIndex == -1) || captureRequested) {
            // Do nothing.
        } else {
            // Runs after all regions, so the selection value replaces region numbers wherever this
            // pass draws.
            GLES20.glStencilFunc(GLES20.GL_ALWAYS, CollageTemplate.SELECTION_ALPHA, 0xFFFFFFFF);
            GLES20.glStencilOp(GLES20.GL_REPLACE, GLES20.GL_REPLACE, GLES20.GL_REPLACE);
            maskShader.setThreshold((CollageTemplate.SELECTION_ALPHA * 1.0f) / 256.0f);
            maskShader.draw();
        }

        // Color and depth writes come back on for the visible passes.
        GLES20.glColorMask(true, true, true, true);
        GLES20.glDepthMask(true);

        // Each region is filled gray first, then with its item's background color, then its image
        // if it has a path; with 4 regions and 2 items, regions 3 and 4 stay gray.
        for (int i = 1; i <= regionCount; i++) {
            GLES20.glStencilFunc(GLES20.GL_EQUAL, i, 0xFFFFFFFF);
            GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
            imageShader.setColor(Color.GRAY);
            imageShader.draw();

            // Region i shows item i - 1.
            int idx = i - 1;
            if (idx < items.size()) {
                TextureImage item = (TextureImage) items.get(idx);

                imageShader.setColor(item.getBackgroundColor());
                imageShader.draw();

                if (item.getImagePath() != null)
                    item.draw();
            }
        }

        if ((selectedIndex == -1) || captureRequested) {
            // Do nothing.
        } else {
            GLES20.glStencilFunc(GLES20.GL_EQUAL, CollageTemplate.SELECTION_ALPHA, 0xFFFFFFFF);
            GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
            // Pixels holding the selection value are filled red.
            imageShader.setColor(Color.RED);
            imageShader.draw();
        }

        // Disabled so drawing after this method is not limited by the stencil.
        GLES20.glDisable(GLES20.GL_STENCIL_TEST);
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public int getNumOfEmptyOverlays() {
        int count = 0;
        for (LayoutSprite item : items) {
            if (item.getImagePath() == null)
                count++;
        }
        return count;
    }

    @Override
    public void loadFiles(final File[] array) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (array != null) {
                    for (int i = 0; i < array.length; i++) {
                        String filePath = null;
                        if (array[i] != null) {
                            filePath = array[i].getAbsolutePath();
                        }
                        // Each item's canvas is the whole view; the stencil limits it to its
                        // region.
                        TextureImage item = new TextureImage(filePath,
                                (int) viewWidth, (int) viewHeight, firstImageTextureUnit + i);
                        items.add(item);
                    }
                }
            }
        });
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig eGLConfig) {
        int[] units = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_IMAGE_UNITS, units, 0);

        maxNumOfText = units[0];
        textTextureUnit = 1;
        maskLayers = 2;
        // Images start at unit maskLayers + 2, which is 4; with more than 8 units, stickers take
        // unit 4 and images start at 5.
        int textureUnitOffset = maskLayers + 2;
        if (maxNumOfText > 8) {
            textureUnitOffset++;
            stickerTextureUnit = 4;
        }

        firstImageTextureUnit = textureUnitOffset;

        // Both shaders exist before the base setup runs.
        maskShader = new AlphaMask(maskLayers);
        imageShader = new PatternColorShader();

        super.onSurfaceCreated(gl, eGLConfig);
    }

    @Override
    public LayoutSprite findItemAt(TouchHandler.TouchPoint point) {
        // Text overlays are tested first, then stickers, then the mask regions.
        LayoutSprite item = textRenderer.findOverlayAt(point);
        if (item == null && stickerRenderer != null) {
            item = stickerRenderer.findOverlayAt(point);
        }
        if (item != null) {
            // A text or sticker hit clears any region selection.
            if (selectedIndex != -1) {
                selectedIndex = -1;
                drawBorderMark();
            }
        } else {
            // The mask holds one byte per pixel: the region number, 0 for none
            int index = maskBuffer.get((int) point.getX() + ((int) point.getY() * (int) viewWidth)) & 255;
            // The byte at row y, column x is read: with view width 1080, point (10, 2) reads byte
            // 2170; region number 3 gives index 2, and 0 gives -1, outside every cell.
            index--;
            if (index >= 0 && index < items.size()) {
                item = items.get(index);
                // The mask is redrawn only when the selected region changes.
                if (selectedIndex != index) {
                    selectedIndex = index;
                    drawBorderMark();
                }
            } else {
                if (selectedIndex != -1) {
                    selectedIndex = -1;
                    drawBorderMark();
                }
            }
        }
        // Only a change of selection sets alignment, notifies the callback and requests a render.
        if (item != selectedItem) {
            selectedItem = item;
            if (selectedItem instanceof TextureImage)
                ((TextureImage) selectedItem).setAlignment(selectedIndex);
            callback.onItemAdded(selectedItem);
            requestRender();
        }

        return item;
    }

    public void setCollage(final CollageTemplate collage) {
        this.collage = collage;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                int canvasWidth = (int) viewWidth;
                int canvasHeight = (int) viewHeight;
                // A new bitmap at the current view size is made on each call.
                maskBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ALPHA_8);
                maskBitmap.setHasAlpha(true);
                maskCanvas = new Canvas(maskBitmap);
                // Border width and size are set before drawing so the mask reflects both.
                collage.setBorderWidth(borderWidth);
                collage.setSize(canvasWidth, canvasHeight);
                collage.draw(maskCanvas);
                if (selectedIndex != -1)
                    collage.drawSelection(maskCanvas, selectedIndex);

                maskShader.setCanvasSize(canvasWidth, canvasHeight);
                maskShader.setMask(maskBitmap);
                maskShader.loadTexture();

                // Capacity matches ALPHA_8's one byte per pixel; the copy is taken after drawing,
                // so it includes any selection drawn.
                maskBuffer = ByteBuffer.allocate(canvasWidth * canvasHeight);
                maskBitmap.copyPixelsToBuffer(maskBuffer);

                // Set last in the same event; drawContent also runs on the GL thread, so it sees
                // the new count only together with the new mask.
                regionCount = collage.getRegionCount();
            }
        });
    }
}
