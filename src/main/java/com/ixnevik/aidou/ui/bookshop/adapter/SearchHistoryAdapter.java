/*
 * Shows a list of words, one TextView per row, and reports taps to a single listener as type, view
 * and position. The package-private constructor fixes the layout and type per instance, so
 * subclasses reuse this binding with another layout. word turns an item into its text, and
 * subclasses can override it for items that are not String.
 */
package com.ixnevik.aidou.ui.bookshop.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevik.aidou.R;

import java.util.List;

/**
 * 搜索历史（流式标签），点击回调 type 0；热搜、联想词沿用同一行，只换布局、文字和 type
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.ViewHolder> {

    /**
     * 搜索页各列表的点击回调：type 0 历史，1 热搜，2 联想；反馈页图片 0 添加，1 删除
     */
    public interface ItemClickListene {
        void itemClick(int type, View view, int pos);
    }

    private Context mContext;
    /**
     * Typed List<?> so subclasses can hold other item types; the default word requires String
     * items.
     */
    private List<?> list;
    private int layout;
    private int type;
    private ItemClickListene clickListene;

    public SearchHistoryAdapter(Context context, List<String> list) {
        this(context, list, R.layout.item_search_history, 0);
    }

    SearchHistoryAdapter(Context context, List<?> list, int layout, int type) {
        this.mContext = context;
        this.list = list;
        this.layout = layout;
        this.type = type;
    }

    /**
     * Without a listener, taps are ignored.
     */
    public void setClickListene(ItemClickListene clickListene) {
        this.clickListene = clickListene;
    }

    /** 条目显示的文字 */
    String word(Object item) {
        return (String) item;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvName.setText(word(list.get(position)));
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time; NO_POSITION means the row is leaving, and the
            // tap is dropped.
            int pos = holder.getAdapterPosition();
            if (clickListene != null && pos != RecyclerView.NO_POSITION) {
                clickListene.itemClick(type, v, pos);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
