/*
 * Robolectric tests that drive BookDetailActivity against the stub server from AppTestBase and
 * check what it asks, shows, saves and starts. Each test opens the screen with an intent whose
 * BookResponse carries only a book id, waits until the server's book info is laid out, then clicks
 * views and checks the server's recorded params, the next started intent, the local DataManager
 * and the shelf button's text. Every controller made through track goes into `started`, so the
 * @After hook can destroy any that is still alive and none stays subscribed to RxBus. sameType
 * rebuilds the similar-books list from the stub catalogue, so the assertions follow the
 * catalogue's data and not fixed names.
 */
package com.ixnevik.aidou.ui.bookshop;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevik.aidou.AppTestBase;
import com.ixnevik.aidou.MyApp;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.DataManager;
import com.ixnevik.aidou.data.network.model.BookResponse;
import com.ixnevik.aidou.ui.MainActivity;
import com.ixnevik.aidou.ui.activity.ChapterListActivity;
import com.ixnevik.aidou.ui.mine.WelfareCenterActivity;
import com.ixnevik.aidou.ui.read.ReadActivity;
import com.ixnevik.aidou.widget.ShareDialog;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import stubserver.Catalog;
import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BookDetailActivityTest extends AppTestBase {
    /**
     * The same DataManager the activity writes to, so tests can check the local shelf after a
     * click.
     */
    private final DataManager dm = MyApp.getApplication().mDataManager;

    /**
     * Every controller a test builds, in build order; only destroyActivities reads it.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /**
     * Returns its argument, so it can wrap buildActivity(...).setup() inline.
     */
    private <T extends ActivityController<?>> T track(T c) {
        started.add(c);
        return c;
    }

    @After
    public void destroyActivities() { // RxBus outlives a test: no activity may stay subscribed
        // The isDestroyed check matters because some tests destroy their own controllers before
        // the end, and this loop must only tear down the ones left alive.
        for (ActivityController<?> c : started) if (!c.get().isDestroyed()) c.pause().stop().destroy();
    }

    /** Opened as the shelf tip's link opens it: only the book id. */
    private ActivityController<BookDetailActivity> open(long id) {
        // Only the id is set, so the name, author and chapters on screen can only come from the
        // GetBookInfo answer.
        BookResponse b = new BookResponse();
        b.setBookId(id);
        Intent i = new Intent(MyApp.getApplication(), BookDetailActivity.class).putExtra("book", b);
        ActivityController<BookDetailActivity> c = track(Robolectric.buildActivity(BookDetailActivity.class, i).setup());
        // The similar-books heading appears only after the server's answer has been laid out, so
        // this wait marks a loaded screen.
        waitFor("the book", () -> text(c.get()).contains("同类热门书"));
        return c;
    }

    /** The server's "same type" pool (class channel 3 aside) by popularity, four from `from`, wrapping. */
    private List<String> sameType(long id, int from) {
        // get() throws if the id is not in the catalogue, so callers must pass a catalogued book.
        Catalog.Book me = server.cat.Books.stream().filter(b -> b.Id == id).findFirst().get();
        List<Integer> channel3Classes = server.cat.Classes.stream().filter(x -> x.Tc == 3).map(x -> x.Id).collect(Collectors.toList());
        // Keeps books of the same Type, drops the book itself and any whose class is on channel 3,
        // and sorts by Popular descending (y minus x).
        List<String> pool = server.cat.Books.stream().filter(b -> b.Type == me.Type && b.Id != id && !channel3Classes.contains(b.Class))
                .sorted((x, y) -> y.Popular - x.Popular).map(b -> b.Name).collect(Collectors.toList());
        // Indices wrap by modulo: with a pool of six, from 4 gives pool entries 4, 5, 0 and 1. An
        // empty pool would make k % 0 throw.
        return IntStream.range(from, from + 4).mapToObj(k -> pool.get(k % pool.size())).collect(Collectors.toList());
    }

    private State.User login() {
        // Signs in through the stub server with a fixed phone number and returns that user, whose
        // shelf and share counters the tests read.
        return signIn(server.login("13800000006"));
    }

    private static TextView tv(ActivityController<?> c, int id) {
        return (TextView) c.get().findViewById(id);
    }

    @Test
    public void detailsAndSectionsComeFromTheServer() {
        ActivityController<BookDetailActivity> c = open(10003);
        // The screen sends the id it was given as the bookId parameter, as a string.
        assertEquals("10003", server.lastParams("GetBookInfo").get("bookId"));
        assertEquals("都市最强医仙", tv(c, R.id.tv_book_name).getText().toString());
        assertTrue(tv(c, R.id.tv_author_count_price).getText().toString().startsWith("作者 "));
        assertEquals("连载至4章", tv(c, R.id.tv_lastChapter).getText().toString());
        assertTrue(tv(c, R.id.tv_lastTime).getText().toString().endsWith("前更新"));
        String all = text(c.get());
        assertTrue(all, all.contains("本书书友还在追这些书"));
        for (String n : sameType(10003, 0)) assertTrue(n, all.contains(n));
        // The shelf button starts in its not-joined state for this fresh book.
        assertEquals("加入书架", tv(c, R.id.tv_join_self).getText().toString());

        while (nextStarted() != null) ;
        c.get().findViewById(R.id.iv_ad_cover).performClick(); // the detail ad (place 12) leads to the welfare centre
        // The started-intent queue was drained just before, so this reads the intent from the ad
        // click and not from earlier starts.
        assertEquals(WelfareCenterActivity.class.getName(), nextStarted().getComponent().getClassName());
        RecyclerView rv = (RecyclerView) c.get().findViewById(R.id.rv);
        ((ViewGroup) rv.getChildAt(0).findViewById(R.id.ll_type1)).getChildAt(1).performClick();
        Intent other = nextStarted();
        assertEquals(BookDetailActivity.class.getName(), other.getComponent().getClassName());
        assertEquals(sameType(10003, 0).get(1), ((BookResponse) other.getSerializableExtra("book")).getBookName());
        // Opening another book's detail finishes this one.
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void withoutTheServersInfoTheBookCanBeNeitherJoinedNorRead() {
        // The next GetBookInfo answer fails with code 1 and a message, so the screen never gets
        // the book's info.
        server.failNext("GetBookInfo", 1, "书籍不存在");
        BookResponse b = new BookResponse();
        b.setBookId(10003L);
        Intent i = new Intent(MyApp.getApplication(), BookDetailActivity.class).putExtra("book", b);
        ActivityController<BookDetailActivity> c = track(Robolectric.buildActivity(BookDetailActivity.class, i).setup());
        // No section appears on failure, so the wait is on the server's call count instead of on
        // text.
        waitFor("the answer", () -> server.calls("GetBookInfo") == 1);
        while (nextStarted() != null) ;
        c.get().findViewById(R.id.tv_join_self).performClick();
        // ButterKnife ignores a second click until a posted runnable runs, so the looper is idled
        // between the two clicks.
        shadowOf(Looper.getMainLooper()).idle();
        c.get().findViewById(R.id.tv_read).performClick();
        assertEquals("加入书架", tv(c, R.id.tv_join_self).getText().toString());
        // Neither click started a screen: reading needs the server's info too.
        assertEquals(null, nextStarted());
        // Nothing was saved to the local shelf.
        assertFalse(dm.queryBookByBookId(10003L));
    }

    @Test
    public void joiningTheShelfSavesTheBookAndReachesTheServersShelf() {
        // Signed in first, so the shelf add can reach this user's shelf on the server.
        State.User u = login();
        ActivityController<MainActivity> main = track(Robolectric.buildActivity(MainActivity.class).setup());
        ActivityController<BookDetailActivity> c = open(10003);
        c.get().findViewById(R.id.tv_join_self).performClick();
        // The button text and disabled state change at once on click, while the server and
        // database updates are awaited below.
        assertEquals("已加入书架", tv(c, R.id.tv_join_self).getText().toString());
        assertFalse(tv(c, R.id.tv_join_self).isEnabled());
        waitFor("the server's shelf", () -> u.shelf.contains(10003L));
        waitFor("the saved book", () -> dm.queryBookByBookId(10003L));
        // The first emission of the saved books must have the server's name for this book.
        assertEquals("都市最强医仙", dm.queryAllBooks().blockingFirst().get(0).getBookName());
        // The first screen is destroyed before reopening, so the second instance can only learn
        // the joined state from what was saved.
        c.pause().stop().destroy();

        ActivityController<BookDetailActivity> again = open(10003);
        assertEquals("已加入书架", tv(again, R.id.tv_join_self).getText().toString());
        assertFalse(tv(again, R.id.tv_join_self).isEnabled());
    }

    @Test
    public void changeReplacesTheSimilarBooks() {
        ActivityController<BookDetailActivity> c = open(10003);
        RecyclerView rv = (RecyclerView) c.get().findViewById(R.id.rv);
        // tv_change in the first row asks the server for the next batch of similar books.
        rv.getChildAt(0).findViewById(R.id.tv_change).performClick();
        // The next batch is pool entries four to seven, wrapping past the end of the pool.
        List<String> next = sameType(10003, 4);
        waitFor("other books", () -> text(rv.getChildAt(0)).contains(next.get(0)));
        String section = text(rv.getChildAt(0));
        for (String n : next) assertTrue(section, section.contains(n));
        // A book from the first batch must no longer be shown.
        assertFalse(section, section.contains(sameType(10003, 0).get(1)));
        // The change request names the book whose similar books it replaces.
        assertEquals("10003", server.lastParams("GetBookComTypeList").get("bookId"));
    }

    @Test
    public void readOpensTheReaderWithTheBookAndItsResultMarksItJoined() {
        ActivityController<BookDetailActivity> c = open(10003);
        while (nextStarted() != null) ;
        // The chapter list gets the book id as a String extra, checked below.
        c.get().findViewById(R.id.tv_lastTime).performClick(); // the last-chapter line opens the catalogue
        Intent list = nextStarted();
        assertEquals(ChapterListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("10003", list.getStringExtra("bookId"));

        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again
        c.get().findViewById(R.id.tv_read).performClick();
        Intent read = nextStarted();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        // The reader gets the full BookResponse as filled from the server's info, not only the id.
        assertEquals(10003L, ((BookResponse) read.getSerializableExtra("extra_coll_book")).getBookId().longValue());
        assertEquals("都市最强医仙", ((BookResponse) read.getSerializableExtra("extra_coll_book")).getBookName());
        // The default passed is true, so a false here proves the extra was sent as false.
        assertFalse(read.getBooleanExtra("extra_is_collected", true));

        // Result code 2 with extra_is_collected true is what turns the shelf button to its joined,
        // disabled state.
        shadowOf(c.get()).receiveResult(read, 2, new Intent().putExtra("extra_is_collected", true));
        assertEquals("已加入书架", tv(c, R.id.tv_join_self).getText().toString());
        assertFalse(tv(c, R.id.tv_join_self).isEnabled());
    }

    @Test
    public void shareOpensTheDialogAndSharesTheServersLink() {
        ActivityController<BookDetailActivity> c = open(10003);
        c.get().findViewById(R.id.iv_share).performClick();
        // The share click shows a ShareDialog; the same dialog is clicked again after signing in.
        ShareDialog d = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.tv_share_copy).performClick();
        waitFor("the refusal", () -> "请先登录".equals(lastToast())); // the server's word for a guest
        // The refused copy recorded no share on the server.
        assertTrue(server.shares.isEmpty());

        State.User u = login();
        d.findViewById(R.id.tv_share_copy).performClick();
        waitFor("the link", () -> "链接已复制".equals(lastToast()));
        assertEquals(1, server.shares.size());
        // The recorded share carries the book id, and its Code ends the link placed on the
        // clipboard.
        assertEquals(10003L, server.shares.get(0).get("BookId"));
        ClipboardManager cb = (ClipboardManager) c.get().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(cb.getPrimaryClip().getItemAt(0).getText().toString().endsWith("share/" + server.shares.get(0).get("Code")));

        d.findViewById(R.id.tv_share_wechat).performClick();
        // Without a WeChat identity the share ends in a failure toast.
        waitFor("the failure", () -> lastToast().startsWith("分享失败"));
        // Gives WEIXIN a test identity so the next share can succeed; the finally block clears it
        // so later tests start without one.
        UMShareAPI.setTestIdentity(SHARE_MEDIA.WEIXIN, Collections.singletonMap("openid", "o1"));
        try {
            d.findViewById(R.id.tv_share_wechat).performClick();
            waitFor("the share", () -> "分享成功".equals(lastToast()));
        } finally {
            UMShareAPI.setTestIdentity(SHARE_MEDIA.WEIXIN, null);
        }
        // The user's share count on the server is one after these attempts.
        assertEquals(1, u.shares);
    }
}
