/*
 * Voucher rows: the title, an expiry line built from the end time in seconds, the value in book
 * coins, and the voucher's own description.
 */
package com.ixnevik.aidou.ui.mine.adapter;

import android.content.Context;

import com.ixnevik.aidou.data.network.model.VoucherBean;

import java.util.List;

/**
 * 代金券
 */
public class VoucherListAdapter extends HistoryListAdapter<VoucherBean.DataBean> {

    public VoucherListAdapter(Context context, List<VoucherBean.DataBean> list) {
        super(context, list);
    }

    @Override
    protected void bind(ViewHolder holder, VoucherBean.DataBean item) {
        holder.tvTitle.setText(item.getTitle());
        holder.tvTime.setText("有效期至 " + time(item.getEndTime()));
        holder.tvValue.setText(item.getValue() + "书币");
        holder.tvDesc.setText(item.getDesc());
    }
}
