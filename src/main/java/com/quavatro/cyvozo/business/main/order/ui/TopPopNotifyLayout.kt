/*
 * Shows a top-of-screen order notice that slides down, stays for a while, then slides back up and
 * hides itself. A caller sets an optional end callback, calls bind with the model and the slide
 * distance, then calls slideIn. The end of slideIn starts slideOut, and the end of slideOut sets
 * the view to GONE and fires the callback. The distance stored by bind is the only state the two
 * animations share, so calling slideIn before bind moves the view by zero pixels.
 */
package com.quavatro.cyvozo.business.main.order.ui

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.track.order.trackOrderNoticeClick
import com.quavatro.cyvozo.base.utils.GlobalContext
import app.route.RouteInitializer
import app.font.FontCache
import app.fresco.util.ImageUrlUtils
import app.fresco.util.PicLoadUtils
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.main.order.model.OrderTopPopNotifyModel
import kotlinx.android.synthetic.main.p7.view.*

/**
 * 顶部推送通知跳出层
 */

class TopPopNotifyLayout @JvmOverloads constructor(context: Context,
                                                   set: AttributeSet? = null,
                                                   defStyleAttr: Int = 0) : ConstraintLayout(context, set, defStyleAttr) {
    private val slideInDuration = 1000L
    private val slideOutDuration = 1000L
    private val hideDelay = 4000L
    // Set by bind from the caller's height. For a height of 120 the view starts at -120 px and
    // returns to -120 px when it slides out.
    private var translationHeight = 0f //偏移距离，用于动画
    private val typeface: Typeface =
        FontCache.getInstance().loadTypeface(GlobalContext.getAppContext().assets, "Komet_Pro_Heavy_Italic.otf")

    private var animationEndCallback: AnimationEndCallback? = null

    init {
        // The child views reached through the synthetic accessors exist only after this inflate,
        // so the typeface line must come after it.
        inflate(context, R.layout.p7, this)
        (userPriceView as TextView).typeface = typeface
    }

    fun setAnimationEndCallback(callback: AnimationEndCallback?) {
        animationEndCallback = callback
    }

    fun bind(model: OrderTopPopNotifyModel?, height: Int) {
        // This is stored before the null check, so a null model still sets the slide distance but
        // keeps the old texts, image and click listener.
        translationHeight = height.toFloat()

        if (model == null) return
        titleView.text = model.topic
        userNickView.text = model.title
        userDescView.text = model.subtitle
        userPriceView.text = model.price.toString()
        // Loads the portrait into a 44 by 44 dp head view, with the a18 drawable passed alongside
        // it.
        PicLoadUtils.loadPicDp(ImageUrlUtils.buildLargeUrl(model.portrait),
                userHeadView,
                R.drawable.a18,
                44,
                44)

        // The same model is passed as both model and order, so tracking and routing read from one
        // object.
        setOnClickListener(OrderClickListener(model, this, model))
    }

    fun slideIn() {
        visibility = View.VISIBLE
        val animation: Animation = TranslateAnimation(0f, 0f, -translationHeight, 0f).apply {
            duration = slideInDuration
            // fillAfter keeps the view at its end position after the slide-in finishes, until the
            // slide-out animation replaces it.
            fillAfter = true
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(a: Animation?) {
                    // Chaining here fixes the full cycle at 1000 ms in, 4000 ms shown and 1000 ms
                    // out, about six seconds before the callback runs.
                    slideOut()
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
        }
        startAnimation(animation)
    }


    private fun slideOut() {
        // The no-argument Handler posts to the looper of the calling thread, which here is the
        // thread running the animation callback.
        Handler().postDelayed({
            val animation: Animation = TranslateAnimation(0f, 0f, 0f, -translationHeight).apply {
                duration = slideOutDuration
                fillAfter = true
            }

            this.startAnimation(AnimationSet(true).apply {
                addAnimation(animation)
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        // GONE removes the view from layout after the last frame, and slideIn
                        // makes it visible again for the next notice.
                        visibility = View.GONE
                        animationEndCallback?.onAnimationEnd()
                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                    }
                })
            })
        }, hideDelay)
    }

    class OrderClickListener(val model: OrderTopPopNotifyModel,
                             val layout: TopPopNotifyLayout,
                             val order: OrderTopPopNotifyModel)
        : OnClickListener {
        override fun onClick(v: View?) {
            trackOrderNoticeClick(order.order_id)
            RouteInitializer.routeUri(layout.context, model.schema, "")
        }
    }

    interface AnimationEndCallback {
        fun onAnimationEnd()
    }
}
