/*
 * Creator seat built on the classic seat. When there is no link info, it shows the live model's
 * creator instead of an empty seat, if the model names one.
 */
package com.quavatro.cyvozo.business.audio.seat.classic

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.Group

import com.ixvivo.starstar.R
import com.quavatro.cyvozo.common.plugin.model.LiveModel

class AudioSeatCreatorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AudioSeatClassicView(context, attrs, defStyleAttr) {

    /**
     * Construction fails unless the inherited position is 0.
     */
    init {
        if (position != 0) {
            throw IllegalArgumentException("creator dis_slt MUST BE 0!")
        }
    }

    override fun setLiveModel(liveData: LiveModel?) {
        super.setLiveModel(liveData)
        // When there is no link info, this calls showEmptySeat, which shows the creator when one
        // is known.
        linkInfo ?: run {
            showEmptySeat()
        }
    }

    override fun showEmptySeat() {
        val mLiveModel = this.mLiveModel
        if (mLiveModel == null || mLiveModel.creator == null) {
            super.showEmptySeat()
        } else {
            showCreator()
        }
    }

    /**
     * Called from the container's updateSeatLayout.
     */
    fun setLoveValueVisibility(visibility: Int) {
       findViewById<Group>(R.id.loveValueGroup)?.visibility = visibility
    }
}
