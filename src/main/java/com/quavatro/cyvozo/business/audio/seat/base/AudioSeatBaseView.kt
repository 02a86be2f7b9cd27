/*
 * A base ConstraintLayout for one seat in an audio room: it inflates a layout chosen by the
 * subclass, reads its seat position from XML attributes, and shows an empty seat, the user who
 * holds it, or the room creator. Data comes in through setLinkInfo, or setLiveModel plus
 * showCreator for the creator. Each stores its model and pushes it to the head view, the nickname
 * label, the love-value group and the heart icon, and the later setters for mute, away and love
 * value update both the stored info and the views. Child views are looked up through a lazily
 * built id-to-view cache. Nickname badges load asynchronously and are applied on the main looper
 * only while the same user still holds the seat.
 */
package com.quavatro.cyvozo.business.audio.seat.base

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import app.fresco.util.ImageUrlUtils
import app.font.FontCache
import app.image2.BitmapUtils
import app.util.format.CountFormatter
import com.pelvonia.amino.base.utils.bitmap.SafeDrawBitmapDrawable
import app.util2.DensityUtils
import app.util2.ProfileViewHelper
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.R as CyvozoR
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo
import com.quavatro.cyvozo.business.audio.seat.view.AudioUserHeadView
import com.quavatro.cyvozo.common.plugin.model.LiveModel
import com.quavatro.cyvozo.common.plugin.model.UserModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.render.EmojiEntity
import app.base.AppContext
import f.n.c.y.a.friend.seat.AudioSeatListener
import f.n.c.y.a.friend.seat.AudioSeatView
import ui.display.CenteredImageSpan

abstract class AudioSeatBaseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), AudioSeatView {

    /**
     * Room model; showCreator and the position-0 click handlers read its creator, and stay inert
     * while it is null.
     */
    var mLiveModel: LiveModel? = null
    /**
     * Current seat occupant info; the per-field setters write into this same object, so it always
     * reflects the latest mute, away and love value.
     */
    var mAudioLinkInfo: AudioLinkInfo? = null
    /**
     * Receives seat-change and user callbacks from the click handlers set up in initView; with no
     * listener, clicks do nothing.
     */
    var mClickListener: AudioSeatListener? = null
    var position: Int = 0// 座位位置，从0开始

    /**
     * readAttributes must run before initView, because initView uses position for the label text,
     * the show type and the click handlers.
     */
    init {
        readAttributes(attrs)
        initView(context)
    }

    /**
     * Main-looper handler used to bring the asynchronous bitmap result back to the UI thread
     * before touching the label.
     */
    private val viewHandler = Handler(Looper.getMainLooper())

    // 子类返回布局id，为-1时不加载布局
    abstract fun getLayoutId(): Int

    /**
     * Forwards the label to the head view as its crown state; showCreator calls this with 0.
     */
    override fun setLoveLabel(label: Int) {
        IKLog.d(TAG, "AudioSeatBaseView setLoveLabel() uid = ${mAudioLinkInfo?.u?.id} - label = $label")
        val headView = findCachedView(CyvozoR.id.seatHeadView) as AudioUserHeadView
        headView.setSeatCrownBomb(label)
    }

    /**
     * Stores the value before drawing it, and reapplies the cached typeface on every call before
     * setting the formatted count.
     */
    override fun setLoveValue(loveValue: Int) {
        mAudioLinkInfo?.love_value = loveValue
        val txtSeatValue = findCachedView(CyvozoR.id.txtSeatValue) as TextView?
        if (txtSeatValue != null) txtSeatValue.typeface = FontCache.getInstance().loadTypeface(context.assets, "Komet_Pro_Heavy_Italic.otf")
        if (txtSeatValue != null) txtSeatValue.text = CountFormatter.formatCount(loveValue)
    }

    /**
     * Starts or stops the head view's breathing animation.
     */
    override fun setStatus(status: Boolean) {
        if (status)
            (findCachedView(CyvozoR.id.seatHeadView) as AudioUserHeadView).startBreath()
        else
            (findCachedView(CyvozoR.id.seatHeadView) as AudioUserHeadView).stopBreath()
    }

