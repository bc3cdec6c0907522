/*
 * Loads customer-service contact details from the server and lets the user copy them. initWidget
 * posts a request tagged 100020 with this activity as the callback, and success2 routes the reply
 * by that tag, parses the JSON with Gson and fills the phone, QQ and email views. Tapping the QQ
 * or email view copies its text to the clipboard.
 */
package com.ixnevik.aidou.ui.mine;

import android.content.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.network.model.ServiceInfoResponse;
import com.ixnevik.aidou.data.network.network2.NetWorkUtils;
import com.ixnevik.aidou.ui.base.BaseActivity;

public class ContactActivity extends BaseActivity{

    @BindView(R.id.tv_phone)
    TextView tvPhone;

    @BindView(R.id.tv_qq)
    TextView tvQQ;

    @BindView(R.id.tv_mail)
    TextView tvEmail;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact;
    }

    @Override
    protected void initWidget() {
        setUnBinder(ButterKnife.bind(this));
        NetWorkUtils.post(this, "https://api.bookapp.example/GetServiceInfo", 100020, this);
        showLoading();
    }

    @Override
    public void success2(int tag, String s) {
        super.success2(tag, s);
        // The tag is the one passed to NetWorkUtils.post in initWidget, so replies with any other
        // tag fall through untouched.
        switch (tag) {
            case 100020:


                ServiceInfoResponse serviceInfoResponse = new Gson().fromJson(s, ServiceInfoResponse.class);


                tvPhone.setText(serviceInfoResponse.getData().getPhone());
                tvQQ.setText(serviceInfoResponse.getData().getQQ());
                tvEmail.setText(serviceInfoResponse.getData().getEmail());
                break;


        }


    }

    /**
     * Only QQ and email are click-bound, so the phone view is display only. Empty text, for
     * example before the reply arrives, copies nothing and shows no toast.
     */
    @OnClick({R.id.tv_qq, R.id.tv_mail})
    public void onClickViewed(View view) {
        switch (view.getId()) {
            case R.id.tv_qq:
                if (!TextUtils.isEmpty(tvQQ.getText().toString())) {
                    ClipboardManager copy = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    copy.setText(tvQQ.getText().toString());
                    onToast("复制成功");
                }
                break;
            case R.id.tv_mail:
                if (!TextUtils.isEmpty(tvEmail.getText().toString())) {
                    ClipboardManager copy = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    copy.setText(tvEmail.getText().toString());
                    onToast("复制成功");
                }
                break;
        }
    }
}
