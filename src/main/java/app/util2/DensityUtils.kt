/*
 * Converts between dp, sp and pixels and reads screen size and orientation from resources at call
 * time. Two families coexist: the context-free dpToPx and dpToPxInt use the system resources and
 * applyDimension, while the Context overloads multiply by density and round to nearest; the many
 * short names all delegate to those. findFragmentActivity walks wrapped contexts to reach a
 * hosting FragmentActivity.
 */
package app.util2

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.util.TypedValue
import androidx.fragment.app.FragmentActivity

object DensityUtils {

    /**
     * Every value here is read from the display metrics at call time, so there is nothing to set up.
     */
    fun initialize(context: Context) = Unit

    /**
     * 将dp值转换为px值
     * @param dp dp值
     * @return 对应的px值
     */
    fun dpToPx(dp: Float): Float {
        // System resources reflect the device display, not any per-context configuration override;
        // the result is not rounded.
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
        // toInt truncates: at density 2.75, 10dp gives 27.5 and returns 27, whereas
        // dpToPx(context, 10f) returns 28.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            displayMetrics
        ).toInt()
    }

    /**
     * Unwraps ContextWrapper layers recursively until a FragmentActivity appears; an application
     * context or any other non-wrapper yields null.
     */
    fun findFragmentActivity(context: Context): FragmentActivity? = when (context) {
        is FragmentActivity -> context
        is ContextWrapper -> findFragmentActivity(context.baseContext)
        else -> null
    }

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int {
        // Adding 0.5 then truncating rounds positive results to nearest; for negative dp,
        // truncation goes toward zero, so -10dp at density 2.75 gives -27.
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = dpToPx(context, dp)

    @JvmStatic
    fun dip2px(context: Context, dp: Float): Int = dpToPx(context, dp)

    @JvmStatic
    fun dipToPx(context: Context, dp: Float): Int = dpToPx(context, dp)

    @JvmStatic
    fun dp(context: Context, dp: Float): Int = dpToPx(context, dp)

    @JvmStatic
    fun toPx(context: Context, dp: Float): Int = dpToPx(context, dp)

    @JvmStatic
    fun pxToDp(context: Context, px: Float): Int {
        return (px / context.resources.displayMetrics.density + 0.5f).toInt()
    }

    @JvmStatic
    fun spToPx(context: Context, sp: Float): Int {
        // scaledDensity includes the user's font scale, so sp results grow with the system text
        // size setting.
        return (sp * context.resources.displayMetrics.scaledDensity + 0.5f).toInt()
    }

    @JvmStatic
    fun sp2px(context: Context, sp: Float): Int = spToPx(context, sp)

    @JvmStatic
    fun sp(context: Context, sp: Float): Int = spToPx(context, sp)

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun getDisplayWidth(context: Context): Int = getScreenWidth(context)

    @JvmStatic
    fun getDisplayHeight(context: Context): Int = getScreenHeight(context)

    /** Vertical offset of the screen's bottom edge: the screen height in pixels. */
    @JvmStatic
    fun getOffset(context: Context): Int = getScreenHeight(context)

    /** The screen orientation, Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE. */
    @JvmStatic
    fun getScreenMode(context: Context): Int = context.resources.configuration.orientation
}
