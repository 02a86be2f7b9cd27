/*
 * Seat view reserved for the creator. It must sit at position 0, and when no link info fills it,
 * it shows the live model's creator in place of an empty seat.
 */
package com.quavatro.cyvozo.business.audio.seat.accompany

import android.content.Context
import android.util.AttributeSet
import com.quavatro.cyvozo.common.plugin.model.LiveModel

class AudioSeatAccompanyCreatorView : AudioSeatAccompanyView {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Construction at any other position fails with IllegalArgumentException.
        require(position == 0) {
            "creator dis_slt MUST BE 0!"
        }
    }

    override fun setLiveModel(liveModel: LiveModel?) {
        super.setLiveModel(liveModel)
        if (linkInfo == null) {
            showEmptySeat()
        }
    }

    override fun showEmptySeat() {
        if (mLiveModel?.creator != null) {
            showCreator()
        } else {
            super.showEmptySeat()
        }
    }
}
