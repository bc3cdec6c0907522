/*
 * Shows the quality rank screen from one request, tag 100002. The top books fill a header
 * carousel, a horizontal DiscreteRecyclerView that scales side items down to 0.8. The rank entries
 * fill a ListView below it, followed by a fixed footer. Both adapters are built empty at start-up,
 * and success2 clears and refills their lists in place.
 */
package com.ixnevik.aidou.ui.bookshop;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.network.model.BookRankBean;
import com.ixnevik.aidou.data.network.model.BookResponse;
import com.ixnevik.aidou.data.network.network2.NetWorkUtils;
import com.ixnevik.aidou.ui.base.BaseActivity;
import com.ixnevik.aidou.ui.base.MvpView;
import com.ixnevik.aidou.ui.bookshop.adapter.BookHorizontalAdapter;
import com.ixnevik.aidou.ui.bookshop.adapter.BookRankAdapter;
import com.ixnevik.aidou.ui.bookshop.adapter.InfiniteScrollAdapter;
import com.ixnevik.aidou.widget.DSVOrientation;
import com.ixnevik.aidou.widget.DiscreteRecyclerView;
import com.ixnevik.aidou.widget.StatusView;
import com.ixnevik.aidou.widget.transform.ScaleTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 排行榜
 */

public class BookRankActivity extends BaseActivity implements MvpView, StatusView.ClickRefreshListener {

    @BindView(R.id.rv_bookRank)
    ListView rvBookRank;
    @BindView(R.id.statusView)
    StatusView statusView;
    private View headView;
    private DiscreteRecyclerView headRv;
    private TextView tv_rankName;
    private InfiniteScrollAdapter infiniteScrollAdapter;
    private BookHorizontalAdapter bookHorizontalAdapter;
    private BookRankAdapter bookRankAdapter;
    private List<BookRankBean.DataBean.ListBean> ranklist;
    private List<BookResponse> headList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_rank;
    }

    @Override
    protected void initWidget() {
        setUnBinder(ButterKnife.bind(this));

        // The header and footer are added before setAdapter, because on older platform versions
        // ListView does not accept a header added after its adapter is set.
        rvBookRank.addHeaderView(getHeadView());
        View footView = LayoutInflater.from(this).inflate(R.layout.layout_bookshop_foot, null);
        rvBookRank.addFooterView(footView);
        ranklist = new ArrayList<>();
        bookRankAdapter = new BookRankAdapter(this, ranklist, 1);
        rvBookRank.setAdapter(bookRankAdapter);
        statusView.setClickRefreshListener(this);
        loadData();
    }

    /**
     * The request sends no parameters; the answer arrives in success2 under tag 100002.
     */
    private void loadData() {
        Map<String, String> map = new HashMap<>();
        NetWorkUtils.post(this, map, "https://api.bookshop.example/GetQualityRankList", 100002, this);
        showLoading();
    }

    private View getHeadView() {
        headView = LayoutInflater.from(this).inflate(R.layout.head_bookrank, null);
        headRv = headView.findViewById(R.id.head_rv);
        tv_rankName = headView.findViewById(R.id.tv_rankName);
        headRv.setOrientation(DSVOrientation.HORIZONTAL);
        headRv.setItemTransitionTimeMillis(150);
        headRv.setItemTransformer(new ScaleTransformer.Builder().setMinScale(0.8f).build());

        headRv.setFocusableInTouchMode(false);
        headRv.requestFocus();
        headList = new ArrayList<>();
        bookHorizontalAdapter = new BookHorizontalAdapter(this, headList, -1);
        // The horizontal adapter is wrapped for endless scrolling, and the carousel is given the
        // wrapper, not the inner adapter.
        infiniteScrollAdapter = InfiniteScrollAdapter.wrap(bookHorizontalAdapter);
        headRv.setAdapter(infiniteScrollAdapter);

        return headView;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void success2(int tag, String json) {
        super.success2(tag, json);
        switch (tag) {
            case 100002:
                // The top list and the rank list both come from this single response.
                BookRankBean bookRankBean = new Gson().fromJson(json, BookRankBean.class);
                if (bookRankBean != null) {
                    headList.clear();
                    headList.addAll(bookRankBean.getData().getTopList());
                    // The header is hidden when there are no top books, so the list starts
                    // straight at the rank entries.
                    if (headList.size() == 0) {
                        headView.setVisibility(View.GONE);
                    } else {
                        headView.setVisibility(View.VISIBLE);
                    }
                    // Both the inner adapter and its infinite wrapper are notified after headList
                    // changes.
                    bookHorizontalAdapter.notifyDataSetChanged();
                    infiniteScrollAdapter.notifyDataSetChanged();

                    ranklist.clear();
                    ranklist.addAll(bookRankBean.getData().getList());
                    bookRankAdapter.notifyDataSetChanged();

                    // Shows the no-data status only when the rank list is empty, whatever the top
                    // list holds.
                    showNoDataStatusView(ranklist.size() == 0);
                }
                break;
        }
    }

    @Override
    public void fail2(Throwable t, int tag) {
        super.fail2(t, tag);
    }

    @Override
    public void clickTorefresh() {
        // loadData already calls showLoading, so a retry shows the loading state too.
        loadData();
    }
}
