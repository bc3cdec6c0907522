package com.ixnevik.aidou.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnevik.aidou.R;
import com.ixnevik.aidou.widget.StatusView;

public class MyAccountListActivity_ViewBinding implements Unbinder {
    private MyAccountListActivity target;

    @UiThread
    public MyAccountListActivity_ViewBinding(MyAccountListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyAccountListActivity_ViewBinding(MyAccountListActivity target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivSea = Utils.findRequiredViewAsType(source, R.id.iv_sea, "field 'ivSea'", ImageView.class);
        target.rlBookshop = Utils.findRequiredViewAsType(source, R.id.rl_bookshop, "field 'rlBookshop'", RelativeLayout.class);
        target.statusRv = Utils.findRequiredViewAsType(source, R.id.status_rv, "field 'statusRv'", RecyclerView.class);
        target.statusView = Utils.findRequiredViewAsType(source, R.id.statusView, "field 'statusView'", StatusView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyAccountListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.ivSea = null;
        target.rlBookshop = null;
        target.statusRv = null;
        target.statusView = null;
    }
}
