/*
 * Shows a bottom-sheet dialog listing a room's VIP users, with one pager page and one tab per
 * entry of the view model's pager model. Init installs the pager adapter, observes vipPagerEvent
 * on the activity and then requests the users for roomId. Each emission goes through
 * bindPagerData, which rebuilds the tab titles and hands the entries to the outer adapter; each
 * page gets its own user-list adapter. pageIndex follows the selected page while the dialog is
 * attached, and the edit action reads it to pick the level of the visible page. Detaching removes
 * the observers, clears the view model and unregisters the page callback.
 */
package com.quavatro.cyvozo.business.room.ui.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ixvivo.starstar.R
import com.facebook.imagepipeline.request.ImageRequest
import com.quavatro.cyvozo.R.id
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton
import com.quavatro.cyvozo.business.room.model.RoomVipListVO
import com.quavatro.cyvozo.business.room.model.RoomVipPagerModel
import com.quavatro.cyvozo.business.room.model.RoomVipUserItem
import com.quavatro.cyvozo.business.room.viewmodel.RoomVipViewModel
import com.quavatro.cyvozo.common.widget.ViewPagerNewTabs
import com.quavatro.cyvozo.business.audio.base.widget.CustomBottomSheetDialog
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.logger.IKLog
import app.base.AppContext
import modules.base.common.kit.app.utils.ListUtils
import app.fresco.util.FrescoLoader
import app.audio.club.link.DialogUtils
import app.init2.RoomVipTracker
import app.ui.dialog.DialogHelper

/**
 * roomId may be null and is passed through unchanged to fetchVipUsers and removeVipUser.
 */
