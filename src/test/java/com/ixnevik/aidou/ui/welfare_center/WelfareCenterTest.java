/*
 * Robolectric tests of the welfare center against the stub `server`: signing in, task awards,
 * reward-video tasks, failed loads, sparse task catalogs and the same page inside MainActivity's
 * tab. The opening helper counts the server's GetWelfareCenterData calls before building the page
 * and waits until a newer call has been answered. Tests change shared state such as AppConstants'
 * static ad fields, the reward-video flag in the ad stub and the server catalog. The teardown and
 * `finally` blocks put that state back so one test does not change the next.
 */
package com.ixnevik.aidou.ui.welfare_center;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.ixnevik.aidou.AppTestBase;
import com.ixnevik.aidou.MyApp;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.advert.AdvertBean;
import com.ixnevik.aidou.advert.AdvertType;
import com.ixnevik.aidou.ui.MainActivity;
import com.ixnevik.aidou.ui.login.LoginActivity;
import com.ixnevik.aidou.ui.mine.WelfareCenterActivity;
import com.ixnevik.aidou.utils.AppConstants;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.Catalog;
import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class WelfareCenterTest extends AppTestBase {
    /**
     * Whichever activity a test opens is kept here so `tearDown` can destroy it even when an
     * assertion fails midway.
     */
    private ActivityController<? extends Activity> page;


    @After
    public void tearDown() {
        if (page != null) page.pause().stop().destroy();
        // These AppConstants fields are static and survive between tests, so each is reset along
        // with the stub's reward-video flag.
        AppConstants.advertMap = null;
        AppConstants.readAdvCount = 0;
        AppConstants.removeAdvTime = 0;
        TTAdNative.fillRewardVideoForTest(false);
    }

    private State.User logIn() {
        // Returns the server's own user record, so tests read score, gold and sign-in fields
        // straight from it.
        return signIn(server.login("13800000009"));
    }

    private Activity open() {
        // Counting calls first makes the wait need a fresh answer rather than one left from an
        // earlier opening.
        int before = server.calls("GetWelfareCenterData");
        page = Robolectric.buildActivity(WelfareCenterActivity.class).setup();
        Activity a = page.get();
        waitFor("the welfare data", () -> server.calls("GetWelfareCenterData") > before
                && a.findViewById(R.id.nestedScrollView).getVisibility() == View.VISIBLE);
        return a;
    }

    private static TextView tv(Activity a, int id) {
        return (TextView) a.findViewById(id);
    }

    /** The button of the task row named name in the list rv, or null. */
    private static TextView taskButton(View root, int rv, String name) {
        // Only rows currently attached to the RecyclerView are scanned, so a row not laid out
        // gives null like a missing one.
        RecyclerView list = (RecyclerView) root.findViewById(rv);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString()))
                return (TextView) row.findViewById(R.id.tv_btn_name);
        }
        return null;
    }

    private void reload() {
        int before = server.calls("GetWelfareCenterData");
        page.pause().resume(); // shows the loading dialog; the answer dismisses it (the server's count comes first)
        waitFor("the reload", () -> server.calls("GetWelfareCenterData") > before
                && !ShadowDialog.getLatestDialog().isShowing());
        // Waiting on a condition that is already true lets queued main-thread work run before the
        // test reads the page.
        waitFor("idle", () -> true);
    }

    @Test
    public void signingInMarksTodayAndCannotRepeat() {
        State.User u = logIn();
        Activity a = open();
        assertTrue(text(a.findViewById(R.id.welfare_title)).contains("福利中心"));
        // Before signing in, the page shows no signed days and today's 88-coin reward as still to
        // take.
        assertEquals("0", tv(a, R.id.tv_sign_day).getText().toString());
        assertEquals("签到领取奖励", tv(a, R.id.tv_sign).getText().toString());
        assertEquals("今日可领", tv(a, R.id.tv_name1).getText().toString());
        assertEquals("88金币", tv(a, R.id.tv_gold1).getText().toString());

        tv(a, R.id.tv_sign).performClick();
        waitFor("the sign-in", () -> "已签到".equals(tv(a, R.id.tv_sign).getText().toString()));
        assertFalse(tv(a, R.id.tv_sign).isEnabled());
        assertEquals("1", tv(a, R.id.tv_sign_day).getText().toString());
        assertEquals("今日已领", tv(a, R.id.tv_name1).getText().toString());
        // The server's record confirms one signed day was stored, not only shown.
        assertEquals(1, u.signDay);
        assertEquals(88, u.score); // 金币 (the score 我的 shows), not 书币

        // the server refuses a second sign-in today; the reopened page keeps today marked
        tv(a, R.id.tv_sign).performClick();
        waitFor("the refusal", () -> "签到失败".equals(lastToast()));
        // The refused second sign-in leaves the score at 88.
        assertEquals(88, u.score);
        page.pause().stop().destroy();
        // A fresh page loads today's state from the server, so it must show the sign-in as done
        // without any local memory.
        Activity b = open();
        assertEquals("已签到", tv(b, R.id.tv_sign).getText().toString());
        assertFalse(tv(b, R.id.tv_sign).isEnabled());
        assertEquals("1", tv(b, R.id.tv_sign_day).getText().toString());
    }

    @Test
    public void guestSignOpensLoginAndRuleShowsTheDialog() {
        Activity a = open();
        tv(a, R.id.tv_sign).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A guest is sent to login and no sign-in request is made.
        assertEquals(0, server.calls("SignDataNow"));

        waitFor("idle", () -> true); // ButterKnife lets the next click through once the looper has run
        tv(a, R.id.tv_rule).performClick();
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("最新版iPhone"));
    }

    @Test
    public void receivingATaskAwardCreditsItOnce() {
        State.User u = logIn(); // a phone login has its phone bound: "绑定手机号" is done and waits to be received
        Activity a = open();
        TextView btn = taskButton(a.getWindow().getDecorView(), R.id.rv_3, "绑定手机号");
        assertEquals("待领取", btn.getText().toString());
        assertEquals("去阅读", taskButton(a.getWindow().getDecorView(), R.id.rv_3, "首次阅读").getText().toString());

        btn.performClick();
        waitFor("the award", () -> "已领取".equals(btn.getText().toString()));
        assertFalse(btn.isEnabled());
        // Receiving the bound-phone task adds 300 to the user's gold, not to the score.
        assertEquals(300, u.gold);
        btn.performClick(); // a received task does nothing more
        waitFor("idle", () -> true);
        // Two taps, but only one award request, so the gold cannot be credited twice.
        assertEquals(1, server.calls("ReceiveTaskAward"));

        reload(); // a received new-user task leaves the list
        assertNull(taskButton(a.getWindow().getDecorView(), R.id.rv_3, "绑定手机号"));
        assertEquals(300, u.gold);
    }

    @Test
    public void videoTaskPlaysARewardVideoAndReportsIt() {
        State.User u = logIn();
        Activity a = open();
        // no CSJ ad configured: the page says so
        taskButton(a.getWindow().getDecorView(), R.id.rv_2, "看视频").performClick();
        waitFor("the toast", () -> "视频获取失败，请稍后再试".equals(lastToast()));

        AppConstants.advertMap = new java.util.HashMap<>();
        // A CSJ entry is put in the ad map, so the task can load a reward video through the ad
        // stub.
        AppConstants.advertMap.put(AdvertType.CSJ, new AdvertBean("app1", 100, "csj", "s1", "n1", "b1", "r1", "v1", "0,0,0,0,100"));
        // Arms exactly one reward-video fill; the stub clears it on the next load.
        TTAdNative.fillRewardVideoForTest(true);
        try {
            Thread.sleep(1000); // links are debounced for a second
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        taskButton(a.getWindow().getDecorView(), R.id.rv_2, "看视频").performClick();
        // The finished video must be reported once before the reload shows the task as ready to
        // receive.
        waitFor("the report", () -> server.calls("ReportAdVideo") == 1);
        reload();
        TextView btn = taskButton(a.getWindow().getDecorView(), R.id.rv_2, "看视频");
        assertEquals("待领取", btn.getText().toString());
        btn.performClick();
        waitFor("the award", () -> "已领取".equals(btn.getText().toString()));
        // The video task's award goes to the score: 500.
        assertEquals(500, u.score);

        // the watch-video row counts today's videos and hides at the fourth
        AppConstants.readAdvCount = 3;
        AppConstants.removeAdvTime = System.currentTimeMillis();
        // The earlier load used up the fill, so it is armed again for this video.
        TTAdNative.fillRewardVideoForTest(true);
        a.findViewById(R.id.rl_advert).performClick();
        waitFor("the fourth video", () -> AppConstants.readAdvCount == 4);
        reload();
        assertEquals(View.GONE, a.findViewById(R.id.rl_advert).getVisibility());
    }

    @Test
    public void failedLoadShowsTheErrorAndRetries() {
        // Only the next welfare-data request fails with HTTP 500, so the retry below gets a normal
        // answer.
        server.httpErrorNext("GetWelfareCenterData", 500);
        page = Robolectric.buildActivity(WelfareCenterActivity.class).setup();
        Activity a = page.get();
        View status = a.findViewById(R.id.statusView);
        waitFor("the error view", () -> status.getVisibility() == View.VISIBLE && text(status).contains("加载失败"));
        assertEquals(View.GONE, a.findViewById(R.id.nestedScrollView).getVisibility());
        // Tapping the error view retries the load; success shows the content and hides the error.
        status.performClick();
        waitFor("the retry", () -> a.findViewById(R.id.nestedScrollView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, status.getVisibility());
    }

    @Test
    public void anEmptyTaskObjectStillShowsThePage() {
        // The server's catalog is shared, so a copy is kept and put back in `finally` whatever the
        // test does.
        List<Catalog.Task> all = new ArrayList<>(server.cat.Tasks);
        // Without SysTask entries, the new-user section is hidden while daily tasks still show.
        server.cat.Tasks.removeIf(t -> t.Kind.equals("SysTask"));
        try {
            logIn();
            Activity a = open();
            assertEquals(View.GONE, a.findViewById(R.id.tv_new_task).getVisibility());
            assertEquals("去观看", taskButton(a.getWindow().getDecorView(), R.id.rv_2, "看视频").getText().toString());
            page.pause().stop().destroy();

            // With the catalog empty, the sign-in part of the page must still render.
            server.cat.Tasks.clear(); // no daily tasks either: the sign-in part still shows
            Activity b = open();
            assertEquals("签到领取奖励", tv(b, R.id.tv_sign).getText().toString());
        } finally {
            server.cat.Tasks.clear();
            server.cat.Tasks.addAll(all);
        }
    }

    @Test
    public void theMainTabShowsTheSameData() {
        State.User u = logIn();
        // The user is set as signed in today after three days, so the tab should show both facts
        // from the server.
        u.signDay = 3;
        u.signTime = server.now();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Kept in `page` so `tearDown` destroys MainActivity too.
        page = main;
        // The second bottom tab holds the welfare page inside MainActivity's frame layout.
        main.get().findViewById(R.id.main_rb_2).performClick();
        View root = main.get().findViewById(R.id.framelayout);
        waitFor("the tab's data", () -> server.calls("GetWelfareCenterData") > 0
                && root.findViewById(R.id.nestedScrollView) != null
                && root.findViewById(R.id.nestedScrollView).getVisibility() == View.VISIBLE);
        waitFor("idle", () -> true);
        assertEquals("3", ((TextView) root.findViewById(R.id.tv_sign_day)).getText().toString());
        assertEquals("已签到", ((TextView) root.findViewById(R.id.tv_sign)).getText().toString());
        assertEquals("待领取", taskButton(root, R.id.rv_3, "绑定手机号").getText().toString());
        // Today's sign-in makes the daily sign-in task ready to receive.
        assertEquals("待领取", taskButton(root, R.id.rv_2, "每日签到").getText().toString());
    }
}
