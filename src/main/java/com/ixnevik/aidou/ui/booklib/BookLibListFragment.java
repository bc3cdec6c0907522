/*
 * Shows one paged, endlessly scrolling list of books for a category, fetched by POST with tag
 * 100003 and parsed with Gson. The arguments are read on the first visible lazyLoad, which makes
 * the first request. Scrolling near the end raises page and appends, while a status-view refresh,
 * a type change or a status change resets to page 1. The LoadMoreWrapper state decides whether
 * another page may be requested.
 */
package com.ixnevik.aidou.ui.booklib;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.network.model.BookLibListBean;
import com.ixnevik.aidou.data.network.model.BookResponse;
import com.ixnevik.aidou.data.network.network2.NetWorkUtils;
import com.ixnevik.aidou.rxbus.RxBusCode;
import com.ixnevik.aidou.rxbus.RxBusSubscribe;
import com.ixnevik.aidou.rxbus.ThreadMode;
import com.ixnevik.aidou.ui.base.BaseFragment;
import com.ixnevik.aidou.ui.bookshop.adapter.BookListAdapter;
import com.ixnevik.aidou.ui.bookshop.adapter.LoadMoreWrapper;
import com.ixnevik.aidou.widget.StatusView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookLibListFragment extends BaseFragment implements StatusView.ClickRefreshListener {

    @BindView(R.id.rv)
    RecyclerView mRecyclerView;

    @BindView(R.id.bl_gb)
    LinearLayout blBg;
    @BindView(R.id.statusView)
    StatusView mStatusView;

    /**
     * Set once the views are bound and cleared when lazyLoad starts, so the arguments are read and
     * the first load runs at most once per view creation.
     */
    private boolean isPrepared;
    private static final String TCID = "tcId";
    private static final String ORGERBY = "orderby";
    private static final String ALLTYPE = "allType";
    private int tcId;
    private String orderby;
    private List<BookResponse> datas = new ArrayList<>();
    private BookListAdapter mAdapter;
    private LoadMoreWrapper loadMoreWrapper;
    /**
     * -99 means no single type is chosen, so requests carry allType instead.
     */
    private long type = -99;
    /**
     * 1-based page number, sent as the start parameter.
     */
    private int page = 1;
    private String status = "";
    private String allType = "";


    /**
     * The arguments go through a Bundle so they are restored if the system recreates the fragment.
     */
    public static BookLibListFragment getInstance(int tcId, String orderby, String allType) {
        BookLibListFragment fragment = new BookLibListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TCID, tcId);
        bundle.putString(ORGERBY, orderby);
        bundle.putString(ALLTYPE, allType);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_booklib_page;
    }


    @Override
    protected void initWidget(View rootView) {
        setUnBinder(ButterKnife.bind(this, rootView));
        isPrepared = true;
        blBg.setBackgroundColor(Color.parseColor("#ffffff"));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new BookListAdapter(getContext(), datas, -1);
        loadMoreWrapper = new LoadMoreWrapper(mAdapter);
        mRecyclerView.setAdapter(loadMoreWrapper);

        mRecyclerView.addOnScrollListener(new LoadMoreWrapper.RecLoadmoreOnScrollListener() {
            @Override
            public void onLoadMore() {

                // Skips while a request is in flight or after an empty page has marked the end, so
                // one scroll cannot queue duplicate requests or go past the last page.
                if (loadMoreWrapper.getLoadState() == LoadMoreWrapper.LOADING ||
                        loadMoreWrapper.getLoadState() == LoadMoreWrapper.LOADING_END) {
                    return;
                }
                page++;
                loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING);
                loadDatas();
            }
        });
        mStatusView.setClickRefreshListener(this);
    }

    @Override
    protected void lazyLoad() {
        // Loads only when the views are ready, the fragment is visible and nothing has been loaded
        // yet. A missing bundle or a tcId of -1 leaves the list empty.
        if (isPrepared && isVisible && datas.size() == 0) {
            Bundle bundle = getArguments();
            isPrepared = false;
            if (bundle != null) {
                tcId = bundle.getInt(TCID, -1);
                orderby = bundle.getString(ORGERBY);
                allType = bundle.getString(ALLTYPE);
                if (tcId != -1) {
                    loadDatas();
                }
            }
        }
    }

    private void loadDatas() {
        Map<String, String> map = new HashMap<>();
        map.put("start", page + "");
        map.put("tcId", String.valueOf(tcId));
        map.put("orderby", orderby);
        // For example, type 5 sends type=5, while the default -99 sends the joined list, such as
        // 3,7,12.
        if (type != -99) {
            map.put("type", type + "");
        } else {
            map.put("type", allType);
        }
        // An empty status, from the first radio button, adds no status parameter at all.
        if (!TextUtils.isEmpty(status)) {
            map.put("status", status);
        }
        showLoading();
        NetWorkUtils.post(getActivity(), map, "https://api.novel-service.example/LoadStackRoomList", 100003, this);
    }

    @Override
    public void clickTorefresh() {
        // Resetting to page 1 makes success2 clear the old items before adding the new ones.
        page = 1;
        loadDatas();
    }

    @Override
    public void success2(int tag, String json) {
        super.success2(tag, json);
        if (tag == 100003) {
            BookLibListBean bookLibListBean = new Gson().fromJson(json, BookLibListBean.class);
            List<BookLibListBean.DataBean.ListBean> datalist = bookLibListBean.getData().getList();
            // Page 1 replaces the list, and later pages append to it.
            if (page == 1) {
                datas.clear();
            }
            datas.addAll(datalist);
            showNoDataStatusView(datas.size() == 0 ? true : false);
            mAdapter.notifyDataSetChanged();

            // An empty page marks the end so that onLoadMore stops asking, and any non-empty page
            // allows another request.
            if (datalist.size() == 0) {
                loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_END);
            } else {
                loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_COMPLETE);
            }
        }
    }

    @Override
    public void fail2(Throwable throwable, int tag) {
        super.fail2(throwable, tag);
        if (tag == 100003) {
            if (page > 1) page--; // the failed page is asked for again
            // Returning to COMPLETE lets the next scroll retry instead of leaving the list stuck
            // in LOADING.
            loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_COMPLETE);
        }
    }

    @RxBusSubscribe(code = RxBusCode.RX_BUS_CODE_BOOKCLASS, threadMode = ThreadMode.MAIN)
    public void receiveClassNotice(Long t) {
        type = t;
        // orderby is set only after lazyLoad has read the arguments, so a broadcast that comes
        // before the first load just stores the type, and that first load then uses it.
        if(!TextUtils.isEmpty(orderby)){
            page = 1;
            loadDatas();
        }
    }

    @RxBusSubscribe(code = RxBusCode.RX_BUS_CODE_BOOKSTATUS, threadMode = ThreadMode.MAIN)
    public void receiveNotice(String t) {
        status = t;
        if(!TextUtils.isEmpty(orderby)){
            page = 1;
            loadDatas();
        }
    }
}
