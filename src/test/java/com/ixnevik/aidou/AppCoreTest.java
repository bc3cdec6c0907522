/*
 * Checks the booted app: that Robolectric created MyApp, that its DataManager stores session
 * preferences and a book shelf, and that RxBus passes events sent from a background thread to
 * subscriber methods on the main thread. Both tests rely on AppTestBase.waitFor to run the main
 * looper while results arrive.
 */
package com.ixnevik.aidou;

import android.os.Looper;

import com.ixnevik.aidou.data.DataManager;
import com.ixnevik.aidou.data.network.model.BookResponse;
import com.ixnevik.aidou.rxbus.RxBus;
import com.ixnevik.aidou.rxbus.RxBusCode;
import com.ixnevik.aidou.rxbus.RxBusSubscribe;
import com.ixnevik.aidou.rxbus.ThreadMode;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class AppCoreTest extends AppTestBase {

    @Test
    public void appBootsAndItsDataManagerKeepsPreferencesAndBooks() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        DataManager dm = MyApp.getApplication().mDataManager;
        // The application field and the component must give the same DataManager instance.
        assertSame(dm, MyApp.getApplication().getComponent().getDataManager());

        dm.setApiKey("tok");
        dm.setCurrentUserId("u1");
        assertEquals("tok", dm.getApiKey());
        assertEquals("u1", dm.getCurrentUserId());
        // A fresh app has an empty splash string and a time difference of 0.
        assertEquals("", dm.getSplashData());
        assertEquals(0L, (long) dm.getTimeChaZhi());

        BookResponse older = new BookResponse();
        older.setBookId(1L);
        older.setBookName("旧书");
        older.setSaveTime(100L);
        BookResponse newer = new BookResponse();
        newer.setBookId(2L);
        newer.setBookName("新书");
        newer.setSaveTime(200L);
        dm.insertBook(older).blockingFirst();
        waitFor("the save time to move on", () -> System.currentTimeMillis() > older.getSaveTime());
        dm.insertBook(newer).blockingFirst();
        assertTrue(dm.queryBookByBookId(1L));

        List<BookResponse> shelf = dm.queryAllBooks().blockingFirst();
        // The shelf lists the book saved later first, so newer is at index 0 even though it was
        // inserted second.
        assertEquals("新书", shelf.get(0).getBookName());
        assertEquals(2, shelf.size());
        dm.deleteBookByBookId(1L);
        assertFalse(dm.queryBookByBookId(1L));
    }

    /**
     * Records what the bus delivers: onJoin takes a Long payload and logs its thread, and onPlain
     * takes no argument, so it matches a send that carries only a code.
     */
    public static class Subscriber {
        final List<Object> got = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();

        @RxBusSubscribe(code = RxBusCode.RX_BUS_CODE_JOIN_SELF, threadMode = ThreadMode.MAIN)
        public void onJoin(Long bookId) {
            got.add(bookId);
            threads.add(Thread.currentThread());
        }

        @RxBusSubscribe(code = RxBusCode.RX_BUS_CODE_GO_BOOK_SHOP, threadMode = ThreadMode.MAIN)
        public void onPlain() {
            got.add("plain");
        }
    }

    @Test
    public void rxBusDeliversCodeAndPayloadToRegisteredSubscriberOnMainThread() throws Exception {
        Subscriber s = new Subscriber();
        RxBus.get().register(s);
        Thread sender = new Thread(() -> {
            RxBus.get().send(RxBusCode.RX_BUS_CODE_JOIN_SELF, 7L);
            RxBus.get().send(RxBusCode.RX_BUS_CODE_GO_BOOK_SHOP);
            // A String payload for a method typed Long; the size check below expects it not to
            // arrive.
            RxBus.get().send(RxBusCode.RX_BUS_CODE_JOIN_SELF, "wrong type");
        });
        sender.start();
        sender.join();
        waitFor("both events", () -> s.got.size() >= 2);
        assertEquals(7L, s.got.get(0));
        assertEquals("plain", s.got.get(1));
        assertEquals(2, s.got.size());
        // The events were sent from another thread, so this check proves the switch that
        // ThreadMode.MAIN makes.
        assertSame(Looper.getMainLooper().getThread(), s.threads.get(0));

        RxBus.get().unregister(s);
        RxBus.get().send(RxBusCode.RX_BUS_CODE_GO_BOOK_SHOP);
        // Runs the looper for one slice, so an event still queued after unregister would land
        // before the count is checked.
        waitFor("idle", () -> true);
        assertEquals(2, s.got.size());
    }
}
