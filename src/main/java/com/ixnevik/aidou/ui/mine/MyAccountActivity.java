/*
 * Shows the account balance from the cached user data each time the screen resumes. Clicks open
 * the withdraw-record list, the bonus-record list or the withdrawal flow. Withdrawal first posts a
 * status request tagged 100040. success2 or fail2 then open WithdrawActivity, and the isNew flag
 * is added only when the server answers Code 0 with Data "0".
 */
package com.ixnevik.aidou.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixnevik.aidou.MyApp;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.network.model.UserData;
import com.ixnevik.aidou.data.network.network2.NetWorkUtils;
import com.ixnevik.aidou.ui.base.BaseActivity;
import com.ixnevik.aidou.utils.JsonUtils;

import org.json.JSONObject;

public class MyAccountActivity extends BaseActivity {
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_account;
    }

    @Override
    protected void initWidget() {
        setUnBinder(ButterKnife.bind(this));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the stored copy rather than calling the server, so the balance is only as fresh as
        // the last save, such as the one MineFragment makes on resume. With no stored data the
        // text is left unchanged.
        UserData.DataBean dataBean = MyApp.getApplication().mDataManager.getUserData();
        if (null != dataBean) {
            tvMoney.setText(String.valueOf(dataBean.getScoreValue()));
        }
    }

    @OnClick({R.id.line3, R.id.tv_withWard, R.id.line5})
    public void onClickViewed(View v) {
        switch (v.getId()) {
            case R.id.line3:
                //提现记录
                Bundle getMoneyBundle = new Bundle();
                // This entry passes type 2 to MyAccountListActivity, and the bonus entry below
                // passes 4, each with its own title.
                getMoneyBundle.putInt("type", 2);
                getMoneyBundle.putString("title", "提现记录");
                goActivity(MyAccountListActivity.class, getMoneyBundle);
                break;
            case R.id.tv_withWard:
                //我要提现
                NetWorkUtils.post(this, "https://api.bookservice.example/GetUserNewWithDrawStatus", 100040, this);
                break;
            case R.id.line5:
                //奖金记录
                Bundle bonusBundle = new Bundle();
                bonusBundle.putInt("type", 4);
                bonusBundle.putString("title", "奖金记录");
                goActivity(MyAccountListActivity.class, bonusBundle);
                break;
        }
    }

    @Override
    public void success2(int tag, String jsonData) {
        super.success2(tag, jsonData);
        // Every outcome opens WithdrawActivity. Only Code 0 with Data "0" adds isNew, while a bad
        // body, another code or another value open it without the flag.
        if(tag == 100040){
            try {
                JSONObject object1 = new JSONObject(jsonData);
                if(JsonUtils.getInt(object1, "Code") == 0){
                    if(JsonUtils.getString(object1, "Data").equals("0")){
                        Bundle bundle1 = new Bundle();
                        bundle1.putBoolean("isNew", true);
                        goActivity(WithdrawActivity.class, bundle1);
                    } else {
                        goActivity(WithdrawActivity.class);
                    }
                } else {
                    goActivity(WithdrawActivity.class);
                }
            } catch (Exception e) {
                goActivity(WithdrawActivity.class);
            }
        }
    }

    /**
     * A failed status request still opens the withdraw screen, without the isNew flag.
     */
    @Override
    public void fail2(Throwable throwable, int tag) {
        goActivity(WithdrawActivity.class);
    }

}
