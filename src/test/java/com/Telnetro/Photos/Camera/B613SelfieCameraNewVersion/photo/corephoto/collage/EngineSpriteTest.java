/*
 * Loads an 800 x 600 PNG into overlays sized for a 1000 x 2000 canvas and checks the resulting
 * size, scale and position. Fit mode 0 shrinks the photo until all of it fits, fit mode 1 enlarges
 * it until it covers the canvas. An AlphaMask takes the canvas size, and each of its uploads frees
 * the one before. ImageSource keeps the photo's own pixel size, expressed as a fraction of the
 * canvas.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.GlOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.render.shader.AlphaMask;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.render.shader.ImageSource;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A loaded photo is sized to its canvas: fit mode 0 shows all of it, fit mode 1 covers the canvas. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EngineGlesShadow.class)
public class EngineSpriteTest {
    /**
     * JUnit deletes the folder and its PNGs after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void fitShowsTheWholePhotoAndFillCoversTheCanvas() throws Exception {
        File photo = folder.newFile("photo.png");
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", photo);

        GlOverlay fit = new GlOverlay(photo.getAbsolutePath(), 1, 1000, 2000, 0, 0);
        fit.loadTexture();
        // Fit: width is the limiting side, so the scale is 1000 / 800 = 1.25, giving 1000 x 750.
        // The scales relative to the canvas are 1000 / 1000 = 1 and 750 / 2000 = 0.375.
        assertEquals(1000, fit.getWidth(), 0.01);
        assertEquals(750, fit.getHeight(), 0.01);
        assertEquals(1, fit.getScaleX(), 1e-4);
        assertEquals(0.375, fit.getScaleY(), 1e-4);

        GlOverlay fill = new GlOverlay(photo.getAbsolutePath(), 1, 1000, 2000, 0, 1);
        fill.loadTexture();
        // Fill: height is the limiting side, so the scale is 2000 / 600 ≈ 3.333 and the width
        // becomes 800 × 3.333 ≈ 2666.67. The width overhangs the canvas while the height scale
        // stays at 1.
        assertEquals(2666.67, fill.getWidth(), 0.01);
        assertEquals(2000, fill.getHeight(), 0.01);
        assertEquals(1, fill.getScaleY(), 1e-4);
        // Both start centred.
        assertEquals(0, fill.getPositionX(), 0);
        assertEquals(0, fill.getPositionY(), 0);
    }

    @Test
    public void maskAndScatteredPhotoKeepTheAxesOfATallCanvas() throws Exception {
        AlphaMask mask = new AlphaMask(2);
        mask.setCanvasSize(1000, 2000);
        assertEquals(1000, mask.getWidth(), 0);
        assertEquals(2000, mask.getHeight(), 0);
        // Each border change uploads the redrawn mask; the previous upload is freed.
        mask.setMask(android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ALPHA_8));
        mask.loadTexture();
        // Clearing here means only the second upload's deletion is counted: exactly one texture,
        // and not id 0, so a real id left by the first load is freed.
        EngineGlesShadow.deleted.clear();
        mask.loadTexture();
        assertEquals(1, EngineGlesShadow.deleted.size());
        assertNotEquals("texture 0", EngineGlesShadow.deleted.get(0));

        File photo = folder.newFile("scattered.png");
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", photo);
        ImageSource source = new ImageSource(photo.getAbsolutePath(), 1000, 2000, 0);
        source.loadTexture();
        // The 800 x 600 photo keeps its pixel size on the canvas: 800 / 1000 = 0.8 and 600 / 2000
        // = 0.3.
        assertEquals(0.8, source.getScaleX(), 1e-4);
        assertEquals(0.3, source.getScaleY(), 1e-4);
    }
}
