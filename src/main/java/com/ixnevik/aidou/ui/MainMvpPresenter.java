/*
 * Declares the main screen's presenter actions: user data handling, ad source and device setup,
 * shelf joins and removals, third-party login, and usage reports.
 */
package com.ixnevik.aidou.ui;

import com.ixnevik.aidou.di.PerActivity;
import com.ixnevik.aidou.ui.base.MvpPresenter;
import com.umeng.socialize.bean.SHARE_MEDIA;

@PerActivity
public interface MainMvpPresenter<V extends MainMvpView> extends MvpPresenter<V> {

    void clearUserData();

    void getAdSource();

    void getUuidByDevice();

    void getUserInfo();

    void joinSelf(String bookId);

    void removeSelf(String bookId);

    void loginThirdPlat(SHARE_MEDIA platform);

    void reportOpenApp(int isOpen);

    void reportReadTime(long id, long duration, long time);
}
