/*
 * Runs the editor screen with a CollageEditor and lets the user fill its grid with several photos
 * at once. The add button reads the editor's empty overlay count and opens BasePhotoPickerActivity
 * limited to it. The chosen paths return under request code 2002 and are passed to setImages
 * together, while a single File returned under 2001 replaces one image. Other request codes fall
 * through to BaseEditorActivity, which handles the single-photo chooser. Back does nothing while
 * the editor is not finished, and the quit dialog appears only when hasEmptySlot returns false.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.view.editor.CollageEditor;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.util.BitmapLoader;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.view.ChoiceDialog;

import java.io.File;

public class GridEditActivity extends BaseEditorActivity {
    @Override
    protected void initEditor() {
        // The base class's onCreate calls this after the layout exists. The CollageEditor casts in
        // onActivityResult, onBackPressed and onClick rely on it.
        editor = new CollageEditor(this);
    }

    public void refresh() {
        editor.refreshView();
    }

    protected void launchMultiPicker(int selectionLimit) {
        Intent intent = new Intent(this, BasePhotoPickerActivity.class);
        intent.setAction("ACTION_MULTIPLE_PICK_WITH_OK_BTN");
        intent.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", selectionLimit);
        startActivityForResult(intent, 2002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result is dropped here, before super is reached.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 2002: {
                String[] paths = data.getStringArrayExtra("INTENT_PATHS");

                ((CollageEditor) editor).setImages(paths);
                break;
            }
            case 2001: {
                Bundle extras = data.getExtras();
                File file = (File) extras.getSerializable("INTENT_FILE");

                editor.replaceImage(file);
                break;
            }
            default: {
                super.onActivityResult(requestCode, resultCode, data);
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (!editor.isFinished()) {
            return;
        }

        // While every slot is still empty (nothing placed to lose), the screen closes without a
        // confirmation dialog; one placed photo is enough for the dialog.
        if (((CollageEditor) editor).hasEmptySlot()) {
            finish();
            return;
        }

        // Finishes only if the dialog returns its message with arg1 equal to BUTTON_POSITIVE. Any
        // other button leaves the screen open.
        Handler handler = new Handler() {

            public void handleMessage(Message msg) {
                if (msg.arg1 != DialogInterface.BUTTON_POSITIVE)
                    return;

                finish();
            }

        };

        Message msg = Message.obtain(handler);
        ChoiceDialog dialog = new ChoiceDialog(this, R.string.title_warning,
                R.string.str_quit_without_saving, android.R.string.cancel, android.R.string.ok,
                msg);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.action_add: {
                int count = ((CollageEditor) editor).getEmptyOverlayCount();

                // With zero empty overlays the picker is not opened and a message says all grids
                // are filled. Otherwise the count caps the selection, so 2 empty overlays allow 2
                // photos.
                if (count > 0) {
                    launchMultiPicker(count);
                } else {
                    BitmapLoader.showMessage(this, getString(R.string.str_all_grids_filled));
                }
                break;
            }

            default: {
                super.onClick(v);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.action_add).setVisibility(View.VISIBLE);
    }
}
