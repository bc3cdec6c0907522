/*
 * Data side of the reading screen: chapter lists from the database or GetChapterList, chapter text
 * from a cache file or its ChapterUrl, read reports, reading records and shelf additions. Loads
 * run on the io scheduler and deliver results on the main thread. Chapter results carry their list
 * position, so the view can discard stale ones. Subscriptions go into the disposable container
 * that BasePresenter.onDetach clears.
 */
package com.ixnevik.aidou.ui.read;

import android.text.TextUtils;

import com.androidnetworking.internal.InternalNetworking;
import com.ixnevik.aidou.MyApp;
import com.ixnevik.aidou.data.DataManager;
import com.ixnevik.aidou.data.db.model.BookRecordBean;
import com.ixnevik.aidou.data.network.model.BookChapterResponse;
import com.ixnevik.aidou.data.network.model.BookResponse;
import com.ixnevik.aidou.ui.base.BasePresenter;
import com.ixnevik.aidou.utils.AppConstants;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.Request;
import okhttp3.Response;

public class ReadPresenter<V extends ReadMvpView> extends BasePresenter<V> implements ReadMvpPresenter<V> {

    @Inject
    public ReadPresenter(DataManager dataManager, CompositeDisposable compositeDisposable) {
        super(dataManager, compositeDisposable);
    }

    @Override
    public boolean isOnShelf(Long bookId) {
        // A null id counts as not on the shelf.
        return bookId != null && getDataManager().queryBookByBookId(bookId);
    }

