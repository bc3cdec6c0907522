/*
 * Holds one static TTAdManager built from the CSJ entry of AppConstants.advertMap. init must run
 * before get, and calling init again rebuilds the manager only when that appId has changed.
 */
package com.ixnevik.aidou.advert;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ixnevik.aidou.utils.AppConstants;

/**
 * 穿山甲 SDK 的单例持有者：用服务端下发的穿山甲 appId（AppConstants.advertMap）初始化。
 */
public class TTAdManagerHolder {

    private static TTAdManager sManager;
    private static String sAppId;

    public static void init(Context context) {
        String appId = csjAppId();
        // The SDK is initialised again only when there is no manager yet or the appId differs from
        // the one last used. For example, a first call made while advertMap has no CSJ entry
        // initialises with "". A later call, once the entry holds an id, initialises again with
        // that id.
        if (sManager == null || !appId.equals(sAppId)) {
            sAppId = appId;
            sManager = TTAdSdk.init(context, new TTAdConfig.Builder()
                    .appId(appId)
                    .useTextureView(true)
                    .appName(context.getApplicationInfo().loadLabel(context.getPackageManager()).toString())
                    .allowShowNotify(true)
                    .allowShowPageWhenScreenLock(true)
                    .debug(false)
                    .titleBarTheme(1)
                    .supportMultiProcess(false)
                    .directDownloadNetworkType(4, 3)
                    .build());
        }
    }

    public static TTAdManager get() {
        // Throws if init has never run.
        if (sManager == null) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return sManager;
    }

    private static String csjAppId() {
        // A null map, a missing CSJ entry or a null id all give "", so the equals check in init
        // never receives null.
        AdvertBean bean = AppConstants.advertMap == null ? null : AppConstants.advertMap.get(AdvertType.CSJ);
        return bean == null || bean.getAppId() == null ? "" : bean.getAppId();
    }
}