class RoomVipListDialog constructor(val activity: FragmentActivity, val roomId: String?) : CustomBottomSheetDialog(activity, R.style.ig) {
    // 页码索引
    private var pageIndex = 0
    // 页码发生变化事件回调
    private val pageChangeCallBack: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Updated only while the callback is registered, between attach and detach; it starts
            // at 0, so an edit before any page change uses the first entry.
            pageIndex = position
        }
    }
    // 数据适配器
    inner class RoomVipPagerAdapter : RecyclerView.Adapter<RoomVipPagerAdapter.RoomVipViewHolder>() {

        /**
         * Stays null until bindPagerData supplies a list, and getItemCount then reports no pages.
         */
        private var items: ArrayList<RoomVipListVO>? = null

        fun setItems(list: ArrayList<RoomVipListVO>?) {
            this.items = list
            notifyDataSetChanged()
        }

        inner class RoomVipViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val recyclerView = itemView.findViewById(id.recyclerView) as RecyclerView?
            val emptyView = itemView.findViewById(id.txtEmptyView) as TextView?
        }

        /**
         * The inner adapter is created once per page holder; later binds reuse it through the cast
         * and only swap its items.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoomVipViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.ka, parent, false)
            val vh = RoomVipViewHolder(view)
            vh.recyclerView?.layoutManager = LinearLayoutManager(activity)
            vh.recyclerView?.adapter = RoomVipListAdapter()
            return vh
        }

        override fun onBindViewHolder(holder: RoomVipViewHolder, position: Int) {
            // A position outside the current list returns early, so the holder keeps whatever it
            // showed before.
            if (position >= (items?.size ?: 0)) return
            val itemVal = items?.get(position) ?: return
            // A null user array counts as empty, the same as a zero-length one: the empty text is
            // shown and the list is hidden.
            if ((itemVal.vipUserArray?.size ?: 0) == 0) {
                holder.recyclerView?.visibility = View.GONE
                holder.emptyView?.visibility = View.VISIBLE
                holder.emptyView?.text = AppContext.getString(R.string.a2p)
            } else {
                holder.emptyView?.visibility = View.GONE
                holder.recyclerView?.visibility = View.VISIBLE
                (holder.recyclerView?.adapter as RoomVipListAdapter?)?.setItems(itemVal.vipUserArray)
            }
        }

        override fun getItemCount(): Int {
            return items?.size ?: 0
        }

    }

    // 数据适配器
    inner class RoomVipListAdapter : RecyclerView.Adapter<RoomVipListAdapter.RoomVipCellHolder>() {

        /**
         * Null until the page binding calls setItems, which gives an empty list.
         */
        private var items: ArrayList<RoomVipUserItem>? = null

        fun setItems(list: ArrayList<RoomVipUserItem>?) {
            this.items = list
            notifyDataSetChanged()
        }

        inner class RoomVipCellHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val avatar = itemView.findViewById(id.ivHead) as SafetySimpleDraweeView?
            val nameView = itemView.findViewById(id.tvName) as TextView?
            val revokeView = itemView.findViewById(id.tvRepeal) as TextView?
            val editView = itemView.findViewById(id.tvEdit) as TextView?
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoomVipCellHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.lx, parent, false)
            return RoomVipCellHolder(view)
        }

        override fun onBindViewHolder(holder: RoomVipCellHolder, position: Int) {
            if (position >= (items?.size ?: 0)) return
            val itemVal = items?.get(position) ?: return

            holder.nameView?.text = itemVal.nick
            // 编辑
            holder.editView?.visibility = View.VISIBLE
            // The listener captures the itemVal of this bind, so a recycled holder gets a new
            // listener each time it is bound.
            holder.editView?.setOnClickListener {
                // ownerActivity is set to activity in init, so this check only fails if the owner
                // is replaced later.
                if (ownerActivity is FragmentActivity) {
                    val list = viewModel?.vipPagerEvent?.value?.list
                    // the current page has no matching VIP level entry
                    if ((list?.size ?: 0) <= pageIndex) {
                        return@setOnClickListener
                    }
                    // The level comes from the selected page's entry, for example pageIndex 1 with
                    // three entries reads list[1].vipLevel. A null level falls back to 0.
                    val vipLevel: Int = list?.get(pageIndex)?.vipLevel ?: 0
                    IKLog.d("RoomVipTag", "前往编辑贵宾用户 id = ${itemVal.id} ｜ vipLevel = $vipLevel ｜ vipDuration = ${itemVal.vipDuration}")
                    DialogUtils.showDialog(RoomVipConfigDialog(ownerActivity as FragmentActivity, itemVal.id, vipLevel, itemVal.vipDuration))
                }
            }
            // 撤销
            holder.revokeView?.setOnClickListener {
                // The tracker is sent when the confirmation prompt opens, before the user decides.
                RoomVipTracker.sendCancelPageShow(0, itemVal.id)
                DialogHelper.createTwoButtonDialog(ownerActivity,
                        AppContext.getString(R.string.a2o),
                        ContextCompat.getColor(activity, R.color.d4), object : InkeDialogTwoButton.TwoButtonListener {
                    override fun onCancel(dialog: InkeDialogTwoButton) {
                        dialog.dismiss()
                    }

                    // The row is not removed here; the list changes only when vipPagerEvent
                    // delivers a new model to bindPagerData.
                    override fun onConfirm(dialog: InkeDialogTwoButton) {
                        dialog.dismiss()
                        IKLog.d("RoomVipTag", "确认撤销用户贵宾身份 ID = ${itemVal.id}")
                        viewModel?.removeVipUser(roomId, itemVal.id, true)
                        RoomVipTracker.sendCancelClick(0)
                    }
                })
            }
            // 头像
            FrescoLoader.loadWithoutResize(holder.avatar, itemVal.portrait, ImageRequest.CacheChoice.SMALL)
        }

        override fun getItemCount(): Int {
            return items?.size ?: 0
        }

    }

    private fun bindPagerData(model: RoomVipPagerModel?) {
        // A null or empty list returns early, so the tabs and pages keep the previous data.
        if (ListUtils.isEmpty(model?.list)) return

        // Each title is the content plus its user count, for example "Gold" with 3 users gives
        // "Gold(3)"; a null user array counts as 0.
        val dataArray: List<String>? = model?.list?.let { vipListArray ->
            vipListArray.map { vo -> vo?.vipContent + '(' + (vo?.vipUserArray?.size ?: 0) + ')' }
        }
        // One title per entry, in list order, so tab i labels pager page i.
        findViewById<ViewPagerNewTabs>(id.viewPagerTabs)
                .setViewPager2AndTitles(findViewById(id.viewPager), dataArray)

        (findViewById<ViewPager2?>(id.viewPager)?.adapter as RoomVipPagerAdapter?)
                ?.setItems(model?.list)
    }

    /**
     * Set in init and shared with the click handlers and the detach cleanup.
     */
    private var viewModel: RoomVipViewModel? = null

    init {
        // The edit and revoke handlers read ownerActivity, so it must be set before any row can be
        // clicked.
        setOwnerActivity(activity)
        setContentView(R.layout.fw)
        // The adapter has to be installed before the observer can fire; otherwise the cast in
        // bindPagerData finds no adapter and the pages stay empty.
        findViewById<ViewPager2?>(id.viewPager)?.adapter = RoomVipPagerAdapter()

        // The view model is scoped to the activity, and the observer uses the activity's lifecycle
        // rather than the dialog's, which is why detach removes it explicitly.
        viewModel = ViewModelProviders.of(activity).get(RoomVipViewModel::class.java).apply {
            vipPagerEvent.observe(activity, Observer {
                bindPagerData(it)
            })
            // The fetch runs after the observer is attached, so the first result goes through
            // bindPagerData.
            fetchVipUsers(roomId)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        findViewById<ViewPager2?>(id.viewPager)?.registerOnPageChangeCallback(pageChangeCallBack)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // removeObservers(activity) drops every observer tied to the activity on this LiveData,
        // not only the one added here.
        viewModel?.vipPagerEvent?.removeObservers(activity)
        viewModel?.onCleared()
        findViewById<ViewPager2?>(id.viewPager)?.unregisterOnPageChangeCallback(pageChangeCallBack)
    }
}
