/*
 * Shows the room creator in seat 0 of the make-friend seat row. Whenever no link info is set, it
 * falls back to the creator from the live model instead of a blank seat. setLinkInfo and
 * setLiveModel both let the parent store the value first and then check again. showEmptySeat uses
 * the parent's empty look only when there is no live model or the model has no creator.
 */
package com.quavatro.cyvozo.business.audio.seat.friend

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.Group
import com.quavatro.cyvozo.R as CyvozoR
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo
import com.quavatro.cyvozo.business.audio.seat.view.AudioUserHeadView
import com.quavatro.cyvozo.common.plugin.model.LiveModel

class AudioSeatMakeFriendCreatorView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : AudioSeatMakeFriendView(context, attrs, defStyleAttr) {

    /**
     * Any position other than 0 throws IllegalArgumentException, so this view can only be built
     * for the creator slot.
     */
    init {
        // 创建者麦位的 position 必须为 0
        if (position != 0) {
            throw IllegalArgumentException("creator dis_slt MUST BE 0!")
        }
    }

    override fun setLinkInfo(mAudioLinkInfo: AudioLinkInfo?) {
        super.setLinkInfo(mAudioLinkInfo)
        if (mAudioLinkInfo == null) {
            showEmptySeat()
        }
    }

    override fun setLiveModel(mLiveModel: LiveModel?) {
        super.setLiveModel(mLiveModel)
        // super runs first so that showEmptySeat reads the newly stored model and its creator.
        if (linkInfo == null) {
            showEmptySeat()
        }
    }

    override fun showEmptySeat() {
        if (null == mLiveModel || null == mLiveModel?.creator) {
            super.showEmptySeat()
        } else {
            showCreatorSeat()
        }
    }

    /**
     * Does nothing when there is no creator. The head view is cast as non-null, so the layout must
     * contain seatHeadView. The love value group may be missing.
     */
    fun showCreatorSeat() {
        mLiveModel?.creator?.let {
            (findCachedView(CyvozoR.id.loveValueGroup) as Group?)?.visibility = View.VISIBLE
            (findCachedView(CyvozoR.id.seatHeadView) as AudioUserHeadView).run {
                setUserModel(it)
                updateBorder(true)
                setSeatEnable(false)
                setMicLeave(0)
            }
            setLoveLabel(0)
        }
    }
}
