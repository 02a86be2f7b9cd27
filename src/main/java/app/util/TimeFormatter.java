/*
 * Time and date formatting helpers. formatDuration turns a count of seconds into padded clock
 * text. formatRelativeTime picks a message-time label by comparing an input instant with a
 * reference instant, using the day checks that compare calendar fields in the default time zone.
 * The remaining methods format a given date or the instant thirty days from now. DATE_FORMAT is a
 * single static formatter that formatDate reuses.
 */
package app.util;

import android.annotation.SuppressLint;

import app.base.AppContext;

import com.quavatro.cyvozo.common.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TimeFormatter {

    /**
     * Index 0 is Sunday, matching Calendar.DAY_OF_WEEK minus one in weekdayName.
     */
    public static final String[] WEEKDAY_NAMES = new String[]{"日", "一", "二", "三", "四", "五", "六"};
    public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 根据时长（秒）格式化为 分:秒 或 时:分:秒，每段补齐两位，最大为 99:59:59
     */
    public static String formatDuration(long durationMs) {
        String result = "";

        if (durationMs <= 0) {
            result = "0:0";
        } else {
            // The input is treated as seconds. For example, 125 gives 2 minutes and returns
            // "02:05", and 3725 gives 62 minutes, so it takes the hours branch.
            long minutes = durationMs / 60;
            if (minutes < 60) {
                result = padTwo(minutes) + ":" + padTwo(durationMs % 60);
            } else {
                long hours = minutes / 60;
                // 100 hours is 360000 seconds; any value at or above that is capped to the fixed
                // maximum text.
                if (hours > 99) {
                    result = "99:59:59";
                } else {
                    // Seconds left after removing whole hours and minutes. For 3725: 3725 - 3600 -
                    // 60*2 = 5, which gives "01:02:05".
                    long left = durationMs - 3600 * hours - 60
                            * (minutes % 60);
                    if (hours == 0) {
                        result = padTwo(minutes % 60) + ":" + padTwo(left);
                    } else {
                        result = padTwo(hours) + ":" + padTwo(minutes % 60)
                                + ":" + padTwo(left);
                    }
                }
            }
        }

        return result;
    }

    public static boolean isYesterday(long todayTime, long inputTime) {
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(todayTime);

        Calendar input = Calendar.getInstance();
        input.setTimeInMillis(inputTime);
        // Moving the input forward one day turns the check into a same-day test against todayTime.
        // For example, an input at 23:00 the day before matches.
        input.add(Calendar.DATE, 1);

        return isSameDayCalendar(today, input);
    }

    /**
     * Compares only year, month and day of month, so the times of day do not matter.
     */
    public static boolean isSameDayCalendar(Calendar today, Calendar input) {
        return input.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && input.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                && input.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH);
    }

    public static boolean isSameDay(long todayTime, long inputTime) {
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(todayTime);

        Calendar input = Calendar.getInstance();
        input.setTimeInMillis(inputTime);

        return isSameDayCalendar(today, input);
    }

    public static boolean isWithinDays(Date date, int days) {

        Calendar calendar = Calendar.getInstance();
        Date today = new Date(System.currentTimeMillis());

        calendar.setTime(today);
        calendar.add(Calendar.DATE, -days);

        today = calendar.getTime();

        // True when date lies before the moment that is the given number of days earlier than now,
        // so a date only 1 day old with days 3 gives false.
        return today.getTime() > date.getTime();
    }

    public static boolean isWithinWeek(long todayTime, long inputTime) {
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(todayTime);

        Calendar input = Calendar.getInstance();
        input.setTimeInMillis(inputTime);
        // True when input plus 7 days is still after todayTime, meaning input is less than seven
        // days before it, or later than it.
        input.add(Calendar.DATE, 7);

        return input.compareTo(today) > 0;
    }

    /**
     * 消息的时间显示规则
     */
    public static String formatRelativeTime(long todayTime, long inputTime) {
        // An input with fewer digits than the reference is taken as seconds and scaled to millis.
        // For example, a 10-digit seconds value against a 13-digit millis value.
        if (String.valueOf(inputTime).length() < String.valueOf(todayTime).length()) {
            inputTime *= 1000;
        }

        try {
            Calendar today = Calendar.getInstance();
            today.setTimeInMillis(todayTime);

            Calendar input = Calendar.getInstance();
            input.setTimeInMillis(inputTime);

            String result = "";
            // Order matters, because isWithinWeek also holds for today and yesterday. The narrower
            // checks run first, and only older inputs fall through to the date format.
            if (TimeFormatter.isSameDayCalendar(today, input)) {
                result = todayTimeLabel(input);
            } else if (TimeFormatter.isYesterday(todayTime, inputTime)) {
                result = AppContext.getString(R.string.sinxi_time_yesterday);
            } else if (TimeFormatter.isWithinWeek(todayTime, inputTime)) {
                result = weekdayName(input);
            } else {

                // The date pattern comes from a string resource, so the output layout depends on
                // the current locale's resources.
                String format = AppContext.getString(R.string.sixin_time_date_format);
                SimpleDateFormat timeformat = new SimpleDateFormat(format);
                result = timeformat.format(input.getTime());

            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while building the label falls back to the just-now string.
            return AppContext.getString(R.string.chat_time_justnow);
        }
    }

    public static String weekdayName(Calendar input) {
        return "星期" + WEEKDAY_NAMES[input.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String formatDate(int year, int month, int date) {
        Calendar c = Calendar.getInstance();
        // Calendar months are zero-based, so month 0 is January. The time-of-day fields keep the
        // current time, but DATE_FORMAT prints only the date.
        c.set(year, month, date);
        return DATE_FORMAT.format(c.getTime());
    }

    public static String todayTimeLabel(Calendar input) {
        String result = "";
        int hour = input.get(Calendar.HOUR_OF_DAY);
        String format = AppContext.getString(R.string.chat_time_format_today_zero);
        SimpleDateFormat timeformat = new SimpleDateFormat(format);
        // The pattern comes from a string resource; the hour read above does not affect the
        // result.
        result = timeformat.format(input.getTime());

        return result;
    }

    public static String padTwo(long time) {
        // Only 0 to 9 get a leading zero: 7 becomes "07", while 42 and negative values are
        // returned unchanged.
        if (time >= 0 && time < 10) {
            return "0" + Long.toString(time);
        }
        return "" + time;
    }

    public static long expiryMillis() {
        Calendar calender = Calendar.getInstance();
        // Thirty calendar days from now, as epoch millis.
        calender.add(Calendar.DATE, 30);
        return calender.getTime().getTime();
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatExpiry() {
        Calendar calender = Calendar.getInstance();
        calender.add(Calendar.DATE, 30);
        Date date = calender.getTime();
        // Formats the same thirty-days-ahead instant as expiryMillis, to second precision in the
        // default time zone.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }
}
