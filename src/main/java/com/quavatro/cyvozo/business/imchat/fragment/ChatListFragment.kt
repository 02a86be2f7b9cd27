/*
 * Shows the user's chat contacts in a pull-to-refresh list, opens a chat on tap, and offers
 * mark-read and delete actions on long press. initViews first fills the list from
 * IMChatStatisticsManager's general contacts. After that, ChatListViewModel's LiveData replaces
 * the list, and it is fetched again on resume and on message events with changeType 3. A removal
 * is applied by position to both the adapter and the statistics manager's list, so those two lists
 * are expected to share one order. The online-status observer registered in initViews is released
 * in onDestroyView.
 */
package com.quavatro.cyvozo.business.imchat.fragment

import android.app.Dialog
import android.view.View
import androidx.lifecycle.Observer
import com.pelvonia.amino.base.arch.BaseViewModelFragment
import com.pelvonia.amino.base.ui.toast.HqToastUtils
import com.pelvonia.amino.network.Network
import com.pelvonia.amino.star.helper.ChatUserInfoManager
import com.pelvonia.amino.util.DialogUtil
import com.pelvonia.amino.util.storage.StarPrefUtil
import com.pelvonia.amino.util.track.IKLib.utils.CollectionUtils
import com.pelvonia.amino.util.track.Trackers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ixvivo.starstar.R
import com.growingio.android.sdk.autoburry.VdsAgent
import com.ralmevia.chatdata.entity.IChatContact
import torviNor.widget.SafeLinearLayoutManager
import com.quavatro.cyvozo.business.audio.room.dialog.InkeAlertDialog
import com.quavatro.cyvozo.business.audio.util.CalendarUtils
import com.quavatro.cyvozo.business.imchat.activity.ChatActivity
import com.quavatro.cyvozo.business.imchat.adapter.ChatListAdapter
import com.quavatro.cyvozo.business.imchat.entity.IMChatContactEntity
import com.quavatro.cyvozo.business.imchat.event.IMChatMessageEvent
import com.quavatro.cyvozo.business.imchat.helper.ChatUserOnlineManager
import com.quavatro.cyvozo.business.imchat.manager.IMChatStatisticsManager
import com.quavatro.cyvozo.business.imchat.ui.dialogs.IMChatListConfirmDialog
import com.quavatro.cyvozo.business.imchat.viewmodel.ChatListViewModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMessAction
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMessRead
import kotlinx.android.synthetic.main.fragment_chat_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatListFragment : BaseViewModelFragment<ChatListViewModel>() {

    /**
     * Created in initViews, and the later `!!` uses depend on initViews having run first.
     */
    var mAdapter: ChatListAdapter? = null

    override fun getViewModelClass(): Class<ChatListViewModel> = ChatListViewModel::class.java

    override fun getLayoutId(): Int = R.layout.fragment_chat_list

    override fun initViews() {
        super.initViews()
        // The matching unregisterObserver call is in onDestroyView.
        ChatUserOnlineManager.getInstance().registerObserver(userOnlineObserver)
        pullToRefreshView.setHeaderTriggerRate(0.6f)
        pullToRefreshView.setEnableLoadMore(false)
        pullToRefreshView.setOnRefreshListener { pullToRefresh() }
        recyclerView.layoutManager = SafeLinearLayoutManager(mActivity)
        mAdapter = ChatListAdapter()
        recyclerView.adapter = mAdapter
        mAdapter!!.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            onItemClick(position)
        })
        mAdapter!!.onItemLongClickListener = BaseQuickAdapter.OnItemLongClickListener { adapter, view, position ->
            onItemLongClick(position)
        }
        registerEventListener()
        // Shows the contacts the statistics manager already holds straight away, before the view
        // model delivers its own list.
        onGetChatList(IMChatStatisticsManager.getInstance().getGeneralContacts())
    }

    override fun setupSubscribes() {
        super.setupSubscribes()
        // Each list emitted replaces the whole adapter contents through onGetChatList.
        mFragmentViewModel.chatList.observe(this, Observer {
            onGetChatList(it)
        })
        mFragmentViewModel.removeContactSuccess.observe(this, Observer {
            onItemRemoved(it)
        })
        mFragmentViewModel.itemReadStatusChanged.observe(this, Observer {
            onReadStatusChanged(it)
        })
    }

    override fun pullToRefresh() {
        super.pullToRefresh()
        // The header is closed after 500 ms whatever the outcome, and this override starts no
        // fetch of its own beyond what the base class does.
        pullToRefreshView.finishRefresh(500)
    }

    override fun loadData() {
        super.loadData()
        mFragmentViewModel.getChatList_2()
    }

    override fun onResume() {
        super.onResume()
        // Fetches again each time the fragment returns to the foreground.
        mFragmentViewModel?.getChatList_2()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        removeEventListener()
        ChatUserOnlineManager.getInstance().unregisterObserver(userOnlineObserver)
    }

    /**
     * EventBus delivers this on the main thread. Only events with changeType 3 trigger a fetch,
     * and null or other events are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(chatMessageEvent: IMChatMessageEvent?) {
        IKLog.d("chat/ChatListFragment IMChatMessageEvent")
        if (chatMessageEvent != null && chatMessageEvent.changeType == 3) {
            mFragmentViewModel?.getChatList_2()
        }
    }

    /**
     * A null or empty list shows emptyView and clears the adapter, and any other list hides
     * emptyView and becomes the adapter's data.
     */
    private fun onGetChatList(contacts: List<out IChatContact>?) {
        if (CollectionUtils.isEmpty(contacts)) {
            emptyView.visibility = View.VISIBLE
            mAdapter!!.setNewData(null)
        } else {
            emptyView.visibility = View.GONE
            mAdapter!!.setNewData(contacts as MutableList<IChatContact>?)
        }
    }

    /**
     * An item that is null at this position is ignored.
     */
    private fun onItemClick(pos: Int) {
        val chatContact = mAdapter?.getItem(pos)
        if (chatContact != null) {
            ChatActivity.start(mActivity, IMChatContactEntity.getContact_user_bean(chatContact))
        }
    }

    /**
     * Always returns true, so every long press is consumed. The mark-read entry is built only when
     * unread_count is above 0, otherwise null goes to the dialog in its place, while the delete
     * entry is always offered.
     */
    private fun onItemLongClick(position: Int): Boolean {
        Trackers.sendTrackData(TrackMessAction())
        val contact = mAdapter?.getItem(position)
        if (contact != null) {

            var markReadItem: IMChatListConfirmDialog.ConfirmItem? = null
            if (contact.unread_count > 0) {
                markReadItem = IMChatListConfirmDialog.ConfirmItem()
                markReadItem.text = "已读"
                markReadItem.listener = object : IMChatListConfirmDialog.ItemChosenListener {
                    override fun onItemChosen(dialog: Dialog?, any: Any?) {
                        dialog?.dismiss()
                        Trackers.sendTrackData(TrackMessRead())
                        mFragmentViewModel?.clearContactUnRead(contact, position)
                    }
                }
            }

            val deleteItem = IMChatListConfirmDialog.ConfirmItem()
            deleteItem.text = "删除"
            deleteItem.listener = object : IMChatListConfirmDialog.ItemChosenListener {
                override fun onItemChosen(dialog: Dialog?, any: Any?) {
                    // A relation of 1 or 3 counts as following. With no cached user info, the
                    // contact is removed with no confirmation.
                    val userInfoModel = ChatUserInfoManager.getInstance().getUserInfo(contact.peer_id)
                    if (userInfoModel != null) {
                        showDeleteDialogIfRequired(contact, userInfoModel.relation == 1 || userInfoModel.relation == 3)
                    } else {
                        mFragmentViewModel?.removeContact(contact)
                    }
                    dialog?.dismiss()
                }
            }

            val dialog = IMChatListConfirmDialog(context, markReadItem, deleteItem)
            dialog.show()
            VdsAgent.showDialog(dialog)
        }
        return true
    }

    /**
     * The confirmation is shown at most once per calendar day for each key, and followed and
     * not-followed contacts use separate keys. The stored time is written as soon as the alert is
     * shown, so cancelling still suppresses it for the rest of that day. For example, a delete at
     * 09:00 shows the alert and stores 09:00, and a second delete at 15:00 on the same day finds
     * isToday true and removes at once. The default of 0 never counts as today.
     */
    private fun showDeleteDialogIfRequired(contact: IChatContact, isFollowing: Boolean) {
        val currentTimeMillis = System.currentTimeMillis()
        val key = if (isFollowing) "today_first_delete_focus" else "today_first_delete_no_focus"
        if (CalendarUtils.isToday(currentTimeMillis, StarPrefUtil.getLongData(key, 0L))) {
            mFragmentViewModel?.removeContact(contact)
            return
        }
        DialogUtil.showAlertDialogNoCloseButton(mActivity, null, if (isFollowing) getString(R.string.str_delete_focus) else getString(R.string.str_delete_no_focus), getString(R.string.str_sure), getString(R.string.str_common_cancel), object : InkeAlertDialog.OnDialogBtnClickListener {
            override fun onLeftBtnClicked(dialog: InkeAlertDialog?) {
                // The left button is the confirm button. With no network it shows a toast and
                // leaves the alert open, so nothing is removed.
                if (!Network.isNetWorkAvailable(mActivity)) {
                    HqToastUtils.showToast(R.string.network_no_avaliable)
                    return
                }
                dialog?.dismiss()
                mFragmentViewModel?.removeContact(contact)
            }

            override fun onRightBtnClicked(dialog: InkeAlertDialog?) {
                dialog?.dismiss()
            }
        })
        StarPrefUtil.setLongData(key, currentTimeMillis)
    }

    /**
     * Does nothing when the adapter is empty. A null contact or a peer_id not found in the adapter
     * makes it reload the whole list from the statistics manager.
     */
    private fun onItemRemoved(contact: IChatContact?) {
        if (mAdapter != null && mAdapter!!.itemCount > 0) {
            if (contact == null) {
                if (mAdapter != null) {
                    mAdapter!!.replaceData(IMChatStatisticsManager.getInstance().getGeneralContacts())
                }
                return
            }
            val pos = mAdapter!!.getPosByPeerId(contact.peer_id)
            if (pos >= 0) {
                mAdapter?.remove(pos)
                // Removes the same index from the statistics manager's list, relying on it
                // matching the adapter's order.
                IMChatStatisticsManager.getInstance().removeGeneralContact(pos)
            } else {
                if (mAdapter != null) {
                    mAdapter!!.replaceData(IMChatStatisticsManager.getInstance().getGeneralContacts())
                }
            }
        }
    }

    /**
     * Redraws one row only for a position above 0, and a null position or 0 redraws every row.
     */
    private fun onReadStatusChanged(pos: Int?) {
        if (pos != null && pos > 0) {
            mAdapter?.notifyItemChanged(pos)
        } else {
            mAdapter?.notifyDataSetChanged()
        }
    }


    /**
     * The online map is not read here; every row is redrawn so that online status is shown again.
     */
    private val userOnlineObserver = object : ChatUserOnlineManager.IUserOnlineObserver {
        override fun onGetRemoteUserOnline(userOnlineMap: HashMap<Int, Boolean>) {
            if (mAdapter != null) {
                mAdapter!!.notifyDataSetChanged()
            }
        }
    }


}
