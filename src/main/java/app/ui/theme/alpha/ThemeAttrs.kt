/*
 * Reads single attribute values from a context's theme. Each helper asks for a one-element
 * attribute array and reads index 0 with a fallback the caller gives. The typed array is recycled
 * in a finally block after the value is read, so it is released even when reading throws.
 */
package app.ui.theme.alpha

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt

class ThemeAttrs {
    companion object ThemeResolver {

        /**
         * Unlike the other array-based helpers, this one calls the context rather than its theme
         * directly. The default comes back when the attribute is absent.
         */
        fun getFloatAttrOrDefault(
            context: Context,
            attr: Int,
            default: Float
        ): Float {
            val typedArray = context.obtainStyledAttributes(intArrayOf(attr))
            try {
                return typedArray.getFloat(0, default)
            } finally {
                typedArray.recycle()
            }
        }

        /**
         * Resolves the attribute through the theme, following references, and reads the raw data
         * as a float. There is no fallback value.
         */
        fun resolveFloatAttr(
            context: Context,
            resid: Int
        ): Float {
            val typedValue = TypedValue()
            context.theme.resolveAttribute(resid, typedValue, true)
            return typedValue.float
        }

        @ColorInt
        fun getColorAttrOrDefault(
            context: Context,
            @AttrRes attr: Int,
            defaultColor: Int
        ): Int {
            val typedArray = context.theme.obtainStyledAttributes(intArrayOf(attr))
            try {
                return typedArray.getColor(0, defaultColor)
            } finally {
                typedArray.recycle()
            }
        }

        /**
         * Transparent is the fallback, so a missing attribute yields an invisible color.
         */
        @ColorInt
        fun getColorAttr(
            context: Context,
            @AttrRes attr: Int
        ): Int {
            return getColorAttrOrDefault(context, attr, Color.TRANSPARENT)
        }

        fun getBooleanAttr(
            context: Context,
            @AttrRes attr: Int,
            default: Boolean
        ): Boolean {
            val typedArray = context.theme.obtainStyledAttributes(intArrayOf(attr))
            try {
                return typedArray.getBoolean(0, default)
            } finally {
                typedArray.recycle()
            }
        }

        fun getDimensionPixelSizeAttr(
            context: Context,
            @AttrRes attr: Int,
            default: Int = -1
        ): Int {
            val typedArray = context.theme.obtainStyledAttributes(intArrayOf(attr))
            try {
                return typedArray.getDimensionPixelSize(0, default)
            } finally {
                typedArray.recycle()
            }
        }
    }
}
