/*
 * Lays out an audio room's seats and keeps each seat view in step with who is linked in and with
 * per-user love scores. Link updates go through updateLinkInfo: seat numbers are mapped first,
 * then the stored link list is replaced and refreshSeats assigns each user to the view for their
 * 1-based display slot. Love scores arrive from an activity-scoped AudioSeatViewModel through a
 * LiveData observer; onLoveValueChanged stores them, and refreshLoveValue2 sets scores and picks
 * the first/last labels. Every lookup converts slots with toSlotIndex and skips out-of-range
 * results, so only views in mSeatViewList are touched. While attached, the container receives
 * EventBus mute and mic-leave events and observes the love values.
 */
package com.quavatro.cyvozo.business.audio.seat.base

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import f.n.c.y.a.friend.seat.AudioSeatListener
import f.n.c.y.a.friend.seat.AudioSeatView
import f.n.c.y.a.i.linkcallback.AudioLinkCallback
import club.prinono.state.SeatPair
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.audio.club.entity.LinkSeatModel
import com.quavatro.cyvozo.business.audio.club.event.MicLeaveEvent
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo
import com.quavatro.cyvozo.business.audio.makefriend.model.MakeFriendAudiosLoveValue
import com.quavatro.cyvozo.business.audio.seat.viewmodel.AudioSeatViewModel
import com.quavatro.cyvozo.common.plugin.model.LiveModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.render.EmojiEntity
import de.greenrobot.event.EventBus

/**
 * Also receives link-status callbacks through onLinkInfoChanged, which marks one seat active or
 * inactive.
 */
abstract class AudioSeatBaseContainer : ConstraintLayout, AudioLinkCallback {

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        // A failed inflation is only logged, so construction still goes on to setupViews and
        // setupSubscribes. All of this runs in the base constructor, before any subclass property
        // initializer, so overrides of getLayoutId and setupViews cannot rely on subclass fields
        // being set yet.
        try {
            if (getLayoutId() != -1) {
                LayoutInflater.from(context).inflate(getLayoutId(), this)
            }
        } catch (e: Exception) {
            IKLog.d(e.message)
        }

