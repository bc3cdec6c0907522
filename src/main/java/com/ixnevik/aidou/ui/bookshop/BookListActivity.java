/*
 * Shows a paged list of books in a RecyclerView, fed by one of two endpoints chosen from the
 * intent extras: a ranked list when classType is set, a section list when id is set. loadData
 * builds each request from the current paging state. success2 parses the reply, appends it to the
 * shared list, advances the paging state and updates the LoadMoreWrapper footer. Scrolling to the
 * end asks for the next page only while the wrapper is neither loading nor finished, and the
 * status view's refresh starts over from page one.
 */
package com.ixnevik.aidou.ui.bookshop;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.network.model.BookListBean;
import com.ixnevik.aidou.data.network.model.BookMoreBean;
import com.ixnevik.aidou.data.network.model.BookResponse;
import com.ixnevik.aidou.data.network.network2.NetWorkUtils;
import com.ixnevik.aidou.ui.base.BaseActivity;
import com.ixnevik.aidou.ui.bookshop.adapter.BookListAdapter;
import com.ixnevik.aidou.ui.bookshop.adapter.LoadMoreWrapper;
import com.ixnevik.aidou.utils.AppLogger;
import com.ixnevik.aidou.widget.StatusView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookListActivity extends BaseActivity implements StatusView.ClickRefreshListener {

    /**
     * -1 marks an extra as absent; page starts at 1 and is either incremented or replaced by the
     * server's next index, depending on the endpoint.
     */
    private int classType = -1, page = 1, id = -1, tcId = -1;
    @BindView(R.id.status_rv)
    RecyclerView blRv;
    @BindView(R.id.statusView)
    StatusView statusView;
    private List<BookResponse> list;
    private BookListAdapter listAdapter;
    private LoadMoreWrapper loadMoreWrapper;
    private ArrayList<Integer> typeList;
    /**
     * Continuation value returned with the ranked list; it is sent back with the next request once
     * it is non-empty.
     */
    private String fix = "";
    /**
     * Limits the loading indicator to the first request; later pages rely on the load-more footer
     * instead.
     */
    private boolean isFirst=true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_list;
    }

    @Override
    protected void initWidget() {
        setUnBinder(ButterKnife.bind(this));
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            classType = bundle.getInt("classType", -1);
            id = bundle.getInt("id", -1);
            tcId = bundle.getInt("tcId", -1);
            String title = bundle.getString("title", "");
            setNavTitle(title);
            typeList = bundle.getIntegerArrayList("typeList");
            AppLogger.i("列表类型===" + classType);
        }
        blRv.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        blRv.setLayoutManager(layoutManager);
        list = new ArrayList<>();
        listAdapter = new BookListAdapter(this, list, -1);
        loadMoreWrapper = new LoadMoreWrapper(listAdapter);
        blRv.setAdapter(loadMoreWrapper);

        //加载更多
        blRv.addOnScrollListener(new LoadMoreWrapper.RecLoadmoreOnScrollListener() {
            @Override
            public void onLoadMore() {
                // Stops a second request from firing while one is pending, and stops further
                // requests after an empty page has ended the list.
                if (loadMoreWrapper.getLoadState() != LoadMoreWrapper.LOADING &&
                        loadMoreWrapper.getLoadState() != LoadMoreWrapper.LOADING_END) {
                    loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING);
                    loadData();
                }
            }
        });
        loadData();
        statusView.setClickRefreshListener(this);
    }

    private void loadData() {
        Map<String, String> map = new HashMap<>();
        if (classType != -1) {
            if (tcId != -1) {
                map.put("tcId", tcId + "");
            }
            if (!TextUtils.isEmpty(fix)){
                map.put("Fix",fix+"");
            }
            map.put("type", classType + "");
            map.put("NextIndex", page + "");
            NetWorkUtils.post(this, map, "https://api.readerapp.example/GetTopFiveBookList", 100001, this);
        }
        // Section paging turns page into a zero-based start with a fixed batch of 20: page 1 sends
        // start 0, page 3 sends start 2.
        if (id != -1) {
            map.put("Id", id + "");
            map.put("start", (page - 1) + "");
            map.put("count", "20");
            NetWorkUtils.post(this, map, "https://api.readerapp.example/GetSectionList", 100001, this);
        }
        if (isFirst){
            showLoading();
        }
        isFirst=false;
    }

    @Override
    public void success2(int tag, String response) {
        super.success2(tag, response);
        if (tag == 100001) {
            // Page 1 means a first load or a refresh, so the old rows are dropped before the new
            // batch is appended.
            if (page == 1) {
                list.clear();
            }
            List<BookResponse> bookResponseList=new ArrayList<>();
            if (id != -1){
                BookMoreBean bookListBean = (new Gson()).fromJson(response, BookMoreBean.class);
                List<BookMoreBean.DataBean> datalist = bookListBean.getData();
                bookResponseList.addAll(datalist);
                page++;
            }
            if (classType != -1) {
                BookListBean bookListBean = (new Gson()).fromJson(response, BookListBean.class);
                List<BookResponse> datalist= bookListBean.getData().getList();
                bookResponseList.addAll(datalist);
                // Unlike the section branch, the next page number here comes from the server
                // rather than from a local increment.
                page = bookListBean.getData().getNextIndex();
                fix = bookListBean.getData().getFix();
            }
            list.addAll(bookResponseList);
            // The empty view appears only when nothing has been loaded at all, not when a later
            // page comes back empty.
            showNoDataStatusView(list.size()!=0?false:true);
            listAdapter.notifyDataSetChanged();
            // An empty batch marks the end, so the scroll listener stops asking; a non-empty batch
            // leaves the footer ready for another page.
            if (bookResponseList.size() ==0) {
                loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_END);
            } else {
                loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_COMPLETE);
            }
        }
    }

    @Override
    public void fail2(Throwable throwable, int tag) {
        super.fail2(throwable, tag);
        if (tag == 100001) {
            // Resetting to complete rather than end lets the next scroll retry the failed page,
            // since page is only changed on success.
            loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_COMPLETE);
        }
    }

    @Override
    public void clickTorefresh() {
        page = 1;
        loadData();
    }
}
