/*
 * Reuses the word row binding with the hot-search layout and type 1, then adds a 1-based rank.
 */
package com.ixnevik.aidou.ui.bookshop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.ixnevik.aidou.R;

import java.util.List;

/**
 * 热门搜索（带名次，前三名高亮），点击回调 type 1
 */
public class SearchHotAdapter extends SearchHistoryAdapter {

    public SearchHotAdapter(Context context, List<String> list) {
        super(context, list, R.layout.item_search_hot, 1);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Looked up on each bind, because the base ViewHolder caches only tv_name. Example:
        // position 2 shows 3 in #FE7370, and position 3 shows 4 in #83838C.
        TextView tvRank = holder.itemView.findViewById(R.id.tv_rank);
        tvRank.setText(String.valueOf(position + 1));
        tvRank.setTextColor(position < 3 ? Color.parseColor("#FE7370") : Color.parseColor("#83838C"));
    }
}
