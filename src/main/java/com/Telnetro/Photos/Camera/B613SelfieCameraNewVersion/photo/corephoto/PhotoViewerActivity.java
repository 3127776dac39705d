/*
 * Shows every .jpg in the photo directory in a swipeable pager, opening at the position passed in
 * INTENT_POSITION. Each click handler first reads the pager's current index into currentFile and
 * only then acts, so share, delete and the subclass hooks all work on the page on screen. Delete
 * asks for confirmation through a dialog whose answer arrives as a Message. Share goes through a
 * FileProvider Uri below Android Q, and through a new MediaStore entry from Q onward. A banner ad
 * sized to the screen width loads when the screen is created.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.util.BitmapLoader;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.view.ChoiceDialog;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.view.PhotoFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PhotoViewerActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Refreshed from the pager's current item at the start of each click or menu action; the
	 * delete handler and the share methods read it afterwards.
	 */
	protected File currentFile;
	/**
	 * Raw list of File objects; the same list instance is handed to the pager adapter, so both see
	 * the same entries.
	 */
	protected List photoFiles;
	/**
	 * Taken from the INTENT_IS_AFTER_EDIT extra, false when the extra is absent.
	 */
	protected boolean isAfterEdit;
	
	protected ViewPager photosPager;
	protected PhotoPagerAdapter pagerAdapter;

	private AdView adView;
	private FrameLayout adContainer;

	private void confirmDelete() {
		// The no-argument Handler runs on the creating thread's looper. It deletes only when arg1
		// carries the positive button. The path is captured before deletion so the media store can
		// be told afterwards. If the delete fails, the screen stays open.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.arg1 == DialogInterface.BUTTON_POSITIVE) {
					String filePath = currentFile.getAbsolutePath();
					if (currentFile.delete()) {
						BitmapLoader.notifyMediaDeleted(PhotoViewerActivity.this, filePath);
						finish();
					}
				}
			}
		};
		// The message is bound to the handler above, and ChoiceDialog gets Cancel and OK labels
		// together with it.
		Message msg = Message.obtain(handler);
		ChoiceDialog dialog = new ChoiceDialog(this, R.string.title_warning, R.string.str_message_delete, android.R.string.cancel, android.R.string.ok, msg);
		dialog.show();
	}
	
	/**
	 * Empty hooks for subclasses; onBtnClick calls them only after currentFile is set to a
	 * non-null file.
	 */
	protected void onAdjustClicked() {
		
	}
	
	protected void onEditClicked() {
		
	}

	protected void onShapeEditClicked() {
		
	}
	
	private AdSize createAdSize() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);

		// Converts the screen width from pixels to dp: 1080 px at density 3.0 gives 360.
		float widthDp = metrics.widthPixels / metrics.density;
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(PhotoViewerActivity.this, (int)widthDp);
	}

	private void loadAd() {
		AdRequest adRequest = new AdRequest.Builder()
				.build();

		// The size must be set on the AdView before loadAd is called.
		AdSize adSize =  createAdSize();
		adView.setAdSize(adSize);
		adView.loadAd(adRequest);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case 1:
				// notifyDataSetChanged makes the adapter call getItemPosition for each live
				// fragment, and that call reloads each fragment's photo.
				pagerAdapter.notifyDataSetChanged();
				break;
		}
	}

	public void onBtnClick(View v) {
		// With no photos there is no current page, so nothing happens.
		if (photoFiles == null || photoFiles.size() == 0)
			return;

		int currentItem = photosPager.getCurrentItem();
		currentFile = (File) photoFiles.get(currentItem);

		if (currentFile == null) {
			return;
		}

		int id = v.getId();
		if (id == R.id.btn_shape_edit) {
			onShapeEditClicked();

		} else if (id == R.id.btn_edit) {
			onEditClicked();

		} else if (id == R.id.btn_adjust) {
			onAdjustClicked();
		}
	}

	@Override
	public void onClick(View v) {
		if (photoFiles == null || photoFiles.size() == 0)
			return;

		int currentItem = photosPager.getCurrentItem();
		currentFile = (File) photoFiles.get(currentItem);

		if (currentFile == null) {
			return;
		}

		int id = v.getId();
		if (id == R.id.btn_share) {
			sharePhoto();
		} else if (id == R.id.btn_delete) {
			confirmDelete();

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abm_activity_photo);

		findViewById(R.id.btn_share).setOnClickListener(this);
		findViewById(R.id.btn_delete).setOnClickListener(this);


		// The completion callback is empty; loadAd below does not wait for initialisation to
		// finish.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {

			}
		});

		adContainer = (FrameLayout) findViewById(R.id.adView);
		adView = new AdView(this);
		adView.setAdUnitId(getString(R.string.ads_banner));
		adContainer.addView(adView);
		loadAd();


		Bundle bundle = getIntent().getExtras();
		// The bundle must be present; a missing INTENT_POSITION reads as 0, the first photo.
		int position = bundle.getInt("INTENT_POSITION");

		isAfterEdit = getIntent().getExtras().getBoolean("INTENT_IS_AFTER_EDIT", false);
		// On either SDK level the pager shows all .jpg files in the photo directory.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			photoFiles = BitmapLoader.listFiles(BitmapLoader.getEnvironment().getPhotoDirectory(), ".jpg");
			photosPager = (ViewPager) findViewById(R.id.photos_pager);
			pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager(), photoFiles);

		} else {
			photoFiles = BitmapLoader.listFiles(BitmapLoader.getEnvironment().getPhotoDirectory(), ".jpg");
			photosPager = (ViewPager) findViewById(R.id.photos_pager);
			pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager(), photoFiles);
		}
		photosPager.setAdapter(pagerAdapter);
		// The start page is set after the adapter, so the pager can resolve the index.
		photosPager.setCurrentItem(position);

		ViewConfiguration config = ViewConfiguration.get(this);
        try {
            // Reflection sets the private sHasPermanentMenuKey field to false on this
            // ViewConfiguration. If the field is not found, or any other exception occurs, it is
            // ignored.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if(menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
			
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = this.getMenuInflater();
		menuInflater.inflate(R.menu.activity_photo, menu);

		// The Instagram share item is kept only when that package is installed.
		boolean isInstalled = BitmapLoader.getEnvironment().isPackageInstalled("com.instagram.android");
		if (!isInstalled) {
			menu.removeItem(R.id.instagram_btn);
		}

		return true;
	}

	private void sharePhoto() {
		// Below Android Q the file is shared directly through this app's FileProvider authority.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
		Uri uri = FileProvider.getUriForFile(PhotoViewerActivity.this,
				"com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.easyphotopicker.fileprovider", currentFile);


		// Create the new Intent using the 'Send' action.
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The grants let the receiving app open the content Uri.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		intent.setType("image/jpeg");
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.instagram_tag));

		try {
			startActivity(Intent.createChooser(intent, "Share Photo"));
		} catch (Exception e) {
			e.printStackTrace();
			BitmapLoader.showToast(PhotoViewerActivity.this, "Instagram not installed on your device.");
		}
	} else{

			// The display name takes the form image_yyyyMMdd_HH_mm_ss.jpg. The File is relative,
			// so String.valueOf returns that same name.
			String sharelink = "image_"+ new SimpleDateFormat("yyyyMMdd_HH_mm_ss").format(new Date()) +".jpg";
			File file = new File(sharelink);
			ContentResolver resolver = getContentResolver();
			ContentValues contentValues = new ContentValues();
			contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, String.valueOf(file));
			// MediaStore accepts only registered MIME types: "image/jpeg", not "image/jpg".
			contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
			// The copy is stored under DCIM in a folder named after the app_name string, and its
			// Uri is what gets shared.
			contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + getResources().getString(R.string.app_name));
			Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
			// The new entry is empty until the photo's bytes are written into it.
			try (java.io.OutputStream out = resolver.openOutputStream(uri)) {
				java.nio.file.Files.copy(currentFile.toPath(), out);
			} catch (Exception e) {
				e.printStackTrace();
			}


			// Create the new Intent using the 'Send' action.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			intent.setType("image/jpeg");
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.instagram_tag));

			try {
				startActivity(Intent.createChooser(intent, "Share Photo"));
			} catch (Exception e) {
				e.printStackTrace();
				BitmapLoader.showToast(PhotoViewerActivity.this, "Instagram not installed on your device.");
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			finish();
		} else {
			// pick the photo currently shown
			int currentItem = photosPager.getCurrentItem();

			// If the index is out of range, currentFile keeps its previous value.
			if (currentItem < photoFiles.size()) {
				currentFile = (File) photoFiles.get(currentItem);
			}

			if (currentFile != null) {
				// Click share Instagram
				if (itemId == R.id.instagram_btn) {
					// The Instagram menu item exists only when that app is installed (see
					// onCreateOptionsMenu).
					shareToInstagram();
				}
			}
		}
		return true;
	}
	
	/**
	 * Builds one PhotoFragment per file index. getItemPosition reloads the fragment's photo before
	 * returning the base result, so existing fragments are kept but redrawn after
	 * notifyDataSetChanged.
	 */
	class PhotoPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {
		
		List<File> files;

		public PhotoPagerAdapter(FragmentManager fragmentManager, List files) {
			super(fragmentManager);
			this.files = files;
		}

		@Override
		public int getCount() {
			return files.size();
		}

		@Override
		public Fragment getItem(int index) {
			File file = files.get(index);
			return PhotoFragment.newInstance(file);
		}
		
		@Override
	    public int getItemPosition(Object object) {
	        ((PhotoFragment) object).loadPhoto();

	        return super.getItemPosition(object);
	    }

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	protected void shareToInstagram() {
        // setPackage sends the intent straight to Instagram, with no chooser and no catch around
        // startActivity.
        Uri uri = FileProvider.getUriForFile(PhotoViewerActivity.this, "com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.easyphotopicker.fileprovider", currentFile);


        // Create the new Intent using the 'Send' action.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.putExtra(Intent.EXTRA_TEXT, getString(R.string.instagram_tag));
        share.setPackage("com.instagram.android");

        startActivity(share);
    }
}
