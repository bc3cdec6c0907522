/*
 * Shows the user's profile page. initWidget sizes the header and the banner to the screen width.
 * Each onResume fetches user data through DataManager and fills the views with initView, or uses
 * the cached user data when the call fails or returns a nonzero code. Further requests go through
 * NetWorkUtils with a numeric tag and this fragment as callback. success2 dispatches on that tag
 * to update the notice marker, the banner ad and the new-user and red-packet cards, or to open the
 * invite page. Clicks are routed by view id in onClickViewed, and a few of them send a user
 * without an API key to LoginActivity.
 */
package com.ixnevik.aidou.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ixnevik.aidou.MyApp;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.DataManager;
import com.ixnevik.aidou.data.network.model.AdResponse;
import com.ixnevik.aidou.data.network.model.DataStringBean;
import com.ixnevik.aidou.data.network.model.SplashAdResponse;
import com.ixnevik.aidou.data.network.model.UserData;
import com.ixnevik.aidou.data.network.network2.NetWorkUtils;
import com.ixnevik.aidou.rxbus.RxBus;
import com.ixnevik.aidou.rxbus.RxBusCode;
import com.ixnevik.aidou.ui.base.BaseFragment;
import com.ixnevik.aidou.ui.login.LoginActivity;
import com.ixnevik.aidou.ui.web.LotteryActivity;
import com.ixnevik.aidou.utils.AppUtils;
import com.ixnevik.aidou.utils.GlideUtils;
import com.ixnevik.aidou.utils.JsonUtils;
import com.ixnevik.aidou.utils.QuUtils;
import com.ixnevik.aidou.utils.SPUtils;
import com.ixnevik.aidou.utils.UiUtil;
import com.ixnevik.aidou.widget.MyLineControllerView;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends BaseFragment {
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_vouncher)
    TextView tvVouncher;
    @BindView(R.id.tv_read_time)
    TextView tvReadTime;
    @BindView(R.id.tv_id)
    TextView tvUserId;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.line1)
    MyLineControllerView myLineControllerView;
    @BindView(R.id.line2)
    MyLineControllerView line2;
    @BindView(R.id.line3)
    MyLineControllerView line3;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    @BindView(R.id.iv_task)
    ImageView ivTask;
    @BindView(R.id.card_new_user)
    CardView cardViewNewUser;
    @BindView(R.id.card_red_pkg)
    CardView cardViewRedPkg;
    /**
     * Set in initWidget and then read by onResume, initView and the click handler.
     */
    private DataManager mDataManager;

    /**
     * Holds at most one banner ad, because success2 clears it before adding the first item of the
     * ad response. While it is empty, onResume requests the ad again and the banner click opens
     * the welfare center.
     */
    private List<AdResponse> adResponseList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initWidget(View rootView) {
        setUnBinder(ButterKnife.bind(this, rootView));
        int w = UiUtil.getScreenWidth();
        // Keeps the header at a 375:200 ratio of the screen width; with integer arithmetic a
        // 1080-pixel width gives 1080*200/375 = 576.
        int h = w * 200 / 375;
        mDataManager = MyApp.getApplication().mDataManager;

        LinearLayout.LayoutParams relLay = new LinearLayout.LayoutParams(w, h);
        relativeLayout.setLayoutParams(relLay);

        // The banner spans the width less the 24dp left and right margins set below and keeps a
        // 327:104 ratio. If those margins total 144 pixels on a 1080-pixel screen, taskW is 936
        // and taskH is 936*104/327 = 297 after truncation.
        int taskW = w - UiUtil.dip2px(48f);
        int taskH = taskW * 104 / 327;
        LinearLayout.LayoutParams taskLay = new LinearLayout.LayoutParams(taskW, taskH);
        taskLay.setMargins(UiUtil.dip2px(24f), UiUtil.dip2px(20f), UiUtil.dip2px(24f), 0);
        ivTask.setLayoutParams(taskLay);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onResume() {
        super.onResume();
        Map<String, String> map = new HashMap<>();
        map.put("fileds", "name,headUrl,goldValue,sex,modifyNameTime,voucher,scoreValue," +
                "readDuration,todayReadDuration,bindPhone,registerTime,RedEnvelope,FromInviteId");
        // Refetches the listed fields on every resume, not just once. Results are observed on the
        // main thread because initView touches views, and the subscription is added to
        // mCompositeDisposable.
        mCompositeDisposable.add(mDataManager.doGetUserDataApiCall(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                            // A zero code means success, and the fresh data replaces the stored
                            // copy before display. Any other code, and any error below, show the
                            // stored copy instead; if that copy is null, initView shows the
                            // logged-out look.
                            if(data.getCode() == 0){
                                mDataManager.saveUserData(data.getData());
                                initView(data.getData());
                            } else {
                                initView(mDataManager.getUserData());
                            }
                        },
                        throwable -> {
                            initView(mDataManager.getUserData());
                        }));
        LoadNewNoticeId();

        // The ad is requested only until one has been stored, so an empty ad response means the
        // next resume asks again.
        if (adResponseList.size() == 0)
            loadAd();
    }

    private void LoadNewNoticeId(){
        // The reply arrives in success2 under tag 100023, where the latest notice id is compared
        // with the stored one.
        NetWorkUtils.post(getActivity(), "https://api.bookservice.example/GetLastSysNoticeId", 100023, this);
    }

    /**
     * Fills the profile views from data, or resets them to the logged-out defaults when there is
     * no API key or no data. Any exception while filling falls through to the same defaults,
     * guarded by null checks on the bound views.
     */
    private void initView(UserData.DataBean data) {
        try {
            if (TextUtils.isEmpty(mDataManager.getApiKey()) || data == null) {
                tvName.setText("登录");
                tvUserId.setText(getResources().getString(R.string.text1));
                tvVouncher.setText("0");
                tvMoney.setVisibility(View.GONE);
                tvReadTime.setText("0");
                ivHead.setImageResource(R.drawable.icon_head);
                cardViewNewUser.setVisibility(View.GONE);
            } else {
                tvName.setText(data.getName());
                tvUserId.setText("ID：" + mDataManager.getCurrentUserId());
                tvVouncher.setText(data.getScoreValue() + "");
                tvMoney.setVisibility(View.VISIBLE);
                // The first 50 points are not counted: 12050 points pass (12050 - 50) / 10000 =
                // 1.2 to parseIntTwoPoint, and anything below 50 shows zero.
                if (data.getScoreValue() >= 50) {
                    tvMoney.setText("约等于" + QuUtils.parseIntTwoPoint((data.getScoreValue() - 50) / 10000d) + "元");
                } else {
                    tvMoney.setText("约等于0元");
                }
                // The duration arrives as a string and is divided by 60 with truncation, so "150"
                // shows 2. A non-numeric value throws and sends control to the catch block, which
                // resets the fields even though name, ID and score were already set.
                tvReadTime.setText(String.valueOf(Long.parseLong(data.getTodayReadDuration()) / 60));
                GlideUtils.loadCircleImg(getContext(), data.getHeadUrl(), ivHead, R.drawable.icon_head, R.drawable.icon_head);
                // registered within the last three days
                if (data.getRegisterTime() + 259200L > (System.currentTimeMillis() / 1000)) {
                    NetWorkUtils.post(getActivity(), "https://api.bookservice.example/GetUserNewRedEnvelopeStatus", 100048, this);
                } else {
                    cardViewRedPkg.setVisibility(View.GONE);
                }
                // Same window as above, but the new-user card is shown at once and the 100040
                // reply then keeps or hides it.
                if (data.getRegisterTime() + 259200L > (System.currentTimeMillis() / 1000)) {
                    cardViewNewUser.setVisibility(View.VISIBLE);
                    NetWorkUtils.post(getActivity(), "https://api.bookservice.example/GetUserNewWithDrawStatus", 100040, this);
                } else {
                    cardViewNewUser.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            if (tvName != null)
                tvName.setText("登录");
            if (tvUserId != null)
                tvUserId.setText(getResources().getString(R.string.text1));
            if (tvVouncher != null) {
                // tvMoney is hidden under tvVouncher's null check rather than its own.
                tvVouncher.setText("0");
                tvMoney.setVisibility(View.GONE);
            }
            if (tvReadTime != null)
                tvReadTime.setText("0");
            if (ivHead != null)
                ivHead.setImageResource(R.drawable.icon_head);
            if (cardViewNewUser != null)
                cardViewNewUser.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.line1, R.id.line6, R.id.line2, R.id.line5, R.id.relativeLayout, R.id.iv_task, R.id.card_new_user,
            R.id.card_invite, R.id.card_red_pkg, R.id.line3})
    public void onClickViewed(View v) {
        switch (v.getId()) {
            case R.id.line1:
                //我的零花钱
                MobclickAgent.onEvent(getContext(), "1065");
                if (TextUtils.isEmpty(mDataManager.getApiKey()))
                    goActivity(LoginActivity.class);
                else
                    goActivity(MyAccountActivity.class);
                break;
            case R.id.line2:
                //领取零花钱
                MobclickAgent.onEvent(getContext(), "1019");
                goActivity(WelfareCenterActivity.class);
                break;
            case R.id.line5:
                //联系我们
                MobclickAgent.onEvent(getContext(), "1069");
                goActivity(ContactActivity.class);
                break;
            case R.id.line3:
                MobclickAgent.onEvent(getContext(), "1066");
                goActivity(NoticeActivity.class);
                // Clears the notice marker that the 100023 reply may have set, without waiting for
                // another check.
                line3.setHideRedHot(false);
                break;
            case R.id.relativeLayout:
                //去设置
                if (TextUtils.isEmpty(mDataManager.getApiKey())) {
                    MobclickAgent.onEvent(getContext(), "1064");
                    goActivity(LoginActivity.class);
                } else {
                    goActivity(SettingActivity.class);
                }
                break;
            case R.id.iv_task:
                // Without a loaded ad the banner opens the welfare center instead of an ad target.
                if(adResponseList.size() == 0){
                    goActivity(WelfareCenterActivity.class);
                    break;
                }
                MobclickAgent.onEvent(getContext(), "1052");
                // Only the first stored ad is used. Its target type and target go to
                // AppUtils.linkActive, and the ad-click code is then sent on RxBus.
                AppUtils.linkActive(getContext(), adResponseList.get(0).getTargetType(),
                        adResponseList.get(0).getTarget(), "我的-广告");
                RxBus.get().send(RxBusCode.RX_BUS_CODE_START_CLICK_AD);
                break;
            case R.id.card_new_user:
                //提现
                Bundle bundle = new Bundle();
                // Same isNew flag that MyAccountActivity passes when the server reports a zero
                // withdraw status.
                bundle.putBoolean("isNew", true);
                goActivity(WithdrawActivity.class, bundle);
                break;
            case R.id.card_invite:
                //邀请好友
                if (TextUtils.isEmpty(mDataManager.getApiKey()))
                    goActivity(LoginActivity.class);
                else
                    NetWorkUtils.post(getActivity(), "https://api.bookservice.example/GetUserInviteHtml", 100043, this);
                break;
            case R.id.card_red_pkg:
                //邀请红包
                goActivity(RedPkgCodeActivity.class);
                break;
            case R.id.line6:
                //设置
                MobclickAgent.onEvent(getContext(), "1071");
                goActivity(SettingActivity.class);
                break;
        }
    }

    private void loadAd(){
        Map<String, String> map = new HashMap<>();
        map.put("place", "9");
        // TId is the stored preference value, or 1 when none is saved; the reply is handled under
        // tag 100028.
        map.put("TId", SPUtils.getInstance().getInt("preference", 1) + "");
        NetWorkUtils.post(getActivity(), map, "https://api.bookservice.example/GetAdListByPlace", 100028, this);
    }

    @Override
    public void success2(int tag, String jsonData) {
        super.success2(tag, jsonData);
        switch (tag) {
            case 100023:
                DataStringBean dataStringBean2 = new Gson().fromJson(jsonData, DataStringBean.class);
                int id = MyApp.getApplication().mDataManager.getNextId();
                // The data field is parsed as an integer, so a non-numeric value throws here. The
                // flag passed is true only when the server's latest id is greater than the stored
                // next id.
                line3.setHideRedHot(Integer.parseInt(dataStringBean2.getData()) > id);
                break;
            case 100028:
                SplashAdResponse bean = new Gson().fromJson(jsonData, SplashAdResponse.class);
                // Keeps just the first ad and loads its picture, passing the profile-center
                // drawable for both fallback slots. An empty list leaves the banner and the list
                // untouched.
                if (bean.getData().size() > 0) {
                    adResponseList.clear();
                    adResponseList.add(bean.getData().get(0));
                    GlideUtils.loadImg(getContext(), bean.getData().get(0).getPicUrl(), ivTask,
                            R.drawable.img_profile_center,
                            R.drawable.img_profile_center);
                }
                break;
            case 100040:
                try {
                    JSONObject object1 = new JSONObject(jsonData);
                    // Only a zero Code with Data "0" keeps the new-user card visible, and any
                    // other code or value hides it. A body that fails to parse leaves the card as
                    // initView set it.
                    if (JsonUtils.getInt(object1, "Code") == 0) {
                        String Data = JsonUtils.getString(object1, "Data");
                        if (Data.equals("0")) {
                            cardViewNewUser.setVisibility(View.VISIBLE);
                        } else {
                            cardViewNewUser.setVisibility(View.GONE);
                        }
                    } else {
                        cardViewNewUser.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 100043:
                try {
                    // Opens the invite page only when the UserInvite URL is present, passing it
                    // with the ShareInvite HTML. Any parsing problem is logged and nothing opens.
                    JSONObject object1 = JsonUtils.getJSONObject(new JSONObject(jsonData), "Data");
                    String html = JsonUtils.getString(object1, "ShareInvite");
                    String url = JsonUtils.getString(object1, "UserInvite");
                    if (!TextUtils.isEmpty(url)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("webUrl", url);
                        bundle.putString("html", html);
                        goActivity(LotteryActivity.class, bundle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 100048:
                try {
                    JSONObject object1 = new JSONObject(jsonData);
                    // Mirrors the 100040 branch for the red-packet card, which becomes visible
                    // only on Code 0 with Data "0".
                    if (JsonUtils.getInt(object1, "Code") == 0) {
                        String Data = JsonUtils.getString(object1, "Data");
                        if (Data.equals("0")) {
                            cardViewRedPkg.setVisibility(View.VISIBLE);
                        } else {
                            cardViewRedPkg.setVisibility(View.GONE);
                        }
                    } else {
                        cardViewRedPkg.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Failed requests are ignored, so the views keep whatever initView last set.
     */
    @Override
    public void fail2(Throwable throwable, int tag) {

    }

}
