/*
 * Binds welfare-center task rows with an icon, name, description and an action button styled by
 * status. A status of 0, 1 or 2 selects the button's label, colors, background and whether it
 * accepts taps. Button taps reach the owner as BaseQuickAdapter child clicks on the button view.
 */
package com.ixnevik.aidou.ui.mine.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.network.model.welfareCenter.TaskDataBean;
import com.ixnevik.aidou.utils.GlideUtils;

import java.util.List;

public class TaskAdapter2 extends BaseQuickAdapter<TaskDataBean, BaseViewHolder> {
    public TaskAdapter2(@Nullable List<TaskDataBean> data) {
        super(R.layout.item_task, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskDataBean item) {
        // The same icon resource is passed for both fallback drawable arguments.
        GlideUtils.loadImg(mContext, item.getImg(), (ImageView) helper.getView(R.id.iv_task), R.drawable.ic_center_read, R.drawable.ic_center_read);
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_desc, item.getDesc());
        helper.setText(R.id.tv_btn_name, item.getBtnName());
        // Registering the child click on every bind covers rows whose holder was created for
        // another item.
        helper.addOnClickListener(R.id.tv_btn_name);

        // Status 0 shows the item's own button text in the accent color. Statuses 1 and 2
        // overwrite the text with fixed labels, and only status 2 disables the button.
        if (item.getStatus() == 0) {
            helper.setTextColor(R.id.tv_btn_name, mContext.getResources().getColor(R.color.color_FE7370));
            helper.addOnClickListener(R.id.tv_btn_name);
            helper.setBackgroundRes(R.id.tv_btn_name, R.drawable.shape_code);
            helper.getView(R.id.tv_btn_name).setEnabled(true);

        } else if (item.getStatus() == 1) {
            helper.setText(R.id.tv_btn_name, "待领取");
            helper.setBackgroundRes(R.id.tv_btn_name, R.drawable.shape_color_fe7370);
            helper.setTextColor(R.id.tv_btn_name, mContext.getResources().getColor(R.color.app_white));
            helper.getView(R.id.tv_btn_name).setEnabled(true);

        } else if (item.getStatus() == 2) {
            helper.setText(R.id.tv_btn_name, "已领取");
            helper.setBackgroundRes(R.id.tv_btn_name, R.drawable.btn_shape_selector_welfare);
            // Disabling the view stops click delivery, so the registered child click does nothing
            // for status 2.
            helper.getView(R.id.tv_btn_name).setEnabled(false);
            helper.setTextColor(R.id.tv_btn_name, mContext.getResources().getColor(R.color.color_C7BCB6));

        }
    }
}
