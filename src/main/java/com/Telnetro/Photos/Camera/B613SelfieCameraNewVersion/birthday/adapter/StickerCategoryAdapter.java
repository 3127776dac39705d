/*
 * Drives two lists at once: this adapter shows one thumbnail per BlenderItem category, and it
 * fills a second RecyclerView, passed in, with a SubThumbAdapter over that category's image URLs.
 * The constructor shows the first category's URLs right away. Tapping a category row swaps in a
 * new SubThumbAdapter for the tapped item. The listener is never called here; it is handed to each
 * SubThumbAdapter it creates.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.birthday.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.model.category.item.BlenderItem;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class StickerCategoryAdapter extends RecyclerView.Adapter<StickerCategoryAdapter.ThumbViewHolder> {
    private Context context;
    ArrayList<BlenderItem> items;
    RecyclerView recyclerView;
    OnThumbSelectedListener listener;

    public StickerCategoryAdapter(Context context, ArrayList<BlenderItem> items, RecyclerView recyclerView, OnThumbSelectedListener listener) {
        this.context = context;
        this.items = items;
        this.recyclerView = recyclerView;
        this.listener = listener;
        // With a null or empty list, the second RecyclerView keeps whatever adapter it already
        // had.
        if (items!=null&&items.size()>0){
            this.recyclerView.setAdapter(new SubThumbAdapter(this.items.get(0).getImageUrls(), listener));
        }
    }

    @Override
    public ThumbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.abm_activity_btn_sticker, parent, false);
        return new ThumbViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StickerCategoryAdapter.ThumbViewHolder holder, int position) {
        BlenderItem item = items.get(position);
        Log.d("img1234", "url :"+item.getThumbUrl());
        // Glide loads asynchronously, tied to the context, and replaces any earlier load still
        // pending on this recycled ImageView.
        Glide.with(context).load(item.getThumbUrl()).into(holder.thumbView);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class ThumbViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbView;

        public ThumbViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.thumbImageView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new adapter on each tap starts with fresh selection state.
                    // getAdapterPosition gives the row's position at click time rather than when
                    // the holder was created, so the right category is shown even after rows are
                    // recycled.
                    recyclerView.setAdapter(new SubThumbAdapter(items.get(getAdapterPosition()).getImageUrls(), listener));
                }
            });
        }

    }
}
