package app.live.core.util.ui.display

import android.content.Context
import android.util.TypedValue

/**
 * value dp in whole pixels of this context's display.
 */
fun Context.dp(value: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()
