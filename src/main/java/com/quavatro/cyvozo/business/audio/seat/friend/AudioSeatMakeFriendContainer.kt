/*
 * Drives a seat panel with one creator seat, one host seat and six guest seats, plus a central
 * step label and heart animations. After setupViews fills mSeatViewList in a fixed order, every
 * slot-based update maps slot n to list index n - 1. Slot 1 is the creator, slot 2 the host and
 * slots 3 to 8 the guest seats. The step index is stored on the class, and the step background
 * view's tag carries it, or -1 when the current user holds neither the owner role nor slot 2. The
 * heart intro is a chain: slide-in, then the one-shot icon and text scale, then the looping text.
 */
package com.quavatro.cyvozo.business.audio.seat.friend

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.download.AnimationListenerAdapter
import com.quavatro.cyvozo.business.audio.club.ClubManagerInstance
import app.audio.club.link.ClubPermissionHelper
import app.core.common.business.audio.friend.step.FriendStepsStore
import app.base.AppContext
import app.fresco.util.FrescoLoader
import com.pelvonia.amino.base.UserManager
import app.core.common.track.ClickTracker
import app.util2.DensityUtils
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.audio.club.SwitchConfigManager
import com.quavatro.cyvozo.business.audio.club.entity.FriendMatchModel
import com.quavatro.cyvozo.business.audio.club.entity.FriendSelectModel
import com.quavatro.cyvozo.business.audio.club.entity.LinkSeatModel
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo
import com.quavatro.cyvozo.business.audio.seat.base.AudioSeatBaseContainer
import com.quavatro.cyvozo.common.plugin.model.LiveModel
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.mechanism.route.DMGT
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

/**
 * 解密好友房间座位容器
 */
class AudioSeatMakeFriendContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AudioSeatBaseContainer(context, attrs, defStyleAttr) {

    /**
     * Kept as fields so refreshViews can cancel whichever of these animations is still running.
     */
    private var stepAnimator: ValueAnimator? = null
    private var heartAnimator: ValueAnimator? = null
    private var heartTxtAnimator: ValueAnimator? = null

    /**
     * For each match pair, sets the same fire icon on both seats, turning slot numbers into list
     * indexes by subtracting one. For example, slots 3 and 6 update indexes 2 and 5. Null entries
     * are skipped.
     */
    fun updateFireIcons(matches: List<FriendMatchModel?>?) {
        if (matches == null || matches.isEmpty()) {
            return
        }

        matches.forEach {
            if (it == null) return@forEach

            (mSeatViewList[it.slot1 - 1] as AudioSeatMakeFriendView?)?.setFireIconUrl(it.fireUrl)
            (mSeatViewList[it.slot2 - 1] as AudioSeatMakeFriendView?)?.setFireIconUrl(it.fireUrl)
        }
    }

    /**
     * Only guest seats take option status: slot must be above 2 (creator and host excluded) and
     * not beyond the list size. For example, slot 5 updates index 4, while slot 2 is ignored.
     */
    fun updateSeatOptions(selectList: List<FriendSelectModel?>?) {
        selectList?.forEach {
            if (it == null) return@forEach

            if (it.slot > 2 && mSeatViewList.size >= it.slot) {
                (mSeatViewList[it.slot - 1] as AudioSeatMakeFriendView?)?.setOptionStatus(it)
            }
        }
    }

    /**
     * Clears option views on every seat that is a make-friend seat view, leaving other view types
     * untouched.
     */
    fun refreshSeats2() {
        mSeatViewList.forEach {
            (it as? AudioSeatMakeFriendView)?.resetOptionViews()
        }
    }

    /**
     * Runs the base update first, then refreshes the step icons and the seat index colours from
     * the same link list.
     */
    override fun updateLinkInfo(linkInfoList: MutableList<AudioLinkInfo>?, dataList: MutableList<LinkSeatModel>?) {
        super.updateLinkInfo(linkInfoList, dataList)
        updateStepIcons(linkInfoList)
        updateSeatIndexBg(linkInfoList)
    }

