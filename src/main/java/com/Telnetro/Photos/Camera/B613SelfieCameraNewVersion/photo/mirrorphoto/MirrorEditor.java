/*
 * Builds a list of 11 mirror shaders and opens on the one at index 1. Whenever the mirror changes
 * or the surface resizes, it sends mirror, effect and frame to the renderer as one operations
 * array. Menu type 101 animates the menu, then opens the mirror list with the current layout
 * selected. Choosing an item stores it and applies it again. MirrorCaptureController also calls
 * the static createMirrors, with flipped set to true, and operations.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.mirrorphoto;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.BaseEditorActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture.EditorBase;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.EditorBaseGlView;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.indexed.IndexedOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.item.MenuItem2;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.model.effects.Effect;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter.BlendOption;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.mirrorphoto.renderer.MirrorRenderer;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.mirrorphoto.shader.DoubleMirrorShader;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.mirrorphoto.shader.LeftRightMirrorShader;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.mirrorphoto.shader.LeftUpRightDownShader;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.mirrorphoto.shader.MirrorShader;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.mirrorphoto.shader.PassThroughShader;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.mirrorphoto.shader.QuadrantMirrorShaderA;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.mirrorphoto.shader.QuadrantMirrorShaderB;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.mirrorphoto.shader.QuadrantMirrorShaderC;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.mirrorphoto.shader.QuadrantMirrorShaderD;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.mirrorphoto.shader.Repeat16TileShader;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.mirrorphoto.shader.Repeat4TileShader;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.mirrorphoto.shader.RightLeftMirrorShader;

import java.util.ArrayList;
import java.util.List;

/**
 * Editor of the mirror screen: MirrorRenderer draws the photo through the chosen mirror layout.
 * The Mirror menu lists the layouts; the other menus are the common editor's.
 */
public class MirrorEditor extends EditorBase {

    /**
     * A layout's position in this list equals the index it was given, so indexOf and get(position)
     * refer to the same layout.
     */
    protected List<BlendOption> mirrors;
    protected BlendOption currentMirror;

    public MirrorEditor(BaseEditorActivity activity) {
        super(activity);
        mirrors = createMirrors(false);
        // Index 1 is the LeftRightMirrorShader, so the editor opens mirrored rather than
        // pass-through.
        currentMirror = mirrors.get(1);
    }

    /**
     * The 11 mirror layouts, numbered in list order. Flipped ones read the camera frame
     * coordinates instead of the photo's pan window.
     */
    public static List<BlendOption> createMirrors(boolean flipped) {
        // This array order fixes every layout's index. It also decides what index 1 means, both
        // here and in MirrorCaptureController.
        MirrorShader[] shaders = {new PassThroughShader(), new LeftRightMirrorShader(), new RightLeftMirrorShader(),
                new DoubleMirrorShader(), new LeftUpRightDownShader(), new QuadrantMirrorShaderA(),
                new QuadrantMirrorShaderB(), new QuadrantMirrorShaderC(), new QuadrantMirrorShaderD(),
                new Repeat4TileShader(), new Repeat16TileShader()};
        List<BlendOption> list = new ArrayList<>();
        for (int i = 0; i < shaders.length; i++) {
            shaders[i].setIndex(i);
            // Each call builds new shader objects, so the editor's list and the camera's list
            // never share a flipped setting.
            shaders[i].setFlipped(flipped);
            list.add(shaders[i]);
        }
        return list;
    }

    @Override
    protected void initView(EditorBaseGlView renderer) {
        // A renderer passed in is reused; otherwise a MirrorRenderer is made for this editor.
        this.renderer = (renderer == null) ? new MirrorRenderer(activity, this) : renderer;
    }

    @Override
    protected List createMenuItems() {
        List items = new ArrayList();
        // The Mirror entry comes first and carries index 101, which onMenuSelected and
        // onItemSelected test for. The common editor's menus follow it.
        items.add(new MenuItem2(activity.getString(R.string.start_mirror_menu), "thumbs/menus/menu_swap.png", null, 101));
        items.addAll(super.createMenuItems());
        return items;
    }

    @Override
    public void onSizeChanged(int w, int h) {
        // The operations reach each new surface, as in the shape editor.
        applyOperations();
    }

    @Override
    protected void applyOperations() {
        // The array is built again on every call, so the effect's skip flag always follows the
        // current mirror.
        renderer.setOperation(operations(currentMirror, currentEffect, currentFrame));
    }

    /**
     * The operations of both mirror screens: the mirror samples the photo first; the effect's code
     * then works on that texel. PassThroughShader applies effect() itself, so the effect's code
     * stays out with it.
     */
    static BlendOption[] operations(BlendOption mirror, BlendOption effect, BlendOption frame) {
        // instanceof is false for null or any effect that is not an Effect, so those are passed on
        // without the flag.
        if (effect instanceof Effect) {
            ((Effect) effect).setSkipEffect(mirror instanceof PassThroughShader);
        }
        // Order matters: the mirror samples the photo, then the effect works on that texel, then
        // the frame is applied.
        return new BlendOption[]{mirror, effect, frame};
    }

    @Override
    protected void onMenuSelected(int index) {
        // The menu item's index, not its position, tells whether this is the Mirror entry.
        if (((IndexedOverlay) menuItems.get(index)).getIndex() == 101) {
            animateMenu(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Setting currentItems switches the open list to the mirrors. selectedIndex
                    // marks the current layout before openMenu shows it.
                    selectedIndex = (currentItems = mirrors).indexOf(currentMirror);
                    openMenu(101);
                }
            });
        } else {
            super.onMenuSelected(index);
        }
    }

    @Override
    protected void onItemSelected(int position) {
        if (menuType == 101) {
            // A list position maps straight to a mirror, because the list order is the index
            // order.
            currentMirror = mirrors.get(position);
            selectedIndex = position;
            // Unlike MirrorCaptureController, this path does not pass mirror picks on to the base
            // onItemSelected; it refreshes the menu and sends the new operations itself.
            refreshMenu(false);
            applyOperations();
        } else {
            // Other menu types keep the common editor's handling.
            super.onItemSelected(position);
        }
    }
}
