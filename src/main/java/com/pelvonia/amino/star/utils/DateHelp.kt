/*
 * Checks whether a yyyy-MM-dd date falls within the last 18 years before today, comparing year,
 * then month, then day of month against today's calendar fields.
 */
package com.pelvonia.amino.star.utils

import android.text.TextUtils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object DateHelp {

    /**
     * 是否在当前时间18年以内
     *
     * @param range 未使用
     */
    @JvmStatic
    fun inCurrentRangeDate(dateStr: String, range: Int): Boolean {
        // Empty or unparsable input returns false rather than throwing.
        if (TextUtils.isEmpty(dateStr)) {
            return false
        }
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        var date: Date? = null
        try {
            date = dateFormat.parse(dateStr)
        } catch (e: ParseException) {
            e.printStackTrace()
            return false
        }

        val registerDate = Calendar.getInstance()
        registerDate.time = date

        val currentDate = Calendar.getInstance()

        // The branches move down from year to month to day; a date exactly 18 years before today
        // returns false. With today on the 15th, a date in the same month 18 years back gives
        // false for day 15 and true for day 16.
        if (currentDate.get(Calendar.YEAR) - 18 > registerDate.get(Calendar.YEAR)) {
            return false
        } else if (currentDate.get(Calendar.YEAR) - 18 == registerDate.get(Calendar.YEAR) && currentDate.get(
                Calendar.MONTH
            ) > registerDate.get(Calendar.MONTH)
        ) {
            return false
        } else if (currentDate.get(Calendar.YEAR) - 18 == registerDate.get(Calendar.YEAR) && currentDate.get(
                Calendar.MONTH
            ) == registerDate.get(Calendar.MONTH)
        ) {
            if (currentDate.get(Calendar.DAY_OF_MONTH) >= registerDate.get(Calendar.DAY_OF_MONTH)) {
                return false
            }
        }
        // Any date later than the 18-year boundary, including a future date, reaches this true.
        return true
    }
}
