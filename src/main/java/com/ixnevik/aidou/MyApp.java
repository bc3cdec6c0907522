/*
 * Sets up process-wide state when the app starts: a static handle to itself, UiUtil, UMConfigure
 * and PlatformConfig keys, the Dagger component that injects mDataManager, a VM StrictMode policy,
 * the AndroidNetworking client, and a started PushService. A lifecycle callback counts started
 * activities and sends RX_BUS_CODE_START_FORBACKGROUND on RxBus each time that count rises from 0
 * to 1. activityList holds only activities passed to addActivity and drops them when they are
 * destroyed; exit finishes the rest and ends the process.
 */
package com.ixnevik.aidou;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.multidex.MultiDex;

import com.androidnetworking.AndroidNetworking;
import com.ixnevik.aidou.data.DataManager;
import com.ixnevik.aidou.di.component.ApplicationComponent;
import com.ixnevik.aidou.di.component.DaggerApplicationComponent;
import com.ixnevik.aidou.di.module.ApplicationModule;
import com.ixnevik.aidou.rxbus.RxBus;
import com.ixnevik.aidou.rxbus.RxBusCode;
import com.ixnevik.aidou.service.PushService;
import com.ixnevik.aidou.utils.AppLogger;
import com.ixnevik.aidou.utils.UiUtil;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

public class MyApp extends Application {

    private static MyApp instance;

    private ApplicationComponent mApplicationComponent;


    /**
     * Filled by mApplicationComponent.inject(this) in onCreate, so it is null before that call,
     * including during attachBaseContext.
     */
    @Inject
    public DataManager mDataManager;

    /**
     * Only addActivity adds here and onActivityDestroyed removes, so exit finishes just the
     * registered activities still alive.
     */
    private List<Activity> activityList = new LinkedList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        UiUtil.initialize(this);
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);

        // 友盟
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET");
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

        mApplicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
        mApplicationComponent.inject(this);

        // A builder with no detect or penalty options is installed, replacing any VM policy set
        // earlier with one that checks nothing.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // 初始化AndroidNetworking框架
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(5L, TimeUnit.SECONDS)
                .writeTimeout(5L, TimeUnit.SECONDS)
                .build();
        // Every AndroidNetworking request uses this client: 10 s to connect, 5 s each to read and
        // write.
        AndroidNetworking.initialize(getApplicationContext(), okHttpClient);

        // A failed start is tried once more and a second failure is swallowed, so onCreate never
        // throws from starting PushService.
        try {
            startService(new Intent(this, PushService.class));
        } catch (Exception e) {
            try{
                startService(new Intent(this, PushService.class));
            }catch (Exception e1){
            }
        }
    }

    public static MyApp getApplication() {
        return instance;
    }

    public ApplicationComponent getComponent() {
        return mApplicationComponent;
    }

    public void setComponent(ApplicationComponent applicationComponent) {
        mApplicationComponent = applicationComponent;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the extra dex files are installed before
        // onCreate loads classes from them.
        MultiDex.install(this);
    }

    /**
     * Activities started and not yet stopped; only onActivityStarted and onActivityStopped change
     * it.
     */
    private int mFinalCount;

    //Activity的生命周期回调
    private ActivityLifecycleCallbacks activityLifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            AppLogger.e("======>onActivityCreated");
        }

        @Override
        public void onActivityStarted(Activity activity) {
            AppLogger.e("======>onActivityStarted");
            mFinalCount++;
            //如果mFinalCount ==1，说明是从后台到前台
            AppLogger.e("  " + activity.getLocalClassName());
            // Example: A starts (count 1, event sent); A opens B, B starts (2) and A stops (1), no
            // event; Home stops B (0); returning starts B (1) and the event is sent again.
            if (mFinalCount == 1) {
                //说明从后台回到了前台
                RxBus.get().send(RxBusCode.RX_BUS_CODE_START_FORBACKGROUND);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            AppLogger.e("======>onActivityResumed   " + mFinalCount);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            AppLogger.e("======>onActivityPaused");
        }

        @Override
        public void onActivityStopped(Activity activity) {
            AppLogger.e("======>onActivityStopped");
            // Reaching 0 here only logs; nothing is sent on RxBus for going to the background.
            mFinalCount--;
            //如果mFinalCount ==0，说明是前台到后台
            if (mFinalCount == 0) {
                //说明从前台回到了后台
                AppLogger.e("说明从前台回到了后台");
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            AppLogger.e("======>onActivitySaveInstanceState");
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            AppLogger.e("======>onActivityDestroyed");
            activityList.remove(activity);
        }
    };


    /**
     * The lifecycle callbacks never add, so each activity that exit should finish must call this
     * itself.
     */
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void exit() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        System.exit(0);
    }

}
