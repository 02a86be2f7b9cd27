/*
 * Hosts one seat container, picked by the room's mode, and forwards room events to it. Setting
 * liveModel rebuilds the container as make-friend, accompany or classic, then hands the model to
 * it. bind then adds the extra entry buttons and re-attaches the click listener to the new
 * container. Mode-specific calls cast the container and do nothing while another kind is shown. On
 * detach the container loses its model and listener, is removed and is released.
 */
package com.quavatro.cyvozo.business.audio.seat

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import app.login.UserSessionManager
import app.util2.DensityUtils
import com.quavatro.cyvozo.business.audio.club.entity.FriendMatchModel
import com.quavatro.cyvozo.business.audio.club.entity.FriendSelectModel
import com.quavatro.cyvozo.business.audio.club.entity.LinkSeatModel
import com.quavatro.cyvozo.business.audio.club.model.AccompanyModeModel
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo
import com.quavatro.cyvozo.business.audio.makefriend.model.MakeFriendAudiosLoveValue
import com.quavatro.cyvozo.business.audio.seat.accompany.AudioSeatAccompanyContainer
import com.quavatro.cyvozo.business.audio.seat.base.AudioSeatBaseContainer
import com.quavatro.cyvozo.business.audio.seat.classic.AudioSeatClassicContainer
import com.quavatro.cyvozo.business.audio.seat.friend.AudioSeatMakeFriendContainer
import com.quavatro.cyvozo.business.user.account.event.UpdateTop3Rank
import com.quavatro.cyvozo.common.plugin.model.LiveModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.render.EmojiEntity
import f.n.c.y.a.friend.seat.AudioSeatListener
import ui.display.ScreenUtils

class AudioSeatLinkLayout : FrameLayout {
    var liveModel: LiveModel? = null
        set(c) {
            field = c
            if (c != null) {
                createContainer(c.mode)
                seatContainer?.setLiveModel(c)
                seatContainer?.requestViewModelData()
            }
        }

    var seatContainer: AudioSeatBaseContainer? = null

    lateinit var mContext: Context

    var unionContainerListener: AudioSeatListener? = null
        set(value) {
            field = value
            seatContainer?.setAudioSeatClickListener(value)
        }

    /**
     * 372 dp converted to pixels once, at construction.
     */
    val viewHeight: Int = DensityUtils.dpToPxInt(372)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(mContext: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(mContext, attrs, defStyleAttr) {
        this.mContext = mContext
    }

    /**
     * Order matters here. Assigning liveModel first builds the new container, so the entry setup
     * and the listener below land on it and not on the discarded one. With a null model no
     * container is rebuilt, and the old one is reused.
     */
    fun bind(liveModel: LiveModel?, onClickListener: OnClickListener?) {
        this.liveModel = liveModel
        bindContainer(liveModel, onClickListener)
        seatContainer?.apply {
            setAudioSeatClickListener(unionContainerListener)
        }
    }

    /**
     * Edits the current model in place and sends it again. With no model, the container is given
     * null.
     */
    fun setLiveName(name: String?) {
        liveModel?.apply {
            this.name = name
        }
        seatContainer?.setLiveModel(liveModel)
    }

    fun setAudioMuteTip(value: Int) {
        seatContainer?.setAudioMuteTip(value)
    }

    /**
     * Only the classic container reacts. In make-friend or accompany mode the call is silently
     * ignored, as with the other cast-based methods below.
     */
    fun setPkMode(c: Boolean) {
        (seatContainer as? AudioSeatClassicContainer)?.updateSeatLayout(c)
    }

    //设置心愿抱麦显示隐藏
    fun setWishVisibility(vid: Int) {
        (seatContainer as? AudioSeatClassicContainer)?.setWishEnterVisibility(vid)
    }

    /**
     * Delegates to the container's refreshViews. For the accompany container this cancels its
     * increment animator and strips its listeners.
     */
    fun release() {
        seatContainer?.refreshViews()
    }

    fun resetFriendStage() {
        (seatContainer as? AudioSeatMakeFriendContainer)?.resetState()
    }

    /**
     * Null while no container exists.
     */
    fun getSeatRect(index: Int): Rect? {
        return seatContainer?.getHeadSofaRect(index)
    }

    fun bindContainer(liveModel: LiveModel?, onClickListener: OnClickListener?) {
        seatContainer?.setupOtherEnter(liveModel, onClickListener)
    }

    fun createContainer(mode: Int) {
        // Empties the previous container's own children and detaches it from this layout. An
        // exception while emptying is only logged, and creation carries on.
        seatContainer?.apply {
            try {
                removeAllViews()
            } catch (e: Exception) {
                IKLog.d(e.message)
            }
            this@AudioSeatLinkLayout.removeView(this)
            seatContainer = null
        }
        // Full screen width, with -1 meaning MATCH_PARENT height. Each branch mutates this same
        // params object, so the classic branch's width assignment repeats the value already set
        // here.
        val params = FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(mContext), -1)
        params.gravity = Gravity.CENTER_HORIZONTAL
        // 2: make-friend seats, 3: accompany seats, anything else: classic seats
        when (mode) {
            2 -> {
                seatContainer = AudioSeatMakeFriendContainer(mContext).also {
                    addView(it, params.apply { topMargin = 0 })
                }
            }
            3 -> {
                seatContainer = AudioSeatAccompanyContainer(mContext).also {
                    addView(it, params.apply { topMargin = DensityUtils.dpToPxInt(50) })
                }
            }
            else -> {
                seatContainer = AudioSeatClassicContainer(mContext).also {
                    addView(it, params.apply {
                        topMargin = DensityUtils.dpToPxInt(50)
                        width = ScreenUtils.getScreenWidth(mContext)
                    })
                }
            }
        }
    }

