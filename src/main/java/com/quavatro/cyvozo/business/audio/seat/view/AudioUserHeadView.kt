/*
 * A square seat avatar for an audio room that stacks a portrait, a static or SVGA-animated frame,
 * a breath light, a sofa image, mute, offline and mic-leave overlays, a crown badge and an emoji
 * layer. Child views are looked up once through findViewCached and reused. onMeasure forces the
 * height to equal the width, then layoutViews sizes every child from that width and ratio.
 * setUserModel and setHeadInfo fill in the portrait and frame, keeping the frame URLs in fields
 * that loadCallback reads. loadCallback is registered only while the view is attached; it merges a
 * late-loading animated frame or falls back to the static one.
 */
package com.quavatro.cyvozo.business.audio.seat.view

import android.content.Context
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ixvivo.starstar.R as StarR
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.plugin.model.UserModel
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.render.EmojiEntity
import com.quavatro.cyvozo.user.privilege.HeadFramePluginHelper
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView
import com.quavatro.cyvozo.view.EmojiShowView
import com.opensource.svgaplayer.SVGAImageView
import com.quavatro.cyvozo.base.utils.GlobalContext
import com.quavatro.cyvozo.business.audio.club.ClubManagerInstance
import app.util2.DensityUtils
import app.fresco.util.PicLoadUtils
import app.player.svga.SVGAParser2
import ui.geometry.VirtualBoxUtil

class AudioUserHeadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Static frame URL last handed to PicLoadUtils, or the static fallback kept while an animated
     * frame is shown; null makes the next static frame load again.
     */
    private var headFrameUrl: String? = null
    /**
     * URL of the animated frame this view currently waits for; loadCallback ignores any other URL,
     * and releaseHeadFrameDy clears it.
     */
    private var headFrameDyUrl: String? = null
    /**
     * Copy of the width taken in onMeasure; it is zero before the first measure, so layoutViews
     * then gives the portrait a size of (0 / ratio) + 1 = 1 px.
     */
    private var measuredWidth: Int = 0

    private var headFramePluginUrl: String? = null
    /**
     * 1 switches the sofa, breath, mute and boss-label images, and 2 changes the border colours in
     * updateBorder; other values use the defaults.
     */
    private var showType = 0

    /**
     * Portrait border width applied in updateBorder when isT is false; it comes from attribute
     * index 0 and defaults to 0.
     */
    private var borderWidth = 0
    private var headSize = DensityUtils.dpToPxInt(25)
    private var muteSize = DensityUtils.dpToPxInt(15)
    private var ratio = UserHeadView.DEFAULT_RATIO

    // 缓存 findViewById 的结果
    var viewCache: HashMap<Int, View?>? = null

    init {
        // The values are read by raw position 0 to 4 in R.styleable.AudioUserHeadView, so
        // reordering that styleable changes which attribute feeds which field.
        if (attrs != null) {
            val array: TypedArray? =
                resources.obtainAttributes(attrs, R.styleable.AudioUserHeadView)
            if (array != null) {
                borderWidth = array.getDimensionPixelSize(
                    0,
                    0
                )
                headSize = array.getDimensionPixelSize(
                    1,
                    DensityUtils.dpToPxInt(25)
                )
                muteSize = array.getDimensionPixelSize(
                    2,
                    DensityUtils.dpToPxInt(15)
                )
                ratio = array.getFloat(
                    3,
                    UserHeadView.DEFAULT_RATIO
                )
                showType = array.getInteger(4, 0)
                array.recycle()
            }
        }
        LayoutInflater.from(context)
            .inflate(StarR.layout.p1, this)
        // Runs after inflation so the sofa view exists, and after the attributes so its image
        // reflects the showType from XML.
        setSeatSofa(0)
    }

    /**
     * Creates the map on first use. A lookup that finds nothing stores null, and a stored null
     * reads the same as a miss, so findViewById runs again on each later call for that id.
     */
    fun findViewCached(id: Int): View? {
        var view: View? = null
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        viewCache?.get(id).also {
            view = it
            if (it == null) {
                view = findViewById(id)
                viewCache!![id] = view
            }
        }
        return view
    }

    /**
     * 1 and 2 show the badge with different images; any other value hides it. The !! throws if the
     * inflated layout has no such view.
     */
    fun setSeatCrownBomb(type: Int) {
        when (type) {
            1 -> {
                findViewCached(R.id.headCrownBombView)!!.setVisibility(View.VISIBLE)
                (findViewCached(R.id.headCrownBombView) as ImageView).setImageResource(StarR.drawable.ac5)
            }
            2 -> {
                findViewCached(R.id.headCrownBombView)!!.setVisibility(View.VISIBLE)
                (findViewCached(R.id.headCrownBombView) as ImageView).setImageResource(StarR.drawable.a7w)
            }
            else -> findViewCached(R.id.headCrownBombView)!!.setVisibility(View.GONE)
        }
    }

    /**
     * 座位可用 / 不可用
     */
    fun setSeatEnable(enable: Boolean) {
        (findViewCached(R.id.headMuteView) as ImageView).setVisibility(if (enable) View.VISIBLE else View.INVISIBLE)
        (findViewCached(R.id.headOfflineView) as TextView).setVisibility(if (enable) View.GONE else View.VISIBLE)
    }

    /**
     * Only the boss label reacts at once; the sofa, breath and mute images take the new type on
     * their next set call.
     */
    fun setSeatShowType(type: Int) {
        showType = type
        (findViewCached(R.id.iconBossLabel) as ImageView).setVisibility(if (showType == 1) View.VISIBLE else View.GONE)
    }

    /**
     * Type 0 picks one image pair and every other value the second; showType 1 selects within each
     * pair.
     */
    fun setSeatSofa(type: Int) {
        when (type) {
            0 -> (findViewCached(R.id.headSofaView) as ImageView).setImageResource(if (showType == 1) StarR.drawable.ahm else StarR.drawable.ab7)
            else -> (findViewCached(R.id.headSofaView) as ImageView).setImageResource(if (showType == 1) StarR.drawable.ahn else StarR.drawable.ab6)
        }
    }

    /**
     * A null model is ignored and leaves the seat as it was. Otherwise the seat is marked enabled
     * and the sofa is reset to type 0.
     */
    fun setUserModel(um: UserModel?) {
        if (um != null) {
            setHeadInfo(um.portrait, um.head_frame_url, um.head_frame_dy_url, um.headFramePluginUrl)
            setSeatSofa(0)
            setBreathBg(um.gender)
            setSeatEnable(true)
        }
    }

    /**
     * Room mode 2 picks the light image by gender (1 or anything else); other modes pick it by
     * showType, and gender is unused.
     */
    private fun setBreathBg(gender: Int) {
        findViewCached(R.id.headBreathLightView)!!.setVisibility(View.VISIBLE)
        if (ClubManagerInstance.getInstance().currentRoomMode != 2) {
            (findViewCached(R.id.headBreathLightView) as HeadBreathLightView).setImageResource(if (showType != 1) StarR.drawable.ab0 else StarR.drawable.ahl)
        } else {
            (findViewCached(R.id.headBreathLightView) as HeadBreathLightView).setImageResource(
                when (gender) {
                    1 -> StarR.drawable.ab3
                    else -> StarR.drawable.ab4
                }
            )
        }
    }

    /**
     * Callbacks only reach attached views, so a frame that finishes loading while this view is
     * detached is not merged here.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        SVGAParser2.addCallback(loadCallback)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        SVGAParser2.removeCallback(loadCallback)
    }

    fun showEmoji(emojiEntity: EmojiEntity?) {
        (findViewCached(R.id.emojiRenderView) as EmojiShowView?)?.enqueue(emojiEntity)
    }

    /**
     * The measured height is discarded in favour of the width, which keeps the avatar square, and
     * the children are then resized from that width.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measuredWidth = getMeasuredWidth()
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth())
        layoutViews()
    }

    /**
     * Clears the seat for an empty state; the boss label still follows showType.
     */
    fun reset() {
        findViewCached(R.id.headPortraitView)!!.setVisibility(View.GONE)
        findViewCached(R.id.headBreathLightView)!!.setVisibility(View.GONE)
        findViewCached(R.id.headFrameView)!!.setVisibility(View.INVISIBLE)
        findViewCached(R.id.headFrameDyView)!!.setVisibility(View.GONE)
        findViewCached(R.id.headMuteView)!!.setVisibility(View.INVISIBLE)
        findViewCached(R.id.headOfflineView)!!.setVisibility(View.GONE)
        findViewCached(R.id.headCrownBombView)!!.setVisibility(View.GONE)
        findViewCached(R.id.iconBossLabel)!!.setVisibility(if (showType == 1) View.VISIBLE else View.GONE)
        (findViewCached(R.id.emojiRenderView) as EmojiShowView?)?.release()
        (findViewCached(R.id.headBreathLightView)
                as HeadBreathLightView).resetAnimation()
        releaseHeadFrameDy()
        setMicLeave(0)
        // Forgets the static frame so the next setHeadInfo reloads it even when the URL is the
        // same.
        headFrameUrl = null
    }

    /**
     * Example: with a width of 120 px and a ratio of 1.5, size = 80 + 1 = 81. The two frame views
     * take the full 120, the portrait and mic-leave matt take 81, and the mic-leave icon takes 81
     * / 3 * 2 = 54, with integer division first. The sofa and breath light take 1 dp less and more
     * than 81.
     */
    fun layoutViews() {
        (findViewCached(R.id.emojiRenderView) as EmojiShowView?)?.setOnClickListener {
            performClick()
        }
        val size = (measuredWidth / ratio).toInt() + 1
        val frameView =
            findViewCached(R.id.headFrameView) as SafetySimpleDraweeView
        val frameLP = frameView.layoutParams
        if (frameLP != null) {
            frameLP.height = measuredWidth
            frameLP.width = measuredWidth
        }
        val frameDyView = findViewCached(R.id.headFrameDyView) as SVGAImageView
        val frameDyLP = frameDyView.layoutParams
        if (frameDyLP != null) {
            frameDyLP.height = measuredWidth
            frameDyLP.width = measuredWidth
        }
        val headerView =
            findViewCached(R.id.headPortraitView) as SafetySimpleDraweeView
        val headerViewLP = headerView.layoutParams
        if (headerViewLP != null) {
            headerViewLP.width = size
            headerViewLP.height = size
        }
        val mattMicLeave = findViewCached(R.id.mattMicLeave)
        val mattMicLeaveLP = mattMicLeave!!.layoutParams
        mattMicLeaveLP?.width = size
        mattMicLeaveLP?.height = size
        val iconMicLeave =
            findViewCached(R.id.iconMicLeave) as ImageView
        val iconMicLeaveLP = iconMicLeave.layoutParams
        if (iconMicLeaveLP != null) {
            iconMicLeaveLP.height = size / 3 * 2
            iconMicLeaveLP.width = size / 3 * 2
        }
        val headSofaView =
            findViewCached(R.id.headSofaView) as ImageView
        val headSofaViewLP = headSofaView.layoutParams
        if (headSofaViewLP != null) {
            headSofaViewLP.width = size - DensityUtils.dpToPxInt(1)
            headSofaViewLP.height = size - DensityUtils.dpToPxInt(1)
        }
        val headBreathLightView =
            findViewCached(R.id.headBreathLightView) as HeadBreathLightView
        val headBreathLightViewLP = headBreathLightView.layoutParams
        if (headBreathLightViewLP != null) {
            headBreathLightViewLP.width = size + DensityUtils.dpToPxInt(1)
            headBreathLightViewLP.height = size + DensityUtils.dpToPxInt(1)
        }
        val headCrownBombViewLp =
            findViewCached(R.id.headCrownBombView)!!.layoutParams as LayoutParams
        headCrownBombViewLp.width = headSize
        headCrownBombViewLp.height = headSize
        headCrownBombViewLp.circleRadius = size / 2 + headSize / 5
        val headMuteViewLp = findViewCached(R.id.headMuteView)!!.layoutParams
        if (headMuteViewLp != null) {
            headMuteViewLp.height = muteSize
            headMuteViewLp.width = muteSize
        }
        requestLayout()
    }

    /**
     * Only code 1 shows the text, icon and matt; every other code hides all three.
     */
    fun setMicLeave(code: Int) {
        (findViewCached(R.id.txtMicLeave) as TextView?)?.visibility =
            if (code == 1) View.VISIBLE else View.GONE
        (findViewCached(R.id.iconMicLeave) as ImageView?)?.visibility =
            if (code == 1) View.VISIBLE else View.GONE
        findViewCached(R.id.mattMicLeave)?.visibility =
            if (code == 1) View.VISIBLE else View.GONE
    }

    /**
     * Shows the portrait with a placeholder, hides both frames and the boss label, then picks an
     * animated frame first, a static frame next and none last.
     */
    fun setHeadInfo(
        headerUrl: String, frameUrl: String?,
        frameDyUrl: String?, framePluginUrl: String?
    ) {
        findViewCached(R.id.headPortraitView)!!.setVisibility(View.VISIBLE)
        findViewCached(R.id.headFrameView)!!.setVisibility(View.INVISIBLE)
        findViewCached(R.id.headFrameDyView)!!.setVisibility(View.GONE)
        findViewCached(R.id.iconBossLabel)!!.setVisibility(View.GONE)
        PicLoadUtils.showImage(
            headerUrl,
            findViewCached(R.id.headPortraitView) as SafetySimpleDraweeView,
            StarR.drawable.a18
        )
        //选中动效头像框优先
        if (!frameDyUrl.isNullOrEmpty() && !VirtualBoxUtil.getInstance().isVirtualBox) {
            findViewCached(R.id.headFrameDyView)!!.setVisibility(View.VISIBLE)
            // Storing all three URLs lets loadCallback match the animated URL, merge the plugin
            // and fall back to the static frame on failure.
            this.headFrameUrl = frameUrl
            this.headFrameDyUrl = frameDyUrl
            this.headFramePluginUrl = framePluginUrl
            val parser = SVGAParser2
            val entity = parser.loadEntity(GlobalContext.getAppContext(), frameDyUrl)
            // With no entity returned here, nothing is drawn yet; loadCallback.onLoaded merges it
            // once SVGAParser2 reports the same URL.
            if (entity != null) {
                HeadFramePluginHelper.mergeHeadFramePlugin(
                    findViewCached(R.id.headFrameDyView) as SVGAImageView,
                    entity,
                    headFramePluginUrl
                )
            }
        } else if (!TextUtils.isEmpty(frameUrl)) {
            // While an animated frame was active, headFrameUrl held only its fallback, which was
            // never loaded, so clearing it forces the load below. This check must come before
            // releaseHeadFrameDy, which nulls headFrameDyUrl.
            if (headFrameDyUrl != null) headFrameUrl = null
            releaseHeadFrameDy()
            findViewCached(R.id.headFrameView)!!.setVisibility(View.VISIBLE)
            // Skips reloading the same static frame. reset, the no-frame branch and a previously
            // shown dynamic frame clear headFrameUrl so the next call reloads.
            if (headFrameUrl == null || headFrameUrl != frameUrl) {
                headFrameUrl = frameUrl
                PicLoadUtils.loadPic(
                    frameUrl,
                    findViewCached(R.id.headFrameView) as SafetySimpleDraweeView
                )
            }
        } else {
            // headFrameView was already made invisible above, so clearing state and the animation
            // is enough to show no frame.
            headFrameUrl = null
            releaseHeadFrameDy()
        }
    }

    fun startBreath() {
        (findViewCached(R.id.headBreathLightView) as HeadBreathLightView).startBreathing()
    }

    fun stopBreath() {
        (findViewCached(R.id.headBreathLightView) as HeadBreathLightView).stopBreathing()
    }

    /**
     * If isT is true, the border is removed, a running breath animation is stopped and the mute
     * icon is hidden. Otherwise the attribute border width is restored and the mute icon is shown.
     * The colour depends on showType: for 2 it depends on whether isBoss is 1, for 1 it is fixed,
     * and any other value uses the default.
     */
    fun updateBorder(isT: Boolean, isBoss: Int = 1) {
        val head: SafetySimpleDraweeView =
            findViewCached(R.id.headPortraitView) as SafetySimpleDraweeView
        val hierarchy = head.hierarchy as GenericDraweeHierarchy
        val roundingParams = hierarchy.roundingParams
        if (roundingParams != null) {
            if (isT) {
                roundingParams.borderWidth = 0f
                if ((findViewCached(R.id.headBreathLightView)
                            as HeadBreathLightView).isExecuting()
                )
                    (findViewCached(R.id.headBreathLightView)
                            as HeadBreathLightView).stopBreathing()
                findViewCached(R.id.headMuteView)!!.setVisibility(View.INVISIBLE)
            } else {
                roundingParams.borderWidth = borderWidth.toFloat()
                (findViewCached(R.id.headMuteView) as ImageView).setImageResource(
                    if (showType != 1) StarR.drawable.ab5 else StarR.drawable.a9h
                )
                findViewCached(R.id.headMuteView)!!.setVisibility(View.VISIBLE)
                roundingParams.borderColor = ContextCompat.getColor(
                    GlobalContext.getAppContext(),
                    when (showType) {
                        2 ->
                            if (isBoss == 1) StarR.color.dx else StarR.color.dy
                        1 -> StarR.color.dw
                        else -> StarR.color.h_
                    }
                )
            }
            // Fresco applies rounding changes only when the params are set back on the hierarchy;
            // editing the object alone changes nothing on screen.
            head.hierarchy.roundingParams = roundingParams
        }
    }

    /**
     * Stops and clears the SVGA view, and forgets the animated and plugin URLs so that late
     * callbacks for the old frame are ignored.
     */
    fun releaseHeadFrameDy() {
        IKLog.d(
            "releaseHeadFrameDy() isAnimating = ${(findViewCached(R.id.headFrameDyView) as SVGAImageView).isAnimating}"
        )
        (findViewCached(R.id.headFrameDyView) as SVGAImageView).stopAnimation()
        (findViewCached(R.id.headFrameDyView) as SVGAImageView).clear()
        headFrameDyUrl = null
        headFramePluginUrl = null
    }

    /**
     * Shared by every call to setHeadInfo; the URL check keeps a slow load for an earlier user
     * from replacing the current frame.
     */
    private val loadCallback: SVGAParser2.SvgaLoadCallback = object : SVGAParser2.SvgaLoadCallback {
        override fun onLoaded(url: String) {
            if (url != headFrameDyUrl) { //不是同一个头像框
                return
            }
            // Reads the entity from SVGAParser2's cache by the current URL rather than receiving
            // it in the callback.
            val entity = SVGAParser2.getCachedEntity(headFrameDyUrl)
            if (entity != null) {
                HeadFramePluginHelper.mergeHeadFramePlugin(
                    findViewCached(R.id.headFrameDyView) as SVGAImageView,
                    entity,
                    headFramePluginUrl
                )
            }
        }

        // Only a failure of the current dynamic frame falls back to the static frame stored in
        // headFrameUrl.
        override fun onFailed(url: String) {
            if (url != headFrameDyUrl) {
                return
            }
            // With no static fallback stored, the frame area stays empty after the failure.
            if (!TextUtils.isEmpty(headFrameUrl)) {
                findViewCached(R.id.headFrameView)?.visibility = VISIBLE
                PicLoadUtils.loadPic(
                    headFrameUrl,
                    findViewCached(R.id.headFrameView) as SafetySimpleDraweeView
                )
            }
            IKLog.e("UnionUserHeadView, 加载播放svga动画失败！")
        }
    }
}
