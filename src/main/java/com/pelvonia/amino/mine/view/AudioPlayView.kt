/*
 * Wraps an inflated audio row that plays one URL through a VideoPlayer created on demand, and
 * drives the AudioPlayAnimView and seconds label inside it. setAudioData must come first, because
 * startPlayAudio does nothing while the URL is empty. playOrStopAudio switches between start and
 * stop, and every stop releases and drops the player, so the next start builds a new one.
 */
package com.pelvonia.amino.mine.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixvivo.starstar.R
import com.quavatro.meelivevideo.VideoPlayer

class AudioPlayView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attributeSet, defStyle) {
    var audioPlayer: VideoPlayer? = null

    //需要播放的音频url
    private var audioUrl: String? = null

    //音频时长
    private var audioDuration = 0

    /**
     * true stops the wave animation and false starts it.
     */
    private fun setPlayStatus(isPlay: Boolean) {
        if (isPlay) {
            findViewById<AudioPlayAnimView>(R.id.view_audio_play_anim).stopAnim()
        } else {
            findViewById<AudioPlayAnimView>(R.id.view_audio_play_anim).startAnim()
        }
    }

    private fun releasePlayer() {
        audioPlayer?.stop()
        audioPlayer?.reset()
        audioPlayer?.release()
        audioPlayer = null
    }

    init {
        View.inflate(context, R.layout.view_audio_play, this)
    }

    fun setAudioData(url: String, duration: Int) {
        audioUrl = url
        audioDuration = duration
        findViewById<TextView>(R.id.tv_audio_seconds).text = resources.getString(R.string.audio_seconds, duration)
    }

    fun startPlayAudio() {
        if (TextUtils.isEmpty(audioUrl)) {
            return
        }
        setPlayStatus(false)

        initPlayerIfNeed()
        audioPlayer?.setStreamUrl(audioUrl, false)
        audioPlayer?.start()
    }

    /**
     * 播放器未创建时创建，收到事件9时停止播放
     */
    private fun initPlayerIfNeed() {
        if (audioPlayer == null) {
            audioPlayer = VideoPlayer(context).apply {
                // Event type 9 from the player ends playback through the same stop path as a user
                // tap.
                setEventListener { type ->
                    if (type == 9) {
                        stopPlayAudio()
                    }
                }
            }
        }
    }

    fun stopPlayAudio() {
        releasePlayer()
        setPlayStatus(true)
        // Restores the label to the stored total duration.
        findViewById<TextView>(R.id.tv_audio_seconds).text = resources.getString(R.string.audio_seconds, audioDuration)
    }

    fun playOrStopAudio() {
        if (audioPlayer?.isPlaying==true) {
            stopPlayAudio()
        } else {
            startPlayAudio()
        }
    }

    fun onDestroy() {
        // The listener is cleared before release so that no late player event can call
        // stopPlayAudio on a torn-down view.
        audioPlayer?.setEventListener(null)
        releasePlayer()
        setPlayStatus(true)
    }
}
