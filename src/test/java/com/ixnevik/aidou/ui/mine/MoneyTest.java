/*
 * Robolectric tests of the wallet screens (recharge, withdrawal, exchange, feedback and the advert
 * hint), run against the stub server that AppTestBase provides. Most tests first call login, which
 * sets the user's score on the shared server object while holding its lock, then pulls the user
 * record through DataManager so the app starts from the balance the server holds. Each activity is
 * built with setup and taken down with pause, stop and destroy, and click(View) idles the main
 * looper after every tap. Assertions check what the screen shows or toasts, and also the calls,
 * orders and balances the server recorded.
 */
package com.ixnevik.aidou.ui.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.ixnevik.aidou.AppTestBase;
import com.ixnevik.aidou.MyApp;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.advert.AdvertBean;
import com.ixnevik.aidou.advert.AdvertType;
import com.ixnevik.aidou.data.DataManager;
import com.ixnevik.aidou.utils.AppConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.plugins.RxJavaPlugins;
import stubserver.State;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests that change static state (the Rx error handler, the PayTask result, advertMap, the
 * reward-video fill) restore it in finally blocks so later tests start clean.
 */
public class MoneyTest extends AppTestBase {


    /** A logged-in user with this score (零钱, 10000 = 1 元); the local user data fetched as the app does. */
    private State.User login(int score, int readToday) {
        State.User u;
        // Holds the server's lock while editing its user, as every other edit of server state in
        // this class does.
        synchronized (server) {
            u = server.login("13900000008");
            u.score = score;
            // readByDay is keyed by LocalDate.now().toString(), so the entry counts only for
            // today; a readToday of 0 adds no entry at all.
            if (readToday > 0) u.readByDay.put(java.time.LocalDate.now().toString(), readToday);
        }
        signIn(u);
        DataManager dm = MyApp.getApplication().mDataManager;
        // Uses the app's own user-data call and stores the reply, so screens that read the local
        // user data see the score just set; blockingFirst waits on the test thread for that reply.
        dm.saveUserData(dm.doGetUserDataApiCall(new HashMap<>()).blockingFirst().getData());
        return u;
    }

