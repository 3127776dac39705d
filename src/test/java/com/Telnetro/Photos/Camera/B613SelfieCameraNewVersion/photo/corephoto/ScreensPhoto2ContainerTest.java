/*
 * Tests the two-slot photo screen that feeds the blender. Slots fill from a gallery chooser result
 * or from the multi-picker, and each slot's popup can edit or delete its photo. Next and done
 * start PhotoBlenderBaseActivity with both files, but only once both slots are full. The photo
 * helper writes an 8 x 8 JPEG into the app's files directory and is also used by the collage and
 * gallery tests. The fill helper taps a slot's add button and answers the chooser with a file URI,
 * so tests fill slots before pressing next or done.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.FiltersEditorBaseActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.MultiPhotoPickerActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.Photo2ContainerActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.PhotoBlenderBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;

/** Job 9: fill the two photo slots of the blender's picker and hand them on. */
@RunWith(RobolectricTestRunner.class)
public class ScreensPhoto2ContainerTest {

    /**
     * Writes an 8 x 8 solid-color JPEG at quality 90 under the given name in the files directory,
     * overwriting any file of that name, and returns it.
     */
    static File photo(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFF3366CC);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** Taps a slot's add button and answers the gallery chooser with the given file. */
    private void fill(BasePhoto2ContainerActivity a, int addButton, File file) {
        a.findViewById(addButton).performClick();
        ShadowActivity s = shadowOf(a);
        Intent chooser = s.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // receiveResult matches the result to the chooser that was just started, so the activity
        // receives it with that start's request code.
        s.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void twoPickedPhotosGoToTheBlender() throws Exception {
        Photo2ContainerActivity a = Robolectric.buildActivity(Photo2ContainerActivity.class).setup().get();
        File p1 = photo("p1.jpg"), p2 = photo("p2.jpg");
        fill(a, R.id.photo1_add_ib, p1);
        assertEquals(View.GONE, a.findViewById(R.id.photo1_add_ib).getVisibility());
        a.findViewById(R.id.btn_next).performClick(); // one slot still empty: nothing starts
        assertNull(shadowOf(a).getNextStartedActivity());
        fill(a, R.id.photo2_add_ib, p2);
        assertEquals(View.GONE, a.findViewById(R.id.photo2_add_ib).getVisibility());

        // With both slots full, next must start the blender with two files whose lengths match the
        // picked photos. The output file name must end in .jpg.
        a.findViewById(R.id.btn_next).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoBlenderBaseActivity.class.getName(), next.getComponent().getClassName());
        File[] files = (File[]) next.getSerializableExtra("INTENT_FILES");
        assertEquals(2, files.length);
        assertEquals(p1.length(), files[0].length());
        assertEquals(p2.length(), files[1].length());
        assertTrue(((File) next.getSerializableExtra("INTENT_FILE")).getName().endsWith(".jpg"));

        // Done starts the same blend and keeps the slot files for it.
        a.getSupportActionBar().getCustomView().findViewById(R.id.action_done).performClick();
        // Done must start the same blender, and the first slot file must still exist afterwards.
        assertEquals(PhotoBlenderBaseActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(files[0].exists());
    }

    @Test
    public void addAsksThePickerForTheEmptySlotsAndFillsThem() throws Exception {
        Photo2ContainerActivity a = Robolectric.buildActivity(Photo2ContainerActivity.class).setup().get();
        a.getSupportActionBar().getCustomView().findViewById(R.id.action_add).performClick();
        ShadowActivity s = shadowOf(a);
        Intent pick = s.getNextStartedActivity();
        assertEquals(MultiPhotoPickerActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("ACTION_MULTIPLE_PICK_WITH_OK_BTN", pick.getAction());
        // Both limits are 2 because both slots are empty. The INTENT_PATHS result must then fill
        // both slots and hide both add buttons.
        assertEquals(2, pick.getIntExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 0));
        assertEquals(2, pick.getIntExtra("INTENT_MULTIPLE_PICK_MIN_NUM", 0));
        s.receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("INTENT_PATHS",
                new String[]{photo("m1.jpg").getPath(), photo("m2.jpg").getPath()}));
        assertEquals(View.GONE, a.findViewById(R.id.photo1_add_ib).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.photo2_add_ib).getVisibility());
    }

    @Test
    public void slotPopupEditsInPlaceOrDeletes() throws Exception {
        Photo2ContainerActivity a = Robolectric.buildActivity(Photo2ContainerActivity.class).setup().get();
        fill(a, R.id.photo1_add_ib, photo("e1.jpg"));
        a.findViewById(R.id.photo1_iv).performClick();
        ShadowPopupMenu popup = shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        // The popup's listener is called directly with the edit item. The editor must get the
        // slot's own file as both INTENT_FILE and the first INTENT_FILES entry, plus
        // INTENT_DONE_TO_FINISH.
        popup.getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.btn_edit));
        ShadowActivity s = shadowOf(a);
        Intent edit = s.getNextStartedActivity();
        assertEquals(FiltersEditorBaseActivity.class.getName(), edit.getComponent().getClassName());
        File slot = (File) edit.getSerializableExtra("INTENT_FILE");
        assertEquals(slot, ((File[]) edit.getSerializableExtra("INTENT_FILES"))[0]);
        assertTrue(edit.getBooleanExtra("INTENT_DONE_TO_FINISH", false));
        // The same edit start is also recorded as a for-result start, with request code 201.
        assertEquals(201, s.getNextStartedActivityForResult().requestCode);

        // Delete must remove the slot's file and show its add button again.
        popup.getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.btn_delete));
        assertFalse(slot.exists());
        assertEquals(View.VISIBLE, a.findViewById(R.id.photo1_add_ib).getVisibility());
    }

    @Test
    public void theBaseScreenBlendsOnDoneAndHearsBackFromTheSlotEditor() throws Exception {
        // The base class is built directly here. The ternary turns a missing start into an
        // assertion failure instead of a NullPointerException.
        BasePhoto2ContainerActivity a = Robolectric.buildActivity(BasePhoto2ContainerActivity.class).setup().get();
        fill(a, R.id.photo1_add_ib, photo("b1.jpg"));
        fill(a, R.id.photo2_add_ib, photo("b2.jpg"));
        a.getSupportActionBar().getCustomView().findViewById(R.id.action_done).performClick();
        Intent blend = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoBlenderBaseActivity.class.getName(), blend == null ? null : blend.getComponent().getClassName());
        a.findViewById(R.id.photo2_iv).performClick();
        // performIdentifierAction runs the edit item through the menu itself rather than through
        // the listener. It must still reach the slot-edit start with request code 201.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.btn_edit, 0);
        assertEquals(201, shadowOf(a).getNextStartedActivityForResult().requestCode);
    }
}
