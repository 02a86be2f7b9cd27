/*
 * Static helpers that shorten counts into strings, with a W or w suffix for units of 10,000 and an
 * E or e suffix for units of 100,000,000. formatDouble and formatInt truncate. formatLong and
 * formatLongShort both delegate to formatLongWithDigits, which rounds through the locale's
 * NumberFormat.
 */
package app.home.format;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 数字格式化工具
 */
public class NumberFormatter {
    
    /**
     * 格式化double类型数字
     * @param num 要格式化的数字
     * @return 格式化后的字符串
     */
    public static String formatDouble(double num) {
        // Below 100000, negatives included, the value is truncated toward zero: 99999.9 gives
        // 99999.
        if (num < 100000) {
            return String.valueOf((int) num);
        } else if (num >= 100000 && num < 1000000) {
            // The pattern always shows one decimal, rounded down: 123456 gives 12.3W and 100000
            // gives 10.0W.
            DecimalFormat df = new DecimalFormat("###.0");
            df.setRoundingMode(RoundingMode.DOWN);
            return df.format(num / 10000) + "W";
        } else if (num >= 1000000 && num < 100000000) {
            return ((int) (num / 10000)) + "W";
        } else if (num >= 100000000 && num < 10000000000.0) {
            DecimalFormat df = new DecimalFormat("###.0");
            df.setRoundingMode(RoundingMode.DOWN);
            return df.format(num / 100000000) + "E";
        } else if (num < 99900000000.0) {
            return ((int) (num / 100000000)) + "E";
        } else {
            return "999+E";
        }
    }
    
    /**
     * 格式化int类型数字
     * @param num 要格式化的数字
     * @return 格式化后的字符串
     */
    public static String formatInt(int num) {
        if (num < 10000) {
            return String.valueOf(num);
        } else {
            DecimalFormat df = new DecimalFormat("###.0");
            df.setRoundingMode(RoundingMode.DOWN);
            // 15678 gives 1.5w; 10000 gives 1.0w.
            return df.format(num / 10000.0) + "w";
        }
    }
    
    /**
     * 格式化long类型数字（简写）
     * @param num 要格式化的数字
     * @return 格式化后的字符串
     */
    public static String formatLong(long num) {
        return formatLongWithDigits(num, 1, true);
    }
    
    /**
     * 格式化long类型数字（两位小数）
     * @param num 要格式化的数字
     * @return 格式化后的字符串
     */
    public static String formatLongShort(long num) {
        return formatLongWithDigits(num, 2, false);
    }
    
    /**
     * 根据小数位数格式化long类型数字
     * @param num 要格式化的数字
     * @param maxFractionDigits 最大小数位数
     * @param groupingUsed 是否使用分组分隔符
     * @return 格式化后的字符串
     */
    public static String formatLongWithDigits(long num, int maxFractionDigits, boolean groupingUsed) {
        String numStr = "" + num;
        if (num > 99999999L) {
            NumberFormat nf = NumberFormat.getNumberInstance();
            nf.setMaximumFractionDigits(maxFractionDigits);
            nf.setGroupingUsed(groupingUsed);
            // With one fraction digit, 123456789 gives 1.2e; grouping separators appear only once
            // the quotient reaches 1000.
            numStr = nf.format(num / 100000000f) + "e";
        } else if (num > 9999L) {
            NumberFormat nf = NumberFormat.getNumberInstance();
            nf.setMaximumFractionDigits(maxFractionDigits);
            nf.setGroupingUsed(groupingUsed);
            // Trailing zeros are dropped: 10000 gives 1w, and 12345 with two digits gives 1.23w.
            // Values up to 9999, and negatives, stay as plain digits.
            numStr = nf.format(num / 10000.0f) + "w";
        }
        return numStr;
    }
}