    private static View item(Activity a, int id, int position) {
        RecyclerView rv = (RecyclerView) a.findViewById(id);
        // A holder exists only once the adapter has data and the list has laid it out, so this
        // waits rather than reading the holder at once.
        waitFor("item " + position, () -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void clickItem(Activity a, int position) {
        click(item(a, R.id.recyclerView, position));
    }

    /** The "立即提现" button (android:onClick="pay", no id) follows the amounts. */
    private static void withdraw(Activity a) {
        View rv = a.findViewById(R.id.recyclerView);
        // The button is the sibling right after the list in the same parent, so the lookup depends
        // on that layout order.
        ViewGroup p = (ViewGroup) rv.getParent();
        click(p.getChildAt(p.indexOfChild(rv) + 1));
    }

    private static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** Clicks, then runs the main looper: ButterKnife ignores clicks until its posted re-enable has run. */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Picks package 1, checks the order dialog's price, then tries rb3 (no order placed), rb1 (an
     * order placed, then the install check) and rb2 (the SDK reports success). Gold rises only
     * when the server itself marks the order paid.
     */
    @Test
    public void rechargeOrdersTheChosenPackageAndOnlyTheServersPaymentCreditsIt() {
        State.User u = login(0, 0);
        int gold = u.gold;
        ActivityController<RechargeActivity> c = Robolectric.buildActivity(RechargeActivity.class).setup();
        try {
            RechargeActivity a = c.get();
            TextView hot = (TextView) item(a, R.id.recyclerView, 1).findViewById(R.id.tv_book_currency);
            // Index 2 of getCompoundDrawables is the right-hand drawable; a positive bounds width
            // means the hot mark was set and sized.
            assertTrue(hot.getCompoundDrawables()[2].getBounds().width() > 0); // the server's hot package shows its mark
            assertNull(((TextView) item(a, R.id.recyclerView, 0).findViewById(R.id.tv_book_currency)).getCompoundDrawables()[2]);
            clickItem(a, 1); // 3000 cents = 30 元
            click(a, R.id.tv_recharge);
            // The order dialog opened by tv_recharge; every payment choice below is made inside
            // it.
            Dialog d = ShadowDialog.getLatestDialog();
            assertEquals("订单金额：30元", ((TextView) d.findViewById(R.id.tv_price)).getText().toString());

            click(d.findViewById(R.id.rb3));
            click(d.findViewById(R.id.tv_dialog_recharge));
            assertEquals("此功能正在开发中", lastToast());
            // No GetPayOrder call shows that rb3 stops before any order is requested.
            assertEquals(0, server.calls("GetPayOrder"));

            click(d.findViewById(R.id.rb1)); // WeChat: served SDK, WeChat not installed here
            click(d.findViewById(R.id.tv_dialog_recharge));
            waitFor("the WeChat SDK", () -> "请先安装微信".equals(lastToast()));

            PayTask.setTestResult(Collections.singletonMap("resultStatus", "9000")); // the SDK says paid
            click(d.findViewById(R.id.rb2));
            click(d.findViewById(R.id.tv_dialog_recharge));
            waitFor("the Alipay answer", () -> "支付成功".equals(lastToast()));
            // Index 1 because the rb1 attempt already created order 0 (rb3 placed none).
            State.Order o = server.orders.get(1);
            assertEquals("alipay", o.pf);
            assertEquals(3000, o.amountCents);
            assertTrue(PayTask.lastOrderInfo.contains("out_trade_no=" + o.orderNo));
            // A success reported by the SDK alone marks no order paid and leaves gold unchanged.
            assertFalse(server.orders.get(0).paid || o.paid);
            assertEquals(gold, server.user(u.uid).gold);

            // Only markPaid credits the account, here by 3500 gold for the 30 元 package.
            server.markPaid(o.orderNo);
            assertEquals(gold + 3500, server.user(u.uid).gold);

            a.onViewPositionChanged(0.7f, 0.7f); // swiped down
            assertFalse(d.isShowing());
        } finally {
            PayTask.setTestResult(null);
            c.pause().stop().destroy();
        }
    }

    /**
     * The first package-list reply is code 0 with no packages, which must show the error view and
     * hide scrollView; tapping the error view reloads.
     */
    @Test
    public void anEmptyPackageListShowsTheErrorViewWhoseTapReloads() {
        login(0, 0);
        List<Throwable> crashes = new ArrayList<>(); // errors no handler took: on a phone they end the app
        // Errors that no subscriber handles go into crashes, so the test can fail on them instead
        // of ending the run; reset to null in finally.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            server.failNext("GetPayOrderDetailList", 0, ""); // Code 0 without a package
            ActivityController<RechargeActivity> c = Robolectric.buildActivity(RechargeActivity.class).setup();
            View status = c.get().findViewById(R.id.statusView);
            waitFor("the error view", () -> status.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, c.get().findViewById(R.id.scrollView).getVisibility());
            // failNext covered only one request, so this reload gets the packages, the error view
            // hides and item 1 can be clicked.
            click(status);
            clickItem(c.get(), 1);
            assertEquals(View.GONE, status.getVisibility());
            // The list's text is the failure message, so any unhandled error shows up in the
            // report.
            assertTrue(crashes.toString(), crashes.isEmpty());
            c.pause().stop().destroy();
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    /**
     * At 10000 score per 元, a score of 60000 is 6 元: 10 元 is refused on the list screen, while 5 元
     * goes on to the input screen, where the server decides.
     */
    @Test
    public void withdrawalOverTheBalanceIsRefusedAndOneWithinItLowersTheServersBalance() {
        State.User u = login(60000, 0);
        ActivityController<WithdrawActivity> c = Robolectric.buildActivity(WithdrawActivity.class).setup();
        WithdrawActivity a = c.get();
        clickItem(a, 1); // 10 元 > 6 元
        withdraw(a);
        assertEquals("不足提现金额", lastToast());
        // A refused amount leaves the screen without starting another activity.
        assertNull(nextStarted());
        clickItem(a, 0); // 5 元
        withdraw(a);
        Intent next = nextStarted();
        assertEquals(WithdrawInputActivity.class.getName(), next.getComponent().getClassName());
        // The extra is in score units: 5 元 × 10000 = "50000".
        assertEquals("50000", next.getStringExtra("money"));
        c.pause().stop().destroy();

        // The input screen is built from the very intent the list screen started.
        ActivityController<WithdrawInputActivity> in = Robolectric.buildActivity(WithdrawInputActivity.class, next).setup();
        WithdrawInputActivity w = in.get();
        // ll_narmal submits an ordinary withdrawal; an empty account is checked before the name,
        // each with its own toast and no server call.
        click(w, R.id.ll_narmal);
        assertEquals("请输入提现账号", lastToast());
        ((EditText) w.findViewById(R.id.edit_acount)).setText("pay@example.com");
        click(w, R.id.ll_narmal);
        assertEquals("请输入真实姓名", lastToast());
        ((EditText) w.findViewById(R.id.edit_name)).setText("张三");

        synchronized (server) { server.user(u.uid).score = 40000; } // spent elsewhere: the server refuses
        click(w, R.id.ll_narmal);
        waitFor("the refusal", () -> "零钱不足".equals(lastToast()));
        // A refusal keeps the input screen open so the user can try again.
        assertFalse(w.isFinishing());

        synchronized (server) { server.user(u.uid).score = 60000; }
        click(w, R.id.ll_narmal);
        waitFor("the withdrawal", w::isFinishing);
        assertEquals("提现成功", lastToast());
        // 60000 − 50000 = 10000 left on the server.
        assertEquals(10000, server.user(u.uid).score);
        // "0" marks the ordinary path; the ll_speed path sends "1" in the fast-withdrawal test.
        assertEquals("0", server.user(u.uid).withdrawals.get(0).get("SpeedWithdrawStutas"));
        // The app's local user data also drops to the server's new balance.
        assertEquals(10000, MyApp.getApplication().mDataManager.getUserData().getScoreValue());
        in.pause().stop().destroy();
    }

    /**
     * The isNew extra makes item 0 the 1 元 offer. With 30 read today the button shows the go-read
     * dialog and makes no server call; with 60 it asks GetUserNewWithDrawStatus once and opens the
     * input screen. Once the server marks the offer used, the same tap is refused.
     */
    @Test
    public void newUsersOneYuanNeedsAMinuteOfReadingTodayAndOnlyOnce() {
        Intent news = new Intent(MyApp.getApplication(), WithdrawActivity.class).putExtra("isNew", true);
        State.User u = login(60000, 30);
        ActivityController<WithdrawActivity> c = Robolectric.buildActivity(WithdrawActivity.class, news).setup();
        assertEquals("提现1元", ((TextView) item(c.get(), R.id.recyclerView, 0).findViewById(R.id.tv_book_currency)).getText().toString());
        withdraw(c.get());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_go_read).isShown());
        // The reading check is made locally, before the status request.
        assertEquals(0, server.calls("GetUserNewWithDrawStatus"));
        c.pause().stop().destroy();

        // Logs in the same number again with 60 read today; the same server user u is used below.
        login(60000, 60);
        c = Robolectric.buildActivity(WithdrawActivity.class, news).setup();
        clickItem(c.get(), 0);
        withdraw(c.get());
        waitFor("the new-user status", () -> server.calls("GetUserNewWithDrawStatus") == 1);
        // A one-element array lets the lambda store the started intent, since a lambda may only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        waitFor("the input screen", () -> (next[0] = nextStarted()) != null);
        // 1 元 × 10000 = "10000".
        assertEquals("10000", next[0].getStringExtra("money"));

        synchronized (server) { server.user(u.uid).newWithdrawUsed = true; }
        // The 1 元 item is still selected, so tapping again asks the server a second time.
        withdraw(c.get());
        waitFor("the refusal", () -> "已领取新手红包，请选择其它金额！".equals(lastToast()));
        c.pause().stop().destroy();
    }

