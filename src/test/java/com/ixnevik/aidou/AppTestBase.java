package com.ixnevik.aidou;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevik.aidou.data.DataManager;
import com.ixnevik.aidou.utils.AppUtils;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Tests drive the app as it runs: MyApp from the manifest, activities started by Robolectric, the stub server up. */
@RunWith(AppTestRunner.class)
public abstract class AppTestBase {
    protected State server;

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Before
    public void resetServer() throws ReflectiveOperationException {
        // Each test starts from fresh server state.
        server = StubServer.reset();
        // ButterKnife's click debounce is a static flag, re-opened by a main-looper post that an ended test may not run
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        // AppUtils.linkActive ignores a link within a second of the last one, a static a test's last click leaves set
        Field lastLink = AppUtils.class.getDeclaredField("lastClickTime");
        lastLink.setAccessible(true);
        lastLink.setLong(null, 0);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Granted up front so that runtime permission checks in the app pass without dialogs.
        app.grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Gives the app the session of a user the server signed in, as the login screen keeps it. */
    protected State.User signIn(State.User u) {
        DataManager dm = MyApp.getApplication().mDataManager;
        dm.setApiKey(u.token);
        dm.setCurrentUserId(u.uid);
        // The header carries the server's clock rather than the device's.
        dm.updateApiHeader(u.uid, String.valueOf(server.now()), u.token);
        return u;
    }

    /** Runs the main looper, its clock moving with real time, until the condition holds (answers come from other threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        // Waits at most 15 s of real time before failing.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Runs due tasks and moves the looper clock 20 ms. The sleep lets server and worker
            // threads make progress between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The activity the app started last, or null. */
    public static Intent nextStarted() {
        // Each call consumes one recorded start, so calling it until it returns null drains them
        // all.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** All visible text under a view, one piece per line. */
    public static String text(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    public static String text(Activity a) {
        return text(a.getWindow().getDecorView());
    }

    private static void collect(View v, StringBuilder sb) {
        // An invisible or gone view hides its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty TextViews add no line.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }
}
