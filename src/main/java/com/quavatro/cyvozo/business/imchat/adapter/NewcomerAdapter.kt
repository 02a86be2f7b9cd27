/*
 * Shows a list of Newcomer entries whose secondRemain counts down once per second and removes
 * entries once their time has run out. startTimer schedules CountdownTask on a java.util.Timer,
 * which runs off the main thread and only posts a message to a main-looper Handler. The handler
 * changes the list, rebinds bound rows with a payload so only their countdown text is redrawn, and
 * stops the timer when there is nothing left to count. holderPositions records which rows are
 * currently bound so those rebinds reach them. Clicks in NewcomerViewHolder either open a user
 * profile or show a RoomWelcomeEnterDialog, and the stored dialog lets the empty-list callback
 * wait until it is dismissed.
 */
package com.quavatro.cyvozo.business.imchat.adapter

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.util2.ProfileViewHelper
import app.util2.DensityUtils
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.R.id
import com.quavatro.cyvozo.business.imchat.manager.NewcomerManager
import com.quavatro.cyvozo.business.imchat.model.Newcomer
import com.quavatro.cyvozo.business.room.welcome.ui.RoomWelcomeEnterDialog
import com.quavatro.cyvozo.business.user.search.ui.view.FlowLayout
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.route.DMGT
import com.quavatro.cyvozo.mechanism.track.codegen.TrackAdorableChatClick
import com.quavatro.cyvozo.tracker.Trackers
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView
import java.util.Timer
import java.util.TimerTask

/**
 * callback receives NewcomerManager's fetchOnceNum (or 0) when the countdown empties the list.
 */
