package com.ixnevik.aidou.ui.mine;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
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
import com.ixnevik.aidou.ui.login.LoginActivity;
import com.ixnevik.aidou.ui.web.LotteryActivity;

import org.junit.After;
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
        State.User u;
        synchronized (server) {
            u = server.login("13700001234");
            u.score = score;
        }
        dm().setApiKey(u.token);
        dm().setCurrentUserId(u.uid);
        dm().updateApiHeader(u.uid, String.valueOf(server.now()), u.token);
        dm().saveUserData(dm().doGetUserDataApiCall(new HashMap<>()).blockingFirst().getData());
        return u;
    }

    /** A click as the user's: ButterKnife's click debounce re-enables itself by a post, so the looper runs after it. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View v(Activity a, int id) {
        return a.findViewById(id);
    }

    private static String tv(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String started() {
        Intent i = nextStarted();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** The mine tab of the main screen, after its first answers. */
    private static ActivityController<MainActivity> mineTab() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        click(c.get().findViewById(R.id.main_rb_3));
        waitFor("the mine tab", () -> c.get().findViewById(R.id.line3) != null);
        while (nextStarted() != null) ; // what the main screen itself opened
        return c;
    }

    private static boolean dot(View line3) {
        return ((ViewGroup) line3).getChildAt(2).getVisibility() == View.VISIBLE;
    }

    @Test
    public void mineTabShowsLoggedOutThenTheLoggedInUser() {
        ActivityController<MainActivity> c = mineTab();
        View m = c.get().findViewById(R.id.relativeLayout).getRootView();
        waitFor("the user answer", () -> server.calls("GetUserInfo") > 0);
        assertEquals("登录", tv(m, R.id.tv_name));
        assertEquals("ID：登录后查看", tv(m, R.id.tv_id));
        assertEquals(View.GONE, m.findViewById(R.id.tv_money).getVisibility());
        assertEquals(View.GONE, m.findViewById(R.id.card_new_user).getVisibility());
        click(m.findViewById(R.id.line1));
        assertEquals(LoginActivity.class.getName(), started());
        click(m.findViewById(R.id.card_invite));
        assertEquals(LoginActivity.class.getName(), started());

        State.User u = login(12345);
        synchronized (server) {
            u.readByDay.put(LocalDate.now().toString(), 180);
        }
        c.pause().resume();
        waitFor("the user's name", () -> u.name.equals(tv(m, R.id.tv_name)));
        assertEquals("ID：" + u.uid, tv(m, R.id.tv_id));
        assertEquals("12345", tv(m, R.id.tv_vouncher));
        assertEquals("约等于1.23元", tv(m, R.id.tv_money));
        assertEquals("3", tv(m, R.id.tv_read_time));
        waitFor("the new-user cards", () -> m.findViewById(R.id.card_red_pkg).getVisibility() == View.VISIBLE
                && server.calls("GetUserNewWithDrawStatus") > 0);
        assertEquals(View.VISIBLE, m.findViewById(R.id.card_new_user).getVisibility());
        click(m.findViewById(R.id.line1));
        assertEquals(MyAccountActivity.class.getName(), started());
        click(m.findViewById(R.id.card_red_pkg));
        assertEquals(RedPkgCodeActivity.class.getName(), started());
        click(m.findViewById(R.id.card_invite));
        waitFor("the invite page", () -> server.calls("GetUserInviteHtml") > 0);
        Intent[] invite = new Intent[1];
        waitFor("the invite page", () -> (invite[0] = nextStarted()) != null);
        assertEquals(LotteryActivity.class.getName(), invite[0].getComponent().getClassName());
        assertTrue(invite[0].getStringExtra("webUrl").endsWith("invite.html?uid=" + u.uid));

        // three days on, the new-user cards go
        synchronized (server) {
            u.registerTime -= 4 * 86400;
        }
        c.pause().resume();
        waitFor("the cards to go", () -> m.findViewById(R.id.card_new_user).getVisibility() == View.GONE
                && m.findViewById(R.id.card_red_pkg).getVisibility() == View.GONE);
        c.destroy();
    }

    @Test
    public void noticeDotFollowsTheServersLastIdAndNoticesMergeWithTheCache() {
        ActivityController<MainActivity> c = mineTab();
        View line3 = c.get().findViewById(R.id.line3);
        waitFor("the dot", () -> dot(line3));
        click(line3);
        assertFalse(dot(line3));
        Intent open = nextStarted();
        assertEquals(NoticeActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<NoticeActivity> n = Robolectric.buildActivity(NoticeActivity.class, open).setup();
        RecyclerView rv = (RecyclerView) n.get().findViewById(R.id.status_rv);
        waitFor("the notices", () -> rv.getAdapter().getItemCount() == 3 && rv.getChildCount() == 3);
        assertEquals("限时活动", tv(rv.getChildAt(0), R.id.tv_notice_title));
        assertEquals("欢迎使用爱读", tv(rv.getChildAt(2), R.id.tv_notice_title));
        assertEquals(3, dm().getNextId());
        click(rv.getChildAt(0));
        Intent link = nextStarted();
        assertEquals(LotteryActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("https://img.bookapp.example/html/lottery.html", link.getStringExtra("webUrl"));
        waitFor("the mark to go", () -> rv.getChildAt(0).findViewById(R.id.tv_notice_new).getVisibility() == View.GONE);
        n.destroy();

        c.pause().resume();
        waitFor("the answer", () -> server.calls("GetLastSysNoticeId") >= 2);
        waitFor("idle", () -> true);
        assertFalse(dot(line3));
        server.addNotice("新公告", "副标题", 2, "welfare", server.now());
        c.pause().resume();
        waitFor("the dot", () -> dot(line3));
        c.destroy();

        // the cached notices stay (read mark kept), only newer ones are asked; a failed load keeps them
        server.httpErrorNext("GetSysNoticeList", 500);
        n = Robolectric.buildActivity(NoticeActivity.class).setup();
        RecyclerView rv2 = (RecyclerView) n.get().findViewById(R.id.status_rv);
        waitFor("the failure", () -> server.calls("GetSysNoticeList") == 2 && rv2.getChildCount() == 3);
        assertEquals("3", server.lastParams("GetSysNoticeList").get("NextId"));
        assertEquals(View.GONE, rv2.getChildAt(0).findViewById(R.id.tv_notice_new).getVisibility());
        // the status view's refresh reloads from the start without repeating any notice
        click(n.get().findViewById(R.id.statusView));
        waitFor("the refresh", () -> server.calls("GetSysNoticeList") == 3);
        waitFor("the list", () -> rv2.getAdapter().getItemCount() >= 4 && rv2.getChildCount() > 0);
        assertEquals(4, rv2.getAdapter().getItemCount());
        assertEquals("新公告", tv(rv2.getChildAt(0), R.id.tv_notice_title));
        assertEquals(4, dm().getNextId());
        n.destroy();
    }

    /** Drags the list to its end as a user does, then waits until it holds `count` rows. */
    private static void scrollTo(RecyclerView rv, int count) {
        waitFor("the rows to show", () -> rv.getChildCount() > 0);
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        try {
            waitFor(count + " rows", () -> rv.getAdapter().getItemCount() - 1 == count);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " had " + rv.getAdapter().getItemCount() + " " + ((android.app.Activity) rv.getContext()).getIntent().getExtras());
        }
    }

    @Test
    public void eachRecordListShowsTheUsersRecordsAndPages() {
        State.User u = login(0);
        synchronized (server) {
            for (int i = 1; i <= 12; i++) { // newest first, as the server keeps them
                long t = server.now() - i * 60;
                u.withdrawals.add(map("Status", 0, "Pf", "alipay", "Code", "W" + i, "Value", 10000L * i, "Time", t));
                u.bonusLog.add(map("Value", 12000L * i, "TipText", "奖励" + i, "ReceiveTime", t));
                u.consumeLog.add(map("BookId", 7L, "BookName", "书" + i, "ChangeVal", (long) i, "CTime", t, "Tips", "第" + i + "章",
                        "VouVal", 0L, "NowVal", 100L));
                u.inviteLog.add(map("Value", 3000L, "TipText", "邀请" + i, "ReceiveTime", t));
                server.shares.add(map("Code", "s" + i, "Uid", u.uid, "BookId", 7L, "BookName", "分享" + i, "ClickCnt", i, "ShareTime", t));
                State.Order o = new State.Order();
                o.orderNo = "P" + i; o.uid = u.uid; o.pf = "alipay"; o.gold = i; o.amountCents = 100 * i; o.paid = true; o.payTime = t;
                server.orders.add(0, o);
            }
        }
        String[][] firstRow = {{"充值1书币", "+1书币"}, {"支付宝提现", "1.00元"}, {"书1", "-1书币"}, {"奖励1", "+1.20元"},
                {"第1章", "-1书币"}, {"《分享1》", "1次点击"}, {"邀请1", "+0.30元"}};
        String[] path = {"GetRechargeList", "GetApplyWithdrawList", "GetConsumeLogList", "GetReceiveShareGoldList", "GetConsumeLogInfo",
                "GetShareBookList", "GetActInviteGoldLog"};
        for (int type = 1; type <= 7; type++) {
            Intent in = new Intent(RuntimeEnvironment.getApplication(), MyAccountListActivity.class)
                    .putExtra("type", type).putExtra("title", "记录" + type).putExtra("bookId", 7);
            ActivityController<MyAccountListActivity> c = Robolectric.buildActivity(MyAccountListActivity.class, in).setup();
            Activity a = c.get();
            RecyclerView rv = (RecyclerView) v(a, R.id.status_rv);
            String msg = "type " + type;
            waitFor(msg, () -> rv.getAdapter().getItemCount() == 11);
            assertEquals("记录" + type, ((TextView) v(a, R.id.tv_title)).getText().toString());
            waitFor(msg + " rows", () -> rv.getChildCount() > 0);
            String row = text(rv.getChildAt(0));
            assertTrue(msg + ": " + row, row.contains(firstRow[type - 1][0]) && row.contains(firstRow[type - 1][1]));
            assertEquals(View.GONE, v(a, R.id.statusView).getVisibility());
            scrollTo(rv, 12);
            // the status view's refresh starts again from the first page, without repeating rows
            String p = path[type - 1];
            int calls = server.calls(p);
            click(v(a, R.id.statusView));
            waitFor(msg + " refresh", () -> server.calls(p) > calls);
            waitFor("idle", () -> true);
            assertEquals(msg, 11, rv.getAdapter().getItemCount());
            c.destroy();
        }

        // no records: the empty view
        synchronized (server) {
            u.bonusLog.clear();
        }
        int before = server.calls("GetReceiveShareGoldList");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), MyAccountListActivity.class).putExtra("type", 4);
        ActivityController<MyAccountListActivity> c = Robolectric.buildActivity(MyAccountListActivity.class, in).setup();
        waitFor("the empty view", () -> server.calls("GetReceiveShareGoldList") > before);
        waitFor("idle", () -> true);
        assertEquals(View.VISIBLE, v(c.get(), R.id.statusView).getVisibility());
        assertEquals(View.GONE, v(c.get(), R.id.status_rv).getVisibility());
        assertTrue(text(c.get()).contains("暂无数据"));
        c.destroy();
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @Test
    public void myAccountShowsTheBalanceAndOpensRecordsAndWithdraw() {
        State.User u = login(23456);
        ActivityController<MyAccountActivity> c = Robolectric.buildActivity(MyAccountActivity.class).setup();
        Activity a = c.get();
        assertEquals("23456", ((TextView) v(a, R.id.tv_money)).getText().toString());
        click(v(a, R.id.line3));
        Intent i = nextStarted();
        assertEquals(2, i.getIntExtra("type", -1));
        assertEquals("提现记录", i.getStringExtra("title"));
        click(v(a, R.id.line5));
        assertEquals(4, nextStarted().getIntExtra("type", -1));
        click(v(a, R.id.tv_withWard));
        Intent[] w = new Intent[1];
        waitFor("the withdraw page", () -> (w[0] = nextStarted()) != null);
        assertEquals(WithdrawActivity.class.getName(), w[0].getComponent().getClassName());
        assertTrue(w[0].getBooleanExtra("isNew", false));
        synchronized (server) {
            u.newWithdrawUsed = true;
        }
        click(v(a, R.id.tv_withWard));
        waitFor("the withdraw page", () -> (w[0] = nextStarted()) != null);
        assertFalse(w[0].getBooleanExtra("isNew", false));
        c.destroy();
    }

    @Test
    public void vouchersShowUsableAndExpiredAndPage() {
        State.User u = login(0);
        synchronized (server) {
            for (int i = 0; i < 24; i++)
                u.vouchers.add(map("Title", "券" + i, "Value", 100, "Desc", "抵扣", "EndTime", server.now() + 86400L));
        }
        ActivityController<VoucherActivity> c = Robolectric.buildActivity(VoucherActivity.class).setup();
        Activity a = c.get();
        assertTrue(text(a).contains("可用代金券"));
        RecyclerView usable = (RecyclerView) ((ViewGroup) v(a, R.id.bll_vp)).getChildAt(0).findViewById(R.id.rv);
        waitFor("the usable vouchers", () -> usable.getAdapter().getItemCount() == 21);
        assertEquals("1", server.lastParams("GetVoucherList").get("status"));
        scrollTo(usable, 25);
        assertEquals("2", server.lastParams("GetVoucherList").get("start"));

        ((android.support.v4.view.ViewPager) v(a, R.id.bll_vp)).setCurrentItem(1);
        waitFor("the expired vouchers", () -> "2".equals(server.lastParams("GetVoucherList").get("status")));
        RecyclerView expired = (RecyclerView) ((ViewGroup) v(a, R.id.bll_vp)).getChildAt(1).findViewById(R.id.rv);
        waitFor("the expired row", () -> expired.getAdapter().getItemCount() == 2 && expired.getChildCount() > 0);
        assertTrue(text(expired.getChildAt(0)).contains("体验券"));
        c.destroy();
    }

    @Test
    public void contactShowsTheServiceAndCopiesQqAndMail() {
        ActivityController<ContactActivity> c = Robolectric.buildActivity(ContactActivity.class).setup();
        Activity a = c.get();
        waitFor("the service info", () -> "400-000-0000".equals(((TextView) v(a, R.id.tv_phone)).getText().toString()));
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
        Files.write(new File(app.getCacheDir(), "img.bin").toPath(), new byte[2048]);
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
        Activity a = c.get();
        assertEquals(View.GONE, v(a, R.id.tv_quit).getVisibility());
        assertEquals("V1.0.0", ((TextView) v(a, R.id.tv_more)).getText().toString());
        assertEquals("2.00KB", ((TextView) v(a, R.id.tv_cache)).getText().toString());
        click(v(a, R.id.line2));
        assertEquals("清除缓存成功", lastToast());
        assertEquals("0B", ((TextView) v(a, R.id.tv_cache)).getText().toString());
        assertEquals(0, app.getCacheDir().listFiles().length);

        click(v(a, R.id.tv_checkup));
        waitFor("the version check", () -> "当前版本已是最新".equals(lastToast()));
        server.setVersion("1.1.0", "1.0.0", "新功能");
        click(v(a, R.id.tv_checkup));
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(text(d).contains("V1.1.0"));
        assertTrue(text(d).contains("新功能"));
        ShadowDialog.getLatestDialog().dismiss();

        click(v(a, R.id.line1));
        Intent i = nextStarted();
        assertEquals(VersionActivity.class.getName(), i.getComponent().getClassName());
        ActivityController<VersionActivity> ver = Robolectric.buildActivity(VersionActivity.class, i).setup();
        assertEquals("V1.0.0", ((TextView) v(ver.get(), R.id.tv_version)).getText().toString());
        ver.destroy();
        c.destroy();
    }

    @Test
    public void loggingOutClearsTheUser() {
        login(0);
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
        Activity a = c.get();
        click(v(a, R.id.tv_quit));
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(d.findViewById(R.id.tv_cancel));
        assertTrue(dm().getUserData() != null);
        click(v(a, R.id.tv_quit));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.tv_sure));
        assertTrue(a.isFinishing());
        assertNull(dm().getUserData());
        assertEquals("", dm().getApiKey());
        assertEquals("", dm().getCurrentUserId());
        assertEquals("", dm().getApiHeader().getProtectedApiHeader().getApiKey());
        c.destroy();
    }

    @Test
    public void redPacketCodeNeedsACodeAndShowsTheServersGold() {
        State.User inviter = server.login("13700009999");
        State.User u = login(0);
        ActivityController<RedPkgCodeActivity> c = Robolectric.buildActivity(RedPkgCodeActivity.class).setup();
        Activity a = c.get();
        click(v(a, R.id.tv_red_pkg));
        assertEquals("请输入红包码", lastToast());
        assertEquals(0, server.calls("InputInviteCode"));

        ((EditText) v(a, R.id.edit_invite_code)).setText("999");
        click(v(a, R.id.tv_red_pkg));
        waitFor("the refusal", () -> "邀请码不存在".equals(lastToast()));
        assertNull(ShadowDialog.getLatestDialog());

        ((EditText) v(a, R.id.edit_invite_code)).setText(inviter.uid);
        click(v(a, R.id.tv_red_pkg));
        waitFor("the red packet", () -> ShadowDialog.getLatestDialog() != null);
        ImageView ad = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_ad);
        assertEquals(R.drawable.icon_red_pkg_1288, shadowOf(ad.getDrawable()).getCreatedFromResId());
        assertEquals(inviter.uid, u.fromInviteId);
        click(ad);
        assertTrue(a.isFinishing());
        c.destroy();
    }
}
