/*
 * Shows a two-column grid of withdrawal amounts loaded from the server, lets the user pick one,
 * and checks the pick against the stored score balance before moving on. initWidget binds the
 * views, reads the isNew extra and posts the list request. success2 dispatches on the request tag:
 * it fills datasList for 100042 and handles the new-user status answer for 100040. The list load
 * and onItemClick both set choosePrice, which pay compares with userData; onResume reloads
 * userData from the data manager. Most amounts go straight to WithdrawInputActivity, but the
 * amount 1 first needs enough read time and a server status check.
 */
package com.ixnevik.aidou.ui.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixnevik.aidou.MyApp;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.network.model.UserData;
import com.ixnevik.aidou.data.network.network2.NetWorkUtils;
import com.ixnevik.aidou.ui.MainActivity;
import com.ixnevik.aidou.ui.base.BaseActivity;
import com.ixnevik.aidou.utils.JsonUtils;
import com.ixnevik.aidou.utils.QuUtils;
import com.ixnevik.aidou.widget.StatusView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawActivity extends BaseActivity implements StatusView.ClickRefreshListener,BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.scrollView)
    ScrollView mScrollView;
    @BindView(R.id.statusView)
    StatusView mStatusView;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_money_num)
    TextView tvMoneyNum;

    /**
     * The adapter is built on this same list instance, so entries changed here and passed to
     * setNewData are what the grid draws, and a click position indexes it directly.
     */
    private List<WithdrawResponse> datasList = new ArrayList<>();
    private WithdrawAdapter mAdapter;
    /**
     * Held in whole units of the displayed amount; every comparison and extra uses
     * choosePrice*10000 score points.
     */
    private int choosePrice;
    private UserData.DataBean userData;
    /**
     * Stays false when the intent has no extras.
     */
    private boolean isNew;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void initWidget() {
        setUnBinder(ButterKnife.bind(this));
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isNew = bundle.getBoolean("isNew");
        }
        mRecyclerView.setHasFixedSize(true);
        // Vertical scrolling is turned off so the enclosing ScrollView does the scrolling; the
        // grid only places the items in two columns.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,2){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mAdapter = new WithdrawAdapter(datasList);
        mRecyclerView.setAdapter(mAdapter);
        mStatusView.setClickRefreshListener(this);
        mAdapter.setOnItemClickListener(this);
        // Tag 100042 routes the reply to the list branch of success2.
        NetWorkUtils.post(this, "https://api.book-app.example/GetWithdrawMoneyList",100042,this);
    }

    public void pay(View view) {
        // For example, choosePrice 5 needs 50000 points, so a balance of 49999 only shows the
        // toast.
        if (userData.getScoreValue() < choosePrice*10000) {
            onToast("不足提现金额");
        }else {
            // The amount 1 is gated twice: today's read duration must be at least 60, then the
            // server status answer (tag 100040) decides.
            if (choosePrice == 1) {
                if (Integer.parseInt(userData.getTodayReadDuration()) < 60) {
                    goReadDialog();
                }else {
                    NetWorkUtils.post(this, "https://api.book-app.example/GetUserNewWithDrawStatus",100040,this);
                }
            }else {
                Bundle bundle = new Bundle();
                // The extra carries score points, not units: choosing 5 sends "50000".
                bundle.putString("money", String.valueOf(choosePrice*10000));
                goActivity(WithdrawInputActivity.class, bundle);
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is reread on every resume, so a balance lowered and saved by WithdrawInputActivity
        // shows up on return.
        userData = MyApp.getApplication().mDataManager.getUserData();
        tvMoney.setText(String.valueOf(userData.getScoreValue()));
        // A balance of 123456 becomes 12.3456 before QuUtils.parseIntTwoPoint formats it for
        // display.
        tvMoneyNum.setText("（" + QuUtils.parseIntTwoPoint(userData.getScoreValue()/10000.0) + "）元");
    }


    @Override
    public void success2(int tag, String s) {
        super.success2(tag, s);
        switch (tag) {
            case 100042:
                // The content is shown and the status view hidden before parsing, including after
                // a refresh from the error view.
                mScrollView.setVisibility(View.VISIBLE);
                mStatusView.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(s);

                    String data = JsonUtils.getString(jsonObject, "Data");
                    if (!TextUtils.isEmpty(data)) {
                        // Data is a comma-separated list of amounts, for example "5,10,20,50".
                        String[] datas = data.split(",");
                        datasList.clear(); // a reload after the error view replaces the amounts
                        // For a new user, a checked "1" goes first and then every server amount
                        // except the last is added. "5,10,20,50" gives 1,5,10,20, so the grid
                        // keeps its size.
                        if (isNew) {
                            WithdrawResponse withdrawResponse1 = new WithdrawResponse("1", true);
                            datasList.add(0, withdrawResponse1);
                            for (int i = 0; i < datas.length-1; i++) {
                                WithdrawResponse withdrawResponse = new WithdrawResponse(datas[i], false);
                                datasList.add(withdrawResponse);
                                // After the loop, choosePrice equals the first entry's price,
                                // which is 1 on this path.
                                choosePrice = Integer.parseInt(datasList.get(0).getPrice());
                            }
                        }else {
                            for (int i = 0; i < datas.length; i++) {
                                // Only the first server amount starts checked, and it becomes
                                // choosePrice.
                                WithdrawResponse withdrawResponse = new WithdrawResponse(datas[i], i == 0);
                                datasList.add(withdrawResponse);
                                choosePrice = Integer.parseInt(datasList.get(0).getPrice());
                            }
                        }
                        mAdapter.setNewData(datasList);
                        }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 100040:
                try {
                    JSONObject object = new JSONObject(s);
                    int code = JsonUtils.getInt(object, "Code");
                    // The user may go on only when Code is 0 and Data is "0"; another Data value
                    // means the amount 1 is refused, and a non-zero Code gives the failure toast.
                    if (code ==0) {
                        String data = JsonUtils.getString(object, "Data");
                        if (data.equals("0")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("money", String.valueOf(choosePrice*10000));
                            goActivity(WithdrawInputActivity.class, bundle);
                        }else {
                            onToast("已领取新手红包，请选择其它金额！");
                        }
                    }else {
                        onToast("获取失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * Shows a centred, screen-wide dialog that can be cancelled; its button opens MainActivity and
     * closes the dialog.
     */
    private void goReadDialog() {
        //创建dialog并设置样式主题
        final Dialog dialog = new Dialog(this, R.style.Custom_Progress);
        dialog.setContentView(R.layout.dialog_go_read);   //自定义布局
        WindowManager windowManager = getWindowManager();//获得窗口管理
        Display display = windowManager.getDefaultDisplay();//得到屏幕
        Window dlgwin = dialog.getWindow();
        WindowManager.LayoutParams lp = dlgwin.getAttributes();
        dlgwin.setGravity(Gravity.CENTER); //window的对齐方式
        lp.width = display.getWidth(); //设置宽度为屏幕宽度
        dlgwin.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);// 点击dialog之外的地方dialog消失掉
        dialog.setCancelable(true);//点击返回按钮可关闭
        TextView tvGoRead = dialog.findViewById(R.id.tv_go_read);
        tvGoRead.setOnClickListener(v -> {
            goActivity(MainActivity.class);
            dialog.dismiss();
        });
        dialog.show();
    }


    @Override
    public void fail2(Throwable throwable, int tag) {
        super.fail2(throwable, tag);
        // This runs for any failed tag, so a failed status check (100040) also brings up the error
        // view over the content.
        mStatusView.setVisibility(View.VISIBLE);
        mStatusView.showErrorView();
    }

    @Override
    public void clickTorefresh() {
        // Same request as in initWidget; a success hides the status view again.
        NetWorkUtils.post(this, "https://api.book-app.example/GetWithdrawMoneyList",100042,this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (datasList != null && datasList.size()>0) {
            // Unchecking every entry before checking the clicked one keeps exactly one entry
            // selected.
            for (int i = 0; i < datasList.size(); i++) {
                datasList.get(i).setChecked(false);
            }
            choosePrice = Integer.parseInt(datasList.get(position).getPrice());
            datasList.get(position).setChecked(true);
            mAdapter.setNewData(datasList);
        }
    }


    /**
     * One grid entry: the amount as a string of whole units plus its selection flag. The price
     * must parse as an int, because both the activity and the adapter call parseInt on it.
     */
    public static class WithdrawResponse {
        private String price;
        private boolean isChecked;

        public WithdrawResponse(String price, boolean isChecked) {
            this.price = price;
            this.isChecked = isChecked;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }

}
