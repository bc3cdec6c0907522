/*
 * Base adapter for account-history lists. It inflates item_account_history for every row and calls
 * a subclass's bind with the item at that position. It also supplies the shared conversions the
 * subclasses use: seconds to a date text, fen to yuan, and small-change units to yuan. A null list
 * is treated as empty.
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
import com.ixnevik.aidou.utils.QuUtils;
import com.ixnevik.aidou.utils.StringUtils;

import java.util.List;

/**
 * 账户明细类列表的公共部分：一行 = 图标(可无) + 标题/时间 + 数值/说明（item_account_history）
 */
public abstract class HistoryListAdapter<T> extends RecyclerView.Adapter<HistoryListAdapter.ViewHolder> {

    /**
     * Used for inflation, and by subclasses for Glide loads and starting activities.
     */
    protected Context mContext;
    protected List<T> list;

    public HistoryListAdapter(Context context, List<T> list) {
        this.mContext = context;
        this.list = list;
    }

    /**
     * Called with reused holders, so an implementation must set every view it cares about; any
     * view left alone keeps an earlier row's content.
     */
    protected abstract void bind(ViewHolder holder, T item);

    /**
     * 秒级时间戳转日期
     */
    protected static String time(long seconds) {
        // Multiplies as long before formatting, so 1700000000 seconds becomes 1700000000000 ms
        // rather than overflowing.
        return StringUtils.dateConvert(seconds * 1000L, "yyyy-MM-dd HH:mm");
    }

    /**
     * 分转元
     */
    protected static String yuan(long fen) {
        // Divides as double to keep the cents, so 1999 fen gives 19.99 before QuUtils formats it
        // and 元 is added.
        return QuUtils.parseIntTwoPoint(fen / 100d) + "元";
    }

    /**
     * 零钱 (10000 = 1 元, 与提现、我的页一致) 转元
     */
    protected static String score(long value) {
        // For example, 5000 gives 0.5 before formatting.
        return QuUtils.parseIntTwoPoint(value / 10000d) + "元";
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_account_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Reached only when getItemCount was positive, so list is non-null here.
        bind(holder, list.get(position));
    }

    /**
     * The fields are public so subclasses can fill them; holders are created only in
     * onCreateViewHolder above.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public TextView tvTitle;
        public TextView tvTime;
        public TextView tvValue;
        public TextView tvDesc;

        ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvValue = itemView.findViewById(R.id.tv_value);
            tvDesc = itemView.findViewById(R.id.tv_desc);
        }
    }
}
