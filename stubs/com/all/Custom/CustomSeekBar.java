// Stand-in for the unserved com.all.Custom widget library: the free-angle slider, a plain SeekBar.
package com.all.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class CustomSeekBar extends SeekBar {
    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
