package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.birthday.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.birthday.adapter.OnThumbSelectedListener;
import com.bumptech.glide.Glide;

/**
 * A row of the sub-thumbnail list (layout birthday_thumb_sub_image_item): one image; a tap hands
 * its URL to the listener.
 */
public class SubThumbViewHolder extends RecyclerView.ViewHolder {
    private final ImageView thumbView;
    private String url;

    public SubThumbViewHolder(View itemView) {
        super(itemView);
        thumbView = itemView.findViewById(R.id.subThumbImageView);
    }

    public void bindUrl(String url) {
        this.url = url;
    }

    public void loadThumbnail(String url) {
        Glide.with(thumbView.getContext()).load(url).into(thumbView);
    }

    public void bindListener(final OnThumbSelectedListener listener) {
        itemView.setSelected(false);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onThumbSelected(url);
            }
        });
    }

    /** Like bindListener, and marks this row as the selected one. */
    public void bindSelectedListener(OnThumbSelectedListener listener, int position) {
        bindListener(listener);
        itemView.setSelected(true);
    }
}
