/*
 * Drives the main screen's mine tab and the account, notice, record-list, voucher, contact,
 * setting, logout and red-packet screens against the stub server, checking the text shown, the
 * screens started and the parameters sent. The helpers follow one pattern: click idles the main
 * looper, opens waits until a started intent appears, and settle waits a fixed 1.5 seconds so late
 * answers reach the fragments' views. login creates a server user, signs in and saves the fetched
 * user data as the app would, so screens read a realistic local user. Paging tests fail one
 * request on a path with HTTP 500, then check the retried page and a refresh from the status view.
 */
package com.ixnevik.aidou.ui.mine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevik.aidou.AppTestBase;
import com.ixnevik.aidou.MyApp;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.DataManager;
import com.ixnevik.aidou.ui.MainActivity;
import com.ixnevik.aidou.ui.booklib.BookLibListTest;
import com.ixnevik.aidou.ui.login.LoginActivity;
import com.ixnevik.aidou.ui.web.LotteryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineTest extends AppTestBase {

    private static DataManager dm() {
        return MyApp.getApplication().mDataManager;
    }

    /** A logged-in user with this score; the local user data fetched as the app does. */
    private State.User login(int score) {
        // signIn returns the user it is given, so the call can be chained.
        State.User u = signIn(server.login("13700001234"));
        // The score is set before the fetch below, so the saved user data carries it.
        u.score = score;
        dm().saveUserData(dm().doGetUserDataApiCall(new HashMap<>()).blockingFirst().getData());
        return u;
    }

    /** A click, then the looper runs (ButterKnife's click debounce re-opens by a post). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View v(Activity a, int id) {
        return a.findViewById(id);
    }

    private static String tv(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks and returns the screen started (waiting for it when a request comes first). */
    private static Intent opens(View view) {
        click(view);
        // A lambda cannot assign a local, so a one-element array holds the intent; nextStarted
        // takes one intent per call, as the loop in mineTab shows, so the lambda keeps the intent
        // it took instead of calling again.
        Intent[] i = new Intent[1];
        waitFor("a screen", () -> (i[0] = nextStarted()) != null);
        return i[0];
    }

    private static void assertOpens(Class<?> screen, View view) {
        assertEquals(screen.getName(), opens(view).getComponent().getClassName());
    }

    /** The mine tab of the main screen, after its first answers. */
    private static ActivityController<MainActivity> mineTab() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // main_rb_3 is the tab button that shows the mine fragment.
        click(c.get().findViewById(R.id.main_rb_3));
        settle();
        while (nextStarted() != null) ; // what the main screen itself opened
        return c;
    }

    /** Lets the answers already asked for arrive (the main screen's fragments touch their views in them). */
    private static void settle() {
        // The deadline is fixed before waiting, and the condition ignores app state: this is a
        // plain 1.5-second wait.
        long end = System.currentTimeMillis() + 1500;
        waitFor("a moment", () -> System.currentTimeMillis() > end);
    }

    private static boolean dot(View line3) {
        // The third child of the notice row is its dot.
        return ((ViewGroup) line3).getChildAt(2).getVisibility() == View.VISIBLE;
    }

    @Test
    public void mineTabShowsLoggedOutThenTheLoggedInUser() {
        ActivityController<MainActivity> c = mineTab();
        // The root view is the whole window, so ids inside the tab fragment can be found from it.
        View m = c.get().findViewById(R.id.relativeLayout).getRootView();
        assertEquals("登录", tv(m, R.id.tv_name));
        assertEquals("ID：登录后查看", tv(m, R.id.tv_id));
        assertEquals(View.GONE, m.findViewById(R.id.tv_money).getVisibility());
        assertEquals(View.GONE, m.findViewById(R.id.card_new_user).getVisibility());
        // While logged out, the header, the account row and the invite card all lead to login.
        for (int id : new int[]{R.id.line1, R.id.relativeLayout, R.id.card_invite}) assertOpens(LoginActivity.class, m.findViewById(id));
        assertOpens(WelfareCenterActivity.class, m.findViewById(R.id.line2));
        assertOpens(ContactActivity.class, m.findViewById(R.id.line5));
        assertOpens(SettingActivity.class, m.findViewById(R.id.line6));
        assertOpens(WelfareCenterActivity.class, m.findViewById(R.id.iv_task)); // the place-9 ad links to the welfare centre

        State.User u = login(12345);
        synchronized (server) {
            // 180 seconds of reading today is shown below as "3", that is 180 / 60 minutes.
            u.readByDay.put(LocalDate.now().toString(), 180);
        }
        // This lifecycle round trip stands for returning from another screen, which makes the tab
        // reload.
        c.pause().stop().restart().resume(); // back from a page over it
        waitFor("the user's name", () -> u.name.equals(tv(m, R.id.tv_name)));
        assertEquals("ID：" + u.uid, tv(m, R.id.tv_id));
        assertEquals("12345", tv(m, R.id.tv_vouncher));
        // 12345 / 10000 = 1.2345, shown with two decimals as 1.23.
        assertEquals("约等于1.23元", tv(m, R.id.tv_money));
        assertEquals("3", tv(m, R.id.tv_read_time));
        // The new-user cards depend on the withdraw-status call, so both the card and that call
        // are awaited.
        waitFor("the new-user cards", () -> m.findViewById(R.id.card_red_pkg).getVisibility() == View.VISIBLE
                && server.calls("GetUserNewWithDrawStatus") > 0);
        assertEquals(View.VISIBLE, m.findViewById(R.id.card_new_user).getVisibility());
        assertOpens(MyAccountActivity.class, m.findViewById(R.id.line1));
        assertOpens(SettingActivity.class, m.findViewById(R.id.relativeLayout));
        assertOpens(RedPkgCodeActivity.class, m.findViewById(R.id.card_red_pkg));
        assertTrue(opens(m.findViewById(R.id.card_new_user)).getBooleanExtra("isNew", false));
        Intent invite = opens(m.findViewById(R.id.card_invite));
        assertEquals(LotteryActivity.class.getName(), invite.getComponent().getClassName());
        // The invite page carries the user's uid as its query, so a friend's visit can be traced
        // back to this user.
        assertTrue(invite.getStringExtra("webUrl").endsWith("invite.html?uid=" + u.uid));
        ActivityController<LotteryActivity> lottery = Robolectric.buildActivity(LotteryActivity.class, invite).setup();
        lottery.get().onJsCall("share"); // the invite shares a link a friend can open
        // ShareTest picks the third share option and reads the clipboard; the copied text must be
        // the invite address itself.
        ShareTest.pick(3);
        assertEquals(invite.getStringExtra("webUrl"), ShareTest.clip());
        lottery.pause().stop().destroy();

        // past three days, the new-user cards go
        u.registerTime -= 4 * 86400;
        c.pause().stop().restart().resume();
        waitFor("the cards to go", () -> m.findViewById(R.id.card_new_user).getVisibility() == View.GONE
                && m.findViewById(R.id.card_red_pkg).getVisibility() == View.GONE);
        // The settle lets answers still arriving land before the activity is destroyed.
        settle();
        c.pause().stop().destroy();
    }

    @Test
    public void noticeDotFollowsTheServersLastIdAndNoticesMergeWithTheCache() {
        ActivityController<MainActivity> c = mineTab();
        View line3 = c.get().findViewById(R.id.line3);
        // The dot shows because the server's latest notice is newer than the id stored on the
        // device.
        waitFor("the dot", () -> dot(line3));
        Intent open = opens(line3);
        // Opening the notice list clears the dot at once, before any answer.
        assertFalse(dot(line3));
        ActivityController<NoticeActivity> n = Robolectric.buildActivity(NoticeActivity.class, open).setup();
        RecyclerView rv = (RecyclerView) v(n.get(), R.id.status_rv);
        // Both counts are awaited so getChildAt below has laid-out rows to read.
        waitFor("the notices", () -> rv.getAdapter().getItemCount() == 3 && rv.getChildCount() == 3);
        assertEquals("限时活动", tv(rv.getChildAt(0), R.id.tv_notice_title));
        assertEquals("欢迎使用爱读", tv(rv.getChildAt(2), R.id.tv_notice_title));
        // After loading, the stored next id is 3 (the server's last id), which the later cached
        // load sends as NextId.
        assertEquals(3, dm().getNextId());
        Intent link = opens(rv.getChildAt(0));
        assertEquals(LotteryActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("https://img.bookapp.example/html/lottery.html", link.getStringExtra("webUrl"));
        // Opening a notice's link clears its "new" mark.
        waitFor("the mark to go", () -> rv.getChildAt(0).findViewById(R.id.tv_notice_new).getVisibility() == View.GONE);
        n.destroy();

        c.pause().stop().restart().resume();
        settle();
        assertFalse(dot(line3));
        // A newer notice on the server brings the dot back on the next resume.
        server.addNotice("新公告", "副标题", 2, "welfare", server.now());
        c.pause().stop().restart().resume();
        waitFor("the dot", () -> dot(line3));
        settle();
        c.pause().stop().destroy();

        // the cache keeps the notices and their read mark and only newer ones are asked; a failed load keeps them
        server.httpErrorNext("GetSysNoticeList", 500);
        n = Robolectric.buildActivity(NoticeActivity.class).setup();
        RecyclerView rv2 = (RecyclerView) v(n.get(), R.id.status_rv);
        // The second call is this screen's failed load; the three rows come from the cache.
        waitFor("the failure", () -> server.calls("GetSysNoticeList") == 2 && rv2.getChildCount() == 3);
        assertEquals("3", server.lastParams("GetSysNoticeList").get("NextId"));
        // The read mark set earlier survives in the cache.
        assertEquals(View.GONE, rv2.getChildAt(0).findViewById(R.id.tv_notice_new).getVisibility());
        // the status view's refresh reloads from the start without repeating any notice
        click(v(n.get(), R.id.statusView));
        waitFor("the refresh", () -> server.calls("GetSysNoticeList") == 3 && rv2.getAdapter().getItemCount() >= 4);
        // Exactly 4 rows after the refresh: the three cached notices plus the new one, with none
        // repeated.
        assertEquals(4, rv2.getAdapter().getItemCount());
        assertEquals(4, dm().getNextId());
        n.destroy();

        ActivityController<NoticeInfoActivity> info = Robolectric.buildActivity(NoticeInfoActivity.class).setup();
        // Opened with no extras, the info screen still shows its title.
        assertTrue(text(info.get()).contains("公告详情"));
        info.destroy();
    }

    /** Drags the list to its end as a user does, then waits until it holds `count` rows. */
    private static void scrollTo(RecyclerView rv, int count) {
        waitFor("the rows to show", () -> rv.getChildCount() > 0);
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        // The adapter holds one row beyond the data, so count data rows means count + 1 items.
        waitFor(count + " rows", () -> rv.getAdapter().getItemCount() - 1 == count);
    }

    /** Scrolling on asks for the next page, which fails: the page asked for after it is that same page again. */
    private void failNextPage(RecyclerView rv, String path) throws Exception {
        // The count is taken first so the wait sees a request made after this point.
        int calls = server.calls(path);
        server.httpErrorNext(path, 500);
        BookLibListTest.scrollToEnd(rv);
        // Both a new request on the path and BookLibListTest's answered state are needed before
        // the caller scrolls again.
        waitFor("the failed page", () -> server.calls(path) > calls && BookLibListTest.answered());
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        // Arguments alternate key and value; each key must be a String, and an odd count throws at
        // the last key.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static ActivityController<MyAccountListActivity> list(int type) {
        // type picks which record list the screen loads; bookId 7 matches the book in the consume
        // records.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), MyAccountListActivity.class)
                .putExtra("type", type).putExtra("title", "记录" + type).putExtra("bookId", 7);
        return Robolectric.buildActivity(MyAccountListActivity.class, in).setup();
    }

    @Test
    public void eachRecordListShowsTheUsersRecordsAndPages() throws Exception {
        State.User u = login(0);
        // Time falls as i grows, so record 1 is the newest and should be the first row.
        for (int i = 1; i <= 12; i++) { // newest first, as the server keeps them
            long t = server.now() - i * 60;
            // Values are divided by 10000 when shown: 10000 gives 1.00 yuan, 12000 gives 1.20 and
            // 3000 gives 0.30.
            u.withdrawals.add(map("Status", 0, "Pf", "alipay", "Value", 10000L * i, "Time", t));
            u.bonusLog.add(map("Value", 12000L * i, "TipText", "奖励" + i, "ReceiveTime", t));
            u.consumeLog.add(map("BookId", 7L, "BookName", "书" + i, "ChangeVal", (long) i, "CTime", t, "Tips", "第" + i + "章"));
            u.inviteLog.add(map("Value", 3000L, "TipText", "邀请" + i, "ReceiveTime", t));
            server.shares.add(map("Uid", u.uid, "BookId", 7L, "BookName", "分享" + i, "ClickCnt", i, "ShareTime", t));
            State.Order o = new State.Order();
            o.orderNo = "P" + i; o.uid = u.uid; o.pf = "alipay"; o.gold = i; o.amountCents = 100 * i; o.paid = true; o.payTime = t;
            // Inserting at the front leaves the orders oldest first, yet the first row must still
            // show order 1, the newest.
            server.orders.add(0, o);
        }
        // One pair of expected substrings per list type, indexed by type - 1.
        String[][] firstRow = {{"充值1书币", "+1书币"}, {"支付宝提现", "1.00元"}, {"书1", "-1书币"}, {"奖励1", "+1.20元"},
                {"第1章", "-1书币"}, {"《分享1》", "1次点击"}, {"邀请1", "+0.30元"}};
        String[] path = {"GetRechargeList", "GetApplyWithdrawList", "GetConsumeLogList", "GetReceiveShareGoldList", "GetConsumeLogInfo",
                "GetShareBookList", "GetActInviteGoldLog"};
        for (int type = 1; type <= 7; type++) {
            ActivityController<MyAccountListActivity> c = list(type);
            Activity a = c.get();
            RecyclerView rv = (RecyclerView) v(a, R.id.status_rv);
            String msg = "type " + type, p = path[type - 1];
            // 12 records, with a first page of 10 rows plus the extra row, give 11 items.
            waitFor(msg, () -> rv.getAdapter().getItemCount() == 11 && rv.getChildCount() > 0);
            assertEquals("记录" + type, tv(a.getWindow().getDecorView(), R.id.tv_title));
            String row = text(rv.getChildAt(0));
            assertTrue(msg + ": " + row, row.contains(firstRow[type - 1][0]) && row.contains(firstRow[type - 1][1]));
            assertEquals(View.GONE, v(a, R.id.statusView).getVisibility());
            failNextPage(rv, p);
            // After the failed page, scrolling again loads the rest: 12 rows, or 13 items.
            scrollTo(rv, 12);
            // the status view's refresh starts again from the first page, without repeating rows
            int calls = server.calls(p);
            click(v(a, R.id.statusView));
            // The refresh drops the later rows and returns to the first page's 11 items.
            waitFor(msg + " refresh", () -> server.calls(p) > calls && rv.getAdapter().getItemCount() == 11);
            c.destroy();
        }

        // With no bonus records, list type 4 hides its list and shows the empty status view.
        u.bonusLog.clear();
        ActivityController<MyAccountListActivity> c = list(4);
        waitFor("the empty view", () -> v(c.get(), R.id.status_rv).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, v(c.get(), R.id.statusView).getVisibility());
        assertTrue(text(c.get()).contains("暂无数据"));
        c.destroy();
    }

    @Test
    public void myAccountShowsTheBalanceAndOpensRecordsAndWithdraw() {
        State.User u = login(23456);
        ActivityController<MyAccountActivity> c = Robolectric.buildActivity(MyAccountActivity.class).setup();
        Activity a = c.get();
        assertEquals("23456", tv(v(a, R.id.tv_money), R.id.tv_money));
        Intent i = opens(v(a, R.id.line3));
        // The withdraw-record row opens list type 2 and the row below opens type 4.
        assertEquals(2, i.getIntExtra("type", -1));
        assertEquals("提现记录", i.getStringExtra("title"));
        assertEquals(4, opens(v(a, R.id.line5)).getIntExtra("type", -1));
        Intent w = opens(v(a, R.id.tv_withWard));
        assertEquals(WithdrawActivity.class.getName(), w.getComponent().getClassName());
        assertTrue(w.getBooleanExtra("isNew", false));
        u.newWithdrawUsed = true;
        // After the server flag changes, the next click sends false, so the screen reads the
        // status on each click rather than keeping the first answer.
        assertFalse(opens(v(a, R.id.tv_withWard)).getBooleanExtra("isNew", false));
        c.destroy();
    }

    @Test
    public void vouchersShowUsableAndExpiredAndPage() throws Exception {
        State.User u = login(0);
        // 24 usable vouchers, each ending one day ahead.
        for (int i = 0; i < 24; i++) u.vouchers.add(map("Title", "券" + i, "Value", 100, "EndTime", server.now() + 86400L));
        ActivityController<VoucherActivity> c = Robolectric.buildActivity(VoucherActivity.class).setup();
        Activity a = c.get();
        ViewPager vp = (ViewPager) v(a, R.id.bll_vp);
        assertTrue(text(a).contains("可用代金券"));
        RecyclerView usable = (RecyclerView) vp.getChildAt(0).findViewById(R.id.rv);
        // A first page of 20 vouchers plus the extra row gives 21 items; status 1 asks for usable
        // vouchers.
        waitFor("the usable vouchers", () -> usable.getAdapter().getItemCount() == 21);
        assertEquals("1", server.lastParams("GetVoucherList").get("status"));
        failNextPage(usable, "GetVoucherList");
        scrollTo(usable, 25);
        // The last request asks for start 2, the page that failed before.
        assertEquals("2", server.lastParams("GetVoucherList").get("start"));

        vp.setCurrentItem(1);
        RecyclerView expired = (RecyclerView) vp.getChildAt(1).findViewById(R.id.rv);
        // The expired tab asks with status 2 and gets one row from the server, not from this test.
        waitFor("the expired voucher", () -> expired.getAdapter().getItemCount() == 2 && expired.getChildCount() > 0);
        assertEquals("2", server.lastParams("GetVoucherList").get("status"));
        assertTrue(text(expired.getChildAt(0)).contains("体验券"));
        c.destroy();
    }

    @Test
    public void contactShowsTheServiceAndCopiesQqAndMail() {
        ActivityController<ContactActivity> c = Robolectric.buildActivity(ContactActivity.class).setup();
        Activity a = c.get();
        // The service details come from the server, so the test waits for them.
        waitFor("the service info", () -> text(a).contains("400-000-0000"));
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        click(v(a, R.id.tv_qq));
        assertEquals("10000", clip.getText().toString());
        assertEquals("复制成功", lastToast());
        click(v(a, R.id.tv_mail));
        assertEquals("service@bookapp.example", clip.getText().toString());
        c.destroy();
    }

    @Test
    public void settingClearsTheCacheChecksTheVersionAndShowsIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // 2048 bytes in the cache directory are shown as "2.00KB".
        Files.write(new File(app.getCacheDir(), "img.bin").toPath(), new byte[2048]);
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
        Activity a = c.get();
        View root = a.getWindow().getDecorView();
        // No one is logged in here, so the quit button is hidden.
        assertEquals(View.GONE, v(a, R.id.tv_quit).getVisibility());
        assertEquals("V1.0.0", tv(root, R.id.tv_more));
        assertEquals("2.00KB", tv(root, R.id.tv_cache));
        click(v(a, R.id.line2));
        assertEquals("清除缓存成功", lastToast());
        assertEquals("0B", tv(root, R.id.tv_cache));
        assertEquals(0, app.getCacheDir().listFiles().length);

        click(v(a, R.id.tv_checkup));
        waitFor("the version check", () -> "当前版本已是最新".equals(lastToast()));
        server.setVersion("1.1.0", "1.0.0", "新功能");
        click(v(a, R.id.tv_checkup));
        // the check shows the loading dialog first; the update dialog comes with the answer
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        String d = text(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(d, d.contains("V1.1.0") && d.contains("新功能"));
        ShadowDialog.getLatestDialog().dismiss();

        Intent i = opens(v(a, R.id.line1));
        ActivityController<VersionActivity> ver = Robolectric.buildActivity(VersionActivity.class, i).setup();
        assertEquals("V1.0.0", tv(ver.get().getWindow().getDecorView(), R.id.tv_version));
        ver.destroy();
        c.destroy();
    }

    @Test
    public void loggingOutClearsTheUser() {
        login(0);
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
        Activity a = c.get();
        click(v(a, R.id.tv_quit));
        // Cancel keeps the user.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
        assertTrue(dm().getUserData() != null);
        click(v(a, R.id.tv_quit));
        // Confirm clears the user data, the key, the id and the API header's key, and closes the
        // screen.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        assertTrue(a.isFinishing());
        assertNull(dm().getUserData());
        assertEquals("", dm().getApiKey());
        assertEquals("", dm().getCurrentUserId());
        assertEquals("", dm().getApiHeader().getProtectedApiHeader().getApiKey());
        c.destroy();
    }

    @Test
    public void redPacketCodeNeedsACodeAndShowsTheServersGold() {
        // The inviter exists on the server, so its uid is a valid red-packet code.
        State.User inviter = server.login("13700009999");
        State.User u = login(0);
        ActivityController<RedPkgCodeActivity> c = Robolectric.buildActivity(RedPkgCodeActivity.class).setup();
        Activity a = c.get();
        click(v(a, R.id.tv_red_pkg));
        assertEquals("请输入红包码", lastToast());
        // An empty code is refused locally, with no request.
        assertEquals(0, server.calls("InputInviteCode"));

        ((EditText) v(a, R.id.edit_invite_code)).setText("999");
        click(v(a, R.id.tv_red_pkg));
        waitFor("the refusal", () -> "邀请码不存在".equals(lastToast()));
        // A refused code shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        ((EditText) v(a, R.id.edit_invite_code)).setText(inviter.uid);
        click(v(a, R.id.tv_red_pkg));
        waitFor("the red packet", () -> ShadowDialog.getLatestDialog() != null);
        ImageView ad = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_ad);
        // The dialog shows the red-packet image, and the server records the inviter on this user.
        assertEquals(R.drawable.icon_red_pkg_1288, shadowOf(ad.getDrawable()).getCreatedFromResId());
        assertEquals(inviter.uid, u.fromInviteId);
        click(ad);
        // Clicking the image closes the screen.
        assertTrue(a.isFinishing());
        c.destroy();
    }
}
