/*
 * Lists collage templates in a grid and opens the matching editor for the one tapped. onCreateView
 * picks the template list from the "INTENT_TEMPLATE_TYPE" argument and binds it through an
 * anonymous adapter that casts each entry to BlendOption for its thumbnail. onItemClick casts the
 * same entry to CollageLayout and starts the activity that the host TabbedActivity picks for it.
 * It passes an output file, the template index and an empty array of files sized to the layout.
 * The entries must therefore work as both types.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.TabbedActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.util.TemplateFactory;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.Preferences;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.util.BitmapLoader;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter.BlendOption;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.layout.CollageLayout;

import java.io.File;
import java.util.List;

public class TemplateFragment extends Fragment implements AdapterView.OnItemClickListener {
  private int templateType;
  /**
   * A raw List, because its entries are cast to different types in the adapter and in onItemClick.
   */
  private List templates;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View rootView = inflater.inflate(R.layout.frag_template, container, false);
    final Preferences pref = Preferences.getInstance();
    // Defaults to 0 when unset, which asks TemplateFactory for its 4-photo set. A value above 8
    // (a GPU with more texture units) asks for the 10-photo set. The grid's columns come from the
    // layout.
    final int maxTextures = pref.getInt("PREF_MAX_NUM_OF_TEXTURE", 0);
    // For example, a stored value of 16 gives 10 photos, and a value of 8 or an unset value keeps
    // 4.
    int photoCount = 4;
    if (maxTextures > 8) photoCount = 10;
    final Bundle args = getArguments();
    // The value comes from TemplatePagerAdapter. Type 2 builds templates for that count and
    // type 1 uses the defaults. Any other value leaves templates null.
    templateType = args.getInt("INTENT_TEMPLATE_TYPE");
    switch (templateType) {
      case 2:
        templates = TemplateFactory.getTemplates(photoCount);

        break;

      case 1:
          templates = TemplateFactory.getDefaultTemplates();
        break;
    }
    final GridView templateGv = (GridView) rootView.findViewById(R.id.ops_gv);
    templateGv.setAdapter(new BaseAdapter() {
      @Override public int getCount() {
        // A null list, from an unknown type, gives an empty grid instead of a
        // NullPointerException.
        return templates == null ? 0 : templates.size();
      }

      @Override public Object getItem(int position) {
        // The click handler reads templates directly, so no item object is needed here.
        return null;
      }

      @Override public long getItemId(int position) {
        return position;
      }

      @Override public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
          final LayoutInflater inflater =
            (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
          convertView = inflater.inflate(R.layout.part_operation, null);
        }
        // Reused views still get a new thumbnail, so a recycled cell never shows another
        // template's image.
        final BlendOption option = (BlendOption) templates.get(position);
        final ImageView thumbnailIv =
          (ImageView) convertView.findViewById(R.id.operation_iv);
        thumbnailIv.setImageBitmap(option.getThumbnail());
        return convertView;
      }
    });
    templateGv.setOnItemClickListener(this);
    return rootView;
  }

  /**
   * position indexes templates directly, since the grid shows them in list order.
   */
  @Override public void onItemClick(AdapterView parent, View view, int position, long id) {
    final CollageLayout layout = (CollageLayout) templates.get(position);
    final Intent intent = new Intent(getActivity(),
      ((TabbedActivity) getActivity()).getActivityClass(layout));
    // The output file is named by BitmapLoader, with a ".jpg" suffix, inside its storage
    // directory.
    final File file = new File(BitmapLoader.getStorage().getPath(), BitmapLoader.getFileName() + ".jpg");
    intent.putExtra("INTENT_FILE", file);
    intent.putExtra("INTENT_TEMPLATE_INDEX", layout.getIndex());
    // An array of null entries, for example four for a four-photo layout, that the started screen
    // is expected to fill.
    intent.putExtra("INTENT_FILES", new File[layout.getFileCount()]);
    startActivity(intent);
  }
}
