/*
 * Downloads a JSON list of picture-in-picture image categories, turns each into a PipCategory of
 * PipImage entries, and shows one tab page per category. onCreate binds the tab strip and pager,
 * then fetchCategories starts a Volley GET. Both the success and the error listener parse into the
 * shared categories list and hand that list to a new PipCategoryPagerAdapter. A response that
 * parses is cached as a preference, and the cached copy is parsed instead when the request fails
 * or returns unreadable data. onDestroy cancels the queue and closes the progress dialog.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.effect.pip;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.effect.pip.model.PipCategory;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.effect.pip.model.PipImage;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.effect.pip.adapter.PipGridFragment;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.log.Logger;
import com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryPIPImagesActivity extends FragmentActivity{
	private ViewPager viewPager;
	private PipCategoryPagerAdapter pagerAdapter;
	private PagerSlidingTabStrip tabStrip;

	/**
	 * Filled only by parseCategories and given to the pager adapter by reference, so the adapter
	 * sees whatever this list holds.
	 */
	private ArrayList<PipCategory> categories = new ArrayList<PipCategory>();

	public String launchSource;

	/**
	 * Created in fetchCategories, which onCreate always calls, so it is set by the time onDestroy
	 * uses it.
	 */
	private RequestQueue requestQueue;
	private ProgressDialog progressDialog;

	/** False when the response is not readable JSON. */
	private boolean parseCategories(String response){
		
		try {
			// A response that is not a JSON object throws here, and the method returns false.
			JSONObject object = new JSONObject(response);

			JSONArray categoryArray = object.optJSONArray("category");
			// A missing or empty "category" array adds nothing; a parse error partway returns false,
			// with the categories already added kept until the caller clears them.
			if(categoryArray != null && categoryArray.length() > 0){
				for (int i = 0; i < categoryArray.length(); i++) {
					
					// Unlike the opt calls, getJSONObject throws when an entry is not an object,
					// which ends the parse with false.
					JSONObject categoryObject = categoryArray.getJSONObject(i);
					String categoryName = categoryObject.optString("name");
					JSONArray subCategoryArray = categoryObject.optJSONArray("sub_category");
					if(subCategoryArray!=null && subCategoryArray.length() > 0){

						ArrayList<PipImage> pipImages = new ArrayList<>();
						for (int j = 0; j < subCategoryArray.length(); j++) {
							// optJSONObject gives null for a non-object entry, and the optString
							// call on it then throws into the catch below. Missing URL fields
							// become empty strings through optString.
							JSONObject pipImageObject = subCategoryArray.optJSONObject(j);
							String origUrl =
								    pipImageObject.optString("orig_url");
							String thumbUrl =
								    pipImageObject.optString("thumb_url");
							String sampleUrl =
								    pipImageObject.optString("sample_url");
							// The constructor takes sample, thumbnail, then original, which is not
							// the order the fields are read in.
							PipImage pipImage = new PipImage(sampleUrl,thumbUrl,origUrl);
							pipImages.add(pipImage);

						}

						// A category whose sub_category array is missing or empty is skipped, so a
						// tab appears only for a category with at least one image.
						categories.add(new PipCategory(categoryName, pipImages));
					}
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	private void fetchCategories(){
		
		
		// The endpoint comes from a string resource.
		String pipUrl = getResources().getString(R.string.url_pip);

		progressDialog =
				ProgressDialog.show(CategoryPIPImagesActivity.this,
		              "Please wait...", "Fetching category list...");
		StringRequest request = new StringRequest(Request.Method.GET,
				pipUrl, new Response.Listener<String>() {
		   @Override
		   public void onResponse(String response) {
			   try{
				   // Parses straight into categories; on failure, any partial entries are cleared
				   // below before the cached copy is parsed.
				   boolean parsed = parseCategories(response);
				   progressDialog.dismiss();
		          
				   // Cache the response for offline use. An unreadable one is not stored, and the
				   // stored one is shown instead, as when the request fails.
				   String storedResponse = Logger.getPreference(CategoryPIPImagesActivity.this, "new_pip_found");
				   if(parsed){
					   Logger.putPreference(CategoryPIPImagesActivity.this,"new_pip_found",response);
				   }else if(storedResponse != null){
					   categories.clear();
					   parseCategories(storedResponse);
				   }else{
					   Toast.makeText(CategoryPIPImagesActivity.this, "Something goes wrong, Please try again", Toast.LENGTH_LONG).show();
				   }

				   // Built even when the list is empty, which gives a pager with no pages after
				   // the toast.
				   pagerAdapter = new PipCategoryPagerAdapter(getSupportFragmentManager(),categories);

					// Assigning ViewPager View and setting the adapter
					viewPager.setAdapter(pagerAdapter);

					// Converts 4 dp to pixels for the current screen; at a density of 2.0 this
					// gives 8 px between pages.
					int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
							getResources().getDisplayMetrics());
					viewPager.setPageMargin(pageMargin);
					tabStrip.setViewPager(viewPager);
			   } catch (Exception e) {
				   e.printStackTrace();
				   progressDialog.dismiss();
			   }
		   }
		}, new Response.ErrorListener() {
		   @Override
		   public void onErrorResponse(VolleyError error) {
			   try{
				   Logger.log("CategoryPIPImages", "Error: " + error.getMessage());
				   String storedResponse = Logger.getPreference(CategoryPIPImagesActivity.this, "new_pip_found");
				   
				   // Only this listener runs for a failed request, so categories is still empty
				   // when the cached copy is parsed into it.
				   if(storedResponse != null){
				  		parseCategories(storedResponse);
				  		pagerAdapter = new PipCategoryPagerAdapter(getSupportFragmentManager(),categories);
				  		viewPager.setAdapter(pagerAdapter);
				  		tabStrip.setViewPager(viewPager);
				   }else{
		        	  Toast.makeText(CategoryPIPImagesActivity.this, "Something goes wrong, Please try again", Toast.LENGTH_LONG).show();
				   }
					
				   progressDialog.dismiss();
			   }catch(Exception e){}
		   }
		});
		
		
		 // Add the request to the RequestQueue, kept so that onDestroy can cancel and stop it.
		requestQueue = Volley.newRequestQueue(CategoryPIPImagesActivity.this);
		requestQueue.add(request);

	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_pip_images_activity);
		
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.pager);

		// Null when the launching intent carries no such extra.
		launchSource = getIntent().getStringExtra(Logger.EXTRA_LAUNCH_SOURCE);

		fetchCategories();

	}

	@Override
	protected void onDestroy() {
		// A cancelled request calls neither listener, so no callback touches this destroyed
		// activity's views; the queue's threads stop and the dialog's window is not leaked.
		requestQueue.cancelAll(request -> true);
		requestQueue.stop();
		progressDialog.dismiss();
		super.onDestroy();
	}




	public class PipCategoryPagerAdapter extends FragmentPagerAdapter {
		
		/**
		 * Replaced in the constructor by the activity's list, so the methods below never read this
		 * initial empty list.
		 */
		private ArrayList<PipCategory> categories = new ArrayList<>();

		public PipCategoryPagerAdapter(FragmentManager fm, ArrayList<PipCategory> categories) {
			super(fm);
			this.categories = categories;
		}

		// Page count
		@Override
		public int getCount() {
			return categories.size();
		}
		
		// Page title
		@Override
		public CharSequence getPageTitle(int position) {
			// The tab label is the category name, which is an empty string when the JSON has no
			// "name", since optString returns that default.
			return categories.get(position).getName();
		}

		// Page fragment
		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls getItem only when it holds no fragment for that position
			// yet. The category goes in as a Serializable under the key as spelled, along with its
			// position.
			PipGridFragment f = new PipGridFragment();
			Bundle args = new Bundle();
			args.putInt("position", position);
			args.putSerializable("pipCateogry", categories.get(position));
			f.setArguments(args);

			return f;
		}

	}
}
