/*
 * Callbacks the presenter drives: the full screen data or a failure, a new sign state, and a
 * claimed task's type and list position.
 */
package com.ixnevik.aidou.ui.mine;

import com.ixnevik.aidou.data.network.model.WelfareCenterResponse;
import com.ixnevik.aidou.data.network.model.welfareCenter.UserSignBean;
import com.ixnevik.aidou.ui.base.MvpView;

public interface WelfareCenterMvpView extends MvpView {
    void showSucc(WelfareCenterResponse response);

    void showFail();

    void signSucc(UserSignBean bean);

    void receiveSucc(String taskType, int position);
}
