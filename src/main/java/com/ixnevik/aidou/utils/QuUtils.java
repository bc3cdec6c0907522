/*
 * Static helpers for time checks, number and duration formatting, toasts, the rewarded video and a
 * countdown button. The rewarded-video path shares static counters with AppConstants. After a
 * finished play, playVideo raises readAdvCount and stamps removeAdvTime in milliseconds, saving
 * both through SPUtils. restartAdvert zeroes the count when that stamp, checked by isToday, falls
 * on another day.
 */
package com.ixnevik.aidou.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnevik.aidou.advert.AdvertBean;
import com.ixnevik.aidou.advert.AdvertManager;
import com.ixnevik.aidou.advert.AdvertType;
import com.ixnevik.aidou.advert.VideoListener;
import com.ixnevik.aidou.rxbus.RxBus;
import com.ixnevik.aidou.rxbus.RxBusCode;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Locale;

public class QuUtils {

    /**
     * 当前时间, 秒
     */
    public static long getLongTime() {
        return System.currentTimeMillis() / 1000;
    }

    public static boolean isPhone(String phone) {
        // Eleven digits that start with 1 and have 3 to 9 as the second digit: 13800000015
        // matches, 12800000015 does not.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 时间戳 (秒或毫秒) 是否为今天
     */
    public static boolean isToday(long time) {
        if (time <= 0) return false;
        Calendar then = Calendar.getInstance();
        // Values under 100000000000 are taken as seconds and multiplied: 1700000000 becomes
        // 1700000000000 ms, while 1700000000000 is used as is. The days are compared by year and
        // day-of-year in the default time zone.
        then.setTimeInMillis(time < 100000000000L ? time * 1000 : time);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 字数: 不足一万原样, 否则 "x.x万"
     */
    public static String parseIntToString(double totalWord) {
        // The cast truncates below ten thousand, so 9999.9 gives "9999"; 12345 gives "1.2万".
        // Locale.US keeps the decimal point a dot.
        if (totalWord < 10000) return String.valueOf((long) totalWord);
        return String.format(Locale.US, "%.1f万", totalWord / 10000d);
    }

    public static String parseIntTwoPoint(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * 秒数转为 "x天" / "x小时" / "x分钟" / "x秒"
     */
    public static String parseSecondsToTime(long secs) {
        // Only the largest unit is shown, and integer division drops the rest: 90000 gives "1天"
        // and 7199 gives "1小时"; negative input gives "0秒".
        if (secs >= 86400) return secs / 86400 + "天";
        if (secs >= 3600) return secs / 3600 + "小时";
        if (secs >= 60) return secs / 60 + "分钟";
        return Math.max(secs, 0) + "秒";
    }

    /**
     * 观看激励视频 (福利中心 "看视频")
     */
    public static void playVideo(Activity activity) {
        playVideo(activity, false);
    }

    /**
     * 观看激励视频; 看完后计入今日看视频次数, isSpeed 为 true (加急提现) 时发送 RxBus 1018
     */
    public static void playVideo(final Activity activity, final boolean isSpeed) {
        // A missing map, no CSJ entry or an empty video id all end in the failure toast, and the
        // SDK is never called.
        AdvertBean bean = AppConstants.advertMap == null ? null : AppConstants.advertMap.get(AdvertType.CSJ);
        if (bean == null || TextUtils.isEmpty(bean.getVideoId())) {
            showToast(activity, "视频获取失败，请稍后再试");
            return;
        }
        AdvertManager.getAdvert(AdvertType.CSJ).playVideo(activity, bean.getAppId(), bean.getVideoId(),
                new VideoListener() {
                    @Override
                    public void onClose(boolean finishPlay) {
                        // A video closed before it finished counts nothing.
                        if (!finishPlay) return;
                        AppConstants.readAdvCount++;
                        // The count and the time are saved together so that restartAdvert can zero
                        // the count on a later day.
                        AppConstants.removeAdvTime = System.currentTimeMillis();
                        SPUtils.getInstance().putInt(AppConstants.READ_ADV_COUNT, AppConstants.readAdvCount);
                        SPUtils.getInstance().putLong(AppConstants.REMOVE_ADV_TIME, AppConstants.removeAdvTime);
                        if (isSpeed) RxBus.get().send(RxBusCode.RX_BUS_CODE_SEE_MOIVE);
                    }

                    @Override
                    public void onError() {
                        showToast(activity, "视频获取失败，请稍后再试");
                    }
                });
    }

    /**
     * 看视频次数按天计算: 上次观看不是今天则清零
     */
    public static void restartAdvert() {
        // A removeAdvTime of 0, as when no video has been watched, also fails isToday and resets
        // the count.
        if (!isToday(AppConstants.removeAdvTime)) {
            AppConstants.readAdvCount = 0;
            SPUtils.getInstance().putInt(AppConstants.READ_ADV_COUNT, 0);
        }
    }

    public static void showToast(Context context, String msg) {
        if (context != null && !TextUtils.isEmpty(msg)) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 验证码倒计时: 按钮不可点并显示 "Ns", 结束后恢复 text
     */
    public static void startTimer(Context context, final WeakReference<TextView> ref, final String text,
                                  final int totalSecs, final int step) {
        // Bound to the main looper, so every tick runs on the main thread whatever thread calls
        // startTimer.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            int left = totalSecs;

            @Override
            public void run() {
                TextView view = ref.get();
                // Once the TextView has been collected, the chain ends without posting again.
                if (view == null) return;
                // left counts down by step from totalSecs. With 5 and 2 the view shows 5s, 3s, 1s,
                // and at -1 it is re-enabled with text. A totalSecs of 0 or less restores the text
                // on the first run.
                if (left <= 0) {
                    view.setText(text);
                    view.setEnabled(true);
                    return;
                }
                view.setEnabled(false);
                view.setText(left + "s");
                left -= step;
                handler.postDelayed(this, step * 1000L);
            }
        });
    }
}
