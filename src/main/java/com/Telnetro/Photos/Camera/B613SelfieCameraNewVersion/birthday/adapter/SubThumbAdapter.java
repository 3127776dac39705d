/*
 * Lists one thumbnail per URL string and wires each row to the shared OnThumbSelectedListener
 * through SubThumbViewHolder. Every row binds its URL and loads its thumbnail the same way. When
 * selectedPosition is 0, the next row bound gets bindSelectedListener with 0 instead of
 * bindListener, and the flag drops back to -1.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.birthday.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.birthday.holder.SubThumbViewHolder;

import java.util.ArrayList;

public class SubThumbAdapter extends RecyclerView.Adapter<SubThumbViewHolder> {

    ArrayList<String> urls;
    OnThumbSelectedListener listener;
    /**
     * -1 means no pending selection; onBindViewHolder checks only for 0. It is package-private, so
     * other classes in this package can set it.
     */
    int selectedPosition = -1;

    public SubThumbAdapter(ArrayList<String> urls, OnThumbSelectedListener listener){
        this.urls = urls;
        this.listener = listener;
    }

    @Override
    public SubThumbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(parent.getContext())
                .inflate(R.layout.birthday_thumb_sub_image_item, parent, false);
        return new SubThumbViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SubThumbViewHolder holder, int position) {

        // The selected path runs for whichever position is bound first after the flag is set, not
        // necessarily position 0. Clearing the flag afterwards makes it run only once.
        if (selectedPosition==0){
            holder.bindUrl(urls.get(position));
            holder.loadThumbnail(urls.get(position));
            holder.bindSelectedListener(listener, 0);
            selectedPosition = -1;
        }else{
            holder.bindUrl(urls.get(position));
            holder.loadThumbnail(urls.get(position));
            holder.bindListener(listener);
        }
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }


}
