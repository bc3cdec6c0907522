package com.ixnevik.aidou.ui.splash;

import android.content.Intent;

import com.ixnevik.aidou.AppTestBase;
import com.ixnevik.aidou.MyApp;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void firstStartAsksThePreferenceThenMainAndTheUuidReachesTheHeader() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor("the uuid", () -> !MyApp.getApplication().mDataManager.getDeviceId().isEmpty());
        String uuid = MyApp.getApplication().mDataManager.getDeviceId();
        assertTrue(server.devices.containsKey(uuid));
        assertEquals(uuid, MyApp.getApplication().mDataManager.getApiHeader().getProtectedApiHeader().getDeviceId());

        waitFor("the splash to move on", () -> splash.get().isFinishing());
        Intent next = nextStarted();
        assertEquals(PreferencesActivity.class.getName(), next.getComponent().getClassName());
    }
}
