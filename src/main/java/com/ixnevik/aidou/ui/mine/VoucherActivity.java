/*
 * Hosts two voucher pages in a ViewPager whose tabs are drawn by a SlidingTabLayout. Each page is
 * a VoucherFragment built with status position + 1, so page 0 asks for status 1 and page 1 for
 * status 2.
 */
package com.ixnevik.aidou.ui.mine;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.ui.base.BaseActivity;

/**
 * 我的代金券
 */

public class VoucherActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.bll_vp)
    ViewPager bllVp;
    @BindView(R.id.bll_sliding_tabs)
    SlidingTabLayout bllSlidingTabs;
    @BindView(R.id.rl_bookshop)
    RelativeLayout rlBookshop;
    @BindView(R.id.iv_sea)
    ImageView ivSea;

    /**
     * The order matters: it sets the page count and the status mapping, with available vouchers
     * first and expired ones second.
     */
    private String[] titles = {"可用代金券", "已失效代金券"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voucher;
    }

    @Override
    protected void initWidget() {
        setUnBinder(ButterKnife.bind(this));
        setNavTitle("我的代金券");
        bllVp.setCurrentItem(0);
        // With only two pages, a limit of 2 keeps both fragments alive when switching tabs.
        bllVp.setOffscreenPageLimit(2);
        bllVp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                //将标签位置换算为代金券状态传递给片段
                return VoucherFragment.getInstance(position + 1);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // This must follow setAdapter, since the tabs are built from the adapter's page titles.
        bllSlidingTabs.setViewPager(bllVp);
    }

}
