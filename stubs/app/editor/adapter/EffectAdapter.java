// Stand-in for the unserved app.editor adapters: filter or frame thumbnails from the asset folder named by the type.
package app.editor.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class EffectAdapter extends SelectableAdapter {
    private final Context context;
    private final List<String> items;
    private String type;

    /** items are file names in assets/&lt;type&gt;/ ("filter", "frame"). */
    public EffectAdapter(Context context, List<String> items, String type) {
        this.context = context;
        this.items = items;
        this.type = type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.editor_item_effect, parent, false);
        String name = items.get(position);
        ImageView thumb = item.findViewById(R.id.editor_item_thumb);
        try (InputStream in = context.getAssets().open(type + "/" + name)) {
            thumb.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            thumb.setImageDrawable(null);
        }
        int dot = name.lastIndexOf('.');
        ((TextView) item.findViewById(R.id.editor_item_label)).setText(dot > 0 ? name.substring(0, dot) : name);
        return mark(item, position);
    }
}