    /**
     * Sets the plain ellipsized nickname (capped at 70dp, one line) when the user has no VIP badge
     * URL. Otherwise it fetches the badge and later prefixes it as an inline image.
     */
    private fun setUserNickName(userModel: UserModel) {
        val nickName = userModel.nick
        val url = userModel.roomVipVerifyUrl
        val txtSeatPosition = findCachedView(CyvozoR.id.txtSeatPosition) as TextView?
        if (txtSeatPosition != null) {
            txtSeatPosition.visibility = View.VISIBLE
            val txtSeatPosition1 = findCachedView(CyvozoR.id.txtSeatPosition) as TextView?
            txtSeatPosition1?.setTextColor(ContextCompat.getColor(AppContext.getContext(), if (position == 8) R.color.dw else R.color.white))
        }
        if (url == null || url.isEmpty()) {
            if (mAudioLinkInfo != null) {
                (findCachedView(CyvozoR.id.txtSeatPosition) as TextView?)?.let {
                    it.text = ProfileViewHelper.ellipsizeText(nickName, (findCachedView(CyvozoR.id.txtSeatPosition) as TextView?)?.paint, 1, DensityUtils.dpToPxInt(70))
                }
            }
        } else {
            val newUrl = ImageUrlUtils.buildScreenHalfUrl(url)
            BitmapUtils.fetchBitmap(newUrl, object : BitmapUtils.BitmapCallback {
                // originX stays 0 if the bitmap height is not positive; the width choice below
                // then falls back to the target height.
                override fun onResult(bitmap: Bitmap?, url: String?) {
                    var originX = 0
                    val text =
                        "setUserNickName() getBitmapFromUrl nickName = $nickName  mAudioLinkInfo = $mAudioLinkInfo"
                    IKLog.d("AudioSeatTag", text)
                    // The seat may have been emptied or taken by another user while the image
                    // loaded; the badge is then dropped.
                    if (mAudioLinkInfo?.u !== userModel) {
                        return
                    }
                    if (BitmapUtils.isBitmapValid(bitmap)) {
                        // 按固定高度等比缩放，宽度不小于高度
                        val originY = DensityUtils.dpToPxInt(12)
                        if (bitmap!!.height > 0) {
                            // Scales the width to the target height. For example, if 12dp is 36px,
                            // a 100x50 bitmap gives 100*36/50 = 72, so 72x36; a 20x50 bitmap gives
                            // 14, which is under 36, so it becomes 36x36.
                            originX = bitmap.width * originY / bitmap.height
                        }
                        val compressBitmap = BitmapUtils.scaleBitmap(
                            bitmap,
                            if (originX <= 0 || originX < originY) originY else originX,
                            originY
                        )
                        viewHandler.post(object : Runnable {
                            override fun run() {
                                // The two leading spaces give the span room: the span over index
                                // 0..1 replaces the first space with the badge, and the second
                                // space separates it from the name.
                                val spannableString =
                                    SpannableString(
                                        ProfileViewHelper.ellipsizeText(
                                            "  $nickName",
                                            (findCachedView(
                                                CyvozoR.id.txtSeatPosition
                                            ) as TextView?)?.paint,
                                            1,
                                            DensityUtils.dpToPxInt(70)
                                        )
                                    )
                                val rightDrawable = SafeDrawBitmapDrawable(AppContext.getResources(), compressBitmap)
                                val centerImageSpan =
                                    CenteredImageSpan(rightDrawable, ImageSpan.ALIGN_CENTER)
                                spannableString.setSpan(
                                    centerImageSpan,
                                    0,
                                    1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                                // Checked again on the UI thread, because the seat can change
                                // between posting and running.
                                if (mAudioLinkInfo?.u === userModel) {
                                    (findCachedView(
                                        CyvozoR.id.txtSeatPosition
                                    ) as TextView?)?.let {
                                        it.text = spannableString
                                    }
                                }
                            }
                        })
                    } else {
                        // Invalid bitmap: the plain nickname is shown instead, under the same
                        // occupant check.
                        viewHandler.post {
                            if (mAudioLinkInfo?.u === userModel) {
                                (findCachedView(CyvozoR.id.txtSeatPosition) as TextView?)?.let {
                                    it.text = ProfileViewHelper.ellipsizeText(nickName, (findCachedView(CyvozoR.id.txtSeatPosition) as TextView?)?.paint, 1, DensityUtils.dpToPxInt(70))
                                }
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Ignored for an empty seat; otherwise records the away flag in the stored info and shows it
     * on the head view.
     */
    override fun setMicLeave(isMicLeave: Int) {
        if (null == mAudioLinkInfo?.u) {
            return
        }
        mAudioLinkInfo?.is_away = isMicLeave
        (findCachedView(CyvozoR.id.seatHeadView) as AudioUserHeadView).setMicLeave(isMicLeave)
    }

    /**
     * Only value 1 counts as muted; the border also depends on the occupant's gender.
     */
    override fun setMute(isMute: Int) {
        if (null == mAudioLinkInfo?.u) {
            return
        }
        mAudioLinkInfo?.mute = isMute
        val headView = findCachedView(CyvozoR.id.seatHeadView) as AudioUserHeadView
        val isMuteValue = isMute == 1
        // The null branch cannot be taken after the guard above, so the occupant's gender is
        // always used here.
        val sex = if(null == mAudioLinkInfo?.u) 1 else mAudioLinkInfo!!.u!!.gender
        headView.updateBorder(isMuteValue, sex)
    }

    override fun setSeatIndex(index: Int) {
        val headView = findCachedView(CyvozoR.id.seatHeadView) as AudioUserHeadView
        headView.setSeatSofa(index)
    }

    /**
     * A non-null item whose user is null is still stored, so the view shows an empty seat while
     * the head-view click takes the occupied branch.
     */
    override fun setLinkInfo(item: AudioLinkInfo?) {
        IKLog.d(TAG, "AudioSeatBaseView refreshData()")
        this.mAudioLinkInfo = item
        if (item?.u == null) {
            showEmptySeat()
            return
        }
        val userModel = item.u
        if (userModel != null) {
            (findCachedView(CyvozoR.id.loveValueGroup) as Group?)?.visibility = View.VISIBLE
            // In the badge case, the plain nickname set a few lines below stays visible until the
            // fetched badge replaces it asynchronously.
            this.setUserNickName(userModel)
            (findCachedView(CyvozoR.id.txtSeatPosition) as TextView?)?.visibility = View.VISIBLE
            (findCachedView(CyvozoR.id.txtSeatPosition) as TextView?)?.let {
                it.text = ProfileViewHelper.ellipsizeText(
                    userModel.nick,
                    (findCachedView(CyvozoR.id.txtSeatPosition) as TextView?)?.paint,
                    1,
                    DensityUtils.dpToPxInt(70)
                )
            }
            (findCachedView(CyvozoR.id.txtSeatPosition) as TextView?)?.let {
                // Position 8 uses the dw colour and all other seats use white, matching
                // showEmptySeat and setUserNickName.
                it.setTextColor(
                    ContextCompat.getColor(
                        AppContext.getContext(),
                        if (position == 8) R.color.dw else R.color.white
                    )
                )
            }
            val headView = findCachedView(CyvozoR.id.seatHeadView) as AudioUserHeadView
            headView.setUserModel(userModel)
            // Border and away state come from the link info, not the user model, so a reused
            // UserModel does not carry over an old mute state.
            headView.updateBorder(item.mute == 1, userModel.gender)
            headView.setMicLeave(item.is_away)
            this.setHeartIcon(userModel.gender)
        }
    }

    override fun getLinkInfo(): AudioLinkInfo? {
        return mAudioLinkInfo
    }

    fun showCreator() {
        // Requires setLiveModel first; with no model or no creator, the call returns without
        // changing the view.
        val liveModel = mLiveModel ?: return
        val creator: UserModel? = liveModel.creator
        if (null == creator) {
            return
        }
        (findCachedView(CyvozoR.id.loveValueGroup) as Group?)?.visibility = View.VISIBLE
        (findCachedView(CyvozoR.id.txtSeatPosition) as TextView).text = ProfileViewHelper.ellipsizeText(
            creator.nick,
            (findCachedView(CyvozoR.id.txtSeatPosition) as TextView).paint,
            1,
            DensityUtils.dpToPxInt(70)
        )
        (findCachedView(CyvozoR.id.txtSeatPosition) as TextView).setTextColor(
            AppContext.getResources().getColor(
                R.color.white
            )
        )
        val headView = findCachedView(CyvozoR.id.seatHeadView) as AudioUserHeadView
        headView.setUserModel(creator)
        // The creator is always drawn with the single-argument border, the seat disabled and away
        // cleared, whatever the link info says.
        headView.updateBorder(true)
        headView.setSeatEnable(false)
        headView.setMicLeave(0)
        setHeartIcon(creator.gender)
        setLoveLabel(0)
    }

    override fun setLiveModel(liveModel: LiveModel?) {
        this.mLiveModel = liveModel
    }

    /**
     * Resets the head view, hides the love-value group and shows the R.string.a20 text formatted
     * with position, keeping the position-8 colour rule.
     */
    open fun showEmptySeat() {
        (findCachedView(CyvozoR.id.seatHeadView) as AudioUserHeadView).reset()
        (findCachedView(CyvozoR.id.loveValueGroup) as Group?)?.visibility = View.INVISIBLE
        (findCachedView(CyvozoR.id.txtSeatPosition) as TextView?)?.text =
            AppContext.getString(R.string.a20, position)
        (findCachedView(CyvozoR.id.txtSeatPosition) as TextView?)?.setTextColor(
            ContextCompat.getColor(
                AppContext.getContext(),
                if (position == 8) R.color.dw else R.color.white
            )
        )
    }

    /**
     * Gender 1 selects drawable ac0; every other value selects ac1.
     */
    private fun setHeartIcon(sex: Int) {
        val style = (findCachedView(CyvozoR.id.iconSeatHeat) as ImageView?)
        style?.setImageResource(if (sex == 1) R.drawable.ac0 else R.drawable.ac1)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(measuredWidth, this.measuredHeight)
    }

    open fun readAttributes(attrs: AttributeSet?) {
        attrs ?: return
        // Index 0 of the styleable is read as the position, with default 1 when the attribute is
        // absent; if attrs is null, position stays 0.
        val typedArray = resources.obtainAttributes(attrs, CyvozoR.styleable.UnionLinkUserBaseView)
        typedArray?.let {
            this.position = typedArray.getInt(0, 1)
            typedArray.recycle()
        }
    }

    /**
     * Converts the 0-based position into the 1-based number sent to the listener; position 3
     * becomes seat 4.
     */
    fun getSeatNumber(linkIndex: Int): Int {
        return linkIndex + 1
    }

    open fun initView(context: Context) {
        try {
            // A layout id of -1 skips inflation. Inflation errors are only logged, so later cached
            // lookups find no views.
            if (getLayoutId() != -1)
                LayoutInflater.from(context).inflate(getLayoutId(), this)
        } catch (e: Exception) {
            IKLog.d(e.message)
        }

        // Seat position 8 gets head-view show type 1.
        if (position == 8) {
            (findCachedView(CyvozoR.id.seatHeadView) as AudioUserHeadView?)?.setSeatShowType(1)
        }
        (findCachedView(CyvozoR.id.txtSeatPosition) as TextView?)?.text =
            AppContext.getString(R.string.a20, position)

        // A tap on the whole seat only asks to change seats when nobody occupies it.
        setOnClickListener {
            if (mAudioLinkInfo?.u == null) {
                mClickListener?.onSeatChanged(getSeatNumber(position))
            }
        }

        (findCachedView(CyvozoR.id.btnSeatValue) as ImageView?)?.setOnClickListener {
            // Position 0 reports the live model's creator; other positions report the stored
            // occupant, and do nothing without link info.
            if (position == 0) {
                val liveModel = mLiveModel ?: return@setOnClickListener
                val creator = liveModel.creator
                mClickListener?.onUserJoined(creator)
            } else {//等于0 代表房主
                val audioLinkInfo = mAudioLinkInfo ?: return@setOnClickListener
                mClickListener?.onUserJoined(audioLinkInfo.u)
            }
        }

        (findCachedView(CyvozoR.id.seatHeadView) as AudioUserHeadView?)?.setOnClickListener {
            // Without link info, position 0 reports the creator with the live model's own position
            // converted to a seat number and -1, while other seats ask to change seats. With link
            // info, the occupant is reported with this seat's number and its slt value.
            if (mAudioLinkInfo == null) {
                if (position == 0) {
                    val liveModel = mLiveModel ?: return@setOnClickListener
                    val creator = liveModel.creator
                    mClickListener?.onUserUpdated(
                        creator,
                        getSeatNumber(liveModel.position),
                        -1
                    )

                } else {
                    mClickListener?.onSeatChanged(getSeatNumber(position))
                }
            } else {
                val audioLinkInfo = mAudioLinkInfo ?: return@setOnClickListener
                mClickListener?.onUserUpdated(
                    audioLinkInfo.u,
                    getSeatNumber(position),
                    audioLinkInfo.slt
                )
            }
        }
    }

    /**
     * Caches only views that were found, so a missing id is searched again on each call. The cache
     * is never cleared, so it relies on the inflated hierarchy staying fixed.
     */
    protected fun findCachedView(id: Int): View? {
        if (null == viewCache) {
            viewCache = HashMap()
        }
        val cache = viewCache!!
        var view = cache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) cache[id] = view
        }
        return view
    }

    private var viewCache: MutableMap<Int, View>? = null

    /**
     * Forwards the emoji to the head view for display.
     */
    override fun showEmoji(emojiEntity: EmojiEntity) {
        val headView = findCachedView(CyvozoR.id.seatHeadView) as AudioUserHeadView
        headView.showEmoji(emojiEntity)
    }
}

/**
 * Top-level log tag, private to this file and shared by the seat log calls.
 */
private const val TAG = "AudioSeatTag"
