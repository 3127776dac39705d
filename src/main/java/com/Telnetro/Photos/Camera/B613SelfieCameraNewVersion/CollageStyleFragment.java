/*
 * Builds the style panel of a collage editor, where four tab buttons switch between shape,
 * background-pattern, frame and ratio panels, and seek bars set border thickness, corner radius,
 * shadow and background color. Every edit goes to the static EditorState, mostly its collageView,
 * so that state must be filled before the fragment is shown. onCreateView binds the views and
 * seek-bar listeners; each onStart then rebuilds the ratio, pattern and frame button rows and
 * opens the shape panel. The frame download button starts DownloadFrameActivity, and
 * onActivityResult passes its result to loadCustomFrame, which loads the chosen image
 * asynchronously and applies it as the collage border.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CollageStyleFragment extends Fragment{

	Button shapeButton;
	Button patternButton;
	Button framesButton;
	Button ratioButton;

	LinearLayout shapeLayout;
	LinearLayout bgLayout;
	HorizontalScrollView bgScroll;
	HorizontalScrollView framesScroll;
	HorizontalScrollView ratioScroll;
	LinearLayout frameLayout;
	LinearLayout ratioLayout;
	SeekBar borderSeekBar;
	SeekBar shadowSeekBar;
	SeekBar cornerSeekBar;
	SeekBar colorSeekBar;
	LinearLayout shapeCornerLayout;
	SeekBar colorTmpSeekBar;

	/**
	 * Target size, 150 by 150, that ImageLoader uses to decode the pattern and frame preview
	 * thumbnails; set in the constructor.
	 */
	ImageSize imageSize = null;


	public CollageStyleFragment()
	{
		imageSize = new ImageSize(150, 150);
	}

	/**
	 * One listener serves the download, default and numbered frame buttons; onFrameClicked tells
	 * them apart by tag.
	 */
	private View.OnClickListener frameClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v)
		{
			onFrameClicked(v);
		}
	};

	/**
	 * With no network, the download tag does nothing. Any other tag, -1 or 0 to 10, goes straight
	 * to setCustomBorderId. A missing or non-Integer tag throws, and the exception is printed and
	 * swallowed.
	 */
	private void onFrameClicked(View v)
	{
		try {
			int i = (Integer)v.getTag();
			// -2 marks the button that opens the online frame download
			if(i == -2){
				if(Logger.isNetworkAvailable(getActivity()))
				{
					Intent intent = new Intent(getActivity(), DownloadFrameActivity.class);
					// Request code 89 is the one onActivityResult checks for.
					startActivityForResult(intent, 89);
					Logger.logEvent("CollageActivity", "Online_Frame_Button");
				}
			}else {
				EditorState.collageView.setCustomBorderId(i);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The tag is the pattern's index in EditorState.patternIcons, as set in onStart, and it is
	 * used directly as the background image id.
	 */
	private View.OnClickListener bgClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v)
		{
			int i = (Integer)v.getTag();
			EditorState.collageView.setCustomBackgroundImageId(i);
		}
	};

	/**
	 * Ratio buttons in tag order, so list position equals tag. onStart clears and refills it, and
	 * onRatioClicked indexes it by tag.
	 */
	List ratioButtons = new ArrayList();

	private View.OnClickListener ratioClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v)
		{
			onRatioClicked(v);
		}
	};

	/**
	 * Display width recorded in onCreateView. Only loadCustomFrame reads it, as the square decode
	 * size; onStart uses EditorState.screenWidth instead.
	 */
	int screenWidth=0;
	private void onRatioClicked(View v)
	{

		// Deselects every ratio button first so that only the clicked one stays highlighted.
		Iterator it = ratioButtons.iterator();
		while(it.hasNext())
		{
			ImageButton ib = (ImageButton)it.next();
			ib.setSelected(false);
		}
		int i = (Integer)v.getTag();
		EditorState.selectedRatioIndex = i;
		ImageButton ib = (ImageButton)ratioButtons.get(i);
		ib.setSelected(true);
		// The collage size is derived from EditorState.collageSize: with 900, index 0 gives
		// 900x900, 1 gives 900x600, 4 gives 675x900 and 6 gives 450x900. An index outside 0 to 6
		// leaves the size unchanged.
		switch(EditorState.selectedRatioIndex)
		{
		case 0:
			EditorState.collageView.setCollageSize(EditorState.collageSize, EditorState.collageSize);
			break;
		case 1:
			EditorState.collageView.setCollageSize(EditorState.collageSize, (int)(EditorState.collageSize*2.0f/3.0f));
			break;
		case 2:
			EditorState.collageView.setCollageSize((int)(EditorState.collageSize*2.0f/3.0f), EditorState.collageSize);
			break;
		case 3:
			EditorState.collageView.setCollageSize(EditorState.collageSize, (int)(EditorState.collageSize*3.0f/4.0f));
			break;
		case 4:
			EditorState.collageView.setCollageSize((int)(EditorState.collageSize*3.0f/4.0f), EditorState.collageSize);
			break;
		case 5:
			EditorState.collageView.setCollageSize(EditorState.collageSize, (int)(EditorState.collageSize*1.0f/2.0f));
			break;
		case 6:
			EditorState.collageView.setCollageSize((int)(EditorState.collageSize*1.0f/2.0f), EditorState.collageSize);
			break;
		}
		// The view's layout size is read from EditorState.collageWidth and collageHeight, not from
		// the values passed above.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(EditorState.collageWidth, EditorState.collageHeight);
		// The container is centred in its parent.
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		EditorState.collageView.setLayoutParams(params);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result from the frame download is handled. A null intent is ignored by
		// loadCustomFrame.
		if(requestCode == 89 && resultCode == DownloadFrameActivity.RESULT_FRAME)
		{
			loadCustomFrame(data);
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.abm_fragment_style, container, false);
		DisplayMetrics d = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(d);
		screenWidth = d.widthPixels;

		shapeButton = (Button)view.findViewById(R.id.btn_shape);
		patternButton = (Button)view.findViewById(R.id.btn_pattern);
		framesButton = (Button)view.findViewById(R.id.btn_frames);

		ratioButton = (Button)view.findViewById(R.id.btn_ratio);

		shapeLayout = (LinearLayout)view.findViewById(R.id.linearLayoutStyleShape);
		bgLayout = (LinearLayout)view.findViewById(R.id.linearLayoutStyleBg);
		frameLayout = (LinearLayout)view.findViewById(R.id.linearLayoutStyleFrame);
		ratioLayout = (LinearLayout)view.findViewById(R.id.linearLayoutStyleRatio);
		framesScroll = (HorizontalScrollView)view.findViewById(R.id.horizontalScrollViewFrames);
		bgScroll = (HorizontalScrollView)view.findViewById(R.id.horizontalScrollViewBG);
		ratioScroll = (HorizontalScrollView)view.findViewById(R.id.horizontalScrollViewRatio);
		borderSeekBar = (SeekBar)view.findViewById(R.id.seekBarBorder);
		shadowSeekBar = (SeekBar)view.findViewById(R.id.seekBarShadow);
		cornerSeekBar = (SeekBar)view.findViewById(R.id.seekBarCorner);

		colorSeekBar = (SeekBar)view.findViewById(R.id.seekBarStyleColor);
		colorTmpSeekBar = (SeekBar)view.findViewById(R.id.seekBarStyleColorTmp);
		shapeCornerLayout = (LinearLayout)view.findViewById(R.id.linearLayoutStyleShapeCorner);
		// Shape ids of 256 and above hide the corner-radius controls; lower ids show them.
		if(EditorState.shapeId >= 256){
			shapeCornerLayout.setVisibility(View.GONE);
		}else {
			shapeCornerLayout.setVisibility(View.VISIBLE);
		}
		// The two color bars share the range 0 to colors.length - 1 and mirror each other. Each
		// listener copies progress only when it differs, which stops the pair from calling each
		// other without end.
		colorTmpSeekBar.setMax(EditorState.colors.length - 1);
		colorTmpSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (colorSeekBar.getProgress() != progress) {
					colorSeekBar.setProgress(progress);
				}
			}
		});

		// The mirror bar gets an empty thumb, so only colorSeekBar shows the color swatch.
		colorTmpSeekBar.setThumb(getResources().getDrawable(R.drawable.empty_bg));
		colorSeekBar.setMax(EditorState.colors.length - 1);
		colorSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only this listener applies the color and redraws its thumb. Moves on the mirror
				// bar reach it through the forwarding above.
				EditorState.collageView.setCustomBackgroundColorId(progress);
				colorSeekBar.setThumb(EditorState.createColorThumb(getResources(), progress));
				if (colorTmpSeekBar.getProgress() != progress) {
					colorTmpSeekBar.setProgress(progress);
				}
			}
		});
		// The swatch starts at color index 0, because the bar's progress is not restored from
		// EditorState.
		colorSeekBar.setThumb(EditorState.createColorThumb(getResources(), 0));
		// Thickness 0 to 0.1 maps to progress 0 to 100: a thickness of 0.05 gives 50, and progress
		// 30 gives back 0.03. Progress is set before the listener is attached, so this initial
		// value is not pushed back into collageView.
		borderSeekBar.setProgress((int)(EditorState.lineThickness / 0.1f * 100));
		borderSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (EditorState.collageView != null) {
					EditorState.collageView.setLineThickness((progress / 100.0f) * 0.1f);
				}
			}
		});
		// Radius 0 to 50 maps to progress 0 to 100: a radius of 25 gives 50, and progress 20 gives
		// a radius of 10.
		cornerSeekBar.setProgress((int)(EditorState.cornerRadius / 50.0f * 100));
		cornerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (EditorState.collageView != null) {
					EditorState.collageView.setCornerRadious((progress / 100.0f) * 50.0f);
				}
			}
		});

		// Shadow 0 to 5 maps to progress 0 to 100: a shadow of 2 gives 40, and progress 60 gives
		// 3.
		shadowSeekBar.setProgress((int)(EditorState.shadowSize / 5.0f * 100));
		shadowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (EditorState.collageView != null) {
					EditorState.collageView.setShadowSize((progress / 100.0f) * 5.0f);
				}
			}
		});

		// The tab buttons only switch panels; each switch also logs an event.
		shapeButton.setOnClickListener((v) -> onShapeButtonClick(v));
		patternButton.setOnClickListener((v) -> onPatternButtonClick(v));
		framesButton.setOnClickListener((v) -> onFramesButtonClick(v));
		ratioButton.setOnClickListener((v) -> onRatioButtonClick(v));

		Logger.logEvent("CollageActivity", "Style_Fragment");
		return view;
	}


	private void onShapeButtonClick(View v)
	{
		showShapePanel();
	}

	private void onPatternButtonClick(View v)
	{
		showBgPanel();
	}
	private void onFramesButtonClick(View v)
	{
		showFramePanel();
	}
	private void onRatioButtonClick(View v)
	{
		showRatioPanel();
	}

	/**
	 * Rebuilds all three button rows on every start. Buttons are sized from the screen width: with
	 * 720, size is 60, margin 6, so side margins are 12 and top and bottom margins 6. All buttons
	 * share one params object.
	 */
	@Override
	public void onStart() {
		int transparent = this.getResources().getColor(android.R.color.transparent);
		ImageButton downloadButton =  new ImageButton(getActivity());
		ImageButton defaultFrameButton =  new ImageButton(getActivity());
		super.onStart();
		int width = EditorState.screenWidth;
		int margin = width/120;
		int size = width/12;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size,size);
		params.setMargins(2*margin,margin,2*margin,margin);
		ratioButtons.clear();
		// The rows are looked up through the activity, and a row that is not found is skipped.
		LinearLayout buttonRow = getActivity().findViewById(R.id.linearLayoutStyleRatioButtons);
		if(buttonRow != null)
		{
			// Emptied first, or each start (e.g. back from the frame download) would add the buttons again.
			buttonRow.removeAllViews();
			for(int i=0;i<EditorState.ratioIcons.length;i++){
				ImageButton button = new ImageButton(getActivity());
				button.setBackgroundResource(EditorState.ratioIcons[i]);
				button.setLayoutParams(params);
				buttonRow.addView(button);
				button.setTag(i);
				button.setOnClickListener(ratioClickListener);
				ratioButtons.add(button);
				// The stored ratio index is marked again, so the highlight survives a restart.
				if(EditorState.selectedRatioIndex == i)
				{
					button.setSelected(true);
				}
			}
		}
		buttonRow = getActivity().findViewById(R.id.linearLayoutStyleBgButtons);
		if(buttonRow != null)
		{
			// Emptied first, or each start (e.g. back from the frame download) would add the buttons again.
			buttonRow.removeAllViews();
			for(int i=0;i<EditorState.patternIcons.length;i++){
				ImageButton button = new ImageButton(getActivity());
				ImageLoader.getInstance().displayImage("drawable://" + EditorState.patternIcons[i], button, imageSize);
				button.setBackgroundColor(transparent);
				button.setLayoutParams(params);
				buttonRow.addView(button);
				button.setTag(i);
				button.setOnClickListener(bgClickListener);
			}
		}
		buttonRow = getActivity().findViewById(R.id.linearLayoutStyleFrameButtons);
		if(buttonRow != null)
		{
			// The frame row is ordered as the download button, then the default frame, then the
			// bundled frames.
			buttonRow.removeAllViews();
			downloadButton.setImageResource(R.drawable.download_button);
			buttonRow.addView(downloadButton);
			downloadButton.setTag(-2);
			downloadButton.setOnClickListener(frameClickListener);
			downloadButton.setLayoutParams(params);

			// -1 selects the default frame
			ImageLoader.getInstance().displayImage("assets://images/frames/s_frame_default_preview.png", defaultFrameButton, imageSize);
			defaultFrameButton.setBackgroundColor(transparent);
			buttonRow.addView(defaultFrameButton);
			defaultFrameButton.setTag(-1);
			defaultFrameButton.setOnClickListener(frameClickListener);
			defaultFrameButton.setLayoutParams(params);
			// Eleven bundled frames get tags 0 to 10. Previews load from assets named
			// s_frame_<i>_preview.png, and onFrameClicked passes the tag to setCustomBorderId.
			for(int i=0;i<11;i++){
				ImageButton button = new ImageButton(getActivity());

				String imgUrl = "images/frames/s_frame_" + i + "_preview.png";

				ImageLoader.getInstance().displayImage("assets://" + imgUrl, button, imageSize);

				button.setBackgroundColor(transparent);
				buttonRow.addView(button);
				button.setLayoutParams(params);
				button.setTag(i);
				button.setOnClickListener(frameClickListener);
			}

		}
		// Every start ends on the shape panel, whichever panel was open before.
		showShapePanel();
	}

	/**
	 * Each panel method shows exactly one of the four layouts. The three scrolling panels also
	 * reset their scroll to the start; the shape panel has no scroll to reset.
	 */
	void showFramePanel() {
		frameLayout.setVisibility(View.VISIBLE);
		shapeLayout.setVisibility(View.GONE);
		bgLayout.setVisibility(View.GONE);
		ratioLayout.setVisibility(View.GONE);
		framesScroll.scrollTo(0, 0);
		Logger.logEvent("CollageActivity", "Style_Frame_Button");
	}
	void showBgPanel() {
		bgLayout.setVisibility(View.VISIBLE);
		shapeLayout.setVisibility(View.GONE);
		frameLayout.setVisibility(View.GONE);
		ratioLayout.setVisibility(View.GONE);
		bgScroll.scrollTo(0, 0);
		Logger.logEvent("CollageActivity", "Style_BG_Button");
	}
	void showRatioPanel() {
		ratioLayout.setVisibility(View.VISIBLE);
		shapeLayout.setVisibility(View.GONE);
		bgLayout.setVisibility(View.GONE);
		frameLayout.setVisibility(View.GONE);
		ratioScroll.scrollTo(0, 0);
		Logger.logEvent("CollageActivity", "Style_Ratio_Button");
	}

	void showShapePanel() {
		shapeLayout.setVisibility(View.VISIBLE);
		bgLayout.setVisibility(View.GONE);
		frameLayout.setVisibility(View.GONE);
		ratioLayout.setVisibility(View.GONE);
		Logger.logEvent("CollageActivity", "Style_Shape_Button");
	}

	/**
	 * Reads the fullImagePath extra and decodes it at screenWidth by screenWidth, or 640 by 640
	 * when onCreateView has not set a width yet.
	 */
	private void loadCustomFrame(Intent intent) {
		if(intent != null)
		{
			String fullImagePath = intent.getStringExtra("fullImagePath");
			if(screenWidth == 0){
				screenWidth =640 ;
			}
			ImageLoader.getInstance().loadImage(fullImagePath,
					new ImageSize(screenWidth, screenWidth), new SimpleImageLoadingListener(){
						// Holds the progress dialog from onLoadingStarted so that the complete,
						// failed and cancelled callbacks of this load can dismiss it.
						private ProgressDialog dialog;
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);

							// On success the frame panel is shown and the loaded bitmap becomes
							// the collage border, replacing any border chosen by id.
							showFramePanel();
							EditorState.collageView.setCustomBorderBitmap(loadedImage);
							dialog.dismiss();
						}


						@Override
						public void onLoadingStarted(String imageUri, View view) {
							dialog = ProgressDialog.show(getActivity(), "Please wait", "Frame is downloading");

							super.onLoadingStarted(imageUri, view);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							// A failed or cancelled load only closes the dialog and leaves the
							// current border unchanged.
							dialog.dismiss();
							super.onLoadingFailed(imageUri, view, failReason);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							dialog.dismiss();
							super.onLoadingCancelled(imageUri, view);
						}
					});
		}
	}

	
}
