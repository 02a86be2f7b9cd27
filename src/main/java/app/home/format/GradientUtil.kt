/*
 * Builds text color lists and translucent horizontal gradient backgrounds from hex color strings.
 * getGradientDrawable keeps one template drawable per derived color in a map and returns a fresh
 * copy built from its constant state, so callers can change their copy without altering the cached
 * one.
 */
package app.home.format

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import app.util2.DensityUtils

object GradientUtil {

    /**
     * Keyed by the derived "#40..." string. It is not synchronized and is never cleared here.
     */
    private val gradientCache = HashMap<String, GradientDrawable>()

    fun createTextColorList(color: String?): ColorStateList {
        val colors: IntArray = intArrayOf(
            Color.parseColor(color ?: ""),
            Color.parseColor(""),
            Color.parseColor(""),
        )
        val states = arrayOf(
            intArrayOf(android.R.attr.state_selected),
            intArrayOf(-android.R.attr.state_selected),
            intArrayOf()
        )
        val colorList = ColorStateList(states, colors);

        return colorList
    }

    fun getGradientDrawable(color: String?): GradientDrawable? {
        color ?: return null
        if (color.isEmpty()) return null
        // 将#FFFFFF转为透明效果#40FFFFFF
        val realColor = color.substring(1)
        val defColor = "#40$realColor"

        if (!gradientCache.containsKey(defColor)) {
            val colors = intArrayOf(Color.parseColor(defColor), Color.parseColor("#00$realColor"))
            val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
            gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
            gradientDrawable.cornerRadius = DensityUtils.dpToPx(20f)
            gradientCache[defColor] = gradientDrawable
        }
        // newDrawable returns a separate drawable that starts from the cached state.
        return gradientCache[defColor]?.constantState?.newDrawable() as GradientDrawable?
    }
}
