/*
 * Keeps two photo slots, each backed by a temporary JPEG in the app cache directory, and hands
 * both files to the blend screen once both are filled. A slot counts as filled only while its file
 * exists. The system picker and the multi-photo picker copy images into the slot files, the
 * filters editor overwrites a slot file in place, and the popup menu can delete one. After each
 * change, refreshPhotoViews brings the image views and add buttons back in line with the files.
 * onCreate must run first because it creates both slot files, and onDestroy deletes them.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.util.BitmapLoader;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.util.UriPathResolver;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.FiltersEditorBaseActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.MultiPhotoPickerActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.PhotoBlenderBaseActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BasePhoto2ContainerActivity extends AppCompatActivity implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    private static final String TAG = "Photo2ContainerActivity";
    /**
     * Request codes that onActivityResult switches on: 101 and 102 fill one slot from the system
     * picker, 103 fills empty slots from the multi-picker, and 201 and 202 come back from the
     * editor.
     */
    protected static final int MULTIPLE_PICK_REQ_CODE = 103;

    private static final int PICK_FILE1_REQUEST = 101;
    private static final int PICK_FILE2_REQUEST = 102;
    
    protected static final int EDIT_FILE1_REQUEST = 201;
    protected static final int EDIT_FILE2_REQUEST = 202;
    
    protected View actionBarView;
    
    private ImageView photo1View;
    private ImageButton photo1AddButton;
    /**
     * Slot 1's backing file: the name is fixed in onCreate and the file exists only while the slot
     * holds a photo. The same rule applies to photo2File.
     */
    private File photo1File;
    private ImageView photo2View;
    private ImageButton photo2AddButton;
    private File photo2File;

    protected PopupMenu photo1PopupMenu;
    protected PopupMenu photo2PopupMenu;

    /**
     * Set to 1 or 2 just before a slot's popup menu is shown; onMenuItemClick reads it to pick the
     * file, and any other value makes the menu items do nothing.
     */
    protected int selectedSlot;

    /**
     * Both slots are decoded at photo1View's current width and height, so the two previews share
     * one target size. A missing file clears the image and brings back that slot's add button.
     */
    private void refreshPhotoViews() {
        int viewWidth = photo1View.getWidth();
        int viewHeight = photo1View.getHeight();

        if (photo1File != null && photo1File.exists()) {
            Bitmap bmp = BitmapLoader.loadScaledBitmap(photo1File.getAbsolutePath(), viewWidth, viewHeight);
            photo1View.setImageBitmap(bmp);
            photo1AddButton.setVisibility(View.GONE);
        } else {
            photo1View.setImageBitmap(null);
            photo1AddButton.setVisibility(View.VISIBLE);
        }
        
        if (photo2File != null && photo2File.exists()) {
            Bitmap bmp = BitmapLoader.loadScaledBitmap(photo2File.getAbsolutePath(), viewWidth, viewHeight);
            photo2View.setImageBitmap(bmp);
            photo2AddButton.setVisibility(View.GONE);
        } else {
            photo2View.setImageBitmap(null);
            photo2AddButton.setVisibility(View.VISIBLE);
        }
    }

    protected void launchBlendWithPhotos(Class<?> blendActivity) {
        // Both slot files must exist; otherwise, or when no activity class is given, only a toast
        // is shown.
        if (!photo1File.exists() || !photo2File.exists() || blendActivity == null) {
            BitmapLoader.showToast(BasePhoto2ContainerActivity.this, getString(R.string.str_select_two_photos));
            return;
        }
        Intent intent = new Intent(BasePhoto2ContainerActivity.this, blendActivity);
        // A new output file, named from a timestamp with a .jpg suffix in the photo directory, is
        // created on every launch; the two slot files go along as the inputs.
        intent.putExtra("INTENT_FILE", new File(BitmapLoader.getEnvironment().getPhotoDirectory(), BitmapLoader.getTimestampName() + ".jpg"));
        intent.putExtra("INTENT_FILES", new File[] {photo1File, photo2File});
        startActivity(intent);

    }

    protected void pickMultiplePhotos(Class<?> multiPickerClass) {
        // numRest counts empty slots (0, 1 or 2) and becomes both the minimum and the maximum for
        // the picker. For example, with slot 1 filled and slot 2 empty, the picker must return
        // exactly one photo.
        int numRest = 0;
        // Because && binds tighter than ||, this reduces to "the file is null or missing"; the
        // check for slot 2 works the same way.
        if (photo1File != null && !photo1File.exists() || photo1File == null) {
            numRest ++;
        }
        
        if (photo2File != null && !photo2File.exists() || photo2File == null) {
            numRest ++;
        }
        
        // With both slots filled there is no room left, so the picker is not opened.
        if (numRest == 0) {
            BitmapLoader.showToast(this, getString(R.string.str_exceed_max_selected_photos));
            return;
        }
        
        Intent intent = new Intent(this, multiPickerClass);
        intent.putExtra("INTENT_MULTIPLE_PICK_MIN_NUM", numRest);
        intent.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", numRest);
        intent.setAction("ACTION_MULTIPLE_PICK_WITH_OK_BTN");
        startActivityForResult(intent, MULTIPLE_PICK_REQ_CODE);
    }
    
    /**
     * Asks for any image through ACTION_GET_CONTENT inside a chooser; the request code decides
     * which slot the result fills.
     */
    protected void pickPhoto(int requestCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Photo"), requestCode);
    }
    
    /**
     * The editor writes its result to destFile, so passing the same file as source and destination
     * edits the slot in place. Its result comes back under requestCode to refresh the slots.
     */
    protected void openFiltersEditor(int requestCode, File file, File destFile) {
        Intent intent = new Intent(BasePhoto2ContainerActivity.this, FiltersEditorBaseActivity.class);
        intent.putExtra("INTENT_FILE", destFile);
        intent.putExtra("INTENT_DONE_TO_FINISH", true);
        intent.putExtra("INTENT_FILES", new File[] {file});
        startActivityForResult(intent, requestCode);

    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored; the branches below rely on data being non-null for
        // RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }
        
        Uri uri = null;
        switch (requestCode) {
            case PICK_FILE1_REQUEST:
                uri = data.getData();
                if (uri == null) {
                    return;
                }
                
                // The content Uri must resolve to a real file; if it does not, the slot is left
                // untouched.
                File file1 = UriPathResolver.resolveToFile(BasePhoto2ContainerActivity.this, uri);
                if (file1 == null) {
                    return;
                }
                
                // The old slot file is deleted before the copy, so the slot always takes the new
                // image. Any exception is printed, and the views are then not refreshed.
                try {
                    if (photo1File.exists()) {
                        photo1File.delete();
                    }
                    
                    Log.d(TAG, "onActivityResult: file1 " + file1.getAbsolutePath() + ", tempPhoto1File.exists() - " + photo1File.exists()
                            + ",  tempPhoto1File path = " + photo1File.getAbsolutePath());
                    BitmapLoader.copyFile(file1, photo1File);
                    refreshPhotoViews();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
                
            case PICK_FILE2_REQUEST:
                uri = data.getData();
                if (uri == null) {
                    return;
                }
                
                File file2 = UriPathResolver.resolveToFile(BasePhoto2ContainerActivity.this, uri);
                if (file2 == null) {
                    return;
                }
                
                try {
                    Log.d(TAG, "onActivityResult: file " + file2.getAbsolutePath() + ", tempPhoto2File.exists() - " + photo2File.exists()
                            + ",  tempPhoto2File path = " + photo2File.getAbsolutePath());
                    if (photo2File.exists()) {
                        photo2File.delete();
                    }
                    BitmapLoader.copyFile(file2, photo2File);
                    refreshPhotoViews();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // The editor wrote its output over the slot file, so reloading the previews is all
            // that is needed.
            case EDIT_FILE1_REQUEST:
            case EDIT_FILE2_REQUEST:
            	refreshPhotoViews();
                break;

            case MULTIPLE_PICK_REQ_CODE:
                try {
                    String[] filePaths = data.getStringArrayExtra("INTENT_PATHS");
                    
                    // A missing or empty path array leaves both slots unchanged.
                    if (filePaths == null || filePaths.length <= 0) {
                        return;
                    }
                    
                    // Two paths overwrite slot 1 and slot 2 in order. One path goes to the first
                    // empty slot, with slot 1 checked first. Exceptions here are swallowed without
                    // logging, and the refresh is skipped.
                    if (filePaths.length == 2) {
                        BitmapLoader.copyFile(new File(filePaths[0]), photo1File);
                        BitmapLoader.copyFile(new File(filePaths[1]), photo2File);
                    } else if (filePaths.length == 1) {
                        if (photo1File != null && !photo1File.exists()) {
                            BitmapLoader.copyFile(new File(filePaths[0]), photo1File);
                        } else if (photo2File != null && !photo2File.exists()) {
                            BitmapLoader.copyFile(new File(filePaths[0]), photo2File);
                        }
                        
                    }
                    
                    refreshPhotoViews();
                } catch (Exception e) {
                }
                break;

        }
    }

    /**
     * Dispatches by view id. Tapping a photo opens its popup only when that slot is filled, and it
     * records the slot first.
     */
    public void onBtnClick(View v) {
        int id = v.getId();
        if (id == R.id.photo1_add_ib) {
            pickPhoto(PICK_FILE1_REQUEST);
        } else if (id == R.id.photo2_add_ib) {
            pickPhoto(PICK_FILE2_REQUEST);
        } else if (id == R.id.btn_next) {
            launchBlendWithPhotos(PhotoBlenderBaseActivity.class);
        } else if (id == R.id.photo1_iv) {
            if (photo1File != null && photo1File.exists()) {
                selectedSlot = 1;
                photo1PopupMenu.show();
            }
            
        } else if (id == R.id.photo2_iv) {
            if (photo2File != null && photo2File.exists()) {
                selectedSlot = 2;
                photo2PopupMenu.show();
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        // Handles the action bar. Cancel finishes the screen, which lets onDestroy remove both
        // temp files.
        int action = v.getId();
        if (action == R.id.action_add) {
            pickMultiplePhotos(MultiPhotoPickerActivity.class);
            
        } else if (action == R.id.action_cancel) {
            finish();
            
        } else if (action == R.id.action_done) {
            // This screen stays open under the blend editor: finishing here would delete the two
            // temp files in onDestroy while the editor is still loading them.
            launchBlendWithPhotos(PhotoBlenderBaseActivity.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abm_activity_photo2_container);

        BitmapLoader.setupWindow(this);

        // Inflating against a throwaway LinearLayout with attachToRoot false gives the custom view
        // layout params without attaching it. Six action views send their clicks to onClick, but
        // only add, cancel and done are handled here; subclasses can override onClick for the
        // rest.
        actionBarView = getLayoutInflater().inflate(R.layout.editor_action_bar, new LinearLayout(this), false);
        actionBarView.findViewById(R.id.action_cancel).setOnClickListener(this);
        actionBarView.findViewById(R.id.action_done).setOnClickListener(this);
        actionBarView.findViewById(R.id.action_change).setOnClickListener(this);
        actionBarView.findViewById(R.id.action_random).setOnClickListener(this);
        actionBarView.findViewById(R.id.action_add).setOnClickListener(this);
        actionBarView.findViewById(R.id.action_reset).setOnClickListener(this);

        // setup for action bar
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(actionBarView);

        // This screen hides the random action and shows the add action.
        actionBarView.findViewById(R.id.action_random).setVisibility(View.GONE);
        actionBarView.findViewById(R.id.action_add).setVisibility(View.VISIBLE);
        
        // views for photos
        photo1View = (ImageView)findViewById(R.id.photo1_iv);
        photo2View = (ImageView)findViewById(R.id.photo2_iv);
        
        // temp files
        String timeStamp = new SimpleDateFormat("yyyy_MM_dd_hh_mm_ss").format(Calendar.getInstance().getTime());
        photo1File = new File(getCacheDir(),  timeStamp + "temp1.jpg");
        photo2File = new File(getCacheDir(),  timeStamp + "temp2.jpg");

        if (photo1File.exists())
        	photo1File.delete();
        
        if (photo2File.exists())
        	photo2File.delete();
        
        // views for buttons
        photo1AddButton = (ImageButton) findViewById(R.id.photo1_add_ib);
        photo2AddButton = (ImageButton) findViewById(R.id.photo2_add_ib);
        
        // Each menu is anchored to its slot's add button, and both inflate the same menu resource
        // and share this listener. selectedSlot tells the listener which slot was tapped.
        photo1PopupMenu = new PopupMenu(this, findViewById(R.id.photo1_add_ib));
        photo1PopupMenu.inflate(R.menu.activity_photo2_container_popup);
        photo1PopupMenu.setOnMenuItemClickListener(this);
        
        photo2PopupMenu = new PopupMenu(this, findViewById(R.id.photo2_add_ib));
        photo2PopupMenu.inflate(R.menu.activity_photo2_container_popup);
        photo2PopupMenu.setOnMenuItemClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Removes both temp files when the screen is destroyed, whether they are filled or not.
        if (photo1File != null && photo1File.exists())
            photo1File.delete();
        if (photo2File != null && photo2File.exists())
            photo2File.delete();
        
        super.onDestroy();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Edit opens the filters editor with the slot file as both source and destination. Either
        // slot uses EDIT_FILE1_REQUEST, and onActivityResult handles both edit codes the same way.
        int option = menuItem.getItemId();
        
        if (option == R.id.btn_edit) {
            File file = null;
            if (selectedSlot == 1) {
                if (photo1File == null || !photo1File.exists()) {
                    return false;
                }
                
                file = photo1File;
                
            } else if (selectedSlot == 2) {
                if (photo2File == null || !photo2File.exists()) {
                    return false;
                }
                
                file = photo2File;
            } else {
                return false;
            }

            openFiltersEditor(EDIT_FILE1_REQUEST, file, file);
            
        } else if (option == R.id.btn_delete) {

            File file = null;
            if (selectedSlot == 1) {
                if (photo1File == null || !photo1File.exists()) {
                    return false;
                }
                
                file = photo1File;
            } else if (selectedSlot == 2) {
                if (photo2File == null || !photo2File.exists()) {
                    return false;
                }
                
                file = photo2File;
            } else {
                return false;
            }
            
            // Deleting the slot file empties the slot, and the refresh shows its add button again.
            file.delete();
            refreshPhotoViews();
        }
        
        // Returns false on every path, including after an edit or a delete.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button finishes the screen; the method returns true for every item.
        if (item.getItemId() == android.R.id.home) {
            finish();

        }
        return true;
    }

}
