/*
 * Edit view for a layered collage: a background pass, an ordered list of image items, and sticker
 * and text layers held by packers, all drawn with GLES only when a render is requested. Touches go
 * to a TouchHandler, which calls back into findItemAt to choose the selection and into onItemTouch
 * and onItemTransform to read and apply transforms; the selected sticker or text then gets a
 * border drawn by overlayItem. Loaders post their GL work with queueEvent, and onSurfaceCreated
 * and onSurfaceChanged rebuild shaders, textures and packers. drawContent, drawOverlay and
 * finishFrame draw the base scene, the sticker layer and the text layer.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;
import android.view.MotionEvent;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.log.Logger;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.touch.TouchHandler;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.listener.RenderListener;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.GlOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.LayoutSprite;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter.BlendOption;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.ItemFactory;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.overlay.sticker.StickerOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.overlay.sticker.StickerPacker;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.overlay.text.TextOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.overlay.text.TextPacker;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.render.shader.BorderShader;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.render.shader.PatternColorShader;

public class EditorBaseGlView extends PixelReadbackView implements TouchHandler.LayerSelector {
   /**
    * Built with this view as its LayerSelector, so each touch calls back into findItemAt and the
    * onItem methods below.
    */
   private TouchHandler touchHandler = new TouchHandler(this);
   /**
    * Reused buffer that onItemTouched fills with copyFrom before handing it to the item.
    */
   private TouchHandler.TouchPoint touchPoint = new TouchHandler.TouchPoint();
   /**
    * Only 0, 1 or 2 after cycleDisplayMode, so bits 0 and 1 are never both set; applyItemTransform
    * reads bit 0 and bit 1 as separate flags.
    */
   private int displayMode = 1;
   protected PatternColorShader backgroundRenderer;
   protected StickerPacker stickerRenderer;
   // Changed on the UI thread (reorder, remove, clear) while the GL thread draws it, so every
   // iteration walks a snapshot.
   protected List<LayoutSprite> items = new CopyOnWriteArrayList<LayoutSprite>();
   protected GlOverlay overlay;
   protected int overlayTextureUnit;
   /**
    * Pattern list from ItemFactory; selectOperation indexes it with the low 24 bits and casts the
    * element to BlendOption.
    */
   protected List operations;
   protected LayoutSprite overlayItem;
   protected LayoutSprite selectedItem;
   protected TextPacker textRenderer;
   /**
    * Texture units for the text and sticker packers; loadOverlay resets the text unit to 7 before
    * making the text layer.
    */
   protected int textTextureUnit = 7;
   protected int stickerTextureUnit = 8;
   protected int firstImageTextureUnit = 0;

   public EditorBaseGlView(Context context, RenderListener callback) {
      super(context, callback);
      this.operations = ItemFactory.createPatternItems(0);
      // GLES 2.0 context with an RGBA8888 surface, a 16-bit depth buffer and an 8-bit stencil
      // buffer. Nothing redraws until requestRender() is called.
      this.setEGLContextClientVersion(2);
      this.setEGLConfigChooser(8, 8, 8, 8, 16, 8);
      this.setRenderer(this);
      this.setRenderMode(RENDERMODE_WHEN_DIRTY);
   }

   /**
    * The sticker layer must already exist, and onSurfaceChanged creates it only when maxNumOfText
    * is above 8.
    */
   public void removeFromStickerLayer(LayoutSprite item) {
      this.stickerRenderer.removeOverlay(item);
   }

   public void removeFromTextLayer(LayoutSprite item) {
      this.textRenderer.removeOverlay(item);
   }

   /**
    * Empty hook; onItemGesture routes here, so a subclass can react to drags.
    */
   public void onItemDragged(LayoutSprite item, TouchHandler.TouchPoint touchPoint) {
   }

   /**
    * The item places the region using the current displayMode and the pointer count. The callback
    * is told on every touch, but a redraw is requested only when the item reports a change.
    */
   public boolean onItemTouched(LayoutSprite item, TouchHandler.PlacedRegion region, TouchHandler.TouchPoint point) {
      this.touchPoint.copyFrom(point);
      boolean changed = item.placeRegion(region, this.displayMode, this.touchPoint.getPointerCount());
      this.callback.onItemUpdated(item);
      if(changed) {
         this.requestRender();
      }

      return changed;
   }

   /**
    * Swaps draw order and hit-test order; no render is requested, and out-of-range positions throw
    * from Collections.swap.
    */
   public void swapItems(int pos1, int pos2) {
      Collections.swap(this.items, pos1, pos2);
   }

   public void cycleDisplayMode() {
      // Cycles 1 to 2 to 0 and back to 1.
      this.displayMode = (this.displayMode + 1) % 3;
      this.requestRender();
   }

   // The high byte selects the kind of operation, the rest holds a color or a list position.
   public void selectOperation(final int typeAndPosition) {
      // Masking after the shift drops the sign extension: 0x01000003 gives type 1 and position 3,
      // 0x00FF8800 gives type 0, and that whole value goes to setColor. Any other type is ignored.
      int type = typeAndPosition >> 24 & 255;
      if(type == 0) {
         this.backgroundRenderer.setColor(typeAndPosition);
         this.requestRender();
      } else if(type == 1) {
         // A pattern texture is applied on the GL thread, while a plain color is set right away on
         // the calling thread.
         this.queueEvent(new Runnable() {
            @Override
            public void run() {
               EditorBaseGlView.this.backgroundRenderer.setTextures(new BlendOption[]{(BlendOption)EditorBaseGlView.this.operations.get(typeAndPosition & 0xffffff)});
               EditorBaseGlView.this.requestRender();
            }
         });
      }

   }

   /**
    * TouchHandler passes items as Object, and these three adapters cast them back, so only
    * LayoutSprite values, as returned by findItemAt, may reach them.
    */
   @Override
   public boolean onItemTouch(Object item, TouchHandler.PlacedRegion region, TouchHandler.TouchPoint point) {
      return this.onItemTouched((LayoutSprite)item, region, point);
   }

   @Override
   public void onItemGesture(Object item, TouchHandler.TouchPoint touch) {
      this.onItemDragged((LayoutSprite)item, touch);
   }

   @Override
   public void onItemTransform(Object item, TouchHandler.PlacedRegion region) {
      this.applyItemTransform((LayoutSprite)item, region);
   }

   @Override
   protected void drawContent() {
      // The background pass draws first, then items in list order, so
      // later items cover earlier ones.
      GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
      GLES20.glViewport(0, 0, (int)this.viewWidth, (int)this.viewHeight);
      this.backgroundRenderer.draw();
      for(LayoutSprite item : this.items) {
         item.draw();
      }

   }

   @Override
   protected void drawOverlay() {
      // The sticker pass is skipped until ensureStickerRenderer has created the layer.
      if(this.stickerRenderer != null) {
         GLES20.glViewport(0, 0, (int)this.viewWidth, (int)this.viewHeight);
         this.stickerRenderer.refreshAll();
         // The border is left out while captureRequested is set, so a captured image carries no
         // selection frame.
         if(!this.captureRequested && this.selectedItem != null && this.selectedItem instanceof StickerOverlay) {
            // Canvas size and every transform field are copied from the selection, so the border
            // lands exactly on it; the cast below relies on overlayItem being the BorderShader
            // from onSurfaceCreated.
            this.overlayItem.setCanvasHeight(this.viewHeight);
            this.overlayItem.setCanvasWidth(this.viewWidth);
            this.overlayItem.setPositionX(this.selectedItem.getPositionX());
            this.overlayItem.setPositionY(this.selectedItem.getPositionY());
            this.overlayItem.setContentScaleX(this.selectedItem.getContentScaleX());
            this.overlayItem.setContentScaleY(this.selectedItem.getContentScaleY());
            this.overlayItem.setRotation(this.selectedItem.getRotation());
            this.overlayItem.setScaleX(this.selectedItem.getScaleX());
            this.overlayItem.setScaleY(this.selectedItem.getScaleY());
            this.overlayItem.setWidth(this.selectedItem.getWidth());
            this.overlayItem.setHeight(this.selectedItem.getHeight());
            ((BorderShader)this.overlayItem).setBorderSize(10.0F);
            this.overlayItem.draw();
         }
      }

   }

   @Override
   protected void finishFrame() {
      // The text pass is skipped until ensureTextRenderer has created the layer.
      if(this.textRenderer != null) {
         GLES20.glViewport(0, 0, (int)this.viewWidth, (int)this.viewHeight);
         this.textRenderer.refreshAll();
         // Same border pass as drawOverlay, but only for a selected text overlay.
         if(!this.captureRequested && this.selectedItem != null && this.selectedItem instanceof TextOverlay) {
            this.overlayItem.setCanvasHeight(this.viewHeight);
            this.overlayItem.setCanvasWidth(this.viewWidth);
            this.overlayItem.setPositionX(this.selectedItem.getPositionX());
            this.overlayItem.setPositionY(this.selectedItem.getPositionY());
            this.overlayItem.setContentScaleX(this.selectedItem.getContentScaleX());
            this.overlayItem.setContentScaleY(this.selectedItem.getContentScaleY());
            this.overlayItem.setRotation(this.selectedItem.getRotation());
            this.overlayItem.setScaleX(this.selectedItem.getScaleX());
            this.overlayItem.setScaleY(this.selectedItem.getScaleY());
            this.overlayItem.setWidth(this.selectedItem.getWidth());
            this.overlayItem.setHeight(this.selectedItem.getHeight());
            ((BorderShader)this.overlayItem).setBorderSize(10.0F);
            this.overlayItem.draw();
         }
      }

   }

   /**
    * Runs on the GL thread and ignores a null array. Each file becomes a GlOverlay at the current
    * view size, indexed by the list size at that moment: with 2 items already present, 3 files get
    * 2, 3 and 4.
    */
   public void loadFiles(final File[] fileList) {
      this.queueEvent(new Runnable() {
         @Override
         public void run() {
            if(fileList != null) {
               for(int i = 0; i < fileList.length; ++i) {
                  GlOverlay sprite = new GlOverlay(fileList[i].getAbsolutePath(), 0, (int)EditorBaseGlView.this.viewWidth, (int)EditorBaseGlView.this.viewHeight, EditorBaseGlView.this.items.size(), 1);
                  EditorBaseGlView.this.items.add(sprite);
               }

               // The first item in the list becomes activeRenderer, not necessarily one of the
               // files just loaded. An empty array with no items loaded leaves it unchanged.
               if(!EditorBaseGlView.this.items.isEmpty()) {
                  EditorBaseGlView.this.activeRenderer = (GlOverlay)EditorBaseGlView.this.items.get(0);
               }
            }

         }
      });
   }

   /**
    * When the event runs, the sticker layer must exist.
    */
   public void loadPicture(final String path) {
      this.queueEvent(new Runnable() {
         @Override
         public void run() {
            Log.i("EditorBaseGLSV", "run: path = " + path);
            EditorBaseGlView.this.stickerRenderer.addStickerOverlay(path);
            EditorBaseGlView.this.requestRender();
         }
      });
   }

   /**
    * A null path is dropped on the GL thread without any change.
    */
   public void loadOverlay(final String path) {
      try {
         this.queueEvent(new Runnable() {
            @Override
            public void run() {
               if(path != null) {
                  // The text layer is created lazily on the GL thread, with its texture unit reset
                  // to 7 first.
                  if(EditorBaseGlView.this.textRenderer == null) {
                     EditorBaseGlView.this.textTextureUnit = 7;
                     EditorBaseGlView.this.ensureTextRenderer();
                  }

                  EditorBaseGlView.this.textRenderer.addTextOverlay(path);
                  EditorBaseGlView.this.requestRender();
               }

            }
         });
      } catch (Exception e) {
      }

   }

   /**
    * The font name changes at once on the caller's thread, but the text layer re-places the
    * overlay later on the GL thread; no render is requested here.
    */
   public void setItemText(final TextOverlay mainItem, String filePath) {
      mainItem.setFontName(filePath);
      this.queueEvent(new Runnable() {
         @Override
         public void run() {
            EditorBaseGlView.this.textRenderer.placeOverlay(mainItem);
         }
      });
   }

   @Override
   public void onSurfaceChanged(GL10 unused, int width, int height) {
      // Setup runs only while the view is not yet ready or when the surface is square; for
      // example, 1080x1920 is handled before readiness and ignored after it, while 1080x1080 is
      // always handled.
      if(!this.isReady() || width == height) {
         super.onSurfaceChanged(unused, width, height);
         this.callback.onSizeChanged(width, height);
         // The text layer is created or resized on every accepted change, and the items get the
         // new canvas size on the GL thread.
         this.ensureTextRenderer();
         this.resizeItems();
         if(this.maxNumOfText > 8) {
            this.ensureStickerRenderer();
         }

         this.requestRender();
      }
   }

   @Override
   public void onSurfaceCreated(GL10 gl, EGLConfig config) {
      // Culling on, depth test off, and standard alpha blending: a source with alpha 0.25
      // contributes 25% and leaves 75% of what lies beneath, so later layers composite over
      // earlier ones.
      super.onSurfaceCreated(gl, config);
      GLES20.glEnable(GLES20.GL_CULL_FACE);
      GLES20.glDisable(GLES20.GL_DEPTH_TEST);
      GLES20.glEnable(GLES20.GL_BLEND);
      GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
      // A fresh background shader and border shader are made for each new context, then
      // reloadGlResources rebuilds buffers for existing items and both packers before onStart is
      // reported.
      this.backgroundRenderer = new PatternColorShader();
      this.overlayItem = new BorderShader();
      this.reloadGlResources();
      this.callback.onStart();
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      return this.touchHandler.handleEvent(event);
   }

   /**
    * Neither the selection nor the screen is updated.
    */
   public void clearItems() {
      this.items.clear();
   }

   public void clearSelection() {
      this.selectedItem = null;
   }

   @Override
   public LayoutSprite findItemAt(TouchHandler.TouchPoint touchPoint) {
      // Hit priority is text, then stickers, then items from last to first, so the topmost drawn
      // item wins. The text layer must exist.
      LayoutSprite item = this.textRenderer.findOverlayAt(touchPoint);
      if(item == null && this.stickerRenderer != null) {
         item = this.stickerRenderer.findOverlayAt(touchPoint);
      }

      if(item == null) {
         int i = this.items.size();

         while(true) {
            --i;
            if(i < 0) {
               break;
            }

            LayoutSprite sprite = this.items.get(i);
            // Touch coordinates are moved to a centered origin: in a 1000x800 view, a touch at
            // (600,300) is tested as (100,-100).
            if(sprite.contains(touchPoint.getX() - this.viewWidth / 2.0F, touchPoint.getY() - this.viewHeight / 2.0F)) {
               item = sprite;
               break;
            }
         }
      }

      // A change of selection, including to null, is reported through onItemAdded and triggers a
      // redraw.
      if(item != this.selectedItem) {
         this.selectedItem = item;
         this.callback.onItemAdded(item);
         this.requestRender();
      }

      return item;
   }

   public void applyItemTransform(LayoutSprite item, TouchHandler.PlacedRegion region) {
      // The region gets the position, the mean content scale (1.2 and 0.8 give 1.0), the per-axis
      // scales and the rotation, each paired with a displayMode flag. Mode 1 enables the mean
      // scale and rotation, mode 2 the per-axis scales, and mode 0 only the mean scale.
      region.setRegion(item.getPositionX(), item.getPositionY(), (this.displayMode & 2) == 0, (item.getContentScaleX() + item.getContentScaleY()) / 2.0F, (this.displayMode & 2) != 0, item.getContentScaleX(), item.getContentScaleY(), (this.displayMode & 1) != 0, item.getRotation());
   }

   /**
    * Applied on the GL thread to activeRenderer, which loadFiles sets; nothing happens while it or
    * the argument is null.
    */
   public void setOperation(final BlendOption[] operation) {
      Logger.log("EditorBaseGLSV", "setOperation: ");
      this.queueEvent(new Runnable() {
         @Override
         public void run() {
            if(EditorBaseGlView.this.activeRenderer != null && operation != null) {
               EditorBaseGlView.this.activeRenderer.setOperations(operation);
               EditorBaseGlView.this.requestRender();
            }

         }
      });
   }

   /**
    * Every item is cast to GlOverlay, which holds for items added by loadFiles.
    */
   protected void reloadGlResources() {
      for(LayoutSprite sprite : this.items) {
         ((GlOverlay)sprite).initBuffers();
      }

      if(this.textRenderer != null) {
         this.textRenderer.reloadAll();
      }

      if(this.stickerRenderer != null) {
         this.stickerRenderer.reloadAll();
      }

   }

   /**
    * Only an item already in the list moves; the end of the list is drawn last and hit-tested
    * first.
    */
   public void moveToFront(LayoutSprite item) {
      if(this.items.remove(item)) {
         this.items.add(this.items.size(), item);
      }

      this.requestRender();
   }

   /**
    * Each item gets the new canvas size and reloads its texture on the GL thread, and onStop is
    * reported once after all of them.
    */
   protected void resizeItems() {
      this.queueEvent(new Runnable() {
         @Override
         public void run() {
            for(LayoutSprite sprite : EditorBaseGlView.this.items) {
               sprite.setCanvasSize((int)EditorBaseGlView.this.viewWidth, (int)EditorBaseGlView.this.viewHeight);
               sprite.loadTexture();
            }

            EditorBaseGlView.this.callback.onStop();
         }
      });
   }

   /**
    * Created once on texture unit 8, then resized to the view within maxTextureSize and laid out
    * again on every call.
    */
   protected void ensureStickerRenderer() {
      if(this.stickerRenderer == null) {
         this.stickerRenderer = new StickerPacker(this.stickerTextureUnit, this.getContext());
      }

      this.stickerRenderer.resize((int)this.viewWidth, (int)this.viewHeight, this.maxTextureSize);
      this.stickerRenderer.layoutOverlays();
   }

   protected void ensureTextRenderer() {
      if(this.textRenderer == null) {
         this.textRenderer = new TextPacker(this.textTextureUnit, this.getContext());
      }

      this.textRenderer.resize((int)this.viewWidth, (int)this.viewHeight, this.maxTextureSize);
      this.textRenderer.layoutOverlays();
   }

   /**
    * Index 0 is drawn first, so every other item covers this one.
    */
   public void moveToBack(LayoutSprite item) {
      if(this.items.remove(item)) {
         this.items.add(0, item);
      }

      this.requestRender();
   }

   /**
    * With a non-empty list, both callbacks fire and the selection clears even if the item was not
    * in the list; onItemAdded(null) reports that nothing is selected.
    */
   public void removeItem(LayoutSprite item) {
      if(this.items != null && this.items.size() > 0) {
         this.items.remove(item);
         this.callback.onItemRemoved(item);
         this.selectedItem = null;
         this.callback.onItemAdded(null);
      }

      this.requestRender();
   }
}
