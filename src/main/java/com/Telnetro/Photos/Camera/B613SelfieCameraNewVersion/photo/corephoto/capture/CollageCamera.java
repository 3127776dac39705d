/*
 * Runs a collage capture mode on top of CaptureController by sending a two-element option array
 * (effect, then grid template) to a CollageRenderer. Background colour and border settings are
 * kept in Preferences and pushed to the renderer. Grid, colour and border choices come from menus
 * (101 for grids, 7 for preset colours, 8 for frame options, 201 and 202 for sliders), each opened
 * only after an exit animation ends. createPreview must run before onStart, resetPreview or any
 * menu action, because it is what sets glview. Background colours are stored as one int: 0x1000000
 * plus an index picks a preset, and lower values are plain 24-bit RGB.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.View;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.log.Logger;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.CameraPreviewActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.CoreSettingsActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.GalleryActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.CollageRenderer;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter.BlendOption;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter.PlainBlendOption;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.ItemFactory;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.Preferences;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.util.TemplateFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CollageCamera extends CaptureController {

    /**
     * Template taken from gridItems; updateOperation always sends it as the second option.
     */
    private BlendOption selectedGrid;
    private List<BlendOption> gridItems;
    /**
     * Preset colour list; a pick is stored as 0x1000000 plus its position in this list.
     */
    private List bgColors;
    private CollageRenderer glview;

    public CollageCamera(CameraPreviewActivity activity) {
        super(activity);

        busy = false;

        gridItems = loadGridItems(true);

        // Index saved by the last grid menu pick; an out-of-range value falls back to 0, so a
        // shorter template list does not throw.
        int templateId = Preferences.getInstance().getInt("PREF_COLLAGE_CAMERA_GRID_ID", 27);
        if (templateId >= gridItems.size()) {
            templateId = 0;
        }
        selectedGrid = gridItems.get(templateId);

        bgColors = ItemFactory.createPatternItems(0);
        menuTitles = activity.getResources().getStringArray(R.array.collageCameraMenuList);
    }

    /**
     * Concatenates the template groups 1 to 5 in order; the saved grid preference is a position in
     * this list, so changing the order changes which grid a saved index restores.
     */
    private List<BlendOption> loadGridItems(boolean load) {
        List<BlendOption> gridItems = new ArrayList<BlendOption>();

        for(int i = 1; i <= 5; i++) {
            gridItems.addAll(TemplateFactory.getTemplates(i));
        }

        return gridItems;
    }

    @Override
    protected void resetPreview() {
        // View changes must happen on the UI thread, so this is posted there, while flush runs at
        // once on the calling thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.findViewById(R.id.process_tv).setVisibility(View.VISIBLE);
            }
        });

        glview.flush();
    }

    @Override
    protected void createPreview() {
        // The same renderer is stored as the base class preview and as glview, which the rest of
        // this class uses.
        cameraPreview = glview = new CollageRenderer(activity, this);
    }

    @Override
    public void onStart() {
        // When the renderer reports at most 8 texts, the effect list is cut to one plain option
        // and the grid list is rebuilt.
        if (glview.getMaxNumOfText() <= 8) {
            effects = new ArrayList<BlendOption>();
            effects.add(new PlainBlendOption(""));
            selectedEffect = (BlendOption) effects.get(0);
            gridItems = loadGridItems(false);
        }

        updateOperation();

        // By selectItem's encoding this default lies in the preset range and means preset index
        // 16.
        int color = Preferences.getInstance().getInt("PREF_COLLAGE_CAMERA_BG_COLOR", 0x1000010);
        glview.applyOperation(color);
    }

    @Override
    protected void openSettings() {
        Intent intent = new Intent(activity, CoreSettingsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void openGallery(File path) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra("INTENT_FILE", path);
        activity.startActivity(intent);
    }

    @Override
    public void resumePreview(Camera camera) {
        super.resumePreview(camera);
        glview.resetSelection();
    }

    @Override
    public void onButtonClick(int id) {
        AnimatorListenerAdapter listener;

        if (id == R.id.camera_r1_btn) {
            listener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // indexOf gives -1 when the current grid object is not in the list.
                    selectedIndex = gridItems.indexOf(selectedGrid);
                    currentItems = gridItems;
                    switchToMenu(101);
                }
            };
        } else if (id == R.id.camera_frame_btn) {
            listener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setState(8);
                }
            };
        } else {
            super.onButtonClick(id);
            return;
        }

        // The menu change or state change happens only after this exit animation ends.
        animateOut(listener);
    }

    @Override
    protected void saveBitmap(Bitmap b) {
        // A null bitmap stops capture; with PREF_CAPTURE_N on (default true) the preview is
        // readied for the next shot, with a new random effect first when PREF_RANDOM_EFFECT is on.
        if (b == null) {
            stopCapture();

            boolean captureNext = Preferences.getInstance().getBoolean("PREF_CAPTURE_N", true);
            if (captureNext) {
                boolean randomEffect = Preferences.getInstance().getBoolean("PREF_RANDOM_EFFECT", false);
                if (randomEffect) {
                    if (effects.size() > 0) {
                        // pickRandomEffect takes an array of lists, so the one list is wrapped.
                        List<BlendOption>[] lists = new List[1];
                        lists[0] = effects;
                        selectedEffect = pickRandomEffect(lists);
                    }

                    updateOperation();
                }

                resetPreview();
            }
        } else {
            // A real bitmap is saved through the base class, then the renderer's selection is
            // cleared.
            super.saveBitmap(b);
            glview.resetSelection();
        }
    }

    @Override
    public void randomizeEffects() {
        hideMenu();

        boolean randomEffect = Preferences.getInstance().getBoolean("PREF_RANDOM_EFFECT", false);
        if (randomEffect) {
            if (effects.size() > 0) {
                List<BlendOption>[] lists = new List[1];
                lists[0] = effects;
                selectedEffect = pickRandomEffect(lists);
            }
        }

        List<BlendOption>[] gridLists = new List[1];
        gridLists[0] = gridItems;
        selectedGrid = pickRandomEffect(gridLists);

        // Values from 0x1000000 up index the preset colour list, lower values are plain RGB
        int color;
        // A coin flip chooses between a preset colour and a random RGB colour.
        if ((int) (Math.random() * 2) == 1) {
            // With 10 presets, Math.random() * 10 truncates to 0 to 9, giving 0x1000000 to
            // 0x1000009.
            color = (int) (Math.random() * bgColors.size()) + 0x1000000;
        } else {
            Random rnd = new Random();
            int col = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
            // The mask drops the 0xff alpha byte, so the value stays below 0x1000000 and is read
            // as RGB.
            color = col & 0xffffff;
        }

        Preferences.getInstance().putInt("PREF_COLLAGE_CAMERA_BG_COLOR", color);
        glview.applyOperation(color);

        // The effect changes above only with PREF_RANDOM_EFFECT; the new grid and colour are applied.
        updateOperation();
    }

    @Override
    public void updateOperation() {
        // Order matters: the renderer gets the effect at index 0 and the grid at index 1.
        BlendOption[] options = new BlendOption[2];
        options[0] = selectedEffect;
        options[1] = selectedGrid;
        glview.setOperation(options);
    }

    @Override
    protected void setBackgroundColor(int color) {
        // Clearing the top byte keeps the value in the RGB range; 0xffff0000 becomes 0xff0000.
        color = color & 0x00ffffff;

        Preferences.getInstance().putInt("PREF_COLLAGE_CAMERA_BG_COLOR", color);
        glview.applyOperation(color);
    }

    @Override
    protected void applyParameter(int id) {
        // In menu 8, ids 0 to 3 open the border width slider, the radius slider, the colour picker
        // and the preset list; other ids do nothing.
        if (menuType == 8) {
            AnimatorListenerAdapter listener = null;

            switch (id) {
                case 0:
                    listener = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            float width = Preferences.getInstance().getFloat("PREF_COLLAGE_CAMERA_BG_BORDER_WIDTH", 0.02f);
                            // The slider works on 0 to 1 and width on 0 to 0.2, so the default
                            // 0.02 shows as 0.1.
                            showSlider(201, R.array.collageBorderWidth, new float[] { width / 0.2f });
                        }
                    };
                    break;

                case 1:
                    listener = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            float radius = glview.getBorderRadius();
                            // Uses the same 0.2 scale; the start value is read from the renderer,
                            // not from the preference.
                            showSlider(202, R.array.collageBorderRadius, new float[] { (radius - 0f) / 0.2f });
                        }
                    };
                    break;

                case 2:
                    listener = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            setColor(0xffffff);
                        }
                    };
                    break;

                case 3:
                    listener = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Sets the preset list as the item source before menu 7 opens, so
                            // selectItem's index points into bgColors.
                            currentItems = bgColors;
                            switchToMenu(7);
                        }
                    };
                    break;

                default:
                    return;
            }

            animateOut(listener);
        } else {
            super.applyParameter(id);
        }
    }

    @Override
    protected void selectItem(int index) {
        switch (menuType) {
            case 7:
                // A preset index is encoded above the RGB range; index 3 is stored as 0x1000003.
                int color = 0x1000000 + index;
                Preferences.getInstance().putInt("PREF_COLLAGE_CAMERA_BG_COLOR", color);
                glview.applyOperation(color);
                break;

            case 101:
                selectedGrid = gridItems.get(index);
                // Saving the position lets the constructor restore this grid next time.
                Preferences.getInstance().putInt("PREF_COLLAGE_CAMERA_GRID_ID", index);
                super.hideMenu();
                break;
        }

        // The base handling runs for every menu type after the local handling above.
        super.selectItem(index);
    }

    @Override
    protected void onSliderChanged(float progress) {
        if (menuType == 201) {
            // Progress 0.5 gives width 0.1; it is stored before applyBorderWidth, which is called
            // with no value of its own.
            float width = progress * 0.2f;
            Preferences.getInstance().putFloat("PREF_COLLAGE_CAMERA_BG_BORDER_WIDTH", width);
            Logger.log("CameraBaseHelper", width + "");
            glview.applyBorderWidth();
            glview.requestRender();
        } else if (menuType == 202) {
            // Progress 0.5 gives radius 0.1, passed straight to the renderer and also saved.
            float radius = 0f + progress * 0.2f;
            glview.setBorderRadius(radius);
            Preferences.getInstance().putFloat("PREF_COLLAGE_CAMERA_BG_BORDER_RADIUS", radius);
        }
    }
}
