/*
 * Formats a chat timestamp relative to the current time in the default time zone and locale. A
 * time from the same day shows only HH:mm, and one from the previous day gets a yesterday prefix.
 * A time two to six days earlier in the same week of the month shows a weekday label, except on
 * Sunday. Older times show the month and day, and the year is added when the year differs. The
 * month-day formats also embed a period-of-day label chosen from the hour.
 */
package com.quavatro.cyvozo.business.imchat.ui.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DefaultFormatter implements DateFormatter.Formatter {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to index 0 and Saturday (7) to
     * index 6.
     */
    private String[] dayNames = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    @Override
    public String format(Date date) {
        if (date == null) {
            return null;
        }
        return getNewChatTime(date.getTime());
    }

    private String getNewChatTime(long timeStamp) {
        Calendar now = Calendar.getInstance();
        Calendar temp = Calendar.getInstance();
        temp.setTimeInMillis(timeStamp);
        int hour = temp.get(Calendar.HOUR_OF_DAY);

        String sToday = "";
        // The buckets are 0–5, 6–11, exactly 12, 13–17 and 18–23, which cover every HOUR_OF_DAY
        // value, so sToday is never left empty.
        if (hour >= 0 && hour < 6) {
            sToday = "凌晨";
        } else if (hour >= 6
                && hour < 12) {
            sToday = "早上";
        } else if (hour == 12) {
            sToday = "中午";
        } else if (hour > 12
                && hour < 18) {
            sToday = "下午";
        } else if (hour >= 18) {
            sToday = "晚上";
        }

        // The Chinese characters are not pattern letters, so SimpleDateFormat copies them and the
        // label through as literal text.
        String timeFormat = "M月d日 " + sToday + "HH:mm";
        String yearTimeFormat = "yyyy年M月d日 " + sToday + "HH:mm";
        String result = "";

        boolean isSameYear = now.get(Calendar.YEAR) == temp.get(Calendar.YEAR);

        if (isSameYear) {
            boolean isSameMonth = now.get(Calendar.MONTH) == temp.get(Calendar.MONTH);
            if (isSameMonth) {
                // Now on the 10th and a stamp on the 9th gives 1, the yesterday case; a future
                // stamp gives a negative value and falls to default.
                switch (now.get(Calendar.DAY_OF_MONTH) - temp.get(Calendar.DAY_OF_MONTH)) {
                    case 0://当天
                        result = getHourAndMin(timeStamp);
                        break;
                    case 1://昨天
                        result = "昨天 " + getHourAndMin(timeStamp);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        boolean isSameWeek = temp.get(Calendar.WEEK_OF_MONTH) == now.get(Calendar.WEEK_OF_MONTH);
                        if (isSameWeek) {
                            // Sunday stamps use the month-day format instead of a weekday label.
                            if (temp.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                                // A Tuesday stamp has DAY_OF_WEEK 3 and picks dayNames[2],
                                // followed directly by HH:mm with no space.
                                result = dayNames[temp.get(Calendar.DAY_OF_WEEK) - 1] + getHourAndMin(timeStamp);
                            } else {
                                result = getTime(timeStamp, timeFormat);
                            }
                        } else {
                            result = getTime(timeStamp, timeFormat);
                        }
                        break;
                    default:
                        result = getTime(timeStamp, timeFormat);
                        break;
                }
            } else {
                result = getTime(timeStamp, timeFormat);
            }
        } else {
            result = getYearTime(timeStamp, yearTimeFormat);
        }

        return result;
    }

    private String getHourAndMin(long time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date(time));
    }

    private String getTime(long time, String timeFormat) {
        SimpleDateFormat format = new SimpleDateFormat(timeFormat);
        return format.format(new Date(time));
    }

    private String getYearTime(long time, String timeFormat) {
        SimpleDateFormat format = new SimpleDateFormat(timeFormat);
        return format.format(new Date(time));
    }
}
