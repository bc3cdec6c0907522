package com.ixnevik.aidou.ui.bookshop.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnevik.aidou.R;

public class BookRankAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BookRankAdapter.ViewHolder target;

  @UiThread
  public BookRankAdapter$ViewHolder_ViewBinding(BookRankAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvRankName = Utils.findRequiredViewAsType(source, R.id.tv_rank_name, "field 'tvRankName'", TextView.class);
    target.tvRankInfo = Utils.findRequiredViewAsType(source, R.id.tv_rank_info, "field 'tvRankInfo'", TextView.class);
    target.im1 = Utils.findRequiredViewAsType(source, R.id.im_1, "field 'im1'", ImageView.class);
    target.tvBookname1 = Utils.findRequiredViewAsType(source, R.id.tv_bookname1, "field 'tvBookname1'", TextView.class);
    target.tvBookauthor1 = Utils.findRequiredViewAsType(source, R.id.tv_bookauthor1, "field 'tvBookauthor1'", TextView.class);
    target.llRank1 = Utils.findRequiredViewAsType(source, R.id.ll_rank_1, "field 'llRank1'", LinearLayout.class);
    target.tvBookname2 = Utils.findRequiredViewAsType(source, R.id.tv_bookname2, "field 'tvBookname2'", TextView.class);
    target.tvBookauthor2 = Utils.findRequiredViewAsType(source, R.id.tv_bookauthor2, "field 'tvBookauthor2'", TextView.class);
    target.llRank2 = Utils.findRequiredViewAsType(source, R.id.ll_rank_2, "field 'llRank2'", LinearLayout.class);
    target.tvBookname3 = Utils.findRequiredViewAsType(source, R.id.tv_bookname3, "field 'tvBookname3'", TextView.class);
    target.tvBookauthor3 = Utils.findRequiredViewAsType(source, R.id.tv_bookauthor3, "field 'tvBookauthor3'", TextView.class);
    target.llRank3 = Utils.findRequiredViewAsType(source, R.id.ll_rank_3, "field 'llRank3'", LinearLayout.class);
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookRankAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRankName = null;
    target.tvRankInfo = null;
    target.im1 = null;
    target.tvBookname1 = null;
    target.tvBookauthor1 = null;
    target.llRank1 = null;
    target.tvBookname2 = null;
    target.tvBookauthor2 = null;
    target.llRank2 = null;
    target.tvBookname3 = null;
    target.tvBookauthor3 = null;
    target.llRank3 = null;
    target.llBg = null;
  }
}
