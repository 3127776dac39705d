/*
 * Gives the rest of the app one place to find the photo folder, name new files, load and save
 * bitmaps and notify the media scanner. Each method that needs a Context gets it from context(),
 * which asks the framework for the running Application and falls back to the context stored by
 * init, so callers need not pass one. Every directory accessor, including the nested Storage and
 * Env helpers, ends in getOutputDirectory. Loading sends a path either to the file system or to
 * assets, and loadScaled decodes twice: once for bounds, once with a subsampling factor. Saving
 * writes a JPEG and then broadcasts a media-scanner intent for the file.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.log.Logger;

/**
 * Bitmap and file helper: the app's one photo folder (every output directory below is that
 * folder), timestamp file names, bitmap loading from asset-relative or absolute paths, saving, and
 * small UI helpers. Works without init (it falls back to the running Application).
 */
public class BitmapLoader {
    private static final String TAG = "BitmapLoader";
    /**
     * Created lazily by getInstance; it holds no state of its own, because instance methods read
     * everything through context().
     */
    private static BitmapLoader instance;
    /**
     * Set only by init and read only when the ActivityThread lookup in context() yields null.
     */
    private static Context appContext;
    private static final Storage storage = new Storage();
    private static final Env environment = new Env();

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void initActivity(Activity activity) {
        // init keeps the application context, so the static field never holds the Activity itself.
        init(activity);
    }

