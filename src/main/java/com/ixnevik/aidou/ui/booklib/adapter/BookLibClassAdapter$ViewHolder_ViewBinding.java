package com.ixnevik.aidou.ui.booklib.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnevik.aidou.R;

public class BookLibClassAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BookLibClassAdapter.ViewHolder target;

  @UiThread
  public BookLibClassAdapter$ViewHolder_ViewBinding(BookLibClassAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.cbClass = Utils.findRequiredViewAsType(source, R.id.cb_class, "field 'cbClass'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookLibClassAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbClass = null;
  }
}
