// Stand-in for the unserved com.all.Custom widget library: a plain panel view.
package com.all.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PanelView extends View {
    public PanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
