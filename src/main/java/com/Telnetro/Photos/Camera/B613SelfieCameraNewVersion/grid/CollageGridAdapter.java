/*
 * Supplies the cells of the collage layout picker, each an ImageView showing an asset thumbnail
 * through Universal Image Loader. Positions 0 to 62 show btnFrame images, with a fixed set of
 * positions swapped to other image numbers. Positions 63 to 126 show fancyBtnFrame0 to
 * fancyBtnFrame63. Views are recycled through a ViewHolder kept in each view's tag.
 * CollageGridFragment applies the same swaps when a cell is tapped, so the chosen frame matches
 * the image shown.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;

public class CollageGridAdapter extends BaseAdapter{
    private Context context;
    ImageSize imageSize;

    public CollageGridAdapter(Context context) {
        this.context = context;
        // Target size passed with each displayImage call, so every thumbnail is decoded for a 100
        // by 100 cell.
        imageSize =  new ImageSize(100, 100);
    }

    private static class ViewHolder {

        ImageView icon;
    }

    @Override
    public int getCount(){
        // Fixed count of 63 basic cells plus 64 fancy cells. Raising it needs matching
        // fancyBtnFrame assets.
        return 127;
    }


    @Override
    public Object getItem(int position) {
        // There is no item object; callers work from the position, which also serves as the id
        // below.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        // Inflate and look up the ImageView only for a new cell. A recycled view brings its holder
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.icon = convertView.findViewById(R.id.ivIcon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        int mapped;
        if(position<63) {

                // Reorders some of the first cells. For example, position 2 shows btnFrame11 and
                // position 11 shows btnFrame5, while an unlisted position such as 4 shows its own
                // number.
                switch (position){
                    case 0: mapped = 1;
                        break;
                    case 1: mapped = 0;
                        break;
                    case 2: mapped = 11;
                        break;
                    case 3: mapped = 2;
                        break;
                    case 5: mapped = 7;
                        break;
                    case 7: mapped = 20;
                        break;
                    case 8: mapped = 31;
                        break;
                    case 9: mapped = 3;
                        break;
                    case 11: mapped = 5;
                        break;
                    case 20: mapped = 8;
                        break;
                    case 31: mapped = 9;
                        break;
                    default:
                        mapped = position;
                }

                String thumbUrl = "assets://images/grid_buttons/btnFrame" + mapped + ".jpeg";

                ImageLoader.getInstance().displayImage(thumbUrl, viewHolder.icon, imageSize);

        }else{
            // Offsets past the basic cells, so position 63 shows fancyBtnFrame0 and position 126
            // shows fancyBtnFrame63.
            String thumbUrl = "assets://images/grid_buttons/fancyBtnFrame" + (position-63) + ".jpeg";
            ImageLoader.getInstance().displayImage(thumbUrl, viewHolder.icon, imageSize);
        }

        return convertView;
    }
}
