/*
 * Stores and reads books, per-book reading records and chapter lists through one greenDAO session
 * opened on a writable database. Book inserts and the full book listing return RxJava Observables
 * that do nothing until subscribed. Lookups, deletes and record saves run at once on the caller's
 * thread. Chapter lists are written in a background transaction and read back in chapter order.
 */
package com.ixnevik.aidou.data.db;

import com.ixnevik.aidou.data.db.model.BookChapterResponseDao;
import com.ixnevik.aidou.data.db.model.BookRecordBean;
import com.ixnevik.aidou.data.db.model.BookRecordBeanDao;
import com.ixnevik.aidou.data.db.model.BookResponseDao;
import com.ixnevik.aidou.data.db.model.DaoMaster;
import com.ixnevik.aidou.data.db.model.DaoSession;
import com.ixnevik.aidou.data.network.model.BookChapterResponse;
import com.ixnevik.aidou.data.network.model.BookResponse;
import com.ixnevik.aidou.utils.AppLogger;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AppDbHelper implements DbHelper {

    /**
     * Built once in the constructor and shared by every method, so all DAOs here work on the same
     * database.
     */
    private final DaoSession mDaoSession;
    @Inject
    public AppDbHelper(DbOpenHelper dbOpenHelper) {
        mDaoSession = new DaoMaster(dbOpenHelper.getWritableDb()).newSession();
    }

    @Override
    public Observable<Boolean> insertBook(BookResponse bookResponse) {
        // fromCallable delays the write until subscription, and a DAO exception goes to onError
        // instead of being thrown here.
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                mDaoSession.getBookResponseDao().insertOrReplaceInTx(bookResponse);
                return true;
            }
        });
    }

    @Override
    public Observable<Boolean> insertBookList(List<BookResponse> bookResponseList) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The whole list is written in one transaction, and a row whose key is already
                // stored replaces the old row.
                mDaoSession.getBookResponseDao().insertOrReplaceInTx(bookResponseList);
                return true;
            }
        });
    }

    @Override
    public boolean queryBookByBookId(Long bookId) {
        // unique() returns null when nothing matches and throws when several rows match; that
        // exception is logged and reported as false.
        try {
            BookResponse bookResponse =
                    mDaoSession.getBookResponseDao().queryBuilder()
                            .where(BookResponseDao.Properties.BookId.eq(bookId))
                            .unique();
            return bookResponse != null;
        } catch (Exception e) {
            AppLogger.e(e.getMessage());
            return false;
        }
    }

    @Override
    public Observable<List<BookResponse>> queryAllBooks() {
        return Observable.fromCallable(new Callable<List<BookResponse>>() {
            @Override
            public List<BookResponse> call() throws Exception {
                return mDaoSession.getBookResponseDao().queryBuilder()
                        .orderDesc(BookResponseDao.Properties.SaveTime).list();
            }
        });
    }

    @Override
    public void deleteBookByBookId(Long bookId) {
        try {
            // Failures are swallowed, so the caller cannot tell a deleted book from one that was
            // never stored.
            mDaoSession.getBookResponseDao().deleteByKey(bookId);
        } catch (Exception ignored) {
        }
    }

    @Override
    public BookRecordBean getBookRecord(String bookId) {
        // Returns null when no record exists; with no try block here, query errors reach the
        // caller.
        return mDaoSession.getBookRecordBeanDao().queryBuilder().where(BookRecordBeanDao.Properties.BookId.eq(bookId)).unique();
    }

    @Override
    public void saveBookRecord(BookRecordBean bookRecordBean) {
        try {
            mDaoSession.getBookRecordBeanDao().insertOrReplace(bookRecordBean);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void saveBookChaptersWithAsync(List<BookChapterResponse> bookChapterResponseList) {
        // runInTx on the async session returns at once, so a getBookChapters call made right after
        // may not see these rows yet.
        mDaoSession.startAsyncSession().runInTx(() -> mDaoSession.getBookChapterResponseDao().insertOrReplaceInTx(bookChapterResponseList));
    }

    @Override
    public List<BookChapterResponse> getBookChapters(String bookId) {
        try {
            return mDaoSession.getBookChapterResponseDao().queryBuilder().where(BookChapterResponseDao.Properties.BookId.eq(bookId))
                    .orderAsc(BookChapterResponseDao.Properties.ChapterIndex).list();
        } catch (Exception ignored) {
            // On a query error the caller gets null, not an empty list.
            return null;
        }
    }
}
