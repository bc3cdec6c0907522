/*
 * Presenter contract for the launch screen: load the splash ad, fetch the device id and clear user
 * data.
 */
package com.ixnevik.aidou.ui.splash;

import com.ixnevik.aidou.di.PerActivity;
import com.ixnevik.aidou.ui.base.MvpPresenter;

@PerActivity
public interface SplashMvpPresenter<V extends SplashMvpView> extends MvpPresenter<V> {

    void loadSplashAd();

    void getUuidByDevice();

    void clearUserData();

}
