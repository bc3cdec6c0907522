/*
 * Shows one status of vouchers as a paged list, 20 per request, in a RecyclerView wrapped by
 * LoadMoreWrapper. The status comes from the arguments set in getInstance and is read in lazyLoad,
 * which makes the first request once views are bound and the page is visible. Scrolling to the end
 * raises page and requests the next one. success2 parses the JSON, replaces the list on page 1 or
 * appends on later pages, and sets the footer state. fail2 rolls page back so it can be asked for
 * again.
 */
package com.ixnevik.aidou.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.network.model.VoucherBean;
import com.ixnevik.aidou.data.network.network2.NetWorkUtils;
import com.ixnevik.aidou.ui.base.BaseFragment;
import com.ixnevik.aidou.ui.bookshop.adapter.LoadMoreWrapper;
import com.ixnevik.aidou.ui.mine.adapter.VoucherListAdapter;
import com.ixnevik.aidou.widget.StatusView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoucherFragment extends BaseFragment implements StatusView.ClickRefreshListener {

    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.statusView)
    StatusView mStatusView;
    @BindView(R.id.bl_gb)
    LinearLayout blBg;

    private static final String STATUS = "status";
    private List<VoucherBean.DataBean> datas = new ArrayList<>();
    private VoucherListAdapter mAdapter;
    //用于辨别调用网络的页码
    private int page = 1;
    /**
     * Stays 0 until lazyLoad reads it from the arguments.
     */
    private int status;

    /**
     * Set once views exist and cleared on the first lazyLoad, even when no arguments are found, so
     * the first load runs at most once.
     */
    private boolean isPrepared;

    private LoadMoreWrapper loadMoreWrapper;

    /**
     * The status is kept in the arguments rather than a field, so a fragment recreated by the
     * system still has it.
     */
    public static VoucherFragment getInstance(int status) {
        VoucherFragment fragment = new VoucherFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(STATUS, status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_booklib_page;
    }

    @Override
    protected void initWidget(View root) {
        setUnBinder(ButterKnife.bind(this, root));
        isPrepared = true;
        //设置RecyclerView
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new VoucherListAdapter(getContext(), datas);
        loadMoreWrapper = new LoadMoreWrapper(mAdapter);
        mRecyclerView.setAdapter(loadMoreWrapper);
        //设置加载更多监听
        mRecyclerView.addOnScrollListener(new LoadMoreWrapper.RecLoadmoreOnScrollListener() {
            @Override
            public void onLoadMore() {
                //不在加载中且未加载完全部数据时才去加载,否则会在网络不好的情况下出现重复加载问题
                if (loadMoreWrapper.getLoadState() != LoadMoreWrapper.LOADING && loadMoreWrapper.getLoadState() != LoadMoreWrapper.LOADING_END) {
                    // The page is raised before the request, and fail2 lowers it again if the
                    // request fails.
                    page++;
                    loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING);
                    loadDatas();
                }
            }
        });
        //StatusView的点击刷新监听
        mStatusView.setClickRefreshListener(this);
    }

    @Override
    protected void lazyLoad() {

        // The empty-list check stops a reload when the page becomes visible again with data
        // already shown.
        if (isPrepared && isVisible && datas.size() == 0) {
            Bundle bundle = getArguments();
            isPrepared = false;
            if (bundle != null) {
                // A missing key gives -1, and then no request is made.
                status = bundle.getInt(STATUS, -1);
                if (status != -1) {
                    //加载数据
                    loadDatas();
                }
            }
        }

    }

    /**
     * 加载数据
     */
    private void loadDatas() {
        Map<String, String> map = new HashMap<>();
        map.put("status", String.valueOf(status));
        // "start" carries the page number, not an item offset; page 3 sends start=3 with count=20.
        map.put("start", "" + page);
        map.put("count", "20");
        showLoading();
        // Request code 100012 is the code success2 and fail2 filter on.
        NetWorkUtils.post(getActivity(), map, "https://api.91haoliang.com/GetVoucherList", 100012, this);
        showLoading();
    }

    @Override
    public void clickTorefresh() {
        // Going back to page 1 makes success2 clear the old items before adding the new ones.
        page = 1;
        loadDatas();
    }

    @Override
    public void success2(int requestCode, String response) {
        super.success2(requestCode, response);
        if (requestCode == 100012) {
            VoucherBean voucherBean = new Gson().fromJson(response, VoucherBean.class);
            List<VoucherBean.DataBean> datalist = voucherBean.getData();
            // Only the first page replaces the list; every later page is appended.
            if (page == 1) {
                datas.clear();
            }
            datas.addAll(datalist);
            // The empty view depends on the combined list, not just the latest page.
            showNoDataStatusView(datas.size() == 0);
            mAdapter.notifyDataSetChanged();
            // Only an empty page ends loading, so a short page still allows one more request. With
            // 25 vouchers, page 2 returns 5 (complete), and page 3 returns 0 (end).
            if (datalist.size() == 0) {
                loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_END);
            } else {
                loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_COMPLETE);
            }
        }
    }

    @Override
    public void fail2(Throwable throwable, int requestCode) {
        super.fail2(throwable, requestCode);
        if (requestCode == 100012) {
            if (page > 1) page--; // the failed page is asked for again
            // Resetting to complete lets onLoadMore fire again on the next scroll, retrying the
            // same page number.
            loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_COMPLETE);
        }
    }

}
