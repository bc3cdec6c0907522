/*
 * A started service that schedules a recurring push alarm every 30 minutes. It also runs the push
 * logic at once if enough time has passed since the stored load time.
 */
package com.ixnevik.aidou.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ixnevik.aidou.utils.AU;
import com.ixnevik.aidou.utils.AppConstants;
import com.ixnevik.aidou.utils.SPUtils;

public class PushService extends Service {


    public PushService() {
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //        打开push服务，30分钟执行一次
        try {
            // 30 * 60 * 1000L equals 1,800,000 ms, and the L suffix keeps the product a long.
            AU.setAlarm(PushService.this, AppConstants.PUSH_ACTION, 30 * 60 * 1000L);
        } catch (Exception e) {
            // If scheduling throws, it is tried once more with identical arguments.
            AU.setAlarm(PushService.this, AppConstants.PUSH_ACTION, 30 * 60 * 1000L);
        }

        long currentTimeMillis = System.currentTimeMillis();
        // A missing TIME entry reads as 0, so the elapsed time equals the whole current epoch
        // time.
        long loadTime = SPUtils.getInstance().getLong(AppConstants.TIME, 0);
        if (currentTimeMillis - loadTime >= AppConstants.jump_time) { //超过30分钟重新加载一次
            AppConstants.openPush(this);
        }
        return super.onStartCommand(intent, 0, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service runs only through start calls.
        return null;
    }
}
