/*
 * Callbacks a login presenter invokes on its screen, plus access to the hosting Activity.
 */
package com.ixnevik.aidou.ui.login;

import android.app.Activity;

import com.ixnevik.aidou.ui.base.MvpView;

public interface LoginMvpView extends MvpView {
    void startTimer();

    void finishActivity();

    void showBind();

    Activity getActivity();
}
