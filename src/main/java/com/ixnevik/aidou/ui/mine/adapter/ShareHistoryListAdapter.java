/*
 * Share-history rows: book name in title marks, share time, click count as the value, and no
 * description.
 */
package com.ixnevik.aidou.ui.mine.adapter;

import android.content.Context;

import com.ixnevik.aidou.data.network.model.ShareHisBean;

import java.util.List;

/**
 * 转发记录
 */
public class ShareHistoryListAdapter extends HistoryListAdapter<ShareHisBean.DataBean> {

    public ShareHistoryListAdapter(Context context, List<ShareHisBean.DataBean> list) {
        super(context, list);
    }

    @Override
    protected void bind(ViewHolder holder, ShareHisBean.DataBean item) {
        // The name is wrapped in 《》 book-title marks.
        holder.tvTitle.setText("《" + item.getBookName() + "》");
        holder.tvTime.setText(time(item.getShareTime()));
        holder.tvValue.setText(item.getClickCnt() + "次点击");
        // Cleared on every bind so recycled rows show no description.
        holder.tvDesc.setText("");
    }
}
