/*
 * Renders a two-team PK contest panel: two MVP heads, score labels and progress bars, a status
 * slot, a countdown, winner medals, an overtime "drug" icon, and a flash that sweeps across the
 * progress bars. Callers push PkModeModel snapshots in through handlePkState or the individual
 * show/update/clear methods, and each call rewrites the child views found by id. The countdown
 * text and the explain text come from an AudioPkViewModel scoped to the hosting FragmentActivity.
 * Animators are kept in fields so that resetPkView, hideMedals and hideDrug can cancel them, and
 * so that release can also detach their update listeners.
 */
package com.quavatro.cyvozo.business.room.pk.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Placeholder
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.quavatro.cyvozo.business.audio.club.ClubManagerInstance
import app.home.format.NumberFormatter
import app.room.pk.PkTracker
import app.base.AppContext
import app.font.FontCache
import app.fresco.util.FrescoLoader
import com.pelvonia.amino.base.UserManager
import app.util2.DensityUtils
import com.ixvivo.starstar.R
import com.facebook.imagepipeline.request.ImageRequest
import com.quavatro.cyvozo.business.room.model.manager.RoomManager
import com.quavatro.cyvozo.business.room.pk.RoomPkStep
import com.quavatro.cyvozo.business.room.pk.model.PkModeModel
import com.quavatro.cyvozo.business.room.pk.model.TeamItem
import com.quavatro.cyvozo.business.room.pk.viewmodel.AudioPkViewModel
import com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo.MyRoomUserInfoDialog
import com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo.RoomUserInfoBaseDialog
import com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo.RoomUserInfoDialog
import com.quavatro.cyvozo.common.plugin.model.UserModel
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView

/**
 * 语音房PK面板View
 */
class AudioPkPanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Obtained in setupSubscribes from the activity's ViewModelProviders, so it is shared with
     * anything else in the same activity that asks for AudioPkViewModel.
     */
    private var viewModel: AudioPkViewModel? = null
    /**
     * Each animator field holds the most recently built animator of its kind, so that the reset
     * and hide methods can cancel it later.
     */
    private var victoryScaleAnimator: ValueAnimator? = null
    private var medalFadeAnimator: ValueAnimator? = null
    private var flashRotateAnimator: ValueAnimator? = null
    private var drugScaleAnimator: ValueAnimator? = null
    private var drugFadeAnimator: ValueAnimator? = null
    private var progressMoveAnimator: ValueAnimator? = null

    /**
     * The last teams bound by bindPkData; onClick reads them to open the matching user's info
     * dialog.
     */
    private var blueTeam: TeamItem? = null
    private var redTeam: TeamItem? = null
    /**
     * Set only by showOvertimeDrug and cleared by clearPk; while it is null, tapping the drug icon
     * opens nothing.
     */
    private var pkModel: PkModeModel? = null
    /**
     * Filled from the view model's description LiveData and shown in PkExplainDialog when the
     * status background is tapped.
     */
    private var explainText: String? = null

    /**
     * Runs before the property initializers declared below it (context, flashOffset,
     * scoreThreshold), because Kotlin runs them in declaration order. Code called from here must
     * therefore use the constructor parameter or getContext(), and must not read those properties.
     */
    init {
        inflate(context, R.layout.view_audio_pk_panel, this)
        initViews(context)
        setupSubscribes(context)
    }

    /**
     * Holds the same constructor context and shadows View.getContext() inside this class;
     * showUserInfo and onClick cast it to FragmentActivity.
     */
    private val context: Context = context

    /**
     * The hard cast throws ClassCastException unless the view is inflated with a FragmentActivity
     * context, so the panel cannot be hosted under any other context.
     */
    private fun setupSubscribes(context: Context) {
        viewModel = (context as FragmentActivity).let {
            ViewModelProviders.of(it).get(AudioPkViewModel::class.java)
        }
        viewModel?.requestPlayDeclare()
        // The activity acts as the lifecycle owner, so these observers stay active for the
        // activity's lifetime rather than the view's attachment.
        viewModel?.description?.observe(context, Observer {
            explainText = it
        })

        viewModel?.countDown?.observe(context, Observer {
            val view = findViewById<TextView>(R.id.tvCountdown)
            // The value is treated as total seconds and split into minutes and seconds; for
            // example, 125 formats with 2 and 5.
            view!!.text = AppContext.getString(R.string.pk_countdown_format, it / 60, it % 60)
        })
    }

    companion object {
        /**
         * The base unit in milliseconds: the sweep runs for 1000 ms, the victory bounce for 2000
         * ms, and sweeps restart after a 3000 ms delay.
         */
        private val AnimationSpeed = 1000L
    }

    /**
     * A null model or a null winner becomes 0, which showMedal renders as a draw.
     */
    fun showWinnerMedal(model: PkModeModel?) {
        (model?.winner ?: 0).let {
            showMedal(it)
        }
    }

    /**
     * Rebinds every data-driven child from one snapshot. A null team falls back to a score of 0
     * and to no MVP tag.
     */
    fun bindPkData(model: PkModeModel) {
        blueTeam = model.blue
        redTeam = model.red

        // mvp头像
        model.blue?.portrait?.takeIf {
            it.isNotEmpty()
        }?.let {
            // A null or empty portrait skips loading, so the head keeps whatever image it showed
            // before.
            val sdvView: SafetySimpleDraweeView = findViewById(R.id.sdvBlueMvpHead)!!
            FrescoLoader.loadWithoutResize(sdvView, it, ImageRequest.CacheChoice.DEFAULT)
        }

        model.red?.portrait?.takeIf {
            it.isNotEmpty()
        }?.let {
            val sdvView: SafetySimpleDraweeView = findViewById(R.id.sdvRedMvpHead)!!
            FrescoLoader.loadWithoutResize(sdvView, it, ImageRequest.CacheChoice.DEFAULT)
        }

        // 头像下的票数
        val tvLeftScore: TextView = findViewById(R.id.tvLeftScore)!!
        // Scores above 9,999,999 go through NumberFormatter.formatLongShort; 9,999,999 itself
        // still shows as the full digit string.
        val leftScore = if ((model.blue?.score ?: 0) > scoreThreshold) NumberFormatter.formatLongShort(
            model.blue?.score?.toLong() ?: 0L
        ) else {
            (model.blue?.score ?: 0).toString()
        }
        tvLeftScore.text = leftScore

        val tvRightScore: TextView = findViewById(R.id.tvRightScore)!!
        val rightScore = if ((model.red?.score ?: 0) > scoreThreshold) NumberFormatter.formatLongShort(
            model.red?.score?.toLong() ?: 0L
        ) else {
            (model.red?.score ?: 0).toString()
        }
        tvRightScore.text = rightScore

        // 票数未超过阈值时，票数字体变大
        if ((model.blue?.score ?: 0) <= scoreThreshold && (model.red?.score ?: 0) <= scoreThreshold) {
            // Both labels always share one size: a single score over the threshold shrinks both
            // sides to 10sp.
            findViewById<TextView>(R.id.tvLeftScore)!!.textSize = 12F
            findViewById<TextView>(R.id.tvRightScore)!!.textSize = 12F
        } else {
            findViewById<TextView>(R.id.tvLeftScore)!!.textSize = 10F
            findViewById<TextView>(R.id.tvRightScore)!!.textSize = 10F
        }

        // pk状态：惩罚, 正常
        val phPkStatus: Placeholder = findViewById(R.id.phPkStatus)!!
        // The Placeholder shows whichever view it is given. The punishment step uses the text
        // view, filled with the punishment string (or an empty string when it is null), and every
        // other step uses the image.
        val pkStatusViewId =
            if (model.pkStep == RoomPkStep.Punishment) R.id.tvPkStatus else R.id.ivPkStatus
        phPkStatus.setContentId(pkStatusViewId)
        if (pkStatusViewId == R.id.tvPkStatus) {
            val tvPkStatus = findViewById<TextView>(R.id.tvPkStatus)
            tvPkStatus!!.text = AppContext.getString(R.string.pk_punishment_format, model.punishment ?: "")
            findViewById<ImageView>(R.id.ivPkStatus)!!.visibility = GONE
        } else {
            findViewById<TextView>(R.id.tvPkStatus)!!.visibility = GONE
        }

        // 进度条
        val bluePkProgressbar = findViewById<PkProgressBar>(R.id.bluePkProgressbar)!!
        // Each bar is fed its own team's raw score. The bar's width changes reach the flash icons
        // through the listeners set up in initViews.
        bluePkProgressbar.setScore(model.blue?.score ?: 0)
        val redPkProgressbar = findViewById<PkProgressBar>(R.id.redPkProgressbar)!!
        redPkProgressbar.setScore(model.red?.score ?: 0)


        // mvp标志
        findViewById<TextView>(R.id.tvRedMvp)!!.visibility = if (model.red?.isMvp == true) {
            VISIBLE
        } else {
            GONE
        }
        findViewById<TextView>(R.id.tvBlueMvp)!!.visibility = if (model.blue?.isMvp == true) {
            VISIBLE
        } else {
            GONE
        }
    }

    /**
     * Returns the panel to its idle look and stops the view model's countdown. Teams, pkModel and
     * the explain text are left as they are.
     */
    fun resetPkView() {
        hideMedals()
        findViewById<ImageView>(R.id.ivSmallDrug)!!.visibility = INVISIBLE
        drugScaleAnimator?.cancel()
        drugFadeAnimator?.cancel()
        FrescoLoader.setResourceImage(
            findViewById<SafetySimpleDraweeView>(R.id.sdvRedMvpHead),
            R.drawable.pk_mvp_head_default
        )
        FrescoLoader.setResourceImage(
            findViewById<SafetySimpleDraweeView>(R.id.sdvBlueMvpHead),
            R.drawable.pk_mvp_head_default
        )
        findViewById<TextView>(R.id.tvRedMvp)!!.visibility = GONE
        findViewById<TextView>(R.id.tvBlueMvp)!!.visibility = GONE
        viewModel?.stopCountDown()
        // Canceling first fires onAnimationCancel, which marks the restart listener as canceled,
        // so its onAnimationEnd neither reschedules the sweep and hides the flash group. Removing
        // the listeners afterwards stops the pairs added by startProgressAnimation from piling up.
        progressMoveAnimator?.cancel()
        progressMoveAnimator?.removeAllListeners()
    }

    /**
     * Only an alias of resetPkView.
     */
    fun reset() {
        resetPkView()
    }

    /**
     * Stops everything as reset does, then drops the animators' update listeners so they keep no
     * reference to this view.
     */
    fun release() {
        resetPkView()
        listOf(victoryScaleAnimator, medalFadeAnimator, flashRotateAnimator, drugScaleAnimator,
            drugFadeAnimator, progressMoveAnimator).forEach { it?.removeAllUpdateListeners() }
    }

    /**
     * Fades the icon in and then pulses it. The pulse is started only from the fade's final frame,
     * so a fade canceled before it reaches 1 leaves the icon without any pulse.
     */
    fun startDrugAnimation() {
        findViewById<ImageView>(R.id.ivSmallDrug)!!.visibility = VISIBLE
        drugScaleAnimator?.cancel()
        // Built here but not started; it scales between 1 and 0.8 every 1500 ms, reversing forever
        // until it is canceled.
        drugScaleAnimator = ValueAnimator.ofFloat(1F, 0.8F).apply {
            this.repeatMode = ValueAnimator.REVERSE
            this.repeatCount = ValueAnimator.INFINITE
            this.interpolator = LinearInterpolator()
            this.duration = 1500
            addUpdateListener {
                val value = it.animatedValue as? Float ?: 0F
                findViewById<ImageView>(R.id.ivSmallDrug)!!.scaleX = value
                findViewById<ImageView>(R.id.ivSmallDrug)!!.scaleY = value
            }
        }

        drugFadeAnimator = ValueAnimator.ofFloat(0F, 1F).apply {
            duration = 500
            this.interpolator = LinearInterpolator()
            addUpdateListener {
                findViewById<ImageView>(R.id.ivSmallDrug)!!.alpha = it.animatedValue as? Float ?: 0F
                // A linear fade's last frame gives exactly 1F, which is the one point where the
                // pulse starts.
                if (it.animatedValue as? Float == 1F) {
                    drugScaleAnimator?.start()
                }
            }
            start()
        }
    }

    /**
     * Remembers the model for the drug-icon dialog before animating, then lets a positive
     * countdown restart the timer.
     */
    fun showOvertimeDrug(model: PkModeModel?) {
        pkModel = model
        startDrugAnimation()
        updateCountdown(model)
    }

    /**
     * A winnerFlag of 0 means a draw with both medals showing the draw image. A flag of 1 puts the
     * victory medal against the red head, and 2 puts it against the blue head. Any other value
     * hides the medals and returns early, before any animator starts.
     */
    fun showMedal(winnerFlag: Int) {
        // Both medals are 38dp squares centered vertically on the status background. Only their
        // horizontal anchor depends on the flag.
        val victoryLayoutParams =
            LayoutParams(DensityUtils.dpToPxInt(38), DensityUtils.dpToPxInt(38)).apply {
                this.topToTop = findViewById<ImageView>(R.id.ivBgStatusAndTime)!!.id
                this.bottomToBottom = findViewById<ImageView>(R.id.ivBgStatusAndTime)!!.id
            }

        val failLayoutParams =
            LayoutParams(DensityUtils.dpToPxInt(38), DensityUtils.dpToPxInt(38)).apply {
                this.topToTop = findViewById<ImageView>(R.id.ivBgStatusAndTime)!!.id
                this.bottomToBottom = findViewById<ImageView>(R.id.ivBgStatusAndTime)!!.id
            }

        // A draw reuses the flag-2 positions, because both medals carry the same image.
        when (winnerFlag) {
            0, 2 -> {
                failLayoutParams.endToStart = findViewById<SafetySimpleDraweeView>(R.id.sdvRedMvpHead)!!.id
                failLayoutParams.marginEnd = DensityUtils.dpToPxInt(2)
                victoryLayoutParams.startToEnd = findViewById<SafetySimpleDraweeView>(R.id.sdvBlueMvpHead)!!.id
                victoryLayoutParams.marginStart = DensityUtils.dpToPxInt(2)
            }
            1 -> {
                failLayoutParams.startToEnd = findViewById<SafetySimpleDraweeView>(R.id.sdvBlueMvpHead)!!.id
                failLayoutParams.marginStart = DensityUtils.dpToPxInt(2)
                victoryLayoutParams.endToStart = findViewById<SafetySimpleDraweeView>(R.id.sdvRedMvpHead)!!.id
                victoryLayoutParams.marginEnd = DensityUtils.dpToPxInt(2)
            }
            else -> {
                hideMedals()
                return
            }
        }

        findViewById<ImageView>(R.id.ivPkVictoryMedal)!!.layoutParams = victoryLayoutParams
        findViewById<ImageView>(R.id.ivPkFailMedal)!!.layoutParams = failLayoutParams

        // Fades both medals in together over 1000 ms. The previous fade animator is not canceled
        // here; hideMedals is what cancels it.
        medalFadeAnimator = ValueAnimator.ofFloat(0F, 1F).apply {
            duration = 1000
            interpolator = LinearInterpolator()
            addUpdateListener {
                findViewById<ImageView>(R.id.ivPkVictoryMedal)!!.alpha = it.animatedValue as? Float ?: 0F
                findViewById<ImageView>(R.id.ivPkFailMedal)!!.alpha = it.animatedValue as? Float ?: 0F
            }
        }.also {
            it.start()
        }

        when(winnerFlag) {
            0 -> {
                //平局
                // 奖杯
                findViewById<ImageView>(R.id.ivPkVictoryMedal)!!.setImageResource(R.drawable.pk_medal_draw)
                findViewById<ImageView>(R.id.ivPkFailMedal)!!.setImageResource(R.drawable.pk_medal_draw)
                // 闪光
                findViewById<ImageView>(R.id.ivPkVictoryFlash)!!.visibility = GONE
            }
            1, 2 -> {
                // 奖杯
                findViewById<ImageView>(R.id.ivPkVictoryMedal)!!.setImageResource(R.drawable.pk_medal_victory)
                findViewById<ImageView>(R.id.ivPkFailMedal)!!.setImageResource(R.drawable.pk_medal_fail)
                // 闪光
                findViewById<ImageView>(R.id.ivPkVictoryFlash)!!.visibility = VISIBLE
                // The six values split the 2000 ms into five linear segments of 400 ms each, so
                // the medal overshoots to 1.1 and then settles at 1.
                victoryScaleAnimator = ValueAnimator.ofFloat(0F, 1.1F, 0.9F, 1.05F, 0.95F, 1F)
                    .apply {
                        interpolator = LinearInterpolator()
                        duration = AnimationSpeed * 2
                        addUpdateListener {
                            findViewById<ImageView>(R.id.ivPkVictoryMedal)!!.scaleX = it.animatedValue as? Float ?: 0F
                            findViewById<ImageView>(R.id.ivPkVictoryMedal)!!.scaleY = it.animatedValue as? Float ?: 0F
                        }
                    }.apply {
                        start()
                    }

                flashRotateAnimator?.cancel()
                // The old rotation is canceled first because it repeats forever; without the
                // cancel, its orphaned copy would keep rotating the same flash view. It turns 0 to
                // 359 degrees every 4000 ms.
                flashRotateAnimator = ValueAnimator.ofFloat(0F, 359F)
                    .apply {
                        repeatMode = ValueAnimator.RESTART
                        repeatCount = ValueAnimator.INFINITE
                        duration = 4000
                        interpolator = LinearInterpolator()
                        addUpdateListener {
                            findViewById<ImageView>(R.id.ivPkVictoryFlash)!!.rotation = it.animatedValue as? Float ?: 0F
                        }
                    }.apply {
                        start()
                    }
            }
        }
        // The group is made visible only after the images, positions and animators are set, so the
        // medals start at the fade's alpha.
        findViewById<Group>(R.id.groupMedal)!!.visibility = VISIBLE
    }

    fun showUserInfo(model: UserModel) {
        (context as? FragmentActivity)?.let {
            // The signed-in user gets MyRoomUserInfoDialog and anyone else gets
            // RoomUserInfoDialog. Nothing opens if the context is not a FragmentActivity.
            val dialog: RoomUserInfoBaseDialog =
                if (model.id == UserManager.ins().uid) {
                    MyRoomUserInfoDialog(it)
                } else {
                    RoomUserInfoDialog(it)
                }
            dialog.bindUser(model, true, null, "")
            dialog.actionListener = RoomManager.ins().privateChatListener
            dialog.show()
        }
    }

    /**
     * Only a positive countdown restarts the view model timer. A count of zero or a null model
     * leaves any running countdown untouched.
     */
    fun updateCountdown(model: PkModeModel?) {
        model?.run {
            if (countdown.toInt() > 0) {
                viewModel?.startCountDown(countdown.toInt())
            }
        }
    }

    /**
     * A null model is ignored, so the last bound data stays on screen.
     */
    fun refreshPkData(model: PkModeModel?) {
        model?.let {
            bindPkData(it)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.sdvRedMvpHead, R.id.sdvBlueMvpHead -> {
                val team = if (v?.id == R.id.sdvBlueMvpHead) {
                    blueTeam
                } else {
                    redTeam
                }

                // A missing team or a uid of 0 opens nothing, which covers heads tapped before any
                // data is bound.
                if ((team?.uid ?: 0) != 0) {
                    val userModel = UserModel().apply {
                        team?.let {
                            id = it.uid
                            nick = it.nick
                            portrait = it.portrait
                        }
                    }
                    showUserInfo(userModel)
                }
            }

            R.id.ivSmallDrug -> {
                (context as? FragmentActivity)?.let {
                    val view = OvertimeDrugDialog(it)
                    // The dialog object is built first, but it is shown only when pkModel is set.
                    val model = pkModel ?: return
                    view.showWithPkMode(model)
                }
            }

            R.id.ivBgStatusAndTime -> {
                // Stays silent until the description LiveData has delivered non-empty text.
                if (!explainText.isNullOrEmpty()) {
                    PkExplainDialog(getContext(), explainText!!).show()
                }
            }

            R.id.bluePkProgressbar, R.id.redPkProgressbar -> {
                (context as? FragmentActivity)?.let {
                    val roomId = ClubManagerInstance.getInstance().currentRoomId
                    // The rank dialog takes mode 2 for the blue bar and mode 1 for the red bar.
                    // The tracking call below sends "0" for blue and "1" for red.
                    val mode = if (v?.id == R.id.bluePkProgressbar) {
                        2
                    } else {
                        1
                    }
                    AudioPkRankDialog(it, roomId, mode).show()
                }

                // Tracking runs even when the rank dialog could not open because the context is
                // not a FragmentActivity.
                val roomId = ClubManagerInstance.getInstance().currentRoomId
                PkTracker.trackPkItemClick(
                    roomId,
                    if (v?.id == R.id.bluePkProgressbar) {
                        "0"
                    } else {
                        "1"
                    }
                )
            }
        }
    }

    /**
     * Dropping pkModel disables the drug-icon dialog; the icon then fades out.
     */
    fun clearPk(model: PkModeModel?) {
        pkModel = null
        hideDrug()
        updateCountdown(model)
    }

    /**
     * updateCountdown is called directly here and again inside clearPk, so a positive countdown is
     * started twice with the same value.
     */
    fun finishPk(model: PkModeModel?) {
        updateCountdown(model)
        clearPk(model)
    }

    /**
     * The state picks what is redrawn, and the sub_state then decides whether the overtime drug
     * appears. A null model, or an unlisted string, matches no branch and changes nothing.
     */
    fun handlePkState(model: PkModeModel?) {
        when (model?.state) {
            "punishment" -> {
                // startProgressAnimation already rebinds the data and the countdown, so these
                // branches layer medals or punishment text on top of a fresh bind.
                startProgressAnimation(model)
                showWinnerMedal(model)
                showPunishment(model)
            }

            "end" -> {
                startProgressAnimation(model)
                showWinnerMedal(model)
            }

            "start" -> {
                startProgressAnimation(model)
                refreshPkData(model)
            }
        }

        // Only "open_overtime" acts. "close_overtime" and "countdown" are matched but do nothing,
        // so the drug stays until clearPk or resetPkView hides it.
        when (model?.sub_state) {
            "open_overtime" -> {
                showOvertimeDrug(model)
            }

            "close_overtime" -> {
            }

            "countdown" -> {
            }
        }
    }

    /**
     * Forces the text variant of the status slot whatever the model's pkStep is, then lets a
     * positive countdown restart.
     */
    fun showPunishment(model: PkModeModel?) {
        model?.let {
            val phPkStatus: Placeholder = findViewById(R.id.phPkStatus)!!
            phPkStatus.setContentId(R.id.tvPkStatus)
            findViewById<ImageView>(R.id.ivPkStatus)!!.visibility = GONE
            val tvPkStatus = findViewById<TextView>(R.id.tvPkStatus)
            tvPkStatus!!.text = AppContext.getString(R.string.pk_punishment_format, it.punishment ?: "")
            updateCountdown(it)
        }
    }

    /**
     * Stops the pulse and fades the icon from its current look to transparent over 500 ms.
     */
    fun hideDrug() {
        drugScaleAnimator?.cancel()
        drugFadeAnimator = ValueAnimator.ofFloat(1F, 0F).apply {
            duration = 500
            interpolator = LinearInterpolator()
            addUpdateListener {
                findViewById<ImageView>(R.id.ivSmallDrug)!!.alpha = it.animatedValue as? Float ?: 0F
                // The linear fade's final frame gives exactly 0F; only then is the icon made
                // INVISIBLE, so it no longer takes clicks.
                if (it.animatedValue as? Float == 0F) {
                    findViewById<ImageView>(R.id.ivSmallDrug)!!.visibility = INVISIBLE
                }
            }
        }.also {
            it.start()
        }
    }

    /**
     * Cancels every medal animator so that no orphaned update keeps changing the hidden views'
     * alpha, scale or rotation.
     */
    fun hideMedals() {
        findViewById<Group>(R.id.groupMedal)!!.visibility = GONE
        findViewById<ImageView>(R.id.ivPkVictoryFlash)!!.visibility = GONE
        victoryScaleAnimator?.cancel()
        medalFadeAnimator?.cancel()
        flashRotateAnimator?.cancel()
    }

    /**
     * Rebinds the data, then runs the sweeping flash. The first call builds the animator, and
     * later calls restart the same one.
     */
    fun startProgressAnimation(model: PkModeModel?) {
        model?.let {
            bindPkData(it)
            updateCountdown(it)
            // The field is nulled nowhere in this class, so after the first call the animator
            // persists, together with its update listener.
            if (null == progressMoveAnimator) {
                progressMoveAnimator =
                    ValueAnimator.ofFloat(0F, 1F).apply {
                        duration = AnimationSpeed
                        interpolator = LinearInterpolator()
                        addUpdateListener {
                            val value = it.animatedValue as? Float ?: 0F
                            // The sweep distance is the blue background's measured width plus
                            // 13dp. For example, a width of 300px and an offset of 39px at value
                            // 0.5 move the flashes 169.5px apart to each side.
                            val translationX =
                                (findViewById<ImageView>(R.id.ivBgProgressBlue)!!.measuredWidth +
                                        flashOffset) * value
                            findViewById<ImageView>(R.id.ivLeftProgressFlash)!!.translationX = -translationX
                            findViewById<ImageView>(R.id.ivRightProgressFlash)!!.translationX = translationX
                        }
                    }.apply {
                        start()
                    }
            } else {
                // Once the restart listener has set a 3000 ms startDelay, it stays on the
                // animator, so restarts from here also wait three seconds.
                progressMoveAnimator?.start()
            }

            // Each call adds another pair of listeners to the same animator; only resetPkView
            // removes them.
            progressMoveAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    findViewById<Group>(R.id.progressMoveFlashGroup)!!.visibility = VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })

            progressMoveAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                // The flag belongs to this one listener and is never cleared, so after a cancel
                // this listener will not restart the loop again.
                private var cancelled = false

                override fun onAnimationEnd(animation: Animator) {
                    if (!cancelled) {
                        // Loops the sweep forever, pausing three seconds between runs, until the
                        // animator is canceled.
                        animation.startDelay = 3 * AnimationSpeed
                        animation.start()
                    }
                    // Hides the flashes between sweeps; the start listener shows them again when
                    // the next run begins.
                    findViewById<Group>(R.id.progressMoveFlashGroup)!!.visibility = GONE
                }

                override fun onAnimationCancel(animation: Animator) {
                    cancelled = true
                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
        }
    }

    /**
     * The extra travel added to the sweep so that the flashes move fully past the bar's width.
     */
    private val flashOffset = DensityUtils.dpToPxInt(13)
    /**
     * The largest score still shown in full; it also picks the 12sp versus 10sp label size.
     */
    private val scoreThreshold = 9999999

    fun initViews(context: Context) {
        // 头像下的票数
        val typeFace =
            FontCache.getInstance().loadTypeface(getContext().assets, "Komet_Pro_Heavy_Italic.otf")
        // Both score labels use the Komet_Pro_Heavy_Italic.otf typeface from FontCache.
        findViewById<TextView>(R.id.tvLeftScore)!!.typeface = typeFace
        findViewById<TextView>(R.id.tvRightScore)!!.typeface = typeFace

        findViewById<SafetySimpleDraweeView>(R.id.sdvBlueMvpHead)!!.setOnClickListener(this)
        findViewById<SafetySimpleDraweeView>(R.id.sdvRedMvpHead)!!.setOnClickListener(this)
        findViewById<ImageView>(R.id.ivSmallDrug)!!.setOnClickListener(this)
        findViewById<ImageView>(R.id.ivBgStatusAndTime)!!.setOnClickListener(this)
        findViewById<PkProgressBar>(R.id.bluePkProgressbar)!!.setOnClickListener(this)
        findViewById<PkProgressBar>(R.id.redPkProgressbar)!!.setOnClickListener(this)

        findViewById<TextView>(R.id.tvRedMvp)!!.visibility = GONE
        findViewById<TextView>(R.id.tvBlueMvp)!!.visibility = GONE

        // Keeps the flash icon at the moving edge of the bar. For example, a nowWidth of 200px at
        // density 2 gives a margin of 200 − 11 = 189px. A width of 0 or less hides the flash.
        findViewById<PkProgressBar>(R.id.bluePkProgressbar)!!.onProgressChangeListener = { _, nowWidth ->
            if (nowWidth > 0) {
                findViewById<ImageView>(R.id.ivBlueProgressbarFlash)!!.visibility = VISIBLE
                (findViewById<ImageView>(R.id.ivBlueProgressbarFlash)!!.layoutParams as? LayoutParams)?.also {
                    // The blue flash is offset with marginEnd while the red one uses marginStart,
                    // mirroring the two bars.
                    it.marginEnd = nowWidth - DensityUtils.dpToPx(5.5F).toInt()
                    findViewById<ImageView>(R.id.ivBlueProgressbarFlash)!!.layoutParams = it
                }
            } else {
                findViewById<ImageView>(R.id.ivBlueProgressbarFlash)!!.visibility = GONE
            }
        }

        findViewById<PkProgressBar>(R.id.redPkProgressbar)!!.onProgressChangeListener = { _, nowWidth ->
            if (nowWidth > 0) {
                findViewById<ImageView>(R.id.ivRedProgressbarFlash)!!.visibility = VISIBLE
                (findViewById<ImageView>(R.id.ivRedProgressbarFlash)!!.layoutParams as? LayoutParams)?.also {
                    it.marginStart = nowWidth - DensityUtils.dpToPx(5.5f).toInt()
                    findViewById<ImageView>(R.id.ivRedProgressbarFlash)!!.layoutParams = it
                }
            } else {
                findViewById<ImageView>(R.id.ivRedProgressbarFlash)!!.visibility = GONE
            }
        }

        // Fixes the countdown width to the measured "0,0" text plus 13dp, so the label does not
        // resize as the digits change. The measurement uses whatever typeface the view has at this
        // point.
        findViewById<TextView>(R.id.tvCountdown)!!.layoutParams.width =
            findViewById<TextView>(R.id.tvCountdown)!!.paint.measureText(
                AppContext.getString(R.string.pk_countdown_format, 0, 0)
            ).toInt() + DensityUtils.dpToPxInt(13)
    }
}
