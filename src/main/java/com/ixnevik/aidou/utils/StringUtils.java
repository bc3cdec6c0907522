/*
 * Formats millisecond timestamps using a caller-supplied pattern.
 */
package com.ixnevik.aidou.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

    /**
     * 毫秒时间戳按 pattern 格式化
     */
    public static String dateConvert(long millis, String pattern) {
        // A new formatter each call avoids sharing SimpleDateFormat, which is not thread-safe; the
        // device's default time zone applies.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
