/*
 * Runs a free-form collage editor on a CollageEditorRenderer, where photos are appended one at a
 * time and a foreground frame is picked from frames. Background and border changes go through a
 * FreeCollageEditor panel. onStart sizes the feature set by the renderer's text slot limit. Above
 * 8 it adds effect, text and sticker menus; otherwise it uses a pass-through effect. In both cases
 * it caps the photo list to match. The picked frame index is stored in PREF_FREE_COLLAGE_FG_FRAME
 * and read back by the constructor.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.view.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.log.Logger;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture.EditorBase;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.BaseEditorActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.CollageEditorRenderer;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.EditorBaseGlView;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.LayoutSprite;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.editor.panel.FreeCollageEditor;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.editor.panel.OperationMenuPanel;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.editor.panel.OverlayEditor;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.model.effects.PassThroughEffect;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.indexed.IndexedOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.item.MenuItem2;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.Preferences;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.overlay.sticker.StickerOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.overlay.text.TextOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.render.shader.ImageSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FrameEditor extends EditorBase { 

	/**
	 * Background and border panel, opened by menu id 102 and used by randomizeEffects; it is
	 * started in onStart after the base class.
	 */
	protected FreeCollageEditor freeFormTool;
	/**
	 * Panel shown when an ImageSource overlay is tapped.
	 */
	protected OverlayEditor shapeTool;

	public FrameEditor(BaseEditorActivity context) {
		super(context);

		// The tools are built even with no files, since photos can be added later and onStart
		// starts the free-form tool.
		freeFormTool = new FreeCollageEditor(context, (CollageEditorRenderer) renderer);
		shapeTool = new OverlayEditor(context, renderer);

		// With no files the constructor stops here, leaving currentFrame at the base's first frame.
		if (files.size() == 0)
			return;

		// Frame 6 is used until onItemSelected stores a pick; the stored index must be within
		// frames or get throws.
		int index = Preferences.getInstance().getInt("PREF_FREE_COLLAGE_FG_FRAME", 6);
		currentFrame = frames.get(index);
	}

	@Override
	protected List createMenuItems() {
		List menuItems = new ArrayList();
		// Only border (102) and frame (2) entries here; onStart appends effect (1), text (5) and
		// sticker (9) when the renderer allows more than 8 text slots.
		menuItems.add(new MenuItem2(activity.getString(R.string.editor_collage_border_bg),
				"thumbs/menus/menu_border.png", null, 102));
		menuItems.add(new MenuItem2(activity.getString(R.string.editor_common_frame),
				"thumbs/menus/menu_frame.png", null, 2));
		return menuItems;
	}

	/**
	 * @see EditorBase#replaceImage(File)
	 */
	@Override
	public void replaceImage(File file) {
		Logger.log("PhotoEditorBaseHelper", "changeImage");
		if (files == null || file == null)
			return;
		// The new photo is appended to files and loaded at once, rather than replacing an existing
		// slot.
		files.add(file);
			renderer.loadFiles(new File[]{file});
	}

	/**
	 * @see EditorBase#initView(EditorBaseGlView)
	 */
	@Override
	protected void initView(EditorBaseGlView glView) {
		if (glView == null)
			glView = new CollageEditorRenderer(activity, this);
		super.initView(glView);
	}

	/**
	 * @see EditorBase#onStart()
	 */
	@Override
	public void onStart() {
		// Cut photo list if exceeding max overlay slots.

		int maxNumOfText = renderer.getMaxNumOfText();
		if (maxNumOfText > 8) {
			// The size check adds the three extra entries only once even if onStart runs again;
			// the menu refresh is posted through runOnUiThread.
			if (menuItems.size() == 2) { // Add advance effect, text and stickers
				menuItems.add(new MenuItem2(activity.getString(R.string.editor_common_effect),
						"thumbs/menus/menu_effect.png", null, 1));
				menuItems.add(new MenuItem2(activity.getString(R.string.editor_common_text),
						"thumbs/menus/menu_text.png", null, 5));
				menuItems.add(new MenuItem2(activity.getString(R.string.editor_common_sticker),
						"thumbs/menus/menu_sticker.png", null, 9));
				currentItems = menuItems;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						refreshMenu();
					}
				});
			}
			// With the extra features, 11 slots are held back, e.g. a limit of 16 leaves room for
			// 5 photos.
			int maxNumOfImage = maxNumOfText - 11;
			if (files.size() > maxNumOfImage)
				files = files.subList(0, maxNumOfImage);

		} else {
			// Otherwise 4 slots are held back, e.g. a limit of 8 leaves 4 photos, and the effect
			// is set to a pass-through one.
			int maxNumOfImage = maxNumOfText - 4;
			if (files.size() > maxNumOfImage)
				files = files.subList(0, maxNumOfImage);

			currentEffect = new PassThroughEffect();
		}

		// The base start runs on the already capped list; only after it are freeFormTool.onStart
		// and applyOperations called.
		super.onStart();

		freeFormTool.onStart();
		applyOperations();
	}

	/**
	 * @see EditorBase#onItemAdded(LayoutSprite)
	 */
	@Override
	public void onItemAdded(LayoutSprite overlay) {
		OperationMenuPanel nextTool;

		if (overlay != null) {
			if (overlay instanceof TextOverlay) {
				// Text goes to the text panel.
				nextTool = textMode;
			} else if (overlay instanceof ImageSource) {
				nextTool = shapeTool;
			} else if (overlay instanceof StickerOverlay) {
				nextTool = stickerMode;
			} else {
				nextTool = this;
			}
		} else {
			nextTool = this;
		}

		// dismissMenu is called on the target panel every time, even when it is already the active
		// one.
		nextTool.dismissMenu();
		// The selection goes to the panel active before any switch; a newly chosen panel gets the
		// overlay through showMenu.
		activeMode.setSelectedSprite(overlay);
		if (activeMode != nextTool) {
			if (activeMode != null)
				activeMode.closeMenu();
			activeMode = nextTool;
			activeMode.showMenu(overlay);
		}
	}

	/**
	 * @see EditorBase#randomizeEffects()
	 */
	@Override
	public void randomizeEffects() {
		dismissMenu();
		// FreeCollageEditor.randomizeBackground picks a new random background and frame.
		freeFormTool.randomizeBackground();
	}

	@Override
	protected void onMenuSelected(int position) {
		IndexedOverlay item = (IndexedOverlay) menuItems.get(position);
		// Ids come from createMenuItems and onStart: 2 opens the frame list, 102 the free-form
		// panel, and 1, 5 and 9 go to the base class.
		int index = item.getIndex();

		switch (index) {
		case 2:
			AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// Once the animation ends, the list becomes frames with the current frame
					// marked.
					currentItems = frames;
					selectedIndex = frames.indexOf(currentFrame);
					openMenu(2);
				}
			};
			runAnimation(listener);
			break;
		case 102:
			dismissMenu();
			if (activeMode != null)
				activeMode.closeMenu();
			// Any menu is dismissed first, then the free-form panel replaces the active one and is
			// shown with no overlay.
			activeMode = freeFormTool;
			activeMode.showMenu(null);
			break;
		default:
			super.onMenuSelected(position);
			break;
		}
	}

	@Override
	protected void onItemSelected(int index) {
		// Frame picks are saved so the constructor restores them next time; the base class then
		// applies the selection.
		if (menuType == 2) {
			Preferences prefs = Preferences.getInstance();
			prefs.putInt("PREF_FREE_COLLAGE_FG_FRAME", index);
		}

		super.onItemSelected(index);
	}
}
