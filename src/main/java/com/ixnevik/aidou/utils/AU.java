/*
 * Schedules a repeating alarm that starts PushService with the given action. It fires first after
 * interval ms and then every interval ms on the elapsed-realtime clock, waking the device.
 */
package com.ixnevik.aidou.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.ixnevik.aidou.service.PushService;

/**
 * 定时唤醒: 每隔 interval 毫秒以 action 重新启动 PushService
 */
public class AU {

    public static void setAlarm(Context context, String action, long interval) {
        Intent intent = new Intent(context, PushService.class);
        intent.setAction(action);
        // Intents that differ only by action count as different PendingIntents, so each action
        // gets its own alarm. Calling again with the same action replaces that alarm, because
        // AlarmManager replaces alarms with an equal PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // If the alarm service is unavailable, nothing is scheduled and nothing is reported.
        if (alarmManager != null) {
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + interval, interval, pendingIntent);
        }
    }
}
