/*
 * Tiles the chosen photos into a collage layout drawn by a CollageGLRenderer, and passes layout
 * picks, background colors and photo replacements to that renderer. onStart caps the photo list,
 * builds the layouts for that photo count and restores the saved background. Menu picks arrive
 * through onMenuSelected, and list picks through onItemSelected. Tapped overlays and the border
 * entry swap the panel held in activeMode. The background value is read from and written to
 * PREF_COLLAGE_BG_COLOR, so a random pick is restored by the next onStart.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.view.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.GridEditActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture.EditorBase;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.BaseEditorActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.CollageGLRenderer;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.EditorBaseGlView;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.LayoutSprite;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.editor.panel.BorderEditor;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.editor.panel.CollagePhotoPanel;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.editor.panel.OperationMenuPanel;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter.BlendOption;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.indexed.IndexedOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.item.MenuItem2;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.resolution.ResolutionOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.ItemFactory;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.Preferences;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.util.TemplateFactory;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.overlay.sticker.StickerOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.overlay.text.TextOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.render.shader.PaddedImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CollageEditor extends EditorBase {

	/**
	 * Layouts built by TemplateFactory for the current photo count; rebuilt on every onStart and
	 * used as the list for menu id 101.
	 */
	protected List layouts;
	protected BlendOption currentLayout;

	protected CollageGLRenderer collageView;

	protected BorderEditor colorPalette;
	protected CollagePhotoPanel overlayTool;
	/**
	 * Index into layouts read from the launching intent; onStart resets it to 0 when it is past
	 * the end of the list.
	 */
	protected int templateIndex;

	public CollageEditor(BaseEditorActivity context) {
		super(context);

		// With no files, templateIndex stays 0 and overlayTool and colorPalette stay null.
		if (files.size() == 0)
			return;

		// Get template index
		if (context.getIntent().getExtras()
				.containsKey("INTENT_TEMPLATE_INDEX")) {
			templateIndex = context.getIntent().getExtras()
					.getInt("INTENT_TEMPLATE_INDEX");
		}
		// createTools casts activity to GridEditActivity, so constructing this editor under any
		// other activity throws ClassCastException.
		createTools();
		colorPalette = new BorderEditor(context, collageView);
	}

	@Override
	protected List createMenuItems() {
		List menuItems = new ArrayList();
		// The last argument is the id onMenuSelected switches on: 101 opens the layout list, 102
		// the border panel, and 5 is left to the base class.
		menuItems.add(new MenuItem2(activity
				.getString(R.string.editor_collage_layout),
				"thumbs/menus/menu_layout.png", null, 101));
		menuItems.add(new MenuItem2(activity
				.getString(R.string.editor_collage_border_bg),
				"thumbs/menus/menu_border.png", null, 102));
		menuItems.add(new MenuItem2(activity
				.getString(R.string.editor_common_text),
				"thumbs/menus/menu_text.png", null, 5));
		return menuItems;
	}

	@Override
	public void showMenu(LayoutSprite overlay) {
		super.showMenu(overlay);
		// When the main menu comes back, the renderer's current slot index is reset to -1 and the
		// view is redrawn.
		collageView.setCurIndex(-1);
		collageView.requestRender();
	}

	/**
	 * @see EditorBase#replaceImage(File)
	 */
	@Override
	public void replaceImage(File file) {
		if (file != null) {
			// The file is loaded into whichever slot the renderer holds as its current index; a
			// null file is ignored.
			collageView.loadImageAtCurIndex(file);
		}
	}

	/**
	 * @see EditorBase#initView(EditorBaseGlView)
	 */
	@Override
	protected void initView(EditorBaseGlView glView) {
		if (glView == null)
			glView = new CollageGLRenderer(activity, this);

		// Assigned before super.initView so collageView is already set while the base class
		// handles the view; a view passed in must be a CollageGLRenderer or the cast throws.
		collageView = (CollageGLRenderer) glView;
		super.initView(glView);
	}

	/**
	 * @see EditorBase#onStart()
	 */
	@Override
	public void onStart() {
		// Cut photo list if exceeding max overlay slots.
		int maxNumOfText = collageView.getMaxNumOfText() - 3;
		// For example, if getMaxNumOfText returns 12 the cap is 9, and 11 files are cut to the
		// first 9.
		if (files.size() > maxNumOfText)
			files = files.subList(0, maxNumOfText);

		layouts = TemplateFactory.createLayouts(files.size());
		// Only the first onStart chooses a layout; later calls keep the one already picked, even
		// though layouts is rebuilt.
		if (currentLayout == null) {
			if (templateIndex >= layouts.size())
				templateIndex = 0;
			currentLayout = (BlendOption) layouts.get(templateIndex);
			collageView.setLayout(currentLayout);
		}

		super.onStart();

		// Values from 0x1000000 up match what randomizeEffects stores for a palette pattern
		// (pattern index plus 0x1000000); lower values are a 24-bit RGB color.
		int bgColor = Preferences.getInstance().getInt(
				"PREF_COLLAGE_BG_COLOR", 0x1000010);
		collageView.selectOperation(bgColor);
	}

	/**
	 * @see EditorBase#onItemAdded(LayoutSprite)
	 */
	@Override
	public void onItemAdded(LayoutSprite overlay) {
		OperationMenuPanel nextTool;

		if (overlay != null) {
			if (overlay instanceof TextOverlay) {
				nextTool = textMode;
			} else if (overlay instanceof PaddedImage) {
				// The photo panel's showMenu runs on every photo tap, even when that panel is
				// already active, so it is refreshed for the newly tapped overlay.
				nextTool = overlayTool;
				nextTool.showMenu(overlay);
			} else if (overlay instanceof StickerOverlay) {
				nextTool = stickerMode;
			} else {
				nextTool = this;
			}
		} else {
			nextTool = this;
		}

		// The selection goes to the panel active before any switch; a newly chosen panel gets the
		// overlay through showMenu instead.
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
		// This is the same setLayout, resize and placement reset sequence as picking a layout by hand in
		// onItemSelected.
		currentLayout = pickRandomItem(new List[]{layouts});
		collageView.setLayout(currentLayout);
		collageView.updateOverlaySizes();
		collageView.resetOverlayPlacements();

		// Random background color
		int bgColor = 0;
		// Coin flip: 1 picks a palette pattern stored as index plus 0x1000000, otherwise an opaque
		// random color with its alpha byte masked off, e.g. argb(255, 18, 52, 86) = 0xFF123456
		// becomes 0x123456.
		if ((int) (Math.random() * 2) == 1) {
			bgColor = (int) (Math.random() * colorPalette.getPatternCount())
					+ 0x1000000;
		} else {
			Random random = new Random();
			bgColor = Color.argb(255, random.nextInt(256), random.nextInt(256),
					random.nextInt(256)) & 0xffffff;
		}

		// Saved so the next onStart restores the same background.
		Preferences.getInstance().putInt("PREF_COLLAGE_BG_COLOR",
				bgColor);
		collageView.selectOperation(bgColor);

		collageView.requestRender();
	}

	public void setImages(String[] images) {
		collageView.setImagePaths(images);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	protected void createTools() {
		overlayTool = new CollagePhotoPanel((GridEditActivity) activity, collageView, null, null);
	}

	public int getEmptyOverlayCount() {
		return collageView.getNumOfEmptyOverlays();
	}

	public boolean hasEmptySlot() {
		return collageView.isEmpty();
	}

	/**
	 * @see EditorBase#getActionBarColor()
	 */
	@Override
	protected int getActionBarColor() {
		return R.color.Col_top;
	}

	/**
	 * @see EditorBase#onMenuSelected(int)
	 */
	@Override
	protected void onMenuSelected(int position) {
		IndexedOverlay item = (IndexedOverlay) menuItems.get(position);
		dismissMenu();

		switch (item.getIndex()) {
		case 101:
			runAnimation(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator anim) {
					// After the menu animation ends, the list switches to layouts with the current
					// layout marked; indexOf gives -1 if it is not in the list.
					currentItems = layouts;
					selectedIndex = layouts.indexOf(currentLayout);
					openMenu(101);
				}
			});
			break;

		case 102:
			if (activeMode != null)
				activeMode.closeMenu();
			// The border panel replaces whatever panel is active; showMenu gets null because no
			// overlay is involved.
			activeMode = colorPalette;
			activeMode.showMenu(null);
			break;

		default:
			super.onMenuSelected(position);
			break;
		}
	}

	@Override
	protected void onItemSelected(int index) {
		this.selectedIndex = index;
		refreshMenu(false);

		// Entries of every menu type are cast to BlendOption before the switch, so currentItems
		// must hold BlendOption instances whatever the menu.
		BlendOption item = (BlendOption) currentItems.get(index);
		switch (menuType) {
		case 101:
			currentLayout = (BlendOption) currentItems.get(index);
			// Same order as randomizeEffects: set the layout, update overlay sizes, reset
			// placements, then redraw.
			collageView.setLayout(currentLayout);
			collageView.updateOverlaySizes();
			collageView.resetOverlayPlacements();

			collageView.requestRender();
		    break;
		case 3:
			// Menu type 3 resizes the view to the picked item's aspect ratio instead of changing
			// the layout.
			float aspectRatio = ((ResolutionOverlay) item).getAspectRatio();
			ItemFactory.fitToAspect(activity, collageView, aspectRatio);
			break;
		}
	}
}
