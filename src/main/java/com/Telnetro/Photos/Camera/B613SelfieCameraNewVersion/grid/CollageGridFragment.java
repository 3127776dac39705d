/*
 * Shows the collage layout grid and turns a tapped cell into a frame index on the hosting
 * MainActivity. It keeps the Activity from onAttach and builds a CollageGridAdapter over it in
 * onCreateView. On each click it logs the raw position, converts it into selectedIndex on the
 * activity, then calls selectGridItem with that index. The conversion must stay in step with the
 * adapter's thumbnail mapping. The host must be a MainActivity, since the click handler casts to
 * it.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.grid;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.MainActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.log.Logger;

public class CollageGridFragment extends Fragment {
    GridView gridView;
    private CollageGridAdapter adapter;
    Activity activity;
    boolean hasLoaded = false;

    public void logGridSelection(int position){
        // Logs the raw grid position before any remapping; a tap on the third cell logs GRID_2.
        Logger.logEvent("CollageGridActivity", "GRID_"+position);
    }

    @Override
    public void onAttach(Activity activity) {
        // Stored before super, so the activity is available to onCreateView and the click handler
        // whenever the fragment is attached.
        this.activity = activity;
        super.onAttach(activity);
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.choose_collage_layout, container, false);
        gridView = view.findViewById(R.id.gridView);

        // If building the adapter fails, the error is printed and swallowed, which leaves an empty
        // grid with the click listener still set.
        try {

            adapter = new CollageGridAdapter(activity);
            gridView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                logGridSelection(position);
                // Positions 63 to 126 become indices 256 to 319; for example, 70 becomes 70 + 256
                // - 63 = 263.
                if(position>62){
                    // Fancy frames follow the basic ones and start at index 256
                    ((MainActivity)activity).selectedIndex = position+256-63;
                }else {
                    // Uses the same swaps as CollageGridAdapter.getView. Tapping position 2 gives
                    // index 11, matching the btnFrame11 shown there, and unlisted positions pass
                    // through unchanged.
                    switch (position) {

                        case 0:
                            position = 1;
                            break;
                        case 1:
                            position = 0;
                            break;
                        case 2:
                            position = 11;
                            break;
                        case 3:
                            position = 2;
                            break;
                        case 5:
                            position = 7;
                            break;
                        case 11:
                            position = 5;
                            break;
                        case 20:
                            position = 8;
                            break;
                        case 31:
                            position = 9;
                            break;
                        case 7:
                            position = 20;
                            break;
                        case 8:
                            position = 31;
                            break;
                        case 9:
                            position = 3;
                            break;
                    }
                    ((MainActivity)activity).selectedIndex = position;
                }


                ((MainActivity)activity).selectGridItem(((MainActivity)activity).selectedIndex);
            }
        });


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
