/*
 * FrameLayout whose topmost child can be dragged with ViewDragHelper along one axis, set by
 * dragEdge, and slid off to close. Interception gives the gesture to the content whenever its
 * first scrollable descendant can still scroll toward the edge. On release, a drag past half the
 * range or a fast enough fling settles the child at the full range; otherwise it returns to 0.
 * Reaching the full range finishes the host Activity in page mode, while getSwipebackView builds a
 * dialog-mode instance that only reports progress. The drag callback writes offset, and onLayout
 * reads it, so a relayout keeps the dragged position.
 */
package com.ixnevik.aidou.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ScrollingView;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

/**
 * 拖动关闭容器（仿 liuguangqiang SwipeBack）：内容可从 dragEdge 一侧拖走，松手超过一半或快速甩动即关闭所在 Activity。
 */
public class SwipeBackLayout extends FrameLayout {

    public enum DragEdge {
        LEFT, TOP, RIGHT, BOTTOM
    }

    public interface SwipeBackListener {
        /**
         * @param fractionAnchor 拖动距离 / 关闭阈值
         * @param fractionScreen 拖动距离 / 可拖动总长
         */
        void onViewPositionChanged(float fractionAnchor, float fractionScreen);
    }

    private static final float BACK_FACTOR = 0.5f;
    /**
     * Fling speed in pixels per second that closes the view whatever the drag distance.
     */
    private static final float AUTO_FINISHED_SPEED_LIMIT = 2000f;

    /**
     * TOP means the content is pulled downward, away from the top edge.
     */
    private DragEdge dragEdge = DragEdge.TOP;
    private final ViewDragHelper dragHelper;
    /**
     * The last child, which is drawn on top; it is read again on every intercept.
     */
    private View target;
    /**
     * Found on the first intercept and kept from then on.
     */
    private View scrollChild;
    private boolean enablePullToBack = true;
    /**
     * True for instances built by the constructor; getSwipebackView sets it to false, so finishing
     * and full-parent measuring apply only in page mode.
     */
    private boolean finishActivity = true;
    /**
     * Distance of target from its padded origin along the drag axis, positive downward or to the
     * right; kept so onLayout can restore it.
     */
    private int offset;
    private SwipeBackListener listener;

