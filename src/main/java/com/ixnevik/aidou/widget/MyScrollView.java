/*
 * ScrollView that reports each change of its scroll position to at most one listener, passing only
 * the vertical positions.
 */
package com.ixnevik.aidou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动位置的 ScrollView
 */
public class MyScrollView extends ScrollView {

    public interface OnScrollistener {
        /**
         * @param scrollY 当前纵向滚动位置
         * @param oldY    上一次的纵向滚动位置
         */
        void onScroll(int scrollY, int oldY);
    }

    private OnScrollistener onScrollistener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollistener(OnScrollistener onScrollistener) {
        this.onScrollistener = onScrollistener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollistener != null) {
            // Called after super has updated the scroll state, for user scrolls and programmatic
            // scrolls alike; the horizontal values l and oldl are dropped, and with no listener
            // set nothing is reported.
            onScrollistener.onScroll(t, oldt);
        }
    }
}
