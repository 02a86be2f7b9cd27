/*
 * Shows the accompany mode's two seats, the creator's and one guest's, together with a value
 * shared between them. setupViews collects both seat views, builds the increment animator and
 * loads the value font. updateAccompanyValue writes the total only when the model's two ids match
 * the seated pair, and animates the increment when it is positive. An empty seat, or a link update
 * with fewer than two entries, shows the a3c placeholder. refreshViews stops the animator when the
 * hosting layout releases this container.
 */
package com.quavatro.cyvozo.business.audio.seat.accompany

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.font.FontCache
import app.util2.DensityUtils
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.R as CyvozoR
import com.quavatro.cyvozo.business.audio.club.SwitchConfigManager
import com.quavatro.cyvozo.business.audio.club.entity.LinkSeatModel
import com.quavatro.cyvozo.business.audio.club.model.AccompanyModeModel
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo
import com.quavatro.cyvozo.business.audio.seat.base.AudioSeatBaseContainer
import com.quavatro.cyvozo.common.plugin.model.LiveModel
import app.base.AppContext
import app.audio.club.link.ClubRoomManager

class AudioSeatAccompanyContainer : AudioSeatBaseContainer {
    // Fades the increment text in and out while it floats upwards
    var animator: ValueAnimator? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

    }

    override fun getLayoutId(): Int {
        return R.layout.my
    }

    /**
     * cancel comes before the listener removal, so a running animation still receives its end
     * callback and hides the increment text. Afterwards the animator has no listeners until
     * setupViews builds a new one.
     */
    override fun refreshViews() {
        animator?.apply {
            cancel()
            removeAllListeners()
            removeAllUpdateListeners()
        }
    }

    override fun setupViews(context: Context) {
        // Cleared first so a repeated setup does not duplicate entries. The creator seat is added
        // before the guest, and a missing view is skipped.
        mSeatViewList.clear()
        findViewById<AudioSeatAccompanyCreatorView?>(CyvozoR.id.creatorSeatView)?.apply {
            mSeatViewList.add(this)
        }
        findViewById<AudioSeatAccompanyView?>(CyvozoR.id.guestSeatView)?.apply {
            mSeatViewList.add(this)
        }
        // One-second animation from 0 to 1. The increment text is made visible on start and hidden
        // again on end.
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(1000).apply {
            addUpdateListener {
                val value = it.animatedValue as Float
                findViewById<TextView?>(CyvozoR.id.txtValueIncrement)?.apply {
                    // Alpha follows a triangle: 0.25 gives 0.5, 0.5 gives 1, 0.75 gives 0.5, and 1
                    // gives 0.
                    alpha = if (value > 0.5f) 2 * (1.0f - value) else 2 * value
                }
                // The text moves linearly upward, reaching 20 dp above its resting place at the
                // end.
                findViewById<TextView?>(CyvozoR.id.txtValueIncrement)?.translationY = DensityUtils.dpToPxInt(-20) * value
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    findViewById<TextView?>(CyvozoR.id.txtValueIncrement)?.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    findViewById<TextView?>(CyvozoR.id.txtValueIncrement)?.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
        findViewById<TextView?>(CyvozoR.id.txtAccompanyValue)?.apply {
            val fontCache = FontCache.getInstance()
            typeface = fontCache.loadTypeface(this@AudioSeatAccompanyContainer.context.assets, "DINCond-Bold-Num-Regular.ttf")
        }
        refreshData2()
    }

    fun updateAccompanyValue(accompanyModeModel: AccompanyModeModel) {
        // Both seats need an id under u. Otherwise the placeholder replaces any earlier total.
        val hasBothSeats = findViewById<AudioSeatAccompanyCreatorView?>(CyvozoR.id.creatorSeatView)?.linkInfo?.u?.id != null
                && findViewById<AudioSeatAccompanyView?>(CyvozoR.id.guestSeatView)?.linkInfo?.u?.id != null
        if (!hasBothSeats) {
            findViewById<TextView?>(CyvozoR.id.txtAccompanyValue)?.text = AppContext.getString(R.string.a3c)
            return
        }
        // Only a value between the two seated users is shown
        val isCombine = (findViewById<AudioSeatAccompanyCreatorView?>(CyvozoR.id.creatorSeatView)?.linkInfo?.u?.id == accompanyModeModel.uid
                && findViewById<AudioSeatAccompanyView?>(CyvozoR.id.guestSeatView)?.linkInfo?.u?.id == accompanyModeModel.tid
                || findViewById<AudioSeatAccompanyCreatorView?>(CyvozoR.id.creatorSeatView)?.linkInfo?.u?.id == accompanyModeModel.tid
                && findViewById<AudioSeatAccompanyView?>(CyvozoR.id.guestSeatView)?.linkInfo?.u?.id == accompanyModeModel.uid)
        // && binds tighter than ||, so the pair matches in either order. With creator 5 and guest
        // 9, both uid 5/tid 9 and uid 9/tid 5 pass. Any other pair returns here and leaves the
        // shown total untouched.
        if (!isCombine) {
            return
        }
        findViewById<TextView?>(CyvozoR.id.txtAccompanyValue)?.text = accompanyModeModel.total.toString()
        // A zero or negative num updates the total without animating.
        if (accompanyModeModel.num > 0) {
            findViewById<TextView?>(CyvozoR.id.txtValueIncrement)?.text = AppContext.getString(R.string.a3d, accompanyModeModel.num)
            animator?.start()
        }
    }

    /**
     * helpLayout may be null, in which case only the value box gets the listener. One listener
     * serves the mute, notice and value buttons.
     */
    override fun bindOtherEnter(helpLayout: View?, liveModel: LiveModel?, onClickListener: OnClickListener?) {
        muteEnterView = helpLayout?.findViewById(R.id.btnMuteTip)
        muteEnterView?.setOnClickListener(onClickListener)
        helpLayout?.findViewById<TextView?>(R.id.btnNoticeEnter)?.apply {
            visibility = if (SwitchConfigManager.isHideNotice()) {
                View.GONE
            } else {
                View.VISIBLE
            }
            setOnClickListener(onClickListener)
        }
        // The room zoom is scaled to a percent and truncated, so 0.856 becomes 85.
        setAudioMuteTip((ClubRoomManager.getInstance().zoom * 100).toInt())
        findViewById<LinearLayout?>(CyvozoR.id.btnAccompanyValue)?.setOnClickListener(onClickListener)
    }

    override fun updateLinkInfo(linkInfoList: MutableList<AudioLinkInfo>?, summons: MutableList<LinkSeatModel>?) {
        super.updateLinkInfo(linkInfoList, summons)
        // A null list counts as 0, so it also resets the value to the placeholder, as does a
        // single entry.
        if ((linkInfoList?.size ?: 0) < 2) {
            findViewById<TextView?>(CyvozoR.id.txtAccompanyValue)?.text = AppContext.getString(R.string.a3c)
        }
    }
}
