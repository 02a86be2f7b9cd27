/*
 * Shortens large counts into ten-thousand units with one truncated decimal.
 */
package app.util.format

/**
 * 人数格式化工具类
 */
object CountFormatter {
    /**
     * 格式化人数
     */
    @JvmStatic
    fun formatCount(count: Int): String {
        return when {
            count >= 10000000 -> "999.9w+"
            // For example, 1234567 gives 123 and 4, so "123.4w". Counts of 10000000 or more are
            // capped at "999.9w+".
            count > 999999 -> "${count / 10000}.${count % 10000 / 1000}w"
            else -> "$count"
        }
    }
}
