/*
 * Builds a picture-in-picture photo: the user's image is blurred, a mask is cut out of the blur
 * with a DST_OUT paint, and the result sits under a frame image, with a movable, pinch-able copy
 * of the photo on top. A frame and mask pair comes either from the built-in drawable lists in
 * Logger or from downloaded items whose URLs are stored with Paper and resolved through the image
 * loader's disk cache. The fields maskResId, frameResId, sourceBitmap, blurredBitmap and
 * composedBitmap are shared by the compose methods, which reuse or recycle them between calls.
 * onCreate sets imageSize and the typeface before it binds the views, and binds the views before
 * it handles the incoming image. Saving and sharing run in AsyncTasks that capture the on-screen
 * layout and write a JPEG.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.effect.pip;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.effect.pip.model.PipItemClickListener;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.log.Logger;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.effect.pip.adapter.HorizontalListAdapter;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.effect.pip.model.PipImage;
import com.blur.util.BlurBuilder;
import com.gesture.touch.MultiTouchListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import io.paperdb.Paper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class PIPActivity extends AppCompatActivity implements PipItemClickListener, View.OnClickListener
{
	private TextView backButton;
	private TextView saveButton;
	private TextView shareButton;
	private TextView changeFgButton;
	private RelativeLayout captureLayout;
	private FrameLayout adContainer;
	private AdView adView;
	private ImageView pipImage;
	private ImageView frameImage;
	private ImageView resultImage;
	private ImageView downloadButton;
	
	Uri shareUri;

	private File tempDir;

	/**
	 * Chooses what a picker result replaces: 30 sends it to the blurred background through
	 * applySourceUri, and any other value, such as the 40 set by the change-foreground button,
	 * puts it in the movable image.
	 */
	private int pickMode;

	private Uri sourceUri;

	/**
	 * Uri of the image shown in the movable foreground view, set from the intent extra and then
	 * from picker results.
	 */
	private Uri selectedUri;
	ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Drawable ids of the built-in frame and mask pair now on screen; applyDrawablePip compares
	 * them to skip redrawing the same pair, and applySourceUri redraws with them.
	 */
	int frameResId;
	int maskResId;
	/**
	 * Blur radius handed to BlurBuilder for the background layer.
	 */
	int blurRadius = 25;
	boolean pickingImage = false;

	/**
	 * Source photo decoded at imageSize; it is loaded once and reused by later frame changes until
	 * applySourceUri replaces it.
	 */
	Bitmap sourceBitmap;

	/**
	 * Blurred copy of sourceBitmap; applyDrawablePip with usePrimaryImage false draws this
	 * existing copy instead of blurring again.
	 */
	Bitmap blurredBitmap;

	/**
	 * Bitmap shown in resultImage, sized to the mask: the blurred photo with the mask's opaque
	 * area cleared.
	 */
	Bitmap composedBitmap;
	ArrayList<PipImage> pipItems;
	RecyclerView thumbnailList;

	/**
	 * Number of saved downloaded items, which come first in the thumbnail list; positions at or
	 * past it index the built-in arrays.
	 */
	int savedCount = 0;

	/**
	 * Set only when the interstitial has loaded, and shown after a pick or a share if it is
	 * present.
	 */
	InterstitialAd interstitialAd = null;

	private String sourcePath = "";
	/**
	 * Square decode size equal to the screen width, set in onCreate before any image is loaded.
	 */
	ImageSize imageSize;

	AdRequest adRequest = new AdRequest.Builder().build();

	private int selectedIndex=-1;

	Typeface typeface;

	private int screenWidth = 0;
	/**
	 * Draws the capture layout into an RGB_565 bitmap and writes it as a JPEG at quality 100,
	 * returning the written file or null when the capture or the write fails. From Android Q it
	 * inserts a MediaStore row in DCIM named "pip_<yyyyMMdd_HH_mm_ss>.jpg", keeps that Uri in
	 * shareUri for ShareImageTask, and returns a File built from the Uri text. Earlier versions
	 * write "pip_<millis>.jpg" into a folder named after the app under the external storage root.
	 */
	private File saveComposedImage()
	{
		File outFile = null;
		Calendar cal = Calendar.getInstance();
		
		// The tasks call this on a worker thread; the views are looked up and drawn on the UI
		// thread, which this thread waits for.
		FutureTask<Bitmap> capture = new FutureTask<Bitmap>(new Callable<Bitmap>() {
			@Override
			public Bitmap call() {
				RelativeLayout captureArea = (RelativeLayout) findViewById(R.id.rlCaptureView);

				Bitmap capturedBitmap = Bitmap.createBitmap(captureArea.getWidth(), captureArea.getHeight(), Bitmap.Config.RGB_565);
				Canvas canvas = new Canvas(capturedBitmap);
				captureArea.draw(canvas);
				return capturedBitmap;
			}
		});
		runOnUiThread(capture);
		Bitmap capturedBitmap;
		try {
			// Blocks this worker thread until the UI thread has drawn the layout; an interrupted
			// or failed capture ends the save with null.
			capturedBitmap = capture.get();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HH_mm_ss").format(new Date());
			String imageFileName = "pip_"+timeStamp+".jpg";

			File image = new File(imageFileName);
			ContentResolver resolver = this.getContentResolver();
			ContentValues contentValues = new ContentValues();
			// The File built from the bare file name turns back into that same name, so the row's
			// display name is "pip_<timestamp>.jpg".
			contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, String.valueOf(image));
			contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
			contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator);
			Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
			// Stored on the activity because the share task's Q branch sends this Uri rather than
			// the returned File.
			shareUri = imageUri;
			File outTempFile = new File(String.valueOf(imageUri));
			OutputStream fos = null;
			try {
				MediaScannerConnection.scanFile(PIPActivity.this, new String[]{outTempFile.getPath()}, null, null);
				fos = resolver.openOutputStream(imageUri);
				capturedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
				return outTempFile;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			try {

				File root = Environment.getExternalStorageDirectory();
				File newDir = new File(root.getAbsolutePath() + "/"+ getString(R.string.app_name)+"/");
				// The result of mkdirs is ignored; if the folder can't be made, opening the stream
				// throws and the method returns null.
				newDir.mkdirs();

				String imageFileName = "pip_" + cal.getTimeInMillis() + ".jpg";

				outFile = new File(newDir, imageFileName);

				MediaScannerConnection.scanFile(PIPActivity.this, new String[]
						{ outFile.getPath() }, null, null);
				OutputStream fos = new FileOutputStream(outFile);
				capturedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
				return outFile;
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return null;


	}

	/**
	 * Picks <root>/<app_name>/temp, where root is Pictures on FROYO and later and the external
	 * storage root before it. When root is null or the folder can neither be found nor made, the
	 * external storage root itself is returned.
	 */
	private File getTempDirectory()
	{
		File root;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
		{
			root = Environment.getExternalStorageDirectory();
		}
		else
		{
			root = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		}

		if (root == null)
			return Environment.getExternalStorageDirectory();

		File file = new File(root, this
				.getResources().getString(R.string.app_name)
				+ File.separator + "temp");
		if (file.exists())
		{
			return file;
		}
		if (file.mkdirs())
		{
			return file;
		}
		return Environment.getExternalStorageDirectory();
	}
	private AdSize getBannerAdSize() {
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		// Converts pixels to dp for the adaptive banner; for example 1080 px at density 2.75 gives
		// a width of 392 dp.
		int adWidth = (int) (widthPixels / density);

		// Get adaptive ad size and return for setting on the ad view.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}
	private void handleIncomingImage(){
		Intent intent = getIntent();
		sourcePath = intent.getStringExtra(Logger.EXTRA_IMAGE_PATH);

		if(sourcePath != null && !sourcePath.equals("")){

			sourcePath = sourcePath.replace("file://", "");
			sourceUri  = Uri.parse("file://"+sourcePath);

			selectedUri  = Uri.parse("file://"+sourcePath);

			pipImage.setImageBitmap(imageLoader.loadImageSync("file://" + sourcePath, new ImageSize(screenWidth/2, screenWidth/2)));


			String originalUrl = intent.getStringExtra("original_url");
			String thumbUrl = intent.getStringExtra("thumb_url");
			
			if(originalUrl ==null || thumbUrl ==null || originalUrl.equals("") || thumbUrl.equals("")){
				applyDrawablePip(R.drawable.frame_1_mask, R.drawable.frame_1, true);
			}else{
				applyPipImages(originalUrl, thumbUrl);
			}

		}
	}
	/**
	 * Looks up the views, routes the five buttons to onClick and applies the typeface, which
	 * onCreate must load before this runs.
	 */
	private void bindViews() {
		thumbnailList = (RecyclerView) findViewById(R.id.horizontalRecyclerView);

		resultImage = (ImageView) findViewById(R.id.imageview_id);
		downloadButton = (ImageView) findViewById(R.id.ivDownload);
		backButton = (TextView) findViewById(R.id.btnBack);
		saveButton = (TextView) findViewById(R.id.btnSave);
		shareButton = (TextView) findViewById(R.id.btnShare);


		pipImage = (ImageView) findViewById(R.id.iv_mov);
		frameImage = (ImageView) findViewById(R.id.mFrameIv);
		changeFgButton = (TextView) findViewById(R.id.tvChangeFG);
		captureLayout = (RelativeLayout) findViewById(R.id.rlCaptureView);


		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		changeFgButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);

		saveButton.setTypeface(typeface, Typeface.NORMAL);
		shareButton.setTypeface(typeface, Typeface.NORMAL);
		changeFgButton.setTypeface(typeface, Typeface.NORMAL);


		// Makes the foreground photo draggable and scalable over the blurred frame.
		pipImage.setOnTouchListener(new MultiTouchListener());
	}
	private void loadBannerAd(){
		AdRequest adRequest = new AdRequest.Builder().build();
		AdSize adSize = getBannerAdSize();
		adView.setAdSize(adSize);
		adView.loadAd(adRequest);
	}

	/**
	 * Request code 99 is handled in onActivityResult, where pickMode chooses the layer that
	 * receives the image.
	 */
	private void openImagePicker(){

		pickingImage = true;
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.setType("image/*");
		startActivityForResult(Intent.createChooser(i, "Choose a Picture"), 99);
	}
	/**
	 * Lists the saved downloaded items first and records how many there are in savedCount, which
	 * onItemClick needs to split positions. Paper returns null when nothing has been saved, which
	 * becomes an empty list. Thumbnails are decoded at a fifth of the screen width, 216 px on a
	 * 1080 px screen.
	 */
	private void setupSavedPips(){


		thumbnailList.setHasFixedSize(true);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		thumbnailList.setLayoutManager(linearLayoutManager);

		pipItems = (ArrayList<PipImage>)Paper.book().read(Logger.PaperKeys.SAVED_PIPS);
		pipItems = pipItems==null?new ArrayList<PipImage>():pipItems;
		savedCount = pipItems.size();

		HorizontalListAdapter adapter = new HorizontalListAdapter(pipItems, this, new ImageSize(screenWidth/5, screenWidth/5));
		thumbnailList.setAdapter(adapter);
	}

	/**
	 * Positions below savedCount are saved downloads; the rest index the built-in arrays after
	 * them. With 3 saved items, position 4 picks built-in pair 1. The built-in pair reuses the
	 * existing blurred bitmap instead of blurring again.
	 */
	@Override
	public void onItemClick(View view, int position) {
		if(savedCount>position){
			applyPipImages(pipItems.get(position).getOriginalUrl(), pipItems.get(position).getThumbUrl());
		}else{
			applyDrawablePip(Logger.PIP_MASKS[position-savedCount], Logger.PIP_FRAMES[position-savedCount], false);


		}
	}

	/**
	 * Shows the frame drawable, decodes the mask, and draws the blurred photo onto a new ARGB_8888
	 * bitmap of the mask's size. The mask is then drawn with DST_OUT, which clears the blur
	 * wherever the mask is opaque. With usePrimaryImage false, the blurred bitmap from an earlier
	 * call is drawn as it is. Exceptions are only printed, and the previous picture stays on
	 * screen.
	 */
	public void applyDrawablePip(int maskId, int frameId, boolean usePrimaryImage) {

		// Choosing the pair already shown does nothing, so repeated taps on one thumbnail don't
		// decode and blur again.
		if(maskResId ==maskId && frameResId ==frameId){
			return;
		}

		try {
			maskResId = maskId;
			frameResId= frameId;
			//Frame Effect Image
			imageLoader.displayImage("drawable://" + frameId, frameImage, imageSize);

			//Masking Image
			Bitmap maskBitmap = imageLoader.loadImageSync("drawable://" + maskId, imageSize);

			if(composedBitmap !=null && composedBitmap.isRecycled()){
				composedBitmap.recycle();
			}
			composedBitmap = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);




			
			// Without a source path only the frame changes and the result view keeps its old
			// bitmap.
			if(!sourcePath.equals("")){
		
				Canvas canvas = new Canvas(composedBitmap);
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

				// The photo is decoded once at the screen-width size; later frame changes reuse
				// it.
				if (sourceBitmap==null){
					sourceBitmap = imageLoader.loadImageSync("file://" + sourcePath, imageSize);
				}
				if(usePrimaryImage) {
					if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
						blurredBitmap.recycle();
					}
					blurredBitmap = BlurBuilder.blur(sourceBitmap, blurRadius);
				}


				canvas.drawBitmap(blurredBitmap, 0, 0, null);
				canvas.drawBitmap(maskBitmap, 0, 0, paint);

				paint.setXfermode(null);
				resultImage.setImageBitmap(composedBitmap);
				resultImage.invalidate();
				resultImage.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			//Free up some memory
			maskBitmap.recycle();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * The frame comes from originalUrl and the mask from thumbUrl, both read from the image
	 * loader's disk cache. Any failure, such as an entry not being cached, ends in a toast.
	 */
	public void applyPipImages(String originalUrl, String thumbUrl) {

		try {
			// No built-in frame is on screen any more, so picking the last one again redraws it.
			maskResId = 0;
			frameResId = 0;
			//Frame Effect Image
			File cachedFile = imageLoader.getDiskCache().get(originalUrl);

			imageLoader.displayImage("file://" + cachedFile.getAbsolutePath(), frameImage, imageSize);
			
			//Masking Image
			cachedFile = imageLoader.getDiskCache().get(thumbUrl);

			Bitmap maskBitmap = imageLoader.loadImageSync("file://" + cachedFile.getAbsolutePath(), imageSize);

			if(composedBitmap !=null && composedBitmap.isRecycled()){
				composedBitmap.recycle();
			}
			composedBitmap = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			
			if(!sourcePath.equals("")){
		
				Canvas canvas = new Canvas(composedBitmap);
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

				if (sourceBitmap==null){
					sourceBitmap = imageLoader.loadImageSync("file://" + sourcePath, imageSize);
				}
				blurredBitmap = BlurBuilder.blur(sourceBitmap, 25);

				canvas.drawBitmap(blurredBitmap, 0, 0, null);
				canvas.drawBitmap(maskBitmap, 0, 0, paint);

				paint.setXfermode(null);
				resultImage.setImageBitmap(composedBitmap);
				resultImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				resultImage.invalidate();

				//Free up some memory
				if(!maskBitmap.isRecycled()){
					maskBitmap.recycle();
				}
			}
		} catch (Exception e) {
			Toast.makeText(PIPActivity.this, "Problem with this PIP Image", Toast.LENGTH_SHORT).show();
		}
	}

	public void applySourceUri(boolean usePrimaryImage) {

		try {

			//Frame Effect Image
			imageLoader.displayImage("drawable://" + frameResId, frameImage, imageSize);
			
			//Masking Image
			Bitmap maskBitmap = imageLoader.loadImageSync("drawable://" + maskResId, imageSize);

			if(composedBitmap !=null && composedBitmap.isRecycled()){
				composedBitmap.recycle();
			}
			composedBitmap = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(), Bitmap.Config.RGB_565);

			
			if(!sourceUri.equals("")){
		
				Canvas canvas = new Canvas(composedBitmap);
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

				if (sourceBitmap!=null && !sourceBitmap.isRecycled()){
					sourceBitmap.recycle();
				}

				if(usePrimaryImage) {
					sourceBitmap = imageLoader.loadImageSync("file://" + sourceUri, imageSize);
				} else {
					sourceBitmap = imageLoader.loadImageSync(String.valueOf(sourceUri), imageSize);
				}

				// Only redraw once a blurred background has been produced before
				if (blurredBitmap != null) {
					if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
						blurredBitmap.recycle();
					}
					blurredBitmap = BlurBuilder.blur(sourceBitmap, blurRadius);
					canvas.drawBitmap(blurredBitmap, 0, 0, null);
					canvas.drawBitmap(maskBitmap, 0, 0, paint);

					paint.setXfermode(null);
					resultImage.setImageBitmap(composedBitmap);
					resultImage.invalidate();
					resultImage.setScaleType(ImageView.ScaleType.FIT_XY);
				}
			}
			//Free up some memory
			maskBitmap.recycle();

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Only RESULT_OK is handled. Code 99 comes from the picker, 98 from the download screen, and
	 * 100 and 101 also take picked images and downloaded URLs in the same way as the others.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case 99:
					// Mode 30 replaces the blurred background photo; any other mode replaces only
					// the movable foreground image.
					if (pickMode == 30) {
						sourceUri = data.getData();
						applySourceUri(false);
						applySourceUri(false);

					} else {
						selectedUri = data.getData();

						// After openImagePicker pickingImage is true, so the content Uri is
						// decoded as it is.
						if (pickingImage) {
							pipImage.setImageBitmap(imageLoader.loadImageSync(String.valueOf(selectedUri), imageSize));
						} else {
							pipImage.setImageBitmap(imageLoader.loadImageSync("file://" + selectedUri, imageSize));
						}

					}
				//Show ads
				if (interstitialAd != null) {
					interstitialAd.show(this);
				}
				break;
			case 98:
				// The download screen may have added saved items, so the list and savedCount are
				// rebuilt before the chosen pair is applied.
				setupSavedPips();
				applyPipImages(data.getStringExtra("original_url"), data.getStringExtra("thumb_url"));
				break;
			case 100:
					if (pickMode == 30) {
						sourceUri = data.getData();
						applySourceUri(false);
						applySourceUri(false);

					} else {
						selectedUri = data.getData();

						if (pickingImage) {
							pipImage.setImageBitmap(imageLoader.loadImageSync(String.valueOf(selectedUri), imageSize));
						} else {
							pipImage.setImageBitmap(imageLoader.loadImageSync("file://" + selectedUri, imageSize));
						}
					}
				break;
				case 101:
					String originalUrl = data.getStringExtra("original_url");
					String thumbUrl = data.getStringExtra("thumb_url");
					applyPipImages(originalUrl, thumbUrl);
					break;
			}

		}
	}

	/**
	 * Views are matched by identity against the fields set in bindViews. Save and share run off
	 * the UI thread, and the change-foreground button sets pickMode 40 so that the picked image
	 * goes to the movable view.
	 */
	@Override
	public void onClick(View view) {
		if(view == backButton){
			finish();
		}else if(view == saveButton){
			new SaveImageTask().execute();
			Logger.logEvent(PIPActivity.class.getSimpleName(),"PIP_Save");
		}else if(view ==shareButton){
			new ShareImageTask().execute();
			Logger.logEvent(PIPActivity.class.getSimpleName(),"PIP_Share");
		}else if(view==changeFgButton){
			pickMode = 40;
			openImagePicker();
			Logger.logEvent(PIPActivity.class.getSimpleName(),"Change_FG");
		}else if(view==downloadButton){
			// The download screen gets the source path and its result returns under request code
			// 98.
			if(Logger.isNetworkAvailable(PIPActivity.this)){
				Intent intent = new Intent(PIPActivity.this, CategoryPIPImagesActivity.class);
				intent.putExtra(Logger.EXTRA_IMAGE_PATH, sourcePath);
				startActivityForResult(intent, 98);
				Logger.logEvent(PIPActivity.class.getSimpleName(),"PIP_Download");
			}else{
				Toast.makeText(this, "No internet connection found", Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * The banner and interstitial loads are asynchronous, and the interstitial field stays null
	 * until its callback fires. The incoming image is handled after bindViews because it writes
	 * into the movable view, and after imageSize is set because the compose methods decode with
	 * it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abm_activity_selected_pip);

		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});

		adContainer = (FrameLayout) findViewById(R.id.adView);
		adView = new AdView(PIPActivity.this);
		adView.setAdUnitId(getString(R.string.ads_banner));
		adContainer.addView(adView);

		loadBannerAd();

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// imageSize, the half-width foreground and the fifth-width thumbnails are all derived from
		// this width.
		screenWidth = size.x;
		imageSize = new ImageSize(screenWidth, screenWidth);

		// Loaded before bindViews, which applies it to the buttons.
		typeface = Typeface.createFromAsset(getAssets(), "Helvetica.ttf");
		bindViews();//bind ui elements

		InterstitialAd.load(this,
				getString(R.string.ads_interstitial),
				adRequest, new InterstitialAdLoadCallback() {
					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						interstitialAd = null;
					}

					@Override
					public void onAdLoaded(InterstitialAd ad) {
						interstitialAd = ad;
					}
				});

		handleIncomingImage();//handle incoming image path

		setupSavedPips();

		tempDir = getTempDirectory();
	}


	/**
	 * The image views are cleared first so they don't hold the bitmaps that are then recycled.
	 */
	@Override
	protected void onDestroy() {
		resultImage.setImageBitmap(null);
		frameImage.setImageBitmap(null);
		pipImage.setImageBitmap(null);

		if(blurredBitmap!=null&& !blurredBitmap.isRecycled()){
			blurredBitmap.recycle();
		}

		if(composedBitmap!=null&& !composedBitmap.isRecycled()){
			composedBitmap.recycle();
		}

		if(sourceBitmap!=null&& !sourceBitmap.isRecycled()){
			sourceBitmap.recycle();
			sourceBitmap=null;
		}

		System.gc();
		super.onDestroy();
	}

	/**
	 * The progress dialog is shown on the UI thread before the save runs on a worker thread and is
	 * dismissed afterwards, with a toast giving the path or an error. From Android Q the path
	 * shown is the content Uri text that saveComposedImage wraps in a File.
	 */
	class SaveImageTask extends AsyncTask<Void, Void, Void> {
		
		ProgressDialog progressDialog;
		File imageFile;
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			progressDialog.dismiss();
			if(imageFile !=null){
				Toast.makeText(PIPActivity.this, "Image Saved at "+ imageFile.getAbsolutePath(), Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(PIPActivity.this, "An error occured while saving an Image, please try again", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(PIPActivity.this, "Please wait...", "Saving Image...");
			
		}

		@Override
		protected Void doInBackground(Void... params) {
			imageFile = saveComposedImage();
			return null;
		}
		
		
	}
	/**
	 * Saves the composition exactly as SaveImageTask does, then opens a share chooser. The
	 * interstitial is shown after the chooser whether or not the save succeeded.
	 */
	class ShareImageTask extends AsyncTask<Void, Void, Void> {
		
		ProgressDialog progressDialog;
		File imageFile;
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			progressDialog.dismiss();
			if(imageFile !=null){
				// From Android Q the MediaStore Uri kept in shareUri by saveComposedImage is sent
				// with read and write grants.
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q) {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					intent.setType("*/*");
					intent.putExtra(Intent.EXTRA_STREAM, shareUri);
					intent.putExtra(Intent.EXTRA_TEXT, "image");
					startActivity(Intent.createChooser(intent, "Share  Image"));
				}else{
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					// Before Q the written file is exposed through this FileProvider authority,
					// which must match the provider the app declares.
					Uri imageUri = FileProvider.getUriForFile(PIPActivity.this,
							"com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.easyphotopicker.fileprovider"
							, imageFile);
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.setType("image/*");
					shareIntent.putExtra(Intent.EXTRA_STREAM,imageUri);

					startActivity(Intent.createChooser(shareIntent,"Share image using"));
				}
			}else{
				Toast.makeText(PIPActivity.this, "An error occured while sharing, please try again", Toast.LENGTH_SHORT).show();
			}
			if(interstitialAd!=null){
				interstitialAd.show(PIPActivity.this);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(PIPActivity.this, "Please wait...", "Create Image for share...");
			
		}

		@Override
		protected Void doInBackground(Void... params) {
			imageFile = saveComposedImage();
			return null;
		}
		
		
	}
}
