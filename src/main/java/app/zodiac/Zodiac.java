/*
 * Date helpers for a user's birthday: parse a yyyy-MM-dd string into a Calendar, then derive a
 * zodiac sign name or an age in whole years. parseBirthday returns null for empty or unparseable
 * input, so its result must be checked before it goes to getZodiacSign, whose argument is
 * non-null.
 */
package app.zodiac;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Zodiac {

    public static String getZodiacSign(@NonNull Calendar calendar) {
        // Calendar.MONTH is zero-based, so adding one lets the ranges below use 1 for January
        // through 12 for December.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String signString = "";

        // Each branch spans the end of one month and the start of the next. For example, month 3
        // day 20 fails this test and falls through to the last branch, while day 21 matches here.
        if ((month == 3 && day >= 21) || (month == 4 && day <= 19)) {
            signString = "白羊座";
        } else if ((month == 4 && day >= 20) || (month == 5 && day <= 20)) {
            signString = "金牛座";
        } else if ((month == 5 && day >= 21) || (month == 6 && day <= 21)) {
            signString = "双子座";
        } else if ((month == 6 && day >= 22) || (month == 7 && day <= 22)) {
            signString = "巨蟹座";
        } else if ((month == 7 && day >= 23) || (month == 8 && day <= 22)) {
            signString = "狮子座";
        } else if ((month == 8 && day >= 23) || (month == 9 && day <= 22)) {
            signString = "处女座";
        } else if ((month == 9 && day >= 23) || (month == 10 && day <= 23)) {
            signString = "天秤座";
        } else if ((month == 10 && day >= 24) || (month == 11 && day <= 22)) {
            signString = "天蝎座";
        } else if ((month == 11 && day >= 23) || (month == 12 && day <= 21)) {
            signString = "射手座";
        } else if ((month == 12 && day >= 22) || (month == 1 && day <= 19)) {
            signString = "摩羯座";
        } else if ((month == 1 && day >= 20) || (month == 2 && day <= 18)) {
            signString = "水瓶座";
        } else if ((month == 2 && day >= 19) || (month == 3 && day <= 20)) {
            signString = "双鱼座";
        }

        return signString;
    }

    public static int getAge(Calendar birthDay) {
        Calendar cal = Calendar.getInstance();

        // A birthday later than now yields 0 rather than a negative age.
        if (birthDay.after(cal)) {
            return 0;
        }

        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        int yearBirth = birthDay.get(Calendar.YEAR);
        int monthBirth = birthDay.get(Calendar.MONTH);
        int dayOfMonthBirth = birthDay.get(Calendar.DAY_OF_MONTH);
        int age = yearNow - yearBirth;

        // Both months stay zero-based, so the comparison is consistent. Example: a year difference
        // of 24, birth month index 5 day 15 and today month index 5 day 10 give 23.
        if (monthNow <= monthBirth) {
            if (monthNow != monthBirth) {
                // 生日月份还没到，岁数减一
                age--;
            } else {
                // 如果生日在当月，但是未达到生日当天的日期，岁数也要减一
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            }
        }

        return age;
    }

    public static Calendar parseBirthday(String birthday) {
        if (TextUtils.isEmpty(birthday)) {
            return null;
        }

        // A new formatter is built on each call. Text the pattern cannot parse throws, the
        // exception is caught below, and the method returns null.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = formatter.parse(birthday);
            Calendar birthdayDate = Calendar.getInstance();
            birthdayDate.setTime(date);
            System.out.println(birthdayDate.get(Calendar.YEAR));
            return birthdayDate;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
