/*
 * Backs a thumbnail grid with optional multi-selection. Each GalleryItem holds a path and a
 * selected flag. setItems copies the items into the adapter's own list. getView draws each
 * thumbnail through the Universal Image Loader and, in selection mode, shows a check mark that
 * reflects the flag. toggleSelection flips a flag in place, and getSelectedItems gathers the
 * flagged items. The selection state lives in the GalleryItem objects themselves, which the caller
 * shares, because addAll copies references.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;

import java.util.ArrayList;

import com.nostra13.universalimageloader.core.ImageLoader;

public class SelectableGalleryAdapter extends BaseAdapter {
	public static class GalleryItem {
		public String path;
		public boolean selected = false;
	}

	/**
	 * Stored in each row's tag, so recycled rows skip findViewById and toggleSelection can reach
	 * the check mark.
	 */
	public class ViewHolder {
		ImageView thumbnail;
		ImageView checkMark;
	}

	private ArrayList<GalleryItem> items = new ArrayList<GalleryItem>();


	private ImageLoader loader;

	private LayoutInflater inflater;

	/**
	 * Read only in getView, and setSelectionMode does not notify the adapter, so rows already on
	 * screen change only when they are next drawn.
	 */
	private boolean selectionMode;

	private Context context;

	public SelectableGalleryAdapter(Context context, ImageLoader loader) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.context = context;
		this.loader = loader;
		
		// Both caches of the supplied loader are emptied on construction, so thumbnails are
		// decoded afresh from their files.
		initLoader();
	}

	public void setItems(ArrayList<GalleryItem> items) {
		try {
			// An empty list empties the adapter. A null list throws in addAll after the clear, is
			// caught, and the adapter is still refreshed as empty.
			this.items.clear();
			this.items.addAll(items);
		} catch (Exception e) {
			e.printStackTrace();
		}

		notifyDataSetChanged();
	}

	/**
	 * Flips the flag and refreshes only the given row's check mark, without notifyDataSetChanged.
	 * row must come from getView, which tags it with a ViewHolder.
	 */
	public void toggleSelection(View row, int position) {
		if (items.get(position).selected)
			items.get(position).selected = false;
		else
			items.get(position).selected = true;

		((ViewHolder) row.getTag()).checkMark.setSelected(items.get(position).selected);
	}

	public void initLoader() {
		loader.clearDiskCache();
		loader.clearMemoryCache();
	}

	@Override
	public GalleryItem getItem(int position) {
		return items.get(position);
	}

	/**
	 * Returns the same GalleryItem objects in list order, or an empty list when none is flagged.
	 */
	public ArrayList<GalleryItem> getSelectedItems() {
		ArrayList<GalleryItem> selected = new ArrayList<GalleryItem>();

		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).selected)
				selected.add(items.get(i));
		}

		return selected;
	}

	public boolean isSelected(int index) {
		return items.get(index).selected;
	}

	public void setSelectionMode(boolean selectionMode) {
		this.selectionMode = selectionMode;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an id does not follow its item when the list is
		// replaced.
		return position;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		ViewHolder holder;

		if (row == null) {
			row = inflater.inflate(R.layout.item_gallery, null);
			holder = new ViewHolder();

			holder.thumbnail = (ImageView) row.findViewById(R.id.img_queue);
			holder.checkMark = (ImageView) row.findViewById(R.id.img_queue_multi_selected);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		// Set on reused rows too, as the selection mode may have changed since they were made.
		holder.checkMark.setVisibility(selectionMode ? View.VISIBLE : View.GONE);

		// Each thumbnail is tagged with the position it currently shows.
		holder.thumbnail.setTag(Integer.valueOf(position));

		try {
			// The placeholder goes in first, so a recycled row does not show the previous item's
			// image while the new one loads.
			holder.thumbnail.setImageResource(R.drawable.no_media);
			loader.displayImage("file://" + items.get(position).path, holder.thumbnail);

			// Outside selection mode the check mark is hidden, so its state is not updated.
			if (selectionMode) holder.checkMark.setSelected(items.get(position).selected);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return row;
	}
}
