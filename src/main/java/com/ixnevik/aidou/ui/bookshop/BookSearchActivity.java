/*
 * Runs the book search screen. While the box is empty it shows a grid of hot keywords and a saved
 * history list. Typing fetches live suggestions, and a submitted keyword fetches paged results.
 * Every request goes through NetWorkUtils with a numeric tag, and the reply comes back through
 * success2 or fail2, which switch on that tag to fill the matching list. The result list bsRv
 * swaps between the suggestion adapter and the load-more wrapper. The showNow flag stops the box's
 * own text changes from requesting suggestions while a full search is pending.
 */
package com.ixnevik.aidou.ui.bookshop;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ixnevik.aidou.MyApp;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.network.model.BookResponse;
import com.ixnevik.aidou.data.network.model.HotSearchBean;
import com.ixnevik.aidou.data.network.model.SearchInfoBean;
import com.ixnevik.aidou.data.network.model.SearchNowBean;
import com.ixnevik.aidou.data.network.network2.NetWorkUtils;
import com.ixnevik.aidou.ui.base.BaseActivity;
import com.ixnevik.aidou.ui.bookshop.adapter.BookListAdapter;
import com.ixnevik.aidou.ui.bookshop.adapter.LoadMoreWrapper;
import com.ixnevik.aidou.ui.bookshop.adapter.SearchHistoryAdapter;
import com.ixnevik.aidou.ui.bookshop.adapter.SearchHotAdapter;
import com.ixnevik.aidou.ui.bookshop.adapter.SearchNowAdapter;
import com.ixnevik.aidou.utils.AppLogger;
import com.ixnevik.aidou.widget.FlowLayoutManager;
import com.ixnevik.aidou.widget.StatusView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gets item clicks from the history, hot and suggestion adapters through itemClick, and retry taps
 * from the status view through clickTorefresh.
 */
