/*
 * Keeps track of where a sprite sits on a canvas and turns that into a GL model matrix. Sizes are
 * in pixels, and positions are pixel offsets from the canvas centre with y growing downward;
 * rotation is in radians. Two scales multiply. scaleX and scaleY are set by updateScale from the
 * fit mode so that the full-canvas quad matches the image. contentScaleX and contentScaleY are the
 * zoom set through placeIfVisible. A subclass's loadTexture sets width and height, then calls
 * updateScale and applyPlacement; placeIfVisible also stores the bounds that contains tests.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay;

import android.opengl.Matrix;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.touch.TouchHandler;

public abstract class LayoutSprite {
    /**
     * Axis-aligned box of the unrotated sprite in the same centre-relative pixels, changed only by
     * placeIfVisible.
     */
    protected float boundBottom;
    protected float boundLeft;
    protected float boundRight;
    protected float boundTop;
    protected float[] modelMatrix = new float[16];
    protected float[] savedMatrix = new float[16];
    protected float[] rotationMatrix = new float[16];
    protected float positionX;
    protected float positionY;
    protected float rotation;
    protected float scaleX;
    protected float scaleY;
    protected float contentScaleX;
    protected float contentScaleY;
    protected float canvasWidth;
    protected float canvasHeight;
    /**
     * Image size in pixels; the fit and fill methods overwrite it with the scaled size, while
     * stretchToCanvas leaves it unchanged.
     */
    protected float width;
    protected float height;
    protected String imagePath;
    protected int imageSourceType;
    /**
     * 0 fits inside the canvas, 1 covers it, and any other value sizes the quad by pixel size.
     */
    protected int fitMode;
    protected boolean translateEnabled;
    protected boolean rotateEnabled;
    protected boolean scaleEnabled;
    /**
     * Offset and size of the texture window, passed to the shader as sX, sY, fW and fH; the
     * defaults 0 and 1 show the whole texture.
     */
    protected float offsetX;
    protected float offsetY;
    protected float textureWidth;
    protected float textureHeight;
    /**
     * True until the first applyPlacement, which then centres the sprite with no rotation and zoom
     * 1.
     */
    protected boolean firstLayout;

    public void setHeight(float height) {
        this.height = height;
    }

    public LayoutSprite(String path, int imageSourceType, int canvasWidth, int canvasHeight, int fitMode) {
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
        this.imagePath = path;
        this.imageSourceType = imageSourceType;
        this.fitMode = fitMode;
        this.translateEnabled = true;
        this.rotateEnabled = true;
        this.scaleEnabled = true;
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
        this.textureWidth = 1.0f;
        this.textureHeight = 1.0f;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.contentScaleX = 1.0f;
        this.contentScaleY = 1.0f;
        this.firstLayout = true;
    }

    public void setImagePath(String path) {
        this.imagePath = path;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public abstract void loadTexture();

    // Scales the image so that it lies completely inside the canvas.
    private void fitInsideCanvas() {
        float canvasH = this.canvasHeight;
        float canvasW = this.canvasWidth;
        float imageHeight;
        float imageWidth;
        float scaledWidth;
        float scaledHeight;
        // Worked example: canvas 1000 by 2000 and image 400 by 400. The canvas ratio 2 is at least
        // the image ratio 1, so the image takes the canvas width and becomes 1000 by 1000, giving
        // scaleX 1 and scaleY 0.5. The landscape branch runs the same test with the axes swapped.
        if (canvasH >= canvasW) {
            imageHeight = this.height;
            imageWidth = this.width;
            if (canvasH / canvasW >= imageHeight / imageWidth) {
                scaledHeight = (imageHeight * canvasW) / imageWidth;
                scaledWidth = canvasW;
            } else {
                scaledWidth = (imageWidth * canvasH) / imageHeight;
                scaledHeight = canvasH;
            }
        } else {
            imageWidth = this.width;
            imageHeight = this.height;
            if (!(canvasW / canvasH >= imageWidth / imageHeight)) {
                scaledHeight = (imageHeight * canvasW) / imageWidth;
                scaledWidth = canvasW;
            } else {
                scaledWidth = (imageWidth * canvasH) / imageHeight;
                scaledHeight = canvasH;
            }
        }
        this.scaleX = scaledWidth / this.canvasWidth;
        this.scaleY = scaledHeight / this.canvasHeight;
        // The aspect ratio is kept, so calling this again yields the same scale.
        this.width = scaledWidth;
        this.height = scaledHeight;
    }

    // Scales the image so that it covers the whole canvas.
    private void fillCanvas() {
        float canvasH = this.canvasHeight;
        float canvasW = this.canvasWidth;
        float imageHeight;
        float imageWidth;
        float scaledWidth;
        float scaledHeight;
        // Same tests as fitInsideCanvas with the outcomes swapped: for canvas 1000 by 2000 and
        // image 400 by 400 the image takes the canvas height and becomes 2000 by 2000, giving
        // scaleX 2 and scaleY 1, so part of it lies outside the canvas.
        if (canvasH >= canvasW) {
            imageHeight = this.height;
            imageWidth = this.width;
            if (canvasH / canvasW >= imageHeight / imageWidth) {
                scaledWidth = (imageWidth * canvasH) / imageHeight;
                scaledHeight = canvasH;
            } else {
                scaledHeight = (imageHeight * canvasW) / imageWidth;
                scaledWidth = canvasW;
            }
        } else {
            imageWidth = this.width;
            imageHeight = this.height;
            if (!(canvasW / canvasH >= imageWidth / imageHeight)) {
                scaledWidth = (imageWidth * canvasH) / imageHeight;
                scaledHeight = canvasH;
            } else {
                scaledHeight = (imageHeight * canvasW) / imageWidth;
                scaledWidth = canvasW;
            }
        }
        this.scaleX = scaledWidth / this.canvasWidth;
        this.scaleY = scaledHeight / this.canvasHeight;
        this.width = scaledWidth;
        this.height = scaledHeight;
    }

    /**
     * A 500-pixel-wide image on a 1000-pixel canvas gets scaleX 0.5; the quad spans the whole
     * canvas at scale 1, so this gives the image its own pixel size.
     */
    protected void stretchToCanvas() {
        this.scaleX = this.width / this.canvasWidth;
        this.scaleY = this.height / this.canvasHeight;
    }

    /**
     * A zero width or height, as when no image was loaded, falls back to scale 1, so the ratios
     * below are never taken with a zero size.
     */
    protected void updateScale() {
        if (this.width == 0.0f || this.height == 0.0f) {
            this.scaleX = 1.0f;
            this.scaleY = 1.0f;
            return;
        }
        if (this.fitMode == 0) {
            fitInsideCanvas();
        } else if (this.fitMode == 1) {
            fillCanvas();
        } else {
            stretchToCanvas();
        }
    }

    /**
     * Later calls re-run the visibility check with the stored position, zoom and rotation, so a
     * new size or canvas refreshes the bounds. If the check fails, the previous values and bounds
     * stay.
     */
    protected void applyPlacement() {
        float x;
        float y;
        float xScale;
        float yScale;
        if (this.firstLayout) {
            this.firstLayout = false;
            x = 0.0f;
            this.rotation = 0.0f;
            y = 0.0f;
            xScale = 1.0f;
            yScale = 1.0f;
        } else {
            x = this.positionX;
            y = this.positionY;
            xScale = this.contentScaleX;
            yScale = this.contentScaleY;
        }
        placeIfVisible(x, y, xScale, yScale, this.rotation, 0);
    }

    public abstract void draw();

    /**
     * Edges count as inside; rotation is not taken into account.
     */
    public boolean contains(float touchX, float touchY) {
        return touchX >= this.boundLeft && touchX <= this.boundRight && touchY >= this.boundTop && touchY <= this.boundBottom;
    }

    /**
     * Bit 2 of frameScaleMode picks the region's separate scaled width and height as the zoom;
     * otherwise its single size is used for both axes. placementMode becomes placeIfVisible's
     * mode, and the result tells whether the placement was taken.
     */
    public boolean placeRegion(TouchHandler.PlacedRegion region, int frameScaleMode, int placementMode) {
        float x = region.getX();
        float y = region.getY();
        boolean scaledToFrame = (frameScaleMode & 2) != 0;
        return placeIfVisible(
                x,
                y,
                scaledToFrame ? region.getScaledWidth() : region.getSize(),
                scaledToFrame ? region.getScaledHeight() : region.getSize(),
                region.getRotation(),
                placementMode
        );
    }

    // Applies the placement only while the sprite stays at least 80 pixels inside the canvas.
    protected boolean placeIfVisible(float x, float y, float xScale, float yScale, float angle, int mode) {
        // x and y are the centre in pixels from the canvas centre, xScale and yScale the content
        // scale, and angle the rotation in radians. With mode 1 only the position changes, with 2
        // only the content scale, and otherwise both. Returns false and changes nothing when the
        // check fails.
        float halfWidth = this.width / 2.0f * xScale;
        float halfHeight = this.height / 2.0f * yScale;
        float left = x - halfWidth;
        float top = y - halfHeight;
        float right = x + halfWidth;
        float bottom = y + halfHeight;
        float halfCanvasWidth = this.canvasWidth / 2.0f;
        // Worked example: on a canvas 1000 wide the limit is 420, and a sprite 200 wide at zoom 1
        // has half-width 100. At x = 450 its left edge is 350 and it is accepted; at x = 550 the
        // left edge is 450 and it is rejected.
        if (!(left > halfCanvasWidth - 80.0f) && !(right < 80.0f - halfCanvasWidth)) {
            float halfCanvasHeight = this.canvasHeight / 2.0f;
            if (!(top > halfCanvasHeight - 80.0f) && !(bottom < 80.0f - halfCanvasHeight)) {
                if (mode == 1) {
                    this.positionX = x;
                    this.positionY = y;
                } else {
                    if (mode != 2) {
                        this.positionX = x;
                        this.positionY = y;
                    }
                    this.contentScaleX = xScale;
                    this.contentScaleY = yScale;
                }
                // In every mode the bounds use the half-size computed from the xScale and yScale
                // passed in.
                this.boundLeft = this.positionX - halfWidth;
                this.boundTop = this.positionY - halfHeight;
                this.boundRight = this.positionX + halfWidth;
                this.boundBottom = this.positionY + halfHeight;
                // Snaps small angles to zero: 6.30 leaves a remainder of about 0.017 after 2π and
                // becomes 0, -0.03 also becomes 0, while 6.27 is kept.
                if (Math.abs(angle % (2 * Math.PI)) <= 0.05d) {
                    angle = 0.0f;
                }
                this.rotation = angle;
                return true;
            }
        }
        return false;
    }

    /**
     * Builds modelMatrix as translate × rotate × scale, so a vertex is scaled first, then turned
     * about the sprite's centre, then moved. A disabled flag leaves that step as identity.
     */
    protected void applyTransform() {
        Matrix.setIdentityM(this.modelMatrix, 0);
        if (this.translateEnabled) {
            // Converts pixels to clip units: on a 1000-wide canvas, positionX 250 becomes 0.5. Y
            // is negated because pixel y grows downward while clip y grows upward.
            Matrix.translateM(this.modelMatrix, 0, (this.positionX * 2.0f) / this.canvasWidth, ((this.positionY * 2.0f) / this.canvasHeight) * -1.0f, 0.0f);
        }
        if (this.rotateEnabled) {
            // Converts radians to degrees and rotates about the -z axis, so a positive angle turns
            // the sprite clockwise on screen.
            Matrix.setRotateM(this.rotationMatrix, 0, (float) (((double) (this.rotation * 180.0f)) / Math.PI), 0.0f, 0.0f, -1.0f);
            // multiplyMM must not write into one of its inputs, so the current matrix is copied
            // first.
            this.savedMatrix = this.modelMatrix.clone();
            Matrix.multiplyMM(this.modelMatrix, 0, this.savedMatrix, 0, this.rotationMatrix, 0);
        }
        if (this.scaleEnabled) {
            Matrix.scaleM(this.modelMatrix, 0, this.contentScaleX * this.scaleX, this.contentScaleY * this.scaleY, 1.0f);
        }
    }

    /**
     * Non-positive sizes are ignored. Otherwise the fit scale is recomputed from the current width
     * and height, and placement is re-run.
     */
    public void setCanvasSize(int width, int height) {
        if (width > 0 && height > 0) {
            this.canvasWidth = width;
            this.canvasHeight = height;
            updateScale();
            applyPlacement();
        }
    }

    public float getRotation() {
        return this.rotation;
    }

    public float getPositionX() {
        return this.positionX;
    }

    public float getPositionY() {
        return this.positionY;
    }

    public float getScaleY() {
        return this.scaleY;
    }

    public float getHeight() {
        return this.height;
    }

    public String getImagePath() {
        return this.imagePath;
    }

    public float getWidth() {
        return this.width;
    }

    public float getContentScaleX() {
        return this.contentScaleX;
    }

    public float getContentScaleY() {
        return this.contentScaleY;
    }

    public float getScaleX() {
        return this.scaleX;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setPositionX(float positionX) {
        this.positionX = positionX;
    }

    public void setPositionY(float positionY) {
        this.positionY = positionY;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void setCanvasHeight(float canvasHeight) {
        this.canvasHeight = canvasHeight;
    }

    public void setCanvasWidth(float canvasWidth) {
        this.canvasWidth = canvasWidth;
    }

    public void setContentScaleX(float contentScaleX) {
        this.contentScaleX = contentScaleX;
    }

    public void setContentScaleY(float contentScaleY) {
        this.contentScaleY = contentScaleY;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public void setTextureHeight(float textureHeight) {
        this.textureHeight = textureHeight;
    }

    public void setTextureWidth(float textureWidth) {
        this.textureWidth = textureWidth;
    }
}