    /**
     * True only in make-friend mode, when some entry has dis_slt above 2 and its u id equals the
     * session uid. A null dis_slt counts as 0. For example, dis_slt 3 with the matching id gives
     * true, while dis_slt 2 or a null list gives false.
     */
    fun containsSelf(linkInfo: List<AudioLinkInfo?>?): Boolean {
        if (seatContainer is AudioSeatMakeFriendContainer) {
            return linkInfo?.any { linkInfo -> (linkInfo?.dis_slt ?: 0) > 2 && linkInfo?.u?.id == UserSessionManager.getInstance().uid } ?: false
        }
        return false
    }

    fun setAccompanyMode(model: AccompanyModeModel) {
        (seatContainer as? AudioSeatAccompanyContainer)?.updateAccompanyValue(model)
    }

    fun updateTopRank(event: UpdateTop3Rank?) {
        (seatContainer as? AudioSeatClassicContainer)?.onTop3RankUpdate(event)
    }

    fun updateSeats(infos: MutableList<AudioLinkInfo>?, summons: MutableList<LinkSeatModel>?) {
        seatContainer?.updateLinkInfo(infos, summons)
    }

    fun setLoveValues(list: MutableList<MakeFriendAudiosLoveValue>?) {
        IKLog.i("AudioSeatTag", "AudioSeatLinkLayout onLoveValueChanged() size = ${list?.size}")
        seatContainer?.onLoveValueChanged(list)
    }

    /**
     * release runs while seatContainer still points at the removed container, so its refreshViews
     * call still happens. Nulling afterwards leaves nothing for a later createContainer to detach.
     * liveModel itself stays set.
     */
    override fun onDetachedFromWindow() {
        seatContainer?.let {
            it.setLiveModel(null)
            it.setAudioSeatClickListener(null)
            removeView(it)
        }
        release()
        seatContainer = null
        super.onDetachedFromWindow()
    }

    /**
     * The seats have no music mark, so the state from MusicStateEvent is only logged.
     */
    fun updateMusicState(state: Int) {
        IKLog.i("AudioSeatTag", "AudioSeatLinkLayout updateMusicState() state = $state")
    }

    fun showEmoji(entity: EmojiEntity?) {
        seatContainer?.showEmojiEntity(entity)
    }

    /**
     * dis_slt is passed through unchanged along with the single entry.
     */
    fun updateLinkInfo(linkInfo: AudioLinkInfo?, dis_slt: Int) {
        seatContainer?.onLinkInfoChanged(linkInfo, dis_slt)
    }

    fun refreshStage() {
        (seatContainer as? AudioSeatMakeFriendContainer)?.playHeartTxt()
    }

    fun showMatches(list: List<FriendMatchModel>?) {
        (seatContainer as? AudioSeatMakeFriendContainer)?.updateFireIcons(list)
    }

    fun showSelections(list: List<FriendSelectModel>?) {
        (seatContainer as? AudioSeatMakeFriendContainer)?.updateSeatOptions(list)
    }

    fun setStage(step: Int) {
        (seatContainer as? AudioSeatMakeFriendContainer)?.setStepIndex(step)
    }
}
