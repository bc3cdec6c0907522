/*
 * Reads the app's version name, logging failures and falling back to a fixed default.
 */
package com.ixnevik.aidou.utils;

import android.content.Context;
import android.text.TextUtils;

public class PhoneUtils {

    /**
     * 应用版本名 "x.y.z"
     */
    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (!TextUtils.isEmpty(name)) return name;
        } catch (Exception e) {
            AppLogger.e("getAppVersion: " + e);
        }
        // Reached when the lookup throws or the name is empty.
        return "1.0.0";
    }
}
