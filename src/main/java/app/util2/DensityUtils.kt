package app.util2

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.util.TypedValue
import androidx.fragment.app.FragmentActivity

object DensityUtils {

    /**
     * 将dp值转换为px值
     * @param dp dp值
     * @return 对应的px值
     */
    fun dpToPx(dp: Float): Float {
        // This uses the system display metrics, not a Context's. For example, at density 3.0, 10dp
        // becomes 30px.
        val displayMetrics = Resources.getSystem().displayMetrics
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            displayMetrics
        )
    }

    /**
     * 将dp值转换为px值并截断为整数
     * @param dp dp值
     * @return 对应的px值（整数）
     */
    fun dpToPxInt(dp: Int): Int {
        val displayMetrics = Resources.getSystem().displayMetrics
        // The result is truncated, not rounded. For example, 3dp at density 2.625 is 7.875, which
        // becomes 7.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            displayMetrics
        ).toInt()
    }

    /**
     * The FragmentActivity branch must come first, since it is itself a ContextWrapper. Otherwise
     * it walks baseContext until a non-wrapper is reached and returns null.
     */
    fun findFragmentActivity(context: Context): FragmentActivity? = when (context) {
        is FragmentActivity -> context
        is ContextWrapper -> findFragmentActivity(context.baseContext)
        else -> null
    }
}
