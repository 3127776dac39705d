// Stand-in for the unserved app.editor adapters: font samples from assets/fonts, each tagged with its file name.
package app.editor.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;

public class FontAdapter extends SelectableAdapter {
    private final Context context;
    private final String[] fontFiles;

    public FontAdapter(Context context, String[] fontFiles) {
        this.context = context;
        this.fontFiles = fontFiles == null ? new String[0] : fontFiles;
    }

    @Override
    public int getCount() {
        return fontFiles.length;
    }

    @Override
    public Object getItem(int position) {
        return fontFiles[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.editor_item_font, parent, false);
        TextView sample = item.findViewById(R.id.itemfont);
        sample.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFiles[position]));
        sample.setTag(fontFiles[position]);
        return mark(item, position);
    }
}
