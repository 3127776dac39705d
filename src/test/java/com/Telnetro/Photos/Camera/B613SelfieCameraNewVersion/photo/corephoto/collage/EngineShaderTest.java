/*
 * Checks that each fragment program the engine builds from BlendOption lists compiles as GLSL ES
 * 1.00. Each overlay is given options through setTextures. The test then takes the fragment source
 * EngineGlesShadow captured last and runs the external glslangValidator tool on it. assertProgram
 * first checks that the source contains every option's own shader snippet, then hands it to
 * assertCompiles. The shadow keeps captured sources, deleted GL names and uniform values between
 * calls, so setUp resets it. Camera filters are built after the camera id is stored in the shared
 * Preferences singleton, and each camera test covers ids 0 and 1. Two further tests check which GL
 * objects are freed when options change and the uniform values sent by draw.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.blend.BlendFlags;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.blend.LeftRightBlend;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.blend.LurdBlend;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.blend.MergeBlend;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.blend.OriginalBlend;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.blend.RadialBlend;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.blend.RectBlend;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.blend.SquareRadialBlend;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.blend.UldrBlend;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.blend.UpDownBlend;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.blend.VerticalRectBlend;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.frame.FrameOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.pattern.BasicPatternOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.shape.ShapeOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.model.effects.SepiaEffect;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.ColorAdjustFilter;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.GlOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.OverlayBlendFilter;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.PatternOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.SplitOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.TimeFilter;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter.BlendOption;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.ItemFactory;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.Preferences;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.render.shader.AlphaMask;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.render.shader.BorderShader;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.render.shader.BorderSizedShader;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.render.shader.ImageSource;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.render.shader.PatternColorShader;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.render.shader.RoundedBorderShader;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.overlay.sticker.StickerOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.overlay.text.TextOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.util.TemplateFactory;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.mirrorphoto.effect.MirrorEffect;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.mirrorphoto.shader.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

/**
 * Every program the engine assembles from its shader parts and the options the screens hand it
 * compiles as GLSL ES 1.00 (checked offline with glslangValidator, as GLES20 cannot run here).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EngineGlesShadow.class)
public class EngineShaderTest {

    @Before
    public void setUp() {
        // The shadow's records persist across tests, so without this reset one test's captured
        // sources and deletions would leak into the next.
        EngineGlesShadow.reset();
    }

    /**
     * Needs glslangValidator on the PATH, otherwise start() throws IOException. The file suffix
     * (frag or vert) tells the tool which stage to check. The engine's source gets a "#version
     * 100" header so it is checked as GLSL ES 1.00. stderr is merged into stdout, and all output
     * is read before waitFor so a full pipe cannot block the tool. A nonzero exit code fails the
     * test, and the message carries the tool output and the source.
     */
    private static void assertCompiles(String what, String source, String stage) throws Exception {
        File file = File.createTempFile("engine", "." + stage);
        file.deleteOnExit();
        Files.write(file.toPath(), ("#version 100\n" + source).getBytes(StandardCharsets.UTF_8));
        Process p = new ProcessBuilder("glslangValidator", file.getAbsolutePath()).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(what + ":\n" + out + "\n" + source, 0, p.waitFor());
    }

    /** Applies the options as the renderers do and checks the program built from them. */
    private static void assertProgram(String what, GlOverlay overlay, BlendOption... options) throws Exception {
        // setTextures rebuilds the program for these options, and the shadow's most recent
        // fragment source is taken as that program.
        overlay.setTextures(options);
        String source = EngineGlesShadow.lastFragment();
        for (BlendOption option : options) {
            // Options with no shader code of their own add no snippet, so only non-null snippets
            // are looked for in the combined source.
            if (option.getShaderCode() != null) {
                assertTrue(what + " lacks the code of " + option.getTitle(), source.contains(option.getShaderCode()));
            }
        }
        assertCompiles(what, source, "frag");
    }

    /**
     * Gives ten blend options with both flags set. Each one is cast to BlendFlags, so a blend that
     * did not implement it would fail here with ClassCastException.
     */
    private static List<BlendOption> blenders(boolean shaderEnabled, boolean effectEnabled) {
        List<BlendOption> list = Arrays.asList(new OriginalBlend(), new RectBlend(), new VerticalRectBlend(),
                new LeftRightBlend(), new UpDownBlend(), new LurdBlend(), new UldrBlend(), new SquareRadialBlend(),
                new RadialBlend(), new MergeBlend());
        for (BlendOption b : list) {
            ((BlendFlags) b).setShaderEnabled(shaderEnabled);
            ((BlendFlags) b).setEffectEnabled(effectEnabled);
        }
        return list;
    }

    /**
     * Gives eleven mirror shaders with the effect flag always on and the flip flag as passed in,
     * so camera tests get flipped mirrors and editor tests get unflipped ones.
     */
    private static List<MirrorEffectBase> mirrors(boolean flipped) {
        List<MirrorEffectBase> list = Arrays.asList(new PassThroughShader(), new LeftRightMirrorShader(),
                new RightLeftMirrorShader(), new DoubleMirrorShader(), new LeftUpRightDownShader(),
                new QuadrantMirrorShaderA(), new QuadrantMirrorShaderB(), new QuadrantMirrorShaderC(),
                new QuadrantMirrorShaderD(), new Repeat4TileShader(), new Repeat16TileShader());
        for (MirrorEffectBase m : list) {
            m.setFlipped(flipped);
            m.setEffectEnabled(true);
        }
        return list;
    }

    @Test
    public void photoProgramCompilesWithEveryEffectAndFrame() throws Exception {
        // Building the overlay already compiles a program. After setUp's reset, its vertex source
        // is the first one captured and its fragment source the last.
        GlOverlay photo = new GlOverlay("", 2, 100, 100, 0, 1);
        assertCompiles("vertex shader", EngineGlesShadow.vertexSources.get(0), "vert");
        assertCompiles("photo without options", EngineGlesShadow.lastFragment(), "frag");
        // One photo overlay is reused, so each setTextures call replaces the program built for the
        // previous operation. Every operation is paired with the same frame.
        for (Object effect : ItemFactory.createOperations(false)) {
            assertProgram("photo + " + ((BlendOption) effect).getTitle(), photo, (BlendOption) effect, new FrameOverlay("3"));
        }
    }

    @Test
    public void cameraProgramCompilesForBothCamerasWithEffectsAndFlippedMirrors() throws Exception {
        for (int cameraId = 0; cameraId <= 1; cameraId++) {
            Preferences.getInstance().setCameraId(cameraId);
            TimeFilter camera = new TimeFilter();
            for (Object effect : ItemFactory.createOperations(false)) {
                assertProgram("camera " + cameraId + " + " + ((BlendOption) effect).getTitle(), camera,
                        (BlendOption) effect, new FrameOverlay("0"));
            }
            // Mirrors go first, followed by a sepia effect and a frame, so each flipped mirror is
            // compiled next to an effect on both cameras.
            for (MirrorEffectBase mirror : mirrors(true)) {
                assertProgram("camera " + cameraId + " + " + mirror.getTitle(), camera, mirror, new SepiaEffect(), new FrameOverlay("0"));
            }
        }
    }

    @Test
    public void blenderCameraCompilesEveryBlendBeforeAndAfterTheEffect() throws Exception {
        for (int cameraId = 0; cameraId <= 1; cameraId++) {
            Preferences.getInstance().setCameraId(cameraId);
            OverlayBlendFilter camera = new OverlayBlendFilter();
            // half true puts the sepia effect before the blend and also turns on the blend's
            // effect flag; half false puts the blend first with the flag off. So every blend is
            // compiled in both orders on both cameras.
            for (boolean half : new boolean[]{true, false}) {
                for (BlendOption blend : blenders(true, half)) {
                    // The thumb path labels each blend in a failure message.
                    String what = "blender camera " + cameraId + " " + blend.getThumbPath() + " half " + half;
                    if (half) {
                        assertProgram(what, camera, new SepiaEffect(), blend, new FrameOverlay("1"));
                    } else {
                        assertProgram(what, camera, blend, new SepiaEffect(), new FrameOverlay("1"));
                    }
                }
            }
        }
    }

    @Test
    public void twoPhotoBlendCompilesEverySplitBlend() throws Exception {
        // The two-argument constructor gives the two-photo variant. Its blends get both flags off.
        OverlayBlendFilter twoPhotos = new OverlayBlendFilter(100, 100);
        for (BlendOption blend : blenders(false, false)) {
            // Those two blends are therefore compiled only by the blender camera test above.
            if (blend instanceof LurdBlend || blend instanceof UldrBlend) {
                continue; // camera-only blends: they declare s and t of their own
            }
            assertProgram("two-photo " + blend.getThumbPath(), twoPhotos, blend);
        }
    }

    @Test
    public void mirrorEditorCompilesEveryMirrorWithAndWithoutEffect() throws Exception {
        // Each unflipped mirror is compiled twice: alone, and then with a sepia effect and a
        // frame.
        MirrorEffect mirrorPhoto = new MirrorEffect("", 100, 100, 0);
        for (MirrorEffectBase mirror : mirrors(false)) {
            assertProgram("mirror " + mirror.getTitle(), mirrorPhoto, mirror);
            assertProgram("mirror " + mirror.getTitle() + " + effect", mirrorPhoto, mirror, new SepiaEffect(), new FrameOverlay("2"));
        }
    }

    @Test
    public void collageShapeAndUtilityProgramsCompile() throws Exception {
        for (int cameraId = 0; cameraId <= 1; cameraId++) {
            Preferences.getInstance().setCameraId(cameraId);
            SplitOverlay split = new SplitOverlay();
            // Every layout template returned for 4 is compiled after a sepia effect on a fresh
            // split overlay for each camera.
            for (Object layout : TemplateFactory.getTemplates(4)) {
                assertProgram("collage camera " + cameraId, split, new SepiaEffect(), (BlendOption) layout);
            }
            PatternOverlay shapeCamera = new PatternOverlay(7);
            assertProgram("shape camera " + cameraId, shapeCamera, new SepiaEffect(),
                    new ShapeOverlay("basic/", "basic", 2, 7, true), new FrameOverlay("4"));
        }
        // The editor shape overlay is built with the three-argument constructor, the camera one
        // above with a single argument.
        assertProgram("shape editor", new PatternOverlay(100, 100, 1), new BasicPatternOverlay(3, 2),
                new ShapeOverlay("hearts/", "hearts", 1, 1, false));
        GlOverlay[] fixed = {new ColorAdjustFilter("", 100, 100, 0), new AlphaMask(2), new BorderShader(),
                new BorderSizedShader(), new ImageSource("", 100, 100, 3), new PatternColorShader(), new RoundedBorderShader(),
                new StickerOverlay("", 100, 100, 8, 512, 512),
                new TextOverlay(RuntimeEnvironment.getApplication(), "Aa", "", 7, 100, 100, 512, 512)};
        // These overlays get no options. setTextures receives an empty array, and only the program
        // it leaves is compiled.
        for (GlOverlay overlay : fixed) {
            assertProgram(overlay.getClass().getSimpleName(), overlay);
        }
    }

    @Test
    public void newOptionsFreeTheOldProgramItsShadersAndTheTexturesLoadedForThem() {
        GlOverlay overlay = new GlOverlay("", 100, 100, 0);
        // Only deletions caused by the three setTextures calls below are counted.
        EngineGlesShadow.deleted.clear();
        List<String> expected = new ArrayList<>();
        int[] held = new int[0];
        // Options go from two, to one, to null. Before each call, the expected list gets the
        // textures loaded for the previous options, then the current program id, then its two
        // shaders. So the first call frees only the program built by the constructor. The second
        // frees two textures and then the program. The null call frees the single frame texture
        // and the program.
        for (BlendOption[] options : new BlendOption[][]{{new FrameOverlay("0"), new BasicPatternOverlay(3, 2)}, {new FrameOverlay("1")}, null}) {
            for (int id : held) expected.add("texture " + id);
            // programId is read before setTextures, so it names the program that this call must
            // free.
            expected.addAll(Arrays.asList("program " + ReflectionHelpers.getField(overlay, "programId"), "shader", "shader"));
            overlay.setTextures(options);
            // Only as many texture ids as there were options are taken as loaded for them. Null
            // options give zero.
            held = Arrays.copyOf((int[]) ReflectionHelpers.getField(overlay, "textureIds"), options == null ? 0 : options.length);
        }
        // Shader ids are not predicted, so their entries are reduced to the bare word before
        // comparing. Textures and the program keep their ids, which checks them exactly.
        EngineGlesShadow.deleted.replaceAll(d -> d.startsWith("shader") ? "shader" : d);
        assertEquals(expected, EngineGlesShadow.deleted);
    }

    @Test
    public void cameraFiltersSendTheSplitPatternColourAndTime() {
        // The uniform map keeps values from earlier draws, so it is cleared to make sure the
        // values below come from these two draw calls.
        EngineGlesShadow.uniforms.clear();
        PatternOverlay shapeCamera = new PatternOverlay(7);
        shapeCamera.setSplitV(0.3f);
        shapeCamera.setPatternColor(0.1f, 0.2f, 0.3f);
        shapeCamera.draw();
        // The values set before draw come back unchanged under the uniform names splitV and
        // patternColor, with zero tolerance.
        assertArrayEquals(new float[]{0.3f}, EngineGlesShadow.uniforms.get("splitV"), 0);
        assertArrayEquals(new float[]{0.1f, 0.2f, 0.3f}, EngineGlesShadow.uniforms.get("patternColor"), 0);
        TimeFilter camera = new TimeFilter();
        // The filter is created, and then the Robolectric clock moves 1500 ms. The time uniform
        // must read 1.5 within 1e-3, so it is sent in seconds.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        camera.draw();
        assertArrayEquals(new float[]{1.5f}, EngineGlesShadow.uniforms.get("iGlobalTime"), 1e-3f);
    }
}
