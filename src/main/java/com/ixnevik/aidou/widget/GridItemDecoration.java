/*
 * Sets offsets for the items of a grid. verticalSpan is split between the left and right sides of
 * each cell, so every column loses the same width and every inner gap equals verticalSpan.
 * horizontalSpan goes under each item, except under the last row when showLastLine is false.
 * Values are set through Builder, which returns the one instance it fills.
 */
package com.ixnevik.aidou.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格间距：horizontalSpan 为行间距，verticalSpan 为列间距（px），列间距在各列间平均分摊。
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private float horizontalSpan;
    private float verticalSpan;
    private boolean showLastLine = true;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        // Assumes each item spans one column; any layout manager other than GridLayoutManager
        // counts as a single column.
        int column = position % spanCount;
        // Example with 3 columns and verticalSpan 30: column 0 gets left 0 and right 20, column 1
        // gets 10 and 10, and column 2 gets 20 and 0, so each gap is 20 + 10 = 30.
        outRect.left = (int) (column * verticalSpan / spanCount);
        outRect.right = (int) (verticalSpan - (column + 1) * verticalSpan / spanCount);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // Compares the row of this item with the row of the last item: with 7 items in 3 columns,
        // the last row is 6 / 3 = 2 and holds only position 6.
        boolean lastRow = position / spanCount == (count - 1) / spanCount;
        outRect.bottom = lastRow && !showLastLine ? 0 : (int) horizontalSpan;
    }

    public static class Builder {
        private final GridItemDecoration decoration = new GridItemDecoration();

        public Builder(Context context) {
        }

        public Builder setHorizontalSpan(float span) {
            decoration.horizontalSpan = span;
            return this;
        }

        public Builder setVerticalSpan(float span) {
            decoration.verticalSpan = span;
            return this;
        }

        public Builder setShowLastLine(boolean show) {
            decoration.showLastLine = show;
            return this;
        }

        public GridItemDecoration build() {
            return decoration;
        }
    }
}
