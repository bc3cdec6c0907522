/*
 * Callbacks the splash presenter and the permission check use to reach the launch screen: host
 * activity, server ad list, permission outcome and an SDK splash request.
 */
package com.ixnevik.aidou.ui.splash;

import android.app.Activity;

import com.ixnevik.aidou.advert.AdvertType;
import com.ixnevik.aidou.data.network.model.AdResponse;
import com.ixnevik.aidou.ui.base.MvpView;

import java.util.List;

/**
 * 启动页View接口
 */
public interface SplashMvpView extends MvpView {
    Activity getActivity();

    void loadAdSucc(List<AdResponse> list);

    void requestPermissionSucc();

    void requestPermissionFail();

    void loadSplash(AdvertType advertType, String appId, String splashId);
}
