/*
 * Bonus-record rows in the shared account-history layout: tip text as title, receive time in
 * seconds, and the value turned into yuan with a plus sign.
 */
package com.ixnevik.aidou.ui.mine.adapter;

import android.content.Context;

import com.ixnevik.aidou.data.network.model.BonusHisBean;

import java.util.List;

/**
 * 奖金记录
 */
public class BonusHistoryListAdapter extends HistoryListAdapter<BonusHisBean.DataBean> {

    public BonusHistoryListAdapter(Context context, List<BonusHisBean.DataBean> list) {
        super(context, list);
    }

    @Override
    protected void bind(ViewHolder holder, BonusHisBean.DataBean item) {
        holder.tvTitle.setText(item.getTipText());
        holder.tvTime.setText(time(item.getReceiveTime()));
        // score divides by 10000, so a value of 25000 becomes 2.5 before QuUtils formats it, shown
        // after a "+".
        holder.tvValue.setText("+" + score(item.getValue()));
        // Set to empty on every bind so that recycled rows never keep description text.
        holder.tvDesc.setText("");
    }
}
