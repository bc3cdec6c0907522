/*
 * Shows one of seven paged account-history lists, picked by the "type" intent extra. initWidget
 * chooses an adapter for that type, wraps it in a LoadMoreWrapper, hooks up infinite scroll and
 * makes the first request through loadData. loadData posts the type's paging fields, and success2
 * parses the reply with Gson into a bean for that type, then either replaces or appends to the
 * shared list before updating the load-more state and the empty view. Types 1 and 5 page with a
 * server-returned nextIndex cursor, while the other types send a page number with a fixed count of
 * 10. fail2 rolls the page back so it can be retried.
 */
package com.ixnevik.aidou.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.network.model.BonusHisBean;
import com.ixnevik.aidou.data.network.model.ChargeHisbean;
import com.ixnevik.aidou.data.network.model.GetMoneyHisBean;
import com.ixnevik.aidou.data.network.model.InviteDetailResponse;
import com.ixnevik.aidou.data.network.model.PayHisListBean;
import com.ixnevik.aidou.data.network.model.PayInfoBean;
import com.ixnevik.aidou.data.network.model.ShareHisBean;
import com.ixnevik.aidou.data.network.network2.NetWorkUtils;
import com.ixnevik.aidou.ui.base.BaseActivity;
import com.ixnevik.aidou.ui.bookshop.adapter.LoadMoreWrapper;
import com.ixnevik.aidou.ui.mine.adapter.BonusHistoryListAdapter;
import com.ixnevik.aidou.ui.mine.adapter.ChargeHistoryListAdapter;
import com.ixnevik.aidou.ui.mine.adapter.GetmoneyHistoryListAdapter;
import com.ixnevik.aidou.ui.mine.adapter.PayHistoryListAdapter;
import com.ixnevik.aidou.ui.mine.adapter.PayinfolistAdapter;
import com.ixnevik.aidou.ui.mine.adapter.ShareHistoryListAdapter;
import com.ixnevik.aidou.widget.StatusView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAccountListActivity extends BaseActivity implements StatusView.ClickRefreshListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_sea)
    ImageView ivSea;
    @BindView(R.id.rl_bookshop)
    RelativeLayout rlBookshop;
    @BindView(R.id.status_rv)
    RecyclerView statusRv;
    /**
     * Type-specific adapter; it stays null for any type outside 1..7, and then nothing is wired up
     * or loaded.
     */
    private RecyclerView.Adapter adapter;

    @BindView(R.id.statusView)
    StatusView statusView;

    /**
     * 1-based page number sent as "start" for types 2, 3, 4, 6 and 7; onLoadMore increments it and
     * refresh resets it to 1.
     */
    private int page = 1;
    /**
     * Cursor for types 1 and 5; 0 marks the first request, so success2 clears the list, and each
     * reply overwrites it with the cursor for the next call.
     */
    private int nextIndex = 0;
    /**
     * The same instance is handed to the adapter, and success2 mutates it in place, so it must not
     * be reassigned once the adapter exists.
     */
    private List list;
    private LoadMoreWrapper loadMoreWrapper;
    private int type = -1;// 类型1.充值明细 2.提现明细 3.消费明细 4.奖励明细5.消费列表 6.转发记录7.邀请明细
    /**
     * Used only by type 5; while it stays -1, loadData sends no request for that type.
     */
    private int bookId = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_account_list;
    }

    @Override
    protected void initWidget() {
        // Binding must happen before statusRv or statusView is touched below.
        setUnBinder(ButterKnife.bind(this));
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String title = extras.getString("title");
            setNavTitle(title);
            //类型1.充值明细 2.提现明细 3.消费明细
            type = extras.getInt("type", -1);
            bookId = extras.getInt("bookId", -1);
        }

        statusRv.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        statusRv.setLayoutManager(layoutManager);
        // Created before the adapters because each of them is constructed around this exact list.
        list = new ArrayList();
        //类型1.充值明细 2.提现明细 3.消费明细 4.奖励明细5.消费列表 6.转发记录7.邀请明细
        if (type != -1) {
            if (type == 1) {
                adapter = new ChargeHistoryListAdapter(this, list);
            } else if (type == 2) {
                adapter = new GetmoneyHistoryListAdapter(this, list);
            } else if (type == 3) {
                adapter = new PayHistoryListAdapter(this, list);
            } else if (type == 4) {
                adapter = new BonusHistoryListAdapter(this, list);
            } else if (type == 5) {
                adapter = new PayinfolistAdapter(this, list);
            } else if (type == 6) {
                adapter = new ShareHistoryListAdapter(this, list);
            } else if (type == 7) {
                adapter = new InviteDetailAdapter(this, list);
            }
            // With an unknown or missing type, no scroll listener, refresh listener or first load
            // is set up.
            if (adapter != null) {
                loadMoreWrapper = new LoadMoreWrapper(adapter);
                statusRv.setAdapter(loadMoreWrapper);
                statusRv.addOnScrollListener(new LoadMoreWrapper.RecLoadmoreOnScrollListener() {
                    @Override
                    public void onLoadMore() {

                        // Ignores scroll-to-end while a request is in flight (LOADING) or after an
                        // empty page (LOADING_END), so the page cannot advance twice or past the
                        // end.
                        if (loadMoreWrapper.getLoadState() == LoadMoreWrapper.LOADING || loadMoreWrapper.getLoadState() == LoadMoreWrapper.LOADING_END) {
                            return;
                        }
                        // Also increments for types 1 and 5, which ignore page and continue from
                        // nextIndex instead.
                        page++;
                        loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING);
                        loadData();
                    }
                });

                // Tapping the status view calls clickTorefresh, which reloads from the first page.
                statusView.setClickRefreshListener(this);

                // First request, with page 1 and nextIndex 0.
                loadData();
            }
        }
    }

    private void loadData() {

        Map<String, String> map = new HashMap<>();
//        类型1.充值明细 2.提现明细 3.消费明细
        if (type == 1) {
            // Cursor paging: only nextIndex is sent, and the server returns the next cursor.
            map.put("nextIndex", nextIndex + "");
            // Every request uses tag 100011, which success2 and fail2 match to recognise replies
            // for this list.
            NetWorkUtils.post(this, map, "https://api.reader.example/GetRechargeList", 100011, this);
        } else if (type == 2) {
            map.put("start", page + "");
            // Page paging: "start" carries the page number, not an offset, so the third page sends
            // start=3 and count=10.
            map.put("count", 10 + "");
            NetWorkUtils.post(this, map, "https://api.reader.example/GetApplyWithdrawList", 100011, this);
        } else if (type == 3) {
            map.put("start", page + "");
            map.put("count", 10 + "");
            NetWorkUtils.post(this, map, "https://api.reader.example/GetConsumeLogList", 100011, this);
        } else if (type == 4) {
            map.put("start", page + "");
            map.put("count", 10 + "");
            NetWorkUtils.post(this, map, "https://api.reader.example/GetReceiveShareGoldList", 100011, this);
        } else if (type == 5) {
            if (bookId == -1) {
                // Returns before showLoading, so no loading indicator appears for a type-5 list
                // without a bookId.
                return;
            }
            map.put("bookId", bookId + "");
            map.put("nextIndex", nextIndex + "");
            NetWorkUtils.post(this, map, "https://api.reader.example/GetConsumeLogInfo", 100011, this);
        } else if (type == 6) {
            map.put("start", page + "");
            map.put("count", 10 + "");
            NetWorkUtils.post(this, map, "https://api.reader.example/GetShareBookList", 100011, this);
        } else if (type == 7) {
            map.put("start", String.valueOf(page));
            map.put("count", String.valueOf(10));
            NetWorkUtils.post(this, map, "https://api.reader.example/GetActInviteGoldLog", 100011, this);
        }
        showLoading();

    }

    @Override
    public void clickTorefresh() {
        // Resetting both cursors makes the next success2 clear the list instead of appending,
        // whichever paging scheme the type uses.
        page = 1;
        nextIndex = 0;
        loadData();
    }

    @Override
    public void success2(int tag, String s) {
        super.success2(tag, s);
        switch (tag) {
            case 100011:
                //类型1.充值明细 2.提现明细 3.消费明细
                int size = 0;
                if (type == 1) {
                    ChargeHisbean chargeHisbean = new Gson().fromJson(s, ChargeHisbean.class);
                    List<ChargeHisbean.DataBeanX.DataBean> pageData = chargeHisbean.getData().getData();
                    size = pageData.size();
                    // A zero cursor means this reply is the first page, so old rows are dropped
                    // before the append.
                    if (nextIndex == 0) {
                        list.clear();
                    }
                    list.addAll(pageData);
                    // The cursor is read after appending, so the next request continues after
                    // these rows; type 5 reads it from the top level instead.
                    nextIndex = chargeHisbean.getData().getNextIndex();

                } else if (type == 2) {
                    GetMoneyHisBean getMoneyHisBean = new Gson().fromJson(s, GetMoneyHisBean.class);
                    List<GetMoneyHisBean.DataBean> pageData = getMoneyHisBean.getData();
                    size = pageData.size();
                    // Page 1 means a first load or a refresh, so the list is replaced; later pages
                    // are appended.
                    if (page == 1) {
                        list.clear();
                    }
                    list.addAll(pageData);
                } else if (type == 3) {
                    PayHisListBean payHisListBean = new Gson().fromJson(s, PayHisListBean.class);
                    List<PayHisListBean.DataBean> pageData = payHisListBean.getData();
                    size = pageData.size();
                    if (page == 1) {
                        list.clear();
                    }
                    list.addAll(pageData);

                } else if (type == 4) {
                    BonusHisBean bonusHisBean = new Gson().fromJson(s, BonusHisBean.class);
                    List<BonusHisBean.DataBean> pageData = bonusHisBean.getData();
                    size = pageData.size();
                    if (page == 1) {
                        list.clear();
                    }
                    list.addAll(pageData);

                } else if (type == 5) {
                    PayInfoBean payInfoBean = new Gson().fromJson(s, PayInfoBean.class);
                    List<PayInfoBean.DataBean> pageData = payInfoBean.getData();
                    size = pageData.size();
                    if (nextIndex == 0) {
                        list.clear();
                    }
                    list.addAll(pageData);
                    nextIndex = payInfoBean.getNextIndex();


                } else if (type == 6) {
                    ShareHisBean shareHisBean = new Gson().fromJson(s, ShareHisBean.class);
                    List<ShareHisBean.DataBean> pageData = shareHisBean.getData();
                    size = pageData.size();
                    if (page == 1) {
                        list.clear();
                    }
                    list.addAll(pageData);

                } else if (type == 7) {
                    InviteDetailResponse inviteDetailResponse = new Gson().fromJson(s, InviteDetailResponse.class);
                    List<InviteDetailResponse.DataBean> pageData = inviteDetailResponse.getData();
                    size = pageData.size();
                    if (page == 1) {
                        list.clear();
                    }
                    list.addAll(pageData);
                }

                // Notifies the inner adapter after the list has been mutated in place.
                adapter.notifyDataSetChanged();
                // An empty reply ends paging: if page 3 returns 0 items, the state becomes
                // LOADING_END and onLoadMore stops. If it returns 4 items, the state becomes
                // LOADING_COMPLETE and the next scroll asks for page 4.
                if (size == 0) {
                    loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_END);
                } else {
                    loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_COMPLETE);
                }
                // The empty view follows the accumulated list, not this reply, so an empty later
                // page still leaves earlier rows visible.
                if (list.size() == 0) {
                    showNoDataStatusView(true);
                    statusRv.setVisibility(View.GONE);
                } else {
                    showNoDataStatusView(false);
                    statusRv.setVisibility(View.VISIBLE);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void fail2(Throwable throwable, int tag) {
        super.fail2(throwable, tag);

        // Only replies for this list's tag are handled.
        if (tag == 100011) {
            if (page > 1) page--; // the failed page is asked for again
            // LOADING_COMPLETE re-enables onLoadMore, so scrolling again repeats the request.
            loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_COMPLETE);
        }


    }
}
