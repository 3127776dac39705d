/*
 * Edits the collage border through a three-item menu (width, color, pattern) and writes each
 * choice both to Preferences and to the StencilCollageRenderer. Choosing an item dismisses the
 * menu. When the menu animation ends, it opens the width adjuster, hands the stored color to
 * applyColor, or switches to the pattern list. Plain colors and pattern picks share one preference
 * key and one renderer call, selectOperation. Colors are masked to 24 bits, and patterns are
 * stored as 0x1000000 plus their index, so the two ranges never overlap for non-negative indexes.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.editor.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.BaseEditorActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.StencilCollageRenderer;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.indexed.IndexedOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.item.MenuItem2;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.ItemFactory;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.Preferences;

import java.util.ArrayList;
import java.util.List;

public class CollageBorderPanel extends OperationMenuPanel {
  protected StencilCollageRenderer collageRenderer;
  protected List patternList;
  
  public CollageBorderPanel(BaseEditorActivity activity, StencilCollageRenderer renderer) {
    super(activity, renderer);
    collageRenderer = renderer;
    patternList = ItemFactory.createPatternItems(0);
  }
  
  @Override
  protected List createMenuItems() {
    List items = new ArrayList();
    items.add(new MenuItem2(activity.getString(R.string.editor_common_width), "thumbs/menus/menu_border.png", null, 501));
    items.add(new MenuItem2(activity.getString(R.string.editor_common_color), "thumbs/menus/menu_color.png", null, 503));
    items.add(new MenuItem2(activity.getString(R.string.editor_common_pattern), "thumbs/menus/menu_pattern.png", null, 502));
    return items;
  }
  
  public int getPatternCount() {
    return patternList.size();
  }
  
  @Override
  protected void applyBackgroundColor(int color) {
    // Keeps the low 24 bits and drops alpha: 0xFF336699 becomes 0x336699, which stays below the
    // pattern offset.
    color = color & 16777215;
    Preferences prefs = Preferences.getInstance();
    prefs.putInt("PREF_COLLAGE_BG_COLOR", color);
    collageRenderer.selectOperation(color);
  }
  
  @Override
  protected void onMenuItemSelected(int itemIndex) {
    IndexedOverlay item = (IndexedOverlay) menuItems.get(itemIndex);
    AnimatorListenerAdapter followup = null;
    // The menu is dismissed first, and each case only builds a listener that animateMenu runs
    // after its animation ends. Unknown codes return before any animation starts.
    dismissMenu();
    switch (item.getIndex()) {
      default: {
        return;
      }
      case 501: {
        followup = new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animator) {
            // The adjuster works on ten times the renderer width, so 0.5 shows as 5.
            // onBorderWidthChanged divides by 10 on the way back.
            openAdjuster(501, R.array.collageBorderWidth, new float[] { collageRenderer.getBorderWidth() * 10.0f});
          }
        };
        break;
      }
      case 503: {
        followup = new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            Preferences prefs = Preferences.getInstance();
            int currentColor = prefs.getInt("PREF_COLLAGE_BG_COLOR", 16777232);
            applyColor(currentColor);
          }
        };
        break;
      }
      case 502: {
        followup = new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animator) {
            currentItems = patternList;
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
    // Only a pick made in mode 502, the code item 502 passes to enterMode, is stored. Any other
    // pick just records selectedIndex and hides the picker. For example, index 3 is stored and
    // applied as 16777219.
    if (menuType != 502) {return;}
    // pattern selections are stored offset by 0x1000000
    int color = 16777216 + index;
    Preferences.getInstance().putInt("PREF_COLLAGE_BG_COLOR", color);
    collageRenderer.selectOperation(color);
  }
  
  @Override
  protected void onBorderWidthChanged(float value) {
    // Slider value 7 becomes width 0.7, and the preference and the renderer receive the same
    // value.
    Preferences.getInstance().putFloat("PREF_COLLAGE_BG_BORDER_WIDTH", value / 10.0f);
    collageRenderer.setBorderWidth(value / 10.0f);
  }
}
