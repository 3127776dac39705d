// Stand-in for the unserved com.all.Custom widget library: a horizontally scrolling list for a ListAdapter.
package com.all.Custom;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private int scrollOffset;
    private int contentWidth;
    private int firstPosition;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };
    private final GestureDetector gestures;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                scrollBy(Math.round(dx));
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        int position = firstPosition + i; // the children in view, in order
                        performItemClick(child, position, adapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) adapter.unregisterDataSetObserver(observer);
        adapter = newAdapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        removeAllViewsInLayout();
        scrollOffset = 0;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private void scrollBy(int dx) {
        int max = Math.max(0, contentWidth - getWidth());
        scrollOffset = Math.max(0, Math.min(max, scrollOffset + dx));
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return gestures.onTouchEvent(ev) && ev.getActionMasked() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestures.onTouchEvent(ev);
        return true;
    }

    /**
     * The items in view are laid side by side, shifted by the scroll offset; the views of the last
     * layout are handed back to the adapter for reuse.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View[] old = new View[getChildCount()];
        int first = firstPosition;
        for (int i = 0; i < old.length; i++) old[i] = getChildAt(i);
        removeAllViewsInLayout();
        contentWidth = 0;
        if (adapter == null) return;
        int height = bottom - top;
        int width = right - left;
        int x = 0;
        firstPosition = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            int slot = i - first;
            View child = adapter.getView(i, slot >= 0 && slot < old.length ? old[slot] : null, this);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            int childLeft = x - scrollOffset;
            x += child.getMeasuredWidth();
            if (childLeft >= width) {
                // the rest are taken to be as wide as this one
                x += (adapter.getCount() - 1 - i) * child.getMeasuredWidth();
                break;
            }
            if (childLeft + child.getMeasuredWidth() <= 0) continue;
            if (firstPosition < 0) firstPosition = i;
            LayoutParams lp = child.getLayoutParams();
            if (lp == null) lp = generateDefaultLayoutParams();
            addViewInLayout(child, -1, lp, true);
            child.layout(childLeft, 0, childLeft + child.getMeasuredWidth(), height);
        }
        contentWidth = x;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
