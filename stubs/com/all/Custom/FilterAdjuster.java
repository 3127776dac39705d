// Stand-in for the unserved com.all.Custom helper: maps a 0-100 slider onto a GPUImage filter's strength.
package com.all.Custom;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

public class FilterAdjuster {
    private final GPUImageFilter filter;

    public FilterAdjuster(GPUImageFilter filter) {
        this.filter = filter;
    }

    /** percentage 0..100; for a lookup filter it is the blend of the looked-up colour. */
    public void adjust(int percentage) {
        if (filter instanceof GPUImageLookupFilter) {
            ((GPUImageLookupFilter) filter).setIntensity(percentage / 100f);
        }
    }
}
