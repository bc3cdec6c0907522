/*
 * A RecyclerView that snaps the item nearest its middle into place with a LinearSnapHelper. It
 * pads its start and end so that even the first and last items can sit in the middle. It scales
 * each visible child by its distance from the middle through an optional ScaleTransformer. The
 * scaling runs again on every scroll callback, after every layout and whenever a transformer is
 * set. The end padding is worked out from the first attached child alone, and the horizontal flag,
 * changed only by setOrientation, decides which axis both the padding and the scaling use.
 */
package com.ixnevik.aidou.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.ixnevik.aidou.widget.transform.ScaleTransformer;

/**
 * 居中吸附的横向列表（DiscreteScrollView 的简化版），条目按离中心的距离缩放。
 */
public class DiscreteRecyclerView extends RecyclerView {

    private ScaleTransformer transformer;
    private int transitionTime = 150;
    /**
     * Must agree with the orientation of the layout manager; the constructor installs a horizontal
     * one, so this starts as true.
     */
    private boolean horizontal = true;

    public DiscreteRecyclerView(Context context) {
        this(context, null);
    }

    public DiscreteRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets children draw across the padding added in onLayout, so the items beside the centred
        // one stay visible.
        setClipToPadding(false);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        new LinearSnapHelper().attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                applyTransform();
            }
        });
    }

    public void setOrientation(DSVOrientation orientation) {
        horizontal = orientation == DSVOrientation.HORIZONTAL;
        setLayoutManager(new LinearLayoutManager(getContext(),
                horizontal ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL, false));
    }

    public void setItemTransitionTimeMillis(int millis) {
        transitionTime = millis;
    }

    public void setItemTransformer(ScaleTransformer transformer) {
        this.transformer = transformer;
        applyTransform();
    }

    /**
     * 平滑滚到 position，速度随 setItemTransitionTimeMillis 设定
     */
    @Override
    public void smoothScrollToPosition(int position) {
        // Only the sign of transitionTime is read here: 0 or less jumps straight to the position,
        // and any positive value uses the standard RecyclerView smooth scroll.
        if (transitionTime <= 0) {
            scrollToPosition(position);
        } else {
            super.smoothScrollToPosition(position);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 首尾留白，使当前条目居中
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            // Example: a view 1080 px wide with a 600 px child gives (1080 - 600) / 2 = 240 px on
            // each side; a child wider than the view gives 0.
            int pad = horizontal ? Math.max(0, (getWidth() - child.getWidth()) / 2)
                    : Math.max(0, (getHeight() - child.getHeight()) / 2);
            // setPadding requests another layout, so it runs only when the value changes; once the
            // padding matches, later passes skip this whole block.
            if (pad != (horizontal ? getPaddingLeft() : getPaddingTop())) {
                if (horizontal) {
                    setPadding(pad, getPaddingTop(), pad, getPaddingBottom());
                } else {
                    setPadding(getPaddingLeft(), pad, getPaddingRight(), pad);
                }
                // 布局中发起的重新布局会被丢弃，故延后：把原先的第一项摆到留白之后（即居中）
                final int position = getChildAdapterPosition(child);
                post(() -> {
                    // The child may have had no adapter position, and the layout manager may have
                    // been replaced before the runnable runs, so both are checked.
                    if (position != NO_POSITION && getLayoutManager() instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
                    }
                });
            }
        }
        applyTransform();
    }

    private void applyTransform() {
        if (transformer == null) {
            return;
        }
        // Each child gets (its centre - view centre) / its own size: with a centre of 540, a 600
        // px child centred at 840 gets 0.5, and a neighbour one item length away gets 1.
        float center = horizontal ? getWidth() / 2f : getHeight() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float size = horizontal ? child.getWidth() : child.getHeight();
            // Children not yet measured have size 0 and are skipped, so the division below cannot
            // give infinity or NaN.
            if (size <= 0) {
                continue;
            }
            float childCenter = horizontal ? (child.getLeft() + child.getRight()) / 2f
                    : (child.getTop() + child.getBottom()) / 2f;
            transformer.transformItem(child, (childCenter - center) / size);
        }
    }
}
