/*
 * Robolectric tests run the app's start flow against the stub `server` from AppTestBase:
 * SplashActivity goes to PreferencesActivity on a first run, and to MainActivity once a preference
 * is stored. The tests also cover back, the app's own splash ad and a denied permission. Each step
 * builds an activity and polls with `waitFor` until background work is seen. It then reads the
 * next started intent with `nextStarted` and starts that activity itself, so each screen runs only
 * when a test builds it.
 */
package com.ixnevik.aidou.ui.splash;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixnevik.aidou.AppTestBase;
import com.ixnevik.aidou.MyApp;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.network.model.AdResponse;
import com.ixnevik.aidou.ui.MainActivity;
import com.ixnevik.aidou.utils.AppConstants;
import com.ixnevik.aidou.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void firstStartAsksThePreferenceThenMainAndTheUuidReachesTheHeader() {
        // `setup` takes the splash through create, start and resume; the device id arrives from
        // the server later, so the test polls instead of reading it at once.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor("the uuid", () -> !MyApp.getApplication().mDataManager.getDeviceId().isEmpty());
        String uuid = MyApp.getApplication().mDataManager.getDeviceId();
        assertTrue(server.devices.containsKey(uuid));
        // The protected header must hold the same uuid the server registered, since later requests
        // are matched to the device through it.
        assertEquals(uuid, MyApp.getApplication().mDataManager.getApiHeader().getProtectedApiHeader().getDeviceId());

        waitFor("the splash to move on", () -> splash.get().isFinishing());
        Intent next = nextStarted();
        assertEquals(PreferencesActivity.class.getName(), next.getComponent().getClassName());
        // Opening the splash records the open report as a preference flag.
        assertTrue(SPUtils.getInstance().getBoolean("report_action_open", false));
        splash.destroy();

        // The preference screen is built from the exact intent the splash sent, so any extras it
        // carried reach it.
        ActivityController<PreferencesActivity> pref = Robolectric.buildActivity(PreferencesActivity.class, next).setup();
        pref.get().findViewById(R.id.tv_female).performClick();
        // The default of 1 only applies when nothing is stored, so reading 2 proves the female tap
        // wrote the preference.
        assertEquals(2, SPUtils.getInstance().getInt(AppConstants.PREFERENCE, 1));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(pref.get().isFinishing());
        pref.destroy();

        // a later start: no choice, straight to Main; the day's use reports now carry the device's uuid
        ActivityController<SplashActivity> again = Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor("the second splash to move on", () -> again.get().isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The stored preference 2 reaches the server as the TId parameter of the ad-list request.
        assertEquals("2", server.lastParams("GetAdListByPlace").get("TId"));
        waitFor("the use report", () -> SPUtils.getInstance().getBoolean("report_action_useapp1", false));
        assertFalse(SPUtils.getInstance().getBoolean("report_action_useapp10", false)); // not ten minutes used today
        // The server's device map is read under the server's monitor. Only the first value of
        // `retain` is taken, so the check expects a single day's entry.
        synchronized (server) {
            Set<String> today = server.devices.get(uuid).retain.values().iterator().next();
            assertTrue(today.toString(), today.contains("useApp1") && !today.contains("useApp10"));
        }
        again.destroy();
    }

    @Test
    public void backOnTheSplashBeforeAnAdOpensNothingLater() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // Idling the main looper five seconds runs any delayed start the splash queued; none may
        // appear after back and destroy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // past the wait for an ad
        assertNull(nextStarted());
    }

    @Test
    public void anOwnSplashAdCountsDownAndATapPassesItToMain() {
        // An ad is put on the server before any splash is built, so both runs below show it.
        server.setAd(4, "ad/splash.png", 0, "");
        // the first run: a tap goes on to the preference, as the countdown's end would
        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class).setup();
        TextView skip = (TextView) first.get().findViewById(R.id.tv);
        waitFor("the first countdown", () -> skip.getVisibility() == View.VISIBLE);
        skip.performClick();
        assertEquals(PreferencesActivity.class.getName(), nextStarted().getComponent().getClassName());
        first.destroy();

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        TextView tv = (TextView) splash.get().findViewById(R.id.tv);
        // The countdown text is a single digit from 1 to 4 while it is shown.
        waitFor("the countdown", () -> tv.getVisibility() == View.VISIBLE && tv.getText().toString().matches("[1-4]"));
        tv.performClick();
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Main gets the ad through the extras "haveAd" and "AdBean", so the picture URL set on the
        // server must survive the trip.
        assertTrue(next.getBooleanExtra("haveAd", false));
        AdResponse ad = (AdResponse) next.getSerializableExtra("AdBean");
        assertTrue(ad.getPicUrl().endsWith("ad/splash.png"));
        assertTrue(splash.get().isFinishing());
        splash.destroy();
    }

    @Test
    public void aDeniedPermissionEndsTheStartWithAToast() {
        // With the phone-state permission denied, the splash has to ask for it before anything
        // else.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowActivity.PermissionsRequest req = shadowOf(splash.get()).getLastRequestedPermission();
        assertNotNull(req);
        assertFalse(splash.get().isFinishing());
        // New int entries are 0, which is PERMISSION_GRANTED, so only the first requested
        // permission comes back denied.
        int[] results = new int[req.requestedPermissions.length];
        results[0] = PackageManager.PERMISSION_DENIED;
        splash.get().onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
        assertEquals("请开启权限！", lastToast());
        assertTrue(splash.get().isFinishing());
        // A denial stops the start before any uuid request reaches the server.
        assertEquals(0, server.calls("GetUuidByDevice"));
        splash.destroy();
    }
}
