// Stand-in for the Pangle/CSJ ad SDK (not served): initialising gives an ad manager whose loads report no fill.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {

    private TTAdSdk() {
    }

    public static TTAdManager init(Context context, TTAdConfig config) {
        return new TTAdManager();
    }
}