    public SwipeBackLayout(Context context) {
        super(context);
        // A sensitivity of 1f leaves ViewDragHelper's default touch slop unchanged.
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    /**
     * 生成一个包着 layoutRes 的拖动关闭容器（拖走后不关闭 Activity，由监听自行处理，如关闭对话框）。
     */
    public static View getSwipebackView(Activity activity, DragEdge dragEdge, int layoutRes, SwipeBackListener listener) {
        SwipeBackLayout layout = new SwipeBackLayout(activity);
        // Set before the layout is inflated and measured, so this instance measures in dialog mode
        // from the start.
        layout.finishActivity = false;
        layout.setDragEdge(dragEdge);
        layout.setOnSwipeBackListener(listener);
        // attachToRoot adds the inflated view as the child, and the returned view is the
        // SwipeBackLayout itself.
        LayoutInflater.from(activity).inflate(layoutRes, layout, true);
        return layout;
    }

    public void setDragEdge(DragEdge dragEdge) {
        this.dragEdge = dragEdge;
    }

    public void setOnSwipeBackListener(SwipeBackListener listener) {
        this.listener = listener;
    }

    public void setEnablePullToBack(boolean enable) {
        this.enablePullToBack = enable;
    }

    private boolean isVertical() {
        return dragEdge == DragEdge.TOP || dragEdge == DragEdge.BOTTOM;
    }

    private int getDragRange() {
        return isVertical() ? getHeight() : getWidth();
    }

    /**
     * Depth-first search in which the first match wins; ScrollingView also covers RecyclerView and
     * NestedScrollView.
     */
    private View findScrollChild(View view) {
        if (view instanceof ScrollView || view instanceof AbsListView || view instanceof ScrollingView
                || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollChild(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * 内容还能朝拖动方向的反方向滚动时，把手势交给内容
     */
    private boolean canChildScroll() {
        if (scrollChild == null) {
            return false;
        }
        // For TOP, the content is pulled down, so if it can still scroll up (direction -1) it is
        // not at its top yet and keeps the gesture; the other edges mirror this.
        switch (dragEdge) {
            case TOP:
                return ViewCompat.canScrollVertically(scrollChild, -1);
            case BOTTOM:
                return ViewCompat.canScrollVertically(scrollChild, 1);
            case LEFT:
                return ViewCompat.canScrollHorizontally(scrollChild, -1);
            default:
                return ViewCompat.canScrollHorizontally(scrollChild, 1);
        }
    }

    /**
     * 整页模式（关闭 Activity）下占满父布局；对话框模式下按内容大小
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (finishActivity) {
            // Page mode forces EXACTLY so the layout fills the size it is offered; an UNSPECIFIED
            // spec has no size to fill and is left as it is.
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
            }
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return false;
        }
        target = getChildAt(getChildCount() - 1);
        if (scrollChild == null) {
            scrollChild = findScrollChild(target);
        }
        // cancel drops any partly tracked drag, so the helper does not capture the view part-way
        // through a gesture the content is scrolling.
        if (!enablePullToBack || canChildScroll()) {
            dragHelper.cancel();
            return false;
        }
        // Any exception from the helper is treated as no interception, which leaves the event to
        // the children.
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // target stays null until the first intercept, so events before then get ordinary
        // handling.
        if (target == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here, so the helper can track a drag
        // that started over content that does not consume touches.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // FrameLayout's layout puts target back at its origin; reapplying offset keeps a relayout
        // during a drag from snapping the content back.
        if (target != null && offset != 0) {
            if (isVertical()) {
                target.offsetTopAndBottom(offset);
            } else {
                target.offsetLeftAndRight(offset);
            }
        }
    }

    @Override
    public void computeScroll() {
        // continueSettling moves the view one step per frame; invalidating schedules the next
        // computeScroll until settling ends.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the topmost child can be captured, and only while pulling is enabled.
            return child == target && enablePullToBack;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // Only the drag axis gets a non-zero range, so the helper never starts a drag on the
            // other axis.
            return isVertical() ? getDragRange() : 0;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return isVertical() ? 0 : getDragRange();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            if (dragEdge == DragEdge.TOP) {
                // For TOP, top stays between paddingTop and the range: with a height of 1000 and
                // no padding, a pull to 1200 gives 1000 and a push to -50 gives 0.
                return Math.min(Math.max(top, getPaddingTop()), getDragRange());
            } else if (dragEdge == DragEdge.BOTTOM) {
                // For BOTTOM, top may only go up, down to -range, and never below paddingTop.
                return Math.min(Math.max(top, -getDragRange()), getPaddingTop());
            }
            // On the axis not in use the current position is returned, so the view does not move.
            return child.getTop();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (dragEdge == DragEdge.LEFT) {
                return Math.min(Math.max(left, getPaddingLeft()), getDragRange());
            } else if (dragEdge == DragEdge.RIGHT) {
                return Math.min(Math.max(left, -getDragRange()), getPaddingLeft());
            }
            return child.getLeft();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            offset = isVertical() ? top - getPaddingTop() : left - getPaddingLeft();
            int range = getDragRange();
            if (listener != null && range > 0) {
                float fractionScreen = Math.abs(offset) / (float) range;
                // fractionAnchor reaches 1 at half the range: an offset of 250 out of 1000 gives
                // fractionScreen 0.25 and fractionAnchor 0.5.
                listener.onViewPositionChanged(fractionScreen / BACK_FACTOR, fractionScreen);
            }
            // Finishes only in page mode, once the view is fully off; the isFinishing check stops
            // finish from being called again while the position keeps being reported.
            if (range > 0 && Math.abs(offset) >= range && finishActivity && getContext() instanceof Activity
                    && !((Activity) getContext()).isFinishing()) {
                ((Activity) getContext()).finish();
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int range = getDragRange();
            float velocity = isVertical() ? yvel : xvel;
            // Closing moves in the positive direction for TOP and LEFT and in the negative
            // direction for BOTTOM and RIGHT.
            int sign = dragEdge == DragEdge.TOP || dragEdge == DragEdge.LEFT ? 1 : -1;
            // With TOP and a range of 1000, an offset of 520 closes the view, an offset of 200
            // with yvel 2500 closes it too, and an upward fling of -2500 does not, because
            // velocity times sign is negative.
            boolean back = Math.abs(offset) >= range * BACK_FACTOR || velocity * sign > AUTO_FINISHED_SPEED_LIMIT;
            int end = back ? sign * range : 0;
            if (isVertical()) {
                dragHelper.settleCapturedViewAt(getPaddingLeft(), getPaddingTop() + end);
            } else {
                dragHelper.settleCapturedViewAt(getPaddingLeft() + end, getPaddingTop());
            }
            // Starts the computeScroll loop that animates the settle.
            ViewCompat.postInvalidateOnAnimation(SwipeBackLayout.this);
        }
    }
}
