/*
 * Callbacks the reading screen implements: the chapter list shown or failed, and one chapter's
 * text shown or failed, identified by chapterPos.
 */
package com.ixnevik.aidou.ui.read;

import com.ixnevik.aidou.data.network.model.BookChapterResponse;
import com.ixnevik.aidou.ui.base.MvpView;

import java.util.List;

public interface ReadMvpView extends MvpView {
    void showChapters(List<BookChapterResponse> chapters);

    void showChaptersFailed();

    void showChapterText(int chapterPos, String text);

    void showChapterFailed(int chapterPos);
}
