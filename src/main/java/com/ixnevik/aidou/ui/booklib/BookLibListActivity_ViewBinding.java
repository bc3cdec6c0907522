package com.ixnevik.aidou.ui.booklib;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.ixnevik.aidou.R;

public class BookLibListActivity_ViewBinding implements Unbinder {
  private BookLibListActivity target;

  private View tvTitleView;
  private View rlScreeningView;

  @UiThread
  public BookLibListActivity_ViewBinding(BookLibListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookLibListActivity_ViewBinding(final BookLibListActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    View view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onViewClicked'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    tvTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ivSea = Utils.findRequiredViewAsType(source, R.id.iv_sea, "field 'ivSea'", ImageView.class);
    target.rlBookshop = Utils.findRequiredViewAsType(source, R.id.rl_bookshop, "field 'rlBookshop'", RelativeLayout.class);
    target.bllSlidingTabs = Utils.findRequiredViewAsType(source, R.id.bll_sliding_tabs, "field 'bllSlidingTabs'", SlidingTabLayout.class);
    target.bllCb = Utils.findRequiredViewAsType(source, R.id.bll_cb, "field 'bllCb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.rl_screening, "field 'rlScreening' and method 'onViewClicked'");
    target.rlScreening = Utils.castView(view, R.id.rl_screening, "field 'rlScreening'", LinearLayout.class);
    rlScreeningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.bllVp = Utils.findRequiredViewAsType(source, R.id.bll_vp, "field 'bllVp'", ViewPager.class);
    target.bllClassRv = Utils.findRequiredViewAsType(source, R.id.bll_class_rv, "field 'bllClassRv'", RecyclerView.class);
    target.type1 = Utils.findRequiredViewAsType(source, R.id.type_1, "field 'type1'", RadioButton.class);
    target.type2 = Utils.findRequiredViewAsType(source, R.id.type_2, "field 'type2'", RadioButton.class);
    target.type3 = Utils.findRequiredViewAsType(source, R.id.type_3, "field 'type3'", RadioButton.class);
    target.bllRg = Utils.findRequiredViewAsType(source, R.id.bll_rg, "field 'bllRg'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookLibListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.ivSea = null;
    target.rlBookshop = null;
    target.bllSlidingTabs = null;
    target.bllCb = null;
    target.rlScreening = null;
    target.bllVp = null;
    target.bllClassRv = null;
    target.type1 = null;
    target.type2 = null;
    target.type3 = null;
    target.bllRg = null;

    tvTitleView.setOnClickListener(null);
    tvTitleView = null;
    rlScreeningView.setOnClickListener(null);
    rlScreeningView = null;
  }
}
