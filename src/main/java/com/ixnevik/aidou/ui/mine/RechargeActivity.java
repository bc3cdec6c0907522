/*
 * Shows a two-column grid of recharge options fetched from the server, tracks which one is picked,
 * and opens a bottom payment dialog that requests a pay order for the picked amount. initData
 * fills dataList, sorts it and preselects the first entry. onItemClick moves the single checked
 * flag and updates gold. showRechargeDialog reads gold and the pf field, which its radio group
 * rewrites, and hands the order data to PayUtils. When loading fails, the status view takes the
 * scroll view's place, its refresh click reruns initData, and swiping the dialog content far
 * enough dismisses it.
 */
package com.ixnevik.aidou.ui.mine;

import android.app.Dialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidnetworking.error.ANError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.ixnevik.aidou.MyApp;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.network.model.PayOrderResponse;
import com.ixnevik.aidou.data.network.model.RechargeResponse;
import com.ixnevik.aidou.ui.base.BaseActivity;
import com.ixnevik.aidou.ui.mine.adapter.RechargeAdapter;
import com.ixnevik.aidou.utils.JsonUtils;
import com.ixnevik.aidou.utils.PayUtils;
import com.ixnevik.aidou.widget.StatusView;
import com.ixnevik.aidou.widget.SwipeBackLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RechargeActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, StatusView.ClickRefreshListener
        , SwipeBackLayout.SwipeBackListener {

    @BindView(R.id.statusView)
    StatusView mStatusView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.scrollView)
    ScrollView mScrollView;
    private RechargeAdapter mAdapter;
    private Dialog dialog;
    /**
     * Shared list behind the adapter; each entry carries its own checked flag, and the selection
     * code below leaves exactly one entry checked.
     */
    private List<RechargeResponse.DataBean.ListBean> dataList = new ArrayList<>();
    /**
     * Amount sent with the pay order and shown in the dialog, derived as payCnt / 100 with integer
     * division, so payCnt 3000 gives 30 and payCnt 3050 also gives 30.
     */
    private int gold;
    /**
     * Payment channel sent as the "pf" parameter; only the dialog's radio group changes it.
     */
    private String pf = "weixin";
    private SwipeBackLayout swipeBackLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initWidget() {
        setUnBinder(ButterKnife.bind(this));
        mRecyclerView.setHasFixedSize(true);
        // Vertical scrolling is turned off so the grid lays out in full inside the outer
        // ScrollView and moves with it instead of scrolling on its own.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mAdapter = new RechargeAdapter(dataList);
        mRecyclerView.setAdapter(mAdapter);
        mStatusView.setClickRefreshListener(this);
        mAdapter.setOnItemClickListener(this);
        initData();
    }

    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("bookShow", "");
        showLoading();
        mCompositeDisposable.add(MyApp.getApplication().mDataManager.doGetPayOrderDetailListApiCall(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rechargeResponse -> {
                    hideLoading();
                    // Both a zero code and a non-empty list are required, because the success
                    // branch reads element 0; an empty list falls through to the error view.
                    if (rechargeResponse.getCode() == 0 && !rechargeResponse.getData().getList().isEmpty()) {
                        mScrollView.setVisibility(View.VISIBLE);
                        mStatusView.setVisibility(View.GONE);
                        dataList.addAll(rechargeResponse.getData().getList());
                        // Sorting uses the list element's natural ordering, and whichever entry
                        // lands first becomes the default selection and sets the initial gold.
                        Collections.sort(dataList);
                        dataList.get(0).setChecked(true);
                        gold = dataList.get(0).getPayCnt() / 100;
                        mAdapter.setNewData(dataList);
                    } else {
                        mScrollView.setVisibility(View.GONE);
                        mStatusView.setVisibility(View.VISIBLE);
                        mStatusView.showErrorView();
                    }

                }, throwable -> {
                    hideLoading();
                    mScrollView.setVisibility(View.GONE);
                    mStatusView.setVisibility(View.VISIBLE);
                    mStatusView.showErrorView();
                    // Only ANError failures go to the shared API error handler; any other
                    // throwable just leaves the error view showing.
                    if (throwable instanceof ANError) {
                        handleApiError((ANError) throwable);
                    }
                }));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                dataList.get(i).setChecked(false);
            }
            // All flags are cleared before the clicked one is set so exactly one option stays
            // checked, and setNewData with the same list then redraws the grid.
            gold = dataList.get(position).getPayCnt() / 100;
            dataList.get(position).setChecked(true);
            mAdapter.setNewData(dataList);
        }
    }

    @OnClick({R.id.tv_recharge})
    public void onClickViewed(View view) {
        switch (view.getId()) {
            case R.id.tv_recharge:
                showRechargeDialog();
                break;
        }
    }

    private void showRechargeDialog() {
        // A new Dialog is built on every tap and kept in the dialog field, which is what
        // onViewPositionChanged dismisses.
        dialog = new Dialog(this, R.style.Custom_Progress);
        // The layout is wrapped in a SwipeBackLayout dragged from the top edge with this activity
        // as listener, so drag progress reaches onViewPositionChanged.
        dialog.setContentView(SwipeBackLayout.getSwipebackView(RechargeActivity.this, SwipeBackLayout.DragEdge.TOP, R.layout.dialog_recharge, this));
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.Window dlgwin = dialog.getWindow();
        WindowManager.LayoutParams p = dlgwin.getAttributes();  //获取对话框当前的参数值
        dlgwin.setGravity(Gravity.BOTTOM);
        p.width = d.getWidth(); //宽度设置为屏幕
        dlgwin.setAttributes(p);
        RadioGroup radioGroup = dialog.findViewById(R.id.rg);
        TextView tvDialogRecharge = dialog.findViewById(R.id.tv_dialog_recharge);
        TextView tvPrice = dialog.findViewById(R.id.tv_price);
        // The price text is set once when the dialog opens, so it shows gold as it was at that
        // moment.
        tvPrice.setText("订单金额：" + gold + "元");
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb1:
                    pf = "weixin";
                    break;
                case R.id.rb2:
                    pf = "alipay";
                    break;
                case R.id.rb3:
                    pf = "huafei";
                    break;
            }
        });
        tvDialogRecharge.setOnClickListener(v -> {
            // The third option only shows a toast and sends no request.
            if (pf.equals("huafei")) {
                onToast("此功能正在开发中");
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("pf", pf);
                map.put("gold", String.valueOf(gold));
                showLoading();
                mCompositeDisposable.add(MyApp.getApplication().mDataManager.doGetPayOrderApiCall(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String response) throws Exception {
                                hideLoading();
                                JSONObject jsonObject = new JSONObject(response);
                                // The response is parsed by hand: Code 0 means the Data string
                                // holds the order, which for weixin is an object mapped onto
                                // PayOrderResponse and for alipay is passed on as the raw string.
                                if (JsonUtils.getInt(jsonObject, "Code") == 0) {
                                    String json = JsonUtils.getString(jsonObject, "Data");
                                    if (pf.equals("weixin")) {
                                        JSONObject jsonObject1 = new JSONObject(json);
                                        PayOrderResponse payOrderResponse = new Gson().fromJson(jsonObject1.toString(), PayOrderResponse.class);
                                        PayUtils.wxPay(payOrderResponse, RechargeActivity.this);
                                    } else if (pf.equals("alipay")) {
                                        PayUtils.alipay(json, RechargeActivity.this);
                                    }
                                } else {
                                    onToast("支付失败");
                                }
                            }
                        }, throwable -> {
                            hideLoading();
                            if (throwable instanceof ANError) {
                                ANError anError = (ANError) throwable;
                                handleApiError(anError);
                            } else {
                                onToast("支付失败");
                            }
                        }));
            }

        });
        // Checking rb1 after the listener is attached fires it, so pf is reset to "weixin" every
        // time the dialog opens, whatever was picked before.
        radioGroup.check(R.id.rb1);
        dialog.show();
    }


    @Override
    public void clickTorefresh() {
        initData();
    }

    @Override
    public void onViewPositionChanged(float fractionAnchor, float fractionScreen) {
        // A drag past 0.6 of the screen, such as 0.7, closes the dialog; the null check covers
        // callbacks arriving before any dialog was created.
        if (fractionScreen > 0.6 && dialog != null) {
            dialog.dismiss();
        }
    }
}
