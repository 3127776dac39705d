/*
 * Edits a photo with a chosen blend pattern, then an effect and a frame, all drawn by a
 * BlurGLSurfaceView. The constructor restores the saved blend choice; onStart may add a text menu
 * entry, then pushes blend, effect and frame to the view through applyOperations. Choosing menu
 * 101 runs an animation, then swaps the visible list to the blend options and opens it; picking
 * one there stores and saves it. The panel built for menu 101 carries two sliders that write split
 * and blur straight into the view and redraw it.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.BaseEditorActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.BlurGLSurfaceView;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.EditorBaseGlView;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter.BlendOption;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.blend.LeftRightBlend;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.blend.MergeBlend;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.blend.RadialBlend;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.blend.SquareRadialBlend;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.blend.UpDownBlend;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.indexed.IndexedOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.item.MenuItem2;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.Preferences;

import java.util.ArrayList;
import java.util.List;

public class BlenderPanel extends EditorBase {
   /**
    * Both sliders share this listener and are told apart by view id. Split takes progress/100 and
    * blur takes progress/200, so progress 50 gives split 0.5 but blur 0.25; each write is followed
    * by requestRender.
    */
   private SeekBar.OnSeekBarChangeListener splitBlurListener = new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
         int id = seekBar.getId();
         if(id == R.id.operation_sb1) {
            BlenderPanel.this.glView.setSplitV((float)progress / 100.0F);
            BlenderPanel.this.glView.requestRender();
         }

         if(id == R.id.operation_sb2) {
            ((BlurGLSurfaceView)BlenderPanel.this.glView).setBlurV((float)progress / 200.0F);
            BlenderPanel.this.glView.requestRender();
         }

      }
   };
   /**
    * Field initializers run before the constructor body, so this list already exists when the
    * saved index is looked up there.
    */
   private List<BlendOption> blenderOptions = this.createBlenderOptions();
   private BlendOption selectedBlender;

   public BlenderPanel(BaseEditorActivity act) {
      super(act);
      // The saved index points into the list built by createBlenderOptions. An index past the end
      // falls back to 1. The key is this panel's own: the blender camera saves indices into its
      // own, different list under PREF_BLENDER_ID.
      int index = Preferences.getInstance().getInt("PREF_BLENDER_EDITOR_ID", 1);
      if(index >= this.blenderOptions.size()) {
         index = 1;
      }

      // With the default index of 1 this selects UpDownBlend.
      this.selectedBlender = this.blenderOptions.get(index);
      this.overlayEnabled = this.blendEnabled = false;
   }

   private View createOperationView() {
      View view = this.activity.getLayoutInflater().inflate(R.layout.part_operations_double_range, null);
      SeekBar splitBar = (SeekBar)view.findViewById(R.id.operation_sb1);
      SeekBar blurBar = (SeekBar)view.findViewById(R.id.operation_sb2);
      // Inverts the listener's scaling so each bar opens at the view's current value: split 0.25
      // shows 25 and blur 0.25 shows 50; the int cast truncates any fraction.
      splitBar.setProgress((int)(this.glView.getSplitV() * 100.0F));
      blurBar.setProgress((int)(((BlurGLSurfaceView)this.glView).getBlurV() * 200.0F));
      // Listeners are attached only after setProgress, so setting the starting positions does not
      // write back into the view.
      splitBar.setOnSeekBarChangeListener(this.splitBlurListener);
      blurBar.setOnSeekBarChangeListener(this.splitBlurListener);
      return view;
   }

   private List<BlendOption> createBlenderOptions() {
      // List order defines the indices saved under PREF_BLENDER_EDITOR_ID, so reordering changes
      // which blend a saved index means.
      ArrayList options = new ArrayList();
      options.add(new LeftRightBlend());
      options.add(new UpDownBlend());
      options.add(new RadialBlend());
      options.add(new SquareRadialBlend());
      options.add(new MergeBlend());
      return options;
   }

   @Override
   protected List<MenuItem2> createMenuItems() {
      ArrayList menuItems = new ArrayList();
      // Id 101 is handled by this panel's onMenuSelected; ids 1 and 2 go to the base class.
      menuItems.add(new MenuItem2(this.activity.getString(R.string.editor_blender_name), "thumbs/menus/menu_blender.png", null, 101));
      menuItems.add(new MenuItem2(this.activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png", null, 1));
      menuItems.add(new MenuItem2(this.activity.getString(R.string.editor_common_frame), "thumbs/menus/menu_frame.png", null, 2));
      return menuItems;
   }

   @Override
   protected void initView(EditorBaseGlView glView) {
      if(glView == null) {
         glView = new BlurGLSurfaceView(this.activity, this);
      }

      // renderer and glView end up as the same object.
      this.renderer = this.glView = glView;
   }

   @Override
   public void onStart() {
      super.onStart();
      List baseMenuItems = this.createMenuItems();
      // The text entry is added only when the live menu has exactly one entry more than the base
      // list; afterwards the sizes differ by two, so later onStart calls do not add it again. With
      // three base items it goes in at index 2.
      if(baseMenuItems.size() > 0 && this.glView.getMaxNumOfText() > 8 && this.menuItems.size() == baseMenuItems.size() + 1) {
         this.menuItems.add(baseMenuItems.size() - 1, new MenuItem2(this.activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", null, 5));
         this.currentItems = this.menuItems;
         // refreshMenu is posted to the UI thread rather than called directly.
         this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
               BlenderPanel.this.refreshMenu();
            }
         });
      }

      // Runs on every start, whether or not a text entry was added, so the view always gets the
      // current blend, effect and frame.
      this.applyOperations();
   }

   @Override
   public void applyOperations() {
      // Order passed to the view: blend, then effect, then frame.
      BlendOption[] options = new BlendOption[]{this.selectedBlender, this.currentEffect, this.currentFrame};
      this.glView.setOperation(options);
   }

   @Override
   protected View createView(View parent) {
      // Menu 101 gets a centered vertical stack holding the sliders above the text view.
      if(this.menuType == 101) {
         LinearLayout view = new LinearLayout(this.activity);
         view.setGravity(Gravity.CENTER);
         view.setOrientation(LinearLayout.VERTICAL);
         view.addView(this.createOperationView(), this.layoutParams);
         view.addView(this.textView, this.layoutParams);
         view.setBackgroundDrawable(this.backgroundDrawable);
         view.setPadding(10, 20, 10, 10);
         return view;
      } else {
         return super.createView(parent);
      }
   }

   @Override
   protected void onMenuSelected(int index) {
      // The entry's getIndex value, not its list position, picks the branch; the cast needs every
      // menu entry to be an IndexedOverlay.
      IndexedOverlay item = (IndexedOverlay)this.menuItems.get(index);
      AnimatorListenerAdapter listener;
      switch(item.getIndex()) {
      case 101:
         listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
               // The list opens at the current blend's position, found with indexOf; a blend not
               // in the list would give -1.
               BlenderPanel.this.currentItems = BlenderPanel.this.blenderOptions;
               BlenderPanel.this.selectedIndex = BlenderPanel.this.blenderOptions.indexOf(BlenderPanel.this.selectedBlender);
               BlenderPanel.this.openMenu(101);
            }
         };
         break;
      default:
         // Other ids return here, so the animation below is never started for them.
         super.onMenuSelected(index);
         return;
      }

      if(listener != null) {
         this.startAnimation(listener);
      }

   }

   @Override
   protected void onItemSelected(int index) {
      BlendOption item = (BlendOption)this.currentItems.get(index);
      // The choice is stored and saved only while the blend list is open; the base class handles
      // the rest.
      if(this.menuType == 101) {
         this.selectedBlender = item;
         // index is a position in currentItems, which is blenderOptions while menu 101 is open, so
         // it matches the lookup in the constructor.
         Preferences.getInstance().putInt("PREF_BLENDER_EDITOR_ID", index);
      }

      super.onItemSelected(index);
   }
}
