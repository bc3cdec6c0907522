/*
 * Presenter contract for the reading screen: loading the chapter list and chapter text, reporting
 * a read, reading and saving the reading position, and shelf membership. Its type parameter binds
 * it to a ReadMvpView, which exposes the success and failure callbacks for chapter lists and
 * chapter text.
 */
package com.ixnevik.aidou.ui.read;

import com.ixnevik.aidou.data.db.model.BookRecordBean;
import com.ixnevik.aidou.data.network.model.BookChapterResponse;
import com.ixnevik.aidou.data.network.model.BookResponse;
import com.ixnevik.aidou.di.PerActivity;
import com.ixnevik.aidou.ui.base.MvpPresenter;

@PerActivity
public interface ReadMvpPresenter<V extends ReadMvpView> extends MvpPresenter<V> {
    boolean isOnShelf(Long bookId);

    void loadChapters(String bookId, boolean preferLocal);

    void loadChapterText(String bookId, BookChapterResponse chapter, int chapterPos);

    void reportReadBook(String bookId, BookChapterResponse chapter);

    BookRecordBean getRecord(String bookId);

    /**
     * Stores the chapter index and the page position within that chapter for the given book.
     */
    void saveRecord(String bookId, int chapter, int pagePos);

    void addToShelf(BookResponse book);
}
