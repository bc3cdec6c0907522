/*
 * Binds exchange options into tiles shown in pairs. Each tile gets a width of half the screen less
 * 56 dp and margins chosen by whether its position is even or odd. It shows the amount and price
 * with unit suffixes, and looks checked or unchecked according to the item. The margin and dp
 * helpers are static and use only the application context, so they work without an adapter
 * instance.
 */
package com.ixnevik.aidou.ui.mine.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixnevik.aidou.MyApp;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.ui.mine.ExchangeBookCurrencyActivity;
import com.ixnevik.aidou.utils.UiUtil;

import java.util.List;

public class ExchangeBookCurrencyAdapter extends BaseQuickAdapter<ExchangeBookCurrencyActivity.ExchangeBookCurrencyResponse, BaseViewHolder> {

    public ExchangeBookCurrencyAdapter(@Nullable List<ExchangeBookCurrencyActivity.ExchangeBookCurrencyResponse> data) {
        super(R.layout.item_exchange_book_currency, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExchangeBookCurrencyActivity.ExchangeBookCurrencyResponse item) {
        // Sizing is redone on every bind. Each tile carries 24 + 4 dp of side margin, so two tiles
        // of (screenWidth − 56 dp) / 2 fill the row exactly. For example, a 1080 px screen at
        // density 3 gives 56 dp = 168 px, so each tile is 456 px wide.
        int width = UiUtil.getScreenWidth();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((width - UiUtil.dip2px( 56)) / 2, UiUtil.dip2px(72));
        helper.getView(R.id.relativeLayout).setLayoutParams(layoutParams);

        // Even positions put the wide margin on the left and odd positions put it on the right.
        // This keeps a 24 dp outer edge and an 8 dp gap between neighbours.
        if (helper.getLayoutPosition() % 2 == 0) {
            setViewMargin(helper.getView(R.id.relativeLayout), true, 24, 4, 8, 0);
        } else {
            setViewMargin(helper.getView(R.id.relativeLayout), true, 4, 24, 8, 0);
        }
        helper.setText(R.id.tv_book_currency, item.getBookCurrency() + "书币");
        helper.setText(R.id.tv_money, item.getMoney() + "元");

        helper.setVisible(R.id.iv_check, item.isChecked());
        // Both branches set a background, so a recycled view never keeps the previous item's
        // checked look.
        if (item.isChecked()) {
            helper.setBackgroundRes(R.id.relativeLayout, R.drawable.shape_preference_boy_check);
        } else {
            helper.setBackgroundRes(R.id.relativeLayout, R.drawable.shape_preference);
        }
    }

    /**
     * The parameters run left, right, top, bottom, while setMargins takes left, top, right,
     * bottom. A null view returns null. LinearLayout params already extend MarginLayoutParams, so
     * here the existing object is edited in place rather than wrapped.
     */
    public static ViewGroup.LayoutParams setViewMargin(View view, boolean dip, int left, int right, int top, int bottom) {
        ViewGroup.MarginLayoutParams marginLayoutParams;
        if (view == null) {
            marginLayoutParams = null;
        } else {
            marginLayoutParams = view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams ?
                    (ViewGroup.MarginLayoutParams) view.getLayoutParams() :
                    new ViewGroup.MarginLayoutParams(view.getLayoutParams());

            if (dip) {
                left = dip2px(left);
                top = dip2px(top);
                right = dip2px(right);
                bottom = dip2px(bottom);
            }

            marginLayoutParams.setMargins(left, top, right, bottom);
            view.setLayoutParams(marginLayoutParams);
            view.requestLayout();
        }
        return marginLayoutParams;
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel for non-negative input. For
     * example, 4 dp at density 2.625 gives 10.5 + 0.5 = 11 px.
     */
    public static int dip2px(float dpValue) {
        final float scale = MyApp.getApplication().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
