/*
 * Builds the fixed lists of items behind the editor's menus and camera overlays, plus one layout
 * helper. Each factory returns a new list in a set order with numbers assigned to its entries.
 * Only loadFrameCategories reads data, from the frames.txt asset, and it returns whatever it
 * collected before any parse failure. fitToAspect resizes a GL view so it fits a given
 * width-to-height ratio inside the centre layout.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu;

import android.app.Activity;
import android.content.res.Resources;
import android.widget.RelativeLayout;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.log.Logger;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.PixelReadbackView;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter.BlendOption;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.model.effects.BrannanEffect;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.model.effects.ColorMatrixEffect;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.model.effects.EarlyBirdEffect;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.model.effects.Effect;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.model.effects.FilterEffect;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.model.effects.ShadowEffect;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.model.effects.SketchEffect;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.model.effects.ToneEffect;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.model.effects.SharpenEffect;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.model.effects.VignetteEffect;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.model.effects.GrainEffect;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.model.effects.SepiaEffect;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.model.effects.PassThroughEffect;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.model.effects.FadeEffect;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.model.effects.SaturationEffect;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.model.effects.WarmthEffect;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.model.effects.ToasterEffect;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.model.effects.ExposureEffect;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.model.effects.InvertEffect;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.model.effects.GlowEffect;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.frame.FrameOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.item.MenuItem2;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.pattern.BasicPatternOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.resolution.BasicResolutionOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.shape.ShapeOverlay;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemFactory {
    /**
     * The ratio is width over height, and 0 keeps the container's full size. With a 1080x1920
     * container and ratio 0.75, 1080/1920 = 0.5625 is not above 0.75, so height becomes 1080/0.75
     * = 1440 and width stays 1080.
     */
    public static void fitToAspect(Activity activity, PixelReadbackView view, float ratio) {
        RelativeLayout rl = (RelativeLayout) activity.findViewById(R.id.center_rl);
        float width = rl.getWidth();
        float height = rl.getHeight();
        if (ratio != 0) {
            final float candidate = width / height;
            if (candidate > ratio) {
                width = ratio * height;
            } else {
                height = width / ratio;
            }
        }
        // Float sizes are compared with the int params, and a relayout is requested only when they
        // differ; the stored values are truncated.
        if (view.getLayoutParams().height != height || view.getLayoutParams().width != width) {
            view.getLayoutParams().height = (int) height;
            view.getLayoutParams().width = (int) width;
            rl.requestLayout();
        }
    }

    /**
     * Returns 28 effects: 18 built-in ones, then ten FilterEffects named FX-100 to FX-109 that
     * read effects/100 to effects/109.
     */
    public static List createOperations(boolean isPremium) {
        List items = new ArrayList();
        items.add(new PassThroughEffect());
        items.add(new ColorMatrixEffect());
        items.add(new EarlyBirdEffect());
        items.add(new ShadowEffect());
        items.add(new VignetteEffect());
        items.add(new GrainEffect());
        items.add(new SaturationEffect());
        items.add(new WarmthEffect());

        items.add(new ToasterEffect());
        items.add(new InvertEffect());
        items.add(new BrannanEffect());

        items.add(new SketchEffect());
        items.add(new ToneEffect());
        items.add(new SharpenEffect());
        items.add(new SepiaEffect());
        items.add(new FadeEffect());
        items.add(new ExposureEffect());
        items.add(new GlowEffect());

        // Ids 1 to 17 follow list position. PassThroughEffect at index 0 and the ten FilterEffects
        // added after this loop get no id here.
        for (int i = 1; i < items.size(); i++) {
            ((Effect) items.get(i)).setId(i);
        }
        for (int i = 100; i < 110; i++) {
            FilterEffect item = new FilterEffect("FX-" + i, "effects/" + i);
            items.add(item);
        }
        // Every entry except the first pass-through gets the premium flag, including the
        // FilterEffects.
        for (int i = 1; i < items.size(); i++) {
            ((Effect) items.get(i)).setSkipEffect(isPremium);
        }
        return items;
    }

    public static ArrayList<BlendOption> loadFrameCategories(Activity context) {
        ArrayList<BlendOption> items = new ArrayList();
        try {
            // Expects a top-level "category" array whose entries each have a "sub_category" array;
            // a missing array yields null, which then throws inside the try.
            JSONObject obj = new JSONObject(Logger.readAssetFile(context, "frames.txt"));
            JSONArray categories = obj.optJSONArray("category");
            for (int j = 0; j < categories.length(); j++) {
                JSONObject category = categories.getJSONObject(j);
                // The values are discarded, but getString throws when a key is missing, which ends
                // parsing at that point.
                category.getString("name");
                category.getString("preview");
                JSONArray frames = category.optJSONArray("sub_category");
                for (int k = 0; k < frames.length(); k++) {
                    JSONObject frame = frames.getJSONObject(k);
                    // One FrameOverlay per sub-category entry, built from its preview string, so
                    // the result is a flat list across categories in file order.
                    FrameOverlay item = new FrameOverlay(frame.getString("preview"));
                    items.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Makes 21 overlays named "0" through "20".
     */
    public static List createNumberItems(int len) {
        List items = new ArrayList();
        for (int i = 0; i <= 20; i++) {
            FrameOverlay item = new FrameOverlay("" + i);
            items.add(item);
        }
        return items;
    }

    /**
     * Four entries in the order effect, frame, text, resolution, given the numbers 1, 2, 5 and 3;
     * the list order does not follow those numbers.
     */
    public static List createMenuItems(Resources resources) {
        List items = new ArrayList();
        MenuItem2 item = new MenuItem2(resources.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png", null, 1);
        items.add(item);
        item = new MenuItem2(resources.getString(R.string.editor_common_frame), "thumbs/menus/menu_frame.png", null, 2);
        items.add(item);
        item = new MenuItem2(resources.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", null, 5);
        items.add(item);
        item = new MenuItem2(resources.getString(R.string.editor_common_reso), "thumbs/menus/menu_reso.png", null, 3);
        items.add(item);
        return items;
    }

    /**
     * Twenty overlays numbered 1 to 20, each given the same len; the camera view builds its list
     * with 0.
     */
    public static List createPatternItems(int len) {
        List items = new ArrayList();
        for (int i = 1; i <= 20; i++) {
            BasicPatternOverlay item = new BasicPatternOverlay(i, len);
            items.add(item);
        }
        return items;
    }

    /**
     * Nine entries: first the ratios of 1 or more, rising from 1 to 2, then those below 1, falling
     * from 0.75 to 0.5.
     */
    public static List createRatioItems() {
        List items = new ArrayList();
        BasicResolutionOverlay item = new BasicResolutionOverlay("11.png", 1.0f);
        items.add(item);
        item = new BasicResolutionOverlay("43.png", 1.333333f);
        items.add(item);
        item = new BasicResolutionOverlay("32.png", 1.5f);
        items.add(item);
        item = new BasicResolutionOverlay("53.png", 1.666667f);
        items.add(item);
        item = new BasicResolutionOverlay("21.png", 2.0f);
        items.add(item);
        item = new BasicResolutionOverlay("34.png", 0.75f);
        items.add(item);
        item = new BasicResolutionOverlay("23.png", 0.6666667f);
        items.add(item);
        item = new BasicResolutionOverlay("35.png", 0.6f);
        items.add(item);
        item = new BasicResolutionOverlay("12.png", 0.5f);
        items.add(item);
        return items;
    }

    public static List createCollageItems(String folder, String preFix, int count, int blendMode, boolean npotSupport) {
        List items = new ArrayList();
        // Numbering starts at 1, so a count of 0 or less gives an empty list.
        for (int i = 1; i <= count; i++) {
            ShapeOverlay item = new ShapeOverlay(folder, preFix, i, blendMode, npotSupport);
            items.add(item);
        }
        return items;
    }
}
