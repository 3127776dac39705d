// Stand-in for Google Mobile Ads (not served by any registry here): no ad ever loads.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Posts the stand-in's answers on the main thread, after the call returns, as the real loads do. */
public final class Ads {
    private Ads() {
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