    /** Keeps the screen on while an editor is open. */
    public static void setupWindow(Activity activity) {
        init(activity);
        activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static synchronized BitmapLoader getInstance() {
        if (instance == null) {
            instance = new BitmapLoader();
        }
        return instance;
    }

    /** The running Application, else the context given to init. */
    static Context context() {
        Context app = null;
        try {
            // Reflective call on a hidden framework class; any failure, such as a missing class or
            // method or denied access, is swallowed and the init context is used instead.
            app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception ignored) {
        }
        if (app == null) {
            app = appContext;
        }
        if (app == null) {
            throw new IllegalStateException("BitmapLoader used before an Application exists");
        }
        return app;
    }

    // ---- folders and names ----

    /** The app's photo folder (created on demand). */
    public File getOutputDirectory() {
        Context c = context();
        // getExternalFilesDir returns null when shared storage is unavailable; the fallback is a
        // Pictures folder under internal storage.
        File dir = c.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(c.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        // The result of mkdirs is ignored, so the folder is returned whether it already existed,
        // was created or could not be made.
        dir.mkdirs();
        return dir;
    }

    public File getPictureDirectory() {
        return getOutputDirectory();
    }

    public File getDirectory() {
        return getOutputDirectory();
    }

    /** "yyyyMMdd_HHmmss_SSS": unique per millisecond, sorts by time. */
    public static String getTimestampName() {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe; two names made
        // within the same millisecond are equal.
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    public static String newFileName() {
        return "IMG_" + getTimestampName();
    }

    public static String createFileName() {
        return newFileName();
    }

    public static String getFileName() {
        return newFileName();
    }

    public static Storage getStorage() {
        return storage;
    }

    public static Env getEnvironment() {
        return environment;
    }

    public static class Storage {
        public File getDirectory() {
            return getInstance().getOutputDirectory();
        }

        public String getPath() {
            return getDirectory().getAbsolutePath();
        }

        public void writeBitmap(Context context, Bitmap bitmap, File file) throws IOException {
            // save already encodes the file and requests a scan of it; this method then broadcasts
            // for the file again with the caller's context.
            getInstance().save(bitmap, file);
            notifyMediaAdded(context, file);
        }
    }

    public static class Env {
        public File getPhotoDirectory() {
            return getInstance().getOutputDirectory();
        }

        public boolean isPackageInstalled(String packageName) {
            try {
                context().getPackageManager().getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // Only NameNotFoundException means not installed; other exceptions propagate to
                // the caller.
                return false;
            }
        }
    }

    /** Files of dir ending with ext, newest first (the gallery and viewer share this order). */
    public static List<File> listFiles(File dir, String ext) {
        List<File> out = new ArrayList<File>();
        // File.listFiles returns null when dir is not a directory or cannot be read; both cases
        // give an empty list.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return out;
        }
        // Sorting Files orders them by path, so timestamp names sort oldest first, and the reverse
        // below puts the newest first.
        Arrays.sort(files);
        for (File f : files) {
            // Both sides are lower-cased, so ".jpg" also matches "A.JPG"; an empty ext matches
            // every file.
            if (f.isFile() && f.getName().toLowerCase(Locale.US).endsWith(ext.toLowerCase(Locale.US))) {
                out.add(f);
            }
        }
        Collections.reverse(out);
        return out;
    }

    public static void copyFile(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            copy(in, dst);
        } finally {
            in.close();
        }
    }

    private static void copy(InputStream in, File dst) throws IOException {
        File parent = dst.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(dst);
        try {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at end of stream, which ends the loop; the finally block closes the
            // output even when a read or write throws.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } finally {
            out.close();
        }
    }

    // ---- loading ----

    private static boolean isFilePath(String path) {
        // A leading slash marks an absolute file; anything else, e.g. "frames/a.png", is looked up
        // in assets.
        return path.startsWith("/");
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        try {
            if (isFilePath(path)) {
                return BitmapFactory.decodeFile(path, options);
            }
            // The asset stream is closed in the finally block; IOExceptions and runtime errors are
            // logged and turned into null.
            InputStream in = context().getAssets().open(path);
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (IOException | RuntimeException e) {
            Logger.log(TAG, "cannot load " + path + ": " + e);
            return null;
        }
    }

    /** An absolute file path or a path inside assets/; null on failure. */
    public Bitmap decodeFile(String path) {
        return decode(path, null);
    }

    public Bitmap loadBitmap(String path) {
        return decode(path, null);
    }

    /**
     * Decoded with the largest power-of-two subsampling that keeps it at least w x h (0 = no
     * limit on that side); null on failure.
     */
    public static Bitmap loadScaled(String path, int w, int h) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, the decode returns no bitmap but fills outWidth and
        // outHeight; if it fails, sampleSize gets non-positive sizes and returns 1.
        decode(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, w, h);
        return decode(path, options);
    }

    public static Bitmap decodeScaledBitmap(String path, int w, int h) {
        return loadScaled(path, w, h);
    }

    public static Bitmap loadScaledBitmap(String path, int w, int h) {
        return loadScaled(path, w, h);
    }

    static int sampleSize(int imageW, int imageH, int w, int h) {
        int sample = 1;
        if (imageW <= 0 || imageH <= 0) {
            return sample;
        }
        // Doubles while halving again still meets every positive limit. For a 4000x3000 image with
        // w=h=1000, sample 2 gives 2000x1500 and sample 4 would give 750 high, so 2 is kept. The
        // last clause stops the loop when both limits are 0.
        while ((w <= 0 || imageW / (sample * 2) >= w) && (h <= 0 || imageH / (sample * 2) >= h)
                && (w > 0 || h > 0)) {
            sample *= 2;
        }
        return sample;
    }

    /** Turned by the orientation snapped to 0, 90, 180 or 270 (-1, unknown, counts as 0). */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        // Rounds to the nearest quarter turn: 80 gives 90, 135 gives 180, 44 gives 0, 315 gives
        // 360 and then 0 through the modulo.
        int snapped = degrees < 0 ? 0 : ((degrees + 45) / 90 * 90) % 360;
        if (snapped == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix m = new Matrix();
        m.postRotate(snapped);
        // A new filtered bitmap is returned and the input is left unchanged; for 0 or a null
        // bitmap the input itself comes back.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    // ---- saving ----

    /** JPEG at quality 95; the gallery hears about the new file. */
    public void save(Bitmap bitmap, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            // compress returns false when encoding fails; throwing keeps callers from treating the
            // file as saved, and the stream is still closed.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                throw new IOException("JPEG encoding failed for " + file);
            }
        } finally {
            out.close();
        }
        // Sent only after the stream is closed, so the scanner reads the finished file.
        notifyMediaAdded(context(), file);
    }

    public void saveBitmap(Bitmap bitmap, File file) throws IOException {
        save(bitmap, file);
    }

    private static void notifyMediaAdded(Context context, File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /** Drops the file's MediaStore row (when the app may) and tells the scanner. */
    public static void notifyMediaDeleted(Context context, String path) {
        try {
            // Deletes the MediaStore rows whose DATA column equals the path; the row count is
            // ignored.
            context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        } catch (SecurityException e) {
            // No row, or a row the app does not own (Android 10+): the scan below still updates it.
            Logger.log(TAG, "cannot delete the media row of " + path + ": " + e);
        }
        // The scan is requested whether or not the row delete succeeded.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    /** The file path of a MediaStore/file Uri, or null. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // File Uris carry the path directly; other Uris are queried for the DATA column and the
        // first row's value is returned.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            // A null cursor, an empty result or a failed query all end in null, and the cursor is
            // closed in the finally block even after the early return.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            Logger.log(TAG, "no path for " + uri + ": " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    // ---- UI ----

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static int dpToPx(Context context, int dp) {
        // applyDimension yields a float and the cast truncates: 10 dp at density 2.625 is 26.25
        // and becomes 26.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is looked up, so NameNotFoundException is wrapped as an
            // unchecked exception rather than declared.
            throw new IllegalStateException(e);
        }
    }
}
