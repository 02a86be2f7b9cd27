/*
 * Plays one voice clip at a time through a single reused MediaPlayer and publishes PlayState
 * snapshots to the playState LiveData. play resets the player and prepares the new uri
 * asynchronously; with autoPlay it records a play request that onPrepared carries out. A
 * main-looper handler publishes a snapshot every 200 ms until completion, an error or reset stops
 * it. PlayStateObserver receives every published value and sets the ClubManagerInstance volume
 * from it. The integer states in use are -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing and
 * 5 complete.
 */
package app.audio.media

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.quavatro.cyvozo.business.audio.club.ClubManagerInstance
import com.quavatro.cyvozo.logger.IKLog
import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.base.AppContext

/**
 * 语音播放器
 */
class VoicePlayer : MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    var mediaPlayer: MediaPlayer? = null
    /**
     * Taken from the first opened player, then applied again on every later open while the player
     * is idle after reset.
     */
    private var audioSessionId: Int = 0
    var uri: Uri? = null
    var title: String? = null
    var state: Int
    /**
     * The state that play asked for; onPrepared starts playback when this is 3.
     */
    var targetState: Int
    private val stateError = -1
    private val stateIdle = 0
    private val statePreparing = 1;

    //是否使用音频焦点
    private var useAudioFocus = 1
    val playState: MutableLiveData<PlayState> = MutableLiveData()
    private var lastDuration = -1;

    private val handler: Handler;
    private val audioManager: AudioManager

    //进度更新周期
    private val progressInterval = 200L
    //进度消息什么
    private val MSG_PROGRESS = 0x2048
    //结束清除消息
    private val MSG_COMPLETE = 0x4096

    constructor() {
        state = stateIdle
        targetState = state
        // Only the progress message reposts itself; the complete message publishes a single final
        // snapshot.
        handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg != null && MSG_PROGRESS == msg.what) {
                    publishState()
                    sendEmptyMessageDelayed(MSG_PROGRESS, progressInterval)
                } else if (msg != null && MSG_COMPLETE == msg.what) {
                    publishState()
                }
            }
        }
        audioManager = AppContext.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // observeForever needs no lifecycle owner, so the observer receives every value until it
        // is removed, and nothing here removes it.
        playState.observeForever(PlayStateObserver)
    }

    /**
     * 获取语音当前的播放位置(毫秒)
     */
    fun getCurrentPosition(): Int {
        return if (isReady()) {
            mediaPlayer!!.currentPosition
        } else {
            0;
        }
    }

    /**
     * 获取语音总长度(毫秒)
     */
    fun getDuration(): Int {
        return if (isReady()) {
            val duration = mediaPlayer!!.duration;
            Math.max(lastDuration, duration)
        } else {
            -1
        }
    }

    /**
     * MediaPlayer是否能够执行操作
     */
    fun isReady(): Boolean {
        // True only in states 2, 3 and 5, so position and duration can still be read after
        // completion.
        return mediaPlayer != null && state != stateError && state != stateIdle && state != statePreparing
    }

    /**
     * 是否正在播放
     */
    fun isPlaying(): Boolean {
        return isReady() && mediaPlayer!!.isPlaying
    }

    /**
     * 重置语音MediaPlayer并打开当前uri
     */
    private fun openSource() {
        if (uri == null) {
            return
        }
        // The first call creates the MediaPlayer; later calls reset the same one back to idle.
        resetPlayer()

        try {
            if (audioSessionId != 0) {
                mediaPlayer!!.audioSessionId = audioSessionId
            } else {
                audioSessionId = mediaPlayer!!.audioSessionId
            }
            mediaPlayer!!.setOnPreparedListener(this);
            mediaPlayer!!.setOnCompletionListener(this);
            mediaPlayer!!.setOnErrorListener(this);
            mediaPlayer!!.setDataSource(uri.toString())
            // Preparation ends in onPrepared or onError; until then isReady is false.
            mediaPlayer!!.prepareAsync()
            state = statePreparing
        } catch (e: Exception) {
            IKLog.e("VoicePlayer, Unable to open content: " + uri + ", " + e.message);
            state = stateError;
            targetState = state;
            // Sends setup failures down the same error path as playback errors, including the
            // toast and the volume restore.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    fun play(uri: Uri, autoPlay: Boolean) {
        // Restarts the progress loop so that a message still pending from an earlier loop does not
        // double the rate.
        handler.removeMessages(MSG_PROGRESS);
        handler.sendEmptyMessageDelayed(MSG_PROGRESS, progressInterval);
        this.uri = uri;
        openSource()
        if (autoPlay) {
            // Right after openSource the player is preparing or in error, so this only records
            // targetState 3, and onPrepared starts the clip.
            startPlayback()
        }
    }

    fun playPath(path: String?, autoPlay: Boolean = true) {
        val uri: Uri = Uri.parse(path ?: return)
        play(uri, autoPlay)
    }

    fun playWithTitle(uriString: String?, title: String?) {
        this.title = title
        // title has already changed when a null uriString makes this return.
        val uri: Uri = Uri.parse(uriString ?: return)
        play(uri, true)
    }


    private fun startPlayback() {
        if (isReady()) {
            if (uri != null) {
                IKLog.e("skillCardPlay:-start()" + uri!!)
            }
            mediaPlayer!!.start();
            // 播放中
            state = 3;
        }
        targetState = 3;
    }

    //如果不用单例，记得释放mediaPlayer
    fun reset() {
        resetPlayer()
        handler.removeMessages(MSG_PROGRESS)
        // Publishing the idle snapshot, with playing false, makes the observer restore the volume.
        this.publishState()
    }

    fun resetPlayer() {
        if (uri != null) {
            IKLog.e("skillCardPlay:" + "-resetMediaPlayer()" + uri!!)
        }

        if (mediaPlayer != null) {
            mediaPlayer!!.reset()
            if (useAudioFocus != 0) {
                audioManager.abandonAudioFocus(null)
            }

        } else {
            mediaPlayer = MediaPlayer()
        }
        state = stateIdle
        targetState = state
    }

    fun publishState() {
        val playState = PlayState();
        playState.uri = uri
        playState.playing = isPlaying()
        playState.position = getCurrentPosition()
        playState.duration = getDuration()
        playState.state = this.state
        playState.title = title;
        // Assigning LiveData.value must happen on the main thread, and it calls observers
        // synchronously.
        this.playState.value = playState;
    }

    override fun onCompletion(mp: MediaPlayer?) {
        // 播放完成
        state = 5;
        targetState = 5;
        handler.removeMessages(MSG_PROGRESS);
        // Ends the progress loop and sends one last publish, so observers see the complete state
        // with playing false.
        handler.sendEmptyMessage(MSG_COMPLETE)
        // The volume is set to its own current value, the same step the observer takes for every
        // non-playing state.
        ClubManagerInstance.getInstance().setAudioVolume(ClubManagerInstance.getInstance().volume);
        if (useAudioFocus != 0) {
            audioManager.abandonAudioFocus(null)
        }
    }

    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        IKLog.e("VoicePlayer onError: $what,$extra")
        state = stateError;
        targetState = state;
        handler.removeMessages(MSG_PROGRESS)
        handler.sendEmptyMessage(MSG_COMPLETE);
        ClubManagerInstance.getInstance().setAudioVolume(ClubManagerInstance.getInstance().volume);
        ToastUtils.show("语音播放失败，err:[$what,$extra]")
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true
    }

    override fun onPrepared(mp: MediaPlayer?) {
        // 已准备
        state = 2;
        publishState()
        if (targetState == 3) {
            startPlayback()
        }
    }

    /**
     * Snapshot built by publishState: position and duration are in ms, duration is -1 when the
     * player is not ready, and state is the raw integer.
     */
    class PlayState {
        public var uri: Uri? = null;
        public var playing: Boolean = false;
        public var position = 0;
        public var duration = 0;
        public var state = 0;
        public var title: String? = null;
    }

    companion object {
        @Volatile private var instance: VoicePlayer? = null

        @JvmStatic
        fun getInstance(): VoicePlayer =
                instance ?: synchronized(this) {
                    // Double-checked locking: the volatile field lets later callers skip the lock
                    // once the instance exists.
                    instance ?: VoicePlayer().also { instance = it }
                }
    }

    /**
     * Mutes the mic level while a clip plays; for any other state it reapplies the kept volume.
     * Null values are ignored.
     */
    object PlayStateObserver : Observer<PlayState> {
        override fun onChanged(t: PlayState?) {
            if (t != null) {
                if (t.playing) {
                    ClubManagerInstance.getInstance().setAudioVolumeOnly(0F)
                } else {
                    ClubManagerInstance.getInstance().setAudioVolume(ClubManagerInstance.getInstance().volume)
                }
            }
        }
    }

}
