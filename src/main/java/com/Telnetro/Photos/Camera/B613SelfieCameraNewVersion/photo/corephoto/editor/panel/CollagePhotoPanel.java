/*
 * Gives each collage slot a context menu whose entries depend on whether the slot already holds an
 * image. Changing or adding a photo, taking a picture and editing one all leave through
 * startActivityForResult with distinct request codes. The slot's background color is changed in
 * place and redrawn. Swapping takes two taps: the swap item sets swapMode, and the next tap on
 * another slot exchanges the two slots in the renderer. A re-tap of the current sprite is ignored
 * throughout.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.editor.panel;

import android.content.Intent;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.GridEditActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.EditorBaseGlView;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.LayoutSprite;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.indexed.IndexedOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.item.MenuItem2;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.render.shader.PaddedImage;

import java.io.File;

public class CollagePhotoPanel extends OperationMenuPanel {
  /**
   * Slot of the sprite that opened the menu. It names the crop output file and is the first side
   * of a swap.
   */
  private int slotIndex;
  /**
   * Set by the swap item and cleared after a swap or by closeMenu. While it is set, a tap swaps
   * slots instead of building a menu.
   */
  private boolean swapMode;
  private Class cameraActivityClass;
  private Class cropActivityClass;
  
  public CollagePhotoPanel(GridEditActivity activity, EditorBaseGlView renderer, Class cameraActivityClass, Class cropActivityClass) {
    super(activity, renderer);
    this.cameraActivityClass = cameraActivityClass;
    this.cropActivityClass = cropActivityClass;
    itemWidth = 20;
    itemHeight = 10;
  }
  
  private void pickPhoto() {
    Intent picker = new Intent();
    picker.setType("image/*");
    picker.setAction("android.intent.action.GET_CONTENT");
    // The activity gets the chosen image back under request code 1002, for both the gallery and
    // change items.
    activity.startActivityForResult(Intent.createChooser(picker, "Select Photo"), 1002);
  }
  
  @Override
  public boolean closeMenu() {
    // Cleared before closing so that a later tap opens a menu rather than completing an abandoned
    // swap.
    swapMode = false;
    return super.closeMenu();
  }
  
  @Override
  public void showMenu(LayoutSprite sprite) {
    ((GridEditActivity)activity).refresh();
    // A tap on the already selected sprite does nothing, even in swap mode, so a slot can't be
    // swapped with itself.
    if (selectedSprite == sprite) return;
    int tappedSlot = ((PaddedImage)sprite).getAlignment();
    if (!swapMode) {
      slotIndex = tappedSlot;
      selectedSprite = sprite;
      menuItems.clear();
      // A filled slot offers color, change, swap and edit; an empty one offers color, gallery and
      // camera.
      if (((PaddedImage)selectedSprite).hasImage()) {
        menuItems.add(new MenuItem2(activity.getString(R.string.editor_collage_bgcolor), "thumbs/menus/text_color.png", null, 206));
        menuItems.add(new MenuItem2(activity.getString(R.string.editor_collage_change), "thumbs/menus/part_gallery.png", null, 203));
        menuItems.add(new MenuItem2(activity.getString(R.string.editor_collage_swap), "thumbs/menus/menu_swap.png", null, 201));
        menuItems.add(new MenuItem2(activity.getString(R.string.editor_collage_edit), "thumbs/menus/menu_edit.png", null, 204));
      } else {
        menuItems.add(new MenuItem2(activity.getString(R.string.editor_collage_bgcolor), "thumbs/menus/text_color.png", null, 206));
        menuItems.add(new MenuItem2(activity.getString(R.string.editor_collage_gallery), "thumbs/menus/part_gallery.png", null, 202));
        menuItems.add(new MenuItem2(activity.getString(R.string.editor_collage_camera), "thumbs/menus/part_camera.png", null, 205));
      }
      currentItems = menuItems;
      refreshItems();
      return;
    } else {
      // second selection while swapping: exchange the two slots
      renderer.swapItems(slotIndex, tappedSlot);
      renderer.requestRender();
      dismissMenu();
      swapMode = false;
    }
  }
  
  protected void cropPhoto() {
    Intent intent = new Intent(activity, cropActivityClass);
    intent.putExtra("INTENT_FILES", new File[] {new File(selectedSprite.getImagePath())});
    // The crop result goes to the external cache dir, named after the slot, e.g. slot 2 writes
    // 2.jpg.
    intent.putExtra("INTENT_FILE", new File(activity.getExternalCacheDir(), slotIndex + ".jpg"));
    intent.putExtra("INTENT_DONE_TO_FINISH", true);
    activity.startActivityForResult(intent, 2001);
  }
  
  protected void capturePhoto() {
    Intent intent = new Intent(activity, cameraActivityClass);
    intent.setAction("android.media.action.IMAGE_CAPTURE");
    activity.startActivityForResult(intent, 1001);
  }
  
  @Override
  protected void applyBackgroundColor(int color) {
    ((PaddedImage)selectedSprite).setBackgroundColor(color);
    renderer.requestRender();
  }
  
  @Override
  protected void onMenuItemSelected(int itemIndex) {
    int menuIndex = ((IndexedOverlay)menuItems.get(itemIndex)).getIndex();
    switch (menuIndex) {
      default: {
        return;
      }
      // Runs at once with the slot's current background color; this panel does not animate or
      // dismiss the menu first.
      case 206: {
        super.applyColor(((PaddedImage)selectedSprite).getBackgroundColor());
        break;
      }
      case 205: {
        capturePhoto();
        return;
      }
      case 204: {
        cropPhoto();
        return;
      }
      // The empty block falls through to 203, so gallery and change both open the picker.
      case 202: {
      }
      case 203: {
        pickPhoto();
        return;
      }
      case 201: {
        // The menu stays open, and the hint asks for the second slot.
        swapMode = true;
        showHint(activity.getString(R.string.str_select_to_swap));
        break;
      }
    }
  }
}
