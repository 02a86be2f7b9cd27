/*
 * Plays the staged animations of a room PK round inside one ConstraintLayout: a countdown, a ready
 * clip, a vs clip with a big light that hands over to a small light, and a result clip with the
 * winner's portrait and nickname fading in and out. The constructor inflates the layout, sizes
 * views to the screen width and starts decoding the SVGA assets. The stage clips are set on their
 * views as they arrive, while the three result clips are kept as entities until showResult picks
 * one by winner. Because decoding may finish after a step method was called, each step method
 * records pkStep and the decode callbacks replay the step still pending; playReadyAnim,
 * playVictoryAnim and (once the vs clip is also set) playBigLightAnim reset it to null so no later
 * callback replays it. Timed fades run through a main-thread Handler, and resetAnimations or
 * releaseAnimations (the latter on detach) drop those posts and cancel the fades.
 */
package com.quavatro.cyvozo.business.room.pk.view

import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import app.base.AppContext
import app.fresco.util.PicLoadUtils
import app.util2.DensityUtils
import ui.display.ScreenUtils
import com.opensource.svgaplayer.SVGADrawable
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.room.pk.RoomPkStep
import com.quavatro.cyvozo.business.room.pk.model.PkModeModel
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class AudioPkAnimView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * 当前PK阶段
     */
    var pkStep: RoomPkStep? = null

    /**
     * 视图缓存
     */
    private val viewCache = mutableMapOf<Int, View?>()

    /**
     * Kept so cancelAnimator can stop them; each fade call builds a new animator and replaces the
     * reference.
     */
    private var fadeInAnimator: ValueAnimator? = null
    private var fadeOutAnimator: ValueAnimator? = null

    /**
     * 准备动画
     */
    private val readyPath = "pk/pk_mode_ready.svga"

    /**
     * ready停止后播放的vs动画
     */
    private val vsPath = "pk/pk_mode_vs.svga"

    /**
     * vs播放时一起播放的大光效
     */
    private val bigLightPath = "pk/pk_mode_light_big.svga"

    /**
     * 小光效
     */
    private val smallLightPath = "pk/pk_mode_light_small.svga"

    /**
     * 公布动画
     */
    private val publishPath = "pk/pk_mode_publish.svga"

    /**
     * 红色方获胜
     */
    private val redVictoryPath = "pk/pk_mode_victory_red.svga"

    /**
     * 蓝色方获胜
     */
    private val blueVictoryPath = "pk/pk_mode_victory_blue.svga"

    /**
     * 平局
     */
    private val noVictoryPath = "pk/pk_mode_victory_no.svga"


    /**
     * Held instead of set on a view because which one pkVictoryAnim shows depends on the winner
     * passed to showResult; each stays null until its decode completes and becomes null again
     * after releaseAnimations.
     */
    private var redVictoryEntity: SVGAVideoEntity? = null
    private var blueVictoryEntity: SVGAVideoEntity? = null
    private var noVictoryEntity: SVGAVideoEntity? = null

    /**
     * Runs the timed fades posted by showResult; resetAnimations and releaseAnimations remove all
     * of its pending posts.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Order matters: the layout must be inflated before resizeViews and loadAnimations look up its
     * views. Assets are decoded only here, so nothing is reloaded after releaseAnimations.
     */
    init {
        inflate(context, R.layout.mu, this)
        resizeViews()
        loadAnimations()
    }

    /**
     * 准备倒计时
     */
    fun prepareCountdown() {
        pkStep = RoomPkStep.Countdown
        // The vs and small light views stay hidden while the countdown runs and reappear only from
        // the finish listener below; no decode callback reacts to Countdown.
        getCachedView<SVGAImageView>(R.id.pkVsAnimView)?.visibility = View.GONE
        getCachedView<SVGAImageView>(R.id.pkSmallLightAnimView)?.visibility = View.GONE
        getCachedView<PkCountDownView>(R.id.pkCountdownView)?.startAnimation()
        getCachedView<PkCountDownView>(R.id.pkCountdownView)?.mListener = object : PkCountDownView.OnCountDownListener {
            override fun onCountDownFinished() {
                getCachedView<SVGAImageView>(R.id.pkVsAnimView)?.visibility = View.VISIBLE
                getCachedView<SVGAImageView>(R.id.pkSmallLightAnimView)?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 胜方头像昵称渐变消失
     */
    private fun fadeOutVictoryInfo() {
        // Fades from 1 to 0 over 360 ms; pkVictoryGroup itself stays visible, only the portrait
        // and nickname alpha change.
        fadeOutAnimator = ValueAnimator.ofFloat(1f, 0f)
        fadeOutAnimator?.duration = 360
        fadeOutAnimator?.addUpdateListener {
            // A null animated value falls back to 0, fully transparent.
            val alpha = it.animatedValue as Float? ?: 0f
            getCachedView<SafetySimpleDraweeView>(R.id.userVictoryPortrait)?.alpha = alpha
            getCachedView<TextView>(R.id.userVictoryNick)?.alpha = alpha
        }
        fadeOutAnimator?.start()
    }


    /**
     * 加载动画
     */
    private fun loadAnimations() {
        // One parser serves all seven decodes: the four stage clips are set straight on their
        // views, the three result clips are only cached.
        val parser: SVGAParser = SVGAParser(AppContext.getContext())
        loadAnimation(getCachedView(R.id.pkReadyAnimView), parser, readyPath)
        loadAnimation(getCachedView(R.id.pkVsAnimView), parser, vsPath)
        loadAnimation(getCachedView(R.id.pkBigLightAnimView), parser, bigLightPath)
        loadAnimation(getCachedView(R.id.pkSmallLightAnimView), parser, smallLightPath)
        loadVideoEntity(parser,redVictoryPath)
        loadVideoEntity(parser,blueVictoryPath)
        loadVideoEntity(parser,noVictoryPath)
    }

    /**
     * 调整尺寸
     */
    private fun resizeViews() {
        // The ready clip spans the screen width at a 75:46 ratio; a 1080 px wide screen gives 1080
        // * 46 / 75 = 662.4, truncated to 662 px. Params are edited in place without
        // setLayoutParams, which works because this runs from init before the first layout pass.
        val readyParams = getCachedView<SVGAImageView>(R.id.pkReadyAnimView)?.layoutParams
        readyParams?.apply {
            width = ScreenUtils.getScreenWidth(context)
            height = (width * 46 / 75f).toInt()
        }
        val screenWidth = ScreenUtils.getScreenWidth(context)
        // Every result size below is its design dp value times screen width over 280 dp; if 280 dp
        // is 840 px on a 1080 px screen, scale is about 1.286, so the 150 dp victory height (450
        // px) becomes 578 px and the 80 dp portrait (240 px) 308 px.
        val scale = screenWidth *1f/ DensityUtils.dpToPxInt(280)
        val victoryHeight = (DensityUtils.dpToPxInt(150) * scale).toInt()
        val portraitSize = (DensityUtils.dpToPxInt(80) * scale).toInt()
        val nickWidth = (DensityUtils.dpToPxInt(50) * scale).toInt()
        val nickHeight = (DensityUtils.dpToPxInt(14) * scale).toInt()

        val victoryParams = getCachedView<SVGAImageView>(R.id.pkVictoryAnim)?.layoutParams
        victoryParams?.apply {
            width = screenWidth
            height = victoryHeight
        }
        (getCachedView<SafetySimpleDraweeView>(R.id.userVictoryPortrait)?.layoutParams as ConstraintLayout.LayoutParams?)?.apply {
            width = portraitSize
            height = portraitSize
            bottomMargin = (DensityUtils.dpToPxInt(30) * scale).toInt()
        }
        val nickParams = getCachedView<TextView>(R.id.userVictoryNick)?.layoutParams
        nickParams?.apply {
            width = nickWidth
            height = nickHeight
        }
    }

    /**
     * 加载svga动画文件
     */
    private fun loadAnimation(view: SVGAImageView?, parser: SVGAParser, path: String) {
        try {
            // Besides setting the drawable, completion replays the step still recorded in pkStep
            // for that file. onError is empty, so a failed file leaves its view without a drawable
            // and the play methods that check getDrawable() skip it.
            parser.decodeFromAssets(path, object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    view?.setImageDrawable(SVGADrawable(videoItem))
                    when (path) {
                        readyPath -> { //准备动画
                            if (pkStep == RoomPkStep.Ready) {
                                playReadyAnim()
                            }
                        }
                        bigLightPath -> {
                            // Same catch-up for startPk. playBigLightAnim clears pkStep once the
                            // vs file has also loaded, so a later load callback does nothing.
                            if (pkStep == RoomPkStep.Start) {
                                playBigLightAnim()
                            }
                        }
                        // Starting the vs clip here does not clear pkStep; if it loads after the
                        // big light, pkStep stays Start because playBigLightAnim clears it only
                        // once the vs drawable exists.
                        vsPath -> {
                            if (pkStep == RoomPkStep.Start) {
                                getCachedView<SVGAImageView>(R.id.pkVsAnimView)?.startAnimation()
                            }
                        }
                        publishPath -> {
                            if (pkStep == RoomPkStep.End) {
                                playVictoryAnim()
                            }
                        }
                    }
                }

                override fun onError() {
                }
            })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * 加载缓存SVGAVideoEntity
     */
    private fun loadVideoEntity(parser: SVGAParser,path: String) {
        try {
            // Only caches the entity; a result shown before its clip decodes gets a null drawable
            // from showVictory, and playVictoryAnim then skips it.
            parser.decodeFromAssets(path, object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    when (path) {
                        redVictoryPath -> {
                            redVictoryEntity = videoItem
                        }
                        blueVictoryPath -> {
                            blueVictoryEntity = videoItem
                        }
                        noVictoryPath -> {
                            noVictoryEntity = videoItem
                        }
                    }
                }

                override fun onError() {
                }
            })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * 显示PK结果
     */
    fun showResult(model: PkModeModel?) {
        // With a null model showVictory is skipped and pkVictoryAnim keeps whatever drawable it
        // had; a null winner counts as 0, a draw.
        model?.apply {
            showVictory(winner?:0,mvp?.portrait,mvp?.nick)
        }
        pkStep = RoomPkStep.End
        getCachedView<PkCountDownView>(R.id.pkCountdownView)?.stopAnimation()
        // Timeline: the result clip starts now, portrait and nickname fade in at 500 ms (fully
        // shown by 860 ms) and fade out from 3500 ms to 3860 ms.
        playVictoryAnim()
        handler.postDelayed(object : Runnable {
            override fun run() {
                fadeInVictoryInfo()
            }
        }, 500)
        handler.postDelayed(object : Runnable {
            override fun run() {
                fadeOutVictoryInfo()
            }
        }, 3500)
    }

    /**
     * 进入准备阶段,播放准备动画
     */
    fun onPkReady() {
        // Records Ready first so that, if the ready clip has not decoded yet, the readyPath
        // callback plays it on arrival.
        pkStep = RoomPkStep.Ready
        playReadyAnim()
    }

    /**
     * 释放资源
     */
    fun releaseAnimations() {
        // Unlike resetAnimations this also clears the SVGA views and drops the result entities, so
        // a later showResult with a model sets a null drawable and plays nothing; the countdown
        // view is not stopped here.
        handler.removeCallbacksAndMessages(null)
        cancelAnimator(fadeInAnimator)
        cancelAnimator(fadeOutAnimator)
        stopAnimView(getCachedView(R.id.pkReadyAnimView))
        stopAnimView(getCachedView(R.id.pkVsAnimView))
        stopAnimView(getCachedView(R.id.pkBigLightAnimView))
        stopAnimView(getCachedView(R.id.pkSmallLightAnimView))
        stopAnimView(getCachedView(R.id.pkVictoryAnim))
        noVictoryEntity = null
        redVictoryEntity = null
        blueVictoryEntity = null
    }

    /**
     * Cancels in place and drops the alpha listeners, so the animator no longer touches the
     * portrait or nickname.
     */
    private fun cancelAnimator(animator: ValueAnimator?) {
        animator?.apply {
            cancel()
            removeAllUpdateListeners()
        }
    }

    private fun stopAnimView(view: SVGAImageView?) {
        view?.apply {
            stopAnimation()
            clear()
        }
    }

    /**
     * 显示胜利信息
     */
    private fun showVictory(winner: Int, portrait: String?, nick: String?) {
        getCachedView<SVGAImageView>(R.id.pkVictoryAnim)?.apply {
            // Winner 1 picks red, 2 blue and any other value the draw clip; a clip not yet decoded
            // yields a null drawable.
            setImageDrawable(when (winner) {
                1 -> {
                    redVictoryEntity?.let {SVGADrawable(it)}
                }
                2 -> {
                    blueVictoryEntity?.let {SVGADrawable(it)}
                }
                else -> {
                    noVictoryEntity?.let {SVGADrawable(it)}
                }
            })
        }
        // Only 0 shows the fixed draw image; any other value, including ones outside 1 and 2,
        // loads portrait at 67 dp square.
        if (winner == 0) {
            getCachedView<SafetySimpleDraweeView>(R.id.userVictoryPortrait)?.apply {
                setImageResource(R.drawable.a8g)
            }
        } else {
            PicLoadUtils.loadPicSized(
                portrait,
                getCachedView<SafetySimpleDraweeView>(R.id.userVictoryPortrait),
                R.drawable.a18, DensityUtils.dpToPxInt(67), DensityUtils.dpToPxInt(67)
            )
        }
        getCachedView<TextView>(R.id.userVictoryNick)?.apply {
            text = nick
        }
    }

    /**
     * 播放大光效动画
     */
    fun playBigLightAnim() {
        getCachedView<SVGAImageView>(R.id.pkBigLightAnimView)?.apply {
            // Does nothing until the clip has decoded; the bigLightPath callback calls back in if
            // pkStep is still Start when it arrives.
            if (getDrawable() != null) {
                visibility = View.VISIBLE
                // After two loops BigLightCallback stops this view and starts the small light.
                setLoops(2)
                startAnimation()
                // Cleared only when the vs clip is set too, so a vs clip still decoding can still
                // be started by its own callback.
                if (getCachedView<SVGAImageView>(R.id.pkVsAnimView)?.getDrawable() != null) {
                    pkStep = null
                }
                setCallback(BigLightCallback(this, this@AudioPkAnimView))
            }
        }
    }

    /**
     * 播放胜利动画
     */
    fun playVictoryAnim() {
        getCachedView<SVGAImageView>(R.id.pkVictoryAnim)?.apply {
            // Skipped while the chosen result clip is missing, leaving pkStep at End.
            if (getDrawable() != null) {
                visibility = View.VISIBLE
                startAnimation()
                pkStep = null
                setCallback(VictoryCallback(this, this@AudioPkAnimView))
            }
        }
    }

    /**
     * 播放准备动画
     */
    fun playReadyAnim() {
        getCachedView<SVGAImageView>(R.id.pkReadyAnimView)?.apply {
            // Without a drawable pkStep stays Ready, so the readyPath callback can replay this.
            if (getDrawable() != null) {
                visibility = View.VISIBLE
                startAnimation()
                pkStep = null
            }
        }
    }

    /**
     * 播放小光效动画
     */
    fun playSmallLightAnim() {
        getCachedView<SVGAImageView>(R.id.pkSmallLightAnimView)?.visibility = View.VISIBLE
        getCachedView<SVGAImageView>(R.id.pkSmallLightAnimView)?.startAnimation()
    }

    /**
     * 胜方头像昵称渐变显示
     */
    private fun fadeInVictoryInfo() {
        // Runs 500 ms into showResult: shows pkVictoryGroup, then raises portrait and nickname
        // alpha from 0 to 1 over 360 ms.
        getCachedView<Group>(R.id.pkVictoryGroup)?.visibility = View.VISIBLE
        fadeInAnimator = ValueAnimator.ofFloat(0f, 1f)
        fadeInAnimator?.duration = 360
        fadeInAnimator?.addUpdateListener {
            val alpha = it.animatedValue as Float? ?: 0f
            getCachedView<SafetySimpleDraweeView>(R.id.userVictoryPortrait)?.alpha = alpha
            getCachedView<TextView>(R.id.userVictoryNick)?.alpha = alpha
        }
        fadeInAnimator?.start()
    }

    /**
     * 开始PK
     */
    fun startPk() {
        // Records Start before anything plays, so the vs and big light decode callbacks can catch
        // up if either file is still loading.
        pkStep = RoomPkStep.Start
        getCachedView<SVGAImageView>(R.id.pkReadyAnimView)?.apply {
            stopAnimation()
        }
        // No drawable check here; if the vs clip is still decoding, the vsPath callback starts it
        // later.
        getCachedView<SVGAImageView>(R.id.pkVsAnimView)?.apply {
            startAnimation()
        }
        playBigLightAnim()
    }

    /**
     * 重置动画
     */
    fun resetAnimations() {
        // Stops everything, countdown included, but keeps drawables, cached entities and pkStep,
        // so the clips can play again without decoding.
        handler.removeCallbacksAndMessages(null)
        cancelAnimator(fadeInAnimator)
        cancelAnimator(fadeOutAnimator)
        getCachedView<PkCountDownView>(R.id.pkCountdownView)?.stopAnimation()
        getCachedView<SVGAImageView>(R.id.pkReadyAnimView)?.stopAnimation()
        getCachedView<SVGAImageView>(R.id.pkVsAnimView)?.stopAnimation()
        getCachedView<SVGAImageView>(R.id.pkBigLightAnimView)?.stopAnimation()
        getCachedView<SVGAImageView>(R.id.pkSmallLightAnimView)?.stopAnimation()
        getCachedView<SVGAImageView>(R.id.pkVictoryAnim)?.stopAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        releaseAnimations()
    }

    /**
     * 获取缓存的视图
     */
    fun <T : View> getCachedView(viewId: Int): T? {
        // The cast is unchecked because T is erased, so asking for the wrong type fails only where
        // the caller uses the result, not here.
        return viewCache.getOrPut(viewId) {
            findViewById(viewId)
        } as T?
    }
}
