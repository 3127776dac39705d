/*
 * Provides a text-sticker editor panel: the user types into a hidden EditText and styles the text
 * through five tabs (type, font, color, shadow, background), and every control writes straight
 * into a preview OpacityStickerView held inside this fragment's own layout. State is shared with
 * the rest of the app through static members of EditorState: the color and font tables, screen
 * height, the sticker being edited, the canvas layout and the host activities. When an existing
 * sticker is selected, onCreateView copies its text and style into the preview. confirm then swaps
 * the preview onto the shared canvas in place of the selected sticker and closes the fragment
 * through the first host activity that EditorState holds.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.PagerAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.classes.OpacityStickerView;

import me.relex.circleindicator.CircleIndicator;

public class TextEditFragment extends Fragment implements ViewPager.OnPageChangeListener {
	EditText editText;
	ImageButton typeButton;
	ImageButton fontButton;
	ImageButton colorButton;
	ImageButton shadowButton;
	ImageButton bgButton;
	LinearLayout fontLayout;
	LinearLayout colorLayout;
	LinearLayout shadowLayout;
	LinearLayout bgLayout;
	LinearLayout bgButtonsLayout;
	ViewPager fontViewPager;
	CircleIndicator pagerIndicator;

	/**
	 * Preview of the text being edited; it is built in onCreateView, lives in mainLayout while
	 * editing, and confirm moves this same object onto EditorState.canvasLayout.
	 */
	OpacityStickerView textView;
	RelativeLayout mainLayout;
	
	/**
	 * Helper bars whose thumb is swapped for the empty_bg drawable in onCreateView; their progress
	 * is copied onto colorSeekBar and shadowColorSeekBar.
	 */
	SeekBar colorTmpSeekBar;
	SeekBar shadowColorTmpSeekBar;
	SeekBar colorSeekBar;
	SeekBar shadowColorSeekBar;
	SeekBar colorOpacitySeekBar;
	SeekBar bgOpacitySeekBar;
	SeekBar shadowOffsetSeekBar;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.abm_fragment_text, container, false);

		typeButton = (ImageButton) view.findViewById(R.id.imageButtonTextType);
		fontButton = (ImageButton) view.findViewById(R.id.imageButtonTextFont);
		colorButton = (ImageButton) view.findViewById(R.id.imageButtonTextColor);
		shadowButton = (ImageButton) view.findViewById(R.id.imageButtonTextShadow);
		bgButton = (ImageButton) view.findViewById(R.id.imageButtonTextBg);
		fontLayout = (LinearLayout) view.findViewById(R.id.linearLayoutTextFont);
		colorLayout = (LinearLayout) view.findViewById(R.id.linearLayoutTextColor);
		shadowLayout = (LinearLayout) view.findViewById(R.id.linearLayoutTextShadow);
		bgLayout = (LinearLayout) view.findViewById(R.id.linearLayoutTextBg);
		bgButtonsLayout = (LinearLayout) view.findViewById(R.id.linearLayoutTextBgButtons);
		fontViewPager = (ViewPager) view.findViewById(R.id.viewPagerTextFont);
		pagerIndicator = (CircleIndicator) view.findViewById(R.id.pagerIndicatorTextFont);
		
		colorSeekBar = (SeekBar) view.findViewById(R.id.seekBarTextColor);
		colorOpacitySeekBar = (SeekBar) view.findViewById(R.id.seekBarTextColorOpacity);
		shadowColorSeekBar = (SeekBar) view.findViewById(R.id.seekBarTextShadowColor);
		shadowOffsetSeekBar = (SeekBar) view.findViewById(R.id.seekBarTextShadowOffset);
		bgOpacitySeekBar = (SeekBar) view.findViewById(R.id.seekBarTextBgOpacity);

		colorTmpSeekBar = (SeekBar) view.findViewById(R.id.seekBarTextColorTmp);
		shadowColorTmpSeekBar = (SeekBar) view.findViewById(R.id.seekBarTextShadowColorTmp);

		// Both color bar pairs span 0..colors.length-1, so their progress can index
		// EditorState.colors directly; with 10 colors the range is 0..9.
		colorTmpSeekBar.setMax(EditorState.colors.length - 1);
		shadowColorTmpSeekBar.setMax(EditorState.colors.length -1);

		// The thumbless helper bars forward their progress to the visible color bars
		colorTmpSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override public void onStopTrackingTouch(SeekBar arg0) {}
			@Override public void onStartTrackingTouch(SeekBar arg0) {}
			 
			@Override
			public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
				// The inequality check skips setProgress when the visible bar already holds this
				// value, so it does not fire another color change with the same index.
				if (colorSeekBar.getProgress()!=progress) colorSeekBar.setProgress(progress);
			}
		});
		shadowColorTmpSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override public void onStopTrackingTouch(SeekBar arg0) {}
			@Override public void onStartTrackingTouch(SeekBar arg0) {}
			 
			@Override
			public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
				if (shadowColorSeekBar.getProgress()!=progress) shadowColorSeekBar.setProgress(progress);
			}
		});

		colorTmpSeekBar.setThumb(getResources().getDrawable(R.drawable.empty_bg));
		shadowColorTmpSeekBar.setThumb(getResources().getDrawable(R.drawable.empty_bg));

		colorSeekBar.setMax(EditorState.colors.length - 1);
		shadowColorSeekBar.setMax(EditorState.colors.length -1);
		colorSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override public void onStopTrackingTouch(SeekBar arg0) {}
			@Override public void onStartTrackingTouch(SeekBar arg0) {}
	 
			@Override
			public void onProgressChanged(SeekBar arg0, int progress,
					boolean arg2) {
				// Progress is bounded by the max set above, so the array index stays in range; the
				// thumb is rebuilt for every change so it follows the current color index.
				textView.setTextColor(EditorState.colors[progress]);
				colorSeekBar.setThumb(EditorState.createColorThumb(getResources(), progress));
			}
		});
		// Initial thumb uses index 0, the same index the bar starts at before any change.
		colorSeekBar.setThumb(EditorState.createColorThumb(getResources(), 0));
		// Starting progress is set before the listener is attached, so no callback runs here; that
		// matters because textView is still null until it is created further down.
		colorOpacitySeekBar.setProgress(colorOpacitySeekBar.getMax());
		colorOpacitySeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override public void onStopTrackingTouch(SeekBar arg0) {}
			@Override public void onStartTrackingTouch(SeekBar arg0) {}
	 
			@Override
			public void onProgressChanged(SeekBar arg0, int progress,
					boolean arg2) {
				// Opacity is progress as a fraction of max; with a max of 100, progress 40 gives a
				// text alpha of 0.4.
				textView.setTextAlpha((float)progress / colorOpacitySeekBar.getMax());
			}
		});
		shadowColorSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override public void onStopTrackingTouch(SeekBar arg0) {}
			@Override public void onStartTrackingTouch(SeekBar arg0) {}
	 
			@Override
			public void onProgressChanged(SeekBar arg0, int progress,
					boolean arg2) {
				textView.setShadowColor(EditorState.colors[progress]);
				shadowColorSeekBar.setThumb(EditorState.createColorThumb(getResources(), progress));
			}
		});
		shadowColorSeekBar.setThumb(EditorState.createColorThumb(getResources(), 0));
		// Set before the listener is attached, like the other starting values, so the
		// not-yet-created textView is not touched; the midpoint maps to an offset of about 0.
		shadowOffsetSeekBar.setProgress(shadowOffsetSeekBar.getMax() / 2);
		shadowOffsetSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override public void onStopTrackingTouch(SeekBar arg0) {}
			@Override public void onStartTrackingTouch(SeekBar arg0) {}
			@Override
			public void onProgressChanged(SeekBar arg0, int progress,
					boolean arg2) {
				// Maps progress to an offset from 1 (start) to -1 (end)
				textView.setShadowSize( (-1) * ( ( 2 * ( (float)progress / shadowOffsetSeekBar.getMax() )  ) - 1 ) );
			}
		});
		bgOpacitySeekBar.setProgress(colorOpacitySeekBar.getMax());
		bgOpacitySeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override public void onStopTrackingTouch(SeekBar arg0) {}
			@Override public void onStartTrackingTouch(SeekBar arg0) {}
			@Override
			public void onProgressChanged(SeekBar arg0, int progress,
					boolean arg2) {
				// Changes the alpha of the whole preview view, not only the text alpha set by
				// colorOpacitySeekBar; progress at max gives 1.0.
				textView.setAlpha((float)progress / bgOpacitySeekBar.getMax());
			}
		});
		
		
		
		editText = (EditText) view.findViewById(R.id.edittextText);
		editText.addTextChangedListener(new TextWatcher() {
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The whole current text is copied on every change, so the preview always shows
				// the full EditText contents.
				textView.setText( String.valueOf(s.toString()) );
			}@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}@Override public void afterTextChanged(Editable s) {
			}
		});
		// The EditText still takes focus and keyboard input while fully transparent, so only the
		// preview shows what is typed.
		editText.setAlpha(0.0f);
		
		// The type tab starts selected; showTab(TYPE_TAB) at the end of onCreateView applies the
		// same choice to the panels and the keyboard.
		typeButton.setSelected(true);
		typeButton.setOnClickListener(tabClickListener);
		// Each tab button's tag is the tab constant that tabClickListener passes on to showTab.
		typeButton.setTag(TYPE_TAB);
		fontButton.setOnClickListener(tabClickListener);
		fontButton.setTag(FONT_TAB);
		colorButton.setOnClickListener(tabClickListener);
		colorButton.setTag(COLOR_TAB);
		shadowButton.setOnClickListener(tabClickListener);
		shadowButton.setTag(SHADOW_TAB);
		bgButton.setOnClickListener(tabClickListener);
		bgButton.setTag(BG_TAB);
		
		fontViewPager.setAdapter(new FontPagerAdapter(getActivity()));
		pagerIndicator.setViewPager(fontViewPager);
		pagerIndicator.setBackgroundColor(getResources().getColor(R.color.color_title));
		pagerIndicator.setWeightSum(0);
		
		addBackgroundButtons();

		mainLayout = (RelativeLayout) view.findViewById(R.id.relativeLayoutMainText);
		// Created only after every listener is attached; from here on, bar changes and text
		// changes reach this view.
		textView = new OpacityStickerView(getActivity(), "", MAIN_TEXT_VIEW);
		mainLayout.addView(textView);
		textView.setRespondsToTouch(false);
		if(EditorState.selectedTextView!=null) {
			// Runs after textView exists because setText fires the TextWatcher, which writes into
			// textView; the explicit textView.setText call below sets the same text again.
			editText.setText(EditorState.selectedTextView.getText());
			textView.setText(EditorState.selectedTextView.getText());
			textView.setFont(EditorState.selectedTextView.getFontNum());
			textView.setTextAlpha(EditorState.selectedTextView.getTextAlpha());
			textView.setAlpha(EditorState.selectedTextView.getOpacity());
			textView.setTextColor(EditorState.selectedTextView.getTextColor());
			textView.setShadowAlpha(EditorState.selectedTextView.getShadowAlpha());
			textView.setShadowSize(EditorState.selectedTextView.getShadowSize());
			textView.setShadowColor(EditorState.selectedTextView.getShadowColor());
			textView.setTextBackground(EditorState.selectedTextView.getTextBackground());
		}

		// Applies the starting tab state: only the type button is selected, every option panel is
		// hidden and the keyboard is asked to show.
		showTab(TYPE_TAB);
		
		return view;
	}
	
	/**
	 * Adds nine background preview buttons sized from the screen height, tagged 0 to 8 so
	 * textBackgroundListener can pass the tag to setTextBackground.
	 */
	void addBackgroundButtons() {
		int scaler = EditorState.screenHeight / 12;
		int margin = EditorState.screenHeight / 120;
		// Width keeps a 190:94 ratio to the height; with a screen height of 1920, scaler is 160,
		// margin is 16, and integer division gives a width of 160*190/94 = 323.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(scaler * 190 / 94, scaler);
		// One LayoutParams object is shared by all nine buttons, so every button gets the same
		// size and margins.
		param.setMargins(margin * 2, margin, margin * 2, margin);
		
		for(int i=0; i < 9; i++) {
			ImageButton bg = new ImageButton(getActivity());
			String uri = "images/ground/ground_"+i+"_preview.png";
			
			// Each preview image is loaded synchronously from the app assets with an 80x80 target
			// size, so the loop blocks until all nine images are decoded.
			bg.setBackgroundDrawable(new BitmapDrawable(ImageLoader.getInstance().loadImageSync("assets://"+uri, new ImageSize(80, 80))));
			bgButtonsLayout.addView(bg);
			bg.setLayoutParams(param);
			bg.setTag(i);
			bg.setOnClickListener(textBackgroundListener);
		}
	}

	/**
	 * Finishes editing: the previously selected sticker is always taken off the canvas, and the
	 * preview replaces it only when the text is non-empty, so confirming empty text removes the
	 * sticker.
	 */
	public void confirm(View view)
	{
		if(EditorState.selectedTextView!=null)
			EditorState.canvasLayout.removeView(EditorState.selectedTextView);
		if (editText.getText().toString().length() > 0) {
			// The preview must leave mainLayout before it is added to the canvas, since a view can
			// have only one parent.
			mainLayout.removeView(textView);
			if(EditorState.canvasLayout!=null)
				EditorState.canvasLayout.addView(textView);
			
			// Touch handling is switched on only once the view is on the canvas; onCreateView
			// turned it off for the preview.
			textView.setRespondsToTouch(true);
			textView.setActive(true);
		}
		EditorState.setKeyboardVisible(getActivity(), editText, false);
		// Only the first non-null host is told to close, checked in this order: main, blender,
		// overlay.
		if(EditorState.mainActivity!=null)
			EditorState.mainActivity.closeFragment();
		else if(EditorState.blenderActivity!=null)
			EditorState.blenderActivity.removeEditFragment();
		else if(EditorState.overlayActivity!=null)
			EditorState.overlayActivity.closeEditFragment();
	}

	@Override
	public void onStart() {
		super.onStart();
		
		// Unless EditorState.skipKeyboard is set, the soft keyboard is toggled through both the
		// global and the window-token calls when the fragment becomes visible.
		if(!EditorState.skipKeyboard) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
			imm.toggleSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.SHOW_IMPLICIT, 2);
		}
		
	}
	
	OnClickListener textBackgroundListener =  new OnClickListener() {
		@Override 
		public void onClick(View arg0) {
			ImageButton ib = (ImageButton)arg0;
			// The tag is the background index 0..8 set in addBackgroundButtons.
			int backgroundID = (Integer)ib.getTag();
			textView.setTextBackground(backgroundID);
		}
	};
	
	OnClickListener tabClickListener =  new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			ImageButton ib = (ImageButton)arg0;
			int tabID = (Integer)ib.getTag();
			showTab(tabID);
		}
	};
	
	/**
	 * Resets every tab button and hides every option panel, then selects one tab; an unknown
	 * number leaves nothing selected and every panel hidden.
	 */
	void showTab(int num) {
		typeButton.setSelected(false);
		fontButton.setSelected(false);
		colorButton.setSelected(false);
		shadowButton.setSelected(false);
		bgButton.setSelected(false);
		fontLayout.setVisibility(View.GONE);
		colorLayout.setVisibility(View.GONE);
		shadowLayout.setVisibility(View.GONE);
		bgLayout.setVisibility(View.GONE);
		
		// The keyboard is shown only for the type tab and hidden for the others, so the option
		// panels are not covered.
		EditorState.setKeyboardVisible(getActivity(), editText, num == TYPE_TAB);
		switch (num) {
		case TYPE_TAB:
			typeButton.setSelected(true);
			// Focus goes back to the hidden EditText so keystrokes keep reaching the TextWatcher.
			editText.requestFocus();
			break;
		case FONT_TAB:
			fontButton.setSelected(true);
			fontLayout.setVisibility(View.VISIBLE);
			break;
		case COLOR_TAB:
			colorButton.setSelected(true);
			colorLayout.setVisibility(View.VISIBLE);
			break;
		case SHADOW_TAB:
			shadowButton.setSelected(true);
			shadowLayout.setVisibility(View.VISIBLE);
			break;
		case BG_TAB:
			bgButton.setSelected(true);
			bgLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		
	}
	
	
	//FONT
	OnClickListener fontClickListener = new OnClickListener() {
		@Override public void onClick(View view) {
			int tag = (Integer) ((Button) view).getTag();
			textView.setFont(tag);
		}
	};
	/**
	 * Pages the font list six buttons per page, using EditorState.fontFiles for typefaces and
	 * EditorState.fontNames for labels.
	 */
	private class FontPagerAdapter extends PagerAdapter {
		Context context;

		public FontPagerAdapter(Context context) {
			super();
			this.context = context;
		}
		@Override
		public int getCount() {
			// Ceiling division by six: 14 fonts give n = 2 and r = 2, so 3 pages; 12 fonts give
			// exactly 2.
			int n = EditorState.fontFiles.length / 6;
			int r = EditorState.fontFiles.length % 6;
			return n + (r == 0 ? 0 : 1);
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		@SuppressLint("WrongConstant")
		@Override
        public Object instantiateItem(ViewGroup container, int position) {
        	// Inflated with no parent and attached by hand with container.addView below, as the
        	// adapter contract requires.
        	View layout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.font_one_page, null, false);
        	Button button0 = (Button) layout.findViewById(R.id.buttonFont0);
        	Button button1 = (Button) layout.findViewById(R.id.buttonFont1);
        	Button button2 = (Button) layout.findViewById(R.id.buttonFont2);
        	Button button3 = (Button) layout.findViewById(R.id.buttonFont3);
        	Button button4 = (Button) layout.findViewById(R.id.buttonFont4);
        	Button button5 = (Button) layout.findViewById(R.id.buttonFont5);
        	// Page p holds font indices 6p to 6p+5; on a last, partial page the slots past the end
        	// of fontFiles keep their layout defaults and get no tag or click listener.
        	int fontID = 0 + position * 6;
			if (fontID < EditorState.fontFiles.length) {
				button0.setTag(Integer.valueOf(fontID));
				// Index 0 gets no asset typeface and shows the default typeface in bold; only slot
				// 0 of page 0 can have this index.
				if(fontID == 0) button0.setTypeface(null, Typeface.BOLD);
				else button0.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + EditorState.fontFiles[fontID]));
				button0.setText(EditorState.fontNames[fontID]);
				button0.setOnClickListener(fontClickListener);
			}
        	fontID = 1 + position * 6;
			if (fontID < EditorState.fontFiles.length) {
				button1.setTag(Integer.valueOf(fontID));
				button1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + EditorState.fontFiles[fontID]));
				button1.setText(EditorState.fontNames[fontID]);
				button1.setOnClickListener(fontClickListener);
			}
        	fontID = 2 + position * 6;
			if (fontID < EditorState.fontFiles.length) {
				button2.setTag(Integer.valueOf(fontID));
				button2.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + EditorState.fontFiles[fontID]));
				button2.setText(EditorState.fontNames[fontID]);
				button2.setOnClickListener(fontClickListener);
			}
        	fontID = 3 + position * 6;
			if (fontID < EditorState.fontFiles.length) {
				button3.setTag(Integer.valueOf(fontID));
				button3.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + EditorState.fontFiles[fontID]));
				button3.setText(EditorState.fontNames[fontID]);
				button3.setOnClickListener(fontClickListener);
			}
        	fontID = 4 + position * 6;
			if (fontID < EditorState.fontFiles.length) {
				button4.setTag(Integer.valueOf(fontID));
				button4.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + EditorState.fontFiles[fontID]));
				button4.setText(EditorState.fontNames[fontID]);
				button4.setOnClickListener(fontClickListener);
			}
        	fontID = 5 + position * 6;
			if (fontID < EditorState.fontFiles.length) {
				button5.setTag(Integer.valueOf(fontID));
				button5.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + EditorState.fontFiles[fontID]));
				button5.setText(EditorState.fontNames[fontID]);
				button5.setOnClickListener(fontClickListener);
			}
            // The page is added to the ViewPager container and returned, and destroyItem later
            // removes that same view.
            container.addView(layout);
            return layout;
        }
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

	}
	
	
	/**
	 * Tab numbers double as the tags on the tab buttons and as the cases in showTab.
	 */
	private static final int TYPE_TAB = 0;
	private static final int FONT_TAB = 1;
	private static final int COLOR_TAB = 2;
	private static final int SHADOW_TAB = 3;
	private static final int BG_TAB = 4;
	/**
	 * Passed as the third argument when the preview OpacityStickerView is built.
	 */
	private static final int MAIN_TEXT_VIEW = 0;
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageSelected(int arg0) {
		
	}


}
