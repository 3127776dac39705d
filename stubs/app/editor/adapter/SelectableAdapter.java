// Stand-in for the unserved app.editor adapters: what the four lists share, the highlighted (selected) row.
package app.editor.adapter;

import android.view.View;
import android.widget.BaseAdapter;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;

abstract class SelectableAdapter extends BaseAdapter {
    private int selectedPosition = -1;

    /** -1 highlights none. */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Gives the row at position the highlight when it is the selected one. */
    protected View mark(View item, int position) {
        if (position == selectedPosition) item.setBackgroundResource(R.drawable.button_background);
        else item.setBackgroundColor(0);
        return item;
    }
}
