/*
 * A custom layout that plays one audio URL through a VideoPlayer and shows its duration next to a
 * wave image that animates while audio plays. The constructor reads styled attributes into fields,
 * and initView then inflates one of two layouts, applies those values and installs a click handler
 * that toggles playback. setAudioData must run before a click can start anything, because starPlay
 * returns early when there is no URL. Starting playback registers this view with
 * AudioPlayerManager as the current player. The player is created lazily and torn down on a second
 * click, on the completion event, or through release().
 */
package com.pelvonia.amino.star.view

import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.pelvonia.amino.base.utils.BtnClickUtils
import com.pelvonia.amino.star.helper.AudioPlayerManager
import com.pelvonia.amino.star.listener.IAudioPlayerView
import com.pelvonia.amino.star.model.AudioModel
import com.ixvivo.starstar.R
import com.facebook.drawee.view.SimpleDraweeView
import com.pelvonia.amino.base.utils.DisplayUtil
import com.quavatro.cyvozo.mechanism.image.ImageCache
import com.quavatro.cyvozo.mechanism.ttf.TTFManager
import com.quavatro.meelivevideo.VideoEvent
import com.quavatro.meelivevideo.VideoPlayer
import java.util.Timer
import java.util.TimerTask

class AudioPlayerView : ConstraintLayout, IAudioPlayerView {

    /**
     * Handles messages with what 200 carrying a Long, storing it in duration and re-rendering the
     * text. Returning false leaves the message unhandled by the callback, so Handler.handleMessage
     * also sees it.
     */
    var mHandler: Handler = Handler(Handler.Callback { msg ->
        if (msg.what == 200) {
            duration = msg.obj as Long
            audioDurationView.text =
                resources.getString(R.string.audio_duration, duration)
        }
        false
    })
    private var mAudioModel: AudioModel? = null

    private var audioAnimRes: Int = 0
    private var durationTextColor: Int = 0
    private var durationTextSize: Int = 0
    private var audioAnimWidth: Int = 0
    private var audioAnimHeight: Int = 0
    private var audioAnimMarginLeft: Int = 0
    private var oritation: Int = 0
    private var duration: Long = 0
    private var timer: Timer? = null
    private var audioPlayer: VideoPlayer? = null

    /**
     * Looked up on every access, and the non-null assertion throws if the inflated layout lacks
     * this id, so this is usable only after initView has inflated.
     */
    private val audioDurationView: TextView
        get() = findViewById<TextView>(R.id.audioDurationView)!!

    private val audioWaveAnimView: SimpleDraweeView
        get() = findViewById<SimpleDraweeView>(R.id.audioWaveAnimView)!!

