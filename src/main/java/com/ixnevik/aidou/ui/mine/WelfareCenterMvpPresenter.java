/*
 * Declares the welfare center presenter contract: load the screen data, sign, and claim a task's
 * award.
 */
package com.ixnevik.aidou.ui.mine;

import com.ixnevik.aidou.di.PerActivity;
import com.ixnevik.aidou.ui.base.MvpPresenter;

@PerActivity
public interface WelfareCenterMvpPresenter<V extends WelfareCenterMvpView> extends MvpPresenter<V> {
    void loadWelfareCenterData();

    void sign();

    void receviceTaskAward(String taskType, int taskId, int position);
}
