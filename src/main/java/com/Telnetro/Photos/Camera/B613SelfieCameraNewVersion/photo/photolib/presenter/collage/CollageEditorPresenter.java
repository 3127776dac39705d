/*
 * Supplies the render editor's menu: three entries for effect, frame and resolution. Each entry
 * pairs a label with a thumbnail path and a numeric id. How entries are drawn and handled is left
 * to the base editor.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.photolib.presenter.collage;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.view.editor.RenderEditor;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.BaseEditorActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.item.MenuItem2;

import java.util.ArrayList;
import java.util.List;

public class CollageEditorPresenter extends RenderEditor {
    public CollageEditorPresenter(BaseEditorActivity activity) {
        super(activity);
    }

    @Override
    protected List createMenuItems() {
        List<MenuItem2> items = new ArrayList<MenuItem2>();
        // The ids 1, 2 and 3 are distinct and in list order. The icon paths are relative, and the
        // third argument is left null for every entry.
        items.add(new MenuItem2("Effect", "thumbs/menus/menu_effect.png", null, 1));
        items.add(new MenuItem2("Frame", "thumbs/menus/menu_frame.png", null, 2));
        items.add(new MenuItem2("Reso", "thumbs/menus/menu_reso.png", null, 3));
        return items;
    }

}
