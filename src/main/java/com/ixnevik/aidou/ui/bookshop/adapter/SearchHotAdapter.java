package com.ixnevik.aidou.ui.bookshop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevik.aidou.R;

import java.util.List;

/**
 * 热门搜索（带名次，前三名高亮），点击回调 type 1
 */
public class SearchHotAdapter extends RecyclerView.Adapter<SearchHotAdapter.ViewHolder> {

    private Context mContext;
    private List<String> list;
    private SearchHistoryAdapter.ItemClickListene clickListene;

    public SearchHotAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.list = list;
    }

    public void setClickListene(SearchHistoryAdapter.ItemClickListene clickListene) {
        this.clickListene = clickListene;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_search_hot, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvRank.setText(String.valueOf(position + 1));
        holder.tvRank.setTextColor(position < 3 ? Color.parseColor("#FE7370") : Color.parseColor("#83838C"));
        holder.tvName.setText(list.get(position));
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (clickListene != null && pos != RecyclerView.NO_POSITION) {
                clickListene.itemClick(1, v, pos);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvRank;
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvRank = itemView.findViewById(R.id.tv_rank);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
