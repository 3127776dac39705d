// Stand-in for the unserved app.editor adapters: font samples from assets/fonts, each tagged with its file name.
package app.editor.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;

public class FontAdapter extends BaseAdapter {
    private final Context context;
    private final String[] fontFiles;
    private int selectedPosition = -1;

    public FontAdapter(Context context, String[] fontFiles) {
        this.context = context;
        this.fontFiles = fontFiles == null ? new String[0] : fontFiles;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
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
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.editor_item_font, parent, false);
        TextView sample = item.findViewById(R.id.itemfont);
        sample.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFiles[position]));
        sample.setTag(fontFiles[position]);
        if (position == selectedPosition) item.setBackgroundResource(R.drawable.button_background);
        else item.setBackgroundColor(0);
        return item;
    }
}
