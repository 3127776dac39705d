/*
 * Adjusts contrast, brightness, saturation, vignette and per-channel color shift of a photo drawn
 * by an AdjustGLSurfaceView. Tapping a menu entry runs an animation, then opens either a single
 * slider preset from the view's current value or, for entry 107, a view with three channel bars.
 * Single-slider changes come back through setSplit, which undoes the opening scale according to
 * menuType; the channel bars write through shiftListener. Each change ends with applyAdjustments.
 * onStart sets up the menu and loads the files once, and onFinished fits the view to the first
 * image's aspect ratio.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.BaseEditorActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.AdjustGLSurfaceView;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.EditorBaseGlView;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.indexed.IndexedOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.item.MenuItem2;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.ItemFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ColorShiftPanel extends EditorBase {
   /**
    * One listener serves all three bars, and it calls applyAdjustments even when the id matches
    * none of them. Progress 75 gives a shift of 0.5, and progress 0 gives -1.
    */
   private SeekBar.OnSeekBarChangeListener shiftListener = new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
         int id = seekBar.getId();
         // maps progress 0..100 to a shift of -1..1
         float val = (float)progress / 100.0F * 2.0F - 1.0F;
         if(id == R.id.redshift_operation_sb) {
            ((AdjustGLSurfaceView)ColorShiftPanel.this.glView).setRedShift(val);
         } else if(id == R.id.greenshift_operation_sb) {
            ((AdjustGLSurfaceView)ColorShiftPanel.this.glView).setGreenShift(val);
         } else if(id == R.id.blueshift_operation_sb) {
            ((AdjustGLSurfaceView)ColorShiftPanel.this.glView).setBlueShift(val);
         }

         ((AdjustGLSurfaceView)ColorShiftPanel.this.glView).applyAdjustments();
      }
   };

   public ColorShiftPanel(BaseEditorActivity act) {
      super(act);
   }

   private void addShiftView() {
      // Marks the panel as being in menu 107 while the channel bars are shown.
      this.menuType = 107;
      View view = this.activity.getLayoutInflater().inflate(R.layout.part_operations_rgbshift_range, null);
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
      params.setMargins(10, 10, 10, 10);
      view.setBackgroundDrawable(this.backgroundDrawable);
      view.setPadding(10, 20, 10, 10);
      this.operationsLayout.addView(view, params);
      this.rangeView = view;
      SeekBar redShiftBar = (SeekBar)view.findViewById(R.id.redshift_operation_sb);
      SeekBar greenShiftBar = (SeekBar)view.findViewById(R.id.greenshift_operation_sb);
      SeekBar blueShiftBar = (SeekBar)view.findViewById(R.id.blueshift_operation_sb);
      float redShift = ((AdjustGLSurfaceView)this.glView).getRedShift();
      float greenShift = ((AdjustGLSurfaceView)this.glView).getGreenShift();
      float blueShift = ((AdjustGLSurfaceView)this.glView).getBlueShift();
      // Inverse of the listener's mapping: shift 0.5 shows 75 and shift -1 shows 0; the int cast
      // truncates.
      redShiftBar.setProgress((int)((redShift + 1.0F) / 2.0F * 100.0F));
      greenShiftBar.setProgress((int)((greenShift + 1.0F) / 2.0F * 100.0F));
      blueShiftBar.setProgress((int)((blueShift + 1.0F) / 2.0F * 100.0F));
      // Listeners are attached after the starting positions are set, so opening the view does not
      // rewrite the shifts.
      redShiftBar.setOnSeekBarChangeListener(this.shiftListener);
      greenShiftBar.setOnSeekBarChangeListener(this.shiftListener);
      blueShiftBar.setOnSeekBarChangeListener(this.shiftListener);
   }

   @Override
   protected List createMenuItems() {
      ArrayList menuItems = new ArrayList();
      // The fourth argument of each entry is the id that onMenuSelected switches on; 104 and 105
      // are not used by this panel.
      menuItems.add(new MenuItem2(this.activity.getString(R.string.editor_adjust_contrast), "thumbs/menus/adjust_contrast.png", null, 101));
      menuItems.add(new MenuItem2(this.activity.getString(R.string.editor_adjust_brightness), "thumbs/menus/adjust_brightness.png", null, 102));
      menuItems.add(new MenuItem2(this.activity.getString(R.string.editor_adjust_saturation), "thumbs/menus/adjust_saturation.png", null, 103));
      menuItems.add(new MenuItem2(this.activity.getString(R.string.editor_adjust_vignette), "thumbs/menus/adjust_vignette.png", null, 106));
      menuItems.add(new MenuItem2(this.activity.getString(R.string.editor_common_color), "thumbs/menus/adjust_rgb.png", null, 107));
      return menuItems;
   }

   @Override
   protected void initView(EditorBaseGlView glView) {
      if(glView == null) {
         glView = new AdjustGLSurfaceView(this.activity, this);
      }

      this.renderer = this.glView = glView;
   }

   @Override
   public void onStart() {
      // super.onStart is not called here; setupMenu builds the menu directly.
      this.setupMenu();
      // filesLoaded keeps repeated starts from loading the images into the view again.
      if(!this.filesLoaded) {
         this.glView.loadFiles(this.files.toArray(new File[0]));
         this.filesLoaded = true;
      }

   }

   @Override
   public void onFinished() {
      // Stays 1.0 when there are no files or when either decoded dimension is 0, which also avoids
      // dividing by zero.
      float ratio = 1.0F;
      if(this.files != null && this.files.size() > 0) {
         File imageFile = this.files.get(0);
         BitmapFactory.Options options = new BitmapFactory.Options();
         // Only the image header is read, so no pixel data is decoded; a 4000 by 3000 image gives
         // a ratio of about 1.33.
         options.inJustDecodeBounds = true;
         BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
         float imageWidth = options.outWidth;
         float imageHeight = options.outHeight;
         if(imageWidth != 0.0F && imageHeight != 0.0F) {
            ratio = imageWidth / imageHeight;
         }
      }

      // Copied into a final local so the Runnable can capture it; the fit itself runs on the UI
      // thread.
      final float aspectRatio = ratio;
      this.activity.runOnUiThread(new Runnable() {
         @Override
         public void run() {
            ItemFactory.fitToAspect(ColorShiftPanel.this.activity, ColorShiftPanel.this.glView, aspectRatio);
         }
      });
   }

   public void refreshEffect() {
      try {
         // Any exception from these three steps is caught and dropped, so the caller gets no sign
         // of failure.
         this.prepareEffect();
         ((AdjustGLSurfaceView)this.glView).resetAdjustments();
         ((AdjustGLSurfaceView)this.glView).applyAdjustments();
      } catch (Exception e) {
      }

   }

   @Override
   protected void onMenuSelected(int index) {
      IndexedOverlay item = (IndexedOverlay)this.menuItems.get(index);
      // Stays null for an id outside the switch, and then no animation starts.
      AnimatorListenerAdapter listener = null;
      switch(item.getIndex()) {
      case 101:
         listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
               // The slider opens at contrast halved, so contrast 1.0 shows 0.5; brightness is
               // lowered by 0.5, saturation is halved the same way, and vignette is passed
               // unchanged.
               ColorShiftPanel.this.showSlider(101, R.array.adjustV, new float[]{((AdjustGLSurfaceView)ColorShiftPanel.this.glView).getContrast() / 2.0F});
            }
         };
         break;
      case 102:
         listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
               ColorShiftPanel.this.showSlider(102, R.array.adjustV, new float[]{((AdjustGLSurfaceView)ColorShiftPanel.this.glView).getBrightness() - 0.5F});
            }
         };
         break;
      case 103:
         listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
               ColorShiftPanel.this.showSlider(103, R.array.adjustV, new float[]{((AdjustGLSurfaceView)ColorShiftPanel.this.glView).getSaturation() / 2.0F});
            }
         };
         break;
      case 106:
         listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
               ColorShiftPanel.this.showSlider(106, R.array.adjustV, new float[]{((AdjustGLSurfaceView)ColorShiftPanel.this.glView).getVignette()});
            }
         };
         break;
      case 107:
         listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
               // Runs when the animation ends, so the channel bars appear after the menu
               // transition in place of a slider.
               ColorShiftPanel.this.addShiftView();
            }
         };
      }

      if(listener != null) {
         this.startAnimation(listener);
      }

   }

   @Override
   protected void setSplit(float value) {
      // menuType picks the target and reverses the scaling used when the slider opened. For example,
      // slider 0.3 gives brightness 0.8 or contrast 0.6.
      switch(this.menuType) {
      case 101:
         ((AdjustGLSurfaceView)this.glView).setContrast(value * 2.0F);
         break;
      case 102:
         ((AdjustGLSurfaceView)this.glView).setBrightness(value + 0.5F);
         break;
      case 103:
         ((AdjustGLSurfaceView)this.glView).setSaturation(value * 2.0F);
         break;
      case 106:
         ((AdjustGLSurfaceView)this.glView).setVignette(value);
         break;
      // Under 107 a value arriving here goes to the red shift only, without the -1..1 mapping that
      // the channel bars use.
      case 107:
         ((AdjustGLSurfaceView)this.glView).setRedShift(value);
      }

      ((AdjustGLSurfaceView)this.glView).applyAdjustments();
   }
}
