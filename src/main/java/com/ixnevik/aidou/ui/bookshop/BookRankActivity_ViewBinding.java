package com.ixnevik.aidou.ui.bookshop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnevik.aidou.R;
import com.ixnevik.aidou.widget.StatusView;

public class BookRankActivity_ViewBinding implements Unbinder {
  private BookRankActivity target;

  @UiThread
  public BookRankActivity_ViewBinding(BookRankActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookRankActivity_ViewBinding(BookRankActivity target, View source) {
    this.target = target;

    target.rvBookRank = Utils.findRequiredViewAsType(source, R.id.rv_bookRank, "field 'rvBookRank'", ListView.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.statusView, "field 'statusView'", StatusView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookRankActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBookRank = null;
    target.statusView = null;
  }
}
