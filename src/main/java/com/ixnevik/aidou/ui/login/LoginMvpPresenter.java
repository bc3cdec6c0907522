/*
 * Operations LoginActivity hands to its presenter: requesting a verification code, logging in with
 * a prepared parameter map, and starting WeChat or QQ sign-in.
 */
package com.ixnevik.aidou.ui.login;

import com.ixnevik.aidou.di.PerActivity;
import com.ixnevik.aidou.ui.base.MvpPresenter;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

@PerActivity
public interface LoginMvpPresenter<V extends LoginMvpView> extends MvpPresenter<V> {
    void sendVerifyCode(String phone, String type);

    void login(Map<String, String> map);

    void loginThirdPlat(SHARE_MEDIA media);
}
