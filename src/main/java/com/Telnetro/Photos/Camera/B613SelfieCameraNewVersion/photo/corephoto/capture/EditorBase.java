/*
 * Hosts the main photo editor screen: it reads the input files, output file and finish flag from
 * the launching intent, places a GL renderer in the layout and keeps the effect, frame and ratio
 * lists behind the bottom menu. Menu taps swap currentItems and menuType, and item picks store the
 * choice in a field and in Preferences before applyOperations sends effect and frame to the
 * renderer. New sprites route input to a text or sticker panel held in activeMode, and isFinished
 * steps back out of submenus and panels before allowing the activity to close. Saving asks the
 * renderer for a capture and handles the bitmap in onBitmapReady, which can chain one save per
 * menu item before returning the result.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.log.Logger;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.GalleryActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.BaseEditorActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.editor.panel.OperationMenuPanel;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.editor.panel.StickerPanel;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.editor.panel.TextPanel;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.EditorBaseGlView;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.listener.RenderListener;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter.BlendOption;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.indexed.IndexedOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.item.MenuItem2;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.resolution.ResolutionOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.LayoutSprite;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.overlay.sticker.StickerOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.overlay.text.TextOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.util.BitmapLoader;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.ItemFactory;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.Preferences;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EditorBase extends OperationMenuPanel implements RenderListener {
    /**
     * Page counter for chained multi-file saves; each saved bitmap advances it by one.
     */
    private int pageIndex;
    /**
     * Set by saveImage and read once the bitmap arrives, deciding whether the activity returns a
     * result and finishes.
     */
    protected boolean saveAndExit;
    /**
     * Keeps onStart from loading the files into the renderer again when the screen restarts.
     */
    protected boolean filesLoaded;
    protected boolean multiFile = false;
    protected List<File> files = new ArrayList<File>();
    protected File outputFile;

    /**
     * When true the editor finishes without opening the gallery after a save-and-exit.
     */
    protected boolean finishOnDone;

    protected List<BlendOption> frames;
    protected List<BlendOption> effects;
    protected List<BlendOption> ratios;

    protected BlendOption currentEffect;
    protected BlendOption currentFrame;

    /**
     * Panel that currently owns the menus; it is this object while the main menu shows.
     */
    protected OperationMenuPanel activeMode;
    protected OperationMenuPanel textMode;
    protected OperationMenuPanel stickerMode;


    public EditorBase(BaseEditorActivity activity) {
        super(activity, null);
        // Files arrive as a serialized Object array, each element cast to File; an absent extra
        // leaves the list empty.
        if (activity.getIntent().getExtras() != null && activity.getIntent().getExtras().getSerializable("INTENT_FILES") != null) {
            Object[] givenFiles = (Object[]) activity.getIntent().getExtras().getSerializable("INTENT_FILES");
            for (int i = 0; i < givenFiles.length; i++) {
                files.add((File) givenFiles[i]);
            }
        }

        if (activity.getIntent().getExtras() != null) {
            outputFile = (File) activity.getIntent().getExtras().getSerializable("INTENT_FILE");
            finishOnDone = activity.getIntent().getExtras().getBoolean("INTENT_DONE_TO_FINISH");
        }
        // The renderer must exist before it is added to the layout below and before the text and
        // sticker panels get it.
        initView(null);
        RelativeLayout.LayoutParams lpFW = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ((RelativeLayout) activity.findViewById(R.id.center_rl)).addView(renderer, 0, lpFW);
        operationsLayout = (ViewGroup) activity.findViewById(R.id.operations_ll);
        menuLayout = (ViewGroup) activity.findViewById(R.id.menus_ll);

        frames = ItemFactory.createNumberItems(20);
        effects = ItemFactory.createOperations(false);
        ratios = ItemFactory.createRatioItems();

        // Both lists must be non-empty here, since the first entries become the starting effect
        // and frame.
        currentEffect = effects.get(0);

        currentFrame = frames.get(0);

        menuType = 0;
        menuItems = createMenuItems();
        currentItems = menuItems;
        refreshItems();

        activeMode = this;
        textMode = new TextPanel(activity, renderer);
        stickerMode = new StickerPanel(activity, renderer);
    }

    @Override
    protected List createMenuItems() {
        return ItemFactory.createMenuItems(activity.getResources());
    }

    @Override
    public void showMenu(LayoutSprite selection) {
        // The selection argument is ignored; any selection is dropped and the top-level items show
        // again.
        selectedSprite = null;
        currentItems = menuItems;
        refreshItems();
    }

    public void closeIfDone() {
        // isFinished may also step back one menu level, so this only finishes once nothing is left
        // to close.
        if (isFinished()) {
            activity.finish();
        }
    }

    /**
     * Only the first entry is replaced and every item on the renderer is cleared, so with several
     * files loaded the others vanish from the view. An empty files list gets the file added.
     */
    public void replaceImage(File file) {
        Logger.debug("PhotoEditorBaseHelper", "changeOrAddImage Start.");
        if (files == null || file == null) {
            return;
        } else {
            if (files.isEmpty()) {
                files.add(file);
            } else {
                files.set(0, file);
            }
            renderer.clearItems();
            renderer.loadFiles(new File[]{file});
        }
    }

    protected void initView(EditorBaseGlView renderer) {
        // Subclasses pass or build their own renderer; glView and renderer then point at the same
        // view.
        this.renderer = (renderer == null) ? new EditorBaseGlView(activity, this) : renderer;
        this.glView = this.renderer;
    }

    protected void openGallery() {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra("INTENT_FILE", outputFile);
        activity.startActivity(intent);
    }

    @Override
    public void onStart() {
        resetMenu();
        List newMenuItems = createMenuItems();
        // The size check lets the sticker item be inserted only while the list is still
        // unextended, so repeated starts don't add it twice.
        if (newMenuItems.size() > 0
                && renderer.getMaxNumOfText() > 8
                && menuItems.size() == newMenuItems.size()) {
            // Inserted just before the last menu entry; id 9 is the case onMenuSelected routes to
            // the sticker panel.
            menuItems.add(newMenuItems.size() - 1,
                    new MenuItem2(activity.getString(R.string.editor_common_sticker), "thumbs/menus/menu_effect.png", null, 9));
            currentItems = menuItems;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshItems();
                }
            });
        }

        if (!filesLoaded) {
            renderer.loadFiles(files.toArray(new File[0]));
            filesLoaded = true;
        }
    }

    /**
     * Returns true only at the top level with no other panel active. An open submenu is reset on
     * the UI thread, and a panel whose closeMenu returns false is dropped back to this panel; both
     * cases return false.
     */
    public boolean isFinished() {
        if (menuType != 0) {
            showMenusOnUi();
        } else {
            if (activeMode == this) {
                return true;
            } else if (!activeMode.closeMenu()) {
                renderer.clearSelection();
                renderer.requestRender();
                activeMode = this;
                showMenu(null);
            }
            return false;
        }
        return false;
    }

    @Override
    public void onStop() {
        releaseMenu();
    }

    public void pauseView() {
        renderer.onPause();
    }

    /**
     * Routes a new sprite to the panel for its type, TextOverlay to textMode and StickerOverlay
     * to stickerMode. The sprite is selected in the previous panel before the switch.
     */
    @Override
    public void onItemAdded(LayoutSprite item) {
        if (item != null) {
            // Sprites that are neither text nor sticker stay with this panel.
            OperationMenuPanel itemMode = this;
            if (item instanceof TextOverlay) {
                itemMode = textMode;
            } else if (item instanceof StickerOverlay) {
                itemMode = stickerMode;
            }
            itemMode.resetState();
            // The sprite is selected in the panel active before the switch, then the target panel
            // shows its menu for it.
            activeMode.selectSprite(item);
            if(activeMode != itemMode) {
                if (activeMode != null)
                    activeMode.closeMenu();
                activeMode = itemMode;
                itemMode.showMenu(item);
            }
        }
    }

    public void resumeView() {
        renderer.onResume();
    }

    /** Redraws the view, e.g. after a collage slot was tapped. */
    public void refreshView() {
        renderer.requestRender();
    }

    @Override
    public void onSizeChanged(int w, int h) {

    }

    public void randomizeEffects() {
        resetState();
        if (effects != null) {
            // Picks an index from 0 to 17; an index past the end of effects leaves the current
            // effect unchanged, e.g. 15 with 12 effects does nothing.
            int index = (int) (Math.random() * 18);
            if (index < effects.size()) {
                currentEffect = effects.get(index);
                Preferences.getInstance().put("PREF_EFFECT_ID", effects.indexOf(currentEffect));
            }
        }

        if (frames != null) {
            // The chosen frame's position is stored so the choice survives like a manual pick.
            currentFrame = pickRandomItem(new List[]{frames});
            Preferences.getInstance().put("PREF_FRAME_ID", frames.indexOf(currentFrame));
        }

        applyOperations();
    }

    @Override
    public void onItemRemoved(LayoutSprite itemToRemove) {
        if (files != null) {
            // Matches by File equality on the sprite's image path, so only a file listed under the
            // same path string is removed.
            File f = new File(itemToRemove.getImagePath());
            files.remove(f);
        }

    }

    protected void showMenusOnUi() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                menuType = 0;
                resetState();
            }
        });
    }

    @Override
    public void onItemUpdated(LayoutSprite item) {

    }

    public void saveImage(boolean exit) {
        // Menus are reset before the capture; saveAndExit must be set before the request so the
        // bitmap handler sees the right flag.
        resetMenu();
        saveAndExit = exit;
        renderer.requestCapture();
    }

    /**
     * A null bitmap skips saving and goes straight to the exit handling. An IOException is
     * reported and restores the menus but skips the exit, leaving the activity open.
     */
    @Override
    public void onBitmapReady(Bitmap bitmap) {
        try {
            if (bitmap != null) {
                BitmapLoader.getInstance().saveBitmap(bitmap, outputFile);
                if(outputFile != null)
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "Image is saved at location " + outputFile.getAbsolutePath(), Toast.LENGTH_LONG).show();
                        }
                    });
                // With multiFile set, each save advances pageIndex and, while it is below the item
                // count, saves the next page as pageIndex.jpg and returns early. With 3 items,
                // 1.jpg and 2.jpg follow and the third save ends at pageIndex 3 and falls through
                // to the exit handling.
                if(multiFile && ++pageIndex < currentItems.size()) {
                    outputFile = new File(BitmapLoader.getInstance().getDirectory(), pageIndex + ".jpg");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onItemSelected(pageIndex);
                            // Passing true keeps the chain going, so the final page runs the exit
                            // handling.
                            saveImage(true);
                        }
                    });
                    return;

                }
            }

            showMenusOnUi();

            if (saveAndExit) {
                // The gallery opens only when the caller didn't ask for a plain finish; either way
                // the output file goes back as the result.
                if (!finishOnDone) {
                    openGallery();
                }
                // Cleared before finishing so a later bitmap won't trigger another exit.
                saveAndExit = false;
                Intent intent = new Intent();
                intent.putExtra("INTENT_FILE", outputFile);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        } catch (IOException e) {
            e.printStackTrace();
            showMenusOnUi();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "The image could not be saved", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    public void flushView() {
        renderer.flush();
    }

    @Override
    public void onFinished() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Once rendering finishes the view is fitted to a square aspect ratio of 1.
                ItemFactory.fitToAspect(activity, renderer, 1f);
            }
        });
    }

    protected void applyOperations() {
        // Effect goes first and frame second in the array handed to the renderer.
        renderer.setOperation(new BlendOption[]{currentEffect, currentFrame});
    }

    @Override
    protected int getActionBarColor() {
        return R.color.Col_top;
    }

    @Override
    protected void onColorChanged(int color) {
        super.onColorChanged(color);
    }

    @Override
    protected void onMenuSelected(int index) {
        // Menu entries are IndexedOverlay items whose index, not their list position, picks the
        // case below.
        int itemId = ((IndexedOverlay) menuItems.get(index)).getIndex();
        switch (itemId) {
            case 1:
                animate(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Highlights the current effect in the effect list; effectsFirst chooses
                        // which list display is used.
                        selectedIndex = (currentItems = effects).indexOf(currentEffect);
                        if (effectsFirst) {
                            showItems(1);
                        } else {
                            showMenuItems(1);
                        }
                    }
                });
                break;
            case 2:
                animate(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        selectedIndex = (currentItems = frames).indexOf(currentFrame);
                        showMenuItems(2);
                    }
                });
                break;

            case 3:
                animate(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Ratios have no stored choice, so nothing is highlighted.
                        selectedIndex = -1;
                        currentItems = ratios;
                        showItems(3);
                    }
                });
                break;

            case 4:
                animate(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        showSlider(4, R.array.adjustV, new float[]{renderer.getSplitV()});
                    }
                });
                break;

            case 5:
                animate(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        commitText("");
                    }
                });
                break;
            // Opens the sticker panel at once without the menu animation, closing whatever panel
            // was active.
            case 9:
                if (activeMode != null)
                    activeMode.closeMenu();
                activeMode = stickerMode;
                stickerMode.showMenu(null);
                break;
        }
    }

    @Override
    protected void onItemSelected(int position) {
        // position indexes currentItems. menuType tells which list that is and which field and
        // preference key take the choice.
        BlendOption blendOption = (BlendOption) currentItems.get(position);
        selectedIndex = position;
        switch (menuType) {
            case 1:
                currentEffect = blendOption;
                Preferences.getInstance().put("PREF_EFFECT_ID", position);
                break;
            case 2:
                currentFrame = blendOption;
                Preferences.getInstance().put("PREF_FRAME_ID", position);
                break;
            case 3:
                updateOptions(false);
                // A ratio item only resizes the view and returns before applyOperations, so effect
                // and frame are untouched; any other item here is taken as an effect.
                if (blendOption instanceof ResolutionOverlay) {
                    float aspectRatio = ((ResolutionOverlay) blendOption).getAspectRatio();
                    ItemFactory.fitToAspect(activity, renderer, aspectRatio);
                    return;

                } else {
                    currentEffect = blendOption;
                    Preferences.getInstance().put("PREF_EFFECT_ID", position);
                }
                break;
        }

        updateOptions(false);
        applyOperations();
    }

    @Override
    protected void setSplit(float value) {
        // The split value changes only the renderer, so a redraw is requested at once.
        renderer.setSplitV(value);
        renderer.requestRender();
    }

    @Override
    protected void setText(String text) {
        // The text becomes an overlay on the renderer.
        renderer.loadOverlay(text);
    }
}
