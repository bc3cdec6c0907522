/*
 * Tests of the book shop fragment inside MainActivity, plus static helpers that BookPagesTest also
 * uses: tall, section, book and catalogSection. openShop clicks the shop tab, waits for the
 * BookShopFragment's view, then for either its sections or its error text. Sections are found by
 * their title in a list laid out at full height, clicks are checked by the intents they start, and
 * refreshes by the stub server's recorded params. Tests that change a catalogue section do it
 * under the server's lock and put it back in finally.
 */
package com.ixnevik.aidou.ui.bookshop;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.ixnevik.aidou.AppTestBase;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.network.model.BookResponse;
import com.ixnevik.aidou.ui.MainActivity;
import com.ixnevik.aidou.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.Catalog;
import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BookShopTest extends AppTestBase {

    /** Lays every row of the list out at once (the test screen shows only the first ones). */
    @SuppressWarnings("unchecked")
    static <T extends View> T tall(View root, int id) {
        // The unchecked cast lets the caller choose the view type; a wrong one fails only where
        // the result is used.
        T rv = (T) root.findViewById(id);
        // An exact 480 by 100000 size is far taller than the test screen, so the RecyclerView
        // binds every row. Callers call it again after data changes, since new rows are bound only
        // on the next layout.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 100000);
        return rv;
    }

    /** The row of the section with this title. */
    static View section(RecyclerView rv, String name) {
        // Only attached children are scanned, so rows below the screen are found only after tall.
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = (TextView) rv.getChildAt(i).findViewById(R.id.tv_column_title);
            // contentEquals compares with the CharSequence that getText returns, whatever its
            // class.
            if (t != null && name.contentEquals(t.getText())) return rv.getChildAt(i);
        }
        // The failure lists the list's text, so a missing section shows what was there.
        throw new AssertionError("no section " + name + " in\n" + text(rv));
    }

    static BookResponse book(Intent i) {
        // The BookResponse that a book click puts under "book".
        return (BookResponse) i.getExtras().getSerializable("book");
    }

    private View openShop(ActivityController<MainActivity> main) {
        main.get().findViewById(R.id.main_rb_1).performClick();
        // Both the fragment and its view must exist before the view is read.
        waitFor("the shop", () -> shop(main) != null && shop(main).getView() != null);
        View v = shop(main).getView();
        // Either the sections or the error text ends the wait, so a failed load returns too.
        waitFor("the sections", () -> text(tall(v, R.id.rv)).contains("新书速递") || text(v).contains("加载失败"));
        return v;
    }

    private static Fragment shop(ActivityController<MainActivity> main) {
        // Returns null until the shop fragment has been added.
        for (Fragment f : main.get().getSupportFragmentManager().getFragments())
            if (f instanceof BookShopFragment) return f;
        return null;
    }

    @Test
    public void shopShowsTheChannelsSectionsOfEveryKind() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View v = openShop(main);
        // Here the shop asks for channel 12.
        assertEquals("12", server.lastParams("GetTChannelInfo").get("Id"));
        RecyclerView rv = tall(v, R.id.rv);
        String all = text(rv);
        for (String s : new String[]{"男频", "女频", "排行", "完本", "新书", "主编力荐", "热门连载", "限时特价", "限时免费", "人气作家",
                "完本精选", "猜你喜欢", "新书速递"}) assertTrue(s + " in\n" + all, all.contains(s));
        // 热门连载 (type 1): the three most popular serial boy books, 换一换
        String hot = text(section(rv, "热门连载"));
        assertTrue(hot, hot.contains("星河剑主") && hot.contains("都市最强医仙") && hot.contains("问道长生") && hot.contains("换一换"));
        assertFalse(hot, hot.contains("万古神帝传"));
        // 限时特价 (type 7): the price struck through and the discounted one, the countdown
        String sale = text(section(rv, "限时特价"));
        assertTrue(sale, sale.contains("星河剑主") && sale.contains("剩余"));
        assertTrue(sale, sale.contains("书币"));
        // 人气作家 (type 9): one card per boy author; 完本精选 (type 6) has its 换一换 on tv_change; 新书速递 shows 全部
        assertTrue(text(section(rv, "人气作家")).contains("寒江雪"));
        assertEquals(View.VISIBLE, section(rv, "完本精选").findViewById(R.id.tv_change).getVisibility());
        assertEquals("全部", ((TextView) section(rv, "新书速递").findViewById(R.id.tv_more)).getText().toString());
        assertTrue(text(section(rv, "新书速递")).contains("星际拓荒者"));
        assertEquals(View.GONE, v.findViewById(R.id.statusView).getVisibility());
        // the banner (ads of place 112) follows its link: "book/10001"
        while (nextStarted() != null) ;
        ((BGABanner) v.findViewById(R.id.banner)).getItemImageView(0).performClick();
        // The first banner image opens the detail of book 10001.
        assertEquals(10001L, (long) book(nextStarted()).getBookId());
        main.pause().stop().destroy();
    }

    @Test
    public void changeBringsTheNextBatchAndWrapsAround() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View v = openShop(main);
        section(tall(v, R.id.rv), "热门连载").findViewById(R.id.tv_more).performClick();
        waitFor("the next batch", () -> text(section(tall(v, R.id.rv), "热门连载")).contains("大唐风云录"));
        // The refresh names section 1202 and asks for batch index 1.
        assertEquals("1202", server.lastParams("RrefreshSection").get("Id"));
        assertEquals("1", server.lastParams("RrefreshSection").get("nowIndex"));
        String hot = text(section(tall(v, R.id.rv), "热门连载"));
        // The second batch holds books from later in the pool and not the first batch's.
        assertTrue(hot, hot.contains("星际拓荒者") && !hot.contains("问道长生"));
        // the pool has 5 books: the third batch is the first again
        section(tall(v, R.id.rv), "热门连载").findViewById(R.id.tv_more).performClick();
        waitFor("the first batch", () -> text(section(tall(v, R.id.rv), "热门连载")).contains("问道长生"));
        // The third click asks for index 2.
        assertEquals("2", server.lastParams("RrefreshSection").get("nowIndex"));
        // tv_change (完本精选) does the same
        section(tall(v, R.id.rv), "完本精选").findViewById(R.id.tv_change).performClick();
        // tv_change of the other section sends a refresh for section 1207.
        waitFor("its refresh", () -> "1207".equals(server.lastParams("RrefreshSection").get("Id")));
        main.pause().stop().destroy();
    }

    /** The section with this id in the server's catalogue (tests change it, then put it back). */
    static Catalog.Section catalogSection(State server, int id) {
        // get() throws if the id is not in the catalogue.
        return server.cat.Sections.stream().filter(x -> x.Id == id).findFirst().get();
    }

    @Test
    public void aShortSectionKeepsItsBooksAndAnEmptyOneIsAskedOnce() {
        Catalog.Section hot = catalogSection(server, 1202);
        synchronized (server) {
            // Size is restored to 3 and Filter to "serial" in the finally block below.
            hot.Size = 2; // pages of two books: every answer is short
        }
        try {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            View v = openShop(main);
            section(tall(v, R.id.rv), "热门连载").findViewById(R.id.tv_more).performClick();
            waitFor("the next two", () -> text(section(tall(v, R.id.rv), "热门连载")).contains("问道长生"));
            assertFalse(text(section(tall(v, R.id.rv), "热门连载")).contains("星河剑主"));

            synchronized (server) {
                hot.Filter = "none"; // its books are gone: even the first page is empty
            }
            int calls = server.calls("RrefreshSection");
            section(tall(v, R.id.rv), "热门连载").findViewById(R.id.tv_more).performClick();
            // Nothing on screen changes, so the test waits a fixed 1.5 seconds for any answers to
            // land.
            long asked = System.currentTimeMillis();
            waitFor("the answers to land", () -> System.currentTimeMillis() - asked > 1500);
            // Exactly one more call: the empty answer is not followed by further requests.
            assertEquals(calls + 1, server.calls("RrefreshSection"));
            // The section keeps its previous books after an empty answer.
            assertTrue(text(section(tall(v, R.id.rv), "热门连载")).contains("问道长生"));
            main.pause().stop().destroy();
        } finally {
            synchronized (server) {
                hot.Size = 3;
                hot.Filter = "serial";
            }
        }
    }

    @Test
    public void sectionsAndButtonsOpenTheirScreensWithTheirExtras() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View v = openShop(main);
        RecyclerView rv = tall(v, R.id.rv);
        while (nextStarted() != null) ;

        section(rv, "新书速递").findViewById(R.id.tv_more).performClick();
        Intent i = nextStarted();
        assertEquals(BookListActivity.class.getName(), i.getComponent().getClassName());
        // The new-books section's "all" button opens the list with its section id 1209.
        assertEquals(1209, i.getIntExtra("id", -1));
        assertEquals("新书速递", i.getStringExtra("title"));

        ((ViewGroup) section(rv, "热门连载").findViewById(R.id.ll_type1)).getChildAt(1).performClick();
        i = nextStarted();
        assertEquals(BookDetailActivity.class.getName(), i.getComponent().getClassName());
        // The second book of the hot section is 10003, opened with type 1.
        assertEquals(10003L, (long) book(i).getBookId());
        assertEquals(1, i.getIntExtra("type", -1));

        ((ViewGroup) section(rv, "人气作家").findViewById(R.id.ll_type1)).getChildAt(0).performClick();
        i = nextStarted();
        assertEquals(GodActivity.class.getName(), i.getComponent().getClassName());
        // An author card opens the author page with the name and authId.
        assertEquals("青山远", i.getStringExtra("name"));
        assertEquals(201, i.getIntExtra("authId", 0));

        v.findViewById(R.id.tv_end).performClick();
        i = nextStarted();
        assertEquals(BookListActivity.class.getName(), i.getComponent().getClassName());
        // tv_end opens the finished-books list with classType 2.
        assertEquals(2, i.getIntExtra("classType", -1));
        assertEquals("完本", i.getStringExtra("title"));
        v.findViewById(R.id.tv_women).performClick();
        i = nextStarted();
        assertEquals(BookManChannelActivity.class.getName(), i.getComponent().getClassName());
        // tv_women opens channel 2.
        assertEquals(2, i.getIntExtra("channelId", 0));

        // the ad section (place 30) follows its link: "rank"
        for (int k = 0; k < rv.getChildCount(); k++) {
            // Each bound row that has an ad cover is clicked.
            View ad = rv.getChildAt(k).findViewById(R.id.iv_ad_cover);
            if (ad != null) ad.performClick();
        }
        assertEquals(BookRankActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.pause().stop().destroy();
    }

    @Test
    public void failedLoadShowsTheErrorViewWhoseTapReloads() {
        // With preference 2 stored, the reload that succeeds asks for channel 13.
        SPUtils.getInstance().putInt("preference", 2);
        // The first load gets HTTP 500, so the error view shows.
        server.httpErrorNext("GetTChannelInfo", 500);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View v = openShop(main);
        View status = v.findViewById(R.id.statusView);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertTrue(text(status), text(status).contains("加载失败"));

        // The second load gets an answer with code 1, which must also leave the error view.
        server.failNext("GetTChannelInfo", 1, "维护中");
        status.performClick();
        waitFor("the second answer", () -> server.calls("GetTChannelInfo") == 2);
        long asked = System.currentTimeMillis(); // the server counts a call before its answer reaches the app
        waitFor("the second answer to land", () -> System.currentTimeMillis() - asked > 1000);
        // Still the error text after the failed reload.
        assertTrue(text(status).contains("加载失败"));

        status.performClick();
        // The third load succeeds, and the wait is for a book from channel 13.
        waitFor("the girls' sections", () -> text(tall(v, R.id.rv)).contains("凤栖梧桐"));
        assertEquals("13", server.lastParams("GetTChannelInfo").get("Id"));
        // A successful load hides the status view.
        assertEquals(View.GONE, status.getVisibility());
        main.pause().stop().destroy();
    }
}
