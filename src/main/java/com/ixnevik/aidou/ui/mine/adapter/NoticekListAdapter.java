/*
 * Lists notices with title, subtitle, formatted creation time and a new badge. Tapping a row opens
 * its target, clears its new flag and redraws the list. It then writes the whole list to local
 * storage as JSON, together with the nextId last passed to setNextId. The adapter holds the
 * caller's list by reference, so changes made here and by the owner are visible to both.
 */
package com.ixnevik.aidou.ui.mine.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.network.model.NoticeBean;
import com.ixnevik.aidou.utils.AppUtils;
import com.ixnevik.aidou.utils.FileUtils;
import com.ixnevik.aidou.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NoticekListAdapter extends RecyclerView.Adapter<NoticekListAdapter.ViewHolder> {

    private List<NoticeBean.DataBean> list;
    private Context mContext;

    /**
     * This value is used only in the saved snapshot. It stays 0 until setNextId is called.
     */
    private int nextId = 0;

    public NoticekListAdapter(Context context, List<NoticeBean.DataBean> data) {
        mContext = context;
        list = data;
    }

    public void setNextId(int nextId) {
        this.nextId = nextId;
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    @NonNull
    @Override
    public NoticekListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_notice, parent, false);
        return new NoticekListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NoticekListAdapter.ViewHolder viewHolder, final int position) {
        final NoticeBean.DataBean dataBean = list.get(position);
        viewHolder.tvNoticeTitle.setText(dataBean.getTitle());
        viewHolder.tvNoticeInfo.setText(dataBean.getSubTitle());
        // createTime is in seconds. Multiplying by 1000L keeps the product a long, so a value such
        // as 1,600,000,000 becomes 1,600,000,000,000 ms without int overflow.
        String date = StringUtils.dateConvert(dataBean.getCreateTime() * 1000L, "yyyy-MM-dd HH:mm:ss");
        viewHolder.tvNoticeDate.setText(date);
        viewHolder.tvNoticeNew.setVisibility(dataBean.isNew() ? View.VISIBLE : View.GONE);
        // The listener looks up list.get(position) when it fires, so it acts on whatever entry
        // occupies that index at tap time. All steps share one try block: if opening the link
        // throws, the item stays new and nothing is written.
        viewHolder.itemView.setOnClickListener(v -> {
            NoticeBean.DataBean bean = list.get(position);
            if (bean != null) {
                try {
                    AppUtils.linkActive(mContext, bean.getTarget(), bean.getContent(), bean.getTitle());
                    list.get(position).setNew(false);
                    notifyDataSetChanged();

                    //设置已读状态，缓存到本地
                    NoticeBean noticeBean = new NoticeBean();
                    // A reversed copy is saved, so the on-screen list keeps its order while the
                    // file stores entries in the opposite order.
                    List<NoticeBean.DataBean> templist = new ArrayList<>();
                    templist.addAll(list);
                    Collections.reverse(templist);
                    noticeBean.setData(templist);
                    noticeBean.setNextId(nextId);
                    String result = new Gson().toJson(noticeBean);
                    FileUtils.saveToSD(result, "aidou_notice");
                } catch (Exception e) {
                }
            }

        });
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_notice_title)
        TextView tvNoticeTitle;
        @BindView(R.id.tv_notice_new)
        TextView tvNoticeNew;
        @BindView(R.id.tv_notice_info)
        TextView tvNoticeInfo;
        @BindView(R.id.tv_notice_date)
        TextView tvNoticeDate;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from the inflated row; they stay null until this call.
            ButterKnife.bind(this, itemView);
        }
    }

}
