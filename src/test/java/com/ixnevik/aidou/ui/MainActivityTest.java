/*
 * Robolectric tests that drive MainActivity against the stub server held by AppTestBase. Each test
 * builds the activity with start(), which waits until the server has counted a CheckUpdateInfo
 * call. The test then sends RxBus events, clicks views or dialog buttons, and checks the server's
 * recorded calls, stored preferences, the visible fragment and the intents that were started.
 * Tests that need a user call logIn() before start(). The controller kept in main is torn down
 * after each test, and the one test that swaps RxJava's computation scheduler restores it in a
 * finally block.
 */
package com.ixnevik.aidou.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixnevik.aidou.AppTestBase;
import com.ixnevik.aidou.MyApp;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.rxbus.ReportReadTimeData;
import com.ixnevik.aidou.rxbus.RxBus;
import com.ixnevik.aidou.rxbus.RxBusCode;
import com.ixnevik.aidou.ui.bookself.BookSelfFragment;
import com.ixnevik.aidou.ui.bookshop.BookRankActivity;
import com.ixnevik.aidou.ui.bookshop.BookShopFragment;
import com.ixnevik.aidou.ui.login.LoginActivity;
import com.ixnevik.aidou.ui.mine.MineFragment;
import com.ixnevik.aidou.ui.mine.WithdrawActivity;
import com.ixnevik.aidou.ui.welfare_center.WelfareCenterFragment;
import com.ixnevik.aidou.utils.AppConstants;
import com.ixnevik.aidou.utils.AppUtils;
import com.ixnevik.aidou.utils.FileUtils;
import com.ixnevik.aidou.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.LocalDate;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {
    /**
     * Controller of the activity under test: null until start(), and set back to null by a test
     * that destroys the activity itself so destroyMain does not destroy it twice.
     */
    private ActivityController<MainActivity> main;

    @After
    public void destroyMain() {
        // Tears down in lifecycle order; skipped when no activity was started or the test already
        // cleared main.
        if (main != null) main.pause().stop().destroy();
    }

    /**
     * Logs a fixed phone number in on the stub server and signs the app in as the returned user,
     * whose shelf and reading records the tests then inspect.
     */
    private State.User logIn() {
        return signIn(server.login("13800000001"));
    }

    private MainActivity start() {
        // setup() runs create, start, resume and makes the activity visible in one call.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Once the version check has reached the server, the activity's startup requests are under
        // way, so later waits do not race the creation.
        waitFor("the version check", () -> server.calls("CheckUpdateInfo") > 0);
        return main.get();
    }

    /** Lets the answers already asked for arrive. */
    private static void settle() {
        // A fixed wall-clock pause for tests that assert something did not happen, where there is
        // no condition to wait on.
        long end = System.currentTimeMillis() + 1500;
        waitFor("a moment", () -> System.currentTimeMillis() > end);
    }

    /**
     * Dismissed dialogs stay in ShadowDialog's list, so only a dialog still showing whose tree
     * holds viewId counts; the first match wins and null means none.
     */
    private static Dialog dialogWith(int viewId) {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(viewId) != null) return d;
        return null;
    }

    /**
     * Joins the simple names of fragments that are added, not hidden and have a view; a single
     * name such as "BookShopFragment" means exactly one tab page is on screen.
     */
    private static String shown(MainActivity a) {
        String out = "";
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f.isAdded() && !f.isHidden() && f.getView() != null) out += f.getClass().getSimpleName();
        return out;
    }

    @Test
    public void tabsShowTheirFragmentsAndShopAndWelfareEventsSwitchTabs() {
        MainActivity a = start();
        assertEquals("BookSelfFragment", shown(a));
        // tabs[i] pairs with frags[i]; the order ends on tab 0 so the loop also checks going back
        // to the shelf.
        int[] tabs = {R.id.main_rb_1, R.id.main_rb_2, R.id.main_rb_3, R.id.main_rb_0};
        Class<?>[] frags = {BookShopFragment.class, WelfareCenterFragment.class, MineFragment.class, BookSelfFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            a.findViewById(tabs[i]).performClick();
            // Runs the fragment transaction the click posted before shown() reads the fragment
            // manager.
            shadowOf(a.getMainLooper()).idle();
            assertEquals(frags[i].getSimpleName(), shown(a));
        }

        // Event delivery may not be immediate, so the checked state of the shop tab is polled
        // rather than asserted at once.
        RxBus.get().send(RxBusCode.RX_BUS_CODE_GO_BOOK_SHOP);
        waitFor("the shop tab", () -> ((RadioButton) a.findViewById(R.id.main_rb_1)).isChecked());
        assertEquals("BookShopFragment", shown(a));
        RxBus.get().send(RxBusCode.RX_BUS_CODE_GO_WELFARE_CENTER);
        waitFor("the welfare centre", () -> shown(a).equals("WelfareCenterFragment"));
    }

    @Test
    public void backAsksAndOnlyConfirmLeaves() {
        MainActivity a = start();
        // The first back press only opens the exit confirmation; it must not finish the activity.
        a.onBackPressed();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(text(d.getWindow().getDecorView()).contains("确定退出趣小说？"));
        // The negative button closes the dialog and leaves the activity running.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(a.getMainLooper()).idle();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());

        a.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(a.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void joiningAndLeavingTheShelfReachTheServersShelf() {
        State.User u = logIn();
        start();
        // The book id travels with the event and must end up in the logged-in user's shelf on the
        // server.
        RxBus.get().send(RxBusCode.RX_BUS_CODE_JOIN_SELF, 10003L);
        waitFor("the book on the server's shelf", () -> shelf(u).contains(10003L));
        Long bookId = 10003L; // as BookSelfFragment sends it
        RxBus.get().send(RxBusCode.RX_BUS_CODE_LEFT_SELF, bookId);
        waitFor("the book off the server's shelf", () -> !shelf(u).contains(10003L));
    }

    /**
     * Copies the shelf under the server's lock so the polling check never iterates a set the
     * server thread is changing.
     */
    private Set<Long> shelf(State.User u) {
        synchronized (server) {
            return new HashSet<>(u.shelf);
        }
    }

    @Test
    public void readTimeEventStoresTodaysDurationFromTheServersAnswer() {
        State.User u = logIn();
        // The server already holds 300 seconds for today, so after a report of 120 the stored
        // read_duration must be 300 + 120 = 420, the server's total rather than the reported
        // amount alone.
        synchronized (server) {
            u.readByDay.put(LocalDate.now().toString(), 300);
        }
        start();
        // The third argument is the current time in whole seconds; the book id and duration must
        // reach the server unchanged.
        RxBus.get().send(RxBusCode.RX_BUS_CODE_REPORT_READ_TIME, new ReportReadTimeData(10001L, 120, System.currentTimeMillis() / 1000));
        waitFor("read_duration", () -> SPUtils.getInstance().getInt("read_duration", 0) == 420);
        assertEquals("120", server.lastParams("LogReaderDuraStatic").get("duration"));
        assertEquals("10001", server.lastParams("LogReaderDuraStatic").get("bookId"));
    }

    @Test
    public void currentVersionOpensNoDialogANewerOneDoesAndTheUpdateLinkChecksAgain() {
        start();
        // With the server's default version no update dialog may appear, which can only be checked
        // after a pause.
        settle();
        assertNull(dialogWith(R.id.win_tv_title));

        // Here 1.1.0 is offered with 1.0.0 as the second value, and the dialog keeps its cancel
        // button; the forced test below uses 1.5.0 and the button is gone.
        server.setVersion("1.1.0", "1.0.0", "新的阅读模式");
        AppUtils.linkActive(main.get(), 2, "update", "通知"); // sends RxBusCode.RX_BUS_CODE_UPDATE_APP
        waitFor("the update dialog", () -> dialogWith(R.id.win_tv_title) != null);
        Dialog d = dialogWith(R.id.win_tv_title);
        // The title puts a V before the offered version: 1.1.0 becomes "V1.1.0".
        assertEquals("发现新版本 V1.1.0", ((TextView) d.findViewById(R.id.win_tv_title)).getText().toString());
        assertEquals("新的阅读模式", ((TextView) d.findViewById(R.id.win_tv_info)).getText().toString());
        // Cancel dismisses straight away; no looper idling is needed before the check.
        d.findViewById(R.id.win_tv_cancel).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void forcedUpdateCannotBeDismissedAndDownloadsTheApkThenInstallsIt() throws Exception {
        // Reports external storage as mounted before the cache path for the download is read.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppConstants.dirPath = FileUtils.getCachePath(); // as a fresh process has it: statics outlive each test's dirs
        File apk = new File(AppConstants.dirPath, "qu.apk");
        // Removes any apk left by an earlier run so the file checked below can only come from this
        // download.
        apk.delete();
        server.setVersion("2.0.0", "1.5.0", "必须更新");
        start();
        waitFor("the update dialog", () -> dialogWith(R.id.win_tv_title) != null);
        Dialog d = dialogWith(R.id.win_tv_title);
        // A forced update hides cancel and ignores back, so the dialog stays up.
        assertEquals(View.GONE, d.findViewById(R.id.win_tv_cancel).getVisibility());
        d.onBackPressed();
        assertTrue(d.isShowing());

        // Confirming replaces the question with a progress dialog, found by its progress bar.
        d.findViewById(R.id.win_tv_sure).performClick();
        Dialog progress = dialogWith(R.id.update_progress);
        // The progress title changes to the completion text once the file is written; cancel is
        // hidden from then on.
        waitFor("the download", () -> "下载完成".equals(((TextView) progress.findViewById(R.id.tv_title)).getText().toString()));
        assertEquals(View.GONE, progress.findViewById(R.id.tv_cancel).getVisibility());
        // The stub server's apk carries a text entry naming package and version; reading it proves
        // the saved file is the 2.0.0 download.
        try (ZipFile z = new ZipFile(apk); Scanner in = new Scanner(z.getInputStream(z.getEntry("META-INF/stub-version.txt")))) {
            assertEquals("com.ixnevik.aidou 2.0.0", in.nextLine());
        }
        Intent install = null;
        // Drains every started intent and keeps the last ACTION_VIEW one, since other activities
        // may be started before the installer.
        for (Intent i = nextStarted(); i != null; i = nextStarted()) if (Intent.ACTION_VIEW.equals(i.getAction())) install = i;
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The apk is handed over as a content URI under the app's FileProvider authority, not as a
        // plain file path.
        assertEquals("com.ixnevik.aidou.fileprovider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("qu.apk"));
    }

    @Test
    public void registeredUserGetsTheirDataAndTheRedEnvelopeGuestGetsTheNewUserOffer() {
        // mapGold is static and outlives tests; emptying it means a filled map below was filled by
        // this start.
        AppConstants.mapGold.clear();
        State.User u = logIn();
        start();
        // Both the red envelope dialog and the gold map come from server answers, so the test
        // waits for both.
        waitFor("the red envelope and the gold map", () -> dialogWith(R.id.iv_ad) != null && !AppConstants.mapGold.isEmpty());
        // Each startup request is made exactly once for a registered user.
        assertEquals(1, server.calls("ReceiveNewRedEnvelope"));
        assertEquals(u.name, MyApp.getApplication().mDataManager.getUserData().getName());
        assertEquals(1, server.calls("ReportOpenApp"));
        assertEquals(Integer.valueOf(20), AppConstants.mapGold.get("10"));
        ImageView red = (ImageView) dialogWith(R.id.iv_ad).findViewById(R.id.iv_ad);
        // The registered user's envelope shows this drawable, checked through the resource it was
        // created from.
        assertEquals(R.drawable.icon_red_12, shadowOf(red.getDrawable()).getCreatedFromResId());
        red.performClick();
        Intent next = nextStarted();
        assertEquals(WithdrawActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isNew", false));
        // The first activity is destroyed here and main cleared so the @After method does not
        // destroy it again.
        main.pause().stop().destroy();

        main = null;
        // With the API key cleared the app treats the next start as a guest.
        MyApp.getApplication().mDataManager.setApiKey("");
        // Forgets the first activity's dialogs so dialogWith cannot return the old envelope.
        ShadowDialog.reset();
        start();
        // The guest offer is looked up right after start() with no wait, so it must already be
        // showing.
        Dialog offer = dialogWith(R.id.iv_ad);
        offer.findViewById(R.id.iv_ad).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Clicking the offer sends a guest to login and closes the offer.
        assertFalse(offer.isShowing());
    }

    @Test
    public void floatingAdClickIsReportedAndOpensItsLink() {
        logIn();
        // Link kind 2 with target "rank" must open the rank screen; the web-link test below uses
        // kind 3 with a URL.
        server.setAd(11, "ad/float.png", 2, "rank");
        MainActivity a = start();
        View cover = a.findViewById(R.id.iv_ad_cover);
        waitFor("the floating ad", () -> cover.getVisibility() == View.VISIBLE);
        cover.performClick();
        // The floating ad hides itself as soon as it is clicked.
        assertEquals(View.GONE, cover.getVisibility());
        assertEquals(BookRankActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The preference flag is set once the click report is handled, so polling it shows that
        // the report was sent.
        waitFor("the click report", () -> SPUtils.getInstance().getBoolean("report_action_clickad", false));
        assertEquals("clickAd", server.lastParams("ReportRetainDevice").get("action"));
    }

    @Test
    public void aWebLinkWithNoDefaultBrowserLeavesTheChoiceToTheSystem() {
        String url = "https://www.bookapp.example/act.html";
        // Registers the system resolver as the only answer for the URL's VIEW intent, as on a
        // device with no default browser.
        ResolveInfo chooser = new ResolveInfo(); // several browsers, none the default: the system's chooser answers
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "com.android.internal.app.ResolverActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), chooser);
        logIn();
        server.setAd(11, "ad/float.png", 3, url);
        MainActivity a = start();
        View cover = a.findViewById(R.id.iv_ad_cover);
        waitFor("the floating ad", () -> cover.getVisibility() == View.VISIBLE);
        while (nextStarted() != null) ;
        cover.performClick();
        Intent open = nextStarted();
        // The opened intent carries the ad's URL unchanged.
        assertEquals(url, open.getDataString());
        assertNull(open.getComponent()); // no stock browser here to send it to
    }

    @Test
    public void tokenExpiryClearsTheUserAndAsksANewUuid() {
        logIn();
        start();
        // Counts the calls made so far so the check below sees a new request, not one from
        // startup.
        int uuids = server.calls("GetUuidByDevice");
        RxBus.get().send(RxBusCode.RX_BUS_CODE_TOKEN_ERROR);
        waitFor("a new uuid", () -> server.calls("GetUuidByDevice") > uuids);
        assertEquals("登录过期，请重新登录", lastToast());
        // The stored API key is cleared along with the user data.
        assertEquals("", MyApp.getApplication().mDataManager.getApiKey());
    }

    @Test
    public void usageTimerReportsOncePerDayAndOnlyOnTheSameDay() {
        // Every request for the computation scheduler gets this TestScheduler, so interval timers
        // tick only when the test advances the clock.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            SPUtils sp = SPUtils.getInstance();
            // Today's record must match the current day for the timer to count time.
            sp.putInt(AppConstants.TODAY, AppConstants.getCurrentDay());
            sp.putBoolean("report_action_useapp1", false);
            // Starting from 58 seconds, two simulated seconds reach 60, the total at which useApp1
            // is reported.
            sp.putLong("totalTime", 58);
            start();
            // With a second timer, 2 seconds would add 4 and totalTime would read 62 instead of
            // 60.
            main.pause().resume(); // a dialog over it: still one timer
            clock.advanceTimeBy(2, TimeUnit.SECONDS);
            waitFor("the useApp1 report", () -> sp.getBoolean("report_action_useapp1", false));
            assertEquals("useApp1", server.lastParams("ReportRetainDevice").get("action"));
            assertEquals(60, sp.getLong("totalTime", 0));
            // Another 60 seconds takes the total to 120, but the stored flag keeps it to one
            // report.
            clock.advanceTimeBy(60, TimeUnit.SECONDS);
            settle();
            assertEquals(1, server.calls("ReportRetainDevice"));

            // For example, 5 gives 6 and 28 gives 1, so the stored day differs from today's and
            // the timer must stop counting.
            sp.putInt(AppConstants.TODAY, AppConstants.getCurrentDay() % 28 + 1); // another day's record (the splash resets it): no counting
            clock.advanceTimeBy(5, TimeUnit.SECONDS);
            // Runs any tick posted to the main thread; totalTime must stay at 120 after the 5
            // extra seconds.
            shadowOf(main.get().getMainLooper()).idle();
            assertEquals(120, sp.getLong("totalTime", 0));
        } finally {
            // Restores the default scheduler so later tests get real time again.
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
    }
}
