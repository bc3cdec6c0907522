/*
 * Shows the bookstore home page. A presenter fetches a channel's content, and on success the
 * fragment adds a banner header with five shortcut buttons and a footer, and shows one row per
 * section through BookShopAdapter. A section row can ask the presenter for another batch of books;
 * the batch comes back through refreshSucc with the row position and batch index, so only that row
 * changes. Taps on books, authors and ads open the detail, author or link screens, and many taps
 * log an analytics event. The channel requested, 12 or 13, depends on a stored preference read
 * both at start-up and on retry.
 */
package com.ixnevik.aidou.ui.bookshop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.network.model.AdResponse;
import com.ixnevik.aidou.data.network.model.BookResponse;
import com.ixnevik.aidou.data.network.model.ChannelInfoResponse;
import com.ixnevik.aidou.listener.OnItemViewClickListener;
import com.ixnevik.aidou.ui.base.BaseFragment;
import com.ixnevik.aidou.ui.booklib.BookLibActivity;
import com.ixnevik.aidou.ui.bookshop.adapter.BookShopAdapter;
import com.ixnevik.aidou.utils.AppLogger;
import com.ixnevik.aidou.utils.AppUtils;
import com.ixnevik.aidou.utils.GlideUtils;
import com.ixnevik.aidou.utils.SPUtils;
import com.ixnevik.aidou.widget.StatusView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class BookShopFragment extends BaseFragment implements BookShopMvpView, View.OnClickListener,
        BaseQuickAdapter.OnItemChildClickListener, OnItemViewClickListener, StatusView.ClickRefreshListener {

    private LinearLayoutManager layoutManager;
    private List<ChannelInfoResponse.DataBean.SectionListBean> sectionListBeanList = new ArrayList<>();
    private BookShopAdapter mAdapter;

    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.statusView)
    StatusView mStatusView;

    /**
     * Attached in initWidget and detached in onDestroy; its replies arrive through success, fail
     * and refreshSucc.
     */
    @Inject
    BookShopMvpPresenter<BookShopMvpView> mPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bookshop;
    }

    @Override
    protected void initWidget(View view) {
        //注入presenter
        getActivityComponent().inject(this);
        mPresenter.onAttach(this);

        setUnBinder(ButterKnife.bind(this, view));

        mRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new BookShopAdapter(sectionListBeanList);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

        showLoading();
        // A preference of 1, also the default when none is stored, requests channel 12; any other
        // value requests 13.
        if (SPUtils.getInstance().getInt("preference", 1) == 1) {
            mPresenter.getTCChannelInfo(12);
        } else {
            mPresenter.getTCChannelInfo(13);
        }
    }

    /**
     * Banner image URLs, cleared and refilled from the ad list each time the header is built.
     */
    private List<String> images = new ArrayList<>();
    private void getHeadView(final List<AdResponse> adResponseList) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_bookshop_head,
                null);
        TextView tvRanking = view.findViewById(R.id.tv_ranking);
        TextView tvEnd = view.findViewById(R.id.tv_end);
        TextView tvNewBook = view.findViewById(R.id.tv_newbook);
        TextView tvMan = view.findViewById(R.id.tv_man);
        TextView tvWomen = view.findViewById(R.id.tv_women);
        tvRanking.setOnClickListener(this);
        tvEnd.setOnClickListener(this);
        tvNewBook.setOnClickListener(this);
        tvMan.setOnClickListener(this);
        tvWomen.setOnClickListener(this);
        BGABanner bgaBanner = view.findViewById(R.id.banner);
        int width = getResources().getDisplayMetrics().widthPixels;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bgaBanner.getLayoutParams();
        layoutParams.width = width;
        // Keeps the banner at a 204:100 width-to-height ratio across the full screen width; with
        // 1080 pixels the height is 1080 × 100 / 204 = 529 after integer division.
        layoutParams.height = (width * 100 / 204);
        bgaBanner.setLayoutParams(layoutParams);
        bgaBanner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                GlideUtils.loadImg(getContext(), model, itemView, R.drawable.banner_defalut, R.drawable.banner_defalut);
            }
        });
        images.clear();
        if (adResponseList.size() > 0) {
            for (int i = 0; i < adResponseList.size(); i++) {
                images.add(adResponseList.get(i).getPicUrl());
            }
        }
        bgaBanner.setData(images, null);
        // The banner position indexes adResponseList directly, because images was filled from it
        // in the same order.
        bgaBanner.setDelegate((banner, itemView, model, position) -> AppUtils.linkActive(getContext(),
                adResponseList.get(position).getTargetType(), adResponseList.get(position).getTarget(), "精品-banner"));

        // Only the first header is added; a view built by a later call is not attached.
        if (mAdapter.getHeaderLayoutCount() == 0) {
            mAdapter.addHeaderView(view);
        }
    }

    private void getFootView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_bookshop_foot,
                null);
        // As with the header, only the first footer is added.
        if (mAdapter.getFooterLayoutCount() == 0) {
            mAdapter.addFooterView(view);
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void success(ChannelInfoResponse channelInfoResponse) {
        mStatusView.setVisibility(View.GONE);
        // A null reply only hides the status view. The sections are appended to
        // sectionListBeanList, which is then handed to the adapter.
        if (channelInfoResponse!=null){
            getHeadView(channelInfoResponse.getData().getTdList());
            getFootView();
            sectionListBeanList.addAll(channelInfoResponse.getData().getSectionList());
            mAdapter.setNewData(sectionListBeanList);
        }
    }

    @Override
    public void fail() {
        // The error view's retry calls clickTorefresh.
        mStatusView.setVisibility(View.VISIBLE);
        mStatusView.setClickRefreshListener(this);
        mStatusView.showErrorView();
    }

    @Override
    public void onDestroy() {
        mPresenter.onDetach();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        // The button name is recorded for the analytics event sent after the switch; the ranking
        // button adds none, so its event carries an empty map. The man and women buttons open the
        // same channel screen with channelId 1 or 2; the finished and new buttons open the list
        // screen with classType 2 or 3.
        Map<String, String> map = new HashMap<>();
        switch (v.getId()) {
            case R.id.tv_man:
                map.put("btnName", "男频");
                bundle = new Bundle();
                bundle.putInt("channelId", 1);
                goActivity(BookManChannelActivity.class, bundle);
                break;
            case R.id.tv_women:
                map.put("btnName", "女频");
                bundle = new Bundle();
                bundle.putInt("channelId", 2);
                goActivity(BookManChannelActivity.class, bundle);
                break;
            case R.id.tv_ranking:
                goActivity(BookLibActivity.class);
                break;
            case R.id.tv_end:
                //完结
                map.put("btnName", "完本");
                Bundle endbundle = new Bundle();
                endbundle.putInt("classType", 2);
                endbundle.putString("title", "完本");
                goActivity(BookListActivity.class, endbundle);
                break;
            case R.id.tv_newbook:
                //新书
                map.put("btnName", "新书");
                Bundle newbundle = new Bundle();
                newbundle.putInt("classType", 3);
                newbundle.putString("title", "新书");
                goActivity(BookListActivity.class, newbundle);
                break;
            default:
                break;
        }
        MobclickAgent.onEvent(getContext(), "1058", map);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Map<String, String> map = new HashMap<>();
        // The event label joins the section name and id.
        map.put("name", sectionListBeanList.get(position).getName() + sectionListBeanList.get(position).getId());
        switch (view.getId()) {
            case R.id.tv_more:
                // showMore 1 fetches the next batch into the row, as the change button does; 2
                // opens the full section list; other values do nothing.
                if (sectionListBeanList.get(position).getShowMore() == 1) {
                    mPresenter.refreshSection(sectionListBeanList.get(position).getId(), sectionListBeanList.get(position).getIndex() + 1, position);
                    MobclickAgent.onEvent(getContext(), "1045", map);
                } else if (sectionListBeanList.get(position).getShowMore() == 2) {
                    MobclickAgent.onEvent(getContext(), "1046", map);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", sectionListBeanList.get(position).getName());
                    bundle.putInt("id", sectionListBeanList.get(position).getId());
                    goActivity(BookListActivity.class, bundle);
                }
                break;
            case R.id.tv_change:
                MobclickAgent.onEvent(getContext(), "1045", map);
                // Asks for the batch after the row's current index, for this row position.
                mPresenter.refreshSection(sectionListBeanList.get(position).getId(), sectionListBeanList.get(position).getIndex() + 1, position);
                break;
            default:
                break;
        }
    }

    @Override
    public void refreshSucc(List<BookResponse> responseList, int position, int index) {
        if (responseList.size() == 0 && index > 0) { // past the last page: start again, once, from the first
            // Setting the index to -1 makes the follow-up request ask for index 0; an empty reply
            // at index 0 falls to the else branch, so the restart happens at most once in a row.
            sectionListBeanList.get(position).setIndex(-1);
            mPresenter.refreshSection(sectionListBeanList.get(position).getId(), sectionListBeanList.get(position).getIndex() + 1, position);
        } else {
            // A short batch is filled up to three books from the row's current list, and the index
            // is reset so the next change starts again at 0. Example: one new book with three
            // shown adds shown[1] and shown[2]; an empty batch at index 0 keeps all three shown
            // books. responseList itself is extended and stored in the section.
            if (responseList.size() < 3) {
                List<BookResponse> shown = sectionListBeanList.get(position).getBookList();
                responseList.addAll(shown.subList(Math.min(responseList.size(), shown.size()), Math.min(3, shown.size())));
                sectionListBeanList.get(position).setBookList(responseList);
                sectionListBeanList.get(position).setIndex(-1);
            } else {
                sectionListBeanList.get(position).setBookList(responseList);
                // A full batch replaces the row and records its index for the next change.
                sectionListBeanList.get(position).setIndex(index);
            }
            // Only this row's item is replaced in the adapter.
            mAdapter.setData(position, sectionListBeanList.get(position));
        }
    }

    @Override
    public void onItemClick(BookResponse bookResponse, int type) {
        // Types 30 to 34 are ads opened through their link target; type 9 opens the author page;
        // any other type opens the book detail with a slide-up transition.
        if (type == 30 || type == 31 || type == 32 || type == 33 || type == 34) {
            MobclickAgent.onEvent(getContext(), "1053");
            AppUtils.linkActive(getContext(), bookResponse.getTargetType(), bookResponse.getTarget(), "精品-广告");
        } else if (type == 9) {
            Bundle bundle = new Bundle();
            bundle.putString("name", bookResponse.getAuthName());
            bundle.putInt("authId", bookResponse.getAuthId());
            goActivity(GodActivity.class, bundle);
        } else {
            if (bookResponse != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("book", bookResponse);
                bundle.putInt("type", type);
                Intent intent = new Intent(getContext(), BookDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                try {
                    getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    public void clickTorefresh() {
        showLoading();
        AppLogger.e("clickTorefresh");
        // Chooses the channel the same way as initWidget.
        if (SPUtils.getInstance().getInt("preference", 1) == 1) {
            mPresenter.getTCChannelInfo(12);
        } else {
            mPresenter.getTCChannelInfo(13);
        }
    }
}
