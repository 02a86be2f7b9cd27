/*
 * A transparent TextureView that hands playback control and listeners to a GiftPlayer, which is
 * created lazily on first use. setupPlayer runs from every constructor and again on attach. It
 * binds this view and a new PlayerCallback only when the player reports it needs init. The
 * callback creates a GPUImageGiftFilter in onStart, draws each frame through it at half the video
 * width, resizes its output on size changes and destroys it on completion. Detaching from the
 * window releases the player.
 */
package com.cyvozo.gift.spine.video

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.TextureView
import android.view.View

import com.cyvozo.gift.spine.video.filter.GPUImageGiftFilter

import vehicle.listener.LoadCallback
import vehicle.listener.ProgressListener

/**
 * 礼物纯视频播放View
 */
open class GiftVideoView : TextureView {
    /**
     * The player is created on first access, and as a public field outside code can check
     * isInitialized() without forcing creation.
     */
    @JvmField
    val giftPlayerLazy: Lazy<GiftPlayer> = lazy { GiftPlayer() }

    private val giftPlayer: GiftPlayer
        get() = giftPlayerLazy.value

    constructor(context: Context) : super(context) {
        setupPlayer()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setupPlayer()
    }

    constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int) : super(context, attr, defStyleAttr) {
        setupPlayer()
    }

    private fun setupPlayer() {
        // 播放器需要初始化时才绑定画面和回调
        if (giftPlayer.needsInit()) {
            giftPlayer.setTextureView(this)
            giftPlayer.setRenderCallback(PlayerCallback())
        }
        // A non-opaque TextureView lets the views behind it show through transparent pixels of the
        // rendered frames.
        isOpaque = false
    }

    val isPlaying: Boolean
        get() = giftPlayer.isPlaying()

    fun pause() {
        giftPlayer.pause()
    }

    fun resume() {
        giftPlayer.resume()
    }

    fun start() {
        giftPlayer.start()
        // The view is shown only once playback starts; stop does not hide it again.
        visibility = View.VISIBLE
    }

    fun stop() {
        giftPlayer.stop()
    }

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setupPlayer()
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Releasing here pairs with the setupPlayer call in onAttachedToWindow, which binds again
        // if the player then needs init.
        giftPlayer.release()
    }

    fun setCompletionListener(listener: LoadCallback) {
        giftPlayer.setCompletionListener(listener)
    }

    fun setErrorListener(listener: ProgressListener) {
        giftPlayer.setErrorListener(listener)
    }

    fun setVideoPath(path: String) {
        giftPlayer.setVideoPath(path)
    }

    fun setVideoUri(uri: Uri) {
        giftPlayer.setVideoUri(uri)
    }

    inner class PlayerCallback : GiftPlayer.RenderCallback {
        @JvmField
        var filter: GPUImageGiftFilter? = null

        public override fun onStart() {
            // Frames that arrive before onStart find a null filter and are skipped; each onStart
            // replaces the filter with a new one.
            filter = GPUImageGiftFilter(this@GiftVideoView.context)
            // TODO 这里不妨先这么处理吧.
            filter?.setBitmap(null)
        }

        override fun onFrame(textureId: Int, extraData: GiftPlayer.Data) {
            filter?.apply {
                setTextureMatrix(extraData.matrix)
                // 输出宽度取视频宽度的一半
                setOutputSize(extraData.width / 2, extraData.height)
                drawTexture(textureId)
            }
        }

        public override fun onCompletion() {
            filter?.apply {
                // The filter is freed when playback ends, and a later onStart builds a fresh one.
                destroy()
            }
        }

        override fun onSizeChanged(width: Int, height: Int) {
            // 更新最终输出的尺寸
            filter?.apply {
                onOutputSizeChanged(width, height)
            }
        }
    }
}
