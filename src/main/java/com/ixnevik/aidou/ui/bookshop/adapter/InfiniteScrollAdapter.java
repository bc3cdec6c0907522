/*
 * Wraps another adapter. When that adapter has more than one item, it reports Integer.MAX_VALUE
 * positions that map back onto the real items by modulo, starting at CENTER so the list can scroll
 * a long way in either direction. View creation and view types are delegated; only positions are
 * translated. While attached, every change event from the wrapped adapter triggers a full refresh
 * and a jump back to CENTER, which drops the current scroll position.
 */
package com.ixnevik.aidou.ui.bookshop.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 把普通 Adapter 包装成首尾相接的无限列表（两条以上数据时），初始停在中间。
 */
public class InfiniteScrollAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    /**
     * CENTER maps to real item 0.
     */
    private static final int CENTER = Integer.MAX_VALUE / 2;

    private final RecyclerView.Adapter<T> wrapped;
    private RecyclerView recyclerView;

    /**
     * Any change, whatever its range, becomes a full refresh, because the wrapper's positions
     * don't match the wrapped ones.
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
            scrollToCenter();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    };

    private InfiniteScrollAdapter(RecyclerView.Adapter<T> wrapped) {
        this.wrapped = wrapped;
    }

    public static <T extends RecyclerView.ViewHolder> InfiniteScrollAdapter<T> wrap(RecyclerView.Adapter<T> adapter) {
        return new InfiniteScrollAdapter<>(adapter);
    }

    private boolean isInfinite() {
        return wrapped.getItemCount() > 1;
    }

    private int getRealPosition(int position) {
        if (!isInfinite()) {
            return position;
        }
        int count = wrapped.getItemCount();
        // Example with count 3: CENTER-1 gives ((-1 % 3) + 3) % 3 = 2, the last item, and CENTER+4
        // gives 1. Adding count keeps Java's negative remainder in range.
        return ((position - CENTER) % count + count) % count;
    }

    private void scrollToCenter() {
        if (recyclerView != null && isInfinite()) {
            recyclerView.scrollToPosition(CENTER);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The observer exists only while attached, so a detached wrapper ignores data changes;
        // onDetachedFromRecyclerView removes it again.
        wrapped.registerAdapterDataObserver(observer);
        wrapped.onAttachedToRecyclerView(recyclerView);
        scrollToCenter();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        wrapped.unregisterAdapterDataObserver(observer);
        wrapped.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    public int getItemCount() {
        // With 0 or 1 item the list is finite and positions pass straight through.
        return isInfinite() ? Integer.MAX_VALUE : wrapped.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(getRealPosition(position));
    }

    @NonNull
    @Override
    public T onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull T holder, int position) {
        wrapped.onBindViewHolder(holder, getRealPosition(position));
    }
}
