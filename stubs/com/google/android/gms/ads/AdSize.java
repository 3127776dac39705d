// Stand-in for Google Mobile Ads (not served by any registry here): no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** An anchored adaptive banner: the given width (dp), about a seventh of it high, 50 dp at least. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, Math.max(50, width / 7));
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
