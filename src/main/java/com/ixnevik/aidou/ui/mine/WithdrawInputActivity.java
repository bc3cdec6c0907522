/*
 * Collects an Alipay account and a real name for a withdrawal whose score amount arrives in the
 * "money" extra, and submits it through the data manager in normal or speed mode. initWidget fills
 * both fields with values saved per user id. onClickViewed sends the two buttons to narmal and
 * speed, which run the same checks: both fields filled, a bound phone (otherwise a dialog leading
 * to BindPhoneActivity), and a non-empty money. narmal submits at once with SpeedWithdrawStutas
 * "0". speed plays a video, and onReceiceSeeMoive sends the "1" request when the bus delivers
 * RX_BUS_CODE_SEE_MOIVE. On Code 0, the fields are saved, money is taken off the stored score and
 * the screen closes.
 */
package com.ixnevik.aidou.ui.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidnetworking.error.ANError;
import com.ixnevik.aidou.MyApp;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.network.model.UserData;
import com.ixnevik.aidou.rxbus.RxBusCode;
import com.ixnevik.aidou.rxbus.RxBusSubscribe;
import com.ixnevik.aidou.rxbus.ThreadMode;
import com.ixnevik.aidou.ui.base.BaseActivity;
import com.ixnevik.aidou.ui.login.BindPhoneActivity;
import com.ixnevik.aidou.utils.QuUtils;
import com.ixnevik.aidou.utils.SPUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class WithdrawInputActivity extends BaseActivity {
    @BindView(R.id.edit_acount)
    EditText editAccount;
    @BindView(R.id.edit_name)
    EditText editName;
    private UserData.DataBean userData;
    /**
     * Score points, not units: for example "50000". It is null when the intent has no extras and
     * "" when the key is missing; TextUtils.isEmpty treats both as empty.
     */
    private String money;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_input;
    }

    @Override
    protected void initWidget() {
        setUnBinder(ButterKnife.bind(this));
        // The key is the current user id plus a suffix, so each user gets their own prefill. These
        // values are written only after a successful withdrawal.
        String account = SPUtils.getInstance().getString(MyApp.getApplication().mDataManager.getCurrentUserId() + "_account");
        if (!TextUtils.isEmpty(account)) {
            editAccount.setText(account);
        }
        String name = SPUtils.getInstance().getString(MyApp.getApplication().mDataManager.getCurrentUserId() + "_name");
        if (!TextUtils.isEmpty(name)) {
            editName.setText(name);
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            money = bundle.getString("money", "");
        }
    }

    public void narmal() {
        String edit_acount = getEditAccount();
        if (TextUtils.isEmpty(edit_acount)) {
            onToast("请输入提现账号");
            return;
        }

        String edit_name = getEditName();
        if (TextUtils.isEmpty(edit_name)) {
            onToast("请输入真实姓名");
            return;
        }

        // Loaded here and then used by the success callback to lower the balance.
        userData = MyApp.getApplication().mDataManager.getUserData();
        // Without a bound phone, only the dialog is shown and no request is made.
        if (TextUtils.isEmpty(userData.getBindPhone())) {
            bindPhoneDialog();
        }else {
            if (TextUtils.isEmpty(money)) {
                onToast("提现失败");
                return;
            }

            Map<String, String> map = new HashMap<>();
            map.put("pf", "alipay");
            map.put("account", getEditAccount());
            map.put("name", getEditName());
            map.put("value", money);
            map.put("SpeedWithdrawStutas", "0");
            showLoading();
            // The call runs on the io scheduler and its result is handled on the main thread,
            // where the toasts and finish touch the UI.
            mCompositeDisposable.add(MyApp.getApplication().mDataManager.doGetApplyWithdrawApiCall(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(applyWithdrawResponse -> {
                        hideLoading();
                        try {
                            if (applyWithdrawResponse.getCode() == 0) {
                                onToast("提现成功");
                                // Saving only on success means the next visit fills in the account
                                // and name that worked.
                                SPUtils.getInstance().putString(MyApp.getApplication().mDataManager.getCurrentUserId() + "_account", getEditAccount());
                                SPUtils.getInstance().putString(MyApp.getApplication().mDataManager.getCurrentUserId() + "_name", getEditName());
                                // money is already in score points, so it is subtracted directly:
                                // 123456 - 50000 = 73456. The value is saved so
                                // WithdrawActivity.onResume shows the new balance.
                                userData.setScoreValue(userData.getScoreValue() - Integer.parseInt(money));
                                MyApp.getApplication().mDataManager.saveUserData(userData);
                                WithdrawInputActivity.this.finish();
                            } else {
                                onToast(applyWithdrawResponse.getErrMsg());
                            }
                        } catch (Exception e) {
                        }
                    }, throwable -> {
                        hideLoading();
                        // Only ANError gets the shared API error handling; any other failure just
                        // hides the loading view.
                        if (throwable instanceof ANError) {
                            handleApiError((ANError) throwable);
                        }
                    }));
        }
    }
    public void speed() {
        String edit_acount = getEditAccount();
        if (TextUtils.isEmpty(edit_acount)) {
            onToast("请输入提现账号");
            return;
        }

        String edit_name = getEditName();
        if (TextUtils.isEmpty(edit_name)) {
            onToast("请输入真实姓名");
            return;
        }
        // Same checks as narmal; passing them also loads userData, which onReceiceSeeMoive later
        // relies on for the deduction.
        userData = MyApp.getApplication().mDataManager.getUserData();
        if (TextUtils.isEmpty(userData.getBindPhone())) {
            bindPhoneDialog();
        }else {
            if (TextUtils.isEmpty(money)) {
                onToast("提现失败");
                return;
            }
            //加急提现看视频
            QuUtils.playVideo(this,true);
        }
    }

    private String getEditAccount(){
        // Trimming makes whitespace-only input count as empty in the checks.
        return editAccount.getText().toString().trim();
    }

    private String getEditName(){
        return editName.getText().toString().trim();
    }

    private void bindPhoneDialog() {
        //创建dialog并设置样式主题
        final Dialog dialog = new Dialog(this, R.style.Custom_Progress);
        dialog.setContentView(R.layout.dialog_bind_phone);   //自定义布局
        WindowManager windowManager = getWindowManager();//获得窗口管理
        Display display = windowManager.getDefaultDisplay();//得到屏幕
        Window dlgwin = dialog.getWindow();
        WindowManager.LayoutParams lp = dlgwin.getAttributes();
        dlgwin.setGravity(Gravity.CENTER); //window的对齐方式
        lp.width = display.getWidth(); //设置宽度为屏幕宽度
        dlgwin.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);// 点击dialog之外的地方dialog消失掉
        dialog.setCancelable(true);//点击返回按钮可关闭
        TextView tvBind = dialog.findViewById(R.id.tv_bind);
        tvBind.setOnClickListener(v -> {
            goActivity(BindPhoneActivity.class);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Both option rows share this handler and are told apart by view id.
     */
    @OnClick({R.id.ll_speed, R.id.ll_narmal})
    public void onClickViewed(View view){
        int id = view.getId();
        switch (id) {
            case R.id.ll_speed:
                speed();
                break;
            case R.id.ll_narmal:
                narmal();
                break;
        }
    }

    /**
     * Sends the speed request with the fields' current values and money. It does not repeat the
     * checks in speed, and it uses the userData that speed loaded.
     */
    @RxBusSubscribe(code = RxBusCode.RX_BUS_CODE_SEE_MOIVE, threadMode = ThreadMode.MAIN)
    public void onReceiceSeeMoive() {
        Map<String, String> map = new HashMap<>();
        map.put("pf", "alipay");
        map.put("account", getEditAccount());
        map.put("name", getEditName());
        map.put("value", money);
        map.put("SpeedWithdrawStutas", "1");
        showLoading();
        mCompositeDisposable.add(MyApp.getApplication().mDataManager.doGetApplyWithdrawApiCall(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(applyWithdrawResponse -> {
                    hideLoading();
                    try {
                        if (applyWithdrawResponse.getCode() == 0) {
                            onToast("提现成功");
                            SPUtils.getInstance().putString(MyApp.getApplication().mDataManager.getCurrentUserId() + "_account", getEditAccount());
                            SPUtils.getInstance().putString(MyApp.getApplication().mDataManager.getCurrentUserId() + "_name", getEditName());
                            // Same deduction as the normal path, saved so the withdrawal list
                            // screen shows the lower balance.
                            userData.setScoreValue(userData.getScoreValue() - Integer.parseInt(money));
                            MyApp.getApplication().mDataManager.saveUserData(userData);
                            WithdrawInputActivity.this.finish();
                        } else {
                            onToast(applyWithdrawResponse.getErrMsg());
                        }
                    } catch (Exception e) {
                    }
                }, throwable -> {
                    hideLoading();
                    if (throwable instanceof ANError) {
                        handleApiError((ANError) throwable);
                    }
                }));
    }
}
