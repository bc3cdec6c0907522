/*
 * Contract for a per-activity book-detail presenter that loads book info, loads a type list for a
 * position, and loads a banner.
 */
package com.ixnevik.aidou.ui.bookshop;

import com.ixnevik.aidou.di.PerActivity;
import com.ixnevik.aidou.ui.base.MvpPresenter;

@PerActivity
public interface BookDetailMvpPresenter<V extends BookDetailMvpView> extends MvpPresenter<V> {
    void getBookComTypeList(long bookId, int bookType, int position);

    void getBookInfo(String bookId);

    void loadBanner();
}