    @Override
    public void loadChapters(String bookId, boolean preferLocal) {
        // Both callbacks use getMvpView without a null check. They do not run after onDetach
        // because clearing the container disposes this subscription.
        getCompositeDisposable().add(chapters(getDataManager(), bookId, preferLocal)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> getMvpView().showChapters(list),
                        throwable -> getMvpView().showChaptersFailed()));
    }

    /**
     * 章节目录：书架上的书先读数据库，否则（或库里没有）请求 GetChapterList 并存库；请求失败时退回数据库。
     */
    public static Observable<List<BookChapterResponse>> chapters(final DataManager dm, final String bookId, boolean preferLocal) {
        // Maps a null database result to an empty list, because RxJava 2's fromCallable may not
        // emit null.
        Observable<List<BookChapterResponse>> local = Observable.fromCallable(() -> {
            List<BookChapterResponse> list = dm.getBookChapters(bookId);
            return list == null ? new ArrayList<BookChapterResponse>() : list;
        });
        // Deferred so the request is built and sent only when subscribed, on the subscribing
        // scheduler, and only if this branch is used.
        Observable<List<BookChapterResponse>> remote = Observable.defer(() -> {
            Map<String, String> map = new HashMap<>();
            map.put("bookId", bookId);
            return dm.doGetChapterListApiCall(map);
        }).map(response -> {
            // A non-zero code or missing data becomes an IOException, so the database fallback
            // below applies to API failures too.
            if (response.getCode() != 0 || response.getData() == null) {
                throw new IOException("GetChapterList: " + response.getErrMsg());
            }
            List<BookChapterResponse> list = new ArrayList<>(response.getData());
            // The list is stored only when every chapter has an id; an empty list is never stored.
            boolean keyed = true;
            for (BookChapterResponse chapter : list) {
                // bookId must be a numeric string; otherwise parseLong throws and the load fails.
                chapter.setBookId(Long.parseLong(bookId));
                keyed &= chapter.getChapterId() != null;
            }
            // Sorts ascending by chapterIndex, which fixes list positions and the cache file
            // names.
            Collections.sort(list, (a, b) -> a.getChapterIndex() - b.getChapterIndex());
            if (keyed && !list.isEmpty()) {
                dm.saveBookChaptersWithAsync(list);
            }
            return list;
        });
        if (preferLocal) {
            // preferLocal reads the database first and goes to the network only when it holds no
            // chapters.
            return local.flatMap(list -> list.isEmpty() ? remote : Observable.just(list));
        }
        // Otherwise the network comes first. On failure the database is used, and if it is empty
        // too, the original network error is passed on.
        return remote.onErrorResumeNext((Throwable e) -> local.flatMap(list ->
                list.isEmpty() ? Observable.<List<BookChapterResponse>>error(e) : Observable.just(list)));
    }

    @Override
    public void loadChapterText(String bookId, BookChapterResponse chapter, int chapterPos) {
        // The position goes back with the result so the view can ignore text for a chapter it has
        // left.
        getCompositeDisposable().add(Observable.fromCallable(() -> readChapter(bookId, chapter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(text -> getMvpView().showChapterText(chapterPos, text),
                        throwable -> getMvpView().showChapterFailed(chapterPos)));
    }

    /**
     * 章节正文：先读缓存文件（BOOK_CACHE_PATH/书id/章节序号.txt），没有再从 ChapterUrl 下载纯文本并缓存。
     */
    static String readChapter(String bookId, BookChapterResponse chapter) throws IOException {
        // Cache files are keyed by chapterIndex inside a per-book directory. For example, book 42,
        // index 7 maps to BOOK_CACHE_PATH + "42/7.txt".
        File file = new File(AppConstants.BOOK_CACHE_PATH + bookId, chapter.getChapterIndex() + ".txt");
        // An empty file counts as missing and is downloaded again.
        if (file.isFile() && file.length() > 0) {
            byte[] data = new byte[(int) file.length()];
            FileInputStream in = new FileInputStream(file);
            try {
                int n = 0;
                // Keeps reading until the buffer is full or the stream ends, because one read may
                // return fewer bytes.
                while (n < data.length) {
                    int r = in.read(data, n, data.length - n);
                    if (r < 0) break;
                    n += r;
                }
            } finally {
                in.close();
            }
            // Decoded as UTF-8, the same encoding used when the file is written below.
            return new String(data, "UTF-8");
        }
        if (TextUtils.isEmpty(chapter.getChapterUrl())) {
            throw new IOException("no ChapterUrl");
        }
        // 付费章节凭登录用户的 apiKey 取正文
        String apiKey = MyApp.getApplication().mDataManager.getApiHeader().getProtectedApiHeader().getApiKey();
        // A blocking call, run on the io thread that loadChapterText subscribes on; a missing key
        // is sent as an empty header.
        Response response = InternalNetworking.getClient().newCall(new Request.Builder().url(chapter.getChapterUrl())
                .header("apiKey", apiKey == null ? "" : apiKey).build()).execute();
        try {
            // Non-2xx answers or a missing body throw, which shows the chapter-failed page.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            String text = response.body().string();
            try {
                // A caching failure does not fail the read; the downloaded text is still returned.
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                try {
                    out.write(text.getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            } catch (Exception e) {
                file.delete(); // a half-written cache is not the chapter
            }
            return text;
        } finally {
            // The response is closed on every path, including the throw above.
            response.close();
        }
    }

    @Override
    public void reportReadBook(String bookId, BookChapterResponse chapter) {
        Map<String, String> map = new HashMap<>();
        map.put("bookId", bookId);
        map.put("chapterId", String.valueOf(chapter.getChapterId()));
        // Both the result and any error are ignored.
        getCompositeDisposable().add(getDataManager().doGetReportReadBookApiCall(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResponse -> {
                }, throwable -> {
                }));
    }

    @Override
    public BookRecordBean getRecord(String bookId) {
        // Any database error is treated as no record, so the view starts at chapter 0, page 0.
        try {
            return getDataManager().getBookRecord(bookId);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void saveRecord(String bookId, int chapter, int pagePos) {
        BookRecordBean record = new BookRecordBean();
        record.setBookId(bookId);
        record.setChapter(chapter);
        record.setPagePos(pagePos);
        getDataManager().saveBookRecord(record);
    }

    @Override
    public void addToShelf(BookResponse book) {
        // Status 1 is kept; any other status is set to 2 before inserting.
        if (book.getStatus() != 1) {
            book.setStatus(2);
        }
        // Errors go through getConsumer, which hides the loading dialog and reports them. This
        // subscription is not added to the container.
        getDataManager().insertBook(book).subscribe(ok -> {
        }, getConsumer());
    }
}
