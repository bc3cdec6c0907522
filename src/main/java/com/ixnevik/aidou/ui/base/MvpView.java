/*
 * Actions every view offers its presenter: a loading indicator and toast messages.
 */
package com.ixnevik.aidou.ui.base;

/**
 * 所有页面 View 的基础接口
 */
public interface MvpView {

    void showLoading();

    void hideLoading();

    void onToast(String message);
}
