// Stand-in for the unserved app.editor adapters: sticker images of one asset folder, each tagged with its file name.
package app.editor.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;

import java.io.IOException;
import java.io.InputStream;

public class StickerAdapter extends SelectableAdapter {
    private final Context context;
    private final String[] files;
    private String folder;

    public StickerAdapter(Context context, String[] files) {
        this.context = context;
        this.files = files == null ? new String[0] : files;
    }

    /** The asset folder the file names are in, e.g. "sticker/stic_cat_1". */
    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getFolder() {
        return folder;
    }

    @Override
    public int getCount() {
        return files.length;
    }

    @Override
    public Object getItem(int position) {
        return files[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.editor_item_sticker, parent, false);
        ImageView image = item.findViewById(R.id.ivStickerListItem);
        try (InputStream in = context.getAssets().open(folder + "/" + files[position])) {
            image.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            image.setImageDrawable(null);
        }
        image.setTag(files[position]);
        return mark(item, position);
    }
}
