/*
 * Seat view that only supplies its layout resource to AudioSeatBaseView; it is open so that
 * AudioSeatCreatorView can extend it.
 */
package com.quavatro.cyvozo.business.audio.seat.classic

import android.content.Context
import android.util.AttributeSet

import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.audio.seat.base.AudioSeatBaseView

open class AudioSeatClassicView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AudioSeatBaseView(context, attrs, defStyleAttr) {
    override fun getLayoutId(): Int {
        return R.layout.mz
    }
}