class NewcomerAdapter(
    private val context: Context,
    private val callback: ((Int) -> Unit)?
) : BaseNewRecyclerAdapter<Newcomer>() {
    /**
     * Maps each currently bound holder to the position it was last bound at; entries are added in
     * onBindViewHolder and dropped in onViewRecycled, so the tick only refreshes rows that still
     * hold a view.
     */
    private val holderPositions = HashMap<RecyclerView.ViewHolder, Int>()
    /**
     * Kept so dispatchCallback can defer the callback until this dialog is dismissed.
     */
    private var welcomeDialog: RoomWelcomeEnterDialog? = null

    /**
     * Non-null exactly while a countdown is scheduled; stopTimer clears it.
     */
    private var timer: Timer? = null
    val isTimerRunning: Boolean
        get() = timer != null

    init {
        setItemLayout(R.layout.ld)
    }

    // Runs once per timer tick: counts every item down and drops the expired ones
    private val handler = Handler(Looper.getMainLooper()) { msg ->
        val temp = data as? MutableList<Newcomer>
        // countDowning counts items in the -2 state, which are never decremented or removed;
        // change records whether any item was removed.
        var countDowning = 0
        var change = false
        if (temp != null) {
            val iterator: MutableIterator<*> = temp.iterator()
            while (iterator.hasNext()) {
                val next: Newcomer = iterator.next() as Newcomer
                // Example: secondRemain 2 becomes 1 on the first tick, then 0 on the second and is
                // immediately set to -1, and the third tick removes it, so the text shows 0:00 for
                // one tick before the row disappears.
                if (next.secondRemain > 0) {
                    next.secondRemain--
                    if (next.secondRemain == 0) {
                        next.secondRemain = -1
                    }
                } else if (next.secondRemain == -2) {
                    countDowning++
                } else {
                    change = true
                    iterator.remove()
                }
            }
        }
        if (change) {
            notifyDataSetChanged()
        }

        // When every remaining item is in the -2 state nothing can change on later ticks, so the
        // timer stops; an empty list instead reports to the callback first.
        if (countDowning > 0 && countDowning == data.size) {
            stopTimer()
        } else if (data.isNullOrEmpty()) {
            val number = NewcomerManager.currentInfo?.fetchOnceNum ?: 0
            dispatchCallback(number)
            stopTimer()
        }

        // The payload makes each row take the short path of the three-argument onBindViewHolder
        // and rewrite only tvDownCount.
        holderPositions.values.forEach { pos -> notifyItemChanged(pos, true) }

        true
    }


    /**
     * Releases the row's head view and forgets its position so later ticks no longer refresh a
     * recycled holder.
     */
    override fun onViewRecycled(holder: BaseRecyclerViewHolder<Newcomer>) {
        super.onViewRecycled(holder)
        if (holder is NewcomerViewHolder) {
            holder.recycleHead()
        }
        holderPositions.remove(holder)
    }

    override fun onBindViewHolder(
        holder: BaseRecyclerViewHolder<Newcomer>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // A non-empty payload comes only from the timer tick; negative values are clamped to 0 so
        // the text shows minutes and seconds, for example 125 seconds formatted with 2 and 5.
        if (payloads.isNotEmpty()) {
            val item = data[position]
            val temp = item?.secondRemain as Int
            val remain = if (temp <= 0) 0 else temp
            holder.itemView.findViewById<TextView>(id.tvDownCount).text =
                context.getString(R.string.tl, remain / 60, remain % 60)
        } else {
            onBindViewHolder(holder, position)
        }
    }

    override fun onViewAttachedToWindow(holder: BaseRecyclerViewHolder<Newcomer>) {
        super.onViewAttachedToWindow(holder)
        if (holder is NewcomerViewHolder) {
            holder.attachHead()
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseRecyclerViewHolder<Newcomer>) {
        super.onViewDetachedFromWindow(holder)
        if (holder is NewcomerViewHolder) {
            holder.detachHead()
        }
    }

    private fun dispatchCallback(number: Int) {
        // When the dialog is still showing over an empty list, the callback runs from its dismiss
        // listener instead of right away.
        if (welcomeDialog?.run { this.isShowing && data.isEmpty() } == true) {
            welcomeDialog?.setOnDismissListener {
                callback?.invoke(number)
            }
        } else {
            callback?.invoke(number)
        }
    }

    /**
     * Reuses the existing Timer if one is set and adds a CountdownTask with no delay and a
     * one-second period.
     */
    fun startTimer() {
        timer = timer ?: Timer()
        timer?.schedule(CountdownTask(), 0, 1000)
    }

    fun stopTimer() {
        // Removing queued messages keeps an already posted tick from running after the timer is
        // cancelled.
        handler.removeCallbacksAndMessages(null)
        timer?.cancel()
        timer = null
    }

    override fun createViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<Newcomer> {
        return NewcomerViewHolder(context, view)
    }

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder<Newcomer>, position: Int) {
        super.onBindViewHolder(holder, position)
        // Records the position on every full bind so the tick handler can target this holder with
        // a payload update.
        holderPositions[holder] = position
    }

    inner class NewcomerViewHolder(val context: Context, private val rootView: View) :
        BaseRecyclerViewHolder<Newcomer>(rootView) {

        init {
            // -2 items open the user's info page; any other item opens the welcome dialog for that
            // newcomer and sends a chat-click track event.
            rootView.findViewById<TextView>(id.tvAccost).setOnClickListener {
                val item = getItem()
                if (item != null) {
                    if (item.secondRemain == -2) {
                        DMGT.openUserInfo(context, item.id.toLong(), 1, false)
                    } else {
                        welcomeDialog =
                            RoomWelcomeEnterDialog(context, 2222, position)
                        welcomeDialog?.showForNewcomer(item)
                        trackChatClick(item.id.toString())
                    }
                }
            }

            // Verify badges are laid out 5dp apart and limited to one line.
            rootView.findViewById<FlowLayout>(id.flowLayout)
                .horizontalSpacing = DensityUtils.dip2px(context, 5f).toFloat()
            rootView.findViewById<FlowLayout>(id.flowLayout).setLineLimit(1, null)
        }

        /**
         * Full bind: portrait, nickname, accost button style, gender badge, at most one verify
         * badge and the countdown text.
         */
        override fun bind(position: Int, newcomer: Newcomer?) {
            super.bind(position, newcomer)
            rootView.findViewById<UserHeadView>(id.userPortrait).setData(
                newcomer?.portrait,
                newcomer?.headFrameUrl,
                newcomer?.dyHeadFrameUrl,
                newcomer?.headFramePluginUrl
            )

            rootView.findViewById<TextView>(id.tvUsername).text = newcomer?.nick ?: ""
            updateAccostButton()

            ProfileViewHelper.setGenderBadge(
                rootView.findViewById<ImageView>(id.imgGender), newcomer?.gender
                    ?: 0
            )


            // Clears the badges from the previous item before adding this one's, since holders are
            // reused; any exception is only logged.
            try {
                rootView.findViewById<FlowLayout>(id.flowLayout).removeAllViews()
            } catch (e: Exception) {
                IKLog.d(e.message)
            }

            if (!newcomer?.selectVerifyList.isNullOrEmpty()) {
                // Only the first verify entry is shown
                ProfileViewHelper.addVerifyInfos(
                    newcomer?.selectVerifyList?.filterIndexed { index, _ -> index == 0 },
                    rootView.findViewById<FlowLayout>(id.flowLayout),
                    newcomer?.level ?: 0,
                    newcomer?.gender ?: 0
                )
            }

            // A null item or a non-positive secondRemain hides the countdown rather than showing
            // 0:00.
            val remain = if (newcomer == null || newcomer.secondRemain <= 0) {
                0
            } else {
                newcomer.secondRemain
            }

            if (remain <= 0) {
                rootView.findViewById<TextView>(id.tvDownCount).visibility = View.GONE
            } else {
                rootView.findViewById<TextView>(id.tvDownCount).text =
                    context.getString(R.string.tl, remain / 60, remain % 60)
                rootView.findViewById<TextView>(id.tvDownCount).visibility = View.VISIBLE
            }
        }

        /**
         * Forwards the window detach, attach and recycle events to the portrait view.
         */
        fun detachHead() {
            rootView.findViewById<UserHeadView>(id.userPortrait)?.pause2()
        }

        fun recycleHead() {
            rootView.findViewById<UserHeadView>(id.userPortrait)?.recycle2()
        }

        fun attachHead() {
            rootView.findViewById<UserHeadView>(id.userPortrait)?.resume2()
        }

        private fun trackChatClick(uid: String) {
            val track = TrackAdorableChatClick().apply {
                this.uid = uid
            }
            Trackers.getInstance().sendTrackData(track)
        }

        /**
         * -2 items get the R.string.ye style with no icon and no padding; all others get the
         * R.string.ta style with an 18dp icon on the left and 7dp left padding.
         */
        private fun updateAccostButton() {
            val item = getItem()

            if (item != null && item.secondRemain == -2) {
                rootView.findViewById<TextView>(id.tvAccost).apply {
                    text = context.getString(R.string.ye)
                    setTextColor(ContextCompat.getColor(context, R.color.h_))
                    setPadding(0, 0, 0, 0)
                    background = ContextCompat.getDrawable(context, R.drawable.cx)
                    setCompoundDrawables(null, null, null, null)
                }
            } else {
                rootView.findViewById<TextView>(id.tvAccost).apply {
                    text = context.getString(R.string.ta)
                    setTextColor(ContextCompat.getColor(context, R.color.white))
                    setPadding(DensityUtils.dpToPxInt(7), 0, 0, 0)
                    background = ContextCompat.getDrawable(context, R.drawable.cw)
                    // setCompoundDrawables uses the drawable's own bounds, so they are set to 18dp
                    // square first.
                    val leftDrawable = ContextCompat.getDrawable(context, R.drawable.a5e)?.apply {
                        this.setBounds(
                            0,
                            0,
                            DensityUtils.dpToPxInt(18),
                            DensityUtils.dpToPxInt(18)
                        )
                    }
                    setCompoundDrawables(leftDrawable, null, null, null)
                }
            }
        }
    }

    /**
     * Runs on the Timer's thread and only posts a message, so all list changes and notify calls
     * happen on the main thread.
     */
    inner class CountdownTask : TimerTask() {
        override fun run() {
            handler.sendEmptyMessage(0x0)
        }
    }

}
