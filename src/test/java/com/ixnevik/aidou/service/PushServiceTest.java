/*
 * Starts PushService against the stub server and checks the notification it posts for the served
 * mission, including what tapping it opens. It also checks the spacing rules: a second start
 * within half an hour asks the server nothing, and AppConstants.refreshPushList posts again only
 * once the last notice is more than 30 minutes old.
 */
package com.ixnevik.aidou.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ixnevik.aidou.AppTestBase;
import com.ixnevik.aidou.ui.splash.SplashActivity;
import com.ixnevik.aidou.utils.AppConstants;
import com.ixnevik.aidou.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPendingIntent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushServiceTest extends AppTestBase {

    @Test
    public void servedMissionOfThisHourIsNotifiedAndOpensTheSplash() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager shadow = shadowOf(nm);
        Robolectric.buildService(PushService.class).create().startCommand(0, 1);
        // The mission's notification is expected under id 3.
        waitFor("the mission's notification", () -> shadow.getNotification(3) != null);

        Notification n = shadow.getNotification(3);
        assertEquals("今日书单", shadowOf(n).getContentTitle().toString());
        ShadowPendingIntent tap = shadowOf(n.contentIntent);
        Intent open = tap.getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        // SplashActivity receives isNotice set to true and target set to welfare.
        assertTrue(open.getBooleanExtra("isNotice", false));
        assertEquals("welfare", open.getStringExtra("target"));
        assertEquals(1, server.calls("GetPushMission"));

        // within the half hour the service asks again for nothing
        Robolectric.buildService(PushService.class).create().startCommand(0, 2);
        // Runs one looper slice so any request the second start makes would be counted.
        waitFor("idle", () -> true);
        assertEquals(1, server.calls("GetPushMission"));

        // twice a day, 30 minutes apart: not again at once, again once the delay has passed
        nm.cancelAll();
        // cancelAll removed the notification, and a refresh this soon posts nothing.
        AppConstants.refreshPushList(RuntimeEnvironment.getApplication());
        assertNull(shadow.getNotification(3));
        // The time stored under key "3" is moved 31 minutes back, past the 30-minute gap, so the
        // next refresh posts the notification again.
        SPUtils.getInstance().putLong("3", System.currentTimeMillis() - 31 * 60 * 1000L);
        AppConstants.refreshPushList(RuntimeEnvironment.getApplication());
        assertNotNull(shadow.getNotification(3));
    }
}
