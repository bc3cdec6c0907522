/*
 * Full-size white placeholder with a message line and a retry line, built in code and hidden at
 * construction. Showing it through setVisibility(VISIBLE) always resets it to the empty-data
 * texts. showErrorView sets the error texts and shows the view through super, so the override
 * cannot overwrite them. A click anywhere on it calls the refresh listener, if one is set.
 */
package com.ixnevik.aidou.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 空数据 / 加载失败 状态页，初始隐藏。setVisibility(VISIBLE) 显示空数据，showErrorView() 显示失败；点击即刷新。
 */
public class StatusView extends LinearLayout {

    public interface ClickRefreshListener {
        void clickTorefresh();
    }

    private final TextView tvMsg;
    private final TextView tvRetry;
    private ClickRefreshListener listener;

    public StatusView(Context context) {
        this(context, null);
    }

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        setClickable(true);
        tvMsg = new TextView(context);
        tvMsg.setTextColor(Color.parseColor("#83838C"));
        tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(tvMsg);
        tvRetry = new TextView(context);
        tvRetry.setTextColor(Color.parseColor("#FE7370"));
        tvRetry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Raw pixels, not dp, so the gap above the retry text varies with screen density.
        tvRetry.setPadding(0, 24, 0, 0);
        addView(tvRetry);
        setOnClickListener(v -> {
            if (listener != null) {
                listener.clickTorefresh();
            }
        });
        showNoDataView();
        // Goes through super so the override does not run during construction.
        super.setVisibility(GONE); // 加载中不显示，由页面按结果显示
    }

    public void setClickRefreshListener(ClickRefreshListener listener) {
        this.listener = listener;
    }

    public void showNoDataView() {
        tvMsg.setText("暂无数据");
        tvRetry.setText("点击刷新");
    }

    public void showErrorView() {
        tvMsg.setText("加载失败，请检查网络");
        tvRetry.setText("点击重试");
        // super is used here because the override would replace the error texts with the
        // empty-data ones.
        super.setVisibility(VISIBLE);
    }

    @Override
    public void setVisibility(int visibility) {
        // tvMsg is null while the LinearLayout constructor is still running, so this guard covers
        // any call made before the fields are assigned.
        if (visibility == VISIBLE && tvMsg != null) {
            showNoDataView();
        }
        super.setVisibility(visibility);
    }
}
