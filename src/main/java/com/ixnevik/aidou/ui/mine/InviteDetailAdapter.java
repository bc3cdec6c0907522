/*
 * Lists invite-balance records by passing them straight to the bonus-record adapter, so each row
 * is drawn like a bonus row: tip text, time, a plus amount and a blank description.
 */
package com.ixnevik.aidou.ui.mine;

import android.content.Context;

import com.ixnevik.aidou.data.network.model.InviteDetailResponse;
import com.ixnevik.aidou.ui.mine.adapter.BonusHistoryListAdapter;

import java.util.List;

/**
 * 邀请余额明细: shown as the bonus records are
 */
public class InviteDetailAdapter extends BonusHistoryListAdapter {

    public InviteDetailAdapter(Context context, List<InviteDetailResponse.DataBean> list) {
        super(context, list);
    }
}
