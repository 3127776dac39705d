// Stand-in for the unserved app.editor adapters: colour swatches, each tagged with its ARGB value.
package app.editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;

public class ColorAdapter extends SelectableAdapter {
    private final Context context;
    private final int[] colors;

    public ColorAdapter(Context context, int[] colors) {
        this.context = context;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        return colors[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.editor_item_color, parent, false);
        ImageView swatch = item.findViewById(R.id.itmcolor);
        swatch.setBackgroundColor(colors[position]);
        swatch.setTag(String.valueOf(colors[position]));
        return mark(item, position);
    }
}
