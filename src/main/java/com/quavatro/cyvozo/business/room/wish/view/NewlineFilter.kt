/*
 * Input filter that rejects an insertion only when it is exactly one newline. Returning "" drops
 * that newline, while null keeps any other input as typed.
 */
package com.quavatro.cyvozo.business.room.wish.view

import android.text.InputFilter
import android.text.Spanned

object NewlineFilter : InputFilter {
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        return if (source?.toString() == "\n") "" else null
    }
}
