/*
 * Drives the ad setup end to end against the stub server. The sources the server names decide the
 * splash data and which SDK fills each slot; a server naming no SDK is asked only once; and a
 * rewarded video reaches both the server report and the fast-withdrawal bus event through
 * QuUtils.playVideo. AppConstants.advertMap is static, so noSources clears it and the reward-video
 * fill switch before and after every test, and useCsj sets it directly where a test skips
 * MainActivity.
 */
package com.ixnevik.aidou.advert;

import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.ixnevik.aidou.AppTestBase;
import com.ixnevik.aidou.MyApp;
import com.ixnevik.aidou.data.DataManager;
import com.ixnevik.aidou.rxbus.RxBus;
import com.ixnevik.aidou.rxbus.RxBusCode;
import com.ixnevik.aidou.rxbus.RxBusSubscribe;
import com.ixnevik.aidou.rxbus.ThreadMode;
import com.ixnevik.aidou.ui.MainActivity;
import com.ixnevik.aidou.ui.mine.WelfareCenterActivity;
import com.ixnevik.aidou.ui.splash.SplashActivity;
import com.ixnevik.aidou.utils.AppConstants;
import com.ixnevik.aidou.utils.AppUtils;
import com.ixnevik.aidou.utils.QuUtils;
import com.ixnevik.aidou.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdvertTest extends AppTestBase {
    // AdId: splash,native,banner,readBanner[,video]; AdPercent per slot: splash,native,banner,readBanner,video
    private static final String[] CSJ = {"穿山甲", "5001", "cs,cn,cb,crb,cv", "100,0,0,0,100"};
    private static final String[] GDT = {"广点通", "1101", "gs,gn,gb,grb", "0,100,100,100,0"};

    /**
     * Counts RX_BUS_CODE_SEE_MOIVE events, which playVideo sends only when isSpeed is true.
     */
    public static class Withdrawal {
        int got;

        @RxBusSubscribe(code = RxBusCode.RX_BUS_CODE_SEE_MOIVE, threadMode = ThreadMode.MAIN)
        public void onSeen() {
            got++;
        }
    }

    @Before
    @After
    public void noSources() { // the sources live in a static, as for the app's process
        AppConstants.advertMap = null;
        TTAdNative.fillRewardVideoForTest(false);
    }

    @Test
    public void sdkSourcesReachTheSlotsAndTheSplashMovesOnAfterTheNoFill() {
        server.setAdSource(0, 100, CSJ, GDT);
        SPUtils.getInstance().putBoolean("isFirst", false);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        DataManager dm = MyApp.getApplication().mDataManager;
        waitFor("the splash source", () -> !dm.getSplashData().isEmpty());
        // The name, app id and splash id of CSJ, the only source whose splash percentage is 100.
        assertEquals("穿山甲,5001,cs", dm.getSplashData());
        assertEquals("cv", AppConstants.advertMap.get(AdvertType.CSJ).getVideoId());
        // The banner goes to GDT because its banner percentage is 100 and CSJ's is 0.
        assertEquals(AdvertType.GDT, AppUtils.getAdvertType(Advertising.BANNER));
        main.pause().stop().destroy();
        while (nextStarted() != null) ;

        // The intents MainActivity started were drained above, so the intent read below is the one
        // the splash started.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle(); // no clock time passes: the no-fill, not the 4 s wait, moves it on
        assertTrue(splash.get().isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        splash.destroy();
    }

    @Test
    public void aServerNamingNoSdkAsksForTheSourcesOnce() {
        server.setAdSource(0, 100);
        SPUtils.getInstance().putBoolean("isFirst", false);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("the ad sources", () -> server.calls("GetSysOpenAdSourceData") > 0);
        // Two more seconds with the looper running give a retry time to appear; the call count
        // must still be 1.
        long end = System.currentTimeMillis() + 2000;
        waitFor("two seconds", () -> System.currentTimeMillis() > end);
        assertEquals(1, server.calls("GetSysOpenAdSourceData"));
        assertEquals("", MyApp.getApplication().mDataManager.getSplashData());
        main.pause().stop().destroy();
    }

    @Test
    public void aCompletedRewardVideoReachesTheWelfareReportAndTheFastWithdrawal() {
        State.User u = login();
        useCsj();
        ActivityController<WelfareCenterActivity> wc = Robolectric.buildActivity(WelfareCenterActivity.class).setup();
        // Turns reward-video fill on so the play started by the SEE_VIDEO event has a video to
        // show.
        TTAdNative.fillRewardVideoForTest(true);
        RxBus.get().send(RxBusCode.RX_BUS_CODE_SEE_VIDEO);
        waitFor("the video report", () -> server.calls("ReportAdVideo") == 1);
        // Read under the server's lock; the user's single day entry must hold one video.
        synchronized (server) {
            assertEquals(1, (int) u.videosByDay.values().iterator().next());
        }

        Withdrawal w = new Withdrawal();
        RxBus.get().register(w);
        // readAdvCount is static, so the check compares against this baseline rather than a fixed
        // number.
        int seen = AppConstants.readAdvCount;
        try {
            // Fill is set again before the direct play with isSpeed true.
            TTAdNative.fillRewardVideoForTest(true);
            QuUtils.playVideo(wc.get(), true);
            waitFor("the fast withdrawal", () -> w.got == 1);
            assertEquals(seen + 1, AppConstants.readAdvCount);
        } finally {
            // Unregistered in finally so the static bus does not keep w after a failed assertion.
            RxBus.get().unregister(w);
        }
        wc.pause().stop().destroy();
    }

    @Test
    public void withoutAVideoTheWelfareCentreToastsItsFailure() {
        login();
        ActivityController<WelfareCenterActivity> wc = Robolectric.buildActivity(WelfareCenterActivity.class).setup();
        RxBus.get().send(RxBusCode.RX_BUS_CODE_SEE_VIDEO); // no SDK named
        waitFor("the toast", () -> "视频获取失败，请稍后再试".equals(lastToast()));
        // Reset so the second wait cannot pass on the first toast.
        ShadowToast.reset();
        useCsj();
        RxBus.get().send(RxBusCode.RX_BUS_CODE_SEE_VIDEO); // CSJ named, the stand-in has no fill
        waitFor("the no-fill toast", () -> "视频获取失败，请稍后再试".equals(lastToast()));
        // Neither failure path reports a video to the server.
        assertEquals(0, server.calls("ReportAdVideo"));
        wc.pause().stop().destroy();
    }

    private State.User login() {
        return signIn(server.login("13800000015"));
    }

    private static void useCsj() { // what MainPresenter.getAdSource keeps for a server naming CSJ
        AppConstants.advertMap = new HashMap<>();
        // CSJ's app id, name, five ad ids and percentages, matching the CSJ array.
        AppConstants.advertMap.put(AdvertType.CSJ, new AdvertBean(CSJ[1], 100, CSJ[0], "cs", "cn", "cb", "crb", "cv", CSJ[3]));
    }
}
