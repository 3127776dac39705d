/*
 * Tests the gallery grid and the photo viewer against two JPEGs copied into the app's photo
 * directory before each test. Given a just-saved file, the gallery must open the viewer at that
 * file's position, then open tapped cells and the camera. Started at a position, the viewer must
 * hand that photo to each editor, share it through a chooser, and delete it only after
 * confirmation. Positions index the list that BitmapLoader.listFiles returns, so photos.get(i) is
 * the file the screens show at position i.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.util.BitmapLoader;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.GalleryActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.PhotoActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.PhotoAdjustBaseActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.PhotoShapeBaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;

/** Jobs 19 and 20: the gallery of saved photos and the photo viewer's actions. */
@RunWith(RobolectricTestRunner.class)
public class ScreensGalleryTest {
    /**
     * The files in the order listFiles returns them. Tests use indexes into this list as the
     * positions the screens share.
     */
    private List<File> photos;

    @Before
    public void savedPhotos() throws Exception {
        // mkdirs creates the directory when it is missing. The size check guards the index-based
        // assertions in every test.
        File dir = BitmapLoader.getEnvironment().getPhotoDirectory();
        dir.mkdirs();
        for (String name : new String[]{"one.jpg", "two.jpg"})
            BitmapLoader.copyFile(ScreensPhoto2ContainerTest.photo(name), new File(dir, name));
        photos = BitmapLoader.listFiles(dir, ".jpg");
        assertEquals(2, photos.size());
    }

    @Test
    public void galleryOpensTheJustSavedPhotoThenTappedOnes() {
        // Passing the second file as INTENT_FILE must make the gallery open the viewer right away,
        // at position 1 and with INTENT_IS_AFTER_EDIT set.
        Intent intent = new Intent().putExtra("INTENT_FILE", photos.get(1));
        GalleryActivity a = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("INTENT_POSITION", -1));
        assertTrue(viewer.getBooleanExtra("INTENT_IS_AFTER_EDIT", false));

        GridView grid = a.findViewById(R.id.capture_gallery_gv);
        // performItemClick with a null view still reaches the grid's item listener, which must
        // start the viewer at position 0.
        grid.performItemClick(null, 0, 0);
        viewer = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(0, viewer.getIntExtra("INTENT_POSITION", -1));

        a.findViewById(R.id.btn_gallery_camera).performClick();
        // The camera is matched by a class name built from the package. The gallery must close
        // itself after starting it.
        assertEquals(a.getPackageName() + ".photo.photolib.CameraBaseActivity",
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /**
     * Starts the viewer directly at a position in the shared photo list.
     */
    private PhotoActivity viewer(int position) {
        Intent intent = new Intent().putExtra("INTENT_POSITION", position);
        return Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
    }

    @Test
    public void editButtonsEditTheShownPhotoInPlace() {
        PhotoActivity a = viewer(1);
        assertEquals(1, ((ViewPager) a.findViewById(R.id.photos_pager)).getCurrentItem());
        // The three buttons map in order to the adjust, shape and mirror editors. Each editor must
        // be started for result with request code 1 and receive the shown file both as INTENT_FILE
        // and as the first INTENT_FILES entry. Each must also get INTENT_DONE_TO_FINISH.
        String[] editors = {PhotoAdjustBaseActivity.class.getName(), PhotoShapeBaseActivity.class.getName(),
                a.getPackageName() + ".photo.mirrorphoto.MirrorEditorActivity"};
        int[] buttons = {R.id.btn_adjust, R.id.btn_shape_edit, R.id.btn_edit};
        for (int i = 0; i < buttons.length; i++) {
            a.findViewById(buttons[i]).performClick();
            org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(editors[i], started.intent.getComponent().getClassName());
            assertEquals(1, started.requestCode);
            assertEquals(photos.get(1), started.intent.getSerializableExtra("INTENT_FILE"));
            assertEquals(photos.get(1), ((File[]) started.intent.getSerializableExtra("INTENT_FILES"))[0]);
            assertTrue(started.intent.getBooleanExtra("INTENT_DONE_TO_FINISH", false));
        }
    }

    @Test
    public void shareSendsTheShownPhoto() throws Exception {
        PhotoActivity a = viewer(0);
        a.findViewById(R.id.btn_share).performClick();
        // Share starts a chooser wrapping an ACTION_SEND of type image/jpeg. The stream URI is
        // then read one byte at a time, and the count must equal the first photo's size on disk.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        android.net.Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared MediaStore entry carries the photo's bytes.
        try (java.io.InputStream in = a.getContentResolver().openInputStream(stream)) {
            int n = 0;
            while (in.read() >= 0) n++;
            assertEquals(photos.get(0).length(), n);
        }
        // The text extra must be the app's instagram_tag string.
        assertEquals(a.getString(R.string.instagram_tag), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deleteAsksFirstThenRemovesTheFile() {
        PhotoActivity a = viewer(0);
        a.findViewById(R.id.btn_delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button keeps both the file and the viewer. Idling lets the dialog's click
        // handling finish before the checks.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(photos.get(0).exists());
        assertFalse(a.isFinishing());

        a.findViewById(R.id.btn_delete).performClick();
        // The positive button deletes the file and closes the viewer.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(photos.get(0).exists());
        assertTrue(a.isFinishing());
    }
}
