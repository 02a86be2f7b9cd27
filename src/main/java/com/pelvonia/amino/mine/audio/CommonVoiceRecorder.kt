/*
 * Records mono AAC audio from the microphone into filePath and measures how long the clip is. The
 * constructor configures a MediaRecorder. record() prepares and starts it. close() stops and
 * releases it after 300 ms, or releases it at once if starting failed. isComplete becomes true
 * once the recorder has been released. length gives the whole seconds between record() and
 * close().
 */
package com.pelvonia.amino.mine.audio

import android.media.MediaRecorder
import android.os.Handler

import java.io.File

class CommonVoiceRecorder(val filePath: String) {
    private var mediaRecorder: MediaRecorder? = null
    private var error = false
    private var startTime: Long = 0
    private var endTime: Long = 0

    init {
        initRecorder()
    }

    //初始化
    private fun initRecorder() {
        // Before the recorder is configured, any old file at filePath is deleted and any missing
        // parent directories are created.
        val file = File(filePath)
        if (!file.parentFile.exists()) {
            file.parentFile.mkdirs()
        }
        if (file.exists()) {
            file.delete()
        }
        // The setters run in the order MediaRecorder needs: audio source, then output format, then
        // the encoder and its settings, then the output file; prepare() comes later, in record().
        mediaRecorder = MediaRecorder()
        mediaRecorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
        mediaRecorder?.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT)
        mediaRecorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        mediaRecorder?.setAudioSamplingRate(44100)
        mediaRecorder?.setAudioEncodingBitRate(64000)
        mediaRecorder?.setAudioChannels(1)
        mediaRecorder?.setOutputFile(filePath)
    }

    //开始录制
    fun record() {
        // close() sets the recorder to null, so calling record() after close() builds a new
        // recorder and overwrites the file.
        if (mediaRecorder == null) {
            initRecorder()
        }
        startTime = System.currentTimeMillis()
        error = false
        try {
            mediaRecorder?.prepare()
            mediaRecorder?.start()
        } catch (e: Exception) {
            // Once set, close() skips stop() and releases the recorder right away, clearing
            // mediaRecorder.
            error = true
            e.printStackTrace()
        }
    }

    //  停止录制，释放资源
    fun close() {
        // endTime is taken here rather than when the delayed stop runs, so length does not include
        // the 300 ms wait.
        endTime = System.currentTimeMillis()
        // 结束了
        if (error) {
            try {
                mediaRecorder?.reset()
            } catch (e: Exception) {
            } finally {
                mediaRecorder?.release()
                mediaRecorder = null
            }
            return
        }
        if (mediaRecorder != null) {
            // Handler() binds to the calling thread's Looper, so close() must be called on a
            // thread that has one; the recorder keeps running for 300 ms before stop().
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    try {
                        mediaRecorder?.stop()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        try {
                            mediaRecorder?.reset();
                        } catch (e: Exception) {
                        }
                        mediaRecorder?.release()
                        mediaRecorder = null
                    }
                }
            }, 300L)
        }
    }

    val isComplete: Boolean
        get() = mediaRecorder == null

    /**
     * Example: startTime 1000 and endTime 3700 give 2700 ms, which integer division turns into 2.
     * A negative span, such as when record() ran after the last close(), reads as 0.
     */
    val length: Long
        get() = Math.max(0L, endTime - startTime) / 1000

    //  删除传递过来的音频文件
    fun delete() {
        // The 500 ms delay is longer than close()'s 300 ms, so if delete() is called right after
        // close() on the same thread, the file is removed only after the recorder has stopped.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                val file = File(filePath)
                if (file.exists()) {
                    file.delete()
                }
            }
        }, 500L)
    }

}
