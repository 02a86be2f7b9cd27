/*
 * Bottom sheet listing skill cards for a live room. The constructor starts loading through an
 * activity-scoped SkillDialogViewModel and observes its LiveData, and each value flows into
 * showCards, which fills the adapter or reveals the empty view. Impressions are reported for the
 * first five cards of each load and for the visible range whenever scrolling settles. show and
 * dismiss attach and detach the observer and, while in a room, set RoomDialogManager's dialog
 * flag.
 */
package com.quavatro.cyvozo.user.skill

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvivo.starstar.R
import com.quavatro.cyvozo.R.id
import torviNor.widget.SafeLinearLayoutManager
import com.quavatro.cyvozo.business.room.model.manager.RoomManager
import com.quavatro.cyvozo.business.audio.base.widget.CustomBottomSheetDialog
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.route.DMGT
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveRecommendShow
import com.quavatro.cyvozo.tracker.Trackers
import com.quavatro.cyvozo.user.skill.adapter.RoomSkillCardAdapter
import com.quavatro.cyvozo.user.skill.model.RoomSkillCardModel
import com.quavatro.cyvozo.user.skill.model.RoomSkillCardsModel
import com.quavatro.cyvozo.user.skill.viewmodel.SkillDialogViewModel

import com.quavatro.cyvozo.base.utils.GlobalContext
import modules.base.common.kit.app.utils.ListUtils
import com.quavatro.cyvozo.business.audio.room.dialog.RoomDialogManager
import app.user.PhoneBindHelper
import com.pelvonia.amino.base.UserManager

class RoomSkillCardDialog(context: FragmentActivity, liveId: String) : CustomBottomSheetDialog(context, R.style.ig) {
    val liveId: String
    val adapter: RoomSkillCardAdapter
    val viewModel: SkillDialogViewModel?
    private val cardsObserver = Observer<RoomSkillCardsModel?> { t -> showCards(t) }

    /**
     * Runs for every LiveData value; a null or empty list clears the adapter and shows the empty
     * view (0 is View.VISIBLE), otherwise the empty view is hidden (8 is View.GONE).
     */
    fun showCards(skillCardsModel: RoomSkillCardsModel?) {
        if (ListUtils.isEmpty(skillCardsModel?.list)) {
            adapter.clearData()
            setEmptyViewVisibility(0)
            return
        }
        setEmptyViewVisibility(8)
        // The title is formatted with the card count.
        findViewById<TextView>(id.txtTitleView).text = GlobalContext.getString(R.string.a_l, skillCardsModel?.list?.size)
        val list = skillCardsModel?.list ?: return
        adapter.clearData()
        adapter.setData(list)
        // At most five cards are reported here: a list of 3 reports all 3, a list of 12 reports
        // indices 0 to 4.
        trackRecommendShow(list.subList(0, if (list.size <= 5) list.size else 5))
    }

    fun setEmptyViewVisibility(visibilty: Int) {
        findViewById<ImageView>(id.bgEmptyView).visibility = visibilty
        findViewById<TextView>(id.txtEmptyView).visibility = visibilty
    }

    /**
     * Sends one impression event carrying the live id and one Info per card, each holding that
     * card's uid.
     */
    fun trackRecommendShow(list: List<RoomSkillCardModel>) {
        Trackers.getInstance().sendTrackData(TrackLiveRecommendShow().apply {
            live_id = liveId
            infos = list.map {
                TrackLiveRecommendShow.Info().apply {
                    tid = it.uid
                }
            }
        })
    }

    init {
        this.liveId = liveId
        this.adapter = RoomSkillCardAdapter()
        setOwnerActivity(context)
        setContentView(R.layout.oz)
        // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
        findViewById<RecyclerView>(id.recyclerView).layoutManager =
            SafeLinearLayoutManager(context, 1, false)
        findViewById<RecyclerView>(id.recyclerView).adapter = this.adapter
        this.adapter.setItemClickListener(object : BaseNewRecyclerAdapter.ItemClickListener<RoomSkillCardModel> {
            override fun onItemClick2(view: View, model: RoomSkillCardModel, position: Int) {
                // Any click outside the chat button opens the user's home page with source "7".
                if (view.id != R.id.btnChatView) {
                    DMGT.openUserHomeFrom(context, model.uid, "7")
                } else {
                    chatWithUser(model)
                }
            }
        })
        // Scoped to the activity and observed with its lifecycle; the observer is removed when
        // the dialog is dismissed and attached again when it is shown.
        this.viewModel = ViewModelProviders.of(context).get(SkillDialogViewModel::class.java).also {
            // show registers this observer again with the same activity (set as owner above),
            // which LiveData ignores as a repeat.
            it?.roomSkillCardsData?.observe(context, cardsObserver)
        }
        // Loading starts at construction, so results can arrive before the dialog is shown.
        this.viewModel?.loadSkillCards(liveId)
        // Report the cards that are on screen once scrolling stops
        findViewById<RecyclerView>(id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val list: List<RoomSkillCardModel>
                super.onScrollStateChanged(recyclerView, newState)
                // 0 is SCROLL_STATE_IDLE, so tracking happens only after scrolling stops.
                if (newState == 0) {
                    val firstVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    val lastVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    // This bound keeps slice inside the data; with 10 items and visible positions
                    // 3 to 6, cards 3 to 6 are reported, while a first position of -1 (nothing
                    // visible) skips tracking.
                    if (firstVisibleItemPosition >= 0 && lastVisibleItemPosition < (adapter?.data?.size ?: 0)) {
                        list = adapter?.data?.let { list ->
                            list.slice(firstVisibleItemPosition..lastVisibleItemPosition)
                        } ?: emptyList()
                        trackRecommendShow(list)
                    }
                }
            }
        })
    }

    fun chatWithUser(model: RoomSkillCardModel) {
        // Dismissing first also removes the observer and clears the room dialog flag before
        // navigating away.
        dismiss()
        // Chat opens only for a user with a bound phone; otherwise a bind-phone prompt is shown
        // instead.
        if (PhoneBindHelper.isPhoneBound(UserManager.ins().uid)) {
            DMGT.requestUserInfoAndOpen(
                ownerActivity,
                model.uid.toLong(),
                1, false, true
            )
            return
        }
        PhoneBindHelper.showBindPhoneDialog(context, GlobalContext.getString(R.string.os))
    }

    override fun show() {
        // Exceptions from showing the window are logged and not rethrown, so the observer and the
        // room flag below are still set.
        try {
            super.show()
        } catch (e: Exception) {
            IKLog.d(e.message)
        }
        (ownerActivity as? FragmentActivity)?.let {
            viewModel?.roomSkillCardsData?.observe(it, cardsObserver)
        }
        // Let the room's dialog manager know this dialog is showing
        if (RoomManager.ins().isInRoom) {
            RoomDialogManager.ins().setDialogShow(true)
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Detaching here stops later loads from updating the hidden dialog; show attaches it
        // again.
        viewModel?.roomSkillCardsData?.removeObserver(cardsObserver)
        if (RoomManager.ins().isInRoom) {
            RoomDialogManager.ins().setDialogShow(false)
        }
    }
}
