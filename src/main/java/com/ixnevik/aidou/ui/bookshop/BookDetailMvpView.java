/*
 * Callbacks a book-detail screen implements to receive loaded book info, a replacement book list
 * for a given position, and banner advert details.
 */
package com.ixnevik.aidou.ui.bookshop;

import com.ixnevik.aidou.advert.AdvertType;
import com.ixnevik.aidou.data.network.model.BookInfoResponse;
import com.ixnevik.aidou.data.network.model.BookResponse;
import com.ixnevik.aidou.ui.base.MvpView;

import java.util.List;

public interface BookDetailMvpView extends MvpView {
    void loadSucc(BookInfoResponse bookInfoResponse);
    void changeSucc(List<BookResponse> dataBeans, int position);
    void addBanner(AdvertType advertType, String appId,String pid);
}
