package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay;

import android.opengl.Matrix;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.touch.TouchHandler;

/**
 * Base for a quad drawn over a canvas. Positions, bounds and sizes are in canvas pixels measured
 * from the canvas centre, with y growing downward. scaleX and scaleY size the full-canvas quad
 * relative to the canvas.
 */
public abstract class LayoutSprite {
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
    protected float width;
    protected float height;
    protected String imagePath;
    protected int imageSourceType;
    protected int fitMode;
    protected boolean translateEnabled;
    protected boolean rotateEnabled;
    protected boolean scaleEnabled;
    protected float offsetX;
    protected float offsetY;
    protected float textureWidth;
    protected float textureHeight;
    protected boolean firstLayout;

    public void setHeight(float f) {
        this.height = f;
    }

    public LayoutSprite(String path, int imageSourceType, int canvasWidth, int canvasHeight, int fitMode) {
        this.canvasWidth = (float) canvasWidth;
        this.canvasHeight = (float) canvasHeight;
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

    public void setWidth(float f) {
        this.width = f;
    }

    public abstract void loadTexture();

    // Scales the image so that it lies completely inside the canvas.
    private void fitInsideCanvas() {
        // Example: a 1000x2000 canvas and an 800x600 image give 1000x750, so scaleX is 1 and
        // scaleY is 0.375. Both branches choose the limiting axis by the same aspect comparison.
        float f = this.canvasHeight;
        float f2 = this.canvasWidth;
        float f3;
        float f4;
        float f5;
        float f6;
        if (f >= f2) {
            f3 = this.height;
            f4 = this.width;
            if (f / f2 >= f3 / f4) {
                f6 = (f3 * f2) / f4;
                f5 = f2;
            } else {
                f5 = (f4 * f) / f3;
                f6 = f;
            }
        } else {
            f4 = this.width;
            f3 = this.height;
            if (!(f2 / f >= f4 / f3)) {
                f6 = (f3 * f2) / f4;
                f5 = f2;
            } else {
                f5 = (f4 * f) / f3;
                f6 = f;
            }
        }
        this.scaleX = f5 / this.canvasWidth;
        this.scaleY = f6 / this.canvasHeight;
        this.width = f5;
        this.height = f6;
    }

    // Scales the image so that it covers the whole canvas.
    private void fillCanvas() {
        // Example: a 1000x2000 canvas and an 800x600 image give about 2667x2000, so scaleX is
        // about 2.67 and scaleY is 1. The part beyond the canvas edge is not visible.
        float f = this.canvasHeight;
        float f2 = this.canvasWidth;
        float f3;
        float f4;
        float f5;
        float f6;
        if (f >= f2) {
            f3 = this.height;
            f4 = this.width;
            if (f / f2 >= f3 / f4) {
                f5 = (f4 * f) / f3;
                f6 = f;
            } else {
                f6 = (f3 * f2) / f4;
                f5 = f2;
            }
        } else {
            f4 = this.width;
            f3 = this.height;
            if (!(f2 / f >= f4 / f3)) {
                f5 = (f4 * f) / f3;
                f6 = f;
            } else {
                f6 = (f3 * f2) / f4;
                f5 = f2;
            }
        }
        this.scaleX = f5 / this.canvasWidth;
        this.scaleY = f6 / this.canvasHeight;
        this.width = f5;
        this.height = f6;
    }

    /**
     * Draws the quad at the image's own pixel size and leaves width and height unchanged.
     */
    protected void stretchToCanvas() {
        this.scaleX = this.width / this.canvasWidth;
        this.scaleY = this.height / this.canvasHeight;
    }

    protected void updateScale() {
        // A zero size would divide by zero in the aspect ratios. Until a size is known, the quad
        // simply spans the whole canvas.
        if (this.width == 0.0f || this.height == 0.0f) {
            this.scaleX = 1.0f;
            this.scaleY = 1.0f;
            return;
        }
        // 0 fits inside, 1 fills, and any other value uses the pixel size.
        int i = this.fitMode;
        if (i == 0) {
            fitInsideCanvas();
        } else if (i == 1) {
            fillCanvas();
        } else {
            stretchToCanvas();
        }
    }

    protected void applyPlacement() {
        float f;
        float f2;
        float f3;
        float f4;
        // The first layout centres the sprite unrotated at content scale 1. Later calls, such as
        // after a canvas resize, reapply the stored position and content scale against the new
        // scale. If placeIfVisible rejects the placement, position and content scale stay as they
        // were.
        if (this.firstLayout) {
            this.firstLayout = false;
            f = 0.0f;
            this.rotation = 0.0f;
            f2 = 0.0f;
            f3 = 1.0f;
            f4 = 1.0f;
        } else {
            f = this.positionX;
            f2 = this.positionY;
            f3 = this.contentScaleX;
            f4 = this.contentScaleY;
        }
        placeIfVisible(f, f2, f3, f4, this.rotation, 0);
    }

    public abstract void draw();

    /** The renderers' name for draw(). */
    public void draw2() {
        draw();
    }

    /**
     * The bounds come from placeIfVisible in the same centred pixel space, with top smaller than
     * bottom. Edges count as inside, and rotation is not taken into account.
     */
    public boolean contains(float touchX, float touchY) {
        return touchX >= this.boundLeft && touchX <= this.boundRight && touchY >= this.boundTop && touchY <= this.boundBottom;
    }

    public boolean placeRegion(TouchHandler.PlacedRegion region, int frameScaleMode, int placementMode) {
        float x = region.getX();
        float y = region.getY();
        // Bit 2 of frameScaleMode selects separate scaled width and height. Otherwise the single
        // size is used on both axes.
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
    protected boolean placeIfVisible(float f, float f2, float f3, float f4, float f5, int i) {
        // f and f2 are the centre in pixels from the canvas centre, f3 and f4 the content scale,
        // and f5 the rotation in radians. With i == 1 only the position changes, with 2 only the
        // content scale, and otherwise both. Returns false and changes nothing when the check
        // fails.
        float width2 = this.width / 2.0f * f3;
        float height2 = this.height / 2.0f * f4;
        float f6 = f - width2;
        float f7 = f2 - height2;
        float f8 = f + width2;
        float f9 = f2 + height2;
        float halfCanvasWidth = this.canvasWidth / 2.0f;
        // Example: on a 1000-pixel-wide canvas the left edge must be at most 420 and the right
        // edge at least -420.
        if (!(f6 > halfCanvasWidth - 80.0f) && !(f8 < 80.0f - halfCanvasWidth)) {
            float halfCanvasHeight = this.canvasHeight / 2.0f;
            if (!(f7 > halfCanvasHeight - 80.0f) && !(f9 < 80.0f - halfCanvasHeight)) {
                if (i == 1) {
                    this.positionX = f;
                    this.positionY = f2;
                } else {
                    if (i != 2) {
                        this.positionX = f;
                        this.positionY = f2;
                    }
                    this.contentScaleX = f3;
                    this.contentScaleY = f4;
                }
                this.boundLeft = this.positionX - width2;
                this.boundTop = this.positionY - height2;
                this.boundRight = this.positionX + width2;
                this.boundBottom = this.positionY + height2;
                if (Math.abs(f5 % (2 * Math.PI)) <= 0.05d) {
                    f5 = 0.0f;
                }
                this.rotation = f5;
                return true;
            }
        }
        return false;
    }

    protected void applyTransform() {
        // Scale is applied to the vertices first, then rotation, then translation, so the quad is
        // sized before it is turned and moved.
        Matrix.setIdentityM(this.modelMatrix, 0);
        if (this.translateEnabled) {
            // Pixels become normalized device coordinates: on a 1000-pixel canvas, positionX 250
            // moves the quad by 0.5. Y is negated because canvas y grows downward while GL y grows
            // upward.
            Matrix.translateM(this.modelMatrix, 0, (this.positionX * 2.0f) / this.canvasWidth, ((this.positionY * 2.0f) / this.canvasHeight) * -1.0f, 0.0f);
        }
        if (this.rotateEnabled) {
            // Rotation is stored in radians and converted to degrees. Turning about -z makes
            // positive angles clockwise on screen.
            Matrix.setRotateM(this.rotationMatrix, 0, (float) (((double) (this.rotation * 180.0f)) / Math.PI), 0.0f, 0.0f, -1.0f);
            // multiplyMM gives undefined results when the result array overlaps an input, so the
            // current matrix is copied first.
            this.savedMatrix = (float[]) this.modelMatrix.clone();
            float[] fArr = this.modelMatrix;
            float[] fArr2 = this.savedMatrix;
            Matrix.multiplyMM(fArr, 0, fArr2, 0, this.rotationMatrix, 0);
        }
        if (this.scaleEnabled) {
            Matrix.scaleM(this.modelMatrix, 0, this.contentScaleX * this.scaleX, this.contentScaleY * this.scaleY, 1.0f);
        }
    }

    public void setCanvasSize(int i, int i2) {
        // Non-positive sizes are ignored, because they would divide by zero in the scale and
        // transform maths.
        if (i > 0 && i2 > 0) {
            this.canvasWidth = (float) i;
            this.canvasHeight = (float) i2;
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

    public void setRotation(float f) {
        this.rotation = f;
    }

    public void setPositionX(float f) {
        this.positionX = f;
    }

    public void setPositionY(float f) {
        this.positionY = f;
    }

    public void setOffsetX(float f) {
        this.offsetX = f;
    }

    public void setOffsetY(float f) {
        this.offsetY = f;
    }

    public void setCanvasHeight(float f) {
        this.canvasHeight = f;
    }

    public void setCanvasWidth(float f) {
        this.canvasWidth = f;
    }

    public void setContentScaleX(float f) {
        this.contentScaleX = f;
    }

    public void setContentScaleY(float f) {
        this.contentScaleY = f;
    }

    public void setScaleX(float f) {
        this.scaleX = f;
    }

    public void setScaleY(float f) {
        this.scaleY = f;
    }

    public void setTextureHeight(float f) {
        this.textureHeight = f;
    }

    public void setTextureWidth(float f) {
        this.textureWidth = f;
    }
}
