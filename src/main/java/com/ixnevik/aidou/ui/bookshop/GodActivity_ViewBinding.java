package com.ixnevik.aidou.ui.bookshop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnevik.aidou.R;
import com.ixnevik.aidou.widget.MyScrollView;

public class GodActivity_ViewBinding implements Unbinder {
  private GodActivity target;

  @UiThread
  public GodActivity_ViewBinding(GodActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GodActivity_ViewBinding(GodActivity target, View source) {
    this.target = target;

    target.imGodHead = Utils.findRequiredViewAsType(source, R.id.im_god_head, "field 'imGodHead'", ImageView.class);
    target.tvGodName = Utils.findRequiredViewAsType(source, R.id.tv_god_name, "field 'tvGodName'", TextView.class);
    target.tvGodIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_god_introduce, "field 'tvGodIntroduce'", TextView.class);
    target.godHead = Utils.findRequiredViewAsType(source, R.id.god_head, "field 'godHead'", LinearLayout.class);
    target.tvBookNum = Utils.findRequiredViewAsType(source, R.id.tv_book_num, "field 'tvBookNum'", TextView.class);
    target.godRv = Utils.findRequiredViewAsType(source, R.id.god_rv, "field 'godRv'", RecyclerView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.godScr = Utils.findRequiredViewAsType(source, R.id.god_scr, "field 'godScr'", MyScrollView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GodActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imGodHead = null;
    target.tvGodName = null;
    target.tvGodIntroduce = null;
    target.godHead = null;
    target.tvBookNum = null;
    target.godRv = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.godScr = null;
    target.rlTitle = null;
  }
}
