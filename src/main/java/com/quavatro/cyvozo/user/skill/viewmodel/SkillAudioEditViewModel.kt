/*
 * Edits a skill card's voice clip: it plays the card's existing voice URL or the local recording
 * through the shared VoicePlayer, and turns the player's state changes into duration and
 * error-code LiveData. The observer is attached with observeForever in init, so only onCleared
 * detaches it from the player. A separate Timer counts seconds into recordTimeData between
 * startTimer and stopTimer.
 */
package com.quavatro.cyvozo.user.skill.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.audio.media.VoicePlayer
import com.quavatro.cyvozo.user.skill.model.SkillCardConfigModel
import com.quavatro.cyvozo.user.skill.model.UserSkillCardModel
import com.tencent.mmkv.MMKV
import java.io.File
import java.util.Timer
import java.util.TimerTask

class SkillAudioEditViewModel : ViewModel() {

    val durationData = MutableLiveData<Long>()

    var errorStatus = MutableLiveData<Int>()
    val recordTimeData = MutableLiveData<Int>()

    /**
     * 录音文件时长（秒）
     */
    var duration: Long? = null

    /**
     * 录音文件在存储卡的目录地址
     */
    var filePath: String? = null

    var skillCard: UserSkillCardModel? = null

    var skillConfig: SkillCardConfigModel.Data? = null

    private var timerTask: RecordTimerTask? = null

    private var timer: Timer? = null

    private var recording = false

    /**
     * On state 2 the player's length in milliseconds becomes whole seconds, so 12500 becomes 12,
     * with -6 sent first if playback began with record true. On state 3 the remaining seconds are
     * published, so a duration of 10000 at position 3500 gives 6. On state 5, -7 is sent.
     */
    private val playbackObserver = Observer<VoicePlayer.PlayState> {
        when (it?.state) {
            2 -> {
                if (recording) {
                    errorStatus.value = -6
                }
                duration = audioController?.getDuration()?.toLong()?.div(1000)
                durationData.value = duration
            }
            3 -> {
                // 剩余时长（秒）
                durationData.value = ((it.duration - it.position) / 1000).toLong()
            }
            5 -> {
                errorStatus.value = -7
            }
        }
    }

    val audioController = VoicePlayer.getInstance()

    init {
        MMKV.defaultMMKV()
        audioController?.playState?.observeForever(playbackObserver)
    }

    fun deleteVoiceFile() {
        if (fileExists()) {
            // The file is removed from disk right away.
            File(filePath!!).delete()
        }
    }

    fun fileExists(): Boolean {
        return File(filePath ?: return false).exists()
    }

    /**
     * If the player is playing, it is reset and -7 is reported. Otherwise playback starts with
     * record true.
     */
    fun toggleRecording() {
        if (audioController?.isPlaying() == true) {
            audioController.reset()
            errorStatus.value = -7
        } else {
            playVoice(true)
        }
    }

    /**
     * 技能卡已有语音时播放该语音，否则播放本地录音文件
     * @param record 为 true 时，播放器状态为 2 会发出 -6 的 errorStatus
     */
    fun playVoice(record: Boolean) {
        recording = record
        val url = skillCard?.voice
        if (url.isNullOrEmpty()) {
            audioController?.playPath(filePath ?: "", record)
        } else {
            audioController?.playPath(url, record)
        }
    }

    /**
     * The player is a singleton, so the observer must be removed here or its LiveData keeps this
     * view model alive.
     */
    override fun onCleared() {
        super.onCleared()
        timer?.cancel()
        timer?.purge()
        timer = null
        audioController?.reset()
        audioController?.playState?.removeObserver(playbackObserver)
    }

    inner class RecordTimerTask : TimerTask() {
        override fun run() {
            // This runs on the Timer thread, so it must post the value instead of setting it.
            recordTimeData.postValue((recordTimeData.value ?: 0) + 1)
        }
    }

    /**
     * Resets the count to 0 and schedules ticks at 1000 ms and then every 1000 ms. An existing
     * Timer is reused.
     */
    fun startTimer() {
        if (timer == null) {
            timer = Timer()
        }
        recordTimeData.value = 0
        val task = RecordTimerTask()
        timerTask = task
        timer?.schedule(task, 1000, 1000)
    }

    /**
     * A cancelled Timer cannot schedule again, so it is dropped and the next startTimer creates a
     * new one.
     */
    fun stopTimer() {
        timerTask?.cancel()
        timerTask = null
        timer?.cancel()
        timer?.purge()
        timer = null
    }
}
