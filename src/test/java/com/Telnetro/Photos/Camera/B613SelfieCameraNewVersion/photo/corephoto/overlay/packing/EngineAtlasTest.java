/*
 * Packs five transparent PNG stickers into a 512 x 512 atlas held by a StickerPacker. Packing goes
 * left to right along a row, and a new row starts below the tallest item of the row before. The
 * 300 px tall fourth sticker makes the second row 300 px tall. The fifth sticker would need a
 * third row at y = 100 + 300 = 400, where 400 + 200 = 600 > 512, so it is left out. The expected
 * atlas positions trace this packing.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.overlay.packing;

import static org.junit.Assert.assertEquals;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.EngineGlesShadow;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.overlay.sticker.StickerPacker;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Stickers share one atlas texture, packed row by row. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EngineGlesShadow.class)
public class EngineAtlasTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The nanoTime suffix keeps file names unique, since TemporaryFolder.newFile throws when a
     * name already exists and two stickers here share the same size.
     */
    private String picture(int w, int h) throws Exception {
        File f = folder.newFile(w + "x" + h + "-" + System.nanoTime() + ".png");
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB), "png", f);
        return f.getAbsolutePath();
    }



    @Test
    public void stickersArePackedRowByRowAndOneThatDoesNotFitIsDropped() throws Exception {
        StickerPacker packer = new StickerPacker(8, RuntimeEnvironment.getApplication());
        // A 1000 x 1000 canvas does not fit half of 512, so the atlas is 512 x 512.
        packer.resize(1000, 1000, 512);
        packer.addStickerOverlay(picture(200, 100));
        packer.addStickerOverlay(picture(200, 100));
        packer.addStickerOverlay(picture(200, 50));   // 400 + 200 > 512: next row
        packer.addStickerOverlay(picture(300, 300));  // rest of that row
        packer.addStickerOverlay(picture(400, 200));  // no row left, even after repacking
        // Only the four stickers that fit become sprites.
        assertEquals(4, packer.sprites.size());
        int[][] expected = {{0, 0}, {200, 0}, {0, 100}, {200, 100}};
        for (int i = 0; i < 4; i++) {
            // The cast to SubOverlay gives access to each sprite's atlas position, which is
            // compared with zero tolerance.
            SubOverlay s = (SubOverlay) packer.sprites.get(i);
            assertEquals("x of " + i, expected[i][0], s.mAtlasX, 0);
            assertEquals("y of " + i, expected[i][1], s.mAtlasY, 0);
        }
    }
}
