/*
 * Notification helpers. One checks whether the user allows this app's notifications.
 * createNotification posts a notification whose tap opens SplashActivity with isNotice true and
 * the target, then stores the post time in SPUtils under the id.
 */
package com.ixnevik.aidou.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.ixnevik.aidou.ui.splash.SplashActivity;

public class NotificationsUtils {

    public static boolean isNotificationEnabled(Context context) {
        // NotificationManagerCompat provides one answer across platform versions.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 本地推送通知, 点击打开闪屏页并带上 isNotice=true 与 target
     */
    public static void createNotification(Context context, String title, String content, Bitmap icon,
                                          int id, String target) {
        Intent intent = new Intent(context, SplashActivity.class);
        // CLEAR_TOP brings back an existing SplashActivity in the task and clears the activities
        // above it, instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("isNotice", true);
        intent.putExtra("target", target);
        // id is both the request code and the notification id. Distinct ids keep separate
        // PendingIntents, each with its own target; reusing an id replaces the earlier
        // notification and, through FLAG_UPDATE_CURRENT, its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Falls back to the system info icon when the app icon id is 0.
        int smallIcon = context.getApplicationInfo().icon;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(smallIcon != 0 ? smallIcon : android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        if (icon != null) builder.setLargeIcon(icon);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // If the service is unavailable nothing is posted, but the time below is still recorded.
        if (manager != null) manager.notify(id, builder.build());
        SPUtils.getInstance().putLong("" + id, System.currentTimeMillis()); // 推送间隔 TimeDelay 从此时算起
    }
}
