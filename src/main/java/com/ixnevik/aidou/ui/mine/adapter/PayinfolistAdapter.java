/*
 * Spending rows for one book: tip text, time, coins spent with a minus sign, and the voucher part
 * and remaining balance.
 */
package com.ixnevik.aidou.ui.mine.adapter;

import android.content.Context;

import com.ixnevik.aidou.data.network.model.PayInfoBean;

import java.util.List;

/**
 * 单本书的消费列表
 */
public class PayinfolistAdapter extends HistoryListAdapter<PayInfoBean.DataBean> {

    public PayinfolistAdapter(Context context, List<PayInfoBean.DataBean> list) {
        super(context, list);
    }

    @Override
    protected void bind(ViewHolder holder, PayInfoBean.DataBean item) {
        holder.tvTitle.setText(item.getTips());
        holder.tvTime.setText(time(item.getCTime()));
        holder.tvValue.setText("-" + item.getChangeVal() + "书币");
        // The voucher clause appears only when vouVal is above 0: vouVal 20 and nowVal 480 give
        // 代金券抵扣20，余额480, otherwise just 余额480.
        holder.tvDesc.setText((item.getVouVal() > 0 ? "代金券抵扣" + item.getVouVal() + "，" : "") + "余额" + item.getNowVal());
    }
}
