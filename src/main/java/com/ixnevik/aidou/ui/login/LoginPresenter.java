/*
 * Carries out login for a LoginMvpView: it requests verification codes, posts login parameters,
 * and runs WeChat or QQ authorization through UMShareAPI. Phone and third-party sign-in both go
 * through login. On success, login stores the uid and token, updates the API header, then fetches
 * the user profile. Only after the profile is saved does the view either show the bind screen or
 * finish. Each Rx subscription is added to the shared CompositeDisposable, observed on the main
 * thread, and sends its errors to getConsumer.
 */
package com.ixnevik.aidou.ui.login;

import com.ixnevik.aidou.data.DataManager;
import com.ixnevik.aidou.data.network.model.UserData;
import com.ixnevik.aidou.ui.base.BasePresenter;
import com.ixnevik.aidou.utils.AppLogger;
import com.ixnevik.aidou.utils.QuUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class LoginPresenter<V extends LoginMvpView> extends BasePresenter<V> implements LoginMvpPresenter<V> {

    @Inject
    public LoginPresenter(DataManager dataManager, CompositeDisposable compositeDisposable) {
        super(dataManager, compositeDisposable);
    }

    @Override
    public void sendVerifyCode(String phone, String type) {
        // Validation happens here, so LoginActivity passes the raw field value.
        if (!QuUtils.isPhone(phone)) {
            getMvpView().onToast("请输入正确的手机号码");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("Phone", phone);
        map.put("Type", type);
        getCompositeDisposable().add(getDataManager()
                .doGetVerifyCodeApiCall(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResponse -> {
                    // A code of 0 starts the countdown; any other code shows the server's errMsg
                    // instead.
                    if (baseResponse.getCode() == 0) {
                        getMvpView().startTimer();
                    } else {
                        getMvpView().onToast(baseResponse.getErrMsg());
                    }
                }, getConsumer()));
    }

    @Override
    public void login(Map<String, String> map) {
        try {
            getMvpView().showLoading();
            getCompositeDisposable().add(getDataManager()
                    .doGetLoginReaderApiCall(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(loginResponse -> {
                        if (loginResponse.getCode() == 0) {
                            // The header timestamp is the local time plus the stored offset from
                            // getTimeChaZhi. For example, a local value of 1000 with an offset of
                            // 30 gives 1030.
                            long t = QuUtils.getLongTime() + getDataManager().getTimeChaZhi();
                            // The uid and token are stored, and the header updated, before
                            // getUserInfo issues its request.
                            getDataManager().setCurrentUserId(loginResponse.getData().getUid());
                            getDataManager().setApiKey(loginResponse.getData().getToken());
                            getDataManager().updateApiHeader(loginResponse.getData().getUid(), String.valueOf(t),
                                    loginResponse.getData().getToken());
                            // The loading indicator stays shown here; getUserInfo hides it once
                            // the profile response arrives.
                            getUserInfo(loginResponse.getData().getShowBind());
                        } else {
                            getMvpView().hideLoading();
                            getMvpView().onToast(loginResponse.getErrMsg());
                        }
                    }, getConsumer()));
        } catch (Exception e) {

        }
    }

    @Override
    public void loginThirdPlat(SHARE_MEDIA platform) {
        UMShareConfig config = new UMShareConfig();
        // Asks UMShareAPI to run authorization when fetching the platform's user info.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(getMvpView().getActivity()).setShareConfig(config);
        UMShareAPI.get(getMvpView().getActivity()).getPlatformInfo(getMvpView().getActivity(), platform, new UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA share_media) {
                getMvpView().showLoading();
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

                String accessToken = "";
                String openId = "";
                String pf = "";
                // WeChat sends pf "2" and the else branch sends "3". Both read accessToken and
                // openid from the returned map and log a different analytics event.
                if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                    accessToken = map.get("accessToken");
                    openId = map.get("openid");
                    pf = "2";
                    MobclickAgent.onEvent(getMvpView().getActivity(), "1037");
                } else {
                    MobclickAgent.onEvent(getMvpView().getActivity(), "1038");
                    accessToken = map.get("accessToken");
                    openId = map.get("openid");
                    pf = "3";
                }
                Map<String, String> requestMap = new HashMap<>();
                requestMap.put("accessToken", accessToken);
                requestMap.put("openId", openId);
                requestMap.put("pf", pf);

                // Reuses the phone-login path, so the third-party result gets the same token
                // storage and profile fetch.
                login(requestMap);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // Errors and cancels only hide the loading indicator, and errors are also logged;
                // no toast is shown.
                AppLogger.e(throwable.getMessage());
                getMvpView().hideLoading();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                getMvpView().hideLoading();
            }
        });
    }

    private void getUserInfo(int showBind) {
        Map<String, String> map = new HashMap<>();
        // The requested field names are sent as a single comma-separated value under the key
        // fileds.
        map.put("fileds", "name,headUrl,goldValue,sex,modifyNameTime,voucher," +
                "scoreValue,readDuration,todayReadDuration,bindPhone,registerTime,RedEnvelope,FromInviteId");

        getCompositeDisposable().add(getDataManager()
                .doGetUserDataApiCall(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserData>() {
                    @Override
                    public void accept(UserData userData) throws Exception {
                        getMvpView().hideLoading();
                        if (userData.getCode() == 0) {
                            getDataManager().saveUserData(userData.getData());
                            // A showBind value of 1 from the login response sends the user to the
                            // bind screen; any other value finishes the login screen.
                            if (showBind == 1) {
                                getMvpView().showBind();
                            } else {
                                MobclickAgent.onEvent(getMvpView().getActivity(), "1039");
                                getMvpView().finishActivity();
                            }
                        } else {
                            // A failed profile fetch clears the uid, API key and cached user data
                            // that login had just stored.
                            getDataManager().setCurrentUserId("");
                            getDataManager().setApiKey("");
                            getDataManager().clearUserData();
                        }
                    }
                }, getConsumer()));
    }
}
