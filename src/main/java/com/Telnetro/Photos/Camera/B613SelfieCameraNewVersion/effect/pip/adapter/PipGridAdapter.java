/*
 * Backs a grid of one PIP category's thumbnails and turns a tap into the hosting activity's
 * result. getView binds each cell, tags its image view with the item's key and URLs and loads the
 * thumbnail by item key. A tap copies the tag's values into the adapter's shared fields, which
 * downloadAndOpen and the later download callbacks read. If the original is not in the disk cache,
 * the original and then the thumbnail are downloaded behind a progress dialog, the item is added
 * to the stored recent list, and the activity finishes with the URLs. If it is cached, the
 * activity finishes at once.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.effect.pip.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.effect.pip.CategoryPIPImagesActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.effect.pip.PIPActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.effect.pip.model.PipCategory;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.effect.pip.model.PipImage;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.log.Logger;

import io.paperdb.Paper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class PipGridAdapter extends BaseAdapter{
		private LayoutInflater inflater=null;
		private int screenWidth = 0;
		private Activity activity;
		private PipCategory category;
		ImageLoader imageLoader;
		ArrayList<PipImage> recentItems ;
		/**
		 * Disk caching, RGB_565 bitmaps, a 100 ms fade-in and exact scaling; the constructor makes
		 * these the loader's defaults.
		 */
		DisplayImageOptions displayOptions =  new DisplayImageOptions.Builder()
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(100))
		.imageScaleType(ImageScaleType.EXACTLY)
		.build();
		
		ImageSize imageSize;
		/**
		 * Written by the click handler and read by the later callbacks, so they always hold the
		 * most recent tap's item.
		 */
		String thumbUrl, originalUrl, itemKey;
		
		public PipGridAdapter(Activity a, PipCategory category){
			activity = a; 
			this.category = category;
			inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			// A single-thread pool makes image loads run one at a time.
			ImageLoaderConfiguration imageLoaderConfig = new ImageLoaderConfiguration.Builder(activity)
			.defaultDisplayImageOptions(displayOptions)
			.threadPoolSize(1)
			.build();

			Display display = a.getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			screenWidth = size.x;
			// Thumbnails target a square a quarter of the screen width, e.g. 1080 px gives 270 x
			// 270.
			imageSize=new ImageSize(screenWidth/4, screenWidth/4);
			
			imageLoader=ImageLoader.getInstance();
			// Configures the shared ImageLoader singleton, which HorizontalListAdapter also uses
			// through getInstance.
			imageLoader.init(imageLoaderConfig);
			recentItems  = (ArrayList<PipImage>) Paper.book().read(Logger.PaperKeys.RECENT_PIP);
			// A read that yields null leaves an empty recent list, so saveRecent can always
			// iterate and append.
			if(recentItems == null){
				recentItems = new ArrayList<PipImage>();
			}
			// Stored newest first; kept oldest first in memory, the order saveRecent reverses on writing.
			Collections.reverse(recentItems);
		}

		@Override
		public int getCount() {
			return category.getImages().size();
		}

		@Override
		public Object getItem(int i) {
			// Rows are read from category.getImages() by position in getView instead.
			return null;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View row= convertView;
			ImageLoadingHolder holder = null;
			// A new row stores its holder as its tag; a recycled row gets its holder back from
			// that tag.
			if(row==null){
				View newRow = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_grid, null);
				holder = new ImageLoadingHolder(newRow);
				newRow.setTag(holder);
				row = newRow;
			}else{
				holder = (ImageLoadingHolder) row.getTag();
			}
			ArrayList<PipImage> pipImages = category.getImages();
			String itemKey = pipImages.get(position).getItemKey();
			String originalUrl = pipImages.get(position).getOriginalUrl();
			String thumbUrl = pipImages.get(position).getThumbUrl();

			// The tag carries the values of the item now bound, so a tap on a recycled view reads
			// the current item and not an earlier one.
			holder.imageView.setTag(new PipImage(itemKey, thumbUrl, originalUrl));
			// The item key, not a URL, is the URI the thumbnail is loaded from.
			loadThumbnail(holder, itemKey);
			
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PipImage tag = (PipImage) v.getTag();
					// These fields must be set before downloadAndOpen, because its cached branch
					// and the download callbacks read the fields, not their arguments.
					PipGridAdapter.this.thumbUrl = tag.getThumbUrl();
					PipGridAdapter.this.originalUrl = tag.getOriginalUrl();
					PipGridAdapter.this.itemKey = tag.getItemKey();
					downloadAndOpen(tag.getOriginalUrl(), tag.getThumbUrl());
				}
			});
			return row;
		}
		
		
		private void downloadAndOpen(final String original, final String thumb){
			// The disk cache is keyed by the original URL; whether its file exists decides between
			// downloading and finishing at once.
			File cachedImage = imageLoader.getDiskCache().get(original);
			if(!cachedImage.exists()){
				final  ProgressDialog progressDialog = ProgressDialog.show(activity, "Please wait...", "Fetching data from server...");
				imageLoader.loadImage(original, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						// On failure or cancel only the dialog is closed, and the grid stays open.
						if(progressDialog!=null && progressDialog.isShowing())
							progressDialog.dismiss();
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						if(progressDialog!=null && progressDialog.isShowing())
							progressDialog.dismiss();
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						try{
							if(loadedImage!=null && !loadedImage.isRecycled()){
								// The decoded original is never displayed, so it is recycled
								// before the thumbnail step starts.
								loadedImage.recycle();
							}
						}catch (Exception e) {e.printStackTrace();}
						//Download thumb, then PIP
						downloadThumbThenOpen(thumb, progressDialog);
					}
				});
			}else{
				Intent intent = new Intent(activity, PIPActivity.class);
				// The cast requires the host to be CategoryPIPImagesActivity; the launch source
				// extra is only added on this cached path.
				intent.putExtra(Logger.EXTRA_LAUNCH_SOURCE, ((CategoryPIPImagesActivity)activity).launchSource);
				intent.putExtra("original_url", originalUrl);
				intent.putExtra("thumb_url", thumbUrl);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
		}
		
		
		/**
		 * Second step of the download path: it fetches the thumbnail, writes it to the disk cache
		 * under its URI, records the item as recent and finishes the activity with the URLs.
		 */
		private void downloadThumbThenOpen(final String imageUri, final ProgressDialog progressDialog){
			imageLoader.loadImage(imageUri, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					if(progressDialog!=null && progressDialog.isShowing())
						progressDialog.dismiss();
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					if(progressDialog!=null && progressDialog.isShowing())
						progressDialog.dismiss();
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					try{
						saveRecent();
						// The bitmap has to be written to the cache before it is recycled on the
						// next line.
						imageLoader.getDiskCache().save(imageUri, loadedImage);
						if(loadedImage!=null && !loadedImage.isRecycled()){
							loadedImage.recycle();
						}
						if(progressDialog!=null && progressDialog.isShowing())
							progressDialog.dismiss();
						Intent intent = new Intent(activity, PIPActivity.class);
						intent.putExtra("original_url", originalUrl);
						intent.putExtra("thumb_url", thumbUrl);
						activity.setResult(Activity.RESULT_OK, intent);
						activity.finish();
					}catch (Exception e) {e.printStackTrace();}
				}
			});
		}
		
		

		/**
		 * Compares items by original URL, so an item that is already recent leaves both the list
		 * and the store unchanged. Otherwise it appends the item to the in-memory list, oldest
		 * first, and writes a reversed copy. E.g. [A, B] plus C becomes [A, B, C] and is stored as
		 * [C, B, A].
		 */
		private void saveRecent(){
			boolean contains = false;
			for(PipImage item : recentItems){
				if(item.getOriginalUrl().equals(originalUrl)){
					contains = true;
					break;
				}
			}
			if(!contains){
				recentItems.add(new PipImage(itemKey, thumbUrl, originalUrl));
				ArrayList<PipImage> newestFirst = new ArrayList<PipImage>();
				for(int i=recentItems.size()-1; i>=0; i--){
					newestFirst.add(recentItems.get(i));
				}
				Paper.book().write(Logger.PaperKeys.RECENT_PIP, newestFirst);
			}
		}
		
		
		private void loadThumbnail(ImageLoadingHolder holder, String imageUrl){
			// With false, the loader does not use the view's measured size, so imageSize sets the
			// decode target.
			ImageViewAware thumbAware = new ImageViewAware(holder.imageView, false);
			imageLoader.displayImage(imageUrl, thumbAware, null, imageSize, null, null);
		}
	}
