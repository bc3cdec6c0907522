/*
 * Screen for attaching a phone number to the account, driving two requests through
 * NetWorkUtils.post with this activity as the callback. When the verification-code request (tag
 * 100018) succeeds, a 60-step countdown starts on the get-code button. When the bind request (tag
 * 100019) succeeds, the stored user data is updated and the screen closes. success2 and fail2
 * switch on the integer tag passed with each post, so a new request needs its own tag handled in
 * both. The login button is enabled only while both inputs are non-blank.
 */
package com.ixnevik.aidou.ui.login;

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

import com.ixnevik.aidou.MyApp;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.network.model.UserData;
import com.ixnevik.aidou.data.network.network2.NetWorkUtils;
import com.ixnevik.aidou.ui.base.BaseActivity;
import com.ixnevik.aidou.utils.QuUtils;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class BindPhoneActivity extends BaseActivity {
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_getCode)
    TextView tvGetCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_login)
    TextView tvLogin;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initWidget() {
        // Binding must come before the lines below, because the RxTextView observables and the
        // listener read the bound view fields. The unbinder is handed to the base class.
        setUnBinder(ButterKnife.bind(this));
        setNavTitle("绑定手机");
        // skip(1) drops the value textChanges emits on subscribe, so combineLatest only fires
        // after both fields have been edited at least once. Until then the button keeps the state
        // it has from the layout.
        Observable<CharSequence> obPhone = RxTextView.textChanges(etPhone).skip(1);
        Observable<CharSequence> obCode = RxTextView.textChanges(etCode).skip(1);
        Observable.combineLatest(obPhone, obCode, new BiFunction<CharSequence, CharSequence, Boolean>() {

            @Override
            public Boolean apply(CharSequence phoneSequence, CharSequence codeSequence) throws Exception {
                // The lambda arguments are ignored and the fields are re-read and trimmed, so a
                // field holding only spaces counts as empty. For example, a filled phone with code
                // " " yields false.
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
                // Enabling the button only gates taps; the click handler still validates the phone
                // format before posting.
                tvLogin.setEnabled(aBoolean);
            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear icon while the phone field holds any text. The text is not
                // trimmed, so a lone space still shows the icon.
                ivDelete.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
            }
        });
    }

    private String getEditPhone() {
        return etPhone.getText().toString().trim();
    }

    private String getEditCode() {
        return etCode.getText().toString().trim();
    }

    public void startTimer() {
        // Counts down from 60 in steps of 1 on tvGetCode, holding the view only through a weak
        // reference.
        QuUtils.startTimer(getApplicationContext(), new WeakReference<TextView>(tvGetCode), "获取验证码", 60, 1);
    }

    @OnClick({R.id.iv_delete, R.id.tv_getCode, R.id.tv_skip, R.id.tv_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                etPhone.setText("");
                break;
            case R.id.tv_getCode:
                // The phone format is checked locally first, so an invalid number never reaches
                // the network and shows a toast instead.
                if (QuUtils.isPhone(getEditPhone())) {
                    getVCode(getEditPhone());
                } else
                    onToast("请输入正确的手机号码");
                break;
            case R.id.tv_skip:
                finish();
                break;
            case R.id.tv_login:
                // Checks run in order, phone format first and then a non-empty code. The first
                // failure shows a toast and returns without posting.
                if (!QuUtils.isPhone(getEditPhone())) {
                    onToast("请输入正确的手机号码");
                    return;
                }
                if (TextUtils.isEmpty(getEditCode())) {
                    onToast("请输入验证码");
                    return;
                }
                bindPhone(getEditPhone(), getEditCode());
                break;
        }
    }

    private void getVCode(String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("Phone", phone);
        // The type value sent with the code request is "2" here, while LoginActivity sends "1"
        // through its presenter.
        map.put("Type", "2");
        NetWorkUtils.post(this, map, "https://api.bookapp.example/registerVerifyCode", 100018, this);
        showLoading();

    }

    private void bindPhone(String phone, String vCode) {
        Map<String, String> map = new HashMap<>();
        map.put("Phone", phone);
        map.put("VCode", vCode);

        NetWorkUtils.post(this, map, "https://api.bookapp.example/BindPhone", 100019, this);
        showLoading();

    }

    @Override
    public void success2(int tag, String response) {
        // The base handler runs first for every tag, then the switch adds the screen-specific
        // reaction. Tags not listed get no extra action.
        super.success2(tag, response);
        switch (tag) {
            case 100018:
                startTimer();
                break;
            case 100019:
                // Reads the cached user record, sets its bindPhone field to "0" and writes it back
                // through the DataManager. Later reads of the cached user then see the new value
                // without a fresh fetch.
                UserData.DataBean dataBean = MyApp.getApplication().mDataManager.getUserData();
                dataBean.setBindPhone("0");
                MyApp.getApplication().mDataManager.saveUserData(dataBean);
                bindPhoneDone();
                break;
        }
    }

    @Override
    public void fail2(Throwable throwable, int tag) {
        // Both tags react the same way, showing the throwable's message as a toast.
        super.fail2(throwable, tag);
        switch (tag) {
            case 100018:
                onToast(throwable.getMessage());
                break;
            case 100019:
                onToast(throwable.getMessage());
                break;
        }
    }

    private void bindPhoneDone() {
        onToast("绑定手机成功!");
        finish();
    }
}
