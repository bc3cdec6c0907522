/*
 * Shows three book-library pages in a swipeable pager with a sliding tab strip, plus back and
 * search buttons in the header. Each page is a BookLibPageFragment built from its tab position.
 */
package com.ixnevik.aidou.ui.booklib;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.ui.base.BaseActivity;
import com.ixnevik.aidou.ui.bookshop.BookSearchActivity;

public class BookLibActivity extends BaseActivity {

    @BindView(R.id.sliding_tabs)
    SlidingTabLayout tabLayout;
    @BindView(R.id.vp)
    ViewPager viewPager;
    private String[] titles = {"男频", "女频", "出版"};


    @Override
    protected int getLayoutId() {
        return R.layout.activity_booklib;
    }


    @Override
    protected void initWidget() {
        setUnBinder(ButterKnife.bind(this));
        viewPager.setCurrentItem(0);
        // Each of the three pages has at most two neighbours, so a limit of 3 keeps every page
        // attached once it is created.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                // Pages are numbered from 1, so tab 0 creates page 1 and tab 2 creates page 3.
                return BookLibPageFragment.getInstance(position + 1);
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
        // This comes after setAdapter because the tab strip reads the page count and titles from
        // the pager's adapter.
        tabLayout.setViewPager(viewPager);
    }


    /**
     * Back closes this screen. Search opens BookSearchActivity through the base class's goActivity
     * helper.
     */
    @OnClick({R.id.iv_sea, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_sea:
                goActivity(BookSearchActivity.class);
                break;
            default:
                break;
        }
    }
}
