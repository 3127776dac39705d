// Stand-in for the unserved app.editor gallery helper: the device's image files from MediaStore, newest last.
package app.editor.gallery;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class GalleryHelper {
    private final Context context;

    public GalleryHelper(Context context) {
        this.context = context;
    }

    /** Absolute paths of the images in MediaStore, oldest first, newest last; empty when there are none. */
    public List<String> getImagePaths() {
        List<String> paths = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " ASC")) {
            if (cursor == null) return paths;
            int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                String path = cursor.getString(column);
                if (path != null) paths.add(path);
            }
        }
        return paths;
    }
}