    constructor(context: Context) : this(context, null) {}

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        // Each numeric argument is an index into the AudioPlayerView styleable array, and the
        // second argument is the default used when that attribute is absent.
        val a = context.obtainStyledAttributes(attrs, R.styleable.AudioPlayerView)
        audioAnimRes =
            a.getResourceId(2, R.drawable.audio_player_wave_blue)
        durationTextColor =
            a.getColor(5, ContextCompat.getColor(context, com.luck.picture.lib.R.color.black))
        durationTextSize = a.getDimensionPixelSize(
            6,
            DisplayUtil.dip2px(context, 12f)
        )
        audioAnimWidth =
            a.getDimensionPixelSize(3, DisplayUtil.dip2px(context, 8f))
        audioAnimHeight =
            a.getDimensionPixelSize(0, DisplayUtil.dip2px(context, 10f))
        audioAnimMarginLeft =
            a.getDimensionPixelSize(
                1,
                DisplayUtil.dip2px(context, 5f)
            )
        // A value of 1 selects the alternate layout in initView, and any other value selects the
        // default one.
        oritation = a.getInt(4, 0)
        // recycle has to come after every read from the array.
        a.recycle()
        initView()
    }

    private fun initView() {
        val layoutResId: Int = if (oritation == 1) {
            R.layout.view_audio_player_orientation1
        } else {
            R.layout.view_audio_player_default
        }
        LayoutInflater.from(context).inflate(layoutResId, this)
        ImageCache.updateImageFromResource(audioWaveAnimView, audioAnimRes, false)
        audioDurationView.setTextColor(durationTextColor)
        audioDurationView.setTextSize(TypedValue.COMPLEX_UNIT_PX, durationTextSize.toFloat())
        // The wave view's existing layout params are edited in place.
        val layoutParams = audioWaveAnimView.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.width = audioAnimWidth
        layoutParams.height = audioAnimHeight
        layoutParams.leftMargin = audioAnimMarginLeft

        setOnClickListener {
            // Clicks within 500 ms of the previous one are ignored.
            if (BtnClickUtils.isFastDoubleClick(500)) {
                return@setOnClickListener
            }
            RecordPlayManager.instance().releaseVideoPlayer()

            // Toggles playback: a playing player is torn down, and otherwise playback starts.
            if (audioPlayer != null && audioPlayer!!.isPlaying) {
                releasePlayer()
                setButtonPlaying(false)
            } else {
                starPlay()
                // The wave animates only when a URL exists, which mirrors starPlay's early return.
                setButtonPlaying(!TextUtils.isEmpty(mAudioModel?.url))
            }
        }
    }

    fun setAudioData(audioUrl: String?, audioDuration: Int?) {
        // A null duration becomes 0.
        setAudioModel(AudioModel(audioUrl, audioDuration ?: 0))
    }

    private fun setAudioModel(audioModel: AudioModel?) {
        mAudioModel = audioModel
        // The duration is formatted through the audio_duration string, and a null model passes
        // null to it.
        audioDurationView.text = resources.getString(R.string.audio_duration, audioModel?.duration)
        audioDurationView.typeface = TTFManager.getInstance()
            .getTypeFace(context.assets, "DINCond-Bold-Num-Regular.ttf")
    }

    /**
     * The wave is refreshed with the same flag setButtonPlaying uses for the stopped state, so a
     * playing view shows the stopped wave afterwards.
     */
    fun resetAudioUI(backgroundRes: Int, audioAnimRes: Int, durationTextColor: Int) {
        this.audioAnimRes = audioAnimRes
        this.durationTextColor = durationTextColor
        this.setBackgroundResource(backgroundRes)
        ImageCache.updateImageFromResource(audioWaveAnimView, audioAnimRes, false)
        audioDurationView.setTextColor(durationTextColor)
    }

    private fun starPlay() {
        if (TextUtils.isEmpty(mAudioModel?.url)) {
            return
        }
        // If another view is current, that view's player is released before this view claims the
        // slot.
        if (!AudioPlayerManager.isCurrentVideoPlayer(this)) {
            AudioPlayerManager.releaseVideoPlayer()
            AudioPlayerManager.setCurrentVideoPlayer(this)
        }
        initPlayerIfNeed()
        // The URL is set on every start, so a replay after releasePlayer streams into a freshly
        // built player.
        audioPlayer?.setStreamUrl(mAudioModel?.url, false)
        audioPlayer?.start()
    }

    private fun initPlayerIfNeed() {
        if (audioPlayer == null) {
            audioPlayer = VideoPlayer(context)
            // The listener is attached once for each player instance, and the completion event
            // tears down the player and stops the wave.
            audioPlayer?.setEventListener(object : VideoEvent.EventListener {
                override fun onVideoEvent(eventID: Int) {
                    if (eventID == 18) { //播放结束
                        releasePlayer()
                        setButtonPlaying(false)
                    }
                }
            })
        }
    }

    private fun setButtonPlaying(isPlay: Boolean) {
        if (isPlay) {
            ImageCache.updateImageFromResource(audioWaveAnimView, audioAnimRes, true)
        } else {
            ImageCache.updateImageFromResource(audioWaveAnimView, audioAnimRes, false)
        }
    }

    override fun release() {
        releasePlayer()
        setButtonPlaying(false)
    }

    /**
     * Nulling the field after stop, reset and release makes the next starPlay build a new player,
     * and the null check turns repeated calls into no-ops.
     */
    private fun releasePlayer() {
        if (audioPlayer != null) {
            audioPlayer?.stop()
            audioPlayer?.reset()
            audioPlayer?.release()
            audioPlayer = null
        }
    }

    /**
     * Each run decrements duration, cancels the timer once it reaches zero or below, and posts the
     * new value through mHandler so the text is updated on the handler's thread. For example, a
     * duration of 1 becomes 0, the timer is cancelled, and 0 is still posted.
     */
    inner class RequestTimerTask : TimerTask() {

        override fun run() {
            duration--
            if (duration <= 0 && timer != null) {
                timer?.cancel()
            }
            val message = mHandler.obtainMessage()
            message.what = 200
            message.obj = duration
            mHandler.sendMessage(message)
        }
    }

}
