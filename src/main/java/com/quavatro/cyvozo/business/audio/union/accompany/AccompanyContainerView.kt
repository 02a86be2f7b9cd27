/*
 * Binds two link-user seat views and shows the accumulated value of the pair that sits in them.
 * When the value grows, a short increment label floats up and fades. An update is accepted only
 * when both seats hold the two users the model names, in either order. Fewer than two linked
 * users, or an empty seat, reset the shown value to 0. afterInflate builds the increment animator
 * and its listeners, and setupViews cancels it and strips them.
 */
package com.quavatro.cyvozo.business.audio.union.accompany

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.util2.DensityUtils
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.audio.club.entity.LinkSeatModel
import com.quavatro.cyvozo.business.audio.club.model.AccompanyModeModel
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo
import com.quavatro.cyvozo.business.audio.union.ClassicUnion.ClassicUnionLinkUserView
import com.quavatro.cyvozo.business.audio.union.UnionBaseContainerView
import com.quavatro.cyvozo.business.audio.union.UnionLinkUserBaseView

/**
 * 单身联排陪伴模式主容器
 */
class AccompanyContainerView: UnionBaseContainerView {

    private var accompanyValueText: TextView? = null
    private var incrementText: TextView? = null
    private var audioMuteTipView: View? = null
    /**
     * One 0-to-1 animation is reused for every increment; starting it again replays the fade and
     * rise from the beginning.
     */
    private var incrementAnimator: ValueAnimator? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getLayoutId(): Int {
        return R.layout.mr
    }

    fun updateAccompanyValue(model: AccompanyModeModel) {
        // If either seat lacks a user id there is no pair, so the text shows 0 and the model is
        // ignored.
        if (findViewById<UnionLinkUserBaseView>(R.id.linkUserView0)?.linkInfo?.u?.id == null || findViewById<UnionLinkUserBaseView>(R.id.linkUserView1)?.linkInfo?.u?.id == null) {
            accompanyValueText?.text = "0"
            return
        }
        // Passes only if the two seats hold uid and tid in either order: seats holding 7 and 9
        // accept uid 9 with tid 7, but uid 7 with tid 3 returns with nothing changed.
        if ((findViewById<UnionLinkUserBaseView>(R.id.linkUserView0).linkInfo?.u?.id != model.uid
                        || findViewById<UnionLinkUserBaseView>(R.id.linkUserView1).linkInfo?.u?.id != model.tid)
                && (findViewById<UnionLinkUserBaseView>(R.id.linkUserView0).linkInfo?.u?.id != model.tid
                        || findViewById<UnionLinkUserBaseView>(R.id.linkUserView1).linkInfo?.u?.id != model.uid)) {
            return
        }

        accompanyValueText?.text = model.total.toString()
        // A num of zero or less updates only the total; a num of 5 shows + 5 and plays the
        // animation.
        if (model.num > 0) {
            incrementText?.text = "+ " + model.num
            incrementAnimator?.start()
        }
    }

    override fun afterInflate() {
        // Both seats register this container as their click handler before refreshSeats binds
        // them.
        seatViews = arrayListOf(
                findViewById<ClassicUnionLinkUserView>(R.id.linkUserView0)
                        .apply { setClickLinkUserView(this@AccompanyContainerView) },
                findViewById<ClassicUnionLinkUserView>(R.id.linkUserView1)
                        .apply { setClickLinkUserView(this@AccompanyContainerView) }
        )

        incrementText = findViewById(R.id.txt_value_increment)
        accompanyValueText = findViewById(R.id.txt_accompany_value)
        audioMuteTipView = findViewById(R.id.btnMuteTip)
        findViewById<LinearLayout>(R.id.btn_accompany_declare)

        incrementAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(1000).apply {
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                // Alpha rises in the first half and falls in the second: 0.25 gives 0.5, 0.5 gives
                // 1, and 0.75 gives 0.5.
                incrementText?.alpha = if (value > 0.5f) (1 - value) * 2 else value * 2
                // The label rises linearly and ends 20 dp above its resting place.
                incrementText?.translationY = -DensityUtils.dpToPx(this@AccompanyContainerView.mContext, 20f) * value
            }
        }
        incrementAnimator?.addListener(object : Animator.AnimatorListener {

            override fun onAnimationRepeat(animation: Animator?) {}

            override fun onAnimationEnd(animation: Animator?) {
                // Hidden after each run, so the label shows only while it animates;
                // onAnimationStart makes it visible again.
                incrementText?.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationStart(animation: Animator?) {
                incrementText?.visibility = View.VISIBLE
            }

        })

        refreshSeats()
    }

    override fun setupViews() {
        incrementAnimator?.cancel()
        incrementAnimator?.removeAllListeners()
        incrementAnimator?.removeAllUpdateListeners()
    }

    override fun setAudioMuteTip(status: Int) {
        // Only status 0 shows the mute tip; any other value hides it.
        audioMuteTipView?.visibility = if (status == 0) View.VISIBLE else View.GONE
    }

    override fun updateLinks(users: List<AudioLinkInfo>, seats: List<LinkSeatModel>) {
        super.updateLinks(users, seats)

        // With fewer than two linked users no pair exists, so the value resets to 0 once the base
        // class has updated the seats.
        if (users.size < 2) {
            accompanyValueText?.text = "0"
        }
    }

}
