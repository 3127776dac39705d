// Stand-in for Google Mobile Ads (not served by any registry here): no ad ever loads.
package com.google.android.gms.ads;

public interface MediaContent {
    boolean hasVideoContent();

    VideoController getVideoController();
}
