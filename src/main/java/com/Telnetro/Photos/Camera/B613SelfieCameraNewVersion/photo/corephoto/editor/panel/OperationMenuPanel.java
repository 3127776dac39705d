/*
 * Base panel for the editor's operation menus. It keeps the GL renderer (also reachable as
 * glView), the menu item list built by createMenuItems, and the sprite the menu acts on.
 * Subclasses replace createMenuItems and showMenu to build their own menus. They get the layouts
 * from the activity and share closeMenu, which resets menuType.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.editor.panel;

import android.view.ViewGroup;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.editor.CameraMenuBase;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.BaseEditorActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.EditorBaseGlView;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.LayoutSprite;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter.BlendOption;

import java.util.ArrayList;
import java.util.List;

public class OperationMenuPanel extends CameraMenuBase {
	protected EditorBaseGlView renderer;
	/** The same view as renderer, under the name several panels use. */
	protected EditorBaseGlView glView;
	protected List menuItems;
	protected LayoutSprite selectedSprite;
	
	public OperationMenuPanel(BaseEditorActivity activity, EditorBaseGlView renderer) {
		super(activity);
		this.renderer = renderer;
		this.glView = renderer;
		// This runs inside the base constructor, so a subclass override runs before that
		// subclass's own fields are assigned.
		menuItems = createMenuItems();
		operationsLayout = (ViewGroup) activity.findViewById(R.id.operations_ll);
		menuLayout = (ViewGroup) activity.findViewById(R.id.menus_ll);
	}
	
	/**
	 * Returns null for a null array. Otherwise it picks a random list, then a random element. With
	 * 3 lists and Math.random giving 0.7, list index 2 is used.
	 */
	public BlendOption pickRandomItem(List[] items) {
		if (items == null) {return null;}
		if (items.length == 1) {
			List list = items[0];
		    return (BlendOption) list.get((int) (Math.random() * list.size()));
		} else {
			List list = items[(int) (Math.random() * items.length)];
		    return (BlendOption) list.get((int) (Math.random() * list.size()));
		}
	}
	
	protected List createMenuItems() {
		List items = new ArrayList();
		return items;
	}
	
	/**
	 * menuMode always returns to 0, but selectedSprite is dropped only when dismissMenu reports
	 * false.
	 */
	public boolean closeMenu() {
		boolean dismissed = dismissMenu();
		menuType = 0;
		if (!dismissed) {
			selectedSprite = null;
		}
		return dismissed;
	}
	
	public void setSelectedSprite(LayoutSprite selectedSprite) {
		this.selectedSprite = selectedSprite;
	}

	public void selectSprite(LayoutSprite sprite) {
		setSelectedSprite(sprite);
	}
	
	/**
	 * Default behavior is to select the sprite and show the fixed menuItems. The collage panels
	 * override this to build menus per sprite.
	 */
	public void showMenu(LayoutSprite sprite) {
		selectedSprite = sprite;
		currentItems = menuItems;
		refreshItems();
	}
	
	@Override
	protected int getActionBarColor() {
		return R.color.default_sub_editor_actionbar;
	}
}
