/*
 * Shows one book channel, chosen by the "channelId" extra, as a list of sections under a banner
 * and shortcut header. Tag 100007 loads the whole channel once, and tag 100008 fetches another
 * page of books for a single section. Both answers come back through success2. The section list is
 * shared with BookShopAdapter, and each section's index tracks its current page. Header clicks,
 * book clicks and section buttons open other screens or send an analytics event with
 * MobclickAgent.
 */
package com.ixnevik.aidou.ui.bookshop;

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
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.network.model.AdResponse;
import com.ixnevik.aidou.data.network.model.BookResponse;
import com.ixnevik.aidou.data.network.model.ChannelInfoResponse;
import com.ixnevik.aidou.data.network.model.RefreshSectionResponse;
import com.ixnevik.aidou.data.network.network2.NetWorkUtils;
import com.ixnevik.aidou.listener.OnItemViewClickListener;
import com.ixnevik.aidou.ui.base.BaseActivity;
import com.ixnevik.aidou.ui.booklib.BookLibActivity;
import com.ixnevik.aidou.ui.bookshop.adapter.BookShopAdapter;
import com.ixnevik.aidou.utils.AppUtils;
import com.ixnevik.aidou.utils.GlideUtils;
import com.ixnevik.aidou.widget.StatusView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookManChannelActivity extends BaseActivity
        implements View.OnClickListener, StatusView.ClickRefreshListener, BaseQuickAdapter.OnItemChildClickListener, OnItemViewClickListener {

    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.statusView)
    StatusView mStatusView;

    private BookShopAdapter mAdapter;
    /**
     * Banner image URLs are rebuilt from the ad list on every header build, in the same order as
     * that list, so a banner position is also an index into the ad list.
     */
    private List<String> images = new ArrayList<>();

    /**
     * This is the backing list handed to BookShopAdapter. Sections are replaced in place here by
     * the 100008 handler, and each section's getIndex() stores the page it is currently showing.
     */
    private List<ChannelInfoResponse.DataBean.SectionListBean> sectionListBeanList = new ArrayList<>();

    private int channelId = 0; //频道Id：1:男频道 2：女频道
    /**
     * Holds the section position of the last more/change tap. The 100008 response has no position
     * of its own, so it is applied to whatever section this points at when it arrives.
     */
    private int pos = 0;
    //两次点击按钮之间的点击间隔不能少于1000毫秒
    public final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Time of the last accepted book click, used by onItemClick to drop repeated taps.
     */
    private long lastClickTime = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_manc;
    }

    @Override
    protected void initWidget() {
        setUnBinder(ButterKnife.bind(this));
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new BookShopAdapter(sectionListBeanList);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setClickListener(this);
        mStatusView.setClickRefreshListener(this);
        mRecyclerView.setAdapter(mAdapter);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // With extras present but no "channelId", the value becomes -1. With no extras at all
            // it stays 0. A nav title is set only for 1 or 2.
            channelId = bundle.getInt("channelId", -1);
            if (channelId == 1) {
                setNavTitle("男频");
            } else if (channelId == 2) {
                setNavTitle("女频");
            }
        }
        showLoading();
        loadData();
    }


    /**
     * Requests the full channel under tag 100007. success2 turns the answer into the header, the
     * footer and the section list.
     */
    private void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("Id", String.valueOf(channelId));
        NetWorkUtils.post(this, map, "https://api.bookshop.example/GetTChannelInfo", 100007, this);
        showLoading();
    }

    /**
     * Requests one page of a single section under tag 100008. The page number is sent as
     * "nowIndex".
     */
    private void loadModuleData(int id, int page) {
        Map<String, String> map = new HashMap<>();
        map.put("Id", String.valueOf(id));
        map.put("nowIndex", String.valueOf(page));
        NetWorkUtils.post(this, map, "https://api.bookshop.example/RrefreshSection", 100008, this);
    }

    private void getHeadView(List<AdResponse> adResponseList) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_bookshopc_head, null);
        TextView tvRanking = view.findViewById(R.id.tv_ranking);
        TextView tvEnd = view.findViewById(R.id.tv_end);
        TextView tvNewBook = view.findViewById(R.id.tv_newbook);
        TextView tvGood = view.findViewById(R.id.tv_good);
        TextView tvFreeBook = view.findViewById(R.id.tv_freebook);
        tvRanking.setOnClickListener(this);
        tvEnd.setOnClickListener(this);
        tvNewBook.setOnClickListener(this);
        tvGood.setOnClickListener(this);
        tvFreeBook.setOnClickListener(this);

        BGABanner bgaBanner = view.findViewById(R.id.banner);
        int wight = getResources().getDisplayMetrics().widthPixels;
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) bgaBanner.getLayoutParams();
        param.width = wight;
        // Keeps the banner at a 204:100 width-to-height ratio across the screen. For example, 1080
        // px wide gives 108000 / 204 = 529 px high.
        param.height = (wight * 100) / 204;
        bgaBanner.setLayoutParams(param);
        bgaBanner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                GlideUtils.loadImg(BookManChannelActivity.this, model, itemView, R.drawable.banner_defalut, R.drawable.banner_defalut);
            }
        });

        images.clear();
        if (adResponseList.size() > 0) {
            for (int i = 0; i < adResponseList.size(); i++) {
                images.add(adResponseList.get(i).getPicUrl());
            }
        }
        bgaBanner.setData(images, null);
        // Tapping a banner opens the ad at the same position in adResponseList.
        bgaBanner.setDelegate((banner, itemView, model, position) -> AppUtils.linkActive(BookManChannelActivity.this, adResponseList.get(position).getTargetType(), adResponseList.get(position).getTarget(), "精品-banner"));

        // Adds the header only if the adapter has none yet, so running loadData again does not
        // stack a second header.
        if (mAdapter.getHeaderLayoutCount() == 0) {
            mAdapter.addHeaderView(view);
        }
    }

    private void getFootView() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_bookshop_foot, null);
        // Added only once, for the same reason as the header.
        if (mAdapter.getFooterLayoutCount() == 0) {
            mAdapter.addFooterView(view);
        }
    }

    @OnClick({R.id.iv_good, R.id.iv_newbook, R.id.iv_end})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_good:
                break;
            case R.id.iv_newbook:
                break;
            case R.id.iv_end:
                break;
            default:
                break;
        }
    }

    /**
     * Each shortcut opens BookListActivity with its title, the channel id as "tcId" and a
     * classType. Channel 1 uses one classType set, and any other channel id uses the second set;
     * for example "完本" gives 11 for channel 1 and 16 otherwise.
     */
    @Override
    public void onClick(View v) {
        Map<String, String> map = new HashMap<>();
        switch (v.getId()) {
            case R.id.tv_ranking:
                goActivity(BookLibActivity.class);
                break;
            case R.id.tv_end:
                map.put("btnName", "完本");
                Bundle endBundle = new Bundle();
                if (channelId == 1) {
                    endBundle.putInt("classType", 11);
                } else {
                    endBundle.putInt("classType", 16);
                }
                endBundle.putInt("tcId", channelId);
                endBundle.putString("title", "完本");
                goActivity(BookListActivity.class, endBundle);
                break;
            case R.id.tv_newbook:
                map.put("btnName", "新书");
                Bundle newbundle = new Bundle();
                if (channelId == 1) {
                    newbundle.putInt("classType", 12);
                } else {
                    newbundle.putInt("classType", 17);
                }
                newbundle.putInt("tcId", channelId);
                newbundle.putString("title", "新书");
                goActivity(BookListActivity.class, newbundle);
                break;
            case R.id.tv_good:
                map.put("btnName", "精品");
                Bundle goodBundle = new Bundle();
                if (channelId == 1) {
                    goodBundle.putInt("classType", 10);
                } else {
                    goodBundle.putInt("classType", 15);
                }
                goodBundle.putInt("tcId", channelId);
                goodBundle.putString("title", "精品");
                goActivity(BookListActivity.class, goodBundle);
                break;
            case R.id.tv_freebook:
                map.put("btnName", "免费");
                Bundle freeBundle = new Bundle();
                if (channelId == 1) {
                    freeBundle.putInt("classType", 13);
                } else {
                    freeBundle.putInt("classType", 18);
                }
                freeBundle.putInt("tcId", channelId);
                freeBundle.putString("title", "免费");
                goActivity(BookListActivity.class, freeBundle);
                break;
            default:
                break;
        }
        // The event is sent after every click, including ranking. For ranking the map stays empty
        // because no "btnName" is put.
        if (channelId == 1) {
            MobclickAgent.onEvent(BookManChannelActivity.this, "1059", map);
        } else {
            MobclickAgent.onEvent(BookManChannelActivity.this, "1060", map);
        }
    }

    /**
     * Debounce: a click counts only when more than MIN_CLICK_DELAY_TIME ms have passed since the
     * last accepted one. A tap exactly 1000 ms later is still ignored.
     */
    @Override
    public void onItemClick(BookResponse bookResponse, int type) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            // Types 30 to 34 follow the item's target link. Type 9 opens the author page by name
            // and id. Every other type opens the book detail screen with the item and its type.
            if (type == 30 || type == 31 || type == 32 || type == 33 || type == 34) {
                AppUtils.linkActive(BookManChannelActivity.this, bookResponse.getTargetType(), bookResponse.getTarget(), "精品-广告");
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
                    goActivity(BookDetailActivity.class, bundle);
                    try {
                        // Applies the slide-up transition to the detail screen. Any exception here
                        // is swallowed so that the navigation still happens.
                        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                    } catch (Exception e) {

                    }
                }
            }

        }

    }

    /**
     * tv_more：showMore为1时加载下一页，为2时打开完整书单；tv_change：加载下一页
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Map<String, String> map = new HashMap<>();
        // The analytics name joins the section name with its id, so "Hot" with id 12 gives
        // "Hot12".
        map.put("name", sectionListBeanList.get(position).getName() + sectionListBeanList.get(position).getId());
        pos = position;
        if (view.getId() == R.id.tv_more) {
            if (sectionListBeanList.get(position).getShowMore() == 1) {
                MobclickAgent.onEvent(BookManChannelActivity.this, "1045", map);
                // Asks for the page after the section's current index. The result comes back to
                // success2 under tag 100008.
                loadModuleData(sectionListBeanList.get(position).getId(), sectionListBeanList.get(position).getIndex() + 1);
            } else if (sectionListBeanList.get(position).getShowMore() == 2) {
                MobclickAgent.onEvent(BookManChannelActivity.this, "1046", map);
                Bundle bundle = new Bundle();
                bundle.putString("title", sectionListBeanList.get(position).getName());
                bundle.putInt("id", sectionListBeanList.get(position).getId());
                goActivity(BookListActivity.class, bundle);
            }
        }
        if (view.getId() == R.id.tv_change) {
            MobclickAgent.onEvent(BookManChannelActivity.this, "1045", map);
            loadModuleData(sectionListBeanList.get(position).getId(), sectionListBeanList.get(position).getIndex() + 1);
        }
    }

    @Override
    public void clickTorefresh() {
        showLoading();
        loadData();
    }

    @Override
    public void success2(int tag, String json) {
        super.success2(tag, json);
        switch (tag) {
            case 100007:
                ChannelInfoResponse channelInfoResponse = new Gson().fromJson(json, ChannelInfoResponse.class);
                mStatusView.setVisibility(View.GONE);
                if (channelInfoResponse != null) {
                    getHeadView(channelInfoResponse.getData().getTdList());
                    getFootView();
                    // Sections are appended to the shared list and then handed to the adapter
                    // again.
                    sectionListBeanList.addAll(channelInfoResponse.getData().getSectionList());
                    mAdapter.setNewData(sectionListBeanList);
                }
                break;
            case 100008:
                RefreshSectionResponse refreshSectionResponse = new Gson().fromJson(json, RefreshSectionResponse.class);
                List<BookResponse> responseList = refreshSectionResponse.getData();
                // An empty page while the index is 0 or above marks the section with -1 and asks
                // for page 0. If page 0 is also empty, the index is already -1, so control falls
                // to the padding branch instead.
                if (responseList.size() == 0 && sectionListBeanList.get(pos).getIndex() >= 0) {
                    // 没有更多数据时从第一页重新加载（第一页也没有时不再重复）
                    sectionListBeanList.get(pos).setIndex(-1);
                    try {
                        loadModuleData(sectionListBeanList.get(pos).getId(), sectionListBeanList.get(pos).getIndex() + 1);
                    } catch (Exception e) {
                    }
                } else {
                    // A short page is padded from the books currently shown, up to three. For
                    // example, 1 new book with 3 shown appends shown items 1 and 2. The index is
                    // then set to -1, so the next tap starts again at page 0.
                    if (responseList.size() < 3) {
                        List<BookResponse> shown = sectionListBeanList.get(pos).getBookList();
                        responseList.addAll(shown.subList(Math.min(responseList.size(), shown.size()), Math.min(3, shown.size())));
                        sectionListBeanList.get(pos).setBookList(responseList);
                        sectionListBeanList.get(pos).setIndex(-1);
                    } else {
                        // A full page replaces the section's books and moves the index forward by
                        // one.
                        sectionListBeanList.get(pos).setBookList(responseList);
                        sectionListBeanList.get(pos).setIndex(sectionListBeanList.get(pos).getIndex() + 1);
                    }
                    // Only the tapped section's row is refreshed in the adapter.
                    mAdapter.setData(pos, sectionListBeanList.get(pos));
                }
                break;
            default:

                break;
        }
    }

    /**
     * Only a failed channel load reaches the base handler; a failed section page is ignored.
     */
    @Override
    public void fail2(Throwable t, int tag) {
        if (tag == 100007) {
            super.fail2(t, tag);
        }
    }

}
