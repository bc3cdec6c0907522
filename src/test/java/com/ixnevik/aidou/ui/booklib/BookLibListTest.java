/*
 * Tests for the library's category screen and for a category's book list, run against the stub
 * server. rows() lays a RecyclerView out at a fixed size and joins the text of its visible rows,
 * and scrollToEnd() calls the list's scroll listeners directly to ask for the next page. A request
 * counts as done only when the server has counted a new call and no loading dialog is showing. The
 * public static helpers serve other list tests as well.
 */
package com.ixnevik.aidou.ui.booklib;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixnevik.aidou.AppTestBase;
import com.ixnevik.aidou.MyApp;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.network.model.BookResponse;
import com.ixnevik.aidou.ui.bookshop.BookDetailActivity;
import com.ixnevik.aidou.utils.AppConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BookLibListTest extends AppTestBase {

    /** The text of a list's laid-out rows (rows of no height, like a hidden footer, left out). */
    public static String rows(RecyclerView rv) {
        // Exact measure and layout at 480x5000 bind and place rows without a window; the 5000
        // height lets every row of a short list fit.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 5000);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Rows of zero height are skipped, so a footer hidden by collapsing adds no text.
            if (rv.getChildAt(i).getHeight() > 0) sb.append(text(rv.getChildAt(i)));
        }
        return sb.toString();
    }

    /** The user's swipe up to the list's end, as its scroll listeners see it. */
    @SuppressWarnings("unchecked")
    public static void scrollToEnd(RecyclerView rv) throws Exception {
        // Lays the list out first so the listeners see bound children when they check the last
        // visible position.
        rows(rv);
        // RecyclerView keeps its scroll listeners in a private field; the list is copied so a
        // listener that adds or removes listeners during the callback does not break the loop.
        Field f = RecyclerView.class.getDeclaredField("mScrollListeners");
        f.setAccessible(true);
        for (RecyclerView.OnScrollListener l : new ArrayList<>((List<RecyclerView.OnScrollListener>) f.get(rv))) {
            // A 40-pixel downward scroll followed by the idle state; both callbacks are sent
            // because a listener may act on either.
            l.onScrolled(rv, 0, 40);
            l.onScrollStateChanged(rv, RecyclerView.SCROLL_STATE_IDLE);
        }
    }

    /** No loading dialog up: the last request's answer has been handled. */
    public static boolean answered() {
        // No dialog at all counts as answered; a loading dialog that is still showing means the
        // answer is not yet handled.
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing();
    }

    private static RecyclerView list(BookLibListActivity a, int tab) {
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so this
        // finds the page's fragment by its tab position.
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.bll_vp + ":" + tab);
        return (RecyclerView) f.getView().findViewById(R.id.rv);
    }

    private void waitAnswer(int before) {
        // Both parts are needed: the call count can rise before the answer reaches the list, and
        // the dialog can be absent before the request is made.
        waitFor("the list", () -> server.calls("LoadStackRoomList") > before && answered());
    }

    @Test
    public void theLibraryTabsShowTheirCategoriesAndACategoryOpensItsList() {
        ActivityController<BookLibActivity> c = Robolectric.buildActivity(BookLibActivity.class).setup();
        // Opening the screen loads only the first tab, with tcId 1.
        waitFor("the categories", () -> server.calls("GetStackRoomList") == 1 && answered());
        assertEquals("1", server.lastParams("GetStackRoomList").get("tcId"));
        Fragment page = c.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":0");
        RecyclerView rv = (RecyclerView) page.getView().findViewById(R.id.rv);
        String rows = rows(rv);
        assertTrue(rows, rows.contains("玄幻") && rows.contains("科幻"));
        assertFalse(rows.contains("古言"));

        // Opening the first category passes its id, its name and a one-element type list to the
        // list screen.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = nextStarted();
        assertEquals(BookLibListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("tcId", -1));
        assertEquals("玄幻", next.getStringExtra("tcName"));
        assertEquals(Arrays.asList(1), next.getIntegerArrayListExtra("typeList"));

        ((ViewPager) c.get().findViewById(R.id.vp)).setCurrentItem(1);
        // Selecting the second page sends a second request, this time with tcId 2.
        waitFor("the second tab", () -> server.calls("GetStackRoomList") == 2 && answered());
        assertEquals("2", server.lastParams("GetStackRoomList").get("tcId"));
        // This test has no @After method, so it destroys its own activity.
        c.pause().stop().destroy();
    }

    @Test
    public void aCategoryListFiltersByClassAndStatusAndPagesOn() throws Exception {
        // AppConstants.map is static; the class filter row looks the typeList ids up in it for
        // their names.
        AppConstants.map.put("1", "玄幻");
        AppConstants.map.put("2", "都市");
        Intent i = new Intent(MyApp.getApplication(), BookLibListActivity.class).putExtra("tcId", 1)
                .putExtra("tcName", "男频精选").putIntegerArrayListExtra("typeList", new ArrayList<>(Arrays.asList(1, 2)));
        ActivityController<BookLibListActivity> c = Robolectric.buildActivity(BookLibListActivity.class, i).setup();
        BookLibListActivity a = c.get();
        waitAnswer(0);
        Map<String, String> p = server.lastParams("LoadStackRoomList");
        // The type parameter joins the whole typeList, giving "1,2", and the first tab orders by
        // popularity.
        assertEquals("1,2", p.get("type"));
        assertEquals("popular", p.get("orderby"));
        String rows = rows(list(a, 0));
        assertTrue(rows, rows.contains("星河剑主") && rows.contains("万古神帝传") && rows.contains("我的合租日常"));
        assertFalse(rows.contains("问道长生"));

        RecyclerView classes = (RecyclerView) a.findViewById(R.id.bll_class_rv);
        // The class row starts with an all-classes entry, followed by the typeList ids in order.
        assertEquals("全部\n玄幻\n都市\n", rows(classes));
        int n = server.calls("LoadStackRoomList");
        // Position 2 is class id 2, so the request narrows to type "2".
        classes.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.cb_class).performClick();
        waitAnswer(n);
        assertEquals("2", server.lastParams("LoadStackRoomList").get("type"));
        rows = rows(list(a, 0));
        assertTrue(rows.contains("都市最强医仙") && rows.contains("我的合租日常"));
        assertFalse(rows.contains("星河剑主"));

        // The checkbox shows the status choices, and type_3 then sends status 1.
        a.findViewById(R.id.bll_cb).performClick();
        n = server.calls("LoadStackRoomList");
        a.findViewById(R.id.type_3).performClick();
        waitAnswer(n);
        assertEquals("1", server.lastParams("LoadStackRoomList").get("status"));
        rows = rows(list(a, 0));
        assertTrue(rows.contains("我的合租日常"));
        assertFalse(rows.contains("都市最强医仙"));

        n = server.calls("LoadStackRoomList");
        scrollToEnd(list(a, 0));
        waitAnswer(n);
        // The first page is requested with start 1, so the page after it is start 2.
        assertEquals("2", server.lastParams("LoadStackRoomList").get("start"));
        rows = rows(list(a, 0));
        // The end-of-list footer text is laid out only once no more pages remain.
        assertTrue(rows.contains("我的合租日常") && rows.contains("没有更多了"));
        list(a, 0).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = nextStarted();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first row is book 10004, and its detail screen gets the whole BookResponse.
        assertEquals(10004L, (long) ((BookResponse) detail.getSerializableExtra("book")).getBookId());

        // the 更新 tab, first shown now, keeps the class and status chosen before
        n = server.calls("LoadStackRoomList");
        ((ViewPager) a.findViewById(R.id.bll_vp)).setCurrentItem(1);
        waitAnswer(n);
        p = server.lastParams("LoadStackRoomList");
        assertEquals("updateTime", p.get("orderby"));
        assertEquals("2", p.get("type"));
        assertEquals("1", p.get("status"));
        assertEquals("1", p.get("start"));
        // Destroys the activity itself, since the class has no teardown.
        c.pause().stop().destroy();
    }
}
