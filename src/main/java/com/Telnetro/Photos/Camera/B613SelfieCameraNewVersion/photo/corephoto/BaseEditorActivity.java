/*
 * Hosts the editor screen that the other editor activities share. It inflates the editor layout,
 * places an adaptive banner ad, wires the bottom action buttons to itself and then builds the
 * editor through initEditor, which subclasses override to choose the EditorBase type. Button
 * clicks, picked images, the center D-pad key and the pause/resume lifecycle are forwarded to that
 * one editor field. Images arrive either as a File extra or as a content Uri resolved to a path,
 * and in both cases end up in editor.replaceImage.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture.EditorBase;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture.activity.BaseActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.util.BitmapLoader;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.util.UriPathResolver;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.view.ChoiceDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;

public class BaseEditorActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set only in initEditor, which onCreate calls after the views exist. Every handler below
     * dereferences it, so none of them may run before onCreate finishes.
     */
    protected EditorBase editor;

    private AdView adView;
    private FrameLayout adContainer;

    /**
     * Converts the screen width from pixels to density-independent units for the adaptive banner.
     * For example, 1080 px at density 2.625 gives 411 once the int cast truncates 411.43.
     */
    private AdSize createAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The size is set before loadAd because the ads SDK needs a size before loading. adView
        // must already exist and have its unit id, which onCreate ensures.
        AdSize adSize = createAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    protected void initEditor() {
        editor = new EditorBase(this);
    }

    /**
     * Opens the system chooser for any image type under request code 1002, which onActivityResult
     * resolves to a file.
     */
    protected void pickPhoto() {
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(photoPickerIntent, "Select Photo"),
                1002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        File file = null;

        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1001: {
                Bundle extras = data.getExtras();
                file = (File) extras.getSerializable("INTENT_FILE");
                break;
            }

            case 1002: {
                Uri selectedImage = data.getData();

                if (selectedImage != null) {
                    String path = UriPathResolver.getPath(this, selectedImage);

                    if (path != null)
                        file = new File(path);
                } else {
                    BitmapLoader.showMessage(this,
                            "Error: Uri is empty, Please email us to fix it");
                }
                break;
            }
        }

        // file stays null for unknown request codes, a null Uri, or a Uri that UriPathResolver
        // maps to null, so in those cases the editor is left unchanged.
        if (file != null) {
            editor.replaceImage(file);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does nothing until the editor reports it is finished. Once it is finished, leaving
        // still needs the OK button of the dialog.
        if (!editor.isFinished()) {
            return;
        }

        // The dialog is given a Message bound to this handler. The screen finishes only when the
        // message comes back with arg1 equal to BUTTON_POSITIVE, so cancel or any other button
        // keeps it open.
        Handler handler = new Handler() {

            public void handleMessage(Message msg) {
                if (msg.arg1 != DialogInterface.BUTTON_POSITIVE)
                    return;

                finish();
            }

        };

        Message msg = Message.obtain(handler);
        ChoiceDialog dialog = new ChoiceDialog(this, R.string.title_warning,
                R.string.str_quit_without_saving, android.R.string.cancel, android.R.string.ok,
                msg);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Only these four ids are acted on here. Subclasses that show action_add catch it in their
        // own onClick before delegating to this one.
        switch (id) {
            case R.id.action_cancel: {
                editor.closeIfDone();
                break;
            }
            case R.id.action_done: {
                editor.saveImage(true);
                break;
            }
            case R.id.action_change: {
                pickPhoto();
                break;
            }
            case R.id.action_random: {
                editor.randomizeEffects();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.abm_activity_photo_editor);

        BitmapLoader.initActivity(this);

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            // The completion callback is empty, so loadBannerAd below runs right away without
            // waiting for the SDK to finish starting.
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Initialize the Banner Ad View
        adContainer = (FrameLayout) findViewById(R.id.adView);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.ads_banner));
        adContainer.addView(adView);
        loadBannerAd();

        LinearLayout cancel = (LinearLayout) findViewById(R.id.action_cancel);
        LinearLayout done = (LinearLayout) findViewById(R.id.action_done);
        LinearLayout change = (LinearLayout) findViewById(R.id.action_change);
        LinearLayout random = (LinearLayout) findViewById(R.id.action_random);
        LinearLayout add = (LinearLayout) findViewById(R.id.action_add);
        LinearLayout reset = (LinearLayout) findViewById(R.id.action_reset);

        cancel.setOnClickListener(this);
        done.setOnClickListener(this);
        change.setOnClickListener(this);
        random.setOnClickListener(this);
        add.setOnClickListener(this);
        reset.setOnClickListener(this);

        // Called last so the editor sees a fully inflated layout. Subclasses override initEditor
        // rather than onCreate to choose the editor.
        initEditor();
    }

    @Override
    protected void onDestroy() {
        // The banner made in onCreate goes with the screen.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The center key flushes the editor view and is consumed here. All other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            editor.flushView();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // The editor is paused before the activity's own pause work and is resumed after
        // super.onResume, mirroring the lifecycle order.
        editor.pauseView();

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        editor.resumeView();
    }

}
