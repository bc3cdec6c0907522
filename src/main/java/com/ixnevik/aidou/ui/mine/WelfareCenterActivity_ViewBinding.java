package com.ixnevik.aidou.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixnevik.aidou.R;
import com.ixnevik.aidou.widget.ActivityTitle;
import com.ixnevik.aidou.widget.StatusView;

public class WelfareCenterActivity_ViewBinding implements Unbinder {
  private WelfareCenterActivity target;

  private View view2131689807;

  private View view2131689794;

  @UiThread
  public WelfareCenterActivity_ViewBinding(WelfareCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelfareCenterActivity_ViewBinding(final WelfareCenterActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.welfare_title, "field 'title'", ActivityTitle.class);
    target.tvName1 = Utils.findRequiredViewAsType(source, R.id.tv_name1, "field 'tvName1'", TextView.class);
    target.tvName2 = Utils.findRequiredViewAsType(source, R.id.tv_name2, "field 'tvName2'", TextView.class);
    target.tvName3 = Utils.findRequiredViewAsType(source, R.id.tv_name3, "field 'tvName3'", TextView.class);
    target.tvName4 = Utils.findRequiredViewAsType(source, R.id.tv_name4, "field 'tvName4'", TextView.class);
    target.tvName5 = Utils.findRequiredViewAsType(source, R.id.tv_name5, "field 'tvName5'", TextView.class);
    target.tvGold1 = Utils.findRequiredViewAsType(source, R.id.tv_gold1, "field 'tvGold1'", TextView.class);
    target.tvGold2 = Utils.findRequiredViewAsType(source, R.id.tv_gold2, "field 'tvGold2'", TextView.class);
    target.tvGold3 = Utils.findRequiredViewAsType(source, R.id.tv_gold3, "field 'tvGold3'", TextView.class);
    target.tvGold4 = Utils.findRequiredViewAsType(source, R.id.tv_gold4, "field 'tvGold4'", TextView.class);
    target.tvGold5 = Utils.findRequiredViewAsType(source, R.id.tv_gold5, "field 'tvGold5'", TextView.class);
    target.tvSignDay = Utils.findRequiredViewAsType(source, R.id.tv_sign_day, "field 'tvSignDay'", TextView.class);
    target.mRecyclerView2 = Utils.findRequiredViewAsType(source, R.id.rv_2, "field 'mRecyclerView2'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_sign, "field 'tvSign' and method 'onClickViewed'");
    target.tvSign = Utils.castView(view, R.id.tv_sign, "field 'tvSign'", TextView.class);
    view2131689807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickViewed(p0);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'scrollView'", NestedScrollView.class);
    target.mStatusView = Utils.findRequiredViewAsType(source, R.id.statusView, "field 'mStatusView'", StatusView.class);
    target.rlAdvert = Utils.findRequiredViewAsType(source, R.id.rl_advert, "field 'rlAdvert'", RelativeLayout.class);
    target.tvAdvert = Utils.findRequiredViewAsType(source, R.id.tv_advert, "field 'tvAdvert'", TextView.class);
    target.ivSign = Utils.findRequiredViewAsType(source, R.id.iv_sign, "field 'ivSign'", ImageView.class);
    target.mRecyclerView3 = Utils.findRequiredViewAsType(source, R.id.rv_3, "field 'mRecyclerView3'", RecyclerView.class);
    target.tvNewTask = Utils.findRequiredViewAsType(source, R.id.tv_new_task, "field 'tvNewTask'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_rule, "method 'onClickViewed'");
    view2131689794 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickViewed(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WelfareCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tvName1 = null;
    target.tvName2 = null;
    target.tvName3 = null;
    target.tvName4 = null;
    target.tvName5 = null;
    target.tvGold1 = null;
    target.tvGold2 = null;
    target.tvGold3 = null;
    target.tvGold4 = null;
    target.tvGold5 = null;
    target.tvSignDay = null;
    target.mRecyclerView2 = null;
    target.tvSign = null;
    target.scrollView = null;
    target.mStatusView = null;
    target.rlAdvert = null;
    target.tvAdvert = null;
    target.ivSign = null;
    target.mRecyclerView3 = null;
    target.tvNewTask = null;

    view2131689807.setOnClickListener(null);
    view2131689807 = null;
    view2131689794.setOnClickListener(null);
    view2131689794 = null;
  }
}
