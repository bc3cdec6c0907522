/*
 * Callbacks for the book shop view: success or fail after channel info loads, and refreshSucc with
 * a section's books plus the position and index the presenter was asked for.
 */
package com.ixnevik.aidou.ui.bookshop;

import com.ixnevik.aidou.data.network.model.BookResponse;
import com.ixnevik.aidou.data.network.model.ChannelInfoResponse;
import com.ixnevik.aidou.ui.base.MvpView;

import java.util.List;

public interface BookShopMvpView extends MvpView {
    void success(ChannelInfoResponse channelInfoResponse);

    void fail();

    void refreshSucc(List<BookResponse> datas,int pos,int nowIndex);

}