        // The class has no primary constructor, so the property initializers above and below,
        // including mLoveValueObserver, have already run when this body executes.
        setupViews(context)
        setupSubscribes(context)
    }

    var mLiveModel: LiveModel? = null
    /**
     * Entries can be null or have a null user; every reader skips those.
     */
    var mLinkInfoList: MutableList<AudioLinkInfo?> = mutableListOf()
    var mSeatViewList: MutableList<AudioSeatView> = mutableListOf()
    /**
     * Stays null until the first love-value update, and findLoveValueByUid returns null until
     * then.
     */
    var mLoveValueList: MutableList<MakeFriendAudiosLoveValue?>? = null
    var mViewModel: AudioSeatViewModel? = null

    var muteEnterView: View? = null

    var btnWishEnter: View? = null

    private fun setupSubscribes(context: Context) {
        // The context must be a FragmentActivity, or this cast throws. The view model and the
        // observer are scoped to that activity's lifecycle, and the observer is also removed
        // while the view is detached.
        mViewModel = ViewModelProvider(context as FragmentActivity).get(
            AudioSeatViewModel::class.java
        )
        // Observing with the same observer and owner again in onAttachedToWindow is a no-op in
        // LiveData, so the two registrations do not double up.
        mViewModel?.let {
            it.getSeatLoveValues().observe(context, mLoveValueObserver)
        }
    }

    private val mLoveValueObserver = object :
        Observer<List<MakeFriendAudiosLoveValue>> {
        override fun onChanged(t: List<MakeFriendAudiosLoveValue>?) {
            // A null list passes through as null, which onLoveValueChanged treats like an empty
            // one.
            onLoveValueChanged(t?.toMutableList())
        }
    }

    var mAudioSeatClickListener: AudioSeatListener? = null

    fun setAudioSeatClickListener(listener: AudioSeatListener?) {
        mAudioSeatClickListener = listener
        // Each seat view must be an AudioSeatBaseView or this cast throws; views added to the list
        // later do not receive the listener.
        mSeatViewList.forEach { (it as AudioSeatBaseView?)?.mClickListener = mAudioSeatClickListener }
    }

    fun setLiveModel(liveModel: LiveModel?) {
        mLiveModel = liveModel
        mSeatViewList.forEach { it.setLiveModel(liveModel) }
    }

    /**
     * View index i is matched to display slot i + 1; for example, view 0 gets the self value of
     * the entry with dis_slt 1, or 0 if there is none.
     */
    fun refreshLinkSeat(linkSeatList: MutableList<LinkSeatModel>?) {
        if (mSeatViewList.isEmpty()) return
        mSeatViewList.forEachIndexed { index, audioSeatBaseView ->
            val seat = getSeatByDisSlot(linkSeatList, index + 1)
            audioSeatBaseView.setSeatIndex(seat)
            IKLog.d(
                "AudioSeatTag",
                "AudioSeatBaseContainer refreshLinkSeat dis_slot = $index - seat = $seat"
            )
        }
    }

    /**
     * A negative position means no seat gets that label; if both positions are the same index, the
     * first-place label wins.
     */
    fun refreshLoveLabel(firstLovePos: Int, lastLovePos: Int) {
        // 1: first-place label, 2: last-place label, 0: no label
        mSeatViewList.forEachIndexed { index, audioSeatBaseView ->
            if (firstLovePos >= 0 && index == firstLovePos) {
                audioSeatBaseView.setLoveLabel(1)
            } else if (lastLovePos >= 0 && index == lastLovePos) {
                audioSeatBaseView.setLoveLabel(2)
            } else {
                audioSeatBaseView.setLoveLabel(0)
            }
        }
    }

    /**
     * Seats whose user has no love entry are not given a score here, so they keep what they last
     * showed.
     */
    fun refreshLoveValue2() {
        IKLog.d("AudioSeatTag", "AudioSeatBaseContainer refreshLoveValue()")
        if (this.mSeatViewList.isEmpty()) return

        val flagViewArray: ArrayList<Boolean> = arrayListOf()
        repeat(this.mSeatViewList.size) {
            flagViewArray.add(false)
        }

        var firstLovePos: Int = -1
        var lastLovePos: Int = -1
        for (item in mLinkInfoList) {
            if (item?.u == null) continue
            val viewPosition = toSlotIndex(item.dis_slt)
            if (viewPosition < 0 || viewPosition >= this.mSeatViewList.size) continue
            flagViewArray[viewPosition] = true


            val loveValue = this.findLoveValueByUid(item.u.id)
            if (loveValue != null) {
                IKLog.d(
                    "AudioSeatTag",
                    "AudioSeatBaseContainer refreshLoveValue() id = ${item.u.id}" +
                        " - honor = ${loveValue.getHonor()} - viewPosition = $viewPosition"
                )

                // Only the first "head" seat is kept, while a later "last" seat overwrites an
                // earlier one; "last" at positions 2 then 5 gives lastLovePos 5.
                if (loveValue.getHonor() == "head" && firstLovePos < 0) {
                    firstLovePos = viewPosition
                } else if (loveValue.getHonor() == "last") {
                    lastLovePos = viewPosition
                }

                mSeatViewList[viewPosition].setLoveValue(loveValue.getScore())
            }
        }

        // When no linked user sits in the first view, that view shows the room creator's score
        // instead, if mLiveModel has a creator with an entry.
        if (!flagViewArray[0]) {
            val creatorId = mLiveModel?.creator?.id
            if (creatorId != null) {
                val loveValue = this.findLoveValueByUid(creatorId ?: 0)
                if (loveValue != null) {
                    mSeatViewList[0].setLoveValue(loveValue.getScore())
                }
            }
        }

        IKLog.d(
            "AudioSeatTag",
            "AudioSeatBaseContainer refreshLoveValue() firstPos = $firstLovePos - lastPos = $lastLovePos"
        )
        refreshLoveLabel(firstLovePos, lastLovePos)
    }

    /**
     * Love scores are not recomputed here; refreshData2 does both steps.
     */
    open fun updateLinkInfo(
        linkInfoList: MutableList<AudioLinkInfo>?,
        linkSeatList: MutableList<LinkSeatModel>?
    ) {
        refreshLinkSeat(linkSeatList)
        this.mLinkInfoList.clear()
        if (!linkInfoList.isNullOrEmpty()) {
            this.mLinkInfoList.addAll(linkInfoList)
        }
        refreshSeats()
    }

    /**
     * The list is always replaced by a new one, empty rather than null for null input, so stale
     * scores are not merged in.
     */
    open fun onLoveValueChanged(loveValues: MutableList<MakeFriendAudiosLoveValue>?) {
        this.mLoveValueList = mutableListOf()
        if (!loveValues.isNullOrEmpty()) {
            mLoveValueList?.addAll(loveValues)
        }
        refreshLoveValue2()

        IKLog.i(
            "AudioSeatTag",
            "AudioSeatBaseContainer onLoveValueChanged:  ${"size = " + mLoveValueList?.size + " + content : " + mLoveValueList?.toString()}"
        )
    }

    /**
     * The emoji goes only to the first linked user whose id equals to_uid; a null or non-positive
     * to_uid skips every entry.
     */
    open fun showEmojiEntity(emojiEntity: EmojiEntity?) {
        for (item in mLinkInfoList) {
            if (emojiEntity?.to_uid ?: 0 <= 0) continue
            if (item?.u == null) continue
            if (emojiEntity?.to_uid == item.u?.id) {
                val index = toSlotIndex(item.dis_slt)
                if (index < 0 || index >= mSeatViewList.size) continue
                mSeatViewList[index].showEmoji(emojiEntity)
                break
            }
        }
    }

    /**
     * Refreshes seat data first, then sweet (love) values.
     */
    fun refreshData2() {
        IKLog.d("AudioSeatTag", "AudioSeatBaseContainer refreshData()")
        // 1, 刷新座位数据
        refreshSeats()
        // 2, 刷新甜蜜值数据
        refreshLoveValue2()
    }

    /**
     * Each linked user goes to view dis_slt - 1 (dis_slt 3 to view 2), a later entry with the same
     * slot overwrites an earlier one, and every view left unmarked is cleared with null.
     */
    fun refreshSeats() {
     if (mSeatViewList.isEmpty()) return
        val flagViewArray: ArrayList<Boolean> = arrayListOf()
        repeat(this.mSeatViewList.size) {
            flagViewArray.add(false)
        }

        if (this.mLinkInfoList.isEmpty()) {
            mSeatViewList.forEach {
                it.setLinkInfo(null)
            }
        } else {
            mLinkInfoList.forEach {
                if (it?.u == null) return@forEach
                val index = toSlotIndex(it.dis_slt)
                if (index < 0 || index >= mSeatViewList.size) return@forEach
                flagViewArray[index] = true
                mSeatViewList[index].setLinkInfo(it)
            }
        }
        mSeatViewList.forEachIndexed { index, audioSeatBaseView ->
            if (!flagViewArray[index]) {
                audioSeatBaseView.setLinkInfo(null)
            }
        }
    }

    fun clearAudioSeatClickListener() {
        mAudioSeatClickListener = null
    }

    /**
     * Does nothing without a live model and sends an empty id when its id is null; results come
     * back through mLoveValueObserver.
     */
    fun requestViewModelData() {
        mLiveModel?.let {
            mViewModel?.requestSeatLoveValue(it.id ?: "")
        }
    }

    /**
     * The seat, the slot and the mute flag all come from the stored entry that matches linkInfo's
     * user id; linkInfo itself supplies only that id.
     */
    override fun onLinkInfoChanged(linkInfo: AudioLinkInfo?, status: Int) {
  if (mSeatViewList.isEmpty() || mLinkInfoList.isNullOrEmpty()) return

        val findLinkCreatorModel = mLinkInfoList.filter { infoItem ->
            infoItem?.u?.let { itemModel ->
                return@filter linkInfo?.u?.let { infoModel ->
                    itemModel.id == infoModel.id
                } ?: false
            } ?: false
        }

        if (findLinkCreatorModel.isNullOrEmpty()) return
        // Only the first matching entry is used.
        val findLinkCreatorInfo = findLinkCreatorModel[0] ?: return
        val index = toSlotIndex(findLinkCreatorInfo.dis_slt)
        if (index < 0 || index >= mSeatViewList.size) return
        // active only when the user is not muted (mute == 1) and the status reaches 50
        mSeatViewList[index].setStatus(
            findLinkCreatorInfo.mute != 1 && status >= 50)
    }

    /**
     * Only 0 shows the view; any other value hides it.
     */
    fun setAudioMuteTip(isMute: Int) {
        muteEnterView?.visibility = if (isMute == 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Re-observing here restores the observer removed in onDetachedFromWindow when the view is
        // attached again.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        (context as? FragmentActivity)?.let { activity ->
            mViewModel?.getSeatLoveValues()?.observe(activity, mLoveValueObserver)
        }
    }

    override fun onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        mViewModel?.getSeatLoveValues()?.removeObserver(mLoveValueObserver)
        // Only the container's reference is dropped; seat views keep the listener set earlier
        // until setAudioSeatClickListener is called again.
        clearAudioSeatClickListener()
        super.onDetachedFromWindow()
    }


    /**
     * Returning -1 skips inflation.
     */
    abstract fun getLayoutId(): Int

    abstract fun setupViews(context: Context)
    abstract fun refreshViews()

    /**
     * parent is either the view inflated from the stub or the container itself.
     */
    abstract fun bindOtherEnter(
        parent: View?,
        liveModel: LiveModel?,
        actionClickListener: OnClickListener?
    )

    /**
     * ViewStub.inflate replaces the stub in the hierarchy, so a second call finds no stub and
     * binds to the container instead. The inflated root must be a ConstraintLayout or the cast
     * throws.
     */
    fun setupOtherEnter(
        liveModel: LiveModel?,
        actionClickListener: OnClickListener?
    ) {
        val enterStub = findViewById<ViewStub>(R.id.user_other_enter_stub)
        if (enterStub != null) {
            val parent = enterStub.inflate() as ConstraintLayout?
            parent?.let { bindOtherEnter(it, liveModel, actionClickListener) }
        } else {
            bindOtherEnter(this, liveModel, actionClickListener)
        }
    }

    /**
     * Display slots start at 1: slot 1 gives view 0, while slot 0 gives -1, which callers reject
     * as out of range.
     */
    fun toSlotIndex(dis_slt: Int): Int {
        // AudioLinkInfo : dis.dis_slt [1-n]
        return dis_slt - 1
    }

    /**
     * Returns the self value of the first entry with the given slot, or 0 when the list is null,
     * empty or has no match.
     */
    fun getSeatByDisSlot(linkSeatList: MutableList<LinkSeatModel>?, diveSlot: Int): Int {
        if (linkSeatList.isNullOrEmpty()) return 0
        for (item in linkSeatList) {
            if (item == null) continue
            if (item.dis_slt == diveSlot) {
                return item.self
            }
        }
        return 0
    }

    /**
     * Returns the first entry with this uid, or null when no list has been received or nothing
     * matches.
     */
    fun findLoveValueByUid(uid: Int): MakeFriendAudiosLoveValue? {
        val loveValueList = mLoveValueList ?: return null
        val findLoveValue = loveValueList.filter { it ->
            it != null && uid == it.getUid()
        }
        return if (findLoveValue.isNotEmpty()) findLoveValue[0] else null
    }

    /**
     * Returns the head view's bounds in window coordinates; a location of (100, 200) with a 60x60
     * view gives Rect(100, 200, 160, 260). It returns null for an out-of-range slot, a view that
     * is not an AudioSeatBaseView, or a missing headSofaView.
     */
    fun getHeadSofaRect(linkDis: Int): Rect? {
        val viewPosition = toSlotIndex(linkDis)
        if (viewPosition < 0 || viewPosition >= this.mSeatViewList.size) return null
        val seatView = this.mSeatViewList[viewPosition] as? AudioSeatBaseView
        if (seatView != null) {
            val headSofa = seatView.findViewById<View>(R.id.headSofaView) ?: return null
            val location = IntArray(2)
            headSofa.getLocationInWindow(location)
            val rect = Rect(
                location[0], location[1],
                location[0] + headSofa.width,
                location[1] + headSofa.height
            )
            return rect
        }
        return null
    }


    /**
     * greenrobot EventBus calls onEventMainThread methods on the main thread while registered; the
     * first value is matched to the seat user's id and the second is passed to setMute.
     */
    fun onEventMainThread(muteState: SeatPair) {
        mSeatViewList.forEach { item ->
            if (item.getLinkInfo() != null && item.getLinkInfo().u.id == muteState.first) {
                item.setMute(muteState.second)
            }
        }
    }

    /**
     * Applies is_away to each seat whose current user id equals event.uid; seats without link info
     * are skipped.
     */
    fun onEventMainThread(event: MicLeaveEvent) {
        mSeatViewList.forEach { item ->
            if (item.getLinkInfo() != null && item.getLinkInfo().u.id == event.uid) {
                item.setMicLeave(event.is_away)
            }
        }
    }

}
