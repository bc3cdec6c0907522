/*
 * Screen-metric helpers that read from an Application stored by initialize. dip2px and
 * getScreenWidth need initialize to have run first; getColor uses the context passed in.
 */
package com.ixnevik.aidou.utils;

import android.app.Application;
import android.content.Context;
import android.support.v4.content.ContextCompat;

public class UiUtil {

    private static Application sApplication;

    public static void initialize(Application application) {
        sApplication = application;
    }

    public static int dip2px(float dpValue) {
        float scale = sApplication.getResources().getDisplayMetrics().density;
        // The +0.5 rounds positive results to the nearest pixel: 10dp at density 2.75 gives 27.5 +
        // 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static int getScreenWidth() {
        // Reflects the current orientation's width in pixels.
        return sApplication.getResources().getDisplayMetrics().widthPixels;
    }
}
