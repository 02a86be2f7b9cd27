/*
 * Converts a timestamp string in epoch seconds into a relative label in minutes or hours, measured
 * against the current clock.
 */
package com.pelvonia.amino.star.utils;

import android.text.TextUtils;

public class FormatTimeUtils {

    public static String formatTimeAgo(String dateString) {
        String result = "0";
        if (TextUtils.isEmpty(dateString)) {
            return result;
        }
        //精确到min
        long currentDate = System.currentTimeMillis() / 1000;

        // Non-numeric input makes parseLong throw NumberFormatException; only null or empty input
        // returns "0".
        long createDate = Long.parseLong(dateString);
        // Whole minutes elapsed, e.g. 150 seconds gives 2; anything under 2, including a future
        // time, gets the one-minute label.
        long reduce = (currentDate - createDate) / 60;
        if (reduce < 2) {
            result = "1分钟前";
        } else if(reduce<60){
            result = String.valueOf(reduce)+"分钟前";
        }else if(reduce<120){
            result = "1小时前";
        }else if(reduce<180){
            result = "2小时前";
        }else{
            // Hours are truncated, so 239 minutes gives 3.
            result = String.valueOf(reduce / 60)+"小时前";
        }
        return result;
    }

}
