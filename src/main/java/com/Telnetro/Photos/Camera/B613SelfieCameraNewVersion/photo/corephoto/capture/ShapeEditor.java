/*
 * Turns the base editor into a shape editor whose renderer is a ShapeRenderer and whose menu
 * offers shape, background and text. The background choice lives in one int preference: high byte
 * 1 with a shape index in the low 24 bits, or a plain RGB color with high byte 0. applyOperations
 * decodes that value every time it runs, so the renderer is always driven from the stored
 * preference rather than only from the fields.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture;

import android.graphics.Color;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.BaseEditorActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.editor.panel.ShapeBackgroundPanel;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.editor.panel.ShapePanel;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.EditorBaseGlView;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.ShapeRenderer;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter.BlendOption;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.indexed.IndexedOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.item.MenuItem2;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.LayoutSprite;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.Preferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ShapeEditor extends EditorBase {

    protected BlendOption shapeEffect;
    protected BlendOption shapeFrame;

    protected ShapePanel shapeMenu;
    protected ShapeBackgroundPanel shapeBorder;

    public ShapeEditor(BaseEditorActivity activity) {
        super(activity);
        // super has already called the overridden initView, so renderer is a ShapeRenderer here
        // and the cast for the background panel holds.
        shapeMenu = new ShapePanel(activity, renderer, this);
        shapeBorder = new ShapeBackgroundPanel(activity, (ShapeRenderer)renderer, this);
        // The frame starts from the shape the panel has saved.
        shapeFrame = shapeMenu.loadSavedShape();
    }

    @Override
    protected List createMenuItems() {
        List items = new ArrayList();
        items.add(new MenuItem2(activity.getString(R.string.editor_shape_name), "thumbs/menus/menu_effect.png", null, 101));
        items.add(new MenuItem2(activity.getString(R.string.editor_common_bg), "thumbs/menus/menu_border.png", null, 102));
        items.add(new MenuItem2(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", null, 5));
        return items;
    }

    @Override
    public void showMenu(LayoutSprite selection) {
        super.showMenu(selection);
    }

    @Override
    protected void initView(EditorBaseGlView renderer) {
        // Called from the base constructor, before this class's fields are set up.
        this.renderer = (renderer == null) ? new ShapeRenderer(activity, this) : renderer;
    }

    @Override
    public void onSizeChanged(int w, int h) {
        // Each size change applies the operations again.
        applyOperations();
    }

    @Override
    public void randomizeEffects() {
        resetState();
        int id;
        int shapeId = (int) (Math.random() * 2);
        if (shapeId == 1) {
            // high byte 1 marks a background shape index instead of a color
            shapeId = (int) (Math.random() * shapeBorder.getShapeCount());
            // For example shapeId 3 stores 16777219, which applyOperations decodes back to shape
            // index 3.
            id = 16777216 + shapeId;
            setShapeEffect(shapeBorder.getShapeAt(shapeId));
        } else{
            Random random = new Random();
            // Masking drops the alpha byte so the high byte is 0, which applyOperations reads as a
            // color with background shape 0.
            id = Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256)) & 16777215;
        }
        Preferences.getInstance().put("PREF_SHAPE_BG_COLOR", id);
        ((ShapeRenderer) renderer).setBackgroundColor(id);

        setShapeFrame(shapeMenu.randomShape());
        applyOperations();
        renderer.requestRender();
    }

    @Override
    public void applyOperations() {
        int colorID = Preferences.getInstance().getInt("PREF_SHAPE_BG_COLOR", -1);
        // A stored -1 has high byte 255, not 1, so it falls back to shape index 0.
        int shapeIndex = (colorID >> 24 & 255) == 1 ? colorID & 0xffffff : 0;
        shapeEffect = shapeBorder.getShapeAt(shapeIndex);
        ((ShapeRenderer)renderer).setBackgroundColor(colorID);
        renderer.setOperation(new BlendOption[]{shapeEffect, shapeFrame});
    }

    public void setShapeEffect(BlendOption shapeEffect) {
        this.shapeEffect = shapeEffect;
    }

    /** The background shape picked in the pattern list (the same as setShapeEffect). */
    public void setPattern(BlendOption shapeEffect) {
        setShapeEffect(shapeEffect);
    }

    public void setShapeFrame(BlendOption shapeFrame) {
        this.shapeFrame = shapeFrame;
    }

    @Override
    protected void onMenuSelected(int index) {
        // Clears state before routing; ids other than 101 and 102, such as text id 5, go to the
        // base handler.
        resetState();
        int itemId = ((IndexedOverlay) menuItems.get(index)).getIndex();
        switch (itemId) {
            case 101:
                activeMode = shapeMenu;
                activeMode.showMenu(null);
                break;

            case 102:
                activeMode = shapeBorder;
                activeMode.showMenu(null);
                break;

            default:
                super.onMenuSelected(index);
                break;
        }
    }
}
