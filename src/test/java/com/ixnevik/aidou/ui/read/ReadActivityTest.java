/*
 * Robolectric tests of the reader. They cover opening a book passed as a BookResponse extra,
 * turning pages across chapters, restoring a shelved book's position from the database, the shelve
 * prompt on leaving, paid chapters and the catalogue round trip. open and click both wait until
 * tv_content no longer starts with the loading text, so every assertion reads a settled page.
 * Chapter lists come from the stub server, and its call count shows when the database served them
 * instead.
 */
package com.ixnevik.aidou.ui.read;

import android.support.v7.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixnevik.aidou.AppTestBase;
import com.ixnevik.aidou.MyApp;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.DataManager;
import com.ixnevik.aidou.data.network.model.BookResponse;
import com.ixnevik.aidou.rxbus.ReportReadTimeData;
import com.ixnevik.aidou.rxbus.RxBus;
import com.ixnevik.aidou.rxbus.RxBusCode;
import com.ixnevik.aidou.rxbus.RxBusSubscribe;
import com.ixnevik.aidou.rxbus.ThreadMode;
import com.ixnevik.aidou.ui.activity.ChapterListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReadActivityTest extends AppTestBase {

    /**
     * Status 1 is set on every book these tests open.
     */
    private static BookResponse book(long id, String name) {
        BookResponse b = new BookResponse();
        b.setBookId(id);
        b.setBookName(name);
        b.setStatus(1);
        return b;
    }

    private static ActivityController<ReadActivity> open(BookResponse b, int chapter) {
        Intent i = new Intent(MyApp.getApplication(), ReadActivity.class).putExtra(ReadActivity.EXTRA_COLL_BOOK, b);
        // A negative chapter leaves the extra out, so the reader picks its own start: chapter 0
        // for a new book, or the saved position.
        if (chapter >= 0) i.putExtra(ReadActivity.EXTRA_CHAPTER, chapter);
        ActivityController<ReadActivity> c = Robolectric.buildActivity(ReadActivity.class, i).setup();
        waitLoaded(c.get());
        return c;
    }

    private static void waitLoaded(ReadActivity a) {
        waitFor("the chapter text", () -> !content(a).startsWith("正在加载"));
    }

    private static String content(ReadActivity a) {
        return ((TextView) a.findViewById(R.id.tv_content)).getText().toString();
    }

    private static void click(ReadActivity a, int id) {
        a.findViewById(id).performClick();
        waitLoaded(a);
    }

    /**
     * The first chapter comes from one GetChapterList call for bookId "10003". Paging forward
     * reaches chapter 1 at page 0, and one step back lands on a later page of chapter 0.
     */
    @Test
    public void openingShowsTheFirstChapterFromTheServerAndTurningCrossesChapters() {
        ActivityController<ReadActivity> c = open(book(10003, "都市最强医仙"), -1);
        ReadActivity a = c.get();
        assertEquals(0, a.getChapterPos());
        assertEquals(0, a.getPagePos());
        assertEquals("第1章 归来", a.getCurPage().title);
        assertTrue(content(a).startsWith("第1章 归来"));
        assertTrue(content(a).contains("一手银针"));
        assertEquals(1, server.calls("GetChapterList"));
        assertEquals("10003", server.lastParams("GetChapterList").get("bookId"));

        // Stops as soon as the chapter changes; the 40-tap cap keeps a reader that never advances
        // from looping forever.
        for (int k = 0; k < 40 && a.getChapterPos() == 0; k++) click(a, R.id.tv_next);
        // The message holds the page, last toast and text, to show where paging stopped.
        assertEquals("page " + a.getPagePos() + " " + lastToast() + " " + content(a), 1, a.getChapterPos());
        assertEquals(0, a.getPagePos());
        assertTrue(content(a).startsWith("第2章 神针"));
        click(a, R.id.tv_prev);
        assertEquals(0, a.getChapterPos());
        // Going back from page 0 of chapter 1 lands past the first page of chapter 0.
        assertTrue(a.getPagePos() > 0);
        assertEquals("第1章 归来", a.getCurPage().title);
        c.pause().stop().destroy();
    }

    /**
     * A shelved book at chapter 1, page 1 reopens there. GetChapterList is still called only once
     * across both opens, so the second open read its chapters from the database.
     */
    @Test
    public void theSavedPositionIsRestoredAndAShelvedBookReadsItsChaptersFromTheDatabase() {
        BookResponse b = book(10006, "御剑九霄");
        // insertBook shelves the book before it is opened; blockingFirst waits for the insert.
        MyApp.getApplication().mDataManager.insertBook(b).blockingFirst();
        ActivityController<ReadActivity> c = open(b, -1);
        click(c.get(), R.id.tv_next_chapter);
        click(c.get(), R.id.tv_next);
        assertEquals(1, c.get().getChapterPos());
        assertEquals(1, c.get().getPagePos());
        c.pause().stop().destroy();

        ActivityController<ReadActivity> again = open(b, -1);
        assertEquals(1, again.get().getChapterPos());
        assertEquals(1, again.get().getPagePos());
        assertEquals("第2章 下山", again.get().getCurPage().title);
        assertEquals(1, server.calls("GetChapterList"));
        again.pause().stop().destroy();
    }

    /**
     * Records the payloads of the join and read-time events in arrival order on the main thread,
     * for the shelve test to check.
     */
    public static class Listener {
        final List<Object> got = new ArrayList<>();

        @RxBusSubscribe(code = RxBusCode.RX_BUS_CODE_JOIN_SELF, threadMode = ThreadMode.MAIN)
        public void onJoin(Long id) {
            got.add(id);
        }

        @RxBusSubscribe(code = RxBusCode.RX_BUS_CODE_REPORT_READ_TIME, threadMode = ThreadMode.MAIN)
        public void onTime(ReportReadTimeData d) {
            got.add(d);
        }
    }

    /**
     * Back on an unshelved book shows a dialog without finishing. Accepting shelves the book in
     * the database, finishes with result code 2 and EXTRA_IS_COLLECTED true, and posts the book id
     * and then a read-time report.
     */
    @Test
    public void leavingAnUnshelvedBookAndAcceptingShelvesItAndReturnsIsCollected() {
        Listener l = new Listener();
        RxBus.get().register(l);
        try {
            ActivityController<ReadActivity> c = open(book(10011, "总裁的甜心小秘书"), -1);
            c.get().onBackPressed();
            AlertDialog dialog = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertFalse(c.get().isFinishing());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitFor("the events", () -> l.got.size() >= 2);
            assertTrue(c.get().isFinishing());
            assertEquals(2, shadowOf(c.get()).getResultCode());
            assertTrue(shadowOf(c.get()).getResultIntent().getBooleanExtra(ReadActivity.EXTRA_IS_COLLECTED, false));
            assertTrue(MyApp.getApplication().mDataManager.queryBookByBookId(10011L));
            assertEquals(10011L, l.got.get(0));
            assertTrue(l.got.get(1) instanceof ReportReadTimeData);
            c.pause().stop().destroy();
        } finally {
            // Unregistered even on failure, so later tests' events do not reach this listener.
            RxBus.get().unregister(l);
        }
    }

    /**
     * Chapter 2 shows TEXT_NEED_BUY instead of its text until the signed-in user's bought list
     * holds 10002003; then the text appears.
     */
    @Test
    public void aPaidChapterShowsOnlyWhenBought() {
        ActivityController<ReadActivity> c = open(book(10002, "万古神帝传"), 2);
        assertTrue(content(c.get()).contains(ReadActivity.TEXT_NEED_BUY));
        assertFalse(content(c.get()).contains("神帝陨落"));
        c.pause().stop().destroy();

        signIn(server.login("13800000009")).bought.add(10002003L);
        DataManager dm = MyApp.getApplication().mDataManager;
        try {
            ActivityController<ReadActivity> bought = open(book(10002, "万古神帝传"), 2);
            assertTrue(content(bought.get()).contains("神帝陨落"));
            bought.pause().stop().destroy();
        } finally {
            // Resets the API header through DataManager even if the bought open fails, so this
            // sign-in does not carry into later tests.
            dm.updateApiHeader("", "0", "");
        }
    }

    /**
     * Tapping chapter 2 in the catalogue starts the reader with EXTRA_CHAPTER 2 at "第3章 名医会诊". The
     * reader's catalogue button asks for a result, and returning chapter 0 moves it to the first
     * chapter.
     */
    @Test
    public void theCatalogueOpensTheReaderAtTheChosenChapter() {
        Intent i = new Intent(MyApp.getApplication(), ChapterListActivity.class).putExtra("bookId", "10003")
                .putExtra(ReadActivity.EXTRA_COLL_BOOK, book(10003, "都市最强医仙"));
        ActivityController<ChapterListActivity> list = Robolectric.buildActivity(ChapterListActivity.class, i).setup();
        waitFor("the chapters", () -> list.get().getChapters().size() == 4);
        RecyclerView rv = (RecyclerView) list.get().findViewById(R.id.rv_chapter);
        // The list is measured and laid out by hand so view holders exist for the text check and
        // the item click.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        assertTrue(text(rv).contains("第3章 名医会诊"));
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent started = nextStarted();
        assertEquals(ReadActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra(ReadActivity.EXTRA_CHAPTER, -1));
        list.pause().stop().destroy();

        ActivityController<ReadActivity> c = Robolectric.buildActivity(ReadActivity.class, started).setup();
        waitLoaded(c.get());
        assertTrue(content(c.get()).startsWith("第3章 名医会诊"));
        c.get().findViewById(R.id.tv_catalog).performClick();
        Intent cat = shadowOf(c.get()).getNextStartedActivityForResult().intent;
        assertEquals(ChapterListActivity.class.getName(), cat.getComponent().getClassName());
        // The reader reads the chosen chapter from this result's EXTRA_CHAPTER.
        shadowOf(c.get()).receiveResult(cat, android.app.Activity.RESULT_OK, new Intent().putExtra(ReadActivity.EXTRA_CHAPTER, 0));
        waitLoaded(c.get());
        assertTrue(content(c.get()).startsWith("第1章 归来"));
        c.pause().stop().destroy();
    }
}
