/*
 * Shows the user's claimable share reward, lets them claim it, and links to the record lists and
 * the share screens. After the views are bound, the current gold amount is fetched. It is shown
 * divided by 100, and the claim button is enabled only when the amount is positive. Claiming sends
 * a second request; on success the button is disabled and the amount is shown as 0. Both requests
 * subscribe on the io scheduler, deliver results on the main thread, and are added to
 * mCompositeDisposable.
 */
package com.ixnevik.aidou.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidnetworking.error.ANError;
import com.ixnevik.aidou.MyApp;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.ui.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ShareRewardActivity extends BaseActivity {
    @BindView(R.id.tv_reward)
    TextView tvReward;
    @BindView(R.id.tv_receive)
    TextView tvReceive;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_reward;
    }

    @Override
    protected void initWidget() {
        // Binding has to happen before the fetch, because the fetch's callback writes to tvReward
        // and tvReceive.
        setUnBinder(ButterKnife.bind(this));
        getShareReceGold();
    }

    /**
     * Both record rows open the same list screen and differ only in the type value (6 or 4) and
     * the title passed in the bundle.
     */
    @OnClick({R.id.line1, R.id.line2, R.id.tv_receive,R.id.tv_share_friend,R.id.tv_share_book})
    public void onClickViewed(View view) {
        switch (view.getId()) {
            case R.id.line1:
                Bundle bundle = new Bundle();
                bundle.putInt("type", 6);
                bundle.putString("title","分享记录");
                goActivity(MyAccountListActivity.class,bundle);
                break;
            case R.id.line2:
                Bundle bundle2 = new Bundle();
                bundle2.putInt("type", 4);
                bundle2.putString("title","奖励记录");
                goActivity(MyAccountListActivity.class,bundle2);
                break;
            case R.id.tv_receive:
                receiceShareGold();
                break;
            case R.id.tv_share_friend:
                // An analytics event is recorded before the share screen opens.
                MobclickAgent.onEvent(this,"1028");
                goActivity(ShareQRCodeActivity.class);
                break;
            case R.id.tv_share_book:
                MobclickAgent.onEvent(this,"1029");
                goActivity(ShareBookActivity.class);
                break;
        }
    }


    private void getShareReceGold() {
        mCompositeDisposable.add(MyApp.getApplication().mDataManager.doGetShareReceGoldApiAall()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(shareReceGoldResponse -> {
                    // A non-zero code leaves the amount and the button as they were, with no
                    // message.
                    if (shareReceGoldResponse.getCode() == 0) {
                        // The amount is in hundredths, so 250 is shown as "2.5" and 100 as "1.0".
                        tvReward.setText(shareReceGoldResponse.getData().getGold() / 100.0 + "");
                        if (shareReceGoldResponse.getData().getGold() > 0) {
                            tvReceive.setEnabled(true);
                        } else {
                            tvReceive.setEnabled(false);
                        }
                    }
                }, throwable -> {
                    // Only ANError failures reach handleApiError; any other throwable has no
                    // visible effect.
                    if (throwable instanceof ANError) {
                        handleApiError((ANError) throwable);
                    }
                }));
    }

    private void receiceShareGold() {
        mCompositeDisposable.add(MyApp.getApplication().mDataManager.doGetReceiveShareReceGoldApiAall()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResponse -> {
                    if (baseResponse.getCode() == 0) {
                        onToast("领取成功");
                        // The screen is reset locally instead of fetching the amount again, so it
                        // shows "0" until the next fetch.
                        tvReceive.setEnabled(false);
                        tvReward.setText(String.valueOf(0));
                    } else {
                        // On a non-zero code the server's message is shown and the button stays
                        // enabled.
                        onToast(baseResponse.getErrMsg());
                    }
                }, throwable -> {
                    if (throwable instanceof ANError) {
                        handleApiError((ANError) throwable);
                    }
                }));
    }
}
