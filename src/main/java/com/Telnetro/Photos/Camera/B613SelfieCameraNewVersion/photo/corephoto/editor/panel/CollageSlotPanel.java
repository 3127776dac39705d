/*
 * Offers the same per-slot collage menu as the PaddedImage-based panel, but for TextureImage slots
 * in the alternate grid editor. Tapping a slot builds a menu for a filled or an empty slot. The
 * photo, camera and crop items launch activities at once. The color and swap items run their
 * visible step only after animateMenu finishes. A second tap while swapMode is set exchanges the
 * first slot with the tapped one in the renderer, then closes the menu.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.editor.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.AltGridEditActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.EditorBaseGlView;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.LayoutSprite;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.indexed.IndexedOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.item.MenuItem2;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.render.shader.TextureImage;

import java.io.File;

public class CollageSlotPanel extends OperationMenuPanel {
  /**
   * Slot of the sprite that opened the menu. It is used for the crop output file name and as the
   * first slot of a swap.
   */
  private int slotIndex;
  /**
   * True between choosing swap and the next tap on a different slot. Cleared by closeMenu and
   * after the swap.
   */
  private boolean swapMode;
  private Class cropActivityClass;
  private Class cameraActivityClass;
  
  public CollageSlotPanel(AltGridEditActivity activity, EditorBaseGlView renderer, Class cameraActivityClass, Class cropActivityClass) {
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
    // Gallery and change results come back to the activity under request code 1002.
    activity.startActivityForResult(Intent.createChooser(picker, "Select Photo"), 1002);
  }
  
  @Override
  public boolean closeMenu() {
    swapMode = false;
    return super.closeMenu();
  }
  
  @Override
  public void showMenu(LayoutSprite sprite) {
    ((AltGridEditActivity)activity).refresh();
    // A re-tap of the selected sprite is ignored, and this also keeps swap mode from pairing a
    // slot with itself.
    if (selectedSprite == sprite) return;
    int tappedSlot = ((TextureImage)sprite).getAlignment();
    if (!swapMode) {
      slotIndex = tappedSlot;
      selectedSprite = sprite;
      menuItems.clear();
      // The filled-slot menu has color, change, swap and edit. The empty-slot menu has color,
      // gallery and camera.
      if (((TextureImage)selectedSprite).hasImage()) {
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
    } else {
      // second selection while swapping: exchange the two slots
      renderer.swapItems(slotIndex, tappedSlot);
      renderer.requestRender();
      dismissMenu();
      swapMode = false;
    }
  }
  
  protected void cropPhoto() {
    Intent cropper = new Intent(activity, cropActivityClass);
    cropper.putExtra("INTENT_FILES", new File[] {new File(selectedSprite.getImagePath())});
    // Output is written to the external cache dir as the slot number plus .jpg, e.g. slot 0 gives
    // 0.jpg.
    cropper.putExtra("INTENT_FILE", new File(activity.getExternalCacheDir(), slotIndex + ".jpg"));
    cropper.putExtra("INTENT_DONE_TO_FINISH", true);
    activity.startActivityForResult(cropper, 2001);
  }
  
  protected void capturePhoto() {
    Intent camera = new Intent(activity, cameraActivityClass);
    camera.setAction("android.media.action.IMAGE_CAPTURE");
    // The captured photo returns under request code 1001, and a crop returns under 2001.
    activity.startActivityForResult(camera, 1001);
  }
  
  @Override
  protected void applyBackgroundColor(int color) {
    ((TextureImage)selectedSprite).setBackgroundColor(color);
    renderer.requestRender();
  }
  
  @Override
  protected void onMenuItemSelected(final int itemIndex) {
    int menuIndex = ((IndexedOverlay)menuItems.get(itemIndex)).getIndex();
    AnimatorListenerAdapter followup = null;
    switch (menuIndex) {
      default: {
        return;
      }
      case 206: {
        // The picker opens with the slot's current background color only after the menu animation
        // ends.
        followup = new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animator) {
            int color = ((TextureImage)selectedSprite).getBackgroundColor();
            applyColor(color);
          }
        };
        break;
      }
      // Launch cases return before animateMenu, so the menu is not animated when leaving for
      // another activity.
      case 205 : {
        capturePhoto();
        return;
      }
      case 204 : {
        cropPhoto();
        return;
      }
      // The empty block falls through to 202, so change and gallery share pickPhoto.
      case 203: {
      }
      case 202: {
        pickPhoto();
        return;
      }
      case 201: {
        // Set immediately so the next tap swaps, even while the hint is still waiting for the
        // animation to end.
        swapMode = true;
        followup = new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animator) {
            showHint(activity.getString(R.string.str_select_to_swap));
          }
        };
        break;
      }
    }
    animateMenu(followup);
  }
}
