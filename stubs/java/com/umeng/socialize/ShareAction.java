// Stand-in for the UMeng share SDK (not served): a platform counts as installed only when UMShareAPI has a test
// identity for it; then the share succeeds, otherwise it fails with "not installed". Results arrive on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener == null) {
            return;
        }
        final boolean installed = UMShareAPI.get(activity).isInstall(activity, platform);
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (installed) {
                listener.onResult(platform);
            } else {
                listener.onError(platform, new Throwable("没有安装应用"));
            }
        });
    }
}