    /**
     * Builds a slot-to-gender map from entries whose slot is 3 to 8; a null slot counts as 0 and
     * is dropped. If two entries share a slot, the later one wins in toMap.
     */
    fun updateSeatIndexBg(infoList: List<AudioLinkInfo?>?) {
        val areaMap = infoList
            ?.filter { it?.dis_slt ?: 0 in 3..8 }
            ?.map { it?.dis_slt to it?.u?.gender }
            ?.toMap()

        val areaSeats = mSeatViewList
        // Walks every seat by position, so index 0 is checked as slot 1 and can never be in the
        // map.
        areaSeats.forEachIndexed { index, view ->
            val slot = index + 1

            when (view) {
                is AudioSeatMakeFriendView -> {
                    if (areaMap?.containsKey(slot) == true) {
                        // Gender 1 picks d3, a present but null gender picks dt, and any other
                        // value picks dq. For example, a user in slot 4 with gender 2 gets dq.
                        val bgId = when (areaMap[slot]) {
                            null -> R.color.dt
                            1 -> R.color.d3
                            else -> R.color.dq
                        }
                        view.setIndexBg(bgId)
                    } else {
                        // Seats with no linked user in slots 3 to 8 fall back to the same colour
                        // as a null gender.
                        view.setIndexBg(R.color.dt)
                    }
                }
            }
        }
    }

    /**
     * Both heart SVGA assets share one parser and load asynchronously, so the views may still be
     * empty when the intro animation starts.
     */
    fun loadHeartAnims() {
        val svgaParser = SVGAParser(AppContext.getContext())
        val path1 = "friendmode/friend_mode_heart.svga"
        val heartIconView = findViewById<SVGAImageView>(R.id.animHeartIconView)
        loadSvgaInto(heartIconView, svgaParser, path1)
        val path2 = "friendmode/friend_mode_heart_tv.svga"
        val heartTxtView = findViewById<SVGAImageView>(R.id.animHeartTxtView)
        loadSvgaInto(heartTxtView, svgaParser, path2)
    }

