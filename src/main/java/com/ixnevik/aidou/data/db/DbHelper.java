/*
 * Contract for local storage of books, per-book reading records and chapter lists; AppDbHelper
 * implements it with greenDAO.
 */
package com.ixnevik.aidou.data.db;

import com.ixnevik.aidou.data.db.model.BookRecordBean;
import com.ixnevik.aidou.data.network.model.BookChapterResponse;
import com.ixnevik.aidou.data.network.model.BookResponse;

import io.reactivex.Observable;

import java.util.List;

public interface DbHelper {
    Observable<Boolean> insertBook(final BookResponse bookResponse);

    Observable<Boolean> insertBookList(List<BookResponse> bookResponseList);

    boolean queryBookByBookId(Long bookId);

    Observable<List<BookResponse>> queryAllBooks();

    void deleteBookByBookId(Long bookId);

    BookRecordBean getBookRecord(String bookId);

    void saveBookRecord(BookRecordBean bookRecordBean);

    /**
     * Returns before the chapters are stored, and completion is not reported.
     */
    void saveBookChaptersWithAsync(List<BookChapterResponse> bookChapterResponseList);

    List<BookChapterResponse> getBookChapters(String bookId);
}
