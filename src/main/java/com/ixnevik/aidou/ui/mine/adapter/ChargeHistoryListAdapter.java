/*
 * Recharge rows: an optional icon, a tip name or the default 充值 as title, pay time, total coins
 * credited, and a line giving the amount paid plus any bonus.
 */
package com.ixnevik.aidou.ui.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.network.model.ChargeHisbean;
import com.ixnevik.aidou.utils.GlideUtils;

import java.util.List;

/**
 * 充值明细
 */
public class ChargeHistoryListAdapter extends HistoryListAdapter<ChargeHisbean.DataBeanX.DataBean> {

    public ChargeHistoryListAdapter(Context context, List<ChargeHisbean.DataBeanX.DataBean> list) {
        super(context, list);
    }

    @Override
    protected void bind(ViewHolder holder, ChargeHisbean.DataBeanX.DataBean item) {
        // Visibility is set on every bind, hidden or shown, so a recycled row never keeps the
        // previous row's icon state.
        holder.ivIcon.setVisibility(TextUtils.isEmpty(item.getIcon()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(item.getIcon())) {
            // The same logo serves as both placeholder and error image.
            GlideUtils.loadImg(mContext, item.getIcon(), holder.ivIcon, R.drawable.img_profile_logo, R.drawable.img_profile_logo);
        }
        holder.tvTitle.setText(TextUtils.isEmpty(item.getTipName()) ? "充值" : item.getTipName());
        holder.tvTime.setText(time(item.getPayTime()));
        // The credited total is gold plus bonus; gold 600 and bonus 60 show +660书币.
        holder.tvValue.setText("+" + (item.getGold() + item.getBonus()) + "书币");
        // The amount is in fen, so 600 passes through yuan() as 6 yuan; the bonus clause is added
        // only when bonus is above zero.
        holder.tvDesc.setText("支付" + yuan(item.getAmount()) + (item.getBonus() > 0 ? "，赠送" + item.getBonus() + "书币" : ""));
    }
}
