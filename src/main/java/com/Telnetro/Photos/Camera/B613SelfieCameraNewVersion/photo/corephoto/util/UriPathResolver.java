package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked image Uri (file://, MediaStore or Documents content://) into a readable file path.
 * When the provider gives no readable path (scoped storage, cloud documents), the stream is copied
 * to a file in the cache directory and that path is returned. Null means the image can't be read.
 */
public class UriPathResolver {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        String path = null;
        try {
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                path = uri.getPath();
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                path = queryData(context, mediaUri(context, uri));
            }
        } catch (Exception e) {
            path = null;
        }
        if (path != null && new File(path).canRead()) return path;
        File copy = copyToCache(context, uri);
        return copy == null ? null : copy.getAbsolutePath();
    }

    public static File resolveToFile(Context context, Uri uri) {
        String path = getPath(context, uri);
        return path == null ? null : new File(path);
    }

    /** A Documents Uri of the media provider ("image:12") points at its MediaStore row. */
    private static Uri mediaUri(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if (split.length == 2 && "image".equals(split[0]))
                return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(split[1]));
        }
        return uri;
    }

    private static String queryData(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) return null;
        try {
            int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            return column >= 0 && cursor.moveToFirst() ? cursor.getString(column) : null;
        } finally {
            cursor.close();
        }
    }

    private static File copyToCache(Context context, Uri uri) {
        File out = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) os.write(buffer, 0, n);
            return out;
        } catch (Exception e) {
            out.delete();
            return null;
        }
    }
}
