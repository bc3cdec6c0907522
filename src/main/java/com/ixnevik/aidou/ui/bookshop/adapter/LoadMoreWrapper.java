/*
 * Appends one footer row after the wrapped adapter's items and gives it the full row width in a
 * grid. Positions below the wrapped count map straight through, so change events from the wrapped
 * adapter are forwarded with the same indices. setLoadState switches what the footer shows, and
 * RecLoadmoreOnScrollListener reports when an upward swipe ends with the footer fully in view.
 */
package com.ixnevik.aidou.ui.bookshop.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnevik.aidou.R;

/**
 * 给列表加一个“加载更多”脚布局。状态：1 正在加载，2 加载完成，3 没有更多了。
 * 内层 Adapter 的 notify 会转给本包装。
 */
public class LoadMoreWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int LOADING = 1;
    public static final int LOADING_COMPLETE = 2;
    public static final int LOADING_END = 3;

    /**
     * The wrapped adapter must not use this value as a view type, or its rows would be created as
     * footers.
     */
    private static final int TYPE_FOOTER = Integer.MAX_VALUE - 3;

    private final RecyclerView.Adapter adapter;
    /**
     * Starts at LOADING_COMPLETE, so the footer is hidden until another state is set.
     */
    private int loadState = LOADING_COMPLETE;

    public LoadMoreWrapper(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        // Wrapped positions equal wrapper positions, so ranges are passed through unchanged; a
        // move falls back to a full refresh.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public int getLoadState() {
        return loadState;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
        // A full refresh rebinds every row, not only the footer.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the one position equal to the wrapped count: index 10 after 10 items, or
        // index 0 for an empty list.
        return position == adapter.getItemCount() ? TYPE_FOOTER : adapter.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Always at least 1, because the footer exists even for an empty list.
        return adapter.getItemCount() + 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FootViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_load_more_foot, parent, false));
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FootViewHolder) {
            FootViewHolder foot = (FootViewHolder) holder;
            // 列表为空时不显示脚布局（空数据由 StatusView 提示）
            boolean show = adapter.getItemCount() > 0 && loadState != LOADING_COMPLETE;
            ViewGroup.LayoutParams lp = foot.itemView.getLayoutParams();
            // 加载完成时保留高度：0 高的脚在底边不算完全可见，onLoadMore 不会触发
            lp.height = adapter.getItemCount() > 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
            foot.itemView.setLayoutParams(lp);
            // Example with 10 items: LOADING shows the spinner and 正在加载..., LOADING_END shows
            // 没有更多了 without the spinner, and LOADING_COMPLETE leaves the footer invisible but full
            // height. With 0 items the footer is 0 high and invisible in every state.
            foot.itemView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            foot.pbLoading.setVisibility(loadState == LOADING ? View.VISIBLE : View.GONE);
            foot.tvLoading.setText(loadState == LOADING ? "正在加载..." : "没有更多了");
        } else {
            // Non-footer holders were made by the wrapped adapter's onCreateViewHolder, so they go
            // back to it with the same position.
            adapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only a layout manager set before attachment gets the span lookup; a GridLayoutManager
        // set later keeps its default spans.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example with 3 spans: each item takes 1 span and the footer takes all 3, so
                    // it sits on a row of its own.
                    return getItemViewType(position) == TYPE_FOOTER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    private static class FootViewHolder extends RecyclerView.ViewHolder {
        ProgressBar pbLoading;
        TextView tvLoading;

        FootViewHolder(View itemView) {
            super(itemView);
            pbLoading = itemView.findViewById(R.id.pb_loading);
            tvLoading = itemView.findViewById(R.id.tv_loading);
        }
    }

    /**
     * 滑到底部（最后一项完全可见且在向上滑）时回调 onLoadMore
     */
    public abstract static class RecLoadmoreOnScrollListener extends RecyclerView.OnScrollListener {

        /**
         * Follows the latest onScrolled call; dy > 0 means the content moved up, toward the end of
         * the list.
         */
        private boolean isSlidingUpward = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            // Checked only when scrolling stops, so each stop triggers at most one call.
            // GridLayoutManager extends LinearLayoutManager, so grids are covered; other layout
            // managers never trigger.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && manager instanceof LinearLayoutManager) {
                int last = ((LinearLayoutManager) manager).findLastCompletelyVisibleItemPosition();
                // Example: 10 items plus the footer give a count of 11, so onLoadMore fires only
                // when position 10, the footer, is completely visible after an upward swipe.
                if (last == manager.getItemCount() - 1 && isSlidingUpward) {
                    onLoadMore();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            isSlidingUpward = dy > 0;
        }

        public abstract void onLoadMore();
    }
}
