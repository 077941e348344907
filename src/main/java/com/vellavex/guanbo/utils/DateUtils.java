/*
 * Formats epoch milliseconds as text in the device's default time zone; the one-argument form uses
 * minute precision.
 */
package com.vellavex.guanbo.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化工具类
 */
public class DateUtils {

    public static String longTimetoStr(Long time) {
        return longTimetoStr(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * 毫秒时间转字符串，时间为空时返回""
     */
    public static String longTimetoStr(Long time, String pattern) {
        if (time == null) {
            return "";
        }
        // A new formatter is made on each call, so no SimpleDateFormat, which is not thread-safe,
        // is shared.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
