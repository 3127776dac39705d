/*
 * Feeds a horizontal RecyclerView with PIP thumbnails: the first positions show the passed-in
 * images, loaded from the image loader's disk cache by item key, and the positions after them show
 * bundled drawables. A tap on any thumbnail reports its image view and adapter position to the
 * supplied click listener.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.effect.pip.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.effect.pip.model.PipImage;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.effect.pip.model.PipItemClickListener;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.log.Logger;

import java.util.ArrayList;

public class HorizontalListAdapter extends RecyclerView.Adapter<HorizontalListAdapter.ImageViewHolder> {
	/**
	 * Images shown before the bundled drawables; each item key must already have a file in the
	 * image loader's disk cache.
	 */
	ArrayList<PipImage> items;

	public static class ImageViewHolder extends RecyclerView.ViewHolder {
		public ImageView imageView;

		public ImageViewHolder(View itemView) {
			super(itemView);
			imageView = (ImageView) itemView.findViewById(R.id.imageView);
		}
	}

	/**
	 * Fixed at construction to items.size(); positions below it map to items and the rest to
	 * bundled drawables.
	 */
	int localCount =0;
	PipItemClickListener clickListener;
	ImageSize imageSize ;

	public HorizontalListAdapter(ArrayList<PipImage> items, PipItemClickListener clickListener, ImageSize imageSize) {
		this.items = items;
		this.clickListener = clickListener;
		this.imageSize = imageSize;
		localCount = items.size();
	}

	@Override
	public int getItemCount() {
		// Row count is bundled entries plus items, e.g. 3 items and 10 bundled entries give 13
		// rows.
		return Logger.BUNDLED_PIPS.length + items.size();
	}

	@Override
	public void onBindViewHolder(final ImageViewHolder holder,
			final int position) {
		// The listener captures the position bound here, so a tap reports the position of this
		// bind.
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickListener.onItemClick(holder.imageView, position);
			}
		});

		// With localCount 3, position 4 takes the else branch and shows drawable index 4 - 3 = 1.
		if(localCount>position){
			String itemKey = items.get(position).getItemKey();
			ImageLoader.getInstance().displayImage("file://"+ImageLoader.getInstance().getDiskCache().get(itemKey).getAbsolutePath(), holder.imageView, imageSize);
		}else{
			ImageLoader.getInstance().displayImage("drawable://"+Logger.PIP_DRAWABLES[position-localCount], holder.imageView, imageSize);
		}
	}

	@Override
	public HorizontalListAdapter.ImageViewHolder onCreateViewHolder(
			ViewGroup viewGroup, int position) {
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(
						R.layout.horizontal_list_main_item, viewGroup, false);
		return new ImageViewHolder(v);
	}
}
