/*
 * Binds InteractionModel entries into a sealed family of home-screen cards that share one layout
 * and differ mainly in how their constructors arrange it. Each subclass's init shows or hides
 * views, sets the ivBg artwork and sizes it from itemWidth, then pins userHeadView onto ivBg and
 * gives it one of the companion sizes. The shared bind sets the padding, gender icon, portrait and
 * texts, and each subclass bind then loads the live-status drawable. recycle stops the animated
 * views so a reused holder does not carry them over.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter.holder

import android.graphics.drawable.Animatable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvivo.starstar.R as StarR
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.main.home.model.entity.InteractionModel
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView
import com.opensource.svgaplayer.SVGAImageView
import ui.display.ScreenUtils
import app.fresco.util.FrescoLoader
import app.fresco.util.ImageUrlUtils
import app.util2.DensityUtils

sealed class HomeInteractionViewHolder(val rootView: View) : BaseRecyclerViewHolder<InteractionModel>(rootView) {

    /**
     * Half the screen width minus 10dp, in pixels, computed once per holder; e.g. a 1080px screen
     * at density 3 gives (1080 - 30) / 2 = 525, and each subclass sizes ivBg as a fraction of it.
     */
    val itemWidth = (ScreenUtils.screenWidth(rootView.context) - DensityUtils.dpToPxInt(10)) / 2

    override fun recycle() {
        super.recycle()
        // animatable may be null; the is-check rejects null as well as non-Animatable values, so
        // stop() is only called on an Animatable.
        rootView.findViewById<SafetySimpleDraweeView>(R.id.ivLiveStatus).controller?.animatable.let {
            if (it is Animatable) {
                it.stop()
            }
        }
        rootView.findViewById<SafetySimpleDraweeView>(R.id.loveGif).controller?.animatable.let {
            if (it is Animatable) {
                it.stop()
            }
        }
        // Stops and clears the SVGA background even in subclasses whose init hid it.
        rootView.findViewById<SVGAImageView>(R.id.sdvBg).stopAnimation()
        rootView.findViewById<SVGAImageView>(R.id.sdvBg).clear()
        rootView.findViewById<UserHeadView>(R.id.userHeadView).recycle2()
    }

    /**
     * Gives 10dp (twice the 5dp value, e.g. 30px at density 3) on the left for even positions and
     * on the right for odd ones; with half-width items alternating columns this pads each row's
     * outer edges.
     */
    fun updatePadding() {
        val padding = ScreenUtils.dpToPx(rootView.context, 5f)
        if (position % 2 == 0) {
            rootView.setPadding(padding * 2, 0, 0, 0)
        } else {
            rootView.setPadding(0, 0, padding * 2, 0)
        }
    }

    override fun bind(position: Int, model: InteractionModel?) {
        super.bind(position, model)
        // Padding is recomputed on every bind because a recycled holder can return at a position
        // of the other parity.
        updatePadding()
        model?.let {
            // Gender 1 picks one icon; every other value, including 0, picks the other.
            if (it.gender == 1) {
                rootView.findViewById<ImageView>(R.id.ivGender).setImageResource(StarR.drawable.a3c)
            } else {
                rootView.findViewById<ImageView>(R.id.ivGender).setImageResource(StarR.drawable.a3b)
            }
            val portraitUrl = ImageUrlUtils.buildThumbUrl(it.portrait)
            rootView.findViewById<UserHeadView>(R.id.userHeadView).setPortraitUrl(portraitUrl)
            rootView.findViewById<TextView>(R.id.tvName).text = it.nick
            rootView.findViewById<TextView>(R.id.tvRoomName).text = it.roomName
            rootView.findViewById<TextView>(R.id.tvOnlineNum).text = it.num.toString()
        }
    }

    /**
     * item 尺寸
     */
    companion object {
        /**
         * Head-view widths in pixels, fixed at class load; e.g. at density 3: 95.2 × 3 = 285.6
         * gives 285, then 244 and 204. Classical uses the large size, Friend the medium, Company
         * the small.
         */
        val sizeLarge = DensityUtils.dpToPx(95.2f).toInt()
        val sizeMedium = DensityUtils.dpToPx(81.6f).toInt()
        val sizeSmall = DensityUtils.dpToPx(68f).toInt()
    }

    /**
     * 经典
     */
    class ClassicalViewHolder(itemView: View) : HomeInteractionViewHolder(itemView) {
        /**
         * ivBg is 63.5% of itemWidth wide and 88% of that tall, e.g. 525 gives 333 × 293.
         */
        init {
            rootView.findViewById<SafetySimpleDraweeView>(R.id.loveGif).visibility = View.GONE
            rootView.findViewById<ImageView>(R.id.ivBg).apply {
                visibility = View.VISIBLE
                setImageResource(StarR.drawable.yi)
                (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    topMargin = DensityUtils.dpToPx(17f).toInt()
                    width = (itemWidth * 0.635f).toInt()
                    height = (this.width * 0.88f).toInt()
                    // Assigning layoutParams back makes the view request a new layout; only
                    // mutating the object would not be applied.
                    layoutParams = this
                }
            }
            rootView.findViewById<UserHeadView>(R.id.userHeadView).apply {
                (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    // Constraining all four sides to ivBg with 0.5 biases centres the head over
                    // the background image.
                    horizontalBias = 0.5f
                    verticalBias = 0.5f
                    topToTop = this@ClassicalViewHolder.rootView.findViewById<ImageView>(R.id.ivBg).id
                    bottomToBottom = this@ClassicalViewHolder.rootView.findViewById<ImageView>(R.id.ivBg).id
                    startToStart = this@ClassicalViewHolder.rootView.findViewById<ImageView>(R.id.ivBg).id
                    endToEnd = this@ClassicalViewHolder.rootView.findViewById<ImageView>(R.id.ivBg).id
                    layoutParams = this
                }
            }.setTotalWidth(sizeLarge)
        }

        override fun bind(position: Int, model: InteractionModel?) {
            super.bind(position, model)
            model?.let {
                // The flag passed is true only while num is positive, so an empty room loads the
                // drawable with false.
                FrescoLoader.loadResourceId(rootView.findViewById<SafetySimpleDraweeView>(R.id.ivLiveStatus), StarR.drawable.uk, it.num > 0)
            }
        }
    }

    /**
     * 好友
     */
    class FriendViewHolder(itemView: View) : HomeInteractionViewHolder(itemView) {
        /**
         * Same scheme as Classical, but also hides sdvBg and shows tvOnlineNum; ivBg is 90% of
         * itemWidth by 69.4% of that, e.g. 525 gives 472 × 327.
         */
        init {
            rootView.findViewById<SafetySimpleDraweeView>(R.id.loveGif).visibility = View.GONE
            rootView.findViewById<SVGAImageView>(R.id.sdvBg).visibility = View.GONE
            rootView.findViewById<TextView>(R.id.tvOnlineNum).visibility = View.VISIBLE
            rootView.findViewById<ImageView>(R.id.ivBg).apply {
                visibility = View.VISIBLE
                setImageResource(StarR.drawable.yn)
                (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    topMargin = DensityUtils.dpToPx(13.5f).toInt()
                    width = (itemWidth * 0.9f).toInt()
                    height = (this.width * 0.694f).toInt()
                    layoutParams = this
                }
            }
            rootView.findViewById<UserHeadView>(R.id.userHeadView).apply {
                (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    horizontalBias = 0.5f
                    verticalBias = 0.5f
                    topToTop = this@FriendViewHolder.rootView.findViewById<ImageView>(R.id.ivBg).id
                    bottomToBottom = this@FriendViewHolder.rootView.findViewById<ImageView>(R.id.ivBg).id
                    startToStart = this@FriendViewHolder.rootView.findViewById<ImageView>(R.id.ivBg).id
                    endToEnd = this@FriendViewHolder.rootView.findViewById<ImageView>(R.id.ivBg).id
                    layoutParams = this
                }
            }.setTotalWidth(sizeMedium)
        }

        override fun bind(position: Int, model: InteractionModel?) {
            super.bind(position, model)
            model?.let {
                FrescoLoader.loadResourceId(rootView.findViewById<SafetySimpleDraweeView>(R.id.ivLiveStatus), StarR.drawable.uk, it.num > 0)
            }
        }
    }

    /**
     * 合作
     */
    class CompanyViewHolder(itemView: View) : HomeInteractionViewHolder(itemView) {
        /**
         * Shows loveGif and hides sdvBg and the online count; ivBg sits 25dp down and is 85% of
         * itemWidth by 65% of that, e.g. 525 gives 446 × 289.
         */
        init {
            rootView.findViewById<SafetySimpleDraweeView>(R.id.loveGif).visibility = View.VISIBLE
            rootView.findViewById<SVGAImageView>(R.id.sdvBg).visibility = View.GONE
            rootView.findViewById<TextView>(R.id.tvOnlineNum).visibility = View.GONE
            rootView.findViewById<ImageView>(R.id.ivBg).apply {
                visibility = View.VISIBLE
                setImageResource(StarR.drawable.ym)
                (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    topMargin = DensityUtils.dpToPx(25f).toInt()
                    width = (itemWidth * 0.85f).toInt()
                    height = (this.width * 0.650f).toInt()
                    layoutParams = this
                }
            }
            rootView.findViewById<UserHeadView>(R.id.userHeadView).apply {
                (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    // Still bounded by ivBg on every side, but 0.25 shifts the head left of
                    // centre.
                    horizontalBias = 0.25f
                    verticalBias = 0.5f
                    topToTop = this@CompanyViewHolder.rootView.findViewById<ImageView>(R.id.ivBg).id
                    bottomToBottom = this@CompanyViewHolder.rootView.findViewById<ImageView>(R.id.ivBg).id
                    startToStart = this@CompanyViewHolder.rootView.findViewById<ImageView>(R.id.ivBg).id
                    endToEnd = this@CompanyViewHolder.rootView.findViewById<ImageView>(R.id.ivBg).id
                    layoutParams = this
                }
            }.setTotalWidth(sizeSmall)
        }

        override fun bind(position: Int, model: InteractionModel?) {
            super.bind(position, model)
            // Unlike the other two, this ignores the model and always passes true for both
            // drawables, even when model is null.
            FrescoLoader.loadResourceId(rootView.findViewById<SafetySimpleDraweeView>(R.id.ivLiveStatus), StarR.drawable.uk, true)
            FrescoLoader.loadResourceId(rootView.findViewById<SafetySimpleDraweeView>(R.id.loveGif), StarR.drawable.ug, true)
        }
    }
}
