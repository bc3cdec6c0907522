/*
 * Tests of the bookshelf tab as shown inside MainActivity, with books put straight into the app's
 * database through DataManager and the stub server's catalogue used for the expected values.
 * save() inserts a book and waits until the clock passes its save time, so shelf order by save
 * time is fixed. daoSession() reaches the greenDAO session by reflection so a test can hold the
 * database inside a transaction. Every MainActivity built through host() is recorded and destroyed
 * after the test. Tests check the server's calls, the text of the rows and the rows saved back.
 */
package com.ixnevik.aidou.ui.bookself;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixnevik.aidou.AppTestBase;
import com.ixnevik.aidou.MyApp;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.AppDataManager;
import com.ixnevik.aidou.data.DataManager;
import com.ixnevik.aidou.data.db.AppDbHelper;
import com.ixnevik.aidou.data.db.model.DaoSession;
import com.ixnevik.aidou.data.network.model.BookResponse;
import com.ixnevik.aidou.rxbus.RxBus;
import com.ixnevik.aidou.rxbus.RxBusCode;
import com.ixnevik.aidou.rxbus.RxBusSubscribe;
import com.ixnevik.aidou.rxbus.ThreadMode;
import com.ixnevik.aidou.ui.MainActivity;
import com.ixnevik.aidou.ui.bookshop.BookDetailActivity;
import com.ixnevik.aidou.ui.mine.WelfareCenterActivity;
import com.ixnevik.aidou.ui.read.ReadActivity;
import com.ixnevik.aidou.utils.SPUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.greenrobot.greendao.database.Database;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.Catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BookSelfFragmentTest extends AppTestBase {
    /**
     * The application's own data manager, so rows inserted here are the ones the shelf reads.
     */
    private final DataManager dm = MyApp.getApplication().mDataManager;

    private Catalog.Book book(long id) {
        // get() throws if the catalogue has no book with this id, failing the test at once.
        return server.cat.Books.stream().filter(b -> b.Id == id).findFirst().get();
    }

    private void save(long id, String name) {
        BookResponse b = new BookResponse();
        b.setBookId(id);
        b.setBookName(name);
        // Chapter 1 under a placeholder name, which the server's newer chapter is expected to
        // replace.
        b.setLastChapter("1");
        b.setLastChapterName("旧章");
        b.setStatus(2);
        dm.insertBook(b).blockingFirst();
        // Two saves in the same millisecond would leave their shelf order undecided.
        waitFor("the save time to move on", () -> System.currentTimeMillis() > b.getSaveTime()); // shelf order
        SPUtils.getInstance().putBoolean("no_fivebook", false); // as the shelf's own save leaves it
    }

    private DaoSession daoSession() throws ReflectiveOperationException {
        // Reads AppDataManager.mDbHelper and then that helper's mDaoSession; both field names must
        // match the data classes.
        Field dbHelper = AppDataManager.class.getDeclaredField("mDbHelper"), session = AppDbHelper.class.getDeclaredField("mDaoSession");
        dbHelper.setAccessible(true);
        session.setAccessible(true);
        return (DaoSession) session.get(dbHelper.get(dm));
    }

    /**
     * Every activity built by host(), so teardown can reach the ones a test did not destroy.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /** The shelf as the app shows it: MainActivity, tab 0. */
    private ActivityController<MainActivity> host() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(c);
        return c;
    }

    @After
    public void destroyActivities() { // RxBus outlives a test: no activity may stay subscribed
        // Activities a test already destroyed are skipped; destroying twice would fail.
        for (ActivityController<?> c : started) if (!c.get().isDestroyed()) c.pause().stop().destroy();
    }

    private static View shelf(ActivityController<MainActivity> main) {
        return main.get().findViewById(R.id.rv);
    }

    @Test
    public void savedBookAppearsAndTakesTheServersNewerChapter() {
        save(99999, "下架书"); // the server no longer lists it: its update reply has no entry for it
        save(10003, "旧名");
        save(10002, "万古");
        ActivityController<MainActivity> main = host();
        Catalog.Book b = book(10003);
        // Index 3 is the fourth chapter, which the row shows as "第4章".
        String last = b.Ch.get(3); // the bare name: the row puts the number before it
        waitFor("the update", () -> text(shelf(main)).contains(last));
        // The ids go to the server in ascending order, joined by commas, including the book the
        // server no longer lists.
        assertEquals("10002,10003,99999", server.lastParams("BatchGetBooksUpdate").get("bookIds"));
        String rows = text(shelf(main));
        assertTrue(rows, rows.contains("下架书"));
        // 10002 was saved last, so it sits above 10003.
        assertTrue(rows, rows.indexOf("万古神帝传") < rows.indexOf(b.Name));
        assertTrue(rows, rows.contains("共4章 ")); // finished book: chapter count
        assertTrue(rows, rows.contains("前更新：第4章 " + last)); // serial: time since update
        assertTrue(rows, rows.contains("更新\n"));
        // queryAllBooks lists the newest save first (10002, 10003, 99999), so index 1 is 10003.
        waitFor("the save", () -> "4".equals(dm.queryAllBooks().blockingFirst().get(1).getLastChapter()));
        BookResponse saved = dm.queryAllBooks().blockingFirst().get(1);
        assertEquals(b.Name, saved.getBookName());
        assertEquals(last, saved.getLastChapterName());
        // The saved status becomes 0 in place of the 2 it was saved with.
        assertEquals(0, saved.getStatus());

        while (nextStarted() != null) ;
        SwipeMenuRecyclerView rv = (SwipeMenuRecyclerView) shelf(main);
        ((View) rv.getChildAt(1).findViewById(R.id.tv_book_name).getParent().getParent()).performClick();
        Intent read = nextStarted();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(10003L, ((BookResponse) read.getSerializableExtra("extra_coll_book")).getBookId().longValue());
        // The reader is told the book is already on the shelf.
        assertTrue(read.getBooleanExtra("extra_is_collected", false));
        // Opening a book saves it again, so it moves to the top of the shelf.
        waitFor("the book moved to the top", () -> dm.queryAllBooks().blockingFirst().get(0).getBookId() == 10003L);
    }

    /** Opens the shelf with the saved book marked read (3) and waits for the server's update to reach its row. */
    private ActivityController<MainActivity> openRead(String last) {
        // Takes the top book, sets status 3 and puts the placeholder name back, so the row shows
        // the server's chapter name only once the update has arrived.
        BookResponse b = dm.queryAllBooks().blockingFirst().get(0);
        b.setStatus(3);
        b.setLastChapterName("旧章");
        dm.insertBook(b).blockingFirst();
        ActivityController<MainActivity> main = host();
        waitFor("the update", () -> text(shelf(main)).contains(last));
        return main;
    }

    @Test
    public void aReadBookShowsUpdateAgainOnlyAfterANewerServerUpdate() {
        save(10003, "都市最强医仙");
        String last = book(10003).Ch.get(3);
        ActivityController<MainActivity> main = host();
        waitFor("the update", () -> text(shelf(main)).contains(last));
        main.pause().stop().destroy();

        ActivityController<MainActivity> same = openRead(last);
        // With no newer update on the server, a book marked read keeps its update badge hidden.
        assertEquals(View.INVISIBLE, ((ViewGroup) shelf(same)).getChildAt(0).findViewById(R.id.tv_status).getVisibility());
        same.pause().stop().destroy();

        // Moving the server's day on gives the book a newer update time, so the badge shows again.
        server.advanceDays(1); // the book's update time moves on
        ActivityController<MainActivity> newer = openRead(last);
        assertEquals(View.VISIBLE, ((ViewGroup) shelf(newer)).getChildAt(0).findViewById(R.id.tv_status).getVisibility());
    }

    @Test
    public void emptyShelfIsFilledWithTheTopBooksOfThePreference() throws ReflectiveOperationException {
        // Preference 2 must become tcId 2 in the top-five request.
        SPUtils.getInstance().putInt("preference", 2);
        Database db = daoSession().getDatabase();
        // While the transaction is open the shelf's query gets no answer, and no top-five request
        // may go out before the empty result arrives.
        db.beginTransaction(); // the database answers late: the five books wait for its empty answer
        ActivityController<MainActivity> main = host();
        long end = System.currentTimeMillis() + 1500;
        waitFor("a while", () -> System.currentTimeMillis() > end);
        assertEquals(0, server.calls("GetTopFiveBookList"));
        db.endTransaction();
        waitFor("five books saved", () -> dm.queryAllBooks().blockingFirst().size() == 5);
        assertEquals("2", server.lastParams("GetTopFiveBookList").get("tcId"));
        assertEquals("14", server.lastParams("GetTopFiveBookList").get("type"));
        // The expected five are the catalogue's type-2 books, taken by Popular in descending
        // order.
        List<String> top = server.cat.Books.stream().filter(b -> b.Type == 2).sorted((x, y) -> y.Popular - x.Popular)
                .limit(5).map(b -> b.Name).collect(Collectors.toList());
        List<String> shown = new ArrayList<>();
        for (BookResponse r : dm.queryAllBooks().blockingFirst()) shown.add(r.getBookName());
        assertTrue(shown + " vs " + top, shown.containsAll(top));
        // Filling the shelf stores the flag as false.
        assertFalse(SPUtils.getInstance().getBoolean("no_fivebook", true));
        String rows = text(shelf(main));
        for (String n : top) assertTrue(rows, rows.contains(n));
    }

    @Test
    public void anEmptiedShelfStaysEmptyAndLeadsToTheShopAndTheWelfareCentre() {
        // The flag starts out false, so the shelf stays empty and asks for no top five.
        SPUtils.getInstance().putBoolean("no_fivebook", false);
        ActivityController<MainActivity> main = host();
        waitFor("the tip", () -> server.calls("GetShelfHeartTip") > 0);
        assertEquals(0, server.calls("GetTopFiveBookList"));
        while (nextStarted() != null) ;
        main.get().findViewById(R.id.tv_signin).performClick();
        assertEquals(WelfareCenterActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.get().findViewById(R.id.tv_toshop).performClick();
        waitFor("the shop tab", () -> ((RadioButton) main.get().findViewById(R.id.main_rb_1)).isChecked());
    }

    /**
     * Collects every book id sent with LEFT_SELF on the main thread; it is registered before the
     * shelf opens.
     */
    public static class Removed {
        final List<Object> ids = new ArrayList<>();

        @RxBusSubscribe(code = RxBusCode.RX_BUS_CODE_LEFT_SELF, threadMode = ThreadMode.MAIN)
        public void on(Long id) {
            ids.add(id);
        }
    }

    @Test
    public void swipeDeleteRemovesTheRowAndTheBook() {
        save(10003, "都市最强医仙");
        save(10002, "万古神帝传");
        Removed removed = new Removed();
        RxBus.get().register(removed);
        ActivityController<MainActivity> main = host();
        try {
            SwipeMenuRecyclerView rv = (SwipeMenuRecyclerView) shelf(main);
            waitFor("two rows", () -> rv.getChildCount() == 2 && server.calls("BatchGetBooksUpdate") > 0);
            // Opening the menu animates through a scroller, which only moves when a frame is
            // drawn.
            rv.smoothOpenRightMenu(0);
            SwipeMenuLayout row = (SwipeMenuLayout) rv.getChildAt(0);
            Bitmap frame = Bitmap.createBitmap(rv.getWidth(), rv.getHeight(), Bitmap.Config.ARGB_8888);
            waitFor("the menu", () -> {
                rv.draw(new Canvas(frame)); // a frame runs the menu's scroller
                return row.isMenuOpen();
            });
            // The delete label's parent is the clickable menu item.
            View del = find(rv.getChildAt(0), "删除");
            ((View) del.getParent()).performClick();
            waitFor("the removal", () -> removed.ids.size() == 1);
            // The top row is 10002, the book saved last.
            assertEquals(10002L, removed.ids.get(0));
            assertFalse(dm.queryBookByBookId(10002L));
            assertTrue(dm.queryBookByBookId(10003L));
            waitFor("one row", () -> rv.getAdapter().getItemCount() == 1);
            assertFalse(text(rv).contains("万古神帝传"));
            waitFor("the server's shelf", () -> server.calls("LeftBookShelf") == 1);
            assertEquals("10002", server.lastParams("LeftBookShelf").get("bookIds"));
        } finally {
            RxBus.get().unregister(removed);
        }
    }

    /**
     * Depth-first search in child order for the first TextView whose text equals the given string;
     * returns null if none matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void headerShowsTheDayTheShelfAdAndTheServersTipKeptForTheDayThatOpensItsBook() {
        // The server picks the day's quote by day of year modulo the number of quotes; for
        // example, day 40 with 7 quotes gives index 5.
        Catalog.Quote q = server.cat.Quotes.get(LocalDate.now().getDayOfYear() % server.cat.Quotes.size());
        ActivityController<MainActivity> main = host();
        // The header's day shows the day of the month without padding.
        assertEquals(String.valueOf(LocalDate.now().getDayOfMonth()), text(main.get().findViewById(R.id.tv_day)).trim());
        waitFor("the shelf ad", () -> main.get().findViewById(R.id.ll_ad).getVisibility() == View.VISIBLE);
        TextView content = (TextView) main.get().findViewById(R.id.tv_content);
        waitFor("the tip", () -> q.Desc.contentEquals(content.getText()));
        assertEquals("── " + q.Auth, text(main.get().findViewById(R.id.tv_author)).trim());
        main.pause().stop().destroy();
        // The count after the first shelf, used to show that the second shelf makes no new
        // request.
        int calls = server.calls("GetShelfHeartTip");

        ActivityController<MainActivity> again = host();
        // The day's tip is kept, so the second shelf shows it at once without asking the server.
        assertEquals(q.Desc, ((TextView) again.get().findViewById(R.id.tv_content)).getText().toString());
        assertEquals(calls, server.calls("GetShelfHeartTip"));
        while (nextStarted() != null) ;
        // Empties the queue first; tapping the tip then opens the detail screen of the quote's
        // book.
        again.get().findViewById(R.id.rl_heart).performClick();
        Intent open = nextStarted();
        assertEquals(BookDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(q.Book, ((BookResponse) open.getSerializableExtra("book")).getBookId().longValue());
    }
}
