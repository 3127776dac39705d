/*
 * Runs the photo editor with a TemplateEditor and adds a step that fills several photos at once.
 * The add button asks the editor how many overlays are empty and opens BasePhotoPickerActivity
 * capped at that count. The picked paths come back in onActivityResult under request code 2002 and
 * go to the editor in one call. A single File returned under 2001 replaces one image, and every
 * other request code is passed to BaseEditorActivity. Back does nothing until the editor reports
 * it is finished, and the quit dialog appears only when hasEmptySlot returns false.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.view.editor.TemplateEditor;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.util.BitmapLoader;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.view.ChoiceDialog;

import java.io.File;

public class AltGridEditActivity extends BaseEditorActivity {
    @Override
    protected void initEditor() {
        // Overrides the hook that BaseEditorActivity.onCreate calls last, so the editor exists
        // only after the layout and button listeners are set up. The TemplateEditor casts below
        // depend on this choice.
        editor = new TemplateEditor(this);
    }

    public void refresh() {
        editor.refreshView();
    }

    /**
     * selectionLimit becomes the picker's maximum selection. onClick passes the empty overlay
     * count, so with 3 empty overlays at most 3 photos can be chosen.
     */
    protected void launchMultiPicker(int selectionLimit) {
        Intent intent = new Intent(this, BasePhotoPickerActivity.class);
        intent.setAction("ACTION_MULTIPLE_PICK_WITH_OK_BTN");
        intent.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", selectionLimit);
        startActivityForResult(intent, 2002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results return here before the switch, so no request code sees them, including
        // those passed on to super.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 2002: {
                String[] paths = data.getStringArrayExtra("INTENT_PATHS");

                ((TemplateEditor) editor).setImagePaths(paths);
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

        if (((TemplateEditor) editor).hasEmptySlot()) {
            finish();
            return;
        }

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
                int count = ((TemplateEditor) editor).countEmptyOverlays();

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
