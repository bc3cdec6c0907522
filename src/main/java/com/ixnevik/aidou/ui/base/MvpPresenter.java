/*
 * Presenter contract: attach and detach a view, and query the stored user or guest state.
 */
package com.ixnevik.aidou.ui.base;

import com.ixnevik.aidou.data.network.model.UserData;

/**
 * 所有 Presenter 的基础接口
 */
public interface MvpPresenter<V extends MvpView> {

    void onAttach(V mvpView);

    void onDetach();

    boolean isGuestUser();

    UserData.DataBean getUserData();
}
