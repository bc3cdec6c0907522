/*
 * Callbacks the main screen gives its presenter: start a video ad load, show an ad dialog, signal
 * loaded user data, and expose its Activity.
 */
package com.ixnevik.aidou.ui;

import android.app.Activity;

import com.ixnevik.aidou.advert.AdvertType;
import com.ixnevik.aidou.data.network.model.AdResponse;
import com.ixnevik.aidou.ui.base.MvpView;

import java.util.List;

public interface MainMvpView extends MvpView {
    void loadVideo(AdvertType advertType,String appId, String videoId);

    void showAdDialog(List<AdResponse> data);

    void loadSucc();

    Activity getActivity();
}
