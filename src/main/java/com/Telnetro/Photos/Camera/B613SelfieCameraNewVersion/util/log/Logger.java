package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.log;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's helper for logging and analytics events, preferences, assets, Uri-to-path, the network
 * check, and the keys its screens pass extras and stored lists under.
 */
public final class Logger {

    private static final String TAG = "PhotoApp";
    private static final String PREFS = "app_prefs";

    // One key per extra: the home screen sends under the first name, the editor reads under the second.
    public static final String EXTRA_IMAGE_PATH = "image_path_pip";
    public static final String KEY_PIP_PATH = EXTRA_IMAGE_PATH;
    public static final String KEY_IMAGE_PATH = "image_path_blender";
    public static final String KEY_BLENDER_PATH = KEY_IMAGE_PATH;
    public static final String IMAGE_PATH_EXTRA = "image_path_overlay";
    public static final String KEY_OVERLAY_PATH = IMAGE_PATH_EXTRA;
    public static final String EXTRA_LAUNCH_SOURCE = "launch_source";

    /** Keys of the lists kept in Paper. The frame picker stores its downloads where the PIP editor reads them. */
    public static final class PaperKeys {
        public static final String SAVED_PIPS = "saved_pips";
        public static final String RECENT_PIP = SAVED_PIPS;
    }

    /** The bundled picture-in-picture frames: mask, frame and thumbnail at the same index. */
    public static final int[] PIP_MASKS = {R.drawable.frame_1_mask, R.drawable.frame_2_mask, R.drawable.frame_3_mask};
    public static final int[] PIP_FRAMES = {R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3};
    public static final int[] PIP_DRAWABLES = {R.drawable.frame_1_thumb, R.drawable.frame_2_thumb, R.drawable.frame_3_thumb};
    public static final int[] BUNDLED_PIPS = PIP_DRAWABLES;

    private static Application application;

    private Logger() {
    }

    public static void init(Application app) {
        application = app;
        Log.d(TAG, "analytics started for " + app.getPackageName());
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void trace(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void logEvent(String category, String event) {
        Log.i(TAG, category + ": " + event);
    }

    public static void logScreen(String screen, String part) {
        Log.i(TAG, "screen " + screen + "/" + part);
    }

    public static void logException(Exception e) {
        Log.e(TAG, "exception", e);
    }

    public static void logError(Throwable e) {
        Log.e(TAG, "error", e);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** A saved string, or null when none was saved. */
    public static String getPreference(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void putPreference(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getSavedString(Context context, String key) {
        return getPreference(context, key);
    }

    /** The whole asset as text; a leading "/" is dropped, asset paths being relative. Null when it can't be read. */
    public static String readAssetFile(Context context, String path) {
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toString("UTF-8");
        } catch (IOException e) {
            logException(e);
            return null;
        }
    }

    public static String readAsset(Context context, String path) {
        return readAssetFile(context, path);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isLargeScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** The file path of a media Uri: MediaStore's data column, or null when the provider has none. */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (column >= 0) {
                    return cursor.getString(column);
                }
            }
        } catch (RuntimeException e) {
            logException(e);
        }
        return null;
    }

    /** A file path for an image Uri handed to the app: its own path when it has one, else a copy in the cache. */
    public static String getPathFromUri(Context context, Uri uri) {
        String path = getRealPathFromUri(context, uri);
        if (path != null && new File(path).exists()) {
            return path;
        }
        return getSharedImagePath(context, uri);
    }

    /** Copies a shared image's content into the app's cache and returns that file's path (null on failure). */
    public static String getSharedImagePath(Context context, Uri uri) {
        File file = new File(context.getCacheDir(), "shared_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            copy(in, out);
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            logException(e);
            return null;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }
}
