/*
 * Lets the user pick a source (camera screens, the system image picker or the multi-photo picker)
 * and routes what comes back into an editor or collage screen. Buttons in onBtnClick start
 * activities for results under request codes 101 to 103, and onActivityResult turns each result
 * into a File or a path array. For single images, the editorType field, set by the button or
 * restored from saved state, decides which editor onImageFileSelected opens. onCreate also accepts
 * an image shared to the app through ACTION_SEND and opens the general editor with it at once.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.log.Logger;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.util.BitmapLoader;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.util.ShareUtils;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.util.UriPathResolver;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.CameraBaseActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.CameraBlenderActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.CameraCollageActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.CameraShapeActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.GeneralEditorActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.MultiPhotoPickerActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.Photo2ContainerActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.PhotoCollageBaseActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.PhotoCollageFBaseActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.PhotoShapeBaseActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.TemplateActivity;

import java.io.File;

public class BaseChooserActivity extends AppCompatActivity {

    // 101 (the general editor) until a route picks another, as after a restore.
    protected int editorType = 101;

    /**
     * Request 101 makes the camera's INTENT_FILE result go through onImageFileSelected, so the
     * editor used is whatever editorType currently holds.
     */
    protected void startBlenderCamera() {
        startActivityForResult(new Intent(this, CameraBlenderActivity.class), 101);
    }

    protected void startBlenderEditor() {
        startActivity(new Intent(this, Photo2ContainerActivity.class));
    }

    protected void startBaseCamera() {
        startActivityForResult(new Intent(this, CameraBaseActivity.class), 101);
    }

    protected void startCollageCamera() {
        startActivityForResult(new Intent(this, CameraCollageActivity.class), 101);
    }

    /**
     * A null or empty array returns without launching anything, so the collage screens always get
     * at least one file.
     */
    protected void launchWithFiles(String[] paths, Class cls) {
        if (paths == null || paths.length <= 0) {
            return;
        }
        // Each path becomes a File in input order, and a new .jpg name under BitmapLoader's output
        // directory is passed as the file the target screen should write.
        Intent intent = new Intent(this, cls);
        int len = paths.length;
        File[] files = new File[len];
        for (int i = 0; i < len; i++) {
            files[i] = new File(paths[i]);
        }
        intent.putExtra("INTENT_FILE", new File(BitmapLoader.getInstance().getOutputDirectory(), BitmapLoader.newFileName() + ".jpg"));
        intent.putExtra("INTENT_FILES", files);
        intent.putExtra("module", 1);
        startActivity(intent);
    }

    /**
     * editorType 101 opens GeneralEditorActivity and 102 opens PhotoShapeBaseActivity; a null
     * file, as from an unresolved gallery Uri, returns without opening anything.
     */
    protected void onImageFileSelected(File file) {
        if (file == null) {
            return;
        }
        Class<?> cls = null;
        switch (this.editorType) {
            case 101:
                cls = GeneralEditorActivity.class;
                break;
            case 102:
                cls = PhotoShapeBaseActivity.class;
                break;
        }
        openEditor(file, cls);
    }

    /**
     * Sends the single input as a one-element INTENT_FILES array, the same extras layout
     * launchWithFiles uses for several files, plus a fresh output file.
     */
    protected void openEditor(File file, Class cls) {
        Intent intent = new Intent(this, cls);
        File outFile = new File(BitmapLoader.getInstance().getOutputDirectory(), BitmapLoader.newFileName() + ".jpg");
        intent.putExtra("INTENT_FILES", new File[]{file});
        intent.putExtra("INTENT_FILE", outFile);
        intent.putExtra("module", 1);
        startActivity(intent);
    }

    protected void openLocalGallery() {
    }

    /**
     * Request 102 is resolved in onActivityResult, where the returned content Uri is turned into a
     * file path before an editor opens.
     */
    public void pickImageFromGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.GET_CONTENT");
        startActivityForResult(Intent.createChooser(intent, "Select Photo"), 102);
    }

    protected void startShapeCamera() {
        startActivity(new Intent(this, CameraShapeActivity.class));
    }

    protected void startTemplate() {
        startActivity(new Intent(this, TemplateActivity.class));
    }

    /**
     * Runs as the last step of onCreate, after any shared image has been dispatched.
     */
    protected void onAfterCreate() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result returns here before data is read.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 101:

                // Camera screens return the captured image as a serializable File under
                // INTENT_FILE in the result extras.
                onImageFileSelected((File) data.getExtras().getSerializable("INTENT_FILE"));
                return;
            case 102:
                // A null Uri shows an error message and still passes null on, which
                // onImageFileSelected ignores; a Uri whose path cannot be resolved ends the same
                // way, but without a message.
                Uri selectedImage = data.getData();
                File file = null;
                if (selectedImage != null) {
                    String path = UriPathResolver.getPath(this, selectedImage);
                    if (path != null) {
                        file = new File(path);
                    }
                } else {
                    BitmapLoader.showMessage(this, "Error: Uri is empty, Please email us to fix it");
                }
                onImageFileSelected(file);
                return;
            case 103:
                // Requests 103 and 104 both send the picked paths to the collage base screen; the
                // picker's free-collage button (INTENT_FOR_FREE_COLLAGE) asks for the free one.
                launchWithFiles(data.getStringArrayExtra("INTENT_PATHS"), data.getBooleanExtra("INTENT_FOR_FREE_COLLAGE", false) ? PhotoCollageFBaseActivity.class : PhotoCollageBaseActivity.class);
                return;
            case 104:
                // Request 104 always opens the grid collage and ignores any free-collage flag.
                launchWithFiles(data.getStringArrayExtra("INTENT_PATHS"), PhotoCollageBaseActivity.class);
                return;
            default:

                return;
        }
    }

    public void onBtnClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_camera) {
            startBaseCamera();
            return;
        }
        if (id == R.id.btn_shape_camera) {
            startShapeCamera();
            Logger.logEvent("ChooserActivity", "Shape_Camera");
            return;
        }
        if (id == R.id.btn_blender_camera) {
            startBlenderCamera();
            Logger.logEvent("ChooserActivity", "Blender_Camera");
            return;
        }
        if (id == R.id.btn_collage_camera) {
            startCollageCamera();
            return;
        }
        // Setting editorType before the picker opens is what sends the later 102 result to the
        // general editor; the shape editor button below sets 102 instead.
        if (id == R.id.btn_gallery) {
            editorType = 101;
            pickImageFromGallery();
            return;
        }
        if (id == R.id.btn_shape_editor) {
            editorType = 102;
            Logger.logEvent("ChooserActivity", "Shape_Editor");

            pickImageFromGallery();
            return;
        }
        if (id == R.id.btn_blender_editor) {
            startBlenderEditor();
            Logger.logEvent("ChooserActivity", "Blender_Editor");
            return;
        }
        if (id == R.id.btn_grid_collage) {
            // The grid collage button and the free collage button send the same request; which
            // collage opens depends on the button pressed inside the picker.
            startPickerForResult(103, MultiPhotoPickerActivity.class);
            return;
        }
        if (id == R.id.btn_free_collage_ok) {
            startPickerForResult(103, MultiPhotoPickerActivity.class);
            return;
        }
        if (id == R.id.btn_template) {
            startTemplate();
            return;
        }
        if (id == R.id.btn_local_gallery) {
            openLocalGallery();
            return;
        }
        if (id == R.id.btn_rate) {
            ShareUtils.rateApp(this);
            return;
        }
        if (id == R.id.btn_contact) {
            ShareUtils.contactUs(this);
        } else if (id == R.id.btn_share){
            ShareUtils.shareApp(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BitmapLoader is initialised before anything else, since the launch helpers call
        // BitmapLoader.getInstance() and the shared-image path below may use it right away.
        BitmapLoader.init(this);
        if (savedInstanceState != null) {
            // Restoring editorType keeps a gallery or camera result that arrives after the screen
            // is recreated going to the editor chosen before.
            this.editorType = savedInstanceState.getInt("curEditorType", 101);
        }
        Intent intent = getIntent();
        // Only an ACTION_SEND intent whose MIME type contains "image/" is handled, and only on the
        // first creation: a recreated screen already opened its editor. Every other launch shows
        // the chooser normally.
        if (savedInstanceState == null && !(intent == null || intent.getAction() == null || !"android.intent.action.SEND".equals(intent.getAction()) || intent.getType() == null || intent.getType().indexOf("image/") == -1)) {
            // The shared image is first looked for in the intent's data Uri.
            Uri selectedImage = intent.getData();
            File file = null;
            if (selectedImage != null) {
                String path = UriPathResolver.getPath(this, selectedImage);
                if (path != null) {
                    file = new File(path);
                }
            }
            // When the data Uri gives no file, on API 16 and later the first ClipData item's Uri
            // is tried; any further shared items are ignored.
            if (!(file != null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN || intent.getClipData() == null)) {
                String clipPath = UriPathResolver.getPath(this, intent.getClipData().getItemAt(0).getUri());
                if (clipPath != null) {
                    file = new File(clipPath);
                }
            }
            if (file != null) {
                this.editorType = 101;
                onImageFileSelected(file);
            }
        }
        onAfterCreate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one onCreate reads, or restored screens fall back to 101.
        outState.putInt("curEditorType", this.editorType);
    }

    /**
     * For request 103 the picker is given a minimum of one photo and ACTION_MULTIPLE_PICK, the
     * action that makes BasePhotoPickerActivity show the free-collage button and allow multiple
     * selection.
     */
    protected void startPickerForResult(int requestCode, Class cls) {
        Intent intent = new Intent(this, cls);
        if (requestCode == 103) {
            intent.putExtra("INTENT_MULTIPLE_PICK_MIN_NUM", 1);
            intent.setAction("ACTION_MULTIPLE_PICK");
        }
        startActivityForResult(intent, requestCode);
    }
}
