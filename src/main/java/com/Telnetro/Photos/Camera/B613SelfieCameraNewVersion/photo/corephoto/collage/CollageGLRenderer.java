/*
 * Renders a photo collage with OpenGL ES 2.0 as rectangular cells from a layout whose rects hold
 * view fractions, with left and top as the cell origin and right and bottom as its width and
 * height. Each frame draws the background, then, in a viewport set to each cell, a color fill, the
 * cell's image and a rounded border, and last a frame around the selected cell. Texture loading
 * and resizing are queued to the GL thread with queueEvent. Touch hit tests set curIndex, which
 * the draw pass and loadImageAtCurIndex read. onSurfaceCreated must run before drawing, since it
 * creates both shaders and assigns texture units.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage;

import android.content.Context;
import android.graphics.RectF;
import android.opengl.GLES20;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter.BlendOption;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.layout.CollageLayout;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.layout.rect.ArrayCollageLayout;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.layout.rect.ScalableCollageLayout;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.listener.RenderListener;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.GlOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.LayoutSprite;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.render.shader.BorderShader;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.render.shader.PaddedImage;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.render.shader.PatternColorShader;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.render.shader.RoundedBorderShader;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.ItemFactory;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.Preferences;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.touch.TouchHandler;

import java.io.File;
import java.util.Collections;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CollageGLRenderer extends EditorBaseGlView {
    /**
     * Fills each cell's viewport with that item's background color before the image is drawn; null
     * until onSurfaceCreated.
     */
    protected PatternColorShader imageShader;
    /**
     * Rect i of the layout belongs to items[i]; setLayout replaces it.
     */
    protected CollageLayout layout;

    /**
     * A fraction of view width, turned into a cell-relative radius in drawContent.
     */
    protected float borderRadius;
    protected float borderWidth;

    protected RoundedBorderShader overlayShader;
    /**
     * Selected cell index, or -1 for none.
     */
    protected int curIndex;

    public CollageGLRenderer(Context context, RenderListener listener) {
        super(context, listener);

        borderWidth = Preferences.getInstance().getFloat("PREF_COLLAGE_BG_BORDER_WIDTH", 0.02f);
        borderRadius = Preferences.getInstance().getFloat("PREF_COLLAGE_BG_BORDER_RADIUS", 0.02f);

        // One region until setLayout is called.
        layout = new ArrayCollageLayout(new int[]{1});
        // The low 24 bits of a type 1 code in selectOperation index into these pattern items.
        operations = ItemFactory.createPatternItems(0);
        curIndex = -1;
    }

    @Override
    public void onItemDragged(LayoutSprite item, TouchHandler.TouchPoint point) {

    }

    @Override
    public void swapItems(int position1, int position2) {
        Collections.swap(this.items, position1, position2);
        // Resizing after the swap gives each item the canvas size of the rect it now sits in.
        resizeItems();
    }

    @Override
    public void selectOperation(final int code) {
        // The top byte picks the kind: a code with top byte 0 is used as a color as it stands,
        // while 0x01000003 has type 1 and picks pattern item 3.
        int type = (code >> 24) & 0xff;
        if (type == 0) {
            // Plain color background
            backgroundRenderer.setColor(code);
            overlayShader.setColor(code);
            requestRender();
        } else if (type == 1) {
            // Pattern background
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    // A bad index or an item that is not a BlendOption throws here; the exception
                    // is swallowed and no render is requested.
                    try {
                        backgroundRenderer.setTextures(new BlendOption[]{(BlendOption) operations.get(code & 0xffffff)});
                        overlayShader.setTextures(new BlendOption[]{(BlendOption) operations.get(code & 0xffffff)});
                        requestRender();
                    } catch (Exception ignored) {
                    }
                }
            });
        }
    }

    public void setImagePaths(final String[] paths) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // Only empty cells are filled, in item order, with paths in order: cells [a, null,
                // null] with paths [p, q, r] give cell 2 p and cell 3 q, and r is unused.
                int index = 0;
                for (LayoutSprite item : items) {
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
        // Also true when there are no items, as 0 equals 0.
        return getNumOfEmptyOverlays() == items.size();
    }

    public void resetOverlayPlacements() {
        if (items != null) {
            for (LayoutSprite item : items) {
                ((PaddedImage) item).reload();
            }
        }
    }

    public void loadImageAtCurIndex(final File file) {
        // The bounds are checked before queuing, and the event loads into the cell selected now,
        // even if a later tap or menu resets curIndex before it runs.
        if (curIndex < 0 || curIndex >= items.size())
            return;
        final int index = curIndex;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                LayoutSprite item = items.get(index);
                if (item != null) {
                    item.setImagePath(file.getAbsolutePath());
                    item.loadTexture();
                }
            }
        });
    }

    public void updateOverlaySizes() {
        // Does nothing until the item count equals the region count, for example before loadFiles
        // has added the images.
        if (items != null && items.size() == layout.getRegionCount()) {
            for (int i = 0; i < layout.getRegionCount(); i++) {
                RectF rectF = layout.getRect(i);
                // A view of 1000x800 and a rect with right 0.5 and bottom 0.25 give a 500x200
                // canvas.
                items.get(i).setCanvasSize((int) (viewWidth * rectF.right), (int) (viewHeight * rectF.bottom));
            }
        }
    }

    @Override
    public void onItemGesture(Object item, TouchHandler.TouchPoint point) {
        onItemDragged((LayoutSprite) item, point);
    }

    @Override
    public void drawContent() {
        GLES20.glViewport(0, 0, (int) viewWidth, (int) viewHeight);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        backgroundRenderer.draw();

        // The layout must hold a rect for every item index.
        for (int i = 0; i < items.size(); i++) {
            PaddedImage item = (PaddedImage) items.get(i);
            RectF rect = layout.getRect(i);

            int x = (int) (viewWidth * rect.left);
            // glViewport takes x and y as the lower-left corner; a 1080x1080 view and rect (0.5,
            // 0, 0.5, 0.5) give a 540x540 viewport at (540, 0).
            int y = (int) (viewHeight * rect.top);
            float w = viewWidth * rect.right;
            float h = viewHeight * rect.bottom;

            // Also skips NaN sizes, since comparisons with NaN are false.
            if (!(w > 0 && h > 0))
                continue;

            GLES20.glViewport(x, y, (int) w, (int) h);

            imageShader.setColor(item.getBackgroundColor());
            imageShader.draw();

            item.draw();

            // A 600x300 cell passes (0.5, 1.0), a 300x600 cell (1.0, 0.5) and a square cell (1,
            // 1).
            if (w > h) {
                overlayShader.setBorderSize(h / w, 1.0f);
            } else {
                overlayShader.setBorderSize(1.0f, w / h);
            }
            // Radius 0.02 in a 1080-wide view with a 540-wide cell becomes 0.04.
            overlayShader.setCornerRadius(borderRadius * viewWidth / w);
            overlayShader.draw();
        }

        // No selection frame is drawn while captureRequested is set.
        if (!captureRequested && curIndex >= 0) {
            RectF rect = layout.getRect(curIndex);
            int x = (int) (viewWidth * rect.left);
            int y = (int) (viewHeight * rect.top);
            float w = viewWidth * rect.right;
            float h = viewHeight * rect.bottom;

            if (!(w > 0 && h > 0))
                return;

            // The viewport reaches 10 pixels past the cell on each side: a 540x540 cell at (540,
            // 0) gives a 560x560 viewport at (530, -10).
            GLES20.glViewport(x - 10, y - 10, (int) w + 20, (int) h + 20);

            // Every transform value is set each frame, so values left on overlayItem by earlier
            // use do not carry into this frame.
            overlayItem.setCanvasHeight(viewHeight);
            overlayItem.setCanvasWidth(viewWidth);

            overlayItem.setWidth(w);
            overlayItem.setHeight(h);
            overlayItem.setPositionX(0);
            overlayItem.setPositionY(0);
            overlayItem.setContentScaleX(1.0f);
            overlayItem.setContentScaleY(1.0f);
            overlayItem.setRotation(0.0f);
            overlayItem.setScaleX(1.0f);
            overlayItem.setScaleY(1.0f);

            ((BorderShader) overlayItem).setBorderSize(9f);

            overlayItem.draw();
        }

    }

    public float getBorderRadius() {
        return borderRadius;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public int getNumOfEmptyOverlays() {
        int count = 0;
        for (LayoutSprite item : items) {
            // A cell counts as empty when its image path is null.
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
                        // A null entry still adds a cell, one with no image.
                        if (array[i] != null) {
                            filePath = array[i].getAbsolutePath();
                        }
                        RectF rect = layout.getRect(i);
                        // Item i takes texture unit firstImageTextureUnit + i: with images
                        // starting at unit 3, the fourth file uses unit 6.
                        PaddedImage item = new PaddedImage(filePath,
                                (int) (viewWidth * rect.right),
                                (int) (viewHeight * rect.bottom), firstImageTextureUnit + i);
                        items.add(item);
                        // activeRenderer ends as the first item.
                        activeRenderer = (GlOverlay) items.get(0);
                    }
                }
            }
        });
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] units = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_IMAGE_UNITS, units, 0);

        // Unit 1 is always kept for text; images start at unit 2 unless the branch below applies.
        maxNumOfText = units[0];
        textTextureUnit = 1;
        int textureUnitOffset = 2;
        // Devices with more than 8 texture units reserve one more unit and put stickers on unit 2.
        // Images then start at unit 3 instead of 2.
        if (maxNumOfText > 8) {
            textureUnitOffset++;
            stickerTextureUnit = 2;
        }

        firstImageTextureUnit = textureUnitOffset;

        // Both shaders exist before the base setup runs, so drawContent finds them once frames
        // start.
        overlayShader = new RoundedBorderShader();
        imageShader = new PatternColorShader();

        super.onSurfaceCreated(gl, config);
    }

    @Override
    public LayoutSprite findItemAt(TouchHandler.TouchPoint point) {
        // Reset on every hit test. Text overlays, then sticker overlays, win over collage cells.
        curIndex = -1;
        LayoutSprite item = textRenderer.findOverlayAt(point);
        if (item == null && stickerRenderer != null) {
            item = stickerRenderer.findOverlayAt(point);
        }
        if (item == null) {
            // The touch point is turned into view fractions to match the layout rects. A cell has
            // no item until the GL thread has added the loaded images.
            curIndex = layout.findRegion(point.getX() / viewWidth, point.getY() / viewHeight);
            if (curIndex >= 0 && curIndex < items.size()) {
                item = items.get(curIndex);
            }
        }
        // Only a change of selection sets alignment, notifies the callback and requests a render.
        if (item != selectedItem) {
            selectedItem = item;
            if (selectedItem instanceof PaddedImage)
                ((PaddedImage) selectedItem).setAlignment(curIndex);
            callback.onItemAdded(selectedItem);
            requestRender();
        }
        return item;
    }

    public void setBorderRadius(float borderRadius) {
        // Read only at draw time; no render is requested here.
        this.borderRadius = borderRadius;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        // Applied to the layout at once on the caller's thread; item canvas sizes are left as they
        // were.
        layout.setBorderWidth(this.borderWidth);
        layout.update();
    }

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
    }

    public void setLayout(BlendOption layout) {
        // The option passed must be a ScalableCollageLayout, or the cast throws
        // ClassCastException; the current border width is applied before the rects are computed.
        this.layout = (ScalableCollageLayout) layout;
        this.layout.setBorderWidth(borderWidth);
        this.layout.update();
    }

    @Override
    public void resizeItems() {
        // On the GL thread, each item is sized to its rect and its texture reloaded, and the
        // callback's onStop is called after the last one.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                int index = 0;
                for (LayoutSprite item : items) {
                    RectF rectF = layout.getRect(index);
                    item.setCanvasSize((int) (viewWidth * rectF.right), (int) (viewHeight * rectF.bottom));
                    item.loadTexture();
                    index++;
                }
                callback.onStop();
            }
        });
    }
}
