/*
 * Seat view for accompany mode that keeps the base seat behaviour with the mx layout. It is open
 * so the creator seat can extend it.
 */
package com.quavatro.cyvozo.business.audio.seat.accompany

import android.content.Context
import android.util.AttributeSet
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.audio.seat.base.AudioSeatBaseView

open class AudioSeatAccompanyView : AudioSeatBaseView {
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    override fun getLayoutId(): Int {
        return R.layout.mx
    }
}