    /**
     * On success, the drawable is installed and parked on its first frame without playing; decode
     * errors are ignored and leave the view unchanged.
     */
    fun loadSvgaInto(view: SVGAImageView?, svgaParser: SVGAParser, path: String) {
        svgaParser.decodeFromAssets(path, object : SVGAParser.ParseCompletion {
            override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                val drawable = SVGADrawable(svgaVideoEntity)
                view?.apply {
                    setImageDrawable(drawable)
                    stepToPercentage(0.0, false)
                }
            }

            override fun onError() {
            }
        })
    }

    /**
     * The order of the adds defines the slot mapping used everywhere else: creator, host, then
     * seats one to six. A view missing from the layout is skipped, which shifts every later seat
     * down one index.
     */
    private fun initSeatViews() {
        mSeatViewList.clear()

        val seatCreatorNew = findViewById<AudioSeatMakeFriendCreatorView>(R.id.creatorSeatView)
        seatCreatorNew?.let {
            mSeatViewList.add(it)
        }

        val seatHostNew = findViewById<AudioSeatMakeFriendView>(R.id.hostSeatView)
        seatHostNew?.let {
            mSeatViewList.add(it)
        }

        val seatNew1 = findViewById<AudioSeatMakeFriendView>(R.id.firstSeatView)
        seatNew1?.let {
            mSeatViewList.add(it)
        }

        val seatNew2 = findViewById<AudioSeatMakeFriendView>(R.id.secondSeatView)
        seatNew2?.let {
            mSeatViewList.add(it)
        }

        val seatNew3 = findViewById<AudioSeatMakeFriendView>(R.id.thirdSeatView)
        seatNew3?.let {
            mSeatViewList.add(it)
        }

        val seatNew4 = findViewById<AudioSeatMakeFriendView>(R.id.fourthSeatView)
        seatNew4?.let {
            mSeatViewList.add(it)
        }

        val seatNew5 = findViewById<AudioSeatMakeFriendView>(R.id.fifthSeatView)
        seatNew5?.let {
            mSeatViewList.add(it)
        }

        val seatNew6 = findViewById<AudioSeatMakeFriendView>(R.id.sixthSeatView)
        seatNew6?.let {
            mSeatViewList.add(it)
        }

        // Seeds the tag with the current step index, which is 0 unless setStepIndex ran earlier.
        val viewStepBg = findViewById<ImageView>(R.id.bgStepView)
        viewStepBg?.tag = stepIndex
    }

    /**
     * Shows the next-step icon and exposes the step index through the tag only when hasSelfLinked
     * is true. Otherwise it shows the heart icon and marks the tag -1.
     */
    private fun updateStepIcons(linkInfoList: List<AudioLinkInfo?>?) {
        if (hasSelfLinked(linkInfoList)) {
            findViewById<ImageView>(R.id.iconStepHeart)?.visibility = View.GONE
            findViewById<ImageView>(R.id.iconStepNext)?.visibility = View.VISIBLE

            val viewStepBg = findViewById<ImageView>(R.id.bgStepView)
            viewStepBg?.tag = stepIndex
        } else {
            findViewById<ImageView>(R.id.iconStepHeart)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iconStepNext)?.visibility = View.GONE

            val viewStepBg = findViewById<ImageView>(R.id.bgStepView)
            viewStepBg?.tag = -1
        }
    }

    override fun getLayoutId(): Int = R.layout.n2

    /**
     * refreshData2 runs first, and seat views are collected before the heart animations are
     * loaded.
     */
    override fun setupViews(context: Context) {
        refreshData2()
        initSeatViews()
        loadHeartAnims()
    }

    /**
     * Stops both SVGA views and cancels all three value animators.
     */
    override fun refreshViews() {
        stopSvga(findViewById<SVGAImageView>(R.id.animHeartIconView))
        stopSvga(findViewById<SVGAImageView>(R.id.animHeartTxtView))
        cancelAnimator(stepAnimator)
        cancelAnimator(heartTxtAnimator)
        cancelAnimator(heartAnimator)
    }

    fun stopSvga(view: SVGAImageView?) {
        view?.apply {
            stopAnimation()
            clear()
        }
    }

    /**
     * Update listeners are removed, but listeners added with addListener stay attached.
     * ValueAnimator.cancel also calls onAnimationEnd on them.
     */
    fun cancelAnimator(animator: ValueAnimator?) {
        animator?.apply {
            cancel()
            removeAllUpdateListeners()
        }
    }

    /**
     * Hides the notice entry when the switch config says so. The contribute entry opens the gift
     * contributors page only when mLiveModel is set.
     */
    override fun bindOtherEnter(otherEnterView: View?, liveModel: LiveModel?, clickListener: OnClickListener?) {
        muteEnterView = otherEnterView?.findViewById(R.id.btnMuteTip)
        muteEnterView?.setOnClickListener(clickListener)

        otherEnterView?.findViewById<TextView>(R.id.btnNoticeEnter)?.run {
            visibility = if (SwitchConfigManager.isHideNotice()) {
                View.GONE
            } else {
                View.VISIBLE
            }
            setOnClickListener(clickListener)
        }

        otherEnterView?.findViewById<TextView>(R.id.btnRecommendEnter)?.setOnClickListener(clickListener)
        otherEnterView?.findViewById<TextView>(R.id.btnContributeEnter)?.setOnClickListener {
            if (mLiveModel != null) {
                DMGT.openGiftContributorsForLive(it.context, liveModel, 1)
                ClickTracker.trackClick("")
            }
        }

        // Volume is scaled to a percentage before truncation; for example, 0.356 becomes 35.
        val volume = ClubManagerInstance.getInstance().volume * 100
        setAudioMuteTip(volume.toInt())

        // The step background and heart icon share the caller's click listener, which can read the
        // step tag set here.
        findViewById<ImageView>(R.id.bgStepView)?.setOnClickListener(clickListener)
        findViewById<SVGAImageView>(R.id.animHeartIconView)?.setOnClickListener(clickListener)
    }

    /**
     * The room owner always counts as linked. Anyone else counts only if their uid sits in slot 2,
     * the host seat; the loop returns at the first match.
     */
    fun hasSelfLinked(linkInfoList: List<AudioLinkInfo?>?): Boolean {
        if (ClubPermissionHelper.isRoomOwner()) {
            return true
        }

        linkInfoList?.forEach { linkInfo ->
            if (linkInfo?.dis_slt == 2 && linkInfo.u?.id == UserManager.ins().uid) {
                return true
            }
        }
        return false
    }

    /**
     * Zero means no step is active: setStepText then swaps the text without animation, and
     * setStepIndex skips the step lookup.
     */
    private var stepIndex = 0
    /**
     * The tag only carries the index while the next-step icon is visible, so updateStepIcons must
     * have run for the tag to reflect this index.
     */
    fun setStepIndex(stepIndex: Int) {
        this.stepIndex = stepIndex
        val viewStepBg = findViewById<ImageView>(R.id.bgStepView)
        val viewStepNext = findViewById<ImageView>(R.id.iconStepNext)
        viewStepBg?.tag = if (viewStepNext?.visibility == View.VISIBLE) this.stepIndex else -1

        // Steps are 1-based, so step 1 reads FriendStepsStore.steps[0]; 0, negative values or
        // indexes past the list size change no text.
        if (stepIndex > 0 && FriendStepsStore.steps.size >= stepIndex) {
            setStepText(FriendStepsStore.steps[stepIndex - 1])
        }
    }

    /**
     * Clears seat options, restores the default step text (plain, if the step index is 0) and
     * replays the heart intro.
     */
    fun resetState() {
        refreshSeats2()
        setStepText(AppContext.getString(R.string.a_g))
        showHeartCenter()
    }

    /**
     * Null or empty text is ignored, so the label keeps its old value.
     */
    fun setStepText(stepText: String?) {
        if (stepText.isNullOrEmpty()) {
            return
        }

        // With an active step, the label shrinks to nothing and grows back over 300 ms. The new
        // text is applied while the scale is below 0.3, so the swap happens while the label is too
        // small to read.
        if (stepIndex > 0) {
            stepAnimator = ValueAnimator.ofFloat(1f, 0f, 1f)?.apply {
                duration = 300L
                addUpdateListener { animator ->
                    val value = animator.animatedValue as Float?
                    value?.let {
                        findViewById<TextView?>(R.id.txtStepView)?.scaleX = it
                        findViewById<TextView?>(R.id.txtStepView)?.scaleY = it
                        if (it < 0.3f) {
                            // May run on several frames in a row; setting the same text again has
                            // no visible effect.
                            findViewById<TextView?>(R.id.txtStepView)?.setText(stepText)
                        }
                    }
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    // Sets the text again in case no frame fell below 0.3. This also runs on
                    // cancel, so a cancelled animation still ends on the new text.
                    override fun onAnimationEnd(animation: Animator) {
                        findViewById<TextView>(R.id.txtStepView)?.setText(stepText)
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }
                })
                start()
            }

            // Loads the shine drawable into the shine view each time an animated step change
            // happens.
            FrescoLoader.loadResourceId(findViewById<SafetySimpleDraweeView?>(R.id.animShinning), R.drawable.a6p, true)
        } else {
            findViewById<TextView>(R.id.txtStepView)?.setText(stepText)
        }
    }

    /**
     * Stops the looping heart text, but only if the heart icon is currently animating. The false
     * argument keeps its drawable.
     */
    private fun showHeartCenter() {
        val heartIconView = findViewById<SVGAImageView>(R.id.animHeartIconView)
        if (heartIconView?.isAnimating == true) {
            val heartTxtView = findViewById<SVGAImageView>(R.id.animHeartTxtView)
            heartTxtView?.stopAnimation(false)
        }

        findViewById<ConstraintLayout?>(R.id.centerHeartLayout)?.visibility = View.INVISIBLE
        // translationY goes from 70 dp to 0 over one second; for example, at a value of 0.5 the
        // layout sits 35 dp low. The layout stays invisible until the animation starts.
        heartAnimator = ValueAnimator.ofFloat(1f, 0f)?.apply {
            duration = 1000L
            addUpdateListener {
                val value: Float = it.animatedValue as? Float ?: 0f
                val message = "Update value = $value"
                findViewById<ConstraintLayout?>(R.id.centerHeartLayout)?.translationY = value * DensityUtils.dpToPxInt(70)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    findViewById<ConstraintLayout?>(R.id.centerHeartLayout)?.visibility = View.VISIBLE
                }

                // When the slide-in finishes, the heart icon and the text scale start together.
                override fun onAnimationEnd(animation: Animator) {
                    playHeartIcon()
                    startHeartTxtScale()
                }
            })
            start()
        }
    }

    private fun startHeartTxtScale() {
        // The text pulses from 1 to 1.3, down to 0.7 and back to 1 over 1200 ms, then hands off to
        // the looping text.
        heartTxtAnimator = ValueAnimator.ofFloat(1f, 1.3f, 0.7f, 1f)?.apply {
            duration = 1200L
            addUpdateListener {
                val value: Float = it.animatedValue as? Float ?: 1f
                findViewById<ImageView>(R.id.animHeartTxtView)?.scaleY = value
                findViewById<ImageView>(R.id.animHeartTxtView)?.scaleX = value
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    playHeartTxt()
                }
            })
            start()
        }
    }

    /**
     * Plays the icon once, then jumps to the last frame so the finished heart stays shown instead
     * of snapping back to frame 0.
     */
    private fun playHeartIcon() {
        val heartIconView = findViewById<SVGAImageView>(R.id.animHeartIconView)
        heartIconView?.apply {
            loops = 1
            startAnimation()

            setCallback(object : AnimationListenerAdapter() {
                override fun onFinished() {
                    super.onFinished()

                    findViewById<SVGAImageView>(R.id.animHeartIconView)?.stepToPercentage(1.0, false)
                }
            })
        }
    }

    /**
     * Returns early if the text is already animating, so repeated intros don't restart it. loops 0
     * makes SVGAImageView repeat without end.
     */
    fun playHeartTxt() {
        val heartIconView = findViewById<SVGAImageView>(R.id.animHeartTxtView)
        if (heartIconView?.isAnimating == true) {
            return
        }

        findViewById<SVGAImageView>(R.id.animHeartTxtView)?.loops = 0
        findViewById<SVGAImageView>(R.id.animHeartTxtView)?.startAnimation()
        findViewById<ConstraintLayout?>(R.id.centerHeartLayout)?.visibility = View.VISIBLE
    }
}
