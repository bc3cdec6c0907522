/*
 * Notice-detail screen that binds five text views and sets only the navigation title; none of the
 * bound views is written here.
 */
package com.ixnevik.aidou.ui.mine;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnevik.aidou.R;
import com.ixnevik.aidou.ui.base.BaseActivity;

public class NoticeInfoActivity extends BaseActivity {


    @BindView(R.id.tv_notice_title)
    TextView tvNoticeTitle;

    @BindView(R.id.tv_notice_new)
    TextView tvNoticeNew;

    @BindView(R.id.tv_notice_title_2)
    TextView tvNoticeTitle2;

    @BindView(R.id.tv_notice_info)
    TextView tvNoticeInfo;

    @BindView(R.id.tv_date)
    TextView tvDate;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_info;
    }

    /**
     * Binding must precede any use of the bound text views.
     */
    @Override
    protected void initWidget() {
        setUnBinder(ButterKnife.bind(this));
        setNavTitle("公告详情");
    }
}
