/*
 * Wraps an Android MediaRecorder that records mono AAC from the microphone into filePath. The
 * recorder is configured at construction, and again on start if it has been released. Each
 * configuration deletes any file already at that path. stop releases the recorder 300 ms later on
 * the calling thread's Looper, and deleteFile also posts to it, so these calls need a Looper
 * thread. isReleased turns true only after that delay.
 */
package app.audio.media

import android.media.MediaRecorder
import android.os.Handler
import java.io.File

/**
 * 录音对象
 */
class AudioRecorder(val filePath: String) {
    private var recorder: MediaRecorder? = null
    private var hasError: Boolean = false
    private var startTime = 0L
    private var stopTime = 0L

    init {
        prepareRecorder()
    }

    /**
     * 停止录音
     */
    fun stop() {
        // Taken now, before the 300 ms delayed release, so getDuration does not count that delay.
        // After a failed start the recorder is released without being stopped.
        stopTime = System.currentTimeMillis()
        if (recorder != null) {
            Handler().postDelayed({
                try {
                    if (!hasError) {
                        recorder?.stop()
                    }
                } catch (ignored: Exception) {
                } finally {
                    recorder?.reset()
                    recorder?.release()
                    recorder = null
                }
            }, 300L)
        }
    }

    /**
     * 录音时长
     */
    fun getDuration(): Long {
        // The result is in whole seconds, truncated: a start at 10,000 ms and a stop at 12,999 ms
        // gives 2. The floor of 0 covers a stop time older than a later start.
        return Math.max(0L, (stopTime - startTime)) / 1000
    }

    /**
     * 删除录音文件
     */
    fun deleteFile() {
        // The 500 ms delay outlasts the 300 ms release in stop, so a deleteFile called right after
        // stop runs after the recorder is released.
        Handler().postDelayed({
            val file = File(filePath)
            if (file.exists()) {
                file.delete()
            }
        }, 500)
    }

    /**
     * 录音对象是否已经被销毁
     */
    fun isReleased(): Boolean {
        return recorder == null
    }

    /**
     * 预加载
     * 用于录音
     */
    private fun prepareRecorder() {
        val file = File(filePath)
        if (!file.parentFile.exists()) {
            file.parentFile.mkdirs()
        }
        if (file.exists()) {
            file.delete()
        }


        recorder = MediaRecorder()
        recorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
        recorder?.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT)
        recorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        recorder?.setAudioSamplingRate(44100)
        recorder?.setAudioEncodingBitRate(64000)
        recorder?.setAudioChannels(1)
        recorder?.setOutputFile(filePath)
    }

    /**
     * 开始录音
     */
    fun start() {
        // After stop has released the recorder, it is rebuilt here, which also deletes the
        // previous recording at filePath.
        if (recorder == null) {
            prepareRecorder()
        }
        startTime = System.currentTimeMillis()
        hasError = false
        try {
            recorder?.prepare()
            recorder?.start()
        } catch (e: Exception) {
            // hasError stays set until the next start, so stop releases without stopping.
            hasError = true
            e.printStackTrace()
        }
    }
}
