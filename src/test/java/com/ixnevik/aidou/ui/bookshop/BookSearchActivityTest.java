/*
 * Tests of BookSearchActivity against the stub server. Typing asks GetSearchBook for suggestions,
 * shown in bs_rv through a SearchNowAdapter; the search button or a tapped suggestion asks
 * GetSearchList for results, which page on as the list is scrolled. The searched words are kept in
 * DataManager as a JSON string array, newest first. search types a word, waits for its
 * suggestions, then presses search and waits for the results, using BookLibListTest's row and
 * paging helpers.
 */
package com.ixnevik.aidou.ui.bookshop;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.ixnevik.aidou.AppTestBase;
import com.ixnevik.aidou.MyApp;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.ui.bookshop.adapter.SearchNowAdapter;
import com.ixnevik.aidou.ui.booklib.BookLibListTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BookSearchActivityTest extends AppTestBase {

    /**
     * Returns the RecyclerView with this id, cast.
     */
    private static RecyclerView rv(BookSearchActivity a, int id) {
        return (RecyclerView) a.findViewById(id);
    }

    private void search(BookSearchActivity a, String word) {
        // The counts are read before typing, so the waits below pass only on calls that this
        // search causes.
        int hints = server.calls("GetSearchBook"), before = server.calls("GetSearchList");
        ((EditText) a.findViewById(R.id.et_search)).setText(word);
        // bs_rv is checked for SearchNowAdapter, so the wait passes only once it shows suggestions
        // and not earlier results.
        waitFor("the suggestions", () -> server.calls("GetSearchBook") > hints
                && rv(a, R.id.bs_rv).getAdapter() instanceof SearchNowAdapter && BookLibListTest.rows(rv(a, R.id.bs_rv)).contains(word));
        a.findViewById(R.id.tv_sea).performClick();
        waitFor("the results", () -> server.calls("GetSearchList") > before && BookLibListTest.answered());
    }

    @Test
    public void aQueryShowsTheServersMatchesAndIsKeptNewestFirstInTheHistory() {
        // ten older searches kept, newest first
        MyApp.getApplication().mDataManager.saveSearchData("[\"w10\",\"w9\",\"w8\",\"w7\",\"w6\",\"w5\",\"w4\",\"w3\",\"w2\",\"w1\"]");
        ActivityController<BookSearchActivity> c = Robolectric.buildActivity(BookSearchActivity.class).setup();
        BookSearchActivity a = c.get();
        waitFor("the hot words", () -> BookLibListTest.rows(rv(a, R.id.bs_hot_rv)).contains("星河剑主"));

        // Searching with an empty box shows a toast and sends no request.
        a.findViewById(R.id.tv_sea).performClick();
        assertEquals("搜索内容不能为空", lastToast());
        assertEquals(0, server.calls("GetSearchList"));

        search(a, "星");
        assertEquals("星", server.lastParams("GetSearchList").get("searchWord"));
        // A new search starts at page 1.
        assertEquals("1", server.lastParams("GetSearchList").get("start"));
        String rows = BookLibListTest.rows(rv(a, R.id.bs_rv));
        assertTrue(rows, rows.contains("星河剑主") && rows.contains("星际拓荒者") && rows.contains("星光与你"));
        assertFalse(rows.contains("凤栖梧桐"));
        // The history keeps ten words: the new one goes first and the oldest, w1, is dropped.
        assertEquals("[\"星\",\"w10\",\"w9\",\"w8\",\"w7\",\"w6\",\"w5\",\"w4\",\"w3\",\"w2\"]",
                MyApp.getApplication().mDataManager.getSearchList());
        // The history list shows the stored order, newest first.
        assertTrue(BookLibListTest.rows(rv(a, R.id.bs_history_rv)).startsWith("星\nw10\n"));

        a.findViewById(R.id.tv_delete_history).performClick();
        // Clearing stores an empty array and hides the history block.
        assertEquals("[]", MyApp.getApplication().mDataManager.getSearchList());
        assertEquals(View.GONE, a.findViewById(R.id.ll_history).getVisibility());
        c.pause().stop().destroy();
    }

    @Test
    public void typingShowsSuggestionsAndTappingOneSearchesIt() {
        ActivityController<BookSearchActivity> c = Robolectric.buildActivity(BookSearchActivity.class).setup();
        BookSearchActivity a = c.get();
        ((EditText) a.findViewById(R.id.et_search)).setText("医");
        waitFor("the suggestions", () -> BookLibListTest.rows(rv(a, R.id.bs_rv)).contains("都市最强医仙"));
        // Typing sends the typed text as the suggestion query.
        assertEquals("医", server.lastParams("GetSearchBook").get("searchWord"));
        // Typing alone never runs a search.
        assertEquals(0, server.calls("GetSearchList"));

        // Tapping the first suggestion searches for that book's name.
        rv(a, R.id.bs_rv).findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor("the results", () -> server.calls("GetSearchList") == 1 && BookLibListTest.rows(rv(a, R.id.bs_rv)).contains("一手银针"));
        assertEquals("都市最强医仙", server.lastParams("GetSearchList").get("searchWord"));
        c.pause().stop().destroy();
    }

    @Test
    public void aNewSearchAfterPagingStartsAgainAtPageOne() throws Exception {
        ActivityController<BookSearchActivity> c = Robolectric.buildActivity(BookSearchActivity.class).setup();
        BookSearchActivity a = c.get();
        search(a, "星");
        server.httpErrorNext("GetSearchList", 500); // the second page fails: scrolling on asks for it again
        BookLibListTest.scrollToEnd(rv(a, R.id.bs_rv));
        // The failed second page still counts as a call and an answer.
        waitFor("the failed page", () -> server.calls("GetSearchList") == 2 && BookLibListTest.answered());
        BookLibListTest.scrollToEnd(rv(a, R.id.bs_rv));
        waitFor("the second page", () -> BookLibListTest.rows(rv(a, R.id.bs_rv)).contains("没有更多了"));
        // start 2 shows that scrolling on asked again for the failed page instead of skipping it.
        assertEquals("2", server.lastParams("GetSearchList").get("start"));

        search(a, "医仙");
        // A new word starts again at page 1.
        assertEquals("1", server.lastParams("GetSearchList").get("start"));
        String rows = BookLibListTest.rows(rv(a, R.id.bs_rv));
        assertTrue(rows, rows.contains("一手银针"));
        // The new results replace the old word's results.
        assertFalse(rows.contains("星河剑主"));
        c.pause().stop().destroy();
    }
}
