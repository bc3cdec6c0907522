package com.ixnevik.aidou.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnevik.aidou.R;
import com.ixnevik.aidou.widget.ActivityTitle;

public class AvoidAdvertActivity_ViewBinding implements Unbinder {
  private AvoidAdvertActivity target;

  @UiThread
  public AvoidAdvertActivity_ViewBinding(AvoidAdvertActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AvoidAdvertActivity_ViewBinding(AvoidAdvertActivity target, View source) {
    this.target = target;

    target.tvAdvert = Utils.findRequiredViewAsType(source, R.id.tv_advert, "field 'tvAdvert'", TextView.class);
    target.btnAvoid = Utils.findRequiredViewAsType(source, R.id.btn_avoid, "field 'btnAvoid'", Button.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.tv, "field 'textView'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.welfare_title, "field 'title'", ActivityTitle.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AvoidAdvertActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAdvert = null;
    target.btnAvoid = null;
    target.textView = null;
    target.title = null;
  }
}
