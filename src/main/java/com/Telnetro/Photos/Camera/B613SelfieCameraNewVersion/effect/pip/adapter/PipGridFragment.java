/*
 * Shows one PIP category as a grid: onCreate reads the category and a position from the fragment
 * arguments, then onCreateView inflates the grid layout and gives it a PipGridAdapter for that
 * category.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.effect.pip.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.effect.pip.model.PipCategory;

public class PipGridFragment extends Fragment{
	private int position;
	private PipCategory category;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must hold the category, serialized under the key "pipCateogry".
		category = (PipCategory) getArguments().getSerializable("pipCateogry");
		position = getArguments().getInt("position");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.grid_item_pip, container, false);
		GridView gridView = (GridView) v.findViewById(R.id.gridview);
		gridView.setAdapter(new PipGridAdapter(getActivity(), category));
		return v;
	}
}
