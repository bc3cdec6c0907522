package com.ixnevik.aidou.ui.bookshop.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.network.model.SearchNowBean;

import java.util.List;

/**
 * 输入时的联想词，点击回调 type 2
 */
public class SearchNowAdapter extends RecyclerView.Adapter<SearchNowAdapter.ViewHolder> {

    private Context mContext;
    private List<SearchNowBean.DataBean.ListBean> list;
    private SearchHistoryAdapter.ItemClickListene clickListene;

    public SearchNowAdapter(Context context, List<SearchNowBean.DataBean.ListBean> list) {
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
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_search_now, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvName.setText(list.get(position).getName());
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (clickListene != null && pos != RecyclerView.NO_POSITION) {
                clickListene.itemClick(2, v, pos);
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