    /**
     * The speed path needs a completed reward video: with no fill it makes no ApplyWithdraw call,
     * and with a fill it withdraws with SpeedWithdrawStutas "1". A user without a bound phone gets
     * the bind dialog instead.
     */
    @Test
    public void fastWithdrawalGoesThroughOnlyAfterTheVideoCompletes() {
        State.User u = login(60000, 0);
        // A single CSJ entry in advertMap gives the speed path an advert to request; the map is
        // reset to null in finally.
        AppConstants.advertMap = new HashMap<>();
        AppConstants.advertMap.put(AdvertType.CSJ, new AdvertBean("app", 100, "穿山甲", "s", "n", "b", "r", "video1", "100"));
        Intent intent = new Intent(MyApp.getApplication(), WithdrawInputActivity.class).putExtra("money", "50000");
        ActivityController<WithdrawInputActivity> c = Robolectric.buildActivity(WithdrawInputActivity.class, intent).setup();
        try {
            WithdrawInputActivity w = c.get();
            ((EditText) w.findViewById(R.id.edit_acount)).setText("pay@example.com");
            ((EditText) w.findViewById(R.id.edit_name)).setText("张三");
            click(w, R.id.ll_speed); // no video to show
            // Its condition is already true, so this only lets pending work run before checking
            // that no call was made.
            waitFor("idle", () -> true);
            assertEquals(0, server.calls("ApplyWithdraw"));

            // From here on the reward video is filled, so the speed path can complete the video.
            TTAdNative.fillRewardVideoForTest(true);
            click(w, R.id.ll_speed);
            waitFor("the withdrawal", w::isFinishing);
            assertEquals("提现成功", lastToast());
            // 60000 − 50000 = 10000, the same as the ordinary path.
            assertEquals(10000, server.user(u.uid).score);
            assertEquals("1", server.lastParams("ApplyWithdraw").get("SpeedWithdrawStutas"));

            synchronized (server) { server.user(u.uid).bindPhone = ""; }
            // Logging in again reloads the user data, so the app sees the now empty bindPhone.
            login(60000, 0);
            ActivityController<WithdrawInputActivity> c2 = Robolectric.buildActivity(WithdrawInputActivity.class, intent).setup();
            // No fields are filled in on c2, so the account and name must come from the first
            // screen's entries.
            click(c2.get(), R.id.ll_speed); // account and name remembered; no bound phone: the bind dialog
            click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_bind));
            assertTrue(nextStarted().getComponent().getClassName().endsWith("BindPhoneActivity"));
            c2.pause().stop().destroy();
        } finally {
            // Turns the video fill back off even if an assertion above failed.
            TTAdNative.fillRewardVideoForTest(false);
            AppConstants.advertMap = null;
            c.pause().stop().destroy();
        }
    }

    /**
     * tv_money shows score ÷ 10000 with two decimals: 50000 gives "5.00". After 100 书币 cost 1 元,
     * it shows "4.00", and a 20 元 item is refused with the score unchanged.
     */
    @Test
    public void exchangeMovesScoreToGoldAndShowsTheNewBalance() {
        State.User u = login(50000, 0);
        int gold = u.gold;
        ActivityController<ExchangeBookCurrencyActivity> c = Robolectric.buildActivity(ExchangeBookCurrencyActivity.class).setup();
        ExchangeBookCurrencyActivity a = c.get();
        TextView money = (TextView) a.findViewById(R.id.tv_money);
        assertEquals("5.00", money.getText().toString());
        click(a, R.id.tv_exchange); // 100 书币 for 1 元, checked first
        waitFor("the exchange", () -> "兑换成功".equals(lastToast()));
        assertEquals(40000, server.user(u.uid).score);
        // u is the server's own user object, so its gold is read directly.
        assertEquals(gold + 100, u.gold);
        assertEquals("4.00", money.getText().toString());
        assertEquals(40000, MyApp.getApplication().mDataManager.getUserData().getScoreValue());

        // 20 元 is more than the 4 元 left, so the server refuses and the score stays at 40000.
        clickItem(a, 3); // 2000 书币 for 20 元
        click(a, R.id.tv_exchange);
        waitFor("the refusal", () -> "兑换失败".equals(lastToast()));
        assertEquals(40000, server.user(u.uid).score);
        c.pause().stop().destroy();
    }

    /**
     * Needs no login: it checks the empty-content toast, adds and removes pictures, then makes a
     * first submit that fails on the upload and a second that stores the content with the uploaded
     * file's URL.
     */
    @Test
    public void feedbackUploadsItsPictureAndIsStored() throws Exception {
        ActivityController<Feedbackctivity> c = Robolectric.buildActivity(Feedbackctivity.class).setup();
        Feedbackctivity a = c.get();
        click(a, R.id.tv_submit);
        assertEquals("请输入反馈意见!", lastToast());

        // Written to a temporary .png file; the server's stored upload must match these bytes
        // exactly.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        File pic = File.createTempFile("shot", ".png");
        pic.deleteOnExit();
        Files.write(pic.toPath(), png);
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv);
        // Each round taps the add cell at the list's end (index 0, then 1 after the first picture)
        // and answers the ACTION_PICK request with the file's Uri.
        for (int i = 0; i < 2; i++) {
            click(item(a, R.id.rv, i).findViewById(R.id.tv_add));
            Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
        }
        assertEquals(3, rv.getAdapter().getItemCount()); // two pictures and the add button
        // Removes the second picture, leaving one picture and the add button.
        click(item(a, R.id.rv, 1).findViewById(R.id.tv_delete));
        assertEquals(2, rv.getAdapter().getItemCount());

        ((EditText) a.findViewById(R.id.et_feedback)).setText("章节加载慢");
        // The first submit's image upload gets HTTP 500, so FeedBack is never called.
        server.httpErrorNext("Upload_file", 500);
        click(a, R.id.tv_submit);
        waitFor("the upload failure", () -> "上传图片失败!".equals(lastToast()));
        assertEquals(0, server.calls("FeedBack"));

        // The retry uploads again and then sends the feedback.
        click(a, R.id.tv_submit);
        waitFor("the feedback", a::isFinishing);
        assertEquals("反馈成功!", lastToast());
        Map<String, Object> f = server.feedback.get(0);
        assertEquals("章节加载慢", f.get("Content"));
        String url = (String) f.get("FileImg");
        // The key in server.uploads is the part of FileImg from "upload/" onward.
        assertArrayEquals(png, server.uploads.get(url.substring(url.indexOf("upload/"))));
        c.pause().stop().destroy();
    }

    /**
     * The hint "提现成功" is wrapped into a longer sentence, while another hint is shown on tv_advert
     * as given; btn_avoid finishes the screen.
     */
    @Test
    public void avoidAdvertShowsItsHint() {
        Intent i = new Intent(MyApp.getApplication(), AvoidAdvertActivity.class).putExtra("hint", "提现成功");
        ActivityController<AvoidAdvertActivity> c = Robolectric.buildActivity(AvoidAdvertActivity.class, i).setup();
        assertTrue(text(c.get()).contains("恭喜您已提现成功"));
        click(c.get(), R.id.btn_avoid);
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();

        i.putExtra("hint", "请勿频繁点击广告");
        c = Robolectric.buildActivity(AvoidAdvertActivity.class, i).setup();
        assertEquals("请勿频繁点击广告", ((TextView) c.get().findViewById(R.id.tv_advert)).getText().toString());
        c.pause().stop().destroy();
    }
}
