// Stand-in for the UMeng analytics SDK (not served): events are dropped.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }
}
