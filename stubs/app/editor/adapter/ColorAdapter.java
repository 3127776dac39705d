// Stand-in for the unserved app.editor adapters: colour swatches, each tagged with its ARGB value.
package app.editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;

public class ColorAdapter extends BaseAdapter {
    private final Context context;
    private final int[] colors;
    private int selectedPosition = -1;

    public ColorAdapter(Context context, int[] colors) {
        this.context = context;
        this.colors = colors;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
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
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.editor_item_color, parent, false);
        ImageView swatch = item.findViewById(R.id.itmcolor);
        swatch.setBackgroundColor(colors[position]);
        swatch.setTag(String.valueOf(colors[position]));
        if (position == selectedPosition) item.setBackgroundResource(R.drawable.button_background);
        else item.setBackgroundColor(0);
        return item;
    }
}
