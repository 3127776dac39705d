/*
 * Loads image categories, each with a default value, a name and image URLs, from a JSON URL using
 * Volley, and hands them to a CategoriesCallback. The constructor shows a cancellable progress
 * dialog and sends one GET with a five-second timeout and no retries. A response is parsed at
 * once. An error or a cancelled dialog falls back to a bundled JSON asset, read only when nothing
 * is saved under FrameJsonResponce. An empty result shows a toast instead of calling the callback.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.log.Logger;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.model.category.item.BlenderItem;

public class CategoryLoader {
    Activity activity = null;
    CategoriesCallback callback;
    ArrayList<BlenderItem> categories = null;
    String jsonName = "";
    String listName = "";

    public CategoryLoader(final Activity activity, String listName, String url, String jsonName, final CategoriesCallback callback) {
        this.activity = activity;
        this.categories = new ArrayList<>();
        this.jsonName = jsonName;
        this.listName = listName;
        // Volley delivers the listeners' results asynchronously, so the callback assigned on the
        // next line is set before parseCategories can reach it.
        fetchCategories(url);
        this.callback = callback;
    }

    /**
     * Runs after a failed request or a cancelled dialog. When a non-empty string is saved under
     * FrameJsonResponce, nothing is loaded and the callback is not called. Otherwise the asset at
     * "/json/" plus jsonName is parsed if it is not empty.
     */
    private void loadFallback() {
        String frameJsonResponce = Logger.getSavedString(this.activity, "FrameJsonResponce");
        if (frameJsonResponce == null || frameJsonResponce.equals("")) {
            try {
                String jsonResponce = Logger.readAssetFile(this.activity, "/json/" + this.jsonName);
                if (jsonResponce != null && !jsonResponce.equals("")) {
                    Logger.logEvent("DownloadFrameActivity", "READ_ASSET");
                    Logger.logEvent("BirthdayActivity", "BDAY_CARDS_OFFLINE_FETCH");
                    parseCategories(jsonResponce);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logEvent("BirthdayActivity", e.getMessage());
            }
        }
    }

    /**
     * Expects an object whose "category" array holds objects with string "default" and "name"
     * fields and an "images" array of strings. The list is cleared first, so a second parse
     * replaces the earlier result instead of appending to it. A missing array yields null from
     * optJSONArray, and the resulting exception is caught and printed like any other parse error.
     */
    private void parseCategories(String jsonResponce) {
        try {
            this.categories.clear();
            JSONArray jsonArray = new JSONObject(jsonResponce).optJSONArray("category");
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject categoryObj = jsonArray.getJSONObject(j);
                BlenderItem item = new BlenderItem();
                item.setDefault(categoryObj.getString("default"));
                item.setName(categoryObj.getString("name"));
                JSONArray jsonListArray = categoryObj.getJSONArray("images");
                ArrayList<String> imageUrls = new ArrayList<>();
                for (int i = 0; i < jsonListArray.length(); i++) {
                    imageUrls.add(jsonListArray.getString(i));
                }
                item.setImages(imageUrls);
                this.categories.add(item);
            }
            // Success needs at least one category and at least one image in the first. For
            // example, two categories where the first has no images still lead to the toast.
            if (this.categories.size() <= 0 || this.categories.get(0).getImages().size() <= 0) {
                Toast.makeText(this.activity, "Please try again...", Toast.LENGTH_SHORT).show();
            } else {
                this.callback.onCategoriesLoaded(this.categories);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchCategories(String url) {
        final ProgressDialog progressDialog = new ProgressDialog(this.activity);
        progressDialog.setTitle("Please wait...");
        progressDialog.setMessage("Getting list of " + this.listName + "...");
        progressDialog.setCancelable(true);
        // Cancelling does not cancel the request, so a response that arrives later is still parsed
        // and can reach the callback.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Logger.logEvent("DownloadFrameActivity", "DIALOG_CANCEL");
                CategoryLoader.this.loadFallback();
            }
        });
        progressDialog.show();
        RequestQueue requestQueue = Volley.newRequestQueue(this.activity);
        Request<String> request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    progressDialog.dismiss();
                    CategoryLoader.this.parseCategories(response);
                    Logger.logEvent("BirthdayActivity", "BDAY_CARDS_ONLINE_FETCH");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                CategoryLoader.this.loadFallback();
            }
        });
        // Timeout 5000 ms, zero retries and backoff multiplier 1.0 give exactly one attempt before
        // onErrorResponse.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
        requestQueue.add(request);
    }
}
