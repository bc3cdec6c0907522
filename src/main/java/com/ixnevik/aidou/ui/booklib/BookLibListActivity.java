/*
 * Lists the books of one category, given by the tcId, tcName and typeList extras, in two tabs that
 * each host a BookLibListFragment with its own sort key. A flow-laid chip list offers the
 * sub-types, headed by an entry with id -99 that covers all of them, and a check box fades a
 * filter panel in and out. The radio group turns the chosen status into a string and broadcasts it
 * over RxBus, and the list fragments reload from page 1 when they receive it.
 */
package com.ixnevik.aidou.ui.booklib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.network.model.BookClassBean;
import com.ixnevik.aidou.rxbus.RxBus;
import com.ixnevik.aidou.rxbus.RxBusCode;
import com.ixnevik.aidou.ui.base.BaseActivity;
import com.ixnevik.aidou.ui.booklib.adapter.BookLibClassAdapter;
import com.ixnevik.aidou.utils.AppConstants;
import com.ixnevik.aidou.widget.FlowLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class BookLibListActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    public static final String GETDATA = "action.BookLibListActivity";

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.iv_sea)
    ImageView ivSea;

    @BindView(R.id.rl_bookshop)
    RelativeLayout rlBookshop;

    @BindView(R.id.bll_sliding_tabs)
    SlidingTabLayout bllSlidingTabs;

    @BindView(R.id.bll_cb)
    CheckBox bllCb;

    @BindView(R.id.rl_screening)
    LinearLayout rlScreening;

    @BindView(R.id.bll_vp)
    ViewPager bllVp;

    @BindView(R.id.bll_class_rv)
    RecyclerView bllClassRv;

    @BindView(R.id.type_1)
    RadioButton type1;
    @BindView(R.id.type_2)
    RadioButton type2;
    @BindView(R.id.type_3)
    RadioButton type3;
    @BindView(R.id.bll_rg)
    RadioGroup bllRg;

    /**
     * Tab order matters: position 0 asks for popular ordering and position 1 for updateTime.
     */
    private String[] titles = {"人气", "更新"};
    /**
     * Stays -1 when the extras are absent, and BookLibListFragment then never issues a request.
     */
    private int tcId = -1;
    private ArrayList<Integer> typeList;
    /**
     * Comma-joined list of every id in typeList, filled by initClassRv and handed to each list
     * page.
     */
    private String allType = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_lib_list;
    }


    @Override
    protected void initWidget() {
        setUnBinder(ButterKnife.bind(this));
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            tcId = bundle.getInt("tcId", -1);
            String tcName = bundle.getString("tcName");
            setNavTitle(tcName);
            typeList = bundle.getIntegerArrayList("typeList");
        }
        // This must run before setAdapter, because getItem reads allType when it creates each page
        // and allType is filled only here.
        initClassRv();
        bllVp.setCurrentItem(0);
        // With two pages, a limit of 2 keeps both alive, so switching tabs neither rebuilds a list
        // nor loses its loaded pages.
        bllVp.setOffscreenPageLimit(2);
        bllVp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return BookLibListFragment.getInstance(tcId, position == 0 ? "popular" : "updateTime", allType);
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
        bllSlidingTabs.setViewPager(bllVp);
        bllRg.setOnCheckedChangeListener(this);
    }

    private void initClassRv() {
        bllClassRv.setHasFixedSize(true);
        FlowLayoutManager layoutManager = new FlowLayoutManager();
        bllClassRv.setLayoutManager(layoutManager);
        List<BookClassBean> classList = new ArrayList<>();
        BookLibClassAdapter mAdapter = new BookLibClassAdapter(this, classList);
        bllClassRv.setAdapter(mAdapter);
        BookClassBean bookClassBean = new BookClassBean();
        // The -99 id matches the sentinel in BookLibListFragment, where it means sending allType
        // instead of a single type. This entry starts checked.
        bookClassBean.setTypeId(-99);
        bookClassBean.setTypeName("全部");
        bookClassBean.setCheck(true);
        classList.add(bookClassBean);
        if (typeList != null) {
            for (int i = 0; i < typeList.size(); i++) {
                // Every id is appended, even ones that get no chip below. For typeList [3, 7, 12],
                // allType becomes 3,7,12, with a comma after all but the last id.
                allType = allType + String.valueOf(typeList.get(i));
                if (i != typeList.size() - 1) {
                    allType = allType + ",";
                }
                try {
                    // The key is the id as a decimal string. A chip is added only when
                    // AppConstants.map gives a non-empty name for it.
                    String s = AppConstants.map.get("" + String.valueOf(typeList.get(i)));
                    if (!TextUtils.isEmpty(s)) {
                        BookClassBean bCBean = new BookClassBean();
                        bCBean.setTypeId(typeList.get(i));
                        bCBean.setTypeName(s);
                        classList.add(bCBean);
                    }
                } catch (Exception e) {
                }
            }
        }
        // The adapter was attached while the list was still empty, so it must be told about the
        // entries added since.
        mAdapter.notifyDataSetChanged();
        bllCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Opening makes the panel visible at half opacity and fades it to full over 100
                // ms.
                if (isChecked) {
                    rlScreening.setVisibility(View.VISIBLE);
                    rlScreening.setAlpha(0.5f);
                    rlScreening.animate().alpha(1.0f)
                            .setDuration(100)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                }
                            });
                } else {
                    // Closing fades to half opacity first and sets GONE only when the animation
                    // ends, so the panel stays visible while it fades.
                    rlScreening.setAlpha(1.0f);
                    rlScreening.animate().alpha(0.5f)
                            .setDuration(100)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    rlScreening.setVisibility(View.GONE);
                                }
                            });
                }
            }
        });
    }

    @OnClick({R.id.tv_title, R.id.rl_screening})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    /**
     * Reads the buttons rather than checkedId. The first button maps to an empty status, which the
     * list fragments leave out of the request, the second to 0 and the third to 1.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        String status = "";
        if (type1.isChecked()) {
            status = "";
        } else if (type2.isChecked()) {
            status = "0";
        } else if (type3.isChecked()) {
            status = "1";
        }
        // The fragments of both tabs subscribe to this code through receiveNotice, so each one
        // resets to page 1 and reloads.
        RxBus.get().send(RxBusCode.RX_BUS_CODE_BOOKSTATUS, status);
    }
}
