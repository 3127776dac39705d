/*
 * Adds a choice of blend pattern to the base capture controller and renders through a
 * FilterGLSurfaceView. The constructor builds nine blend options with shaders enabled and restores
 * the last chosen one from preferences. The r1 button fills the menu with the blends as menu type
 * 101. Picking an item stores the blend and its index, and the base selectItem then refreshes the
 * menu and rebuilds the operation chain. updateOperation puts the effect before the blend when
 * halfBlend is true and after it otherwise, with the frame last in both orders.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.CameraPreviewActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.FilterGLSurfaceView;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter.BlendOption;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.blend.BlendFlags;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.blend.LeftRightBlend;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.blend.LurdBlend;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.blend.OriginalBlend;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.blend.RadialBlend;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.blend.RectBlend;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.blend.SquareRadialBlend;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.blend.UldrBlend;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.blend.UpDownBlend;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.blend.VerticalRectBlend;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.Preferences;

import java.util.ArrayList;
import java.util.List;

public class BlenderCaptureController extends CaptureController {

	/**
	 * Taken from blenders, so blenders.indexOf finds its position when the blend menu opens.
	 */
	private BlendOption selectedBlender;
	private List blenders;

	public BlenderCaptureController(CameraPreviewActivity activity) {
		super(activity);
		blenders = createBlenderList();
		int blenderId = Preferences.getInstance().getInt("PREF_BLENDER_ID", 1);
		// With no stored value, index 1 (RectBlend) is used; a stored index at or past 9 falls
		// back to index 3 (LeftRightBlend) rather than throwing.
		if (blenderId >= blenders.size()) blenderId = 3;
		selectedBlender = (BlendOption) blenders.get(blenderId);
		// Makes the base effect button open its menu with openMenuAnimated instead of openMenu.
		blendMode = true;
		halfBlend = Preferences.getInstance().getBoolean("PREF_BLENDER_EFFECT_HALF", true);
	}

	/**
	 * The list position is the value saved under PREF_BLENDER_ID, so reordering or inserting
	 * entries changes which blend a saved preference restores.
	 */
	private List createBlenderList() {
		ArrayList<BlendOption> list = new ArrayList<BlendOption>();
		list.add(new OriginalBlend());
		list.add(new RectBlend());
		list.add(new VerticalRectBlend());
		list.add(new LeftRightBlend());
		list.add(new UpDownBlend());
		list.add(new LurdBlend());
		list.add(new UldrBlend());
		list.add(new SquareRadialBlend());
		list.add(new RadialBlend());
		// Every option here is cast to BlendFlags, so each class in the list must implement it.
		for (BlendOption blender : list) {
			((BlendFlags) blender).setShaderEnabled(true);
		}
		return list;
	}

	@Override
	protected void createPreview() {
		cameraPreview = new FilterGLSurfaceView(cameraActivity, this);

	}

	@Override
	public void onButtonClick(int id) {
		if (id == R.id.camera_r1_btn) {
            animateMenu(new AnimatorListenerAdapter(){

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The menu is filled only after the closing animation ends; selectedIndex
                    // marks the current blend, and 101 tells selectItem that the blend menu is
                    // open.
                    selectedIndex = blenders.indexOf(selectedBlender);
                    currentItems = blenders;
                    openMenuAnimated(101);
                }});
			// Returning keeps the base class from also handling this id.
			return;
		} 
		super.onButtonClick(id);
	}

	@Override
	public void updateOperation() {
		((BlendFlags)selectedBlender).setEffectEnabled(halfBlend);
		if (halfBlend) {
			cameraPreview.setOperation(new BlendOption[] {selectedEffect, selectedBlender, selectedFrame});
		} else {
			cameraPreview.setOperation(new BlendOption[] {selectedBlender, selectedEffect, selectedFrame});
		}
	}

	@Override
	protected void setHalfBlend(boolean half) {
		halfBlend = half;
		// Stored so that the next constructor call restores the same setting.
		Preferences.getInstance().putBoolean("PREF_BLENDER_EFFECT_HALF", half);
		updateOperation();
	}

	@Override
	protected void selectItem(int selectedIndex) {
        BlendOption item = (BlendOption) currentItems.get(selectedIndex);
        // blender menu
        if (menuType == 101) {
        	selectedBlender = item;
        	// currentItems is blenders for menu 101, so this index matches the blend list.
        	Preferences.getInstance().putInt("PREF_BLENDER_ID", selectedIndex);
        }
	    // The base switch has no case for 101 but still stores the index, refreshes the menu and
	    // calls updateOperation, which applies the new blend.
	    super.selectItem(selectedIndex);
	}

}
