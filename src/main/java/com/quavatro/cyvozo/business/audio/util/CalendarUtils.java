/*
 * Turns dates, epoch millisecond values and second counts into display text. It computes day gaps
 * between "yyyy-MM-dd" strings, "time ago" labels, chat and contact labels that choose between
 * today, yesterday, weekday and full-date forms, and clock-style durations. Most labels take unit
 * words and date patterns from string resources through GlobalContext, and calendar fields use the
 * default time zone. The private predicates isToday, isYesterDay and isInAWeek are tried in that
 * order by getContactPassTime, getContactListPassTime and getGreetPassTime, and the first match
 * decides the label.
 */
package com.quavatro.cyvozo.business.audio.util;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.utils.GlobalContext;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarUtils {

    /**
     * Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
     */
    public static final long MIN_TIME_SPACE = 5 * 60 * 1000l;
    public static final String TAG = "CalendarUtil";
    /**
     * Index is Calendar.DAY_OF_WEEK - 1, so index 0 goes with Sunday (DAY_OF_WEEK 1) and index 6
     * with Saturday.
     */
    private static final String[] WEEK_NUMBER = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * Shared static pattern, used both to parse in getDayNumBetweenTwoDays and to format in
     * getFormatDate(int, int, int).
     */
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    //注意，此返回值为天数，即向下取整。
    public static int getDayNumBetweenTwoDays(String before, String after) {
        // Stays 0 when either string fails to parse, so a parse failure returns the same value as
        // two equal dates. Argument order does not matter because of Math.abs. Rounding keeps a
        // span with a 23-hour day at its true count: 47 h / 24 = 1.958 rounds to 2.
        int interval = 0;
        try {
            Date beforeDate = simpleDateFormat.parse(before);
            Date afterDate = simpleDateFormat.parse(after);
            long beforeMillis = beforeDate.getTime();
            long afterMillis = afterDate.getTime();
            // The cast to int comes after dividing down to days, so only the day count must fit in
            // an int. Rounding to whole days happens before Math.abs.
            interval = Math.abs((int) Math.round((beforeMillis - afterMillis) / (1000.0 * 60 * 60 * 24)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return interval;
    }

    public static String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based and goes unchanged into getFormatDate, which hands it back
        // to Calendar.set, so no +1 is needed here.
        return getFormatDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));

    }

    public static String getFormatDate(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // Only year, month and day are set, so the clock fields keep the current time, but the
        // pattern drops them. The default Calendar is lenient, so month 0 prints "01" and day 32
        // rolls over into the next month.
        c.set(year, month, day);
        Date date = c.getTime();
        return simpleDateFormat.format(date);
    }

    private static boolean checkDateSameYear(long currentTime) {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // True when the given instant falls in the same calendar year as now.
        now.setTime(new Date(currentTime));
        return year == now.get(Calendar.YEAR);
    }

    private static String getChineseMonthAndDay(long current) {
        // 格式化日期
        Date date = new Date(current);
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
        return dateFormat.format(date);
    }

    private static String getFormatDate(long current) {
        // 格式化日期
        Date date = new Date(current);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        return dateFormat.format(date);
    }

    /**
     * Adds 30 calendar days to now, so month lengths are handled by Calendar.
     * getWxRefreshTokenExpiresMillis does the same but returns epoch millis. Each call reads the
     * clock on its own, so two calls differ by the time between them.
     */
    public static String getWxRefreshTokenExpiresTime() {
        Calendar calendar = Calendar.getInstance();
        /**30天**/
        calendar.add(Calendar.DATE, 30);
        Date date = calendar.getTime();
        return (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(date);
    }

    public static long getWxRefreshTokenExpiresMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 30);
        return calendar.getTime().getTime();
    }

    public static String getChiniseTimeFromCurrentMillis(long currentMillis) {//currentMillis是毫秒
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(new Date(currentMillis));
    }

    private static String getDayWeek(Calendar calendar) {
        // DAY_OF_WEEK runs from 1 to 7; subtracting 1 maps it onto the array's indices 0 to 6.
        return "星期" + WEEK_NUMBER[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String getLiveRecordTime(long start, long end) {
        // Splits the span into whole seconds, then minutes and hours within their units, and whole
        // days. For example, 5400000 ms gives 5400 s, so s=0, m=30, h=1, d=0, and the label reads
        // "1" hour plus "30" minutes.
        long mss = (end - start) / 1000;
        long s = mss % 60;
        long m = (mss / 60) % 60;
        long h = (mss / 3600) % 24;
        long d = (mss / 3600) / 24;

        // When end is before start, the quotients and remainders come out negative, because Java
        // remainders take the dividend's sign, and the "right now" text is returned. A gap under
        // one second truncates to 0 and ends at the last branch instead.
        if (d < 0l || h < 0l || m < 0l || s < 0l) {
            return GlobalContext.getString(R.string.live_announcement_rightnow);
        } else {
            if (d >= 30l) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
                // SimpleDateFormat.format(Object) accepts a Number as epoch millis, so spans of 30
                // days or more show the start's absolute date.
                return format.format(start);
            } else if (0l != d) {
                return GlobalContext.getString(R.string.live_record_days, String.valueOf(d));
            } else {
                String hString = "";
                if (0l != h) {
                    hString = h + GlobalContext.getString(R.string.live_announcement_hour);
                }

                if (0l != m) {
                    return GlobalContext.getString(R.string.live_record_starttime, hString + m + GlobalContext.getString(R.string.live_announcement_minute));
                } else if (0l != h) {
                    return GlobalContext.getString(R.string.live_record_starttime, hString);
                } else if (0l != s) {
                    if (0l == m) {
                        return GlobalContext.getString(R.string.live_record_starttime, "1" + GlobalContext.getString(R.string.live_announcement_minute));
                    } else {
                        return GlobalContext.getString(R.string.live_record_starttime, s + GlobalContext.getString(R.string.live_announcement_second));
                    }

                } else {
                    return GlobalContext.getString(R.string.live_announcement_rightnow);
                }
            }

        }

    }

    public static String getReleaseTime(long releasetime) {
        if (releasetime < 1) {
            return GlobalContext.getAppContext().getString(R.string.chat_time_justnow);
        } else {
            // Elapsed whole seconds. A future releasetime makes this negative, which falls into
            // the first "just now" bucket. Example: 7200 s is not under 3600 but is under 86400,
            // so it shows 7200 / 3600 = 2 hours ago.
            long stay_time = (System.currentTimeMillis() - releasetime) / 1000;
            if (stay_time < 60) {
                return GlobalContext.getAppContext().getString(R.string.chat_time_justnow);
            } else if (stay_time < 60 * 60) {
                return stay_time / 60 + GlobalContext.getAppContext().getString(R.string.min_ago_str);
            } else if (stay_time < 60 * 60 * 24) {
                return stay_time / 60 / 60 + GlobalContext.getAppContext().getString(R.string.hour_ago_str);
            } else if (stay_time < 60 * 60 * 24 * 30) {
                return stay_time / 60 / 60 / 24 + GlobalContext.getAppContext().getString(R.string.day_ago_str);
            } else if (checkDateSameYear(releasetime)) {
                return getChineseMonthAndDay(releasetime);
            } else {
                return getFormatDate(releasetime);
            }
        }
    }

    public static String getReleaseTimeForComment(long releasetime) {
        if (releasetime < 1) {
            // Returns the literal "0" rather than a resource string when the timestamp is missing
            // or non-positive.
            return "0";
        } else {
            Long stay_time = (System.currentTimeMillis() - releasetime) / 1000;
            if (stay_time < 60) {
                return GlobalContext.getAppContext().getString(R.string.chat_time_justnow);
            } else if (stay_time < 60 * 60) {
                return stay_time / 60 + GlobalContext.getAppContext().getString(R.string.min_ago_str);
            } else if (stay_time < 60 * 60 * 24) {
                // The + operators run left to right, so the "+ 1" is numeric addition before
                // string concatenation. Hours are rounded up this way: 3600 s gives 1 + 1 = 2
                // hours and 7199 s also gives 2. There is no cutoff into absolute dates, so old
                // items keep showing days.
                return stay_time / 60 / 60 + 1 + GlobalContext.getAppContext().getString(R.string.hour_ago_str);
            } else {
                return stay_time / 60 / 60 / 24 + GlobalContext.getAppContext().getString(R.string.day_ago_str);
            }

        }
    }


    public static String getPasstime(long timeCurrent, long timePass) {
        if (timePass <= 0) {
            // A non-positive timePass returns "just now" without looking at timeCurrent.
            return GlobalContext.getString(R.string.chat_time_justnow);
        } else {
            return getContactPassTime(timeCurrent, timePass);
        }
    }

    private static String getContactPassTime(long timeCurrent, long timePass) {
        /**
         * 今天（时刻）
         * 昨天（昨天 + 时刻）
         * 一周内（星期几 + 时刻）
         * 本年及更早按日期格式显示
         */
        try {
            Calendar now = Calendar.getInstance();
            now.setTimeInMillis(timeCurrent);
            Calendar then = Calendar.getInstance();
            then.setTimeInMillis(timePass);

            // isInAWeek is also true for today and yesterday, so those two must be checked first
            // or they would show a weekday.
            if (isToday(now, then)) {
                return getTimeOfDay(then);
            } else if (isYesterDay(timeCurrent, timePass)) {
                return GlobalContext.getString(R.string.chat_time_yesterday, getTimeOfDay(then));
            } else if (isInAWeek(timeCurrent, timePass)) {
                return getDayWeek(then) + "  " + getTimeOfDay(then);
            } else if (isThisYear(now, then)) {
                // The time-of-day text is put into the chat_time_date_format resource, and the
                // combined string is then used as the SimpleDateFormat pattern for then. The catch
                // below turns a pattern the formatter rejects into "just now".
                String timeSound = GlobalContext.getString(R.string.chat_time_date_format, getTimeOfDay(then));
                SimpleDateFormat formatter = new SimpleDateFormat(timeSound);
                return formatter.format(then.getTime());
            } else {
                String timeSound = GlobalContext.getString(R.string.sixin_time_date_format);
                SimpleDateFormat formatter = new SimpleDateFormat(timeSound);
                return formatter.format(then.getTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return GlobalContext.getString(R.string.chat_time_justnow);
        }
    }

    public static String getContactListPassTime(long timeCurrent, long timePass) {
        //timePass位数少于timeCurrent时视为秒，转换为毫秒
        if (String.valueOf(timePass).length() < String.valueOf(timeCurrent).length()) {
            timePass *= 1000;
        }
        try {
            Calendar now = Calendar.getInstance();
            now.setTimeInMillis(timeCurrent);
            Calendar then = Calendar.getInstance();
            then.setTimeInMillis(timePass);

            if (isToday(now, then)) {
                return getTimeOfDay(then);
            } else if (isYesterDay(timeCurrent, timePass)) {
                return GlobalContext.getString(R.string.sinxi_time_yesterday);
            } else if (isInAWeek(timeCurrent, timePass)) {
                // Unlike getContactPassTime, the list label shows only the weekday, and anything
                // older than a week goes straight to the full date format without a same-year
                // case.
                return getDayWeek(then);
            } else {
                String timeSound = GlobalContext.getString(R.string.sixin_time_date_format);
                SimpleDateFormat formatter = new SimpleDateFormat(timeSound);
                return formatter.format(then.getTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return GlobalContext.getString(R.string.chat_time_justnow);
        }
    }

    private static boolean isThisYear(Calendar now, Calendar then) {
        if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return true;
        }
        return false;
    }

    // 一周内
    private static boolean isInAWeek(long timecurrent, long timepass) {
        // The local named timePass holds the current time, and week holds the past time plus 7
        // calendar days. The result is true when that shifted moment is strictly later than now: 6
        // days 23 hours ago gives true, and exactly 7 days gives compareTo 0, so false. A future
        // timepass also gives true.
        Calendar timePass = Calendar.getInstance();
        timePass.setTimeInMillis(timecurrent);
        Calendar week = Calendar.getInstance();
        week.setTimeInMillis(timepass);
        week.add(Calendar.DATE, 7);

        // 比较当前时间和时间戳时间的时间间隔
        if (week.compareTo(timePass) > 0) {
            return true;
        }
        return false;

    }

    // 是否在昨天
    private static boolean isYesterDay(long timecurrent, long timepass) {
        // Shifts the past moment forward one calendar day, then checks whether it lands on the
        // current calendar date. Example: yesterday 23:50 becomes today 23:50, so the result is
        // true. Calendar.add carries across month and year ends.
        Calendar timePass = Calendar.getInstance();
        timePass.setTimeInMillis(timecurrent);
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTimeInMillis(timepass);
        yesterday.add(Calendar.DATE, 1);
        return isToday(timePass, yesterday);

    }

    // 是否在同一天
    private static boolean isToday(Calendar now, Calendar then) {
        // Compares the year, month and day fields, so two instants 1 minute apart across midnight
        // are different days.
        if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.MONTH) == now.get(Calendar.MONTH)
                && then.get(Calendar.DATE) == now.get(Calendar.DATE)) {
            return true;
        }
        return false;
    }

    public static boolean isToday(long timecurrent, long timepass) {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(timecurrent);
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timepass);
        return isToday(now, then);
    }

    private static String getTimeOfDay(Calendar calendar) {
        calendar.get(Calendar.HOUR_OF_DAY);
        // The chat_time_format_today_zero resource is the SimpleDateFormat pattern for the time of
        // day.
        String timeSound = GlobalContext.getString(R.string.chat_time_format_today_zero);
        SimpleDateFormat formatter = new SimpleDateFormat(timeSound);
        return formatter.format(calendar.getTime());
    }


    /**
     * 招呼标签。
     * 今天（10:15）或昨天（昨天）或者以前日期（yyyy/MM/dd）
     */
    public static String getGreetPassTime(long timeCurrent, long timePass) {
        try {
            Calendar now = Calendar.getInstance();
            now.setTimeInMillis(timeCurrent);
            Calendar then = Calendar.getInstance();
            then.setTimeInMillis(timePass);

            // Today uses the chat_time_format_today pattern. Every other day except yesterday,
            // including future days, falls to the "yyyy/MM/dd" form.
            if (isToday(now, then)) {
                return getTimeOfDay2(then);
            } else if (isYesterDay(timeCurrent, timePass)) {
                return GlobalContext.getString(R.string.sinxi_time_yesterday);
            } else {
                return getFormatDate(timePass);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return GlobalContext.getString(R.string.chat_time_justnow);
        }
    }

    private static String getTimeOfDay2(Calendar calendar) {
        String timeSound = GlobalContext.getString(R.string.chat_time_format_today);
        SimpleDateFormat formatter = new SimpleDateFormat(timeSound);
        return formatter.format(calendar.getTime());
    }

    public static String getLastActiveTime(String lastActiveStampString) {
        String activeTime = "";
        try {
            // The input is an epoch timestamp in seconds, compared against now in seconds.
            // Example: a gap of 5400 s is 90 minutes, which is not under 60, and 90 / 60 = 1 is
            // under 24, so it shows 1 hour.
            long stampNow = System.currentTimeMillis() / 1000;
            long stampActive = Long.parseLong(lastActiveStampString);
            long lastActiveTime = (stampNow - stampActive) / 60;
            if (lastActiveTime < 60) {
                if (lastActiveTime < 1) {
                    // Gaps under one minute, including future timestamps, are shown as 1 minute.
                    lastActiveTime = 1;
                }
                activeTime = String.format(GlobalContext.getAppContext().getString(R.string.active_time_minute), "" + lastActiveTime);
            } else if (lastActiveTime / 60 < 24) {
                activeTime = String.format(GlobalContext.getAppContext().getString(R.string.active_time_hour), "" + lastActiveTime / 60);
            } else {
                activeTime = String.format(GlobalContext.getAppContext().getString(R.string.active_time_day), "" + lastActiveTime / 60 / 24);
            }
        } catch (NumberFormatException e) {
            // A non-numeric or null string, since Long.parseLong throws NumberFormatException for
            // both, leaves the result as the empty string.
            e.printStackTrace();
        }
        return activeTime;
    }

    // 将秒数转化为格式如：03分11秒
    public static String formatPeriod(long time) {
        long sec = time;
        if (sec <= 0) {
            // Zero or negative input returns this unpadded form instead of "00分00秒".
            return "0分0秒";
        }
        long minTime = sec / 60;
        String formatTime = "";
        if (minTime < 60) {
            sec = sec % 60;
            // Example: 191 s gives 3 minutes and 11 seconds, shown as "03分11秒".
            formatTime = unitFormat(minTime) + "分" + unitFormat(sec) + "秒";
        } else {
            long hour = minTime / 60;
            // Caps at 99 hours; 100 hours (360000 s) or more returns the colon form "99:59:59".
            if (hour > 99) {
                return "99:59:59";
            }
            minTime = minTime % 60;
            // Seconds left after whole hours and minutes are removed. Example: 3725 s gives
            // hour=1, minute 2 and 3725-3600-120=5, shown as "01小时02分05秒".
            sec = sec - hour * 3600 - minTime * 60;
            if (hour == 0) {
                formatTime = unitFormat(minTime) + "分" + unitFormat(sec) + "秒";
            } else {
                formatTime = unitFormat(hour) + "小时" + unitFormat(minTime) + "分" + unitFormat(sec) + "秒";
            }
        }
        return formatTime;
    }

    // 将秒数转化为格式如：03:11
    public static String formatTimeWithColon(long time) {
        long sec = time;
        if (sec <= 0) {
            // Zero or negative input returns "0:0" without padding.
            return "0:0";
        }
        long minTime = sec / 60;
        String formatTime = "";
        if (minTime < 60) {
            sec = sec % 60;
            // Example: 191 s gives "03:11". Durations of an hour or more get a third field: 3725 s
            // gives "01:02:05", and 100 hours or more returns "99:59:59".
            formatTime = unitFormat(minTime) + ":" + unitFormat(sec);
        } else {
            long hour = minTime / 60;
            if (hour > 99) {
                return "99:59:59";
            }
            minTime = minTime % 60;
            sec = sec - hour * 3600 - minTime * 60;
            if (hour == 0) {
                formatTime = unitFormat(minTime) + ":" + unitFormat(sec);
            } else {
                formatTime = unitFormat(hour) + ":" + unitFormat(minTime) + ":" + unitFormat(sec);
            }
        }
        return formatTime;
    }

    public static String unitFormat(long i) {
        String retStr = null;
        // Pads 0 through 9 to two digits. Negative numbers and numbers of 10 or more are printed
        // as they are.
        if (i >= 0 && i < 10)
            retStr = "0" + Long.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    // 将以秒为单位的时间转化为如00:03:57格式
    public static String formatDuration(int sec) {
        if (sec < 60) {
            // Locale.ENGLISH keeps the digits ASCII whatever the device locale. Example: 45 s
            // gives "00:45".
            return String.format(Locale.ENGLISH, "00:%02d", sec);
        }
        int s = sec % 60;
        int m = sec / 60;
        if (m < 60) {
            return String.format(Locale.ENGLISH, "%02d:%02d", m, s);
        }
        // Minutes within the hour. Example: 3725 s gives s=5, m=62, h=2 and hour=1, so "01:02:05".
        // From 100 hours on, the result is capped at "99:59:59".
        int h = m % 60;
        int hour = m / 60;
        if (hour > 99) {
            return "99:59:59";
        }
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", hour, h, s);
    }

    /**
     * 判断是否超过N天
     *
     * @param comparedDate 被判断的日期
     * @param N            天数
     */
    public static boolean isNDaysBefore(Date comparedDate, int N) {
        boolean flag = false;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        // The threshold is now minus N calendar days. A date strictly earlier than that gives
        // true, and a negative N moves the threshold into the future.
        calendar.add(Calendar.DAY_OF_MONTH, -N);

        Date date = calendar.getTime();

        long dateTime = date.getTime();
        long comparedDateTime = comparedDate.getTime();

        if (dateTime > comparedDateTime)
            flag = true;

        return flag;
    }
}
