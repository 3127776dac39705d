package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.util;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.layout.CollageLayout;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.layout.rect.ArrayCollageLayout;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.layout.shape.CollageTemplate;

/**
 * The collage layouts on offer. Every layout's getIndex() is its position in
 * createLayouts(getFileCount()) or createTemplates(getFileCount()), so an editor started with that
 * index and file count rebuilds the same layout.
 */
public class TemplateFactory {
    private static final int MAX_CELLS_PER_ROW = 4;
    private static final int MAX_ROWS = 5;
    private static final int MAX_TEMPLATE_PHOTOS = 6;

    /** Grid layouts for nPhotos: rows shared out as evenly as possible, the fuller rows on top or below. */
    public static List createLayouts(int nPhotos) {
        Set<String> seen = new LinkedHashSet<String>();
        List<CollageLayout> out = new ArrayList<CollageLayout>();
        for (int rows = 1; rows <= Math.min(nPhotos, MAX_ROWS); rows++) {
            int base = nPhotos / rows, extra = nPhotos % rows;
            if (base + (extra > 0 ? 1 : 0) > MAX_CELLS_PER_ROW) {
                continue;
            }
            for (int variant = 0; variant < 2; variant++) {
                int[] cellsPerRow = new int[rows];
                for (int r = 0; r < rows; r++) {
                    boolean fuller = variant == 0 ? r < extra : r >= rows - extra;
                    cellsPerRow[r] = base + (fuller ? 1 : 0);
                }
                if (seen.add(java.util.Arrays.toString(cellsPerRow))) {
                    CollageLayout layout = new ArrayCollageLayout(cellsPerRow);
                    layout.setIndex(out.size());
                    out.add(layout);
                }
            }
        }
        return out;
    }

    /** The layouts for exactly n photos (the collage camera joins groups 1..5). */
    public static List getTemplates(int n) {
        return createLayouts(n);
    }

    /** Shaped templates for nPhotos: pie slices, slanted strips, and a circle over slices. */
    public static List createTemplates(int nPhotos) {
        List<CollageTemplate> out = new ArrayList<CollageTemplate>();
        if (nPhotos < 1) {
            return out;
        }
        if (nPhotos == 1) {
            out.add(new CollageTemplate().addCircle(0.5f, 0.5f, 0.45f));
        } else {
            out.add(slices(new CollageTemplate(), nPhotos, 0f));
        }
        out.add(strips(nPhotos));
        if (nPhotos >= 3) {
            out.add(slices(new CollageTemplate(), nPhotos - 1, 0.25f).addCircle(0.5f, 0.5f, 0.22f));
        }
        for (int i = 0; i < out.size(); i++) {
            out.get(i).setIndex(i);
        }
        return out;
    }

    /** The shaped templates for 1 to 6 photos, in that order. */
    public static List getDefaultTemplates() {
        List out = new ArrayList();
        for (int n = 1; n <= MAX_TEMPLATE_PHOTOS; n++) {
            out.addAll(createTemplates(n));
        }
        return out;
    }

    /** n wedges around the centre, the first starting at angle turn (in turns) from the top. */
    private static CollageTemplate slices(CollageTemplate t, int n, float turn) {
        for (int i = 0; i < n; i++) {
            double a0 = 2 * Math.PI * (turn + (double) i / n), a1 = 2 * Math.PI * (turn + (double) (i + 1) / n);
            List<Float> pts = new ArrayList<Float>();
            pts.add(0.5f);
            pts.add(0.5f);
            int steps = 8;
            for (int k = 0; k <= steps; k++) {
                double a = a0 + (a1 - a0) * k / steps;
                // Rays reach past the square and are clipped to it.
                float x = (float) (0.5 + Math.sin(a) * 0.75), y = (float) (0.5 - Math.cos(a) * 0.75);
                pts.add(Math.max(0f, Math.min(1f, x)));
                pts.add(Math.max(0f, Math.min(1f, y)));
            }
            float[] xy = new float[pts.size()];
            for (int k = 0; k < xy.length; k++) {
                xy[k] = pts.get(k);
            }
            t.addPolygon(xy);
        }
        return t;
    }

    /** n vertical strips with slanted edges. */
    private static CollageTemplate strips(int n) {
        CollageTemplate t = new CollageTemplate();
        float slant = 0.15f / n;
        for (int i = 0; i < n; i++) {
            float l = (float) i / n, r = (float) (i + 1) / n;
            float lt = i == 0 ? 0 : l + slant, lb = i == 0 ? 0 : l - slant;
            float rt = i == n - 1 ? 1 : r + slant, rb = i == n - 1 ? 1 : r - slant;
            t.addPolygon(lt, 0, rt, 0, rb, 1, lb, 1);
        }
        return t;
    }
}
