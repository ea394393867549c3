/*
 * A ScrollView that forwards each change of its vertical scroll offset to one optional listener,
 * after the framework has handled the change; the horizontal values are dropped.
 */
package com.lz.localgamezylfg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll position to a listener.
 */
public class MyScrollViewWithListener extends ScrollView {
    private OnScrollListener mOnScrollListener;

    public MyScrollViewWithListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            // t is the new vertical offset, in pixels, from the top of the content.
            mOnScrollListener.onScroll(t);
        }
    }

    public interface OnScrollListener {
        void onScroll(int t);
    }
}
