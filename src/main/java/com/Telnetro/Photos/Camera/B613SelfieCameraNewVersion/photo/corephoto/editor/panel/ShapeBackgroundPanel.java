/*
 * Edits the shape editor's background through a menu with three items: transparency, color and
 * pattern. Choosing an item dismisses the menu. After the animation it opens the transparency
 * adjuster, hands the stored color to applyColor, or shows the pattern list. Colors are masked to
 * 24 bits, while pattern picks are stored as 0x1000000 plus the index under the same preference
 * key. A pattern pick also hands the matching BlendOption to the ShapeEditor and re-runs its
 * operations.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.editor.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture.ShapeEditor;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.BaseEditorActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.ShapeRenderer;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter.BlendOption;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.indexed.IndexedOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.item.MenuItem2;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.ItemFactory;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.Preferences;

import java.util.ArrayList;
import java.util.List;

public class ShapeBackgroundPanel extends OperationMenuPanel {
  protected List shapeList;
  protected ShapeRenderer shapeRenderer;
  protected ShapeEditor shapeEditor;
  
  public ShapeBackgroundPanel(BaseEditorActivity activity, ShapeRenderer renderer, ShapeEditor shapeEditor) {
    super(activity, renderer);
    this.shapeEditor = shapeEditor;
    shapeRenderer = renderer;
    shapeList = ItemFactory.createPatternItems(2);
  }
  
  @Override
  protected List createMenuItems() {
    List items = new ArrayList();
    items.add(new MenuItem2(activity.getString(R.string.editor_shape_transparency), "thumbs/menus/menu_border.png", null, 501));
    items.add(new MenuItem2(activity.getString(R.string.editor_common_color), "thumbs/menus/menu_color.png", null, 503));
    items.add(new MenuItem2(activity.getString(R.string.editor_common_pattern), "thumbs/menus/menu_pattern.png", null, 502));
    return items;
  }
  
  public BlendOption getShapeAt(int index) {
    // Indexes past the end are clamped to the last entry, e.g. 9 on a list of 5 returns entry 4.
    // There is no lower bound check.
    if (index >= shapeList.size()) {
      index = shapeList.size() - 1;
    }
    return (BlendOption) shapeList.get(index);
  }
  
  public double getShapeCount() {
    return shapeList.size();
  }
  
  @Override
  protected void applyBackgroundColor(int color) {
    // Drops alpha: 0x80FF0000 becomes 0xFF0000, below the pattern offset.
    color = color & 16777215;
    Preferences.getInstance().putInt("PREF_SHAPE_BG_COLOR", color);
    shapeRenderer.setBackgroundColor(color);
    shapeRenderer.requestRender();
  }
  
  @Override
  protected void onMenuItemSelected(int itemIndex) {
    IndexedOverlay item = (IndexedOverlay) menuItems.get(itemIndex);
    AnimatorListenerAdapter followup = null;
    dismissMenu();
    switch (item.getIndex()) {
      default: {
        return;
      }
      case 501: {
        followup = new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animator) {
            // The adjuster shows the renderer's split value unscaled, and onBorderWidthChanged
            // writes it back unchanged.
            openAdjuster(501, R.array.adjustV, new float[] {shapeRenderer.getSplitV()});
          }
        };
        break;
      }
      case 503: {
        followup = new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            Preferences prefs = Preferences.getInstance();
            int currentColor = prefs.getInt("PREF_SHAPE_BG_COLOR", 0xFFFFFFFF);
            applyColor(currentColor);
          }
        };
        break;
      }
      case 502: {
        followup = new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animator) {
            currentItems = shapeList;
            enterMode(502);
          }
        };
        break;
      }
    }
    animateMenu(followup);
  }
  
  @Override
  protected void onColorPicked(int index) {
    selectedIndex = index;
    setPickerVisible(false);
    // Only a pick in mode 502, the code the pattern item passes to enterMode, changes the
    // background. Index 4 is stored as 16777220.
    if (menuType != 502) {return;}
    // pattern selections are stored offset by 0x1000000
    int color = 16777216 + index;
    Preferences.getInstance().putInt("PREF_SHAPE_BG_COLOR", color);
    shapeRenderer.setBackgroundColor(color);
    // The same index reads shapeList. The renderer receives only the offset code, while the editor
    // receives the BlendOption itself.
    shapeEditor.setPattern((BlendOption) shapeList.get(index));
    shapeEditor.applyOperations();
  }
  
  @Override
  protected void onBorderWidthChanged(float value) {
    // The adjuster value is applied and stored without scaling, under the transparency key, before
    // the redraw.
    shapeRenderer.setSplitV(value);
    Preferences.getInstance().putFloat("PREF_SHAPE_BG_TRANSPARENT", value);
    shapeRenderer.requestRender();
  }
}
