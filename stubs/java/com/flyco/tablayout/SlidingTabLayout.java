// Stand-in for FlycoTabLayout (not served): a scrollable strip of title tabs over a support ViewPager.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Ignores the AttributeSet, so fixed colours, 15sp text, 12dp side padding and a 16dp-wide,
 * 2dp-high indicator replace the library's tl_ attributes. onPageScrolled does nothing, so the
 * indicator jumps to a tab only when onPageSelected fires, instead of sliding with the swipe as in
 * the library. Selecting a tab also smooth-scrolls the strip to centre it, clamped at 0.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private static final int SELECTED_COLOR = Color.parseColor("#333333");
    private static final int UNSELECTED_COLOR = Color.parseColor("#999999");
    private static final int INDICATOR_COLOR = Color.parseColor("#FE7370");

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int currentTab;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        indicatorPaint.setColor(INDICATOR_COLOR);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** One tab per page, titled by the adapter's getPageTitle; a click on a tab selects its page. */
    public void setViewPager(ViewPager vp) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        viewPager = vp;
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        tabsContainer.removeAllViews();
        PagerAdapter adapter = vp.getAdapter();
        int padding = dp(12);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        select(vp.getCurrentItem());
    }

    private void select(int position) {
        currentTab = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
            tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) {
            return;
        }
        float width = dp(16);
        float center = getPaddingLeft() + tab.getLeft() + tab.getWidth() / 2f;
        int bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(center - width / 2, bottom - dp(2), center + width / 2, bottom, indicatorPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
