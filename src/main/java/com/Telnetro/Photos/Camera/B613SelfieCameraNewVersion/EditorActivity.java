/*
 * Runs a photo editor around one base image, workingBitmap, which showBitmap displays in
 * editorImageView while sizing resizeLayout to fit. Each tool opens through a submenu click
 * listener that takes the toolReady, clickReady and allowInteraction locks, records lastActionId,
 * sets menuState to 2 and swaps panels with transitionViews. Apply, Cancel and back all end in
 * switchMenu, which commits the tool's view into editorImageView only when applyChanges is set and
 * releases the locks. Stickers and text are child views of clipArtLayout, addressed through
 * viewIdCounter and selectedViewId. Images arrive by intent extra, camera or gallery, and leave
 * through SaveImageTask.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import app.editor.adapter.ColorAdapter;
import app.editor.adapter.EffectAdapter;
import app.editor.adapter.FontAdapter;
import app.editor.adapter.StickerAdapter;
import app.editor.gallery.GalleryHelper;

import com.all.Custom.CustomSeekBar;
import com.all.Custom.DrawingView;
import com.all.Custom.FilterAdjuster;
import com.all.Custom.HorizontalListView;
import com.all.Custom.ImageRotate;
import com.all.Custom.MosaicView;
import com.all.Custom.MultiTouchListener;
import com.all.Custom.PanelView;
import com.all.Custom.StickerView;
import com.all.Custom.TextStickerView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

/**
 * Acts as the change listener of gpuSeekBar and as the touch listener of the submenu and
 * text-style icons, both wired in onCreate.
 */
public class EditorActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, View.OnTouchListener {

    /**
     * Request codes that onActivityResult matches to pick the decoding path: a file written by the
     * camera, a MediaStore uri written by the camera, or a gallery pick. They must stay distinct
     * from each other.
     */
    private static int CAMERA_FILE_REQUEST = 25;
    private static int GALLERY_REQUEST = 1456;
    private static int CAMERA_URI_REQUEST = 111;
    private FrameLayout adContainer;
    private AdView adView;
    public Activity hostActivity;
    /**
     * Holds a loaded interstitial or null. A failed load sets it back to null, so the sticker,
     * save and share handlers check it, show it only when one is ready, and then start the next
     * load.
     */
    private InterstitialAd interstitialAd;
    SharedPreferences preferences;
    ImageView imgFilter;
    /**
     * Destination file for the camera app below Android Q; onActivityResult decodes it after a
     * CAMERA_FILE_REQUEST result, so it must still point to the same file then.
     */
    File cameraFile;
    /**
     * MediaStore row created for the camera app on Android Q and later; onActivityResult reads the
     * captured image back from it for CAMERA_URI_REQUEST.
     */
    Uri cameraUri;

    /**
     * Shows toolAdapter's items; the same list serves filters, frames and light overlays, told
     * apart by toolAdapter.getType() in its item click listener.
     */
    HorizontalListView effectList;
    HorizontalListView fontList;
    HorizontalListView colorList;
    /**
     * Starts with toolAdapter in onCreate but is given a StickerAdapter for one category whenever
     * the sticker tool or a category icon is opened.
     */
    GridView stickerGrid;

    LinearLayout subRotate;
    LinearLayout subCrop;
    LinearLayout subFilter;
    LinearLayout subBorder;
    LinearLayout subBlur;
    LinearLayout subMosaic;
    LinearLayout subSticker;
    LinearLayout subText;
    LinearLayout subBrush;
    LinearLayout filterRow;
    LinearLayout toolRow;
    /**
     * Apply and Cancel bar shown while a tool is open and hidden again by switchMenu.
     */
    RelativeLayout applyCancelLayout;
    RelativeLayout topMenuLayout;
    /**
     * Row of tool submenus; transitionViews hides it 200 ms after a tool opens and showHidePanels
     * brings it back on close.
     */
    HorizontalScrollView mainMenu;
    LinearLayout laySquare;
    LinearLayout layFreeform;
    LinearLayout lay32;
    LinearLayout lay46;
    LinearLayout lay57;
    LinearLayout lay810;
    LinearLayout lay169;
    LinearLayout llCrop;
    LinearLayout llRotate;
    LinearLayout llOverlay;
    LinearLayout llSeek;
    LinearLayout llFilter;
    LinearLayout llApply;
    LinearLayout llCancel;
    LinearLayout llSticker;
    LinearLayout llText;
    LinearLayout llDraw;
    LinearLayout llTextAlignment;
    /**
     * Container that showBitmap resizes to canvasWidth by canvasHeight; the sticker and text tools
     * commit by snapshotting it, so what is drawn inside it lands in the image.
     */
    RelativeLayout resizeLayout;
    RelativeLayout mainLayout;
    RelativeLayout innerLayout;
    /**
     * Layer that holds StickerView and TextStickerView children. Their ids come from
     * viewIdCounter, and switchMenu empties it when the sticker or text tool closes.
     */
    RelativeLayout clipArtLayout;
    RelativeLayout backdrop;
    RelativeLayout squareAdjustLayout;
    RelativeLayout eraseLayout;

    ImageView photoCapturedIcon;
    ImageView cameraCaptureIcon;
    ImageView flipHorIcon;
    ImageView flipVerIcon;
    ImageView rotateRightIcon;
    ImageView rotateLeftIcon;
    ImageView animalIcon;
    ImageView chuckIcon;
    ImageView emotionIcon;
    ImageView flowerIcon;
    ImageView glassesIcon;
    ImageView heartIcon;
    ImageView selectedCategoryIcon;
    ImageView drawLineIcon;
    ImageView drawDashIcon;
    ImageView drawEmbossIcon;
    ImageView drawBlurIcon;
    ImageView cropToolIcon;
    ImageView cropDoneIcon;
    ImageView addTextIcon;
    ImageView colorTextIcon;
    ImageView adjustTextIcon;
    ImageView gravityLeftIcon;
    ImageView gravityRightIcon;
    ImageView gravityCenterIcon;
    ImageView textSimpleIcon;
    ImageView textShadowIcon;
    ImageView textBorderIcon;
    ImageView textBoldIcon;
    ImageView textItalicIcon;
    ImageView eraseIcon;
    ImageView blurOverlayView;
    ImageView blurOneIcon;
    ImageView fillBackIcon;
    ImageView squareIcon;
    ImageView freeformIcon;
    ImageView icon32;
    ImageView icon46;
    ImageView icon57;
    ImageView icon810;
    ImageView icon169;
    ImageView frameOverlayView;
    ImageView lightOverlayView;
    ImageView editorImageView;
    ImageButton saveButton;
    ImageButton backButton;
    ImageButton shareButton;
    /**
     * Crop widget shown in place of editorImageView while the crop tool is open; resetCropLayout
     * matches its size to the canvas.
     */
    CropImageView cropView;
    ImageRotate rotateView;
    /**
     * Renders lookup filters on workingBitmap; capture() returns the filtered frame that is copied
     * into editorImageView.
     */
    GPUImageView gpuImageView;
    /**
     * Displayed size of the image as last computed by showBitmap; resetCropLayout, resetGpuLayout,
     * shape dragging and BlurTask all reuse it.
     */
    int canvasHeight;
    DrawingView drawView;
    int canvasWidth;
    /**
     * Paint surface for both the blur and the mosaic tools; its Effect and path width are set when
     * either tool opens.
     */
    MosaicView mosaicView;
    /**
     * Icon that currently carries the highlight background; highlightIcon replaces it and clears
     * the previous one.
     */
    View currentSelectedView;
    /**
     * Supplies the image paths whose last entry becomes the gallery thumbnail when the editor was
     * not started from the camera.
     */
    GalleryHelper mediaFetcher;
    /**
     * True when the starting image came with the camera extra; it makes the thumbnail use
     * workingBitmap itself and is cleared after that first use.
     */
    boolean isFoundFromCamera;
    /**
     * The base image. Many tools refresh it from a snapshot of editorImageView when they open,
     * Cancel restores from it, and a null value makes the crop, rotate, filter, border, blur,
     * mosaic, brush, sticker and text submenus back out instead of opening.
     */
    Bitmap workingBitmap;
    PanelView topPanel;
    /**
     * Feeds its progress to rotateView as an angle, wired in onCreate.
     */
    CustomSeekBar rotateSeekBar;
    PanelView bottomPanel;
    /**
     * Last lookup filter chosen from effectList; filterAdjuster wraps it so seek bar progress can
     * tune its strength.
     */
    private GPUImageFilter gpuFilter;
    /**
     * Shared strength bar. The activity itself listens to it, and onStopTrackingTouch reads it as
     * a filter amount or as the blur and mosaic path width depending on the active mode.
     */
    SeekBar gpuSeekBar;
    private FilterAdjuster filterAdjuster;
    /**
     * Strength bar for the list-picked filter or light overlay; switchMenu hides it and resets its
     * max to 80 and progress to 0 when the filter tool closes.
     */
    SeekBar effectSeekBar;
    /**
     * Opacity of the selected text item; the text adjust button resets it to 100.
     */
    SeekBar transparentSeekBar;
    SeekBar blurSeekBar;
    SeekBar drawSizeSeekBar;

    TextView squareLabel;
    TextView freeformLabel;
    TextView label32;
    TextView label46;
    TextView label57;
    TextView label810;
    TextView label169;
    TextView captionOne;
    TextView captionTwo;
    TextView captionThree;
    TextView captionFour;
    TextView galleryLabel;
    TextView cameraLabel;
    TextView cropLabel;
    TextView rotateLabel;
    TextView filterLabel;
    TextView frameLabel;
    TextView textLabel;
    TextView stickerLabel;

    /**
     * Id of the submenu that opened the current tool; switchMenu and onBackPressed switch on it to
     * know what to commit or undo.
     */
    int lastActionId;
    /**
     * Id of the clip-art child that the next font, color, style or sticker pick acts on. Touching
     * the background stores the layout's own id, which is no clip-art type, so the next pick
     * creates a new item.
     */
    int selectedViewId;
    /**
     * Last id handed to a clip-art child, so ids run 1, 2, 3 within one session. switchMenu sets
     * it to 0 when it empties clipArtLayout, and clearSelection steps it back when it drops an
     * empty text item.
     */
    int viewIdCounter;
    /**
     * Index into fontAssets of the font picked when text was created; the bold and italic buttons
     * rebuild the typeface from it.
     */
    int selectedFontIndex;
    String toolName;
    /**
     * Asset folder listings filled by LoadAssetsTask in the background; they stay null until it
     * finishes, or if listing fails.
     */
    String[] filterAssets;
    String[] stickerAssets;
    String[] hairAssets;
    String[] menuFrameAssets;
    String[] frameAssets;
    String[] lightAssets;
    String[] sticker1Assets;
    String[] sticker2Assets;
    String[] sticker3Assets;
    String[] sticker4Assets;
    String[] sticker5Assets;
    String[] sticker6Assets;
    String[] fontAssets;
    /**
     * Adapter over toolItems; the filter and frame tools clear and refill toolItems and set its
     * type, so list positions index filterAssets or frameAssets.
     */
    EffectAdapter toolAdapter;
    FontAdapter fontAdapter;
    StickerAdapter stickerAdapter;
    ColorAdapter colorAdapter;
    /**
     * Backing list of toolAdapter, shared by reference, so refilling it and calling
     * notifyDataSetChanged changes what effectList shows.
     */
    List<String> toolItems;

