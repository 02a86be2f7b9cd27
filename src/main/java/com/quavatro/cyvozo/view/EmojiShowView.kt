/*
 * Plays queued room emoji one at a time: an SVGA animation is built from each entry's first
 * animation URL and played once, then its result image is shown for its duration before the next
 * entry starts. enqueue adds to a concurrent queue and starts playback only when the view is idle.
 * playNext takes the next entry. showResult runs after the animation finishes, on a parse or URL
 * failure, or when there is no animation, and it schedules the next playNext on the view's
 * handler. When the queue is empty, hideAll hides the view. The detached flag, kept by the window
 * attach and detach callbacks, stops late work after the view leaves the window.
 */
package com.quavatro.cyvozo.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.ixvivo.starstar.R as AppR
import com.quavatro.cyvozo.business.room.entity.PublicMessage
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.render.EmojiEntity
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import app.download.AnimationListenerAdapter
import app.fresco.util.PicLoadUtils
import app.functional.Optional
import app.audio.club.link.ClubRoomManager
import app.layout.PublicMessageCarrier
import kotlinx.android.synthetic.main.nm.view.*
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * 房间表情大播放界面
 */

class EmojiShowView : FrameLayout {

    /**
     * Created in the constructor; if it is null, playSvga skips parsing and goes straight to
     * showResult.
     */
    private var svgaParser: SVGAParser? = null

    /**
     * The entry now on screen; showResult reads it both for the result image and for the chat
     * message it posts.
     */
    private var currentEntity: EmojiEntity? = null

    // 是否已从窗口分离
    @Volatile
    private var detached: Boolean = false

    /**
     * release sets this to null, and enqueue creates a new queue on the next call.
     */
    private var pendingEmojis: ConcurrentLinkedQueue<EmojiEntity>? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(AppR.layout.nm, this, true)
        // The animation plays a single loop, so onFinished fires once per entry and hands over to
        // showResult.
        emojiSvgaView.setCallback(object : AnimationListenerAdapter() {
            override fun onFinished() {
                super.onFinished()
                showResult()
            }
        })
        svgaParser = SVGAParser(context)
        pendingEmojis = ConcurrentLinkedQueue()
    }

    fun enqueue(emoji: EmojiEntity?) {
        if(emoji == null) {
            return
        }
        if (pendingEmojis == null) {
            pendingEmojis = ConcurrentLinkedQueue()
        }
        pendingEmojis?.offer(emoji)
        // The view counts as busy while animating or while a result image is visible; a queued
        // entry then waits for the playNext that showResult schedules.
        if (!emojiSvgaView.isAnimating
            && emojiResultView.visibility != VISIBLE
        ) {
            playNext()
        }
    }

    private fun playNext() {
        if (emojiSvgaView.isAnimating) {
            return
        }

        // An empty queue ends the cycle, and the whole view is hidden.
        if (!hasPending()) {
            hideAll()
            return
        }

        visibility = VISIBLE
        emojiResultView.visibility = GONE
        emojiResultView.tag = ""

        pendingEmojis?.poll()?.also {
            currentEntity = it

            val urls = Optional.ofNullable(it)
                .map { it?.res }
                .map { it?.animation }

            // Only the first animation entry is used; if the list is missing or its first element
            // is null, the result is shown without an animation.
            if (!urls.isPresent || urls.get()[0] == null) {
                showResult()
                return
            }

            playSvga(urls.get()[0]?.url)
        }
    }

    private fun hideAll() {
        emojiSvgaView?.apply {
            visibility = GONE
            stopAnimation()
            clear()
        }

        emojiResultView?.apply {
            visibility = GONE
            tag = ""
        }
        visibility = GONE
    }

    fun hasPending(): Boolean {
        return pendingEmojis != null && !pendingEmojis!!.isEmpty()
    }

    private fun playSvga(url: String?) {
        if (!TextUtils.isEmpty(url) && svgaParser != null) {
            val callback: SVGAParser.ParseCompletion = object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    // Views are touched only on the handler's thread. getHandler returns null when
                    // the view is not attached, so the frame is then dropped.
                    handler?.post {
                        if (detached) {
                            return@post
                        }
                        val view = emojiSvgaView

                        // Without a parent the decoded animation is not played, and no finish
                        // callback follows.
                        if (view?.parent != null) {
                            val drawable = com.opensource.svgaplayer.SVGADrawable(videoItem)
                            view.visibility = VISIBLE
                            view.setImageDrawable(drawable)
                            view.setLoops(1)
                            view.startAnimation()
                        }
                    }
                }

                override fun onError() {
                    handler?.post { showResult() }
                    IKLog.e("UnionUserHeadView, 加载播放svga动画失败！")
                }
            }

            try {
                // A string that URL cannot parse throws MalformedURLException and falls through to
                // the result.
                svgaParser!!.parse(URL(url), callback)
            } catch (e: MalformedURLException) {
                e.printStackTrace()
                showResult()
            }
        } else {
            showResult()
        }
    }

    private fun showResult() {
        val result = Optional.ofNullable(currentEntity)
            .map { it?.res }
            .map { it?.result }

        if (result.isPresent && !detached) {
            emojiResultView.visibility = VISIBLE
            // The image is loaded at 75x75 dp only for a positive duration; for example, a
            // duration of 3 keeps it visible for 3000 ms before playNext.
            if (result.get()!!.duration > 0) {
                PicLoadUtils.loadPicDp(
                    result.get()!!.url, emojiResultView, 0,
                    75, 75
                )
            }

            val delayMills: Long = result.get()!!.duration.toLong() * 1000

            // Without a handler, no next step is scheduled and the queue stops advancing.
            if (handler != null) {
                postDelayed(::playNext, delayMills)
            }
        } else if (handler != null) {
            // With no result, or after detaching, the next entry is posted right away.
            post(::playNext)
        }

        // Whenever the entry has a desc, a public message is built from it, posted on EventBus and
        // added to ClubRoomManager.
        Optional.ofNullable(currentEntity)
            .map { it?.desc }
            .ifPresent { item ->
                val msg = PublicMessage(currentEntity?.liveId)
                msg.content = item?.content
                if (currentEntity?.from != null) {
                    msg.fromUser = currentEntity?.from?.mapUserModel()
                }
                msg.type = 66
                msg.emoji = item?.img
                de.greenrobot.event.EventBus.getDefault().post(PublicMessageCarrier(msg))
                ClubRoomManager.getInstance().addMessage(msg)
            }
    }

    /**
     * Drops all queued entries so that hasPending returns false, then stops and hides the
     * animation.
     */
    fun release() {
        pendingEmojis?.clear()
        pendingEmojis = null
        hideAll()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        detached = false
    }

    override fun onDetachedFromWindow() {
        // The flag is set before super so that callbacks posted earlier find it true.
        detached = true
        super.onDetachedFromWindow()
    }
}
