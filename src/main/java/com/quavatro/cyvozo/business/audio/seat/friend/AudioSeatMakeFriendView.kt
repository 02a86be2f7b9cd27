/*
 * Renders one seat of the make-friend audio room. One of three layouts is chosen by an integer
 * style attribute read from the view's XML. Only style 0 uses the seat index label, fire icon,
 * index background colour and choice tag; the setters for these return early or hide the widget
 * for other styles. setDrawableColor tints a mutated copy of a shape drawable so each seat keeps
 * its own colour. resetOptionViews hides the fire icon and the choice tag.
 */
package com.quavatro.cyvozo.business.audio.seat.friend

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.ixvivo.starstar.R
import com.facebook.imagepipeline.request.ImageRequest
import com.quavatro.cyvozo.R as CyvozoR
import com.quavatro.cyvozo.business.audio.club.entity.FriendSelectModel
import com.quavatro.cyvozo.business.audio.seat.base.AudioSeatBaseView
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView
import app.fresco.util.FrescoLoader
import app.login.UserSessionManager
import app.base.AppContext

open class AudioSeatMakeFriendView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : AudioSeatBaseView(context, attrs, defStyleAttr) {

    /**
     * 麦位样式，取自 MakeFriendUnionLinkUserView 的属性，决定使用的布局
     */
    private var seatType: Int = 0

    /**
     * If this runs before readAttributes has set seatType, the default 0 selects the else layout.
     */
    override fun getLayoutId(): Int {
            return when (seatType) {
                1 -> R.layout.n5
                2 -> R.layout.n4
                else -> R.layout.n3
            }
        }

    override fun readAttributes(attrs: AttributeSet?) {
        super.readAttributes(attrs)
        attrs?.also {
            resources.obtainAttributes(it, CyvozoR.styleable.MakeFriendUnionLinkUserView)?.run {
                // Reads index 0 of the styleable array with default 0, then recycles the typed
                // array.
                seatType = this.getInt(0, 0)
                this.recycle()
            }
        }
    }

    override fun initView(context: Context) {
        super.initView(context)
        if (seatType == 0) {
            (findCachedView(CyvozoR.id.txtSeatIndex) as TextView).apply {
                visibility = View.VISIBLE
                // The label is formatted with position - 1, so the view at position 3 passes 2.
                text = AppContext.getString(R.string.cy, position - 1)
            }
        }
    }

    fun setFireIconUrl(url: String?) {
        // Needs both a non-empty URL and style 0. Otherwise the icon is hidden; the nullable cast
        // tolerates layouts without it.
        if (!url.isNullOrEmpty() && seatType == 0) {
            (findCachedView(CyvozoR.id.iconSeatFire) as SafetySimpleDraweeView).apply {
                visibility = View.VISIBLE
                FrescoLoader.loadAutoPlay(findCachedView(CyvozoR.id.iconSeatFire) as SafetySimpleDraweeView, url, ImageRequest.CacheChoice.DEFAULT)
            }
        } else {
            (findCachedView(CyvozoR.id.iconSeatFire) as SafetySimpleDraweeView?)?.visibility = View.GONE
        }
    }

    fun setIndexBg(color: Int) {
        if (seatType != 0) {
            return
        }
        (findCachedView(CyvozoR.id.txtSeatIndex) as TextView).apply {
            // A seat whose link info or user u is null always gets R.color.dt; only an occupied
            // seat gets the passed colour.
            setDrawableColor(this, R.drawable.i8, if (mAudioLinkInfo?.u == null) R.color.dt else color)
        }
    }

    fun setOptionStatus(selectModel: FriendSelectModel?) {
        if (seatType != 0) {
            return
        }
        // A null model leaves the tag as it was, and a slot_uid of 0 hides it.
        if (selectModel != null) {
            if (selectModel.slot_uid == 0) {
                (findCachedView(CyvozoR.id.txtSeatOption) as TextView).visibility = View.GONE
                return
            }
            (findCachedView(CyvozoR.id.txtSeatOption) as TextView).apply {
                visibility = View.VISIBLE
                // For selected above 2, the count selected - 2 is shown (5 shows 3) only when
                // publish is 2 or the slot is the current user's. The background colour depends on
                // whether the slot user's gender is 1.
                if (selectModel.selected > 2) {
                    if (selectModel.publish != 2 && selectModel.slot_uid != UserSessionManager.getInstance().getUid()) {
                        text = AppContext.getString(R.string.hi)
                    } else {
                        // 已公布或是自己的麦位
                        text = AppContext.getString(R.string.hh, selectModel.selected - 2)
                    }
                    setDrawableColor(this, R.drawable.ly,
                            if (selectModel.slot_user?.gender == 1) R.color.d3 else R.color.dq)
                } else {
                    // && binds tighter than ||, so R.string.uh appears whenever selected is not
                    // -1. R.string.m9 appears only for selected -1 on the user's own or a
                    // published slot.
                    if (selectModel.slot_uid != UserSessionManager.getInstance().getUid() && selectModel.publish != 2 || selectModel.selected != -1) {
                        text = AppContext.getString(R.string.uh)
                    } else {
                        text = AppContext.getString(R.string.m9)
                    }
                    setDrawableColor(this, R.drawable.ly, R.color.dr)
                }
            }
        }
    }

    override fun showEmptySeat() {
        super.showEmptySeat()
        // Style 0 shows the position label, and every other style hides it.
        if (seatType == 0) {
            (findCachedView(CyvozoR.id.txtSeatPosition) as TextView?)?.apply {
                this.visibility = View.VISIBLE
                this.text = "号麦"
            }
        } else {
            (findCachedView(CyvozoR.id.txtSeatPosition) as TextView?)?.apply {
                this.visibility = View.GONE
            }
        }
    }

    /**
     * The drawable must be a GradientDrawable or the cast throws. A missing drawable leaves the
     * background null.
     */
    fun setDrawableColor(target: View, drawableRes: Int, colorRes: Int) {
        // mutate() so that this seat's colour is not shared by the other seats' drawables
        val drawable = ResourcesCompat.getDrawable(AppContext.getResources(), drawableRes, null)?.mutate() as GradientDrawable?
        drawable?.run {
            setColor(ResourcesCompat.getColor(AppContext.getResources(), colorRes, null))
        }
        target.background = drawable
    }

    /**
     * The nullable casts let this run on any of the three layouts, and the cleared text avoids
     * showing a stale option.
     */
    fun resetOptionViews() {
        (findCachedView(CyvozoR.id.iconSeatFire) as SafetySimpleDraweeView?)?.apply {
            visibility = View.GONE
        }
        (findCachedView(CyvozoR.id.txtSeatOption) as TextView?)?.apply {
            visibility = View.GONE
            text = ""
        }
    }
}
