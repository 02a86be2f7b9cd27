/*
 * Shows a banner for an exclusive gift tip, a progress gift, or both merged into one layout. bind
 * stores the two models, hides the view when both are null, lays out the sections through
 * bindModels, reports a show event and registers refreshObserver with
 * PrinoLiaProgressGiftAutoRefreshHelper. On each notification the observer reads the latest state
 * for the bound progress id and redraws it through updateProgressBar, which also starts or stops
 * the icon pulse and background rotation around the point where the counter equals max. The two
 * click areas report a click and pass both models to giftBannerClickListener, and detaching
 * unregisters the observer and cancels both animators.
 */
package com.cyvozo.gift.prinolia.top

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.SweepGradient
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import app.base.AppContext
import app.fresco.util.FrescoLoader
import app.gift.GiftBannerTracker
import com.facebook.imagepipeline.request.ImageRequest
import com.cyvozo.gift.R
import com.cyvozo.gift.prinolia.delegate.PrinoLiaProgressGiftAutoRefreshHelper
import com.cyvozo.gift.prinolia.delegate.model.GiftTipConfigModel
import com.cyvozo.gift.prinolia.delegate.model.ProgressGiftStateModel
import com.cyvozo.gift.prinolia.widget.CircleProgressBar
import com.cyvozo.gift.prinolia.widget.HorizontalProgressBar
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.base.ui.utils.TextSpanUtils
import com.quavatro.cyvozo.logger.IKLog
import java.util.Observable
import java.util.Observer

/**
 * The layout has two modes: mixed, where the tip text sits beside a small circular progress ring,
 * and separate, where the right side shows a horizontal bar. bindModels picks the mode and
 * updateProgressBar applies it.
 */
class GiftBannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Both animators exist only while the progress counter equals max, and they are created lazily
     * so that repeated refreshes at full progress keep the ones already running. Any rebind, a
     * refresh below max and detaching all cancel and null them.
     */
    private var pulseAnimator: ValueAnimator? = null
    private var rotateAnimator: ValueAnimator? = null

    /**
     * Written only by bind and reset. The refresh observer reads the id here to know which
     * progress state to fetch, and the click handlers read both models to decide what to report.
     */
    var mGiftTipConfigModel: GiftTipConfigModel? = null
        private set
    var mProgressGiftStateModel: ProgressGiftStateModel? = null
        private set

    /**
     * Receives the current config and progress models, plus 1 when the exclusive tip was clicked
     * or 2 when the progress gift was clicked.
     */
    var giftBannerClickListener: ((GiftTipConfigModel?, ProgressGiftStateModel?, Int) -> Unit)? =
        null

    init {
        inflate(context, R.layout.view_gift_banner, this)
        // A TextView that uses marquee ellipsizing scrolls only while it is selected.
        val tvExclusiveTip = findViewById<TextView>(R.id.tvExclusiveTip)!!
        tvExclusiveTip.isSelected = true

        // The left area prefers the progress gift and falls back to the tip. The right area below
        // does the opposite, so in mixed mode each side reports its own section.
        findViewById<ConstraintLayout>(R.id.clLeft)!!.setOnClickListener {
            if (mProgressGiftStateModel != null) {
                onProgressClick(1)
            } else if (mGiftTipConfigModel != null) {
                onExclusiveClick()
            }

        }

        // The 2 passed here reaches only the tracker as the event type. The listener gets 2 from
        // onProgressClick either way.
        findViewById<ConstraintLayout>(R.id.clRight)!!.setOnClickListener {
            if (mGiftTipConfigModel != null) {
                onExclusiveClick()
            } else if (mProgressGiftStateModel != null) {
                onProgressClick(2)
            }
        }
        // The ring's progress stroke is drawn with a three-colour sweep gradient centred on the
        // bar's current width and height.
        findViewById<CircleProgressBar>(R.id.cpbProgressGift)!!.setProgressPaintShape(
            SweepGradient(
                findViewById<CircleProgressBar>(R.id.cpbProgressGift)!!.width / 2f,
                findViewById<CircleProgressBar>(R.id.cpbProgressGift)!!.height / 2f,
                intArrayOf(
                    ContextCompat.getColor(context, R.color.color_A457EB),
                    ContextCompat.getColor(context, R.color.color_FE43FF),
                    ContextCompat.getColor(context, R.color.color_FFAAC3)
                ), null
            )
        )
    }

    /**
     * Both models are stored before the null check, so a call with two nulls also clears any
     * earlier state before the view is hidden.
     */
    fun bind(configModel: GiftTipConfigModel?, progressModel: ProgressGiftStateModel?) {
        mGiftTipConfigModel = configModel
        mProgressGiftStateModel = progressModel
        if (configModel == null && progressModel == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        bindModels(configModel, progressModel)
        // The show event carries three values: the config id or "", the progress percentage as a
        // float string (counter 3 of max 4 gives "75.0"), and the config's giftId, falling back to
        // the progress id and then "".
        GiftBannerTracker.sendBannerShow(
            if (mGiftTipConfigModel?.id != null) "${mGiftTipConfigModel?.id}" else "",
            if (progressModel == null) "" else "${progressModel.counter.toFloat() / progressModel.max * 100}",
            "${configModel?.giftId ?: (progressModel?.id ?: "")}"
        )
        // The observer is added on every visible bind and removed again by onDetachedFromWindow,
        // reset, or the observer itself once only a tip remains.
        PrinoLiaProgressGiftAutoRefreshHelper.addRefreshObserver(refreshObserver)
    }

    /**
     * Any ring or pulse left running is stopped here, so a reattached view only animates again
     * after another bind or refresh.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        PrinoLiaProgressGiftAutoRefreshHelper.removeRefreshObserver(refreshObserver)
        pulseAnimator?.cancel()
        pulseAnimator = null
        rotateAnimator?.cancel()
        rotateAnimator = null
    }

    // Updates the progress on each periodic refresh; without a progress gift it stops listening.
    private val refreshObserver = object : Observer {
        // -1 marks that no progress model is bound. That can happen when bind ran with a tip only,
        // because the observer is registered for every visible bind.
        override fun update(p0: Observable?, p1: Any?) {
            val id = mProgressGiftStateModel?.id ?: -1
            if (id != -1) {
                val progressState =
                    PrinoLiaProgressGiftAutoRefreshHelper.getProgressGiftState(id) ?: return
                // Mixed mode is chosen here whenever a tip is held, without the id match and
                // tip-visibility test used in bindModels. The fetched state only updates the
                // views, so the stored model, and the counter that click tracking reports, stay as
                // they were at bind.
                updateProgressBar(
                    progressState.counter,
                    progressState.max,
                    mGiftTipConfigModel != null
                )
            } else {
                IKLog.d(
                    "${PrinoLiaProgressGiftAutoRefreshHelper.TAG} giftBannerView refresh",
                    "当前进度条的礼物ID：${mGiftTipConfigModel?.giftId ?: -1} 不需要定时刷新"
                )
                // With a tip left, the view is redrawn as a tip only and stops listening. With
                // nothing left, reset hides the view and unregisters.
                if (mGiftTipConfigModel != null) {
                    bindModels(mGiftTipConfigModel, null)
                    PrinoLiaProgressGiftAutoRefreshHelper.removeRefreshObserver(this)
                } else {
                    reset()
                }
            }
        }
    }

    /**
     * Does the layout work for bind and for the observer's tip-only redraw. It repeats the
     * hide-on-empty check because the observer calls it directly.
     */
    private fun bindModels(
        configModel: GiftTipConfigModel?,
        progressModel: ProgressGiftStateModel?
    ) {
        if (configModel == null && progressModel == null) {
            visibility = View.GONE
            return
        }
        // Stopping the animators first makes every rebind restart the full-progress animation from
        // scratch instead of keeping one created for the previous mode.
        pulseAnimator?.cancel()
        pulseAnimator = null
        rotateAnimator?.cancel()
        rotateAnimator = null
        // The mixed layout is used only when the tip's giftId equals the progress id as a Long and
        // the tip info says it can show. For example, giftId 12 with progress id 12 merges them,
        // but progress id 13 falls through to the progress-only branch.
        if (configModel?.giftId == progressModel?.id?.toLong() && configModel != null && configModel.giftTipConfigInfoModel?.isTipCanShow() == true) {
            bindExclusive(configModel, true)
            bindProgress(progressModel!!, true)
        } else if (configModel != null && progressModel == null) {
            bindExclusive(configModel)
            bindProgress(progressModel)
        } else if (progressModel != null) {
            // Without a config, or with one whose tip can't show, the progress shows alone.
            bindProgress(progressModel)
            bindExclusive(null)
        }
    }

    /**
     * In mixed mode the icon scale is left to bindProgress and updateProgressBar, which shrink it
     * to make room for the ring.
     */
    private fun bindExclusive(config: GiftTipConfigModel?, isMixed: Boolean = false) {
        if (config == null) {
            findViewById<Group>(R.id.groupExclusive)!!.visibility = View.GONE
            return
        }
        findViewById<Group>(R.id.groupExclusive)!!.visibility = View.VISIBLE
        // This load and the one inside the let below target the same icon view with the same url.
        // In mixed mode bindModels calls bindProgress afterwards, so the progress icon request is
        // the last one made for that view.
        if (!isMixed) {
            FrescoLoader.loadWithoutResize(
                findViewById<SafetySimpleDraweeView>(R.id.sdvBannerIcon),
                config.giftTipConfigInfoModel?.imageUrl,
                ImageRequest.CacheChoice.DEFAULT
            )
            findViewById<SafetySimpleDraweeView>(R.id.sdvBannerIcon)!!.scaleX = 1f
            findViewById<SafetySimpleDraweeView>(R.id.sdvBannerIcon)!!.scaleY = 1f
        }
        // The tip text is built from two spans: the highlight part first, then the plain text. A
        // non-empty highlightTextColor must be a colour string Color.parseColor accepts, such as
        // "#FF00FF", because it throws IllegalArgumentException otherwise.
        config.giftTipConfigInfoModel?.let {
            FrescoLoader.loadWithoutResize(
                findViewById<SafetySimpleDraweeView>(R.id.sdvBannerIcon),
                it.imageUrl,
                ImageRequest.CacheChoice.DEFAULT
            )
            // Without a highlight colour, and for the plain text, the tip keeps its own text colour.
            val tipColor = findViewById<TextView>(R.id.tvExclusiveTip)!!.currentTextColor
            val highSpan = TextSpanUtils.TextSpan.holder(
                it.highlightText ?: "",
                ForegroundColorSpan(
                    if (it.highlightTextColor.isNullOrEmpty()) tipColor else Color.parseColor(it.highlightTextColor)
                )
            )
            val spannedText =
                TextSpanUtils.TextSpan.holder(it.text ?: "", ForegroundColorSpan(tipColor))
            findViewById<TextView>(R.id.tvExclusiveTip)!!.text =
                TextSpanUtils.getTextSpan(highSpan, spannedText)
            FrescoLoader.loadWithoutResize(
                findViewById<SafetySimpleDraweeView>(R.id.sdvTipBg),
                it.backgroundUrl,
                ImageRequest.CacheChoice.DEFAULT
            )
        }
    }

    /**
     * The icon is chosen the same way in both modes: the default drawable when icon is null or
     * empty, otherwise the remote image. Only the isMixed flag passed to updateProgressBar
     * differs.
     */
    private fun bindProgress(
        progressGiftStateModel: ProgressGiftStateModel?,
        isMixed: Boolean = false
    ) {
        // INVISIBLE instead of GONE keeps the mixed subtitle's space in the layout when it is
        // hidden.
        if (progressGiftStateModel == null) {
            findViewById<SafetySimpleDraweeView>(R.id.sdvBannerIconBg)!!.visibility = View.GONE
            findViewById<CircleProgressBar>(R.id.cpbProgressGift)!!.visibility = View.GONE
            findViewById<Group>(R.id.groupRightProgress)!!.visibility = View.GONE
            findViewById<TextView>(R.id.tvMixProgressTipSub)!!.visibility = View.INVISIBLE
            return
        }
        if (isMixed) {
            updateProgressBar(
                progressGiftStateModel.counter,
                progressGiftStateModel.max,
                true
            )
            if (progressGiftStateModel.icon.isNullOrEmpty()) {
                FrescoLoader.setResourceImage(
                    findViewById<SafetySimpleDraweeView>(R.id.sdvBannerIcon),
                    R.drawable.icon_progress_gift_default
                )
            } else {
                FrescoLoader.loadWithoutResize(
                    findViewById<SafetySimpleDraweeView>(R.id.sdvBannerIcon),
                    progressGiftStateModel.icon,
                    ImageRequest.CacheChoice.DEFAULT
                )
            }
            return
        }
        updateProgressBar(
            progressGiftStateModel.counter,
            progressGiftStateModel.max,
            false
        )
        if (progressGiftStateModel.icon.isNullOrEmpty()) {
            FrescoLoader.setResourceImage(
                findViewById<SafetySimpleDraweeView>(R.id.sdvBannerIcon),
                R.drawable.icon_progress_gift_default
            )
        } else {
            FrescoLoader.loadWithoutResize(
                findViewById<SafetySimpleDraweeView>(R.id.sdvBannerIcon),
                progressGiftStateModel.icon,
                ImageRequest.CacheChoice.DEFAULT
            )
        }
    }

    /**
     * Called on bind and on each refresh, so it must restore every view that a previous call in
     * the other mode may have changed.
     */
    private fun updateProgressBar(counter: Int, max: Int, isMixed: Boolean) {
        // The percentage is truncated and guarded against a max of zero. For example, 3 of 8 gives
        // 37.5, shown as 37. A counter above max goes past 100, so 5 of 4 gives 125.
        val progressNum =
            if (max == 0) 0 else (counter.toFloat() / max * 100).toInt()
        if (isMixed) {
            findViewById<Group>(R.id.groupRightProgress)!!.visibility = View.GONE
            findViewById<CircleProgressBar>(R.id.cpbProgressGift)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvMixProgressTipSub)!!.visibility = View.VISIBLE
            // Only exact equality counts as full, which includes a counter of 0 with a max of 0. A
            // full counter swaps the percentage for the max string and reveals the background that
            // the rotation animator spins.
            if (counter == max) {
                findViewById<TextView>(R.id.tvMixProgressTipSub)!!.text =
                    AppContext.getString(R.string.accumulating_max)
                findViewById<SafetySimpleDraweeView>(R.id.sdvBannerIconBg)!!.visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tvMixProgressTipSub)!!.text =
                    AppContext.getString(R.string.accumulating_num, progressNum)
                findViewById<SafetySimpleDraweeView>(R.id.sdvBannerIconBg)!!.visibility = View.GONE
            }
            // The icon shrinks to 0.7 so it fits inside the ring. The below-max branch later sets
            // the same value again after cancelling the pulse.
            findViewById<SafetySimpleDraweeView>(R.id.sdvBannerIcon)!!.scaleX = 0.7f
            findViewById<SafetySimpleDraweeView>(R.id.sdvBannerIcon)!!.scaleY = 0.7f
            findViewById<CircleProgressBar>(R.id.cpbProgressGift)!!.updateMaxAndProgress(
                max,
                counter
            )
        } else {
            // Separate mode shows the horizontal bar group and hides both the ring and the mixed
            // subtitle.
            findViewById<Group>(R.id.groupRightProgress)!!.visibility = View.VISIBLE
            findViewById<CircleProgressBar>(R.id.cpbProgressGift)!!.visibility = View.GONE
            if (counter == max) {
                findViewById<TextView>(R.id.tvProgressTipSub)!!.text =
                    AppContext.getString(R.string.accumulating_max)
                findViewById<SafetySimpleDraweeView>(R.id.sdvBannerIconBg)!!.visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tvProgressTipSub)!!.text =
                    AppContext.getString(R.string.accumulating_num, progressNum)
                findViewById<SafetySimpleDraweeView>(R.id.sdvBannerIconBg)!!.visibility = View.GONE
            }
            findViewById<TextView>(R.id.tvMixProgressTipSub)!!.visibility = View.INVISIBLE
            findViewById<SafetySimpleDraweeView>(R.id.sdvBannerIcon)!!.scaleX = 1f
            findViewById<SafetySimpleDraweeView>(R.id.sdvBannerIcon)!!.scaleY = 1f
            findViewById<HorizontalProgressBar>(R.id.pbProgressGift)!!.updateMaxAndProgress(
                max,
                counter
            )
        }
        // Below max, both animations stop and the icon returns to the resting scale of its mode,
        // which undoes any scale left over from a pulse.
        if (counter != max) {
            pulseAnimator?.cancel()
            pulseAnimator = null
            rotateAnimator?.cancel()
            rotateAnimator = null
            findViewById<SafetySimpleDraweeView>(R.id.sdvBannerIcon)!!.scaleX =
                if (isMixed) 0.7f else 1f
            findViewById<SafetySimpleDraweeView>(R.id.sdvBannerIcon)!!.scaleY =
                if (isMixed) 0.7f else 1f
            return
        }
        // The pulse range is fixed when the animator is created. If a later call at full progress
        // switches modes, the running pulse keeps its old range until bindModels or a below-max
        // update cancels it.
        if (!isMixed && pulseAnimator == null) {
            pulseAnimator = ValueAnimator.ofFloat(1f, 0.5f, 1f).apply {
                interpolator = LinearInterpolator()
                repeatCount = ValueAnimator.INFINITE
                duration = 2000
                addUpdateListener { animation ->
                    val value = (animation.animatedValue as? Float) ?: 0f
                    findViewById<SafetySimpleDraweeView>(R.id.sdvBannerIcon)!!.scaleX = value
                    findViewById<SafetySimpleDraweeView>(R.id.sdvBannerIcon)!!.scaleY = value
                }
                start()
            }
        }
        // The mixed pulse runs between 0.48 and 0.6, below the 0.7 resting scale used in that
        // mode, so the shrunken icon stays inside the ring.
        if (isMixed && pulseAnimator == null) {
            pulseAnimator = ValueAnimator.ofFloat(0.48f, 0.6f, 0.48f).apply {
                interpolator = LinearInterpolator()
                repeatCount = ValueAnimator.INFINITE
                duration = 2000
                addUpdateListener { animation ->
                    val value = (animation.animatedValue as? Float) ?: 0f
                    findViewById<SafetySimpleDraweeView>(R.id.sdvBannerIcon)!!.scaleX = value
                    findViewById<SafetySimpleDraweeView>(R.id.sdvBannerIcon)!!.scaleY = value
                }
                start()
            }
        }
        // One full turn of the icon background every 4 seconds, restarting from 0 with a linear
        // interpolator so the speed stays even across the wrap.
        if (rotateAnimator == null) {
            rotateAnimator = ValueAnimator.ofFloat(0f, 359f).apply {
                repeatMode = ValueAnimator.RESTART
                repeatCount = ValueAnimator.INFINITE
                duration = 4000
                interpolator = LinearInterpolator()
                addUpdateListener {
                    val value = (it.animatedValue as? Float) ?: 0f
                    findViewById<SafetySimpleDraweeView>(R.id.sdvBannerIconBg)!!.rotation = value
                }
                start()
            }
        }
    }

    /**
     * Clears the models and hides the view without touching the animators. Those stop on the next
     * bindModels, a below-max update, or detaching.
     */
    fun reset() {
        mGiftTipConfigModel = null
        mProgressGiftStateModel = null
        visibility = View.GONE
        PrinoLiaProgressGiftAutoRefreshHelper.removeRefreshObserver(refreshObserver)
    }

    /**
     * Reports the tip click with empty progress and event-type fields and passes 1 to the
     * listener.
     */
    private fun onExclusiveClick() {
        mGiftTipConfigModel?.let {
            GiftBannerTracker.sendBannerClick("${it.id}", "", "${it.giftId}", "")
            giftBannerClickListener?.invoke(
                mGiftTipConfigModel,
                mProgressGiftStateModel,
                1
            )
        }
    }

    private fun onProgressClick(eventType: Int) {
        mProgressGiftStateModel?.let {
            // Reports the config id or "", the percentage as a float string (2 of 5 gives "40.0"),
            // the progress id and the area's event type.
            GiftBannerTracker.sendBannerClick(
                "${mGiftTipConfigModel?.id ?: ""}",
                "${it.counter.toFloat() / (mProgressGiftStateModel?.max?.toFloat() ?: 1f) * 100}",
                "${it.id}",
                "$eventType"
            )
            giftBannerClickListener?.invoke(mGiftTipConfigModel, mProgressGiftStateModel, 2)
        }
    }

}