    boolean isActive = true;
    /**
     * Offset added to gpuSeekBar progress before it reaches filterAdjuster; it keeps its initial 0
     * in this class, so progress passes through unchanged.
     */
    int filterBaseProgress = 0;
    /**
     * Navigation state read by onBackPressed: -1 idle, 1 a menu shown, 2 a tool open. Opening a
     * tool sets 2 and switchMenu sets 1.
     */
    int menuState = -1;
    /**
     * Count of text items created since the last reset; when closing items brings it to 0 the
     * color and adjust buttons are disabled again.
     */
    int textViewCount = 0;
    /**
     * Color for new text and for the current text style; reset to black whenever the text tool
     * opens.
     */
    int textColor = Color.BLACK;
    /**
     * Rotation step 0 to 3 shared by rotateRight and rotateLeft; the rotate tool resets it to 0
     * when it opens.
     */
    int rotationStep = 0;
    int extraRequestCode = 1122;
    /**
     * Packed color ints for ColorAdapter. Brush mode reads paletteColors[position] directly, so
     * the adapter's order must match this array and positions must stay within its length.
     */
    int[] paletteColors = {-3323318, -3381658, -4432552, -44215, -172461, -164754, -148300, -37302, -24439, -1409443, -4954291,
            -5936817, -35528, -32951, -2255755, -32189, -23436, -6323856, -3304075, -1061448, -2717095, -2184568,
            -350356, -12373, -17016, -140875, -23741, -1057851, -18861, -1587561, -7702179, -333899, -12472, -202621,
            -989039, -1250626, -4540308, -103, -3808380, -5051299, -7886485, -5708640, -14812908, -8978566, -9589119,
            -6298945, -14898056, -12865393, -14888030, -15237011, -15368072, -14692661, -12498356, -15098179, -14898743,
            -6631701, -15054730, -15108910, -13931324, -14715394, -3813146, -5195834, -10651957, -6115888, -6841686,
            -5394986, -9214275, -9157944, -8891991, -6454854, -7180626, -3300130, -7384931, -3971899, -232195, -7453307,
            -57906, -1660713, -4176753, -9547424, -2276206, -48220, -629585, -17191, -568428, -21812, -1890965, -141340,
            -3524761, -2204285, -556895, -3655590, -1171379, -46740, -1075030, -234363, -251833, -25686, -3456684,
            -1184275, -3291710, -6975092, -14474461};
    /**
     * Set by Apply and cleared by Cancel or back just before switchMenu runs; switchMenu reads it
     * to decide whether to commit.
     */
    boolean applyChanges = false;
    /**
     * Active paint mode for gpuSeekBar's handlers; resetModes clears all three before the filter
     * and adjust tools set one.
     */
    boolean blurEnabled = false;
    boolean mosaicEnabled = false;
    boolean filterEnabled = false;
    boolean menuPanelOpen = false;
    boolean stickerPanelOpen = false;
    boolean framePanelOpen = false;
    /**
     * Text style flags. The simple, border and shadow buttons set exactly one of them, and the
     * color list uses the first true one to decide whether a color goes to the fill, the stroke or
     * the shadow.
     */
    boolean textStyleSimple = true;
    boolean textStyleBorder = false;
    boolean textStyleShadow = false;
    boolean brushEnabled = false;
    boolean firstScale = true;
    boolean multiTouchEnabled = false;
    /**
     * toolReady blocks opening a second tool until switchMenu runs. clickReady debounces the
     * camera and gallery buttons and is also cleared while a tool is open.
     */
    boolean toolReady = true;
    boolean clickReady = true;
    /**
     * Image loading options: cached in memory and on disk, rotated by EXIF data, downsampled by
     * powers of two and decoded as ARGB_8888.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.ARGB_8888).build();
    /**
     * Pinch state for shapeTouch: touchCoords is non-null only while a second finger is down, and
     * savedMatrix is the base that each move rebuilds from.
     */
    float[] touchCoords = null;
    float oldDistance = 1.0F;
    Matrix savedMatrix = new Matrix();
    Matrix matrix = new Matrix();
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    float oldAngle = 0.0F;
    float newAngle = 0.0F;
    /**
     * Scale ratio seen on the first pinch move; later scales are clamped to between 0.3 and 3
     * times it.
     */
    float baseScale = -1.0F;
    /**
     * Value of the "called" intent extra, 0 when absent.
     */
    int calledFrom = 0;

