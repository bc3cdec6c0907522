/*
 * Draws each WithdrawResponse as a card in the two-column withdrawal grid. convert sizes the card
 * from the screen width, sets its margins by column, and writes the amount and its score cost. The
 * checked flag picks the card's colours. setViewMargin and dip2px are static helpers that turn dp
 * values into pixel layout margins.
 */
package com.ixnevik.aidou.ui.mine;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixnevik.aidou.MyApp;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.utils.UiUtil;

import java.util.List;

public class WithdrawAdapter extends BaseQuickAdapter<WithdrawActivity.WithdrawResponse,BaseViewHolder> {
    public WithdrawAdapter(@Nullable List<WithdrawActivity.WithdrawResponse> data) {
        super(R.layout.item_withdraw, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawActivity.WithdrawResponse item) {
        // Example: a 1080 px screen at density 3 gives (1080 - 168) / 2 = 456 px width and 216 px
        // height, so two cards plus their margins fill a row.
        int screenWidth = UiUtil.getScreenWidth();
        //设置布局显示样式
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((screenWidth - UiUtil.dip2px(56f)) / 2, UiUtil.dip2px(72f));
        helper.getView(R.id.relativeLayout).setLayoutParams(layoutParams);

        // Even positions form the left column, with a 24dp outer left margin and a 4dp inner one;
        // odd positions mirror this. Both get 8dp on top.
        if (helper.getLayoutPosition() % 2 == 0) {
            setViewMargin(helper.getView(R.id.relativeLayout),true,24,4,8,0);
        }else {
            setViewMargin(helper.getView(R.id.relativeLayout),true,4,24,8,0);
        }
        helper.setText(R.id.tv_book_currency, "提现" + item.getPrice() + "元");
        // Uses the same ratio as the activity: price "5" shows a cost of 50000 coins.
        helper.setText(R.id.tv_money, "需" + Integer.parseInt(item.getPrice()) * 10000 + "金币");
        // Both branches set the background and both text colours, so a recycled view never keeps
        // the previous item's selection style.
        if (item.isChecked()) {
            helper.setBackgroundRes(R.id.relativeLayout, R.drawable.shape_preference_boy_check);
            helper.setTextColor(R.id.tv_book_currency, UiUtil.getColor(mContext,R.color.app_white));
            helper.setTextColor(R.id.tv_money, UiUtil.getColor(mContext,R.color.app_white));
        }else {
            helper.setBackgroundRes(R.id.relativeLayout, R.drawable.shape_preference);
            helper.setTextColor(R.id.tv_book_currency, UiUtil.getColor(mContext,R.color.color_3C3D3E));
            helper.setTextColor(R.id.tv_money, UiUtil.getColor(mContext,R.color.color_3C3D3E));
        }
    }

    /**
     * 设置view的外边距
     */
    public static ViewGroup.LayoutParams setViewMargin(View view, boolean dipFlag, int left, int right, int top, int bottom) {
        // A null view returns null and changes nothing.
        if (view == null) {
            return null;
        }

        int leftPx = left;
        int rightPx = right;
        int topPx = top;
        int bottomPx = bottom;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        ViewGroup.MarginLayoutParams marginParams =null;
        // Existing margin params are reused; otherwise new MarginLayoutParams are created from the
        // current ones, copying width and height.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
        } else {
            marginParams = new ViewGroup.MarginLayoutParams(layoutParams);
        }
        // When dipFlag is false, the values are used as pixels unchanged.
        if (dipFlag) {
            leftPx = dip2px(left);
            rightPx = dip2px(right);
            topPx = dip2px(top);
            bottomPx = dip2px(bottom);
        }
        // setMargins takes left, top, right, bottom, which is not this method's parameter order.
        marginParams.setMargins(leftPx, topPx, rightPx, bottomPx);
        view.setLayoutParams(marginParams);
        view.requestLayout();
        return marginParams;
    }

    /**
     * 从dp的单位 转成为px(像素)
     */
    public static int dip2px(float dpValue) {
        final float scale = MyApp.getApplication().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 5dp at density 1.5 is 7.5 +
        // 0.5 = 8.
        return (int) (dpValue * scale + 0.5f);
    }
}
