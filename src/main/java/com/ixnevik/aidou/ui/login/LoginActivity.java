/*
 * Login screen offering phone-plus-code sign-in and WeChat or QQ sign-in. It implements
 * LoginMvpView, so an injected presenter does the network work and calls back. initWidget injects
 * the presenter, binds the views and attaches itself, and onDestroy detaches it. A successful
 * login ends in finishActivity or showBind; both broadcast RX_BUS_CODE_LOGIN_SUCC on RxBus before
 * leaving. Third-party sign-in returns through onActivityResult, which forwards the result to
 * UMShareAPI.
 */
package com.ixnevik.aidou.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixnevik.aidou.R;
import com.ixnevik.aidou.rxbus.RxBus;
import com.ixnevik.aidou.rxbus.RxBusCode;
import com.ixnevik.aidou.ui.activity.WebActivity2;
import com.ixnevik.aidou.ui.base.BaseActivity;
import com.ixnevik.aidou.utils.QuUtils;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class LoginActivity extends BaseActivity implements LoginMvpView {
    @BindView(R.id.iv_delete)
    ImageView ivDelete;

    @BindView(R.id.iv_agree)
    ImageView ivAgress;

    @BindView(R.id.et_phone)
    EditText mEtPhone;

    @BindView(R.id.tv_getCode)
    TextView mTvGetCode;

    @BindView(R.id.et_code)
    EditText mEtCode;

    @BindView(R.id.tv_login)
    TextView tvLogin;

    /**
     * Tracks the agreement checkbox. It starts true, and each tap on iv_agree flips it and swaps
     * the icon. Only the phone-login branch reads it, refusing to proceed while it is false.
     */
    private boolean agree = true;

    @Inject
    LoginMvpPresenter<LoginMvpView> mPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initWidget() {
        // Order matters: injection fills mPresenter, ButterKnife fills the views, and onAttach
        // gives the presenter this view, in that sequence.
        getActivityComponent().inject(this);
        setUnBinder(ButterKnife.bind(this));
        mPresenter.onAttach(this);
        // As in BindPhoneActivity, skip(1) means the button state updates only after both fields
        // have been edited once, and a field that is blank after trimming counts as empty.
        Observable<CharSequence> obPhone = RxTextView.textChanges(mEtPhone).skip(1);
        Observable<CharSequence> obCode = RxTextView.textChanges(mEtCode).skip(1);
        Observable.combineLatest(obPhone, obCode, new BiFunction<CharSequence, CharSequence, Boolean>() {

            @Override
            public Boolean apply(CharSequence phoneSequence, CharSequence codeSequence) throws Exception {
                final boolean isAvailablePhone = !TextUtils.isEmpty(getEditPhone());
                final boolean isAvailableCode = !TextUtils.isEmpty(getEditCode());
                return isAvailablePhone && isAvailableCode;
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    tvLogin.setTextColor(getResources().getColor(R.color.app_white));
                } else {
                    tvLogin.setTextColor(getResources().getColor(R.color.color_83838c));
                }
                tvLogin.setEnabled(aBoolean);
            }
        });
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ivDelete.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);

            }
        });

    }

    @OnClick({R.id.iv_agree, R.id.tv_getCode, R.id.tv_login, R.id.iv_delete, R.id.tv_wechat_login, R.id.tv_qq_login, R.id.tv_privacy_agreement, R.id.tv_user_protocol})
    public void onClickViewed(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                mEtPhone.setText("");
                break;
            case R.id.tv_user_protocol:
                Bundle bundle = new Bundle();
                bundle.putString("webUrl", "https://img.bookapp.example/html/user.html");
                goActivity(WebActivity2.class, bundle);
                // The loading indicator raised here is cleared by hideLoading in onResume, which
                // runs when the user comes back from the web page.
                showLoading();
                break;
            case R.id.tv_privacy_agreement:
                Bundle bundle1 = new Bundle();
                bundle1.putString("webUrl", "https://img.bookapp.example/html/privacy.html");
                goActivity(WebActivity2.class, bundle1);
                showLoading();
                break;
            case R.id.tv_getCode:
                // No local check here; the presenter validates the phone format and sends type
                // "1".
                mPresenter.sendVerifyCode(getEditPhone(), "1");
                break;
            case R.id.tv_login:

                // The checks cover agreement first, then phone format. The code is not checked in
                // this branch; only the button's enabled state depends on it being non-empty.
                if (!agree) {
                    onToast("请同意用户协议");
                    return;
                }

                if (!QuUtils.isPhone(getEditPhone())) {
                    onToast("请输入正确的手机号码");
                    return;
                }

                Map<String, String> map = new HashMap<>();
                map.put("account", getEditPhone());
                map.put("code", getEditCode());
                // pf "1" is used for phone login. LoginPresenter sends "2" for WeChat and "3" for
                // QQ through the same login method.
                map.put("pf", "1");
                mPresenter.login(map);
                break;
            case R.id.iv_agree:
                if (agree) {
                    ivAgress.setImageResource(R.drawable.icon_unagress);
                    agree = false;
                } else {
                    ivAgress.setImageResource(R.drawable.icon_agree);
                    agree = true;
                }
                break;
            case R.id.tv_wechat_login:
                if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    onToast("请先安装微信");
                }
                mPresenter.loginThirdPlat(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tv_qq_login:
                if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ)) {
                    onToast("请先安装QQ客户端");
                }
                mPresenter.loginThirdPlat(SHARE_MEDIA.QQ);
                break;
        }
    }

    private String getEditPhone() {
        return mEtPhone.getText().toString().trim();
    }

    private String getEditCode() {
        return mEtCode.getText().toString().trim();
    }


    @Override
    protected void onDestroy() {
        // Detaches the presenter before the base teardown runs.
        mPresenter.onDetach();
        super.onDestroy();
    }


    @Override
    public void startTimer() {
        QuUtils.startTimer(getApplicationContext(), new WeakReference<TextView>(mTvGetCode), "获取验证码", 60, 1);
    }

    @Override
    public void finishActivity() {
        // Broadcasts login success, then closes. showBind sends the same code but opens
        // BindPhoneActivity before finishing.
        RxBus.get().send(RxBusCode.RX_BUS_CODE_LOGIN_SUCC);
        finish();
    }

    @Override
    public Activity getActivity() {
        // The presenter uses this as the Activity and Context for UMShareAPI calls and analytics
        // events.
        return this;
    }

    @Override
    public void showBind() {
        RxBus.get().send(RxBusCode.RX_BUS_CODE_LOGIN_SUCC);
        goActivity(BindPhoneActivity.class);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI so the WeChat or QQ authorization started by
        // loginThirdPlat can deliver its listener callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides any loading indicator left showing, such as the one raised before opening the
        // agreement pages.
        hideLoading();
    }
}
