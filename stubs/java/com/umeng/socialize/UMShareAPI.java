// Stand-in for the UMeng share SDK (not served): every platform reports not installed and sign-in is cancelled,
// unless a test has set an identity for the platform with setTestIdentity.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static final int ACTION_INFO = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static final Map<SHARE_MEDIA, Map<String, String>> TEST_IDENTITIES = new EnumMap<>(SHARE_MEDIA.class);

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * Test hook, never called by the app: with a map, the platform counts as installed and getPlatformInfo completes
     * with a copy of that map (e.g. "accessToken", "openid"); with null, the platform is back to not installed.
     */
    public static synchronized void setTestIdentity(SHARE_MEDIA platform, Map<String, String> data) {
        if (data == null) {
            TEST_IDENTITIES.remove(platform);
        } else {
            TEST_IDENTITIES.put(platform, new HashMap<>(data));
        }
    }

    /** WeChat Moments goes through the WeChat app, so it follows the WEIXIN identity. */
    private static synchronized Map<String, String> identity(SHARE_MEDIA platform) {
        Map<String, String> data = TEST_IDENTITIES.get(platform == SHARE_MEDIA.WEIXIN_CIRCLE ? SHARE_MEDIA.WEIXIN : platform);
        return data == null ? null : new HashMap<>(data);
    }

    public void setShareConfig(UMShareConfig config) {
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return identity(platform) != null;
    }

    /** onStart now; then, on the main thread, onComplete with the test identity or else onCancel. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> data = identity(platform);
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (data != null) {
                listener.onComplete(platform, ACTION_INFO, data);
            } else {
                listener.onCancel(platform, ACTION_INFO);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
