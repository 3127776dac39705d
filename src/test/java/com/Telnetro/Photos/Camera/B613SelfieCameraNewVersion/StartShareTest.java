/*
 * Robolectric tests for the app's share entry points. An image arrives by SEND or EDIT, either at
 * ChooserActivity directly or at one of the forwarders PIPEditImage, ShareEditImage and
 * RotateImage, which start ChooserActivity, which then starts GeneralEditorActivity or
 * PIPActivity. Each test writes a small file into the app cache and builds the launching intent
 * with the two helpers. It runs the activity through setup and reads the next started intent from
 * the shadow activity, to check the chosen component and its extras. The tests also require that
 * recreating the chooser starts no second screen, and that a forwarder left without an image
 * finishes and starts nothing.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.effect.pip.PIPActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.GeneralEditorActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.share.PIPEditImage;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.share.RotateImage;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.share.ShareEditImage;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.log.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class StartShareTest {

    /**
     * Writes a three-byte file under the given name in the application cache directory and returns
     * it; the PIP test compares the length of the file it is handed against this one.
     */
    private static File photo(String name) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // The try-with-resources block closes the stream before the file is returned, so a later
        // length() call sees all three bytes.
        try (OutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 7});
        }
        return f;
    }

    /**
     * Builds an explicit SEND intent to cls with type image/jpeg and the URI under EXTRA_STREAM;
     * callers that also want ClipData add it themselves.
     */
    private static Intent send(Class<?> cls, Uri image) {
        Intent send = new Intent(RuntimeEnvironment.getApplication(), cls).setAction(Intent.ACTION_SEND).setType("image/jpeg");
        send.putExtra(Intent.EXTRA_STREAM, image);
        return send;
    }

    @Test
    public void anImageSentToTheChooserOpensTheGeneralEditor() throws IOException {
        File shared = photo("shared.jpg");
        Intent send = send(ChooserActivity.class, Uri.fromFile(shared));
        // As the system does for SEND, the stream also travels as ClipData.
        send.setClipData(ClipData.newRawUri("", Uri.fromFile(shared)));
        // setup() runs the activity through create, start and resume, so whatever it starts in
        // those steps is already queued on its shadow.
        ChooserActivity chooser = Robolectric.buildActivity(ChooserActivity.class, send).setup().get();
        Intent editor = shadowOf(chooser).getNextStartedActivity();
        assertEquals(GeneralEditorActivity.class.getName(), editor.getComponent().getClassName());
        // The file URI must come back as a File array holding exactly the shared file.
        assertArrayEquals(new File[]{shared}, (File[]) editor.getSerializableExtra("INTENT_FILES"));
        // The default passed here is 0, so reading 1 proves the chooser set the module extra
        // itself.
        assertEquals(1, editor.getIntExtra("module", 0));
        // Draining a second intent checks that the chooser started exactly one activity for one
        // image.
        assertNull("one editor per shared image", shadowOf(chooser).getNextStartedActivity());
    }

    @Test
    public void aRecreatedChooserOpensNoSecondEditor() throws IOException {
        File shared = photo("again.jpg");
        Intent send = send(ChooserActivity.class, Uri.fromFile(shared));
        send.setClipData(ClipData.newRawUri("", Uri.fromFile(shared)));
        // A second launch form that names the file by path under the PIP extra instead of by
        // stream.
        Intent forwarded = new Intent(RuntimeEnvironment.getApplication(), ChooserActivity.class).putExtra("PIP", shared.getPath());
        // Both launch forms must start one activity after setup and none after recreate.
        for (Intent launch : new Intent[]{send, forwarded}) {
            org.robolectric.android.controller.ActivityController<ChooserActivity> c = Robolectric.buildActivity(ChooserActivity.class, launch).setup();
            assertTrue(shadowOf(c.get()).getNextStartedActivity() != null);
            // recreate() destroys the activity and builds a new one from its saved state, so
            // c.get() below returns the new instance, whose shadow must hold no started intent.
            c.recreate(); // rotation
            // The launch's toString() is the failure message, so a failure shows which form
            // reopened a screen.
            assertNull(launch.toString(), shadowOf(c.get()).getNextStartedActivity());
        }
    }

    @Test
    public void pipEditImageHandsTheImageThroughTheChooserToPip() throws IOException {
        File shared = photo("pip.jpg");
        PIPEditImage forwarder = Robolectric.buildActivity(PIPEditImage.class, send(PIPEditImage.class, Uri.fromFile(shared))).setup().get();
        // The forwarder finishes itself as soon as it has handed the image on.
        assertTrue(forwarder.isFinishing());
        Intent toChooser = shadowOf(forwarder).getNextStartedActivity();
        assertEquals(ChooserActivity.class.getName(), toChooser.getComponent().getClassName());

        // The forwarder's intent is fed to a fresh chooser, which chains the two hops.
        ChooserActivity chooser = Robolectric.buildActivity(ChooserActivity.class, toChooser).setup().get();
        Intent pip = shadowOf(chooser).getNextStartedActivity();
        assertEquals(PIPActivity.class.getName(), pip.getComponent().getClassName());
        // PIPActivity gets a path string under Logger.EXTRA_IMAGE_PATH, not a URI; matching
        // lengths (3 bytes) shows that the content reached the handed file, whatever its path.
        File handed = new File(pip.getStringExtra(Logger.EXTRA_IMAGE_PATH));
        assertEquals(shared.length(), handed.length());
    }

    @Test
    public void editAndRotateForwardersHandTheStreamToTheEditor() throws IOException {
        File shared = photo("edit.jpg");
        // EDIT carries the image as data plus type rather than as EXTRA_STREAM.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), ShareEditImage.class)
                .setAction(Intent.ACTION_EDIT).setDataAndType(Uri.fromFile(shared), "image/jpeg");
        ShareEditImage forwarder = Robolectric.buildActivity(ShareEditImage.class, edit).setup().get();
        Intent toChooser = shadowOf(forwarder).getNextStartedActivity();
        ChooserActivity chooser = Robolectric.buildActivity(ChooserActivity.class, toChooser).setup().get();
        Intent editor = shadowOf(chooser).getNextStartedActivity();
        assertEquals(GeneralEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertArrayEquals(new File[]{shared}, (File[]) editor.getSerializableExtra("INTENT_FILES"));

        RotateImage rotate = Robolectric.buildActivity(RotateImage.class, send(RotateImage.class, Uri.fromFile(shared))).setup().get();
        toChooser = shadowOf(rotate).getNextStartedActivity();
        // getStringExtra returns null for a missing key, so an empty string proves that the ROTATE
        // extra is set.
        assertEquals("", toChooser.getStringExtra("ROTATE"));
        chooser = Robolectric.buildActivity(ChooserActivity.class, toChooser).setup().get();
        editor = shadowOf(chooser).getNextStartedActivity();
        assertEquals(GeneralEditorActivity.class.getName(), editor.getComponent().getClassName());
    }

    @Test
    public void aForwarderLeftWithoutAnImageStartsNothing() {
        // A SEND intent with neither a stream nor data.
        Intent send = new Intent(RuntimeEnvironment.getApplication(), PIPEditImage.class).setAction(Intent.ACTION_SEND).setType("image/png");
        PIPEditImage forwarder = Robolectric.buildActivity(PIPEditImage.class, send).setup().get();
        assertNull(shadowOf(forwarder).getNextStartedActivity());
        // it does not stay on the please-wait screen
        assertTrue(forwarder.isFinishing());
    }
}
