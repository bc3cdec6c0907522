package com.ixnevik.aidou.ui.mine.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnevik.aidou.R;

public class NoticekListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NoticekListAdapter.ViewHolder target;

  @UiThread
  public NoticekListAdapter$ViewHolder_ViewBinding(NoticekListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvNoticeTitle = Utils.findRequiredViewAsType(source, R.id.tv_notice_title, "field 'tvNoticeTitle'", TextView.class);
    target.tvNoticeNew = Utils.findRequiredViewAsType(source, R.id.tv_notice_new, "field 'tvNoticeNew'", TextView.class);
    target.tvNoticeInfo = Utils.findRequiredViewAsType(source, R.id.tv_notice_info, "field 'tvNoticeInfo'", TextView.class);
    target.tvNoticeDate = Utils.findRequiredViewAsType(source, R.id.tv_notice_date, "field 'tvNoticeDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticekListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNoticeTitle = null;
    target.tvNoticeNew = null;
    target.tvNoticeInfo = null;
    target.tvNoticeDate = null;
  }
}
