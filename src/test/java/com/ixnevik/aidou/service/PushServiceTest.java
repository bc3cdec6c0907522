package com.ixnevik.aidou.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ixnevik.aidou.AppTestBase;
import com.ixnevik.aidou.ui.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPendingIntent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushServiceTest extends AppTestBase {

    @Test
    public void servedMissionOfThisHourIsNotifiedAndOpensTheSplash() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager shadow = shadowOf(nm);
        Robolectric.buildService(PushService.class).create().startCommand(0, 1);
        waitFor("the mission's notification", () -> shadow.getNotification(3) != null);

        Notification n = shadow.getNotification(3);
        assertEquals("今日书单", shadowOf(n).getContentTitle().toString());
        ShadowPendingIntent tap = shadowOf(n.contentIntent);
        Intent open = tap.getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("isNotice", false));
        assertEquals("welfare", open.getStringExtra("target"));
        assertEquals(1, server.calls("GetPushMission"));

        // within the half hour the service asks again for nothing
        Robolectric.buildService(PushService.class).create().startCommand(0, 2);
        waitFor("idle", () -> true);
        assertEquals(1, server.calls("GetPushMission"));
    }
}
