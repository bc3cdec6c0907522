/*
 * Feedback screenshot grid: an entry equal to ADD is drawn as an add button, and every other entry
 * is a local image path loaded with Glide and given a delete button. Taps go through callback to
 * the listener set by setListene, with type 0 for add and type 1 for delete, plus the row
 * position. The adapter never changes list itself, so the listener decides what to add or remove
 * and must tell the adapter.
 */
package com.ixnevik.aidou.ui.mine.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevik.aidou.R;
import com.ixnevik.aidou.ui.bookshop.adapter.SearchHistoryAdapter;
import com.ixnevik.aidou.utils.GlideUtils;

import java.util.List;

/**
 * 反馈截图：条目 "999" 为添加按钮（回调 type 0），其余为本地图片，右上角删除（回调 type 1, pos）
 */
public class FeedImgAdapter extends RecyclerView.Adapter<FeedImgAdapter.ViewHolder> {

    /**
     * Sentinel marking the add-button entry; it is compared with equals, so any entry with exactly
     * this text becomes the add button.
     */
    private static final String ADD = "999";

    private Context mContext;
    private List<String> list;
    /**
     * May stay null; callback checks for that before calling it.
     */
    private SearchHistoryAdapter.ItemClickListene listene;

    public FeedImgAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.list = list;
    }

    public void setListene(SearchHistoryAdapter.ItemClickListene listene) {
        this.listene = listene;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_feed_img, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // All three visibilities are set on every bind because one holder can be reused for both
        // add rows and image rows.
        boolean add = ADD.equals(list.get(position));
        holder.tvAdd.setVisibility(add ? View.VISIBLE : View.GONE);
        holder.ivImg.setVisibility(add ? View.GONE : View.VISIBLE);
        holder.tvDelete.setVisibility(add ? View.GONE : View.VISIBLE);
        if (!add) {
            GlideUtils.loadImg(mContext, list.get(position), holder.ivImg);
        }
        // Listeners are set again on each bind and read the position at click time, so they stay
        // right after inserts or removals.
        holder.tvAdd.setOnClickListener(v -> callback(0, v, holder));
        holder.tvDelete.setOnClickListener(v -> callback(1, v, holder));
    }

    private void callback(int type, View view, ViewHolder holder) {
        // NO_POSITION means the holder was removed or the data changed before layout; such taps
        // are dropped.
        int pos = holder.getAdapterPosition();
        if (listene != null && pos != RecyclerView.NO_POSITION) {
            listene.itemClick(type, view, pos);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvAdd;
        TextView tvDelete;

        ViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            tvAdd = itemView.findViewById(R.id.tv_add);
            tvDelete = itemView.findViewById(R.id.tv_delete);
        }
    }
}
