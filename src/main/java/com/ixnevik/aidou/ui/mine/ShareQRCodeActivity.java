/*
 * Invite screen. initWidget binds the views, shows the loading dialog and requests QR data; a
 * successful answer fills the QR image, the invite-code text and the share text. The share button
 * passes that text to LotteryActivity.share, whose success callback sends a share report. Both
 * requests go into the base activity's disposable container, so they are cleared when the screen
 * is destroyed.
 */
package com.ixnevik.aidou.ui.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixnevik.aidou.MyApp;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.ui.base.BaseActivity;
import com.ixnevik.aidou.ui.web.LotteryActivity;
import com.ixnevik.aidou.utils.GlideUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * 邀请二维码：GetQRCode 给出二维码图片、邀请码和分享文案。
 */
public class ShareQRCodeActivity extends BaseActivity {

    @BindView(R.id.iv_qrcode)
    ImageView ivQRCode;
    @BindView(R.id.tv_qrcode)
    TextView tvQRCode;
    @BindView(R.id.tv_share)
    TextView tvShare;

    /**
     * Null until a successful response arrives; the share button is enabled only when this is
     * non-empty.
     */
    private String mShareText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_qrcode;
    }

    @Override
    protected void initWidget() {
        // Views must be bound before showLoading and before the response callback touches them.
        // The unbinder goes to the base activity for onDestroy.
        setUnBinder(ButterKnife.bind(this));
        setNavTitle("邀请好友");
        showLoading();
        mCompositeDisposable.add(MyApp.getApplication().mDataManager.doGetQRCodeApiCall(new HashMap<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(qrCodeResponse -> {
                    hideLoading();
                    // Success requires code 0 and non-null data; anything else shows the server's
                    // error message.
                    if (qrCodeResponse.getCode() == 0 && qrCodeResponse.getData() != null) {
                        String img = qrCodeResponse.getData().getQRCodeImg();
                        // Falls back to the CreateQR image when QRCodeImg is empty.
                        if (TextUtils.isEmpty(img)) {
                            img = qrCodeResponse.getData().getCreateQR();
                        }
                        GlideUtils.loadImgWithNoDefalut(this, img, ivQRCode);
                        if (!TextUtils.isEmpty(qrCodeResponse.getData().getQRCode())) {
                            tvQRCode.setText("我的邀请码：" + qrCodeResponse.getData().getQRCode());
                        }
                        mShareText = qrCodeResponse.getData().getQRShareHtml();
                        // An empty or missing share text disables the share button.
                        tvShare.setEnabled(!TextUtils.isEmpty(mShareText));
                    } else {
                        // onToast drops an empty error message, so a failure without text shows
                        // nothing.
                        onToast(qrCodeResponse.getErrMsg());
                    }
                }, throwable -> {
                    hideLoading();
                    // Transport failures get a fixed message instead of the error's own text.
                    onToast("网络异常，请稍后重试");
                }));
    }

    /**
     * The report's result and errors are both ignored. It has no main-thread observeOn because its
     * callbacks touch no views.
     */
    @OnClick(R.id.tv_share)
    public void onClickViewed(View view) {
        // 分享成功后上报，福利中心的“分享二维码”任务据此完成
        LotteryActivity.share(this, mShareText, "邀请好友一起读小说", () -> mCompositeDisposable.add(
                MyApp.getApplication().mDataManager.doGetShareQRCodeApiCall()
                        .subscribeOn(Schedulers.io())
                        .subscribe(response -> {
                        }, throwable -> {
                        })));
    }
}