    /**
     * Chooses between the two blur background options: the blur icon shows blurOverlayView, the
     * fill icon hides it. Other ids return without change.
     */
    View.OnClickListener blurClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id != R.id.ivBlur1) {
                if (id != R.id.ivFillBack) {
                    return;
                }
                // The highlight moves only on a change, so a repeated click does not clear and
                // redraw the same icon.
                if (currentSelectedView != fillBackIcon) {
                    highlightIcon(fillBackIcon, currentSelectedView);
                }
                blurOverlayView.setVisibility(View.GONE);
            } else {
                if (currentSelectedView != blurOneIcon) {
                    highlightIcon(blurOneIcon, currentSelectedView);
                }
                blurOverlayView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Handles the text tool's buttons. The add, color and adjust buttons each show their own panel
     * and hide the other two, so one of the font list, color list and alignment row is visible at
     * a time. The remaining buttons restyle the selected item and do nothing when selectedViewId
     * does not name a TextStickerView.
     */
    View.OnClickListener textClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ivaddtext:
                    if (currentSelectedView != addTextIcon) {
                        highlightIcon(addTextIcon, currentSelectedView);
                    }
                    if (fontList.getVisibility() == View.GONE) {
                        transitionViews(fontList, null, null, null, null);
                    }
                    if (colorList.getVisibility() == View.VISIBLE) {
                        showHidePanels(null, null, colorList, null, null);
                    }
                    if (llTextAlignment.getVisibility() == View.VISIBLE) {
                        showHidePanels(null, null, llTextAlignment, null, null);
                    }
                    return;
                case R.id.ivadjusttext:
                    if (currentSelectedView != adjustTextIcon) {
                        highlightIcon(adjustTextIcon, currentSelectedView);
                    }
                    // Progress 100 is full opacity; setProgress is not a user change, so the
                    // transparency listener ignores it and the item's current alpha stays as it
                    // is.
                    transparentSeekBar.setProgress(100);
                    if (llTextAlignment.getVisibility() == View.GONE) {
                        transitionViews(llTextAlignment, null, null, null, null);
                    }
                    if (fontList.getVisibility() == View.VISIBLE) {
                        showHidePanels(null, null, fontList, null, null);
                    }
                    if (colorList.getVisibility() == View.VISIBLE) {
                        showHidePanels(null, null, colorList, null, null);
                    }
                    return;
                case R.id.ivcolortext:
                    if (currentSelectedView != colorTextIcon) {
                        highlightIcon(colorTextIcon, currentSelectedView);
                    }
                    if (colorList.getVisibility() == View.GONE) {
                        transitionViews(colorList, null, null, null, null);
                    }
                    if (fontList.getVisibility() == View.VISIBLE) {
                        showHidePanels(null, null, fontList, null, null);
                    }
                    if (llTextAlignment.getVisibility() == View.VISIBLE) {
                        showHidePanels(null, null, llTextAlignment, null, null);
                    }
                    return;
                case R.id.ivgravitycenter:
                    // Gravity applies only when the selection is a text item; otherwise the click
                    // is ignored.
                    if (findViewById(selectedViewId) instanceof TextStickerView) {
                        ((TextStickerView) findViewById(selectedViewId)).setTextGrevity(Gravity.CENTER);
                    }
                    return;
                case R.id.ivgravityleft:
                    if (findViewById(selectedViewId) instanceof TextStickerView) {
                        ((TextStickerView) findViewById(selectedViewId)).setTextGrevity(Gravity.LEFT);
                    }
                    return;
                case R.id.ivgravityright:
                    if (findViewById(selectedViewId) instanceof TextStickerView) {
                        ((TextStickerView) findViewById(selectedViewId)).setTextGrevity(Gravity.RIGHT);
                    }
                    return;
                case R.id.ivtextbold:
                    if (findViewById(selectedViewId) instanceof TextStickerView) {
                        TextStickerView textView = (TextStickerView) findViewById(selectedViewId);
                        // Bold and italic rebuild the typeface from the font asset at
                        // selectedFontIndex and apply the style to that typeface.
                        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + fontAssets[selectedFontIndex]);
                        textView.setDecoration(false);
                        textView.setTypefaceStyle(typeface, Typeface.BOLD);
                    }
                    return;
                case R.id.ivtextborder:
                    if (findViewById(selectedViewId) instanceof TextStickerView) {
                        textStyleShadow = false;
                        textStyleSimple = false;
                        // Border style: a 3-pixel white stroke, and a shadow with color 0, which
                        // is fully transparent.
                        textStyleBorder = true;
                        TextStickerView textView = (TextStickerView) findViewById(selectedViewId);
                        textView.setStroke(3.0f, Color.WHITE);
                        textView.setShadow(10.0f, 0.0f, 0.0f, 0);
                    }
                    return;
                case R.id.ivtextitalic:
                    if (findViewById(selectedViewId) instanceof TextStickerView) {
                        TextStickerView textView = (TextStickerView) findViewById(selectedViewId);
                        textView.setTypefaceStyle(Typeface.createFromAsset(getAssets(), "fonts/" + fontAssets[selectedFontIndex]), Typeface.ITALIC);
                        textView.setDecoration(false);
                    }
                    return;
                case R.id.ivtextshadow:
                    if (findViewById(selectedViewId) instanceof TextStickerView) {
                        // Shadow style: no stroke and a white shadow with radius 10 and no offset.
                        textStyleShadow = true;
                        textStyleSimple = false;
                        textStyleBorder = false;
                        TextStickerView textView = (TextStickerView) findViewById(selectedViewId);
                        textView.setStroke(0.0f, 0);
                        textView.setShadow(10.0f, 0.0f, 0.0f, Color.WHITE);
                    }
                    return;
                case R.id.ivtextsimple:
                    if (findViewById(selectedViewId) instanceof TextStickerView) {
                        // Simple style: no stroke and a transparent shadow of radius 5, leaving
                        // only the fill color visible.
                        textStyleShadow = false;
                        textStyleSimple = true;
                        textStyleBorder = false;
                        TextStickerView textView = (TextStickerView) findViewById(selectedViewId);
                        textView.setStroke(0.0f, 0);
                        textView.setShadow(5.0f, 0.0f, 0.0f, 0);
                    }
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * Opens the camera or the gallery. clickReady lets one click through per 600 ms and is also
     * released in onActivityResult; the rotate panel is hidden first on every click, even one the
     * lock turns away.
     */
    View.OnClickListener cameraClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (llRotate.getVisibility() == View.VISIBLE) {
                showHidePanels(null, null, llRotate, null, null);
            }
            if (clickReady) {
                clickReady = false;
                int id = view.getId();
                if (id != R.id.ivcameracapture) {
                    if (id == R.id.ivphotocaptured) {
                        try {
                            // ACTION_PICK on the external images uri lets the user choose one
                            // image; the result arrives as GALLERY_REQUEST with the chosen uri in
                            // the intent data.
                            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(photoPickerIntent, GALLERY_REQUEST);
                        } catch (Exception e) {
                            Log.i("Error", e.toString());
                        }
                    }
                } else {
                    System.gc();
                    // Disabled until onActivityResult, so a second capture cannot start while the
                    // camera app is open.
                    cameraCaptureIcon.setEnabled(false);
                    // From Android Q the camera writes into a new MediaStore row; before that it
                    // writes to a file reached through a FileProvider uri.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.TITLE, "New Picture");
                        values.put(MediaStore.Images.Media.DESCRIPTION, "From the camera");
                        cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                        startActivityForResult(cameraIntent, CAMERA_URI_REQUEST);
                    } else {
                        // Target file named after the app under DCIM on external storage.
                        cameraFile = new File(Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator + getResources().getString(R.string.app_name));
                        Uri outputFileUri = FileProvider.getUriForFile(EditorActivity.this, "com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.easyphotopicker.fileprovider", cameraFile);
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                        startActivityForResult(cameraIntent, CAMERA_FILE_REQUEST);
                    }
                }
                // Releases the click lock after 600 ms even if no result has come back yet.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clickReady = true;
                    }
                }, 600);
            }
        }
    };

    /**
     * Resets both panels and the backdrop to transparent, shows the panels, and marks the menu,
     * sticker and frame panels closed.
     */
    View.OnClickListener panelClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            topPanel.setBackgroundColor(Color.TRANSPARENT);
            bottomPanel.setBackgroundColor(Color.TRANSPARENT);
            topPanel.setVisibility(View.VISIBLE);
            bottomPanel.setVisibility(View.VISIBLE);
            backdrop.setBackgroundColor(Color.TRANSPARENT);
            menuPanelOpen = false;
            stickerPanelOpen = false;
            framePanelOpen = false;
        }
    };

    /**
     * Handles the cut-and-paste crop inside a tool and the aspect-ratio buttons of the crop tool.
     * Each ratio button fixes cropView to width:height, and freeform releases the ratio.
     */
    View.OnClickListener cropClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Paste step: the current crop is placed as a new StickerView in clipArtLayout
                // with the next id, becomes the selection, and Apply is enabled again.
                case R.id.ivCropdone:
                    transitionViews(null, null, null, null, applyCancelLayout);
                    // Clears the old highlight; currentSelectedView is then set to the crop icon
                    // without drawing a highlight on it.
                    highlightIcon(null, currentSelectedView);
                    currentSelectedView = cropToolIcon;
                    clipArtLayout.setVisibility(View.VISIBLE);
                    viewIdCounter++;
                    StickerView stickerView = new StickerView(EditorActivity.this);
                    stickerView.setId(viewIdCounter);
                    selectedViewId = viewIdCounter;
                    // Deselects the other items before the new sticker is added, so only it stays
                    // selected.
                    clearSelection();
                    clipArtLayout.addView(stickerView);
                    stickerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedViewId = v.getId();
                            clearSelection();
                        }
                    });
                    llApply.setEnabled(true);
                    cropDoneIcon.setEnabled(false);
                    stickerView.setBitmap(cropView.getCroppedImage());
                    cropView.setVisibility(View.GONE);
                    editorImageView.setVisibility(View.VISIBLE);
                    break;
                // Cut step: shows cropView over workingBitmap at a 9:16 ratio, hides the clip art
                // and the image, and disables Apply until the paste step places the cut.
                case R.id.ivCroptool:
                    if (applyCancelLayout.getVisibility() == View.VISIBLE) {
                        showHidePanels(null, null, null, applyCancelLayout, null);
                    }
                    highlightIcon(cropToolIcon, null);
                    llApply.setEnabled(false);
                    cropDoneIcon.setEnabled(true);
                    clipArtLayout.setVisibility(View.GONE);
                    cropView.setImageBitmap(workingBitmap);
                    cropView.setAspectRatio(9, 16);
                    cropView.setVisibility(View.VISIBLE);
                    editorImageView.setVisibility(View.GONE);
                    break;
                case R.id.lay169:
                    cropView.setFixedAspectRatio(true);
                    cropView.setAspectRatio(16, 9);
                    break;
                case R.id.lay32:
                    cropView.setFixedAspectRatio(true);
                    cropView.setAspectRatio(3, 2);
                    break;
                case R.id.lay46:
                    cropView.setFixedAspectRatio(true);
                    cropView.setAspectRatio(4, 6);
                    break;
                case R.id.lay57:
                    cropView.setFixedAspectRatio(true);
                    cropView.setAspectRatio(5, 7);
                    break;
                case R.id.lay810:
                    cropView.setFixedAspectRatio(true);
                    cropView.setAspectRatio(8, 10);
                    break;
                case R.id.layfreeform:
                    cropView.setFixedAspectRatio(false);
                    break;
                case R.id.laysquare:
                    cropView.setFixedAspectRatio(true);
                    cropView.setAspectRatio(1, 1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Switches the sticker grid to one of six asset categories. Clicking the category already
     * shown returns early. Otherwise selectedViewId becomes the icon's id, which is no sticker, so
     * the next grid pick adds a new sticker rather than replacing the selected one.
     */
    View.OnClickListener stickerCategoryClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            stickerGrid.setVisibility(View.VISIBLE);
            switch (view.getId()) {
                case R.id.ivanimal:
                    if (animalIcon == selectedCategoryIcon) {
                        return;
                    }
                    selectedViewId = view.getId();
                    clearSelection();
                    highlightIcon(animalIcon, selectedCategoryIcon);
                    selectedCategoryIcon = animalIcon;
                    // The adapter is rebuilt 300 ms later on the main thread with the category's
                    // listing and folder, with no item highlighted.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stickerAdapter = new StickerAdapter(EditorActivity.this, sticker1Assets);
                            stickerAdapter.setFolder("sticker/stic_cat_1");
                            stickerAdapter.setSelectedPosition(-1);
                            stickerAdapter.notifyDataSetChanged();
                            stickerGrid.setAdapter(stickerAdapter);
                        }
                    }, 300);
                    break;
                case R.id.ivchuck:
                    if (chuckIcon == selectedCategoryIcon) {
                        return;
                    }
                    selectedViewId = view.getId();
                    clearSelection();
                    highlightIcon(chuckIcon, selectedCategoryIcon);
                    selectedCategoryIcon = chuckIcon;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stickerAdapter = new StickerAdapter(EditorActivity.this, sticker2Assets);
                            stickerAdapter.setFolder("sticker/stic_cat_2");
                            stickerAdapter.setSelectedPosition(-1);
                            stickerAdapter.notifyDataSetChanged();
                            stickerGrid.setAdapter(stickerAdapter);
                        }
                    }, 300);
                    break;
                case R.id.ivemotion:
                    if (emotionIcon == selectedCategoryIcon) {
                        return;
                    }
                    selectedViewId = view.getId();
                    highlightIcon(emotionIcon, selectedCategoryIcon);
                    clearSelection();
                    selectedCategoryIcon = emotionIcon;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stickerAdapter = new StickerAdapter(EditorActivity.this, sticker3Assets);
                            stickerAdapter.setFolder("sticker/stic_cat_3");
                            stickerAdapter.setSelectedPosition(-1);
                            stickerAdapter.notifyDataSetChanged();
                            stickerGrid.setAdapter(stickerAdapter);
                        }
                    }, 300);
                    break;
                case R.id.ivflower:
                    if (flowerIcon == selectedCategoryIcon) {
                        return;
                    }
                    selectedViewId = view.getId();
                    clearSelection();
                    highlightIcon(flowerIcon, selectedCategoryIcon);
                    selectedCategoryIcon = flowerIcon;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stickerAdapter = new StickerAdapter(EditorActivity.this, sticker4Assets);
                            stickerAdapter.setFolder("sticker/stic_cat_4");
                            stickerAdapter.setSelectedPosition(-1);
                            stickerAdapter.notifyDataSetChanged();
                            stickerGrid.setAdapter(stickerAdapter);
                        }
                    }, 300);
                    break;
                case R.id.ivglasses:
                    if (glassesIcon == selectedCategoryIcon) {
                        return;
                    }
                    selectedViewId = view.getId();
                    clearSelection();
                    highlightIcon(glassesIcon, selectedCategoryIcon);
                    selectedCategoryIcon = glassesIcon;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stickerAdapter = new StickerAdapter(EditorActivity.this, sticker5Assets);
                            stickerAdapter.setFolder("sticker/stic_cat_5");
                            stickerAdapter.setSelectedPosition(-1);
                            stickerAdapter.notifyDataSetChanged();
                            stickerGrid.setAdapter(stickerAdapter);
                        }
                    }, 300);
                    break;
                case R.id.ivheart:
                    if (heartIcon == selectedCategoryIcon) {
                        return;
                    }
                    selectedViewId = view.getId();
                    clearSelection();
                    highlightIcon(heartIcon, selectedCategoryIcon);
                    selectedCategoryIcon = heartIcon;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stickerAdapter = new StickerAdapter(EditorActivity.this, sticker6Assets);
                            stickerAdapter.setFolder("sticker/stic_cat_6");
                            stickerAdapter.setSelectedPosition(-1);
                            stickerAdapter.notifyDataSetChanged();
                            stickerGrid.setAdapter(stickerAdapter);
                        }
                    }, 300);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Picks the brush effect. All four DrawingView modes are turned off first, so at most one is
     * on afterwards; the plain line sets none of them.
     */
    View.OnClickListener drawClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            drawView.setblurfilter(false);
            drawView.setembossfilter(false);
            drawView.setdashfilter(false);
            drawView.setErase(false);
            switch (view.getId()) {
                case R.id.ivdrawblur:
                    drawView.setblurfilter(true);
                    if (currentSelectedView != drawBlurIcon) {
                        highlightIcon(drawBlurIcon, currentSelectedView);
                    }
                    break;
                case R.id.ivdrawdash:
                    drawView.setdashfilter(true);
                    if (currentSelectedView != drawDashIcon) {
                        highlightIcon(drawDashIcon, currentSelectedView);
                    }
                    break;
                case R.id.ivdrawembos:
                    drawView.setembossfilter(true);
                    if (currentSelectedView != drawEmbossIcon) {
                        highlightIcon(drawEmbossIcon, currentSelectedView);
                    }
                    break;
                case R.id.ivdrawline:
                    if (currentSelectedView != drawLineIcon) {
                        highlightIcon(drawLineIcon, currentSelectedView);
                    }
                    break;
                case R.id.iverase:
                    drawView.setErase(true);
                    if (currentSelectedView != eraseIcon) {
                        highlightIcon(eraseIcon, currentSelectedView);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Set when a tool opens and cleared by the first Apply or Cancel, so a double tap commits or
     * cancels only once.
     */
    boolean allowInteraction = true;

    /**
     * Opens the brush, sticker or text tool. After the locks are taken and menuState is 2, a
     * missing image breaks out of the switch to a toast and onBackPressed, which sees menuState 2
     * and cancels through switchMenu, releasing the locks again.
     */
    View.OnClickListener subMenuClick = new View.OnClickListener() {
        @Override
        @SuppressLint("NewApi")
        public void onClick(View view) {
            if (toolReady) {
                allowInteraction = true;
                toolReady = false;
                clickReady = false;
                lastActionId = view.getId();
                menuState = 2;
                switch (view.getId()) {
                    case R.id.subbrush:
                        if (workingBitmap == null) {
                            break;
                        }
                        // Refreshes workingBitmap from what is on screen, so the brush paints over
                        // earlier edits.
                        workingBitmap = viewToBitmap(editorImageView);
                        currentSelectedView = drawLineIcon;
                        highlightIcon(currentSelectedView, null);
                        brushEnabled = true;
                        colorAdapter.setSelectedPosition(-1);
                        colorAdapter.notifyDataSetChanged();
                        drawView.setVisibility(View.VISIBLE);
                        // The snapshot becomes drawView's background; closing with Apply snapshots
                        // drawView, so strokes and background are committed together.
                        BitmapDrawable drawable = new BitmapDrawable(getResources(), workingBitmap);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            drawView.setBackgroundDrawable(drawable);
                        } else {
                            drawView.setBackground(drawable);
                        }
                        // Seek bar and brush size both start at 10 so they agree.
                        drawSizeSeekBar.setProgress(10);
                        drawView.setBrushSize(10.0f);
                        drawView.setErase(false);
                        // White is the starting brush color. The color list
                        // selection is cleared to match.
                        drawView.setColor(Color.WHITE);
                        editorImageView.setVisibility(View.GONE);
                        // Shows the color list and the erase row, then swaps the main menu and top
                        // bar for the draw panel and Apply and Cancel.
                        transitionViews(colorList, null, null, null, null);
                        transitionViews(eraseLayout, null, null, null, null);
                        transitionViews(llDraw, mainMenu, topMenuLayout, null, applyCancelLayout);
                        return;
                    case R.id.substicker:
                        if (workingBitmap == null) {
                            break;
                        }
                        // Shows the interstitial when one is loaded and starts loading the next;
                        // with none loaded only the load runs. Both paths then open the first
                        // sticker category.
                        if (interstitialAd != null) {
                            interstitialAd.show(EditorActivity.this);
                            InterstitialAd.load(EditorActivity.this, getString(R.string.ads_interstitial), adRequest,
                                    new InterstitialAdLoadCallback() {
                                        @Override
                                        public void onAdFailedToLoad(LoadAdError loadError) {
                                            interstitialAd = null;
                                        }

                                        @Override
                                        public void onAdLoaded(InterstitialAd ad) {
                                            interstitialAd = ad;
                                        }
                                    });
                            highlightIcon(animalIcon, selectedCategoryIcon);
                            selectedCategoryIcon = animalIcon;
                            stickerAdapter = new StickerAdapter(EditorActivity.this, sticker1Assets);
                        } else {
                            InterstitialAd.load(EditorActivity.this, getString(R.string.ads_interstitial), adRequest,
                                    new InterstitialAdLoadCallback() {
                                        @Override
                                        public void onAdFailedToLoad(LoadAdError loadError) {
                                            interstitialAd = null;
                                        }

                                        @Override
                                        public void onAdLoaded(InterstitialAd ad) {
                                            interstitialAd = ad;
                                        }
                                    });
                            highlightIcon(animalIcon, selectedCategoryIcon);
                            selectedCategoryIcon = animalIcon;
                            stickerAdapter = new StickerAdapter(EditorActivity.this, sticker1Assets);
                        }
                        stickerAdapter.setFolder("sticker/stic_cat_1");
                        stickerAdapter.setSelectedPosition(-1);
                        stickerAdapter.notifyDataSetChanged();
                        stickerGrid.setAdapter(stickerAdapter);
                        stickerGrid.setVisibility(View.VISIBLE);
                        transitionViews(llSticker, mainMenu, topMenuLayout, null, applyCancelLayout);
                        return;
                    case R.id.subtext:
                        if (workingBitmap == null) {
                            break;
                        }
                        // Snapshots the screen and resets text color to black. Color and adjust
                        // stay disabled until a font is picked, which creates the first text item.
                        workingBitmap = viewToBitmap(editorImageView);
                        textColor = Color.BLACK;
                        colorTextIcon.setEnabled(false);
                        adjustTextIcon.setEnabled(false);
                        colorAdapter.setSelectedPosition(-1);
                        colorAdapter.notifyDataSetChanged();
                        // Clicking the add button opens the font list through textClick.
                        addTextIcon.performClick();
                        transitionViews(llText, mainMenu, topMenuLayout, null, applyCancelLayout);
                        return;
                    default:
                        return;
                }
                // Reached only through a break, when workingBitmap is null.
                Toast.makeText(EditorActivity.this, "Please import your image to editor !", Toast.LENGTH_SHORT).show();
                onBackPressed();
            }
        }
    };

    /**
     * Takes the tool locks, sets menuState to 2 and snapshots the image, but opens no panel.
     */
    View.OnClickListener textSubClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (toolReady) {
                allowInteraction = true;
                toolReady = false;
                clickReady = false;
                lastActionId = view.getId();
                menuState = 2;
                workingBitmap = viewToBitmap(editorImageView);
                view.getId();
            }
        }
    };

    /**
     * Opens the crop or rotate tool. The rotate panel is hidden and cropView resized to the canvas
     * before the switch. A missing image shows a toast and backs out through onBackPressed, which
     * cancels through switchMenu because menuState is already 2.
     */
    View.OnClickListener cropSubClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (toolReady) {
                toolReady = false;
                allowInteraction = true;
                clickReady = false;
                if (llRotate.getVisibility() == View.VISIBLE) {
                    transitionViews(null, null, llRotate, null, null);
                }
                resetCropLayout();
                menuState = 2;
                lastActionId = view.getId();
                switch (view.getId()) {
                    case R.id.subcrop:
                        if (workingBitmap != null) {
                            // Crops the on-screen image, so earlier edits are included; freeform
                            // is clicked so the crop starts without a fixed ratio.
                            workingBitmap = viewToBitmap(editorImageView);
                            cropView.setImageBitmap(workingBitmap);
                            editorImageView.setVisibility(View.GONE);
                            cropView.setVisibility(View.VISIBLE);
                            layFreeform.performClick();
                            transitionViews(llCrop, mainMenu, topMenuLayout, null, applyCancelLayout);
                            return;
                        }
                        Toast.makeText(EditorActivity.this, "Please import your image to editor !", Toast.LENGTH_SHORT).show();
                        onBackPressed();
                        return;
                    case R.id.subrotate:
                        if (workingBitmap != null) {
                            // Each rotate session starts at step 0, so the first right turn gives
                            // 90 degrees.
                            rotationStep = 0;
                            transitionViews(llRotate, mainMenu, topMenuLayout, null, applyCancelLayout);
                            return;
                        }
                        Toast.makeText(EditorActivity.this, "Please import your image to editor !", Toast.LENGTH_SHORT).show();
                        onBackPressed();
                        return;
                    default:
                        return;
                }
            }
        }
    };

    /**
     * Opens the blur, border, filter or mosaic tool after resetting gpuImageView's size and
     * clearing the paint modes. A missing image breaks out to a toast and cancels through
     * onBackPressed, as in the other submenu handlers.
     */
    View.OnClickListener filterSubClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (toolReady) {
                toolReady = false;
                allowInteraction = true;
                clickReady = false;
                menuState = 2;
                resetGpuLayout();
                lastActionId = view.getId();
                resetModes();
                switch (view.getId()) {
                    case R.id.subblur:
                        if (workingBitmap == null) {
                            break;
                        }
                        // Blur and mosaic share mosaicView: path mode, a reset path over a fresh
                        // snapshot and width 10, matched by gpuSeekBar at 10 of 100. Only the
                        // Effect differs.
                        blurEnabled = true;
                        workingBitmap = viewToBitmap(editorImageView);
                        mosaicView.setMode(MosaicView.Mode.PATH);
                        mosaicView.setEffect(MosaicView.Effect.BLUR);
                        mosaicView.resetPath();
                        mosaicView.setSrcPath(workingBitmap);
                        mosaicView.setPathWidth(10);
                        mosaicView.setVisibility(View.VISIBLE);
                        editorImageView.setVisibility(View.GONE);
                        setSeekProgress(10, 100);
                        // mainMenu is hidden at once here, not after the 200 ms delay
                        // transitionViews would add.
                        transitionViews(llSeek, null, topMenuLayout, null, applyCancelLayout);
                        mainMenu.setVisibility(View.GONE);
                        return;
                    case R.id.subborder:
                        if (workingBitmap == null) {
                            break;
                        }
                        // Frames reuse effectList: toolItems is refilled with the frame listing
                        // and the type becomes "frame", so the item click loads
                        // frameAssets[position] into frameOverlayView.
                        toolItems.clear();
                        toolItems.addAll(Arrays.asList(frameAssets));
                        toolAdapter.setType("frame");
                        toolAdapter.setSelectedPosition(-1);
                        toolAdapter.notifyDataSetChanged();
                        transitionViews(llFilter, mainMenu, topMenuLayout, null, applyCancelLayout);
                        return;
                    case R.id.subfilter:
                        if (workingBitmap == null) {
                            break;
                        }
                        toolItems.clear();
                        toolItems.addAll(Arrays.asList(filterAssets));
                        toolAdapter.setType("filter");
                        toolAdapter.setSelectedPosition(-1);
                        toolAdapter.notifyDataSetChanged();
                        // gpuImageView gets the snapshot through post, so setImage runs after the
                        // current layout pass.
                        workingBitmap = viewToBitmap(editorImageView);
                        gpuImageView.post(new Runnable() {
                            @Override
                            public void run() {
                                gpuImageView.setImage(workingBitmap);
                            }
                        });
                        transitionViews(llFilter, mainMenu, topMenuLayout, null, applyCancelLayout);
                        return;
                    case R.id.submosaic:
                        if (workingBitmap == null) {
                            break;
                        }
                        mosaicEnabled = true;
                        workingBitmap = viewToBitmap(editorImageView);
                        mosaicView.setMode(MosaicView.Mode.PATH);
                        mosaicView.setEffect(MosaicView.Effect.GRID);
                        mosaicView.resetPath();
                        mosaicView.setSrcPath(workingBitmap);
                        mosaicView.setPathWidth(10);
                        mosaicView.setVisibility(View.VISIBLE);
                        editorImageView.setVisibility(View.GONE);
                        setSeekProgress(10, 100);
                        transitionViews(llSeek, null, topMenuLayout, null, applyCancelLayout);
                        mainMenu.setVisibility(View.GONE);
                        return;
                    default:
                        return;
                }
                Toast.makeText(EditorActivity.this, "Please import your image to editor !", Toast.LENGTH_SHORT).show();
                onBackPressed();
            }
        }
    };

    /**
     * Flip and rotate buttons of the rotate tool. Flips mirror the image on screen, so repeated
     * flips stack; turns take workingBitmap and rotationStep for the angle. Neither changes
     * workingBitmap, so Cancel restores it through showBitmap.
     */
    View.OnClickListener rotateClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Any click here releases the click lock; toolReady stays held until the tool closes.
            clickReady = true;
            switch (view.getId()) {
                case R.id.ivfliphor:
                    editorImageView.setImageBitmap(flipBitmap(viewToBitmap(editorImageView), true, false));
                    break;
                case R.id.ivflipver:
                    editorImageView.setImageBitmap(flipBitmap(viewToBitmap(editorImageView), false, true));
                    break;
                case R.id.ivrotateleft:
                    // showBitmap also recomputes the canvas size, since a quarter turn swaps width
                    // and height.
                    showBitmap(rotateLeft(workingBitmap));
                    break;
                case R.id.ivrotateright:
                    showBitmap(rotateRight(workingBitmap));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Apply and Cancel for any open tool. Any other view id returns before switchMenu, leaving
     * allowInteraction cleared.
     */
    View.OnClickListener applyCancelClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (allowInteraction) {
                allowInteraction = false;
                switch (view.getId()) {
                    case R.id.llapply:
                        applyChanges = true;
                        break;
                    case R.id.llcancel:
                        applyChanges = false;
                        break;
                    default:
                        return;
                }
                switchMenu(lastActionId);
            }
        }
    };

    /**
     * Takes the tool locks, resets gpuImageView's size and the modes, whitens the captions and
     * turns on filterEnabled so gpuSeekBar drives filterAdjuster. The snapshot is skipped while
     * the light overlay row is showing.
     */
    View.OnClickListener adjustSubClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (toolReady) {
                allowInteraction = true;
                toolReady = false;
                clickReady = false;
                resetGpuLayout();
                menuState = 2;
                lastActionId = view.getId();
                resetModes();
                setLabelsWhite();
                if (llOverlay.getVisibility() != View.VISIBLE) {
                    workingBitmap = viewToBitmap(editorImageView);
                }
                filterEnabled = true;
                view.getId();
            }
        }
    };

    /**
     * Lookup tables for the filter list, indexed by list position; their order must match
     * filterAssets, and a position past the 19 entries would be out of range.
     */
    private int[] drawableIds = {R.drawable.lookup_00, R.drawable.lookup_01, R.drawable.lookup_02,
            R.drawable.lookup_03, R.drawable.lookup_04, R.drawable.lookup_05, R.drawable.lookup_06,
            R.drawable.lookup_07, R.drawable.lookup_08, R.drawable.lookup_09, R.drawable.lookup_10,
            R.drawable.lookup_11, R.drawable.lookup_12, R.drawable.lookup_13, R.drawable.lookup_14,
            R.drawable.lookup_15, R.drawable.lookup_16, R.drawable.lookup_17, R.drawable.lookup_18};

    // 0 = none, 1 = drag, 2 = zoom
    private int touchMode = 0;

    /**
     * Drag, pinch and twist handler for an ImageView with a matrix. One finger drags, a second
     * finger starts zoom once the fingers are over 10 px apart, and the angle between them rotates
     * around the view's center. The result is applied to the view's image matrix on every event.
     */
    View.OnTouchListener shapeTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            ImageView imageView = (ImageView) view;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                // Masked action codes: 0 down, 1 up, 2 move, 5 second pointer down, 6 pointer up.
                case 0:
                    savedMatrix.set(matrix);
                    startPoint.set(event.getX(), event.getY());
                    touchMode = 1;
                    touchCoords = null;
                    break;
                case 1:
                    touchCoords = null;
                    break;
                case 2:
                    if (touchMode == 1) {
                        matrix.set(savedMatrix);
                        // The drag is applied only while the touch x stays inside (0,
                        // canvasWidth); outside it the matrix stays at the saved state.
                        if (event.getX() < canvasWidth && event.getX() > 0.0f) {
                            matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                        }
                    } else if (touchMode == 2) {
                        float newDist = spacingOf(event);
                        if (newDist > 10.0f) {
                            matrix.set(savedMatrix);
                            // Scale is relative to the finger gap at the second touch. Example: a
                            // start gap of 200 px moved to 300 px gives 1.5; if that was the first
                            // pinch, baseScale is 1.5 and the clamp range is 0.45 to 4.5, so 1.5
                            // passes unchanged.
                            float scale = newDist / oldDistance;
                            if (firstScale) {
                                baseScale = scale;
                                firstScale = false;
                            }
                            matrix.postScale(Math.min(3.0f * baseScale, Math.max(0.3f * baseScale, scale)), Math.min(3.0f * baseScale, Math.max(0.3f * baseScale, scale)), midPoint.x, midPoint.y);
                        }
                        // Rotation is added even when the distance check fails, turning by the
                        // angle change since the second finger came down.
                        if (touchCoords != null) {
                            newAngle = angleOf(event);
                            matrix.postRotate(newAngle - oldAngle, (float) (imageView.getMeasuredWidth() / 2), (float) (imageView.getMeasuredHeight() / 2));
                        }
                    }
                    break;
                case 5:
                    // The gap is recorded even when small; zoom mode only starts above 10 px.
                    oldDistance = spacingOf(event);
                    if (oldDistance > 10.0f) {
                        savedMatrix.set(matrix);
                        setMidPoint(midPoint, event);
                        touchMode = 2;
                    }
                    // Both fingers' coordinates are stored to mark a pinch in progress, which
                    // enables rotation on moves.
                    touchCoords = new float[4];
                    touchCoords[0] = event.getX(0);
                    touchCoords[1] = event.getX(1);
                    touchCoords[2] = event.getY(0);
                    touchCoords[3] = event.getY(1);
                    oldAngle = angleOf(event);
                    break;
                case 6:
                    // Lifting a finger ends drag and zoom, so later moves change nothing until the
                    // next first-finger down.
                    touchMode = 0;
                    break;
                default:
                    break;
            }
            imageView.setImageMatrix(matrix);
            return true;
        }
    };

    /**
     * Shared request used for every interstitial load.
     */
    AdRequest adRequest = new AdRequest.Builder().build();

    /**
     * Builds a banner request sized by getAdSize and starts loading it into adView.
     */
    private void loadBannerAd() {
        AdRequest request = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(request);
    }

    /**
     * Midpoint between the first two pointers, used as the pivot for pinch scaling.
     */
    @SuppressLint("NewApi")
    private void setMidPoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2.0F, (event.getY(0) + event.getY(1)) / 2.0F);
    }

    /**
     * Angle in degrees of the line from pointer 1 to pointer 0. Example: pointer 0 at (10,10) and
     * pointer 1 at (0,0) give atan2(10,10) = 45.
     */
    @SuppressLint("NewApi")
    private float angleOf(MotionEvent event) {
        double deltaX = event.getX(0) - event.getX(1);
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), deltaX));
    }

    // scales the bitmap so it fills width x height, centered
    public static Bitmap cropCenter(Bitmap bmp, int height, int width) {
        // Parameters come as height, then width. Scale is the larger of the two fit ratios, so the
        // image covers the target and the overflow is split evenly off both sides. Example:
        // 400x200 into 300x300 gives scale max(0.75, 1.5) = 1.5, a 600x300 image drawn from x =
        // -150, so 150 px are cut on each side.
        int bmpWid = bmp.getWidth();
        int bmpHt = bmp.getHeight();
        float scale = Math.max((float) width / bmpWid, (float) height / bmpHt);
        float scaledWidth = bmpWid * scale;
        float scaledHeight = scale * bmpHt;
        float left = (width - scaledWidth) / 2.0F;
        float top = (height - scaledHeight) / 2.0F;
        RectF targetRect = new RectF(left, top, scaledWidth + left, scaledHeight + top);
        Bitmap dest = Bitmap.createBitmap(width, height, bmp.getConfig());
        new Canvas(dest).drawBitmap(bmp, null, targetRect, null);
        return dest;
    }

    /**
     * Distance between the first two pointers. Example: a gap of 3 by 4 px gives 5.
     */
    @SuppressLint("NewApi")
    private float spacingOf(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Adaptive banner width in dp: screen width in pixels divided by density, e.g. 1080 px at
     * density 2.625 gives 411.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (outMetrics.widthPixels / outMetrics.density));
    }

    /**
     * Unlike viewToBitmap, draws the view's background first; SaveImageTask uses it. The view must
     * be laid out, since createBitmap rejects a zero width or height.
     */
    public Bitmap captureView(View v) {
        Bitmap returnedBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = v.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            // Drawing transparent in SRC_OVER mode leaves the new bitmap
            // transparent where the view draws nothing.
            canvas.drawColor(Color.TRANSPARENT);
        }
        v.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Rotates the bitmap clockwise by a multiple of 90 degrees taken from rotationStep, then
     * advances the step 0→1→2→3→0. The angle is absolute, not added to the last turn. The caller
     * always passes workingBitmap, which rotation never reassigns, so four clicks show 90, 180,
     * 270 and then 360, which is the unrotated image. rotationStep is shared with rotateLeft, which
     * steps it back, so one right turn followed by one left turn shows workingBitmap unturned.
     */
    Bitmap rotateRight(Bitmap bmp) {
        Matrix matrix = new Matrix();
        if (rotationStep == 0) {
            rotationStep = 1;
            // The pivot does not change the result, because createBitmap with a matrix sizes the
            // output to the transformed bounds and shifts the image into them.
            matrix.postRotate(90, bmp.getWidth(), bmp.getHeight());
        } else if (rotationStep == 1) {
            rotationStep = 2;
            matrix.postRotate(180, bmp.getWidth(), bmp.getHeight());
        } else if (rotationStep == 2) {
            rotationStep = 3;
            matrix.postRotate(270, bmp.getWidth(), bmp.getHeight());
        } else if (rotationStep == 3) {
            rotationStep = 0;
            matrix.postRotate(360, bmp.getWidth(), bmp.getHeight());
        }
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
    }

    /**
     * Stores a copy in the image collection through MediaStore.insertImage and returns its content
     * uri, which onActivityResult then loads through ImageLoader.
     */
    public Uri saveBitmapToUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        return Uri.parse(MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null));
    }

    /**
     * Snapshots the view as currently drawn, without its background; this is how tools pick up the
     * on-screen result of earlier edits. The view must have a non-zero size.
     */
    Bitmap viewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Opens a panel set: shows showView and showView2, hides hideView and hideView2 at once, and
     * hides delayedHideView 200 ms later. A null argument skips its step. Example:
     * transitionViews(llCrop, mainMenu, topMenuLayout, null, applyCancelLayout) shows the crop row
     * and Apply bar, hides the top bar, then hides the main menu.
     */
    public void transitionViews(View showView, View delayedHideView, View hideView, View hideView2, View showView2) {
        if (showView != null) {
            showView.setVisibility(View.VISIBLE);
        }
        if (delayedHideView != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    delayedHideView.setVisibility(View.GONE);
                }
            }, 200);
        }
        if (showView2 != null) {
            showView2.setVisibility(View.VISIBLE);
        }
        if (hideView != null) {
            hideView.setVisibility(View.GONE);
        }
        if (hideView2 != null) {
            hideView2.setVisibility(View.GONE);
        }
    }

    /**
     * selected gets the highlight background and becomes currentSelectedView. previous, the earlier
     * selection, is cleared to transparent. Either argument may be null to do only one half.
     */
    public void highlightIcon(View selected, View previous) {
        if (selected != null) {
            selected.setBackgroundResource(R.drawable.button_background);
            currentSelectedView = selected;
        }
        if (previous != null) {
            previous.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Sizes cropView to the canvas from the last showBitmap and centers it, so the crop box lines
     * up with the displayed image.
     */
    public void resetCropLayout() {
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(canvasWidth, canvasHeight);
        rl.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        cropView.setLayoutParams(rl);
        cropView.invalidate();
    }

    /**
     * Sizes gpuImageView to the canvas from the last showBitmap and centers it over the displayed
     * image.
     */
    public void resetGpuLayout() {
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(canvasWidth, canvasHeight);
        rl.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        gpuImageView.setLayoutParams(rl);
        gpuImageView.invalidate();
    }

    /**
     * Fits the bitmap into mainLayout keeping its aspect ratio: when the layout is relatively
     * wider than the image, height is the limit, otherwise width is. Example: a 1080x1600 layout
     * and a 4000x3000 image give 0.675 < 1.333, so canvasWidth 1080 and canvasHeight
     * 1080*3000/4000 = 810 in integer math. resizeLayout is centered at that size. A null bitmap
     * changes nothing.
     */
    public void showBitmap(Bitmap bmp) {
        if (bmp != null) {
            if ((float) mainLayout.getWidth() / mainLayout.getHeight() > (float) bmp.getWidth() / bmp.getHeight()) {
                canvasHeight = mainLayout.getHeight();
                canvasWidth = (canvasHeight * bmp.getWidth()) / bmp.getHeight();
            } else {
                canvasWidth = mainLayout.getWidth();
                canvasHeight = (canvasWidth * bmp.getHeight()) / bmp.getWidth();
            }
            editorImageView.setImageBitmap(bmp);
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(canvasWidth, canvasHeight);
            rl.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            resizeLayout.setLayoutParams(rl);
            resizeLayout.invalidate();
        }
    }

    /**
     * Sets the max before the progress so a progress above the old max is not clamped.
     */
    public void setSeekProgress(int progress, int max) {
        gpuSeekBar.setMax(max);
        gpuSeekBar.setProgress(progress);
    }

    public void closeMenu() {
    }

    public void setLabelsWhite() {
        captionOne.setTextColor(Color.WHITE);
        captionTwo.setTextColor(Color.WHITE);
        captionThree.setTextColor(Color.WHITE);
        captionFour.setTextColor(Color.WHITE);
    }

    /**
     * Closes the tool identified by submenuId, which is the id of the submenu that opened it. It commits
     * the tool's result to editorImageView only when applyChanges is true. It always unlocks
     * toolReady and clickReady so another tool can open, and sets menuState to 1.
     */
    public void switchMenu(int submenuId) {
        // The cut tool disables Apply until its paste; closing any tool enables it again.
        llApply.setEnabled(true);
        toolReady = true;
        clickReady = true;
        menuState = 1;
        switch (submenuId) {
            case R.id.subblur:
                if (applyChanges) {
                    // Commits the painted result of mosaicView; Cancel only hides it, leaving
                    // editorImageView as it was.
                    editorImageView.setImageBitmap(mosaicView.getbitmap());
                }
                editorImageView.setVisibility(View.VISIBLE);
                mosaicView.setVisibility(View.GONE);
                showHidePanels(mainMenu, null, llSeek, applyCancelLayout, topMenuLayout);
                break;
            case R.id.subborder:
                if (applyChanges) {
                    // Commits a snapshot of innerLayout; the frame overlay is cleared either way.
                    editorImageView.setImageBitmap(viewToBitmap(innerLayout));
                }
                frameOverlayView.setImageBitmap(null);
                showHidePanels(mainMenu, filterRow, llFilter, applyCancelLayout, topMenuLayout);
                break;
            case R.id.subbrush:
                // Clears the brush icon highlight and leaves brush mode before any commit.
                highlightIcon(null, currentSelectedView);
                brushEnabled = false;
                if (applyChanges) {
                    // drawView's background is the opening snapshot, so its snapshot holds both
                    // the image and the strokes.
                    editorImageView.setImageBitmap(viewToBitmap(drawView));
                }
                showHidePanels(null, null, colorList, null, null);
                showHidePanels(null, null, eraseLayout, null, null);
                showHidePanels(mainMenu, toolRow, llDraw, applyCancelLayout, topMenuLayout);
                drawView.setVisibility(View.GONE);
                editorImageView.setVisibility(View.VISIBLE);
                break;
            case R.id.subcrop:
                editorImageView.setVisibility(View.VISIBLE);
                cropView.setVisibility(View.GONE);
                // Applying a crop replaces workingBitmap and resizes the canvas to the crop's
                // aspect ratio; Cancel leaves both alone.
                if (applyChanges) {
                    workingBitmap = cropView.getCroppedImage();
                    showBitmap(workingBitmap);
                }
                showHidePanels(mainMenu, null, llCrop, applyCancelLayout, topMenuLayout);
                break;
            case R.id.subfilter:
                // The filtered image is already in editorImageView from the last capture, so Apply
                // needs nothing and Cancel puts workingBitmap back.
                if (!applyChanges) {
                    editorImageView.setImageBitmap(workingBitmap);
                }
                if (effectSeekBar.getVisibility() == View.VISIBLE) {
                    effectSeekBar.setVisibility(View.GONE);
                    effectSeekBar.setMax(80);
                    effectSeekBar.setProgress(0);
                }
                showHidePanels(mainMenu, filterRow, llFilter, applyCancelLayout, topMenuLayout);
                break;
            case R.id.submosaic:
                if (applyChanges) {
                    editorImageView.setImageBitmap(mosaicView.getbitmap());
                }
                editorImageView.setVisibility(View.VISIBLE);
                mosaicView.setVisibility(View.GONE);
                showHidePanels(mainMenu, null, llSeek, applyCancelLayout, topMenuLayout);
                break;
            case R.id.subrotate:
                // Apply keeps the turned and flipped image on screen; Cancel shows workingBitmap
                // again and recomputes the canvas size.
                if (!applyChanges) {
                    showBitmap(workingBitmap);
                }
                showHidePanels(mainMenu, null, llRotate, applyCancelLayout, topMenuLayout);
                break;
            case R.id.substicker:
                // Items are deselected before the snapshot of resizeLayout, then the layer is
                // emptied and ids restart from 1.
                clearSelection();
                if (applyChanges) {
                    editorImageView.setImageBitmap(viewToBitmap(resizeLayout));
                }
                clipArtLayout.removeAllViews();
                viewIdCounter = 0;
                stickerGrid.setVisibility(View.GONE);
                showHidePanels(mainMenu, toolRow, llSticker, applyCancelLayout, topMenuLayout);
                break;
            case R.id.subtext:
                clearSelection();
                if (applyChanges) {
                    editorImageView.setImageBitmap(viewToBitmap(resizeLayout));
                }
                clipArtLayout.removeAllViews();
                viewIdCounter = 0;
                // Closes whichever text panel is open before restoring the main menu.
                if (fontList.getVisibility() == View.VISIBLE) {
                    showHidePanels(null, null, fontList, null, null);
                }
                if (colorList.getVisibility() == View.VISIBLE) {
                    showHidePanels(null, null, colorList, null, null);
                }
                if (llTextAlignment.getVisibility() == View.VISIBLE) {
                    showHidePanels(null, null, llTextAlignment, null, null);
                }
                showHidePanels(mainMenu, toolRow, llText, applyCancelLayout, topMenuLayout);
                break;
            default:
                break;
        }
    }

    /**
     * Deselects every sticker and text item in the clip-art layer and clears the list highlights.
     * A text sticker whose text is empty is removed and viewIdCounter is stepped back one.
     * Removing a child shifts the later children down by one index, so k steps back with it.
     */
    public void clearSelection() {
        for (int k = 0; k < clipArtLayout.getChildCount(); k++) {
            if (clipArtLayout.getChildAt(k) instanceof TextStickerView) {
                // Children are looked up again by id, which relies on each child having a distinct
                // id from viewIdCounter.
                TextStickerView textView = (TextStickerView) findViewById(clipArtLayout.getChildAt(k).getId());
                textView.deselect();
                // The font list highlight is cleared once for each text item found.
                if (fontAdapter != null) {
                    fontAdapter.setSelectedPosition(-1);
                    fontAdapter.notifyDataSetChanged();
                }
                if (textView.textField.getText().toString().isEmpty()) {
                    viewIdCounter--;
                    clipArtLayout.removeView(textView);
                    k--;
                }
            } else if (clipArtLayout.getChildAt(k) instanceof StickerView) {
                ((StickerView) findViewById(clipArtLayout.getChildAt(k).getId())).deselect();
                if (stickerAdapter != null) {
                    stickerAdapter.setSelectedPosition(-1);
                    stickerAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including a cancelled one, releases clickReady and re-enables the camera
        // button.
        clickReady = true;
        cameraCaptureIcon.setEnabled(true);
        // Cancelled or failed results only reset the click lock and the camera
        // icon.
        if (resultCode == RESULT_OK && requestCode == CAMERA_FILE_REQUEST) {
            // The file is decoded, copied into MediaStore, reloaded through ImageLoader with
            // displayOptions, then turned 90 degrees clockwise before display.
            Bitmap bmp = BitmapFactory.decodeFile(cameraFile.getAbsolutePath());
            Uri tempUri = saveBitmapToUri(getApplicationContext(), bmp);
            workingBitmap = ImageLoader.getInstance().loadImageSync(tempUri.toString(), displayOptions);
            Matrix matrix = new Matrix();
            matrix.postRotate(90.0f);
            workingBitmap = Bitmap.createBitmap(workingBitmap, 0, 0, workingBitmap.getWidth(), workingBitmap.getHeight(), matrix, true);
            showBitmap(workingBitmap);
        } else if (resultCode == RESULT_OK && requestCode == CAMERA_URI_REQUEST) {
            try {
                // Q and later: the image is read straight from the MediaStore row and also turned
                // 90 degrees.
                InputStream in = getContentResolver().openInputStream(cameraUri);
                workingBitmap = BitmapFactory.decodeStream(in);
                in.close();
                Matrix matrix = new Matrix();
                matrix.postRotate(90.0f);
                workingBitmap = Bitmap.createBitmap(workingBitmap, 0, 0, workingBitmap.getWidth(), workingBitmap.getHeight(), matrix, true);
                showBitmap(workingBitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (resultCode == RESULT_OK && requestCode == GALLERY_REQUEST) {
            // The picked uri is loaded through ImageLoader, then dropped from its memory and disk
            // caches, so a later pick of the same uri is decoded anew.
            String galleryPath = data.getData().toString();
            workingBitmap = ImageLoader.getInstance().loadImageSync(galleryPath, displayOptions);
            showBitmap(workingBitmap);
            MemoryCacheUtils.removeFromCache(galleryPath, ImageLoader.getInstance().getMemoryCache());
            DiskCacheUtils.removeFromCache(galleryPath, ImageLoader.getInstance().getDiskCache());
        }
    }

    @Override
    public void onBackPressed() {
        // menuState -1 means no tool or menu is open, so back asks before leaving. 1 means a menu
        // is showing and back only closes it. 2 means a tool is open, and back cancels it through
        // switchMenu, whatever an earlier tool's apply left in applyChanges.
        if (menuState == -1) {
            showExitDialog();
        } else if (menuState == 1) {
            menuState = -1;
            closeMenu();
        } else if (menuState == 2) {
            applyChanges = false;
            switchMenu(lastActionId);
            menuState = 1;
        }
    }

    /**
     * Sets up ads, binds views and listeners, loads the starting image from the "imagepath" extra
     * and starts LoadAssetsTask. Display waits for a post on editorImageView, since showBitmap
     * needs mainLayout's measured size.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        adContainer = findViewById(R.id.adView);
        // The banner view is created in code, added to the layout slot, then loaded with an
        // adaptive size.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.ads_banner));
        adContainer.addView(adView);
        loadBannerAd();
        // Preloads the first interstitial; interstitialAd stays null until this succeeds.
        InterstitialAd.load(this, getString(R.string.ads_interstitial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                    }
                });

        preferences = getSharedPreferences("my_prefs", Context.MODE_PRIVATE);
        imgFilter = findViewById(R.id.img_fillter);
        hostActivity = this;
        getWindowManager().getDefaultDisplay().getSize(new Point());
        mediaFetcher = new GalleryHelper(this);
        effectList = findViewById(R.id.hleffect);
        stickerGrid = findViewById(R.id.hlsticker);
        fontList = findViewById(R.id.hltext);
        colorList = findViewById(R.id.hlcolor);
        mainLayout = findViewById(R.id.MainLayout);
        resizeLayout = findViewById(R.id.resizeLayout);
        innerLayout = findViewById(R.id.innerlay);
        clipArtLayout = findViewById(R.id.layclipart);
        mainMenu = findViewById(R.id.mainmenu);
        applyCancelLayout = findViewById(R.id.applycancel);
        topMenuLayout = findViewById(R.id.topmenu);
        llCrop = findViewById(R.id.llCrop);
        llRotate = findViewById(R.id.llrotate);
        subFilter = findViewById(R.id.subfilter);
        subBlur = findViewById(R.id.subblur);
        subMosaic = findViewById(R.id.submosaic);
        subBorder = findViewById(R.id.subborder);
        subSticker = findViewById(R.id.substicker);
        subText = findViewById(R.id.subtext);
        subBrush = findViewById(R.id.subbrush);
        eraseIcon = findViewById(R.id.iverase);
        eraseLayout = findViewById(R.id.relerase);
        drawLineIcon = findViewById(R.id.ivdrawline);
        drawDashIcon = findViewById(R.id.ivdrawdash);
        drawBlurIcon = findViewById(R.id.ivdrawblur);
        drawEmbossIcon = findViewById(R.id.ivdrawembos);
        drawSizeSeekBar = findViewById(R.id.seekdraw);
        llDraw = findViewById(R.id.lldraw);
        llSeek = findViewById(R.id.llseek);
        llFilter = findViewById(R.id.llfilter);
        llApply = findViewById(R.id.llapply);
        llCancel = findViewById(R.id.llcancel);
        llSticker = findViewById(R.id.llsticker);
        llText = findViewById(R.id.lltext);
        llTextAlignment = findViewById(R.id.lltextalignment);
        laySquare = findViewById(R.id.laysquare);
        layFreeform = findViewById(R.id.layfreeform);
        lay32 = findViewById(R.id.lay32);
        lay46 = findViewById(R.id.lay46);
        lay57 = findViewById(R.id.lay57);
        lay810 = findViewById(R.id.lay810);
        lay169 = findViewById(R.id.lay169);
        squareAdjustLayout = findViewById(R.id.relsquareadjust);
        rotateSeekBar = findViewById(R.id.customSeekBar);
        gpuSeekBar = findViewById(R.id.gpuSeek);
        effectSeekBar = findViewById(R.id.seekeffectadjust);
        transparentSeekBar = findViewById(R.id.seektransparent);
        blurSeekBar = findViewById(R.id.skBlur);
        squareIcon = findViewById(R.id.ivsqua);
        freeformIcon = findViewById(R.id.ivfreeform);
        icon169 = findViewById(R.id.iv169);
        icon32 = findViewById(R.id.iv32);
        icon46 = findViewById(R.id.iv46);
        icon57 = findViewById(R.id.iv57);
        icon810 = findViewById(R.id.iv810);
        fillBackIcon = findViewById(R.id.ivFillBack);
        blurOneIcon = findViewById(R.id.ivBlur1);
        blurOverlayView = findViewById(R.id.ivblurback);
        textItalicIcon = findViewById(R.id.ivtextitalic);
        textBoldIcon = findViewById(R.id.ivtextbold);
        textSimpleIcon = findViewById(R.id.ivtextsimple);
        textShadowIcon = findViewById(R.id.ivtextshadow);
        textBorderIcon = findViewById(R.id.ivtextborder);
        gravityCenterIcon = findViewById(R.id.ivgravitycenter);
        gravityLeftIcon = findViewById(R.id.ivgravityleft);
        gravityRightIcon = findViewById(R.id.ivgravityright);
        addTextIcon = findViewById(R.id.ivaddtext);
        colorTextIcon = findViewById(R.id.ivcolortext);
        adjustTextIcon = findViewById(R.id.ivadjusttext);
        photoCapturedIcon = findViewById(R.id.ivphotocaptured);
        cameraCaptureIcon = findViewById(R.id.ivcameracapture);
        lightOverlayView = findViewById(R.id.ivoverlay);
        cropToolIcon = findViewById(R.id.ivCroptool);
        cropDoneIcon = findViewById(R.id.ivCropdone);
        animalIcon = findViewById(R.id.ivanimal);
        chuckIcon = findViewById(R.id.ivchuck);
        emotionIcon = findViewById(R.id.ivemotion);
        flowerIcon = findViewById(R.id.ivflower);
        glassesIcon = findViewById(R.id.ivglasses);
        heartIcon = findViewById(R.id.ivheart);
        frameOverlayView = findViewById(R.id.ivframe);
        rotateView = findViewById(R.id.ivrotate);
        editorImageView = findViewById(R.id.iveditormain);
        // MultiTouchListener handles gestures on the main image.
        editorImageView.setOnTouchListener(new MultiTouchListener());
        flipHorIcon = findViewById(R.id.ivfliphor);
        flipVerIcon = findViewById(R.id.ivflipver);
        rotateLeftIcon = findViewById(R.id.ivrotateleft);
        rotateRightIcon = findViewById(R.id.ivrotateright);
        cropView = findViewById(R.id.CropImageView);
        gpuImageView = findViewById(R.id.gpuimage);
        mosaicView = findViewById(R.id.mosaicview);
        drawView = findViewById(R.id.drawview);
        subRotate = findViewById(R.id.subrotate);
        subCrop = findViewById(R.id.subcrop);
        squareLabel = findViewById(R.id.tvsqua);
        freeformLabel = findViewById(R.id.tvfreeform);
        label32 = findViewById(R.id.tv32);
        label46 = findViewById(R.id.tv46);
        label57 = findViewById(R.id.tv57);
        label810 = findViewById(R.id.tv810);
        label169 = findViewById(R.id.tv169);
        getFragmentManager().beginTransaction();

        // Save: snapshots the screen into workingBitmap, hands it to gpuImageView, shows an
        // interstitial if one is ready, loads the next and runs SaveImageTask without sharing.
        // Without an image only a toast is shown.
        saveButton = (ImageButton) findViewById(R.id.save_btn);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (workingBitmap != null) {
                    workingBitmap = viewToBitmap(editorImageView);
                    gpuImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            gpuImageView.setImage(workingBitmap);
                        }
                    });
                    if (interstitialAd != null) {
                        interstitialAd.show(EditorActivity.this);
                        InterstitialAd.load(EditorActivity.this, getString(R.string.ads_interstitial), adRequest,
                                new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadError) {
                                        interstitialAd = null;
                                    }

                                    @Override
                                    public void onAdLoaded(InterstitialAd ad) {
                                        interstitialAd = ad;
                                    }
                                });
                        new SaveImageTask(false).execute(new Void[0]);
                    } else {
                        InterstitialAd.load(EditorActivity.this, getString(R.string.ads_interstitial), adRequest,
                                new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadError) {
                                        interstitialAd = null;
                                    }

                                    @Override
                                    public void onAdLoaded(InterstitialAd ad) {
                                        interstitialAd = ad;
                                    }
                                });
                        new SaveImageTask(false).execute(new Void[0]);
                    }
                    return;
                }
                Toast.makeText(EditorActivity.this, "Please import your image to editor !", Toast.LENGTH_SHORT).show();
            }
        });
        // Share follows the same steps as save but runs SaveImageTask with sharing on, so a
        // chooser opens after the write.
        shareButton = (ImageButton) findViewById(R.id.share_btn);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (workingBitmap != null) {
                    workingBitmap = viewToBitmap(editorImageView);
                    gpuImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            gpuImageView.setImage(workingBitmap);
                        }
                    });
                    if (interstitialAd != null) {
                        interstitialAd.show(EditorActivity.this);
                        InterstitialAd.load(EditorActivity.this, getString(R.string.ads_interstitial), adRequest,
                                new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadError) {
                                        interstitialAd = null;
                                    }

                                    @Override
                                    public void onAdLoaded(InterstitialAd ad) {
                                        interstitialAd = ad;
                                    }
                                });
                        new SaveImageTask(true).execute(new Void[0]);
                    } else {
                        InterstitialAd.load(EditorActivity.this, getString(R.string.ads_interstitial), adRequest,
                                new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadError) {
                                        interstitialAd = null;
                                    }

                                    @Override
                                    public void onAdLoaded(InterstitialAd ad) {
                                        interstitialAd = ad;
                                    }
                                });
                        new SaveImageTask(true).execute(new Void[0]);
                    }
                    return;
                }
                Toast.makeText(EditorActivity.this, "Please import your image to editor !", Toast.LENGTH_SHORT).show();
            }
        });
        // The top back button behaves like the back key, so it also closes an open tool.
        backButton = (ImageButton) findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        galleryLabel = (TextView) findViewById(R.id.txt_gall);
        cameraLabel = (TextView) findViewById(R.id.txt_cam);
        cropLabel = (TextView) findViewById(R.id.txt_crop);
        rotateLabel = (TextView) findViewById(R.id.txt_rotage);
        filterLabel = (TextView) findViewById(R.id.txt_fillter);
        frameLabel = (TextView) findViewById(R.id.txt_frames);
        textLabel = (TextView) findViewById(R.id.txt_txt);
        stickerLabel = (TextView) findViewById(R.id.txt_sticker);
        // Listener wiring: each group of buttons shares one handler that dispatches on the view
        // id.
        llApply.setOnClickListener(applyCancelClick);
        llCancel.setOnClickListener(applyCancelClick);
        subCrop.setOnClickListener(cropSubClick);
        subRotate.setOnClickListener(cropSubClick);
        subFilter.setOnClickListener(filterSubClick);
        subBlur.setOnClickListener(filterSubClick);
        subMosaic.setOnClickListener(filterSubClick);
        subBorder.setOnClickListener(filterSubClick);
        subSticker.setOnClickListener(subMenuClick);
        subText.setOnClickListener(subMenuClick);
        subBrush.setOnClickListener(subMenuClick);
        laySquare.setOnClickListener(cropClick);
        layFreeform.setOnClickListener(cropClick);
        lay32.setOnClickListener(cropClick);
        lay46.setOnClickListener(cropClick);
        lay57.setOnClickListener(cropClick);
        lay810.setOnClickListener(cropClick);
        lay169.setOnClickListener(cropClick);
        blurOneIcon.setOnClickListener(blurClick);
        fillBackIcon.setOnClickListener(blurClick);
        textBoldIcon.setOnClickListener(textClick);
        textItalicIcon.setOnClickListener(textClick);
        textSimpleIcon.setOnClickListener(textClick);
        textShadowIcon.setOnClickListener(textClick);
        textBorderIcon.setOnClickListener(textClick);
        gravityCenterIcon.setOnClickListener(textClick);
        gravityLeftIcon.setOnClickListener(textClick);
        gravityRightIcon.setOnClickListener(textClick);
        addTextIcon.setOnClickListener(textClick);
        colorTextIcon.setOnClickListener(textClick);
        adjustTextIcon.setOnClickListener(textClick);
        cameraCaptureIcon.setOnClickListener(cameraClick);
        photoCapturedIcon.setOnClickListener(cameraClick);
        cropDoneIcon.setOnClickListener(cropClick);
        cropToolIcon.setOnClickListener(cropClick);
        drawLineIcon.setOnClickListener(drawClick);
        drawDashIcon.setOnClickListener(drawClick);
        drawBlurIcon.setOnClickListener(drawClick);
        eraseIcon.setOnClickListener(drawClick);
        drawEmbossIcon.setOnClickListener(drawClick);
        rotateLeftIcon.setOnClickListener(rotateClick);
        rotateRightIcon.setOnClickListener(rotateClick);
        flipHorIcon.setOnClickListener(rotateClick);
        flipVerIcon.setOnClickListener(rotateClick);
        animalIcon.setOnClickListener(stickerCategoryClick);
        chuckIcon.setOnClickListener(stickerCategoryClick);
        emotionIcon.setOnClickListener(stickerCategoryClick);
        flowerIcon.setOnClickListener(stickerCategoryClick);
        glassesIcon.setOnClickListener(stickerCategoryClick);
        heartIcon.setOnClickListener(stickerCategoryClick);
        // The activity's onTouch clears any animation on these icons and lets their clicks
        // through.
        subRotate.setOnTouchListener(this);
        subCrop.setOnTouchListener(this);
        subFilter.setOnTouchListener(this);
        subBlur.setOnTouchListener(this);
        subMosaic.setOnTouchListener(this);
        subBorder.setOnTouchListener(this);
        subSticker.setOnTouchListener(this);
        subText.setOnTouchListener(this);
        subBrush.setOnTouchListener(this);
        rotateLeftIcon.setOnTouchListener(this);
        rotateRightIcon.setOnTouchListener(this);
        flipHorIcon.setOnTouchListener(this);
        flipVerIcon.setOnTouchListener(this);
        textShadowIcon.setOnTouchListener(this);
        textBorderIcon.setOnTouchListener(this);
        textBoldIcon.setOnTouchListener(this);
        textSimpleIcon.setOnTouchListener(this);
        textItalicIcon.setOnTouchListener(this);
        gravityCenterIcon.setOnTouchListener(this);
        gravityLeftIcon.setOnTouchListener(this);
        gravityRightIcon.setOnTouchListener(this);
        toolItems = new ArrayList<>();

        // An "imagepath" extra is loaded synchronously; a "Camera" extra present marks the image
        // as coming from the camera, which changes how the thumbnail is chosen.
        final String imgpath = getIntent().getStringExtra("imagepath");
        if (imgpath != null) {
            isFoundFromCamera = false;
            workingBitmap = ImageLoader.getInstance().loadImageSync(imgpath, displayOptions);
            if (getIntent().getStringExtra("Camera") != null) {
                isFoundFromCamera = true;
            }
        }
        calledFrom = getIntent().getIntExtra("called", 0);
        colorAdapter = new ColorAdapter(this, paletteColors);
        colorList.setAdapter(colorAdapter);
        // Runs after layout so mainLayout has its size when showBitmap fits the image. With no
        // starting image showBitmap does nothing.
        editorImageView.post(new Runnable() {
            @Override
            public void run() {
                showBitmap(workingBitmap);
                if (isFoundFromCamera) {
                    isFoundFromCamera = false;
                    photoCapturedIcon.setImageBitmap(ThumbnailUtils.extractThumbnail(workingBitmap, 200, 200));
                } else {
                    // With no gallery images the thumbnail is left as it is.
                    int total = mediaFetcher.getImagePaths().size();
                    if (total <= 0) {
                        return;
                    }
                    // The last path from mediaFetcher becomes a 200x200 center-cropped thumbnail;
                    // a failed load leaves the icon unchanged.
                    final Bitmap bmp = ImageLoader.getInstance().loadImageSync("file://" + mediaFetcher.getImagePaths().get(total - 1), displayOptions);
                    if (bmp != null) {
                        photoCapturedIcon.setImageBitmap(ThumbnailUtils.extractThumbnail(bmp, 200, 200));
                    }
                }
            }
        });

        new LoadAssetsTask().execute(new Void[0]);
        rotateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is given to rotateView as its angle and redrawn at once.
                rotateView.setimagedegree(progress);
                rotateView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        drawSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Brush size is progress + 1, so progress 0 still paints 1 px wide.
                drawView.setBrushSize(progress + 1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        effectSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // For light overlays the alpha is (progress + 15) / 110 from Jelly Bean on, e.g.
                // progress 0 gives about 0.14 and 80 about 0.86. For filters, only a visible bar
                // adjusts the strength and copies a new capture to the screen.
                if (toolAdapter.getType().equals("light")) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        lightOverlayView.setAlpha(((progress + 15) * 110) / 255);
                    } else {
                        lightOverlayView.setAlpha((progress + 15) / 110.0f);
                    }
                } else if (toolAdapter.getType().equals("filter") && effectSeekBar.getVisibility() == View.VISIBLE) {
                    filterAdjuster.adjust(progress);
                    try {
                        editorImageView.setImageBitmap(gpuImageView.capture());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Work starts when the finger lifts, not on every change; BlurTask refreshes
                // blurOverlayView off the main thread.
                new BlurTask().execute(new Void[0]);
            }
        });
        transparentSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user moves change alpha, and only of a selected text item; from Honeycomb
                // on, progress/100 maps 50 to 0.5.
                if (fromUser && (findViewById(selectedViewId) instanceof TextStickerView)) {
                    ((TextStickerView) findViewById(selectedViewId)).settextalpha(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? progress * 100 / 255.0f : progress / 100.0f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The activity handles gpuSeekBar; see onProgressChanged and onStopTrackingTouch below.
        gpuSeekBar.setOnSeekBarChangeListener(this);
        toolAdapter = new EffectAdapter(this, toolItems, toolName);
        toolAdapter.setSelectedPosition(-1);
        effectList.setAdapter(toolAdapter);
        // stickerGrid holds toolAdapter until a sticker category installs a StickerAdapter.
        stickerGrid.setAdapter(toolAdapter);
        effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Item clicks dispatch on the adapter type set by the tool that filled toolItems.
                toolAdapter.setSelectedPosition(position);
                toolAdapter.notifyDataSetChanged();
                if (toolAdapter.getType().equals("filter")) {
                    effectSeekBar.setVisibility(View.VISIBLE);
                    // Filter: the lookup table at this position drives a GPU lookup filter at full
                    // strength, with the bar at 100, and the captured result replaces the
                    // on-screen image.
                    GPUImageTwoInputFilter filter = new GPUImageLookupFilter();
                    filter.setBitmap(BitmapFactory.decodeResource(getResources(), drawableIds[position]));
                    gpuImageView.setFilter(filter);
                    gpuImageView.requestRender();
                    gpuFilter = filter;
                    filterAdjuster = new FilterAdjuster(gpuFilter);
                    effectSeekBar.setMax(100);
                    effectSeekBar.setProgress(100);
                    filterAdjuster.adjust(100);
                    try {
                        editorImageView.setImageBitmap(gpuImageView.capture());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else if (toolAdapter.getType().equals("light")) {
                    // Light: starts at alpha 0.15 with the bar at 0 and loads the overlay from the
                    // light asset folder.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        lightOverlayView.setAlpha(7);
                    } else {
                        lightOverlayView.setAlpha(0.15f);
                    }
                    effectSeekBar.setVisibility(View.VISIBLE);
                    effectSeekBar.setProgress(0);
                    lightOverlayView.setImageBitmap(ImageLoader.getInstance().loadImageSync("assets://light/" + lightAssets[position], displayOptions));
                } else if (toolAdapter.getType().equals("frame")) {
                    frameOverlayView.setImageBitmap(ImageLoader.getInstance().loadImageSync("assets://frame/" + frameAssets[position], displayOptions));
                }
            }
        });
        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Hides the grid, then reuses the selected sticker or adds a new one with the next
                // id; the asset name comes from the item icon's tag and the folder from
                // stickerAdapter.
                stickerGrid.setVisibility(View.GONE);
                StickerView stickerView;
                if (findViewById(selectedViewId) instanceof StickerView) {
                    stickerView = (StickerView) findViewById(selectedViewId);
                } else {
                    viewIdCounter++;
                    stickerView = new StickerView(EditorActivity.this);
                    stickerView.setId(viewIdCounter);
                    selectedViewId = viewIdCounter;
                    clipArtLayout.addView(stickerView);
                    final StickerView stickerRef = stickerView;
                    stickerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedViewId = stickerRef.getId();
                            clearSelection();
                        }
                    });
                }
                stickerView.loadSticker(((ImageView) ((RelativeLayout) view).findViewById(R.id.ivStickerListItem)).getTag().toString(), stickerAdapter.getFolder());
            }
        });
        // Touching the empty layer or the main layout deselects everything, stores the layout's
        // own id as the selection, marks menuState idle and releases the click lock. Returning
        // false lets the event continue.
        clipArtLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                selectedViewId = v.getId();
                clearSelection();
                closeMenu();
                menuState = -1;
                clickReady = true;
                return false;
            }
        });
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                selectedViewId = v.getId();
                clearSelection();
                closeMenu();
                menuState = -1;
                clickReady = true;
                return false;
            }
        });
        fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // Picking a font enables color and adjust, then applies the font to the selected
                // text item, creating one first when none is selected.
                colorTextIcon.setEnabled(true);
                adjustTextIcon.setEnabled(true);
                final TextStickerView textView;
                if (findViewById(selectedViewId) instanceof TextStickerView) {
                    textView = (TextStickerView) findViewById(selectedViewId);
                } else {
                    // New text gets the next id, the current textColor and blue and cyan frame
                    // colors, and becomes the selection.
                    viewIdCounter++;
                    textView = new TextStickerView(EditorActivity.this);
                    textView.setId(viewIdCounter);
                    textView.setTextColor(textColor);
                    textView.setFrameColors(Color.BLUE, Color.CYAN);
                    clipArtLayout.addView(textView);
                    textViewCount++;
                    selectedViewId = viewIdCounter;
                    selectedFontIndex = position;
                    final TextStickerView textRef = textView;
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedFontIndex = position;
                            selectedViewId = textRef.getId();
                            clearSelection();
                        }
                    });
                    // When a text item closes the count drops; at zero the color and adjust
                    // buttons are disabled and the font list reopened through the add button.
                    textView.setoncloselistner(new TextStickerView.OnCloseListener() {
                        @Override
                        public void close() {
                            textViewCount--;
                            if (textViewCount == 0) {
                                colorTextIcon.setEnabled(false);
                                adjustTextIcon.setEnabled(false);
                                addTextIcon.performClick();
                            }
                        }
                    });
                }
                // The font file name comes from the list item's tag, not from fontAssets.
                String fontName = ((TextView) ((LinearLayout) view).findViewById(R.id.itemfont)).getTag().toString();
                textView.setFont(Typeface.createFromAsset(getAssets(), "fonts/" + fontName));
            }
        });
        colorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The swatch tag is parsed as a decimal color int and sent to the fill, stroke or
                // shadow according to the active style flag.
                if (findViewById(selectedViewId) instanceof TextStickerView) {
                    colorAdapter.setSelectedPosition(position);
                    colorAdapter.notifyDataSetChanged();
                    String tag = ((ImageView) ((LinearLayout) view).findViewById(R.id.itmcolor)).getTag().toString();
                    TextStickerView textView = (TextStickerView) findViewById(selectedViewId);
                    textColor = Integer.parseInt(tag);
                    if (textStyleSimple) {
                        textView.setTextColor(textColor);
                    } else if (textStyleBorder) {
                        textView.setStroke(3.0f, textColor);
                    } else if (textStyleShadow) {
                        textView.setShadow(10.0f, 0.0f, 0.0f, textColor);
                    }
                }
                // In brush mode the color comes straight from paletteColors by position, so list order
                // must match paletteColors. A single tap can recolor both text and brush if both
                // conditions hold.
                if (drawView.getVisibility() == View.VISIBLE && !drawView.isErasing()) {
                    colorAdapter.setSelectedPosition(position);
                    colorAdapter.notifyDataSetChanged();
                    drawView.setColor(paletteColors[position]);
                }
            }
        });
        mosaicView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // With two fingers, the mosaic brush radius is half the distance between them.
                // Returning false passes every event on to the view's own onTouchEvent, which
                // paints the path.
                if (multiTouchEnabled && motionEvent.getPointerCount() == 2) {
                    float x = motionEvent.getX(0) - motionEvent.getX(1);
                    float y = motionEvent.getY(0) - motionEvent.getY(1);
                    float distance = (float) Math.sqrt(x * x + y * y);
                    mosaicView.pinchRadius = (int) distance / 2;
                }
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Live filter strength while dragging gpuSeekBar, used only when filterEnabled; the bar value
     * plus filterBaseProgress goes to filterAdjuster and the GPU view re-renders.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!filterEnabled) {
            return;
        }
        if (filterAdjuster != null) {
            filterAdjuster.adjust(filterBaseProgress + progress);
        }
        gpuImageView.requestRender();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * When the finger lifts: in filter mode the rendered frame is copied to the screen; in blur or
     * mosaic mode the bar value becomes mosaicView's path width.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (filterEnabled) {
            try {
                editorImageView.setImageBitmap(gpuImageView.capture());
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else if (blurEnabled || mosaicEnabled) {
            mosaicView.setPathWidth(gpuSeekBar.getProgress());
            mosaicView.applyPathWidth();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // On ACTION_DOWN any running animation on the touched tool icon is cleared.
        // Returning false lets the icon's click listener still fire.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.setAnimation(null);
        }
        return false;
    }

    /**
     * Closes a panel set, the reverse of transitionViews: shows showView and showView2, hides
     * hideView and hideView2 at once, and shows delayedShowView 200 ms later. Null arguments are
     * skipped. switchMenu passes the main menu, sometimes a tool row, the tool's panel, the Apply
     * bar and the top bar.
     */
    public void showHidePanels(View showView, View delayedShowView, View hideView, View hideView2, View showView2) {
        if (showView != null) {
            showView.setVisibility(View.VISIBLE);
        }
        if (delayedShowView != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    delayedShowView.setVisibility(View.VISIBLE);
                }
            }, 200);
        }
        if (hideView != null) {
            hideView.setVisibility(View.GONE);
        }
        if (hideView2 != null) {
            hideView2.setVisibility(View.GONE);
        }
        if (showView2 != null) {
            showView2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the three paint modes so gpuSeekBar events do nothing until a tool sets one.
     */
    public void resetModes() {
        blurEnabled = false;
        mosaicEnabled = false;
        filterEnabled = false;
    }

    /**
     * Confirmation shown by back when no tool or menu is open; ok finishes the activity, cancel
     * only dismisses the dialog.
     */
    public void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.alert_dialog);
        ((TextView) dialog.findViewById(R.id.ti_text)).setText("Close Edit Photo");
        ((TextView) dialog.findViewById(R.id.mess_text)).setText("Are you sure you want to go back?");
        Button okButton = (Button) dialog.findViewById(R.id.btn_1);
        okButton.setVisibility(View.VISIBLE);
        okButton.setText("ok");
        Button cancelButton = (Button) dialog.findViewById(R.id.btn_2);
        cancelButton.setVisibility(View.VISIBLE);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        cancelButton.setText("cancel");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Mirrors by scaling -1 on the chosen axes; createBitmap fits the output to the transformed
     * bounds, so the size is unchanged. Both flags false leave the image as it is.
     */
    public Bitmap flipBitmap(Bitmap source, boolean horizontal, boolean vertical) {
        Matrix matrix = new Matrix();
        float scalex;
        float scaley;
        if (horizontal) {
            scalex = -1;
        } else {
            scalex = 1;
        }
        if (vertical) {
            scaley = -1;
        } else {
            scaley = 1;
        }
        matrix.preScale(scalex, scaley);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Mirror of rotateRight: it steps the shared rotationStep back 0→3→2→1→0 and turns by the
     * matching negative angle (-90, -180, -270, -360), so a left turn undoes a right one. It also
     * always turns workingBitmap from its original orientation.
     */
    Bitmap rotateLeft(Bitmap bmp) {
        Matrix matrix = new Matrix();
        if (rotationStep == 0) {
            rotationStep = 3;
            matrix.postRotate(-90, bmp.getWidth(), bmp.getHeight());
        } else if (rotationStep == 1) {
            rotationStep = 0;
            matrix.postRotate(-360, bmp.getWidth(), bmp.getHeight());
        } else if (rotationStep == 2) {
            rotationStep = 1;
            matrix.postRotate(-270, bmp.getWidth(), bmp.getHeight());
        } else if (rotationStep == 3) {
            rotationStep = 2;
            matrix.postRotate(-180, bmp.getWidth(), bmp.getHeight());
        }
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
    }

    /**
     * Writes a snapshot of editorImageView as JPEG, then either shares it or reports where it was
     * saved. A non-cancelable progress dialog stays up for the whole write.
     */
    class SaveImageTask extends AsyncTask<Void, Void, Void> {

        String savedPath;
        ProgressDialog progressDialog;
        Uri savedUri;
        boolean shareAfterSave = false;

        SaveImageTask(boolean share) {
            shareAfterSave = share;
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Android Q and later: inserts a MediaStore row under DCIM in a folder named after the
            // app and streams the JPEG at quality 100 into it. savedUri is the row's uri for
            // sharing, and savedPath is only the relative path for the toast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                String filename = "image_" + new SimpleDateFormat("yyyyMMdd_HH_mm_ss").format(new Date()) + ".jpg";
                File file = new File(filename);
                ContentResolver resolver = getContentResolver();
                ContentValues values = new ContentValues();
                // String.valueOf of a File built from a bare name yields that same name.
                values.put(MediaStore.Images.Media.DISPLAY_NAME, String.valueOf(file));
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + getResources().getString(R.string.app_name));
                savedPath = Environment.DIRECTORY_DCIM + File.separator + getResources().getString(R.string.app_name) + File.separator + filename;
                Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                savedUri = imageUri;
                try {
                    OutputStream fos = resolver.openOutputStream(imageUri);
                    captureView(editorImageView).compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(EditorActivity.this, "Save Image", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Before Q: writes a quality 90 JPEG to a folder named after the app on external
                // storage and asks the media scanner to index it. A file already at that name,
                // from a save within the same second, is deleted first.
                String sdCardDirectory = Environment.getExternalStorageDirectory().toString();
                File dir = new File(sdCardDirectory + File.separator + getResources().getString(R.string.app_name));
                dir.mkdirs();
                String fileName = "Frame_" + new SimpleDateFormat("yyyyMMdd_HH_mm_ss").format(new Date()) + ".jpg";
                File file = new File(dir, fileName);
                savedPath = file.getAbsolutePath();
                if (file.exists()) {
                    file.delete();
                }
                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    captureView(editorImageView).compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    fos.flush();
                    fos.close();
                    MediaScannerConnection.scanFile(EditorActivity.this, new String[]{savedPath}, new String[]{"image/jpeg"}, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(EditorActivity.this, "Some thing wrong happen", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    });
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after the write. With sharing on, a chooser sends the image
            // as EXTRA_STREAM with read permission; otherwise a toast gives savedPath.
            progressDialog.dismiss();
            if (shareAfterSave) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.setType("*/*");
                    intent.putExtra(Intent.EXTRA_STREAM, savedUri);
                    intent.putExtra(Intent.EXTRA_TEXT, "image");
                    startActivity(Intent.createChooser(intent, "Share  Image"));
                } else {
                    // Before Q the file is shared through the FileProvider uri, which is what the
                    // read grant applies to.
                    Uri photoURI = FileProvider.getUriForFile(EditorActivity.this, "com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.easyphotopicker.fileprovider", new File(savedPath));
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setType("*/*");
                    intent.putExtra(Intent.EXTRA_STREAM, photoURI);
                    intent.putExtra(Intent.EXTRA_TEXT, "image");
                    startActivity(Intent.createChooser(intent, "Share  Image"));
                }
            } else {
                Toast.makeText(EditorActivity.this, "Image is saved at " + savedPath, Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                progressDialog = new ProgressDialog(new ContextThemeWrapper(EditorActivity.this, android.R.style.Theme_Holo_Dialog));
            } else {
                progressDialog = new ProgressDialog(EditorActivity.this);
            }
            progressDialog.setTitle("Saving Image");
            progressDialog.setMessage("Please wait, while image is saving");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * Builds a square image, canvasWidth on each side, from workingBitmap with cropCenter in the
     * background and shows it in blurOverlayView when done.
     */
    private class BlurTask extends AsyncTask<Void, Void, Void> {
        Bitmap blurred;

        @Override
        protected Void doInBackground(Void... params) {
            blurred = cropCenter(workingBitmap, canvasWidth, canvasWidth);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            blurOverlayView.setImageBitmap(blurred);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Lists the asset folders the editor's lists read from while a dialog without buttons is
     * shown. A listing error is swallowed, leaving that array and the later ones null.
     * onPostExecute builds the font adapter and dismisses the dialog.
     */
    private class LoadAssetsTask extends AsyncTask<Void, Void, Void> {
        Dialog loadingDialog;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                filterAssets = getAssets().list("filter");
                stickerAssets = getAssets().list("sticker");
                menuFrameAssets = getAssets().list("menu_frames_icon");
                frameAssets = getAssets().list("frame");
                hairAssets = getAssets().list("hair");
                lightAssets = getAssets().list("light");
                fontAssets = getAssets().list("fonts");
                sticker1Assets = getAssets().list("sticker/stic_cat_1");
                sticker2Assets = getAssets().list("sticker/stic_cat_2");
                sticker3Assets = getAssets().list("sticker/stic_cat_3");
                sticker4Assets = getAssets().list("sticker/stic_cat_4");
                sticker5Assets = getAssets().list("sticker/stic_cat_5");
                sticker6Assets = getAssets().list("sticker/stic_cat_6");
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // fontAssets feeds the font list; if listing failed it is null here.
            fontAdapter = new FontAdapter(EditorActivity.this, fontAssets);
            fontAdapter.setSelectedPosition(-1);
            fontList.setAdapter(fontAdapter);
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog = new Dialog(EditorActivity.this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            loadingDialog.setContentView(R.layout.alert_dialog);
            ((TextView) loadingDialog.findViewById(R.id.ti_text)).setText("Please Wait..");
            ((TextView) loadingDialog.findViewById(R.id.mess_text)).setText("Fetching Data.");
            ((Button) loadingDialog.findViewById(R.id.btn_1)).setVisibility(View.GONE);
            ((Button) loadingDialog.findViewById(R.id.btn_2)).setVisibility(View.GONE);
            loadingDialog.show();
        }
    }
}
