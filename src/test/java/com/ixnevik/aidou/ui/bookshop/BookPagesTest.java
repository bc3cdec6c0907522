/*
 * Robolectric tests of the screens the shop opens: a channel, a book list, the ranks and an
 * author's page. Each test starts its activity with extras through start, waits until the stub
 * server's answer is laid out, then checks the recorded request params, the texts shown and the
 * intents that clicks start. Lists are laid out at full height with BookShopTest.tall, so rows
 * below the test screen are bound too. Tests that change the stub catalogue do it under the
 * server's lock and restore it in finally, because the catalogue object outlives the test; every
 * test destroys its controller at the end.
 */
package com.ixnevik.aidou.ui.bookshop;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevik.aidou.AppTestBase;
import com.ixnevik.aidou.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.Catalog;

import static com.ixnevik.aidou.ui.bookshop.BookShopTest.book;
import static com.ixnevik.aidou.ui.bookshop.BookShopTest.section;
import static com.ixnevik.aidou.ui.bookshop.BookShopTest.tall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The pages the shop opens: channel, list, rank and author. */
public class BookPagesTest extends AppTestBase {

    /**
     * extras alternate key and value: ("channelId", 1) becomes an int extra and ("title", "x") a
     * String extra. Any other value type fails the String cast, and an odd count overruns the
     * array.
     */
    private static <T extends Activity> ActivityController<T> start(Class<T> c, Object... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        for (int k = 0; k < extras.length; k += 2) {
            // The explicit int cast selects putExtra(String, int); a boxed Integer would bind to
            // the Serializable overload, which getIntExtra does not read.
            if (extras[k + 1] instanceof Integer) i.putExtra((String) extras[k], (int) (Integer) extras[k + 1]);
            else i.putExtra((String) extras[k], (String) extras[k + 1]);
        }
        return Robolectric.buildActivity(c, i).setup();
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_title)).getText().toString();
    }

    /** Scrolls the list to its end as a user's swipe would, which asks for more. */
    private static void scrollToEnd(RecyclerView rv) {
        // Targets the last adapter position, so the list's load-more check sees the end as it
        // would after a swipe.
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        // Waiting for the idle state makes sure the scroll has finished before the caller waits
        // for the next page.
        waitFor("the scroll", () -> rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    public void channelShowsItsSectionsButtonsAndChange() {
        ActivityController<BookManChannelActivity> c = start(BookManChannelActivity.class, "channelId", 1);
        View root = c.get().getWindow().getDecorView();
        waitFor("the sections", () -> text(tall(root, R.id.rv)).contains("大家都在看"));
        // The channel id from the extra is sent as the Id parameter, as a string.
        assertEquals("1", server.lastParams("GetTChannelInfo").get("Id"));
        assertEquals("男频", title(c.get()));
        RecyclerView rv = tall(root, R.id.rv);
        String hot = text(section(rv, "男频热销"));
        // The hot section shows its first batch; the book checked as absent belongs to the next
        // batch.
        assertTrue(hot, hot.contains("星河剑主") && hot.contains("问道长生") && !hot.contains("大唐风云录"));
        assertTrue(text(section(rv, "精品推荐")).contains("万古神帝传")); // the carousel (type 5)
        assertEquals(View.VISIBLE, section(rv, "大家都在看").findViewById(R.id.tv_change).getVisibility());
        while (nextStarted() != null) ;

        // tv_good opens a book list with classType 10, this channel's id as tcId and its title.
        c.get().findViewById(R.id.tv_good).performClick();
        Intent i = nextStarted();
        assertEquals(BookListActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(10, i.getIntExtra("classType", -1));
        assertEquals(1, i.getIntExtra("tcId", -1));
        assertEquals("精品", i.getStringExtra("title"));

        ((ViewGroup) section(rv, "最近更新").findViewById(R.id.ll_type1)).getChildAt(0).performClick();
        // The first book of the recently-updated section opens its detail with type 10.
        i = nextStarted();
        assertEquals(BookDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(10, i.getIntExtra("type", -1));

        section(rv, "男频热销").findViewById(R.id.tv_more).performClick();
        // tall is called again on every check because the refresh rebinds the rows.
        waitFor("the next four", () -> text(section(tall(root, R.id.rv), "男频热销")).contains("大唐风云录"));
        // The refresh names section 101 and asks for batch index 1.
        assertEquals("101", server.lastParams("RrefreshSection").get("Id"));
        assertEquals("1", server.lastParams("RrefreshSection").get("nowIndex"));
        assertFalse(text(section(tall(root, R.id.rv), "男频热销")).contains("星河剑主"));
        c.pause().stop().destroy();
    }

    @Test
    public void aShortChannelSectionKeepsItsBooks() {
        // Section 105 is the one shown under the "大家都在看" title; it is restored to Size 8 below.
        Catalog.Section all = BookShopTest.catalogSection(server, 105);
        synchronized (server) {
            all.Size = 2; // pages of two books: every answer is short
        }
        try {
            ActivityController<BookManChannelActivity> c = start(BookManChannelActivity.class, "channelId", 1);
            View root = c.get().getWindow().getDecorView();
            waitFor("the sections", () -> text(tall(root, R.id.rv)).contains("大家都在看"));
            String first = text(section(tall(root, R.id.rv), "大家都在看"));
            section(tall(root, R.id.rv), "大家都在看").findViewById(R.id.tv_change).performClick();
            // Both the call and a change of text are awaited, so the check runs only after the
            // short answer has replaced the first books.
            waitFor("the next two", () -> server.calls("RrefreshSection") == 1
                    && !first.equals(text(section(tall(root, R.id.rv), "大家都在看"))));
            // The first change after loading asks for index 1.
            assertEquals("1", server.lastParams("RrefreshSection").get("nowIndex"));
            c.pause().stop().destroy();
        } finally {
            synchronized (server) {
                all.Size = 8;
            }
        }
    }

    @Test
    public void typeListPagesOnUntilTheServerHasNoMore() {
        ActivityController<BookListActivity> c;
        synchronized (server) { // the server holds its answer: the page is loading, not empty
            c = start(BookListActivity.class, "classType", 1, "title", "人气榜");
            // The status view stays hidden while the held answer is pending.
            assertEquals(View.GONE, c.get().findViewById(R.id.statusView).getVisibility());
        }
        RecyclerView rv = (RecyclerView) c.get().findViewById(R.id.status_rv);
        // The first page fills the adapter with 11 items.
        waitFor("page 1", () -> rv.getAdapter().getItemCount() == 11);
        assertEquals("人气榜", title(c.get()));
        // The first request asks NextIndex 1 and sends no Fix; the second adds Fix 1.
        assertEquals("1", server.lastParams("GetTopFiveBookList").get("NextIndex"));
        assertNull(server.lastParams("GetTopFiveBookList").get("Fix"));
        assertTrue(text(rv).contains("星河剑主"));

        scrollToEnd(rv);
        waitFor("page 2", () -> rv.getAdapter().getItemCount() == 17);
        assertEquals("2", server.lastParams("GetTopFiveBookList").get("NextIndex"));
        assertEquals("1", server.lastParams("GetTopFiveBookList").get("Fix"));
        scrollToEnd(rv);
        // The third page is asked for, but it adds no items.
        waitFor("page 3", () -> server.calls("GetTopFiveBookList") == 3);
        scrollToEnd(rv);
        // Once the end marker shows, the count stays 17 and no fourth request is made.
        waitFor("the end", () -> text(rv).contains("没有更多了"));
        assertEquals(17, rv.getAdapter().getItemCount());
        assertEquals(3, server.calls("GetTopFiveBookList"));
        c.pause().stop().destroy();
    }

    @Test
    public void sectionListAsksForTheNextPage() {
        // With an id extra, the list pages through GetSectionList instead of the type list.
        ActivityController<BookListActivity> c = start(BookListActivity.class, "id", 1209, "title", "新书速递");
        RecyclerView rv = (RecyclerView) c.get().findViewById(R.id.status_rv);
        waitFor("the list", () -> rv.getAdapter().getItemCount() == 9);
        // The first request starts at 0 with a count of 20.
        assertEquals("0", server.lastParams("GetSectionList").get("start"));
        assertEquals("20", server.lastParams("GetSectionList").get("count"));
        assertTrue(text(rv).startsWith("星际拓荒者"));
        scrollToEnd(rv);
        waitFor("page 2", () -> server.calls("GetSectionList") == 2);
        // The second request starts at 1, so start counts pages here, not items.
        assertEquals("1", server.lastParams("GetSectionList").get("start"));
        scrollToEnd(rv);
        waitFor("the end", () -> text(rv).contains("没有更多了"));
        // Paging on reached the end marker without adding items.
        assertEquals(9, rv.getAdapter().getItemCount());
        c.pause().stop().destroy();
    }

    @Test
    public void rankShowsTheServersRanksAndOpensThem() {
        ActivityController<BookRankActivity> c = start(BookRankActivity.class);
        View root = c.get().getWindow().getDecorView();
        waitFor("the ranks", () -> text(tall(root, R.id.rv_bookRank)).contains("新书榜"));
        ViewGroup list = tall(root, R.id.rv_bookRank);
        String all = text(list);
        // Each rank title, a quoted slogan and books from the ranks must appear somewhere in the
        // laid-out list.
        for (String s : new String[]{"人气榜", "男榜", "女榜", "完本榜", "\"全站最热\"", "凤栖梧桐", "月下灵狐"})
            assertTrue(s + " in\n" + all, all.contains(s));
        // head_rv holds the top books shown above the rank rows.
        String top = text(list.findViewById(R.id.head_rv));
        assertTrue(top, top.contains("星河剑主") && top.contains("总裁的甜心小秘书"));
        View male = null;
        // Finds the male-rank row by its leading text; if none matches, male stays null and the
        // click below throws.
        for (int k = 0; k < list.getChildCount(); k++)
            if (text(list.getChildAt(k)).startsWith("男榜")) male = list.getChildAt(k);
        while (nextStarted() != null) ;

        // The rank's name opens its full list with classType 1 and tcId 1.
        male.findViewById(R.id.tv_rank_name).performClick();
        Intent i = nextStarted();
        assertEquals(BookListActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getIntExtra("classType", -1));
        assertEquals(1, i.getIntExtra("tcId", -1));
        assertEquals("男榜", i.getStringExtra("title"));
        // ll_rank_2 opens the rank's second book, 10002, with type 1.
        male.findViewById(R.id.ll_rank_2).performClick();
        i = nextStarted();
        assertEquals(BookDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(10002L, (long) book(i).getBookId());
        assertEquals(1, i.getIntExtra("type", -1));
        c.pause().stop().destroy();
    }

    @Test
    public void authorPageShowsTheServersAuthor() {
        ActivityController<GodActivity> c = start(GodActivity.class, "name", "青山远", "authId", 201);
        View root = c.get().getWindow().getDecorView();
        // The book count text appears only once the author's answer is shown.
        waitFor("the author", () -> text(root).contains("共3本"));
        assertEquals("201", server.lastParams("GetAuthDetail").get("authId"));
        String page = text(root);
        // The description is read from the catalogue, so the check follows whatever the catalogue
        // holds.
        String desc = server.cat.Authors.stream().filter(a -> a.Id == 201).findFirst().get().Desc;
        assertTrue(page, page.contains(desc) && page.contains("青山远"));
        RecyclerView rv = tall(root, R.id.god_rv);
        assertEquals(3, rv.getAdapter().getItemCount());
        String books = text(rv);
        // The author's books are shown in the server's order.
        assertTrue(books, books.indexOf("星河剑主") < books.indexOf("万古神帝传") && books.contains("星际拓荒者"));
        while (nextStarted() != null) ;
        // The second row is book 10002.
        rv.getChildAt(1).performClick();
        Intent i = nextStarted();
        assertEquals(10002L, (long) book(i).getBookId());
        // The default passed is 0, so -1 proves the author page sends type -1.
        assertEquals(-1, i.getIntExtra("type", 0));
        c.pause().stop().destroy();
    }

    @Test
    public void authorPageTakesADescriptionOfShortLinesOrNone() {
        Catalog.Author author = server.cat.Authors.stream().filter(a -> a.Id == 201).findFirst().get();
        String desc = author.Desc;
        try {
            // Two cases: a description of short lines after blank lines, and none at all.
            for (String d : new String[]{"\n\n短\n句\n子", null}) {
                synchronized (server) {
                    author.Desc = d;
                }
                ActivityController<GodActivity> c = start(GodActivity.class, "name", "青山远", "authId", 201);
                View root = c.get().getWindow().getDecorView();
                waitFor("the author", () -> text(root).contains("共3本"));
                // The "...查看全部" expand link shows for any non-null description, even one made of
                // short lines, and not for null.
                assertEquals(d != null, text(root.findViewById(R.id.tv_god_introduce)).contains("...查看全部"));
                c.pause().stop().destroy();
            }
        } finally {
            synchronized (server) {
                // Restores the catalogue's description for later tests.
                author.Desc = desc;
            }
        }
    }

}
