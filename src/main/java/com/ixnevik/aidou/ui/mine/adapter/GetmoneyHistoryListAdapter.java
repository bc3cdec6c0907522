/*
 * Withdrawal rows: platform name plus 提现 as title, time, amount in yuan, and a status label.
 */
package com.ixnevik.aidou.ui.mine.adapter;

import android.content.Context;

import com.ixnevik.aidou.data.network.model.GetMoneyHisBean;

import java.util.List;

/**
 * 提现记录
 */
public class GetmoneyHistoryListAdapter extends HistoryListAdapter<GetMoneyHisBean.DataBean> {

    public GetmoneyHistoryListAdapter(Context context, List<GetMoneyHisBean.DataBean> list) {
        super(context, list);
    }

    @Override
    protected void bind(ViewHolder holder, GetMoneyHisBean.DataBean item) {
        // Only pf values alipay and weixin map to platform names; any other value leaves the title
        // as just 提现.
        String pf = "alipay".equals(item.getPf()) ? "支付宝" : "weixin".equals(item.getPf()) ? "微信" : "";
        holder.tvTitle.setText(pf + "提现");
        holder.tvTime.setText(time(item.getTime()));
        holder.tvValue.setText(score(item.getValue()));
        String[] status = {"审核中", "已到账", "提现失败"};
        // Status 0, 1 and 2 index the labels in order; values outside that range, such as 3 or -1,
        // leave the description empty.
        holder.tvDesc.setText(item.getStatus() >= 0 && item.getStatus() < status.length ? status[item.getStatus()] : "");
    }
}