public class BookSearchActivity extends BaseActivity implements SearchHistoryAdapter.ItemClickListene,
        StatusView.ClickRefreshListener {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_sea)
    TextView tvSea;
    @BindView(R.id.bs_hot_rv)
    RecyclerView bsHotRv;
    @BindView(R.id.ll_history)
    LinearLayout llHistory;
    @BindView(R.id.bs_history_rv)
    RecyclerView bsHistoryRv;
    @BindView(R.id.tv_delete_history)
    TextView tvDeleteHistory;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.bs_rv)
    RecyclerView bsRv;
    @BindView(R.id.statusView)
    StatusView statusView;
    @BindView(R.id.bs_scroll)
    NestedScrollView bsScroll;
    @BindView(R.id.rl_bookshop)
    LinearLayout rlBookshop;
    private SearchNowAdapter nowAdapter;
    private List<SearchNowBean.DataBean.ListBean> nowList;
    private List<String> hotList;
    private List<String> historyList;
    /**
     * Results gathered across pages: page 1 replaces them and later pages append to them.
     */
    private List<BookResponse> infolist;
    private LoadMoreWrapper loadMoreWrapper;
    /**
     * Holds the history oldest first, so new searches are appended and the oldest is dropped from
     * index 0; historyList is rebuilt as its reverse so the newest entry is shown first.
     */
    private List<String> tempHistoryList = new ArrayList<>(); //防止改变时显示不对 临时加一个集合
    /**
     * The result page, starting at 1 and sent as the start parameter; it goes back to 1 for each
     * new keyword.
     */
    private int page = 1;
    private SearchHotAdapter searchHotAdapter;
    private SearchHistoryAdapter searchHistoryAdapter;
    private BookListAdapter listInfoAdapter;

    /**
     * Cleared when a full search is sent and set again when its results arrive, so text put into
     * the box in between does not request suggestions.
     */
    boolean showNow = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_search;
    }

    @Override
    protected void initWidget() {

        setUnBinder(ButterKnife.bind(this));
        MobclickAgent.onEvent(this, "1015");

        initRv();

        initEt();

        loadHotData();

        initHistory();

        hideKeyboard();

        statusView.setClickRefreshListener(this);
    }

    private void initEt() {
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String s1 = s.toString();
                statusView.setVisibility(View.GONE);
                // Non-empty text hides the hot and history panel and shows the result list;
                // suggestions are only requested when no full search is pending.
                if (!TextUtils.isEmpty(s1)) {
                    if (showNow) {
                        loadNowData(s1);
                    }
                    bsScroll.setVisibility(View.GONE);
                    bsRv.setVisibility(View.VISIBLE);
                    tvDelete.setVisibility(View.VISIBLE);
                }

                if (s1 != null) {
                    // An emptied box brings back the hot and history panel and drops both
                    // suggestion and result data, so the next search starts again at page 1.
                    if (TextUtils.isEmpty(s1)) {
                        bsScroll.setVisibility(View.VISIBLE);
                        bsRv.setVisibility(View.GONE);
                        tvDelete.setVisibility(View.GONE);
                        nowList.clear();
                        nowAdapter.notifyDataSetChanged();
                        infolist.clear();
                        listInfoAdapter.notifyDataSetChanged();
                        page = 1;
                    }

                }

            }
        });
    }

    private void initRv() {

        bsHotRv.setHasFixedSize(true);
        bsHotRv.setLayoutManager(new GridLayoutManager(this, 2));
        hotList = new ArrayList<>();
        searchHotAdapter = new SearchHotAdapter(this, hotList);
        bsHotRv.setAdapter(searchHotAdapter);

        bsHistoryRv.setHasFixedSize(true);
        bsHistoryRv.setLayoutManager(new FlowLayoutManager());
        historyList = new ArrayList<>();
        searchHistoryAdapter = new SearchHistoryAdapter(this, historyList);
        bsHistoryRv.setAdapter(searchHistoryAdapter);

        bsRv.setHasFixedSize(true);
        bsRv.setLayoutManager(new LinearLayoutManager(this));
        infolist = new ArrayList<>();
        listInfoAdapter = new BookListAdapter(this, infolist, -1);
        loadMoreWrapper = new LoadMoreWrapper(listInfoAdapter);
        nowList = new ArrayList<>();
        nowAdapter = new SearchNowAdapter(this, nowList);
        bsRv.addOnScrollListener(new LoadMoreWrapper.RecLoadmoreOnScrollListener() {
            @Override
            public void onLoadMore() {

                // Pages only when the result wrapper, not the suggestion adapter, is attached and
                // no page is loading or past the end; page is raised first so loadInfo asks for
                // the next one.
                if (bsRv.getAdapter() == loadMoreWrapper && loadMoreWrapper.getLoadState() != LoadMoreWrapper.LOADING && loadMoreWrapper.getLoadState() != LoadMoreWrapper.LOADING_END) {
                    page++;
                    loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING);
                    loadInfo(etSearch.getText().toString() + "");
                }
            }
        });
        searchHistoryAdapter.setClickListene(this);
        searchHotAdapter.setClickListene(this);
        nowAdapter.setClickListene(this);

    }

    @Override
    public void itemClick(int type, View view, int pos) {
        String keyW = "";
        switch (type) {
            case 0:
                keyW = historyList.get(pos);
                break;
            case 1:
                keyW = hotList.get(pos);
                break;
            case 2:
                keyW = nowList.get(pos).getName();
                break;
            default:
                break;
        }

        page = 1;
        // The search is sent before the text is set: loadInfo clears showNow, so the watcher fired
        // by setText skips the suggestion request that would swap the list back to suggestions.
        loadInfo(keyW + "");
        etSearch.setText(keyW + "");

    }

    private void initHistory() {
        try {
            // The stored JSON is a newest-first string array; historyList keeps that order for
            // display and tempHistoryList gets the reverse, oldest first, for appending.
            String jsonString = MyApp.getApplication().mDataManager.getSearchList();
            String[] array = new Gson().fromJson(jsonString, String[].class);
            AppLogger.e(array.toString());
            List<String> searchList = Arrays.asList(array);
            historyList.clear();
            historyList.addAll(searchList);
            searchHistoryAdapter.notifyDataSetChanged();
            List<String> list = new ArrayList<>();
            list.addAll(searchList);
            Collections.reverse(list);
            tempHistoryList.clear();
            tempHistoryList.addAll(list);
        } catch (Exception e) {

        }

        if (historyList.size() == 0) {
            llHistory.setVisibility(View.GONE);
        } else {
            llHistory.setVisibility(View.VISIBLE);
        }

    }

    private void loadHotData() {
        NetWorkUtils.post(this, "https://api.novelapp.example/GetSearchKeyWord", 100004, this);
    }


    /**
     * Asks for suggestions under tag 100005; the reply replaces nowList and attaches the
     * suggestion adapter.
     */
    private void loadNowData(String key) {
        Map<String, String> map = new HashMap<>();
        map.put("searchWord", key);
        NetWorkUtils.post(this, map, "https://api.novelapp.example/GetSearchBook", 100005, this);
    }

    /**
     * Sends the full search for the current page under tag 100006 and shows loading; callers set
     * page first, to 1 for a new keyword or one higher for more.
     */
    private void loadInfo(String key) {
        hideKeyboard();
        showNow = false;
        Map<String, String> map = new HashMap<>();
        map.put("searchWord", key);
        // The page number itself is sent, so page 3 sends start=3.
        map.put("start", "" + page);
        NetWorkUtils.post(this, map, "https://api.novelapp.example/GetSearchList", 100006, this);
        showLoading();
    }

    @OnClick({R.id.tv_sea, R.id.tv_delete_history, R.id.tv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_sea:
                String s = etSearch.getText().toString();
                if (TextUtils.isEmpty(s)) {
                    onToast("搜索内容不能为空");
                } else {

                    // A submitted keyword starts at page 1 and is added to the history, which
                    // holds at most 10 entries. Example: with ten entries a to j held oldest
                    // first, searching k drops a and appends k, and historyList becomes k, j … b,
                    // which is then saved as JSON. A keyword already in the history is appended
                    // again.
                    page = 1;
                    loadInfo(s);

                    try {
                        if (tempHistoryList.size() >= 10) {
                            tempHistoryList.remove(0);
                        }

                        tempHistoryList.add(s);
                        List<String> list = new ArrayList<>();
                        list.addAll(tempHistoryList);
                        Collections.reverse(list);

                        historyList.clear();
                        historyList.addAll(list);
                        searchHistoryAdapter.notifyDataSetChanged();
                        llHistory.setVisibility(View.VISIBLE);
                        AppLogger.e(new Gson().toJson(historyList));
                        MyApp.getApplication().mDataManager.saveSearchData(new Gson().toJson(historyList));
                    } catch (Exception e) {
                    }

                    MobclickAgent.onEvent(this, "1017", s);
                }
                break;
            case R.id.tv_delete_history:
                try {
                    // Saves an empty array and reloads through initHistory, which also empties
                    // tempHistoryList and hides the history block.
                    historyList.clear();
                    MyApp.getApplication().mDataManager.saveSearchData(new Gson().toJson(historyList));
                    initHistory();
                } catch (Exception e) {
                }

                break;
            case R.id.tv_delete:
                // Clearing the text also runs the watcher's empty branch; the lists are cleared
                // again here and the wrapper is notified as well.
                etSearch.setText("");
                nowList.clear();
                nowAdapter.notifyDataSetChanged();
                infolist.clear();
                listInfoAdapter.notifyDataSetChanged();
                loadMoreWrapper.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }


    @Override
    public void success2(int tag, String json) {
        super.success2(tag, json);
        // Each tag matches the request that sent it: 100004 is hot keywords, 100005 is
        // suggestions, 100006 is a page of results.
        switch (tag) {
            case 100004:
                HotSearchBean hotSearchBean = new Gson().fromJson(json, HotSearchBean.class);
                hotList.clear();
                hotList.addAll(hotSearchBean.getData());
                searchHotAdapter.notifyDataSetChanged();
                break;
            case 100005:
                SearchNowBean searchNowBean = new Gson().fromJson(json, SearchNowBean.class);
                nowList.clear();
                nowList.addAll(searchNowBean.getData().getList());
                // The no-data view shows only when the reply held no suggestions.
                showNoDataStatusView(!(nowList.size() != 0));
                bsRv.setAdapter(nowAdapter);
                nowAdapter.notifyDataSetChanged();

                break;
            case 100006:
                showNow = true;
                SearchInfoBean searchInfoBean = new Gson().fromJson(json, SearchInfoBean.class);
                if (page == 1) {
                    infolist.clear();
                }

                List<SearchInfoBean.DataBean.ListBean> list = searchInfoBean.getData().getList();
                infolist.addAll(list);

                // The empty view depends on the running total, so an empty later page still leaves
                // earlier results on screen.
                showNoDataStatusView(!(infolist.size() != 0));

                // The wrapper is attached only for the first page; later pages find it already
                // attached and only notify the inner adapter.
                if (page == 1) {
                    bsRv.setAdapter(loadMoreWrapper);
                }
                listInfoAdapter.notifyDataSetChanged();

                // An empty page sets LOADING_END, which stops onLoadMore from paging further;
                // otherwise the next scroll to the bottom can load the following page.
                if (list.size() == 0) {
                    loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_END);
                } else {
                    loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_COMPLETE);
                }

                break;
            default:
                break;

        }
    }

    @Override
    public void fail2(Throwable throwable, int tag) {
        super.fail2(throwable, tag);
        if (tag == 100006) {
            if (page > 1) page--; // the failed page is asked for again
            // Without this reset the wrapper would stay LOADING, and onLoadMore would ignore every
            // later scroll.
            loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_COMPLETE);
        }
    }

    /**
     * A retry from the status view restarts the search for the current text at page 1.
     */
    @Override
    public void clickTorefresh() {
        page = 1;
        loadInfo(etSearch.getText().toString());
    }
}
