package com.zenratia.can.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats millisecond times for display.
 */
public class TimeUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * "yyyy-MM-dd": callers split it on "-" into year, month and day.
     */
    public static String millis2String(long millis) {
        return millis2String(millis, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
    }

    public static String millis2String(long millis, SimpleDateFormat format) {
        return format.format(new Date(millis));
    }

    /**
     * 刚刚, N分钟前, N小时前, 昨天 HH:mm, or the date for anything older.
     */
    public static String getFriendlyTimeSpanByNow(Date date) {
        long span = System.currentTimeMillis() - date.getTime();
        if (span < MINUTE) {
            return "刚刚";
        } else if (span < HOUR) {
            return span / MINUTE + "分钟前";
        } else if (span < DAY) {
            return span / HOUR + "小时前";
        } else if (span < 2 * DAY) {
            return "昨天" + new SimpleDateFormat(" HH:mm", Locale.getDefault()).format(date);
        }
        return millis2String(date.getTime());
    }
}
