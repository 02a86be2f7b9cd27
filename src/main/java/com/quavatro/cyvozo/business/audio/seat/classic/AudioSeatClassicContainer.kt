/*
 * Builds the classic audio seat panel from a layout holding a creator seat and up to eight guest
 * seats, and wires the room's entry buttons. setupViews rebuilds the inherited mSeatViewList in a
 * fixed order and then calls refreshData2. bindOtherEnter attaches one shared click listener to
 * the entry buttons and starts the contributor view. refreshViews stops that contributor view, and
 * onTop3RankUpdate passes rank events to it, so both do nothing until binding has run.
 */
package com.quavatro.cyvozo.business.audio.seat.classic

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.audio.club.SwitchConfigManager
import com.quavatro.cyvozo.business.audio.seat.base.AudioSeatBaseContainer
import com.quavatro.cyvozo.business.user.account.event.UpdateTop3Rank
import com.quavatro.cyvozo.business.user.account.ui.view.UserGiftContributorThreeView
import com.quavatro.cyvozo.common.plugin.model.LiveModel
import com.quavatro.cyvozo.logger.IKLog

import app.track.music.trackWishButtonShow
import com.quavatro.cyvozo.business.audio.club.ClubManagerInstance

class AudioSeatClassicContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): AudioSeatBaseContainer(context, attrs, defStyleAttr) {
    override fun getLayoutId(): Int {
        return R.layout.n0
    }

    /**
     * Set only in bindOtherEnter; it stays null before that.
     */
    private var contributorView: UserGiftContributorThreeView? = null

    override fun refreshViews() {
        contributorView?.stop()
    }

    /**
     * Every entry button gets the same listener, so the listener must tell them apart by view id.
     * The notice button is hidden when SwitchConfigManager.isHideNotice() returns true, but it
     * still gets the listener.
     */
    override fun bindOtherEnter(contentView: View?, liveModel: LiveModel?, listener: OnClickListener?) {
        btnWishEnter = contentView?.findViewById(R.id.btnWishEnter)
        btnWishEnter?.setOnClickListener(listener)

        muteEnterView = contentView?.findViewById(R.id.btnMuteTip)
        muteEnterView?.setOnClickListener(listener)

        contentView?.findViewById<TextView>(R.id.btnNoticeEnter)?.apply {
            visibility = if (SwitchConfigManager.isHideNotice()) {
                GONE
            } else {
                VISIBLE
            }
            setOnClickListener(listener)
        }
        contentView?.findViewById<TextView>(R.id.btnRecommendEnter)?.setOnClickListener(listener)
        // setUID runs before start, so the view starts with this room's model.
        contributorView = contentView?.findViewById<UserGiftContributorThreeView>(R.id.btnContributeEnter)?.apply {
            setUID(liveModel)
            start()
        }
        // The volume is passed as a whole percentage, truncated: 0.85 becomes 85.
        ClubManagerInstance.getInstance().apply {
            setAudioMuteTip((volume * 100).toInt())
        }
    }

    /**
     * The show event is tracked on every call with VISIBLE, even if the button is already visible.
     */
    fun setWishEnterVisibility(visibility: Int) {
        btnWishEnter?.visibility = visibility
        if (visibility == VISIBLE) {
            trackWishButtonShow()
        }
    }

    /**
     * Shows both padding views and hides the creator's love value when true, and does the reverse
     * when false. The cast needs the creator seat at index 0 of mSeatViewList.
     */
    fun updateSeatLayout(showContribute: Boolean) {
        IKLog.d("PkRoomTag", (if (showContribute) "坐席左右移，隐藏房主真爱值" else "坐席恢复等分，展示房主真爱值"))
        findViewById<View>(R.id.firstPaddingView)?.visibility = if (showContribute) VISIBLE else GONE
        findViewById<View>(R.id.secondPaddingView)?.visibility = if (showContribute) VISIBLE else GONE
        (mSeatViewList[0] as AudioSeatCreatorView?)?.setLoveValueVisibility(if (showContribute) GONE else VISIBLE)
    }

    /**
     * The order of the adds sets the seat indices: the creator is at 0, then first through eight.
     * A seat missing from the layout is skipped, which shifts every later seat down by one index.
     */
    override fun setupViews(context: Context) {
        mSeatViewList.clear()
        findViewById<AudioSeatCreatorView?>(R.id.creatorSeatView)?.also {
            mSeatViewList.add(it)
        }
        findViewById<AudioSeatClassicView?>(R.id.firstSeatView)?.also {
            mSeatViewList.add(it)
        }
        findViewById<AudioSeatClassicView?>(R.id.secondSeatView)?.also {
            mSeatViewList.add(it)
        }
        findViewById<AudioSeatClassicView?>(R.id.thirdSeatView)?.also {
            mSeatViewList.add(it)
        }
        findViewById<AudioSeatClassicView?>(R.id.fourthSeatView)?.also {
            mSeatViewList.add(it)
        }
        findViewById<AudioSeatClassicView?>(R.id.fifthSeatView)?.also {
            mSeatViewList.add(it)
        }
        findViewById<AudioSeatClassicView?>(R.id.sixthSeatView)?.also {
            mSeatViewList.add(it)
        }
        findViewById<AudioSeatClassicView?>(R.id.sevenSeatView)?.also {
            mSeatViewList.add(it)
        }
        findViewById<AudioSeatClassicView?>(R.id.eightSeatView)?.also {
            mSeatViewList.add(it)
        }
        // Runs only after the list is rebuilt, so refreshData2 sees the current seats.
        refreshData2()
    }

    /**
     * A null event is ignored.
     */
    fun onTop3RankUpdate(event: UpdateTop3Rank?) {
        event ?: return
        contributorView?.onEventMainThread(event)
    }
}
