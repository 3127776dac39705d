/*
 * Runs the sticker panel of the editor: two horizontal lists and a vertical opacity slider.
 * Sticker categories come from CategoryLoader when the network is up and fill stickerList. The
 * adapter also receives subStickerList and reports picks to onThumbSelected. A picked or returned
 * image becomes an OpacityStickerView added to the shared EditorState.canvasLayout, taking its
 * starting alpha from the slider. The slider then changes the alpha of the first active sticker on
 * that canvas. onStart moves the slider to that sticker's opacity, so the slider and the canvas
 * stay in step.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.classes.OpacityStickerView;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.classes.VerticalSeekBar;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.birthday.adapter.OnThumbSelectedListener;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.birthday.adapter.StickerCategoryAdapter;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.model.category.item.BlenderItem;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.log.Logger;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.CategoriesCallback;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.CategoryLoader;

import java.util.ArrayList;
import java.util.List;

public class StickerFragment extends Fragment implements OnThumbSelectedListener, CategoriesCallback {

    RecyclerView stickerList;
    RecyclerView subStickerList;
    LinearLayoutManager stickerLayoutManager;
    LinearLayoutManager subStickerLayoutManager;
    LayoutInflater layoutInflater = null;
    View rowView = null;
    int selectedIndex = 0;
    List stickers = new ArrayList<>();
    ImageButton opacityToggleButton;
    VerticalSeekBar opacitySeekBar;
    private View rootView;

    /**
     * Converts an alpha in 0..1 to slider progress, truncating toward zero. For example, with a
     * max of 100, an alpha of 0.336 gives 33.6, stored as 33.
     */
    public void applyOpacity(float alpha) {

        if (opacitySeekBar != null) {
            int progress = (int) (alpha * opacitySeekBar.getMax());
            opacitySeekBar.setProgress(progress);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only result code 8 with non-null data is handled; the sticker's image path is read from
        // the fullImagePath extra.
        if (resultCode == 8 && data != null) {
            OpacityStickerView stickerView = new OpacityStickerView(getActivity(), data.getStringExtra("fullImagePath"));

            // Casting to float before dividing avoids integer division, which would give 0 for
            // every progress below the maximum.
            stickerView.setAlpha((float) opacitySeekBar.getProgress() / opacitySeekBar.getMax());


            EditorState.canvasLayout.addView(stickerView);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout must be inflated before the findViewById calls below, which all look inside
        // rootView.
        rootView = inflater.inflate(R.layout.abm_fragment_sticker, container, false);

        layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rowView = layoutInflater.inflate(R.layout.row_grid, null);

        stickerList = (RecyclerView) rootView.findViewById(R.id.rlSticker);
        subStickerList = (RecyclerView) rootView.findViewById(R.id.rlSubSticker);
        // Each list has its own LinearLayoutManager, since a RecyclerView cannot share one with
        // another RecyclerView.
        stickerLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        stickerList.setLayoutManager(stickerLayoutManager);
        subStickerLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        subStickerList.setLayoutManager(subStickerLayoutManager);

        opacityToggleButton = (ImageButton) rootView.findViewById(R.id.imageButtonStickerOpacity);
        opacitySeekBar = (VerticalSeekBar) rootView.findViewById(R.id.seekBarStickerOpacity);
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // If EditorState.canvasLayout is null or a child misbehaves, the exception is
                // printed and the slider move has no effect on the canvas.
                try {

                    // Walks the canvas children in order and stops at the first active
                    // OpacityStickerView, so at most one sticker changes per slider move.
                    for (int i = 0; i < EditorState.canvasLayout.getChildCount(); i++) {

                        View v = EditorState.canvasLayout.getChildAt(i);

                        if (v instanceof OpacityStickerView) {

                            OpacityStickerView sticker = (OpacityStickerView) v;
                            if (sticker.isActive()) {

                                sticker.setAlpha((float) progress / seekBar.getMax());
                                break;
                            }
                        }
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });

        // The slider starts in the off state; the click handler flips this flag and shows or hides
        // the slider to match.
        opacityToggleButton.setSelected(false);//off

        opacityToggleButton.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {

                opacityToggleButton.setSelected(!opacityToggleButton.isSelected());

                if (opacityToggleButton.isSelected()) {

                    // Visibility and enabled state change together, so an invisible slider cannot
                    // be dragged.
                    opacitySeekBar.setVisibility(View.VISIBLE);
                    opacitySeekBar.setEnabled(true);
                } else {

                    opacitySeekBar.setVisibility(View.INVISIBLE);
                    opacitySeekBar.setEnabled(false);
                }
            }
        });

        Logger.logScreen("CollageActivity", "Sticker_Fragment");


        return rootView;
    }

    @Override
    public void onStart() {

        super.onStart();

        // Categories are fetched only when the network is available; otherwise the lists keep
        // whatever adapter they already have, or none.
        if (Logger.isNetworkAvailable(getActivity())) {

            String url = getActivity().getResources().getString(R.string.url_sticker);
            // Passes this fragment as the CategoriesCallback, which lets the loader hand its
            // result to onCategoriesLoaded.
            new CategoryLoader(getActivity(), "stickers", url, "stickers.json", this);
        }

        try {

            // The canvas may not exist yet when the fragment starts, so syncing the slider is
            // skipped in that case.
            if (EditorState.canvasLayout != null) {

                for (int i = 0; i < EditorState.canvasLayout.getChildCount(); i++) {

                    View v = EditorState.canvasLayout.getChildAt(i);

                    if (v instanceof OpacityStickerView) {

                        OpacityStickerView sticker = (OpacityStickerView) v;
                        if (sticker.isActive()) {

                            // Uses the same scaling as applyOpacity, from the first active
                            // sticker, so that moving the slider continues from its current
                            // opacity.
                            int progress = (int) (sticker.getOpacity() * opacitySeekBar.getMax());
                            opacitySeekBar.setProgress(progress);
                            break;
                        }
                    }
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void onCategoriesLoaded(ArrayList<BlenderItem> blenderItems) {

        // An empty result leaves the current adapter in place instead of clearing the list.
        if (blenderItems.size() > 0) {

            // subStickerList and this fragment go to the adapter, which shows a category's
            // thumbnails in the second list and reports a tapped one to onThumbSelected.
            StickerCategoryAdapter adapter = new StickerCategoryAdapter(getContext(), blenderItems, subStickerList, this);
            stickerList.setAdapter(adapter);
        }
    }

    @Override
    public void onThumbSelected(String fileName) {

        EditorState.reset();
        // String.replace changes every occurrence. For example, "x/small/a_small.png" becomes
        // "x/big/a_big.png".
        String fullImagePath = fileName.replace("small", "big");

        OpacityStickerView stickerView = new OpacityStickerView(getActivity(), fullImagePath);

        // The new sticker starts at the slider's current opacity; for example, progress 40 of 100
        // gives an alpha of 0.4.
        stickerView.setAlpha((float) opacitySeekBar.getProgress() / opacitySeekBar.getMax());

        EditorState.canvasLayout.addView(stickerView);
    }
}
