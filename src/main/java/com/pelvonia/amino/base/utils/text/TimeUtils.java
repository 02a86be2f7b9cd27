package com.pelvonia.amino.base.utils.text;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time formatting for lists and players.
 */
public class TimeUtils {

    private static final long MINUTE = 60;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** millis formatted with pattern, e.g. "yyyy-MM-dd HH:mm:ss". */
    public static String formatTimestamp(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String format(long millis, String pattern) {
        return formatTimestamp(millis, pattern);
    }

    public static String formatTime(long millis, String pattern) {
        return formatTimestamp(millis, pattern);
    }

    /**
     * How long ago a time given in seconds was: 刚刚, n分钟前, n小时前, n天前 within a week, then the
     * date.
     */
    public static String showTime(long seconds) {
        long ago = System.currentTimeMillis() / 1000 - seconds;
        if (ago < MINUTE) {
            return "刚刚";
        }
        if (ago < HOUR) {
            return ago / MINUTE + "分钟前";
        }
        if (ago < DAY) {
            return ago / HOUR + "小时前";
        }
        if (ago < 7 * DAY) {
            return ago / DAY + "天前";
        }
        return formatTimestamp(seconds * 1000, "yyyy-MM-dd");
    }

    /** A time given in seconds as "yyyy-MM-dd HH:mm:ss". */
    public static String showDetailTime(long seconds) {
        return formatTimestamp(seconds * 1000, "yyyy-MM-dd HH:mm:ss");
    }

    /** A duration in milliseconds as m:ss, or h:mm:ss from one hour on. */
    public static String stringForTime(long millis) {
        long totalSeconds = millis / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }
}
