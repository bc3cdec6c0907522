package com.ixnevik.aidou.ui.mine;

import android.content.Context;

import com.ixnevik.aidou.data.network.model.InviteDetailResponse;
import com.ixnevik.aidou.ui.mine.adapter.HistoryListAdapter;

import java.util.List;

/**
 * 邀请余额明细
 */
public class InviteDetailAdapter extends HistoryListAdapter<InviteDetailResponse.DataBean> {

    public InviteDetailAdapter(Context context, List<InviteDetailResponse.DataBean> list) {
        super(context, list);
    }

    @Override
    protected void bind(ViewHolder holder, InviteDetailResponse.DataBean item) {
        holder.tvTitle.setText(item.getTipText());
        holder.tvTime.setText(time(item.getReceiveTime()));
        holder.tvValue.setText("+" + score(item.getValue()));
        holder.tvDesc.setText("");
    }
}
