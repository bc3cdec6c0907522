/*
 * Per-book spending rows: book name, time, coins spent with a minus sign, and a fixed 查看详情 label.
 * A tap opens MyAccountListActivity with type 5 and the book's id and name as extras.
 */
package com.ixnevik.aidou.ui.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixnevik.aidou.data.network.model.PayHisListBean;
import com.ixnevik.aidou.ui.mine.MyAccountListActivity;

import java.util.List;

/**
 * 消费明细（按书），点击看该书的消费列表（MyAccountListActivity type 5）
 */
public class PayHistoryListAdapter extends HistoryListAdapter<PayHisListBean.DataBean> {

    public PayHistoryListAdapter(Context context, List<PayHisListBean.DataBean> list) {
        super(context, list);
    }

    @Override
    protected void bind(ViewHolder holder, PayHisListBean.DataBean item) {
        holder.tvTitle.setText(item.getBookName());
        holder.tvTime.setText(time(item.getCTime()));
        holder.tvValue.setText("-" + item.getChangeVal() + "书币");
        holder.tvDesc.setText("查看详情");
        // The listener captures this bind's item and is replaced on each bind, so a recycled row
        // opens its current book.
        holder.itemView.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 5);
            // Stored as an int extra, so it has to be read back with getInt.
            bundle.putInt("bookId", (int) item.getBookId());
            bundle.putString("title", item.getBookName());
            mContext.startActivity(new Intent(mContext, MyAccountListActivity.class).putExtras(bundle));
        });
    }
}
