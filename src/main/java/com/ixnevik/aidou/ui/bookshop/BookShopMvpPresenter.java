/*
 * Presenter contract for the book shop screen: load a channel's info by id, and refresh a section
 * by section id, current index and a caller-supplied position.
 */
package com.ixnevik.aidou.ui.bookshop;

import com.ixnevik.aidou.di.PerActivity;
import com.ixnevik.aidou.ui.base.MvpPresenter;

@PerActivity
public interface BookShopMvpPresenter<V extends BookShopMvpView> extends MvpPresenter<V> {
    void getTCChannelInfo(int channelid);

    void refreshSection(int sectionid,int nowIndex,int sourcePos);

}
