/*
 * Runs a one-to-one chat screen. Arguments name the other user, either as a full UserModel or as
 * an id and name, and that user is bound through initByUserInfo, which sets targetUid and starts
 * the ChatViewModel loads. Each ViewModel LiveData feeds one handler, which prepends, replaces,
 * appends or updates rows in the MessagesListAdapter. Taps on rows open dialogs or activities, or
 * call back into the ViewModel. The shared state is targetUid, mAdapter and headerCardView. The
 * adapter is built in initViews, which must run before the adapter-dependent handlers do anything.
 */
package com.quavatro.cyvozo.business.imchat.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.pelvonia.amino.base.UserManager
import com.pelvonia.amino.base.arch.BaseViewModelFragment
import com.pelvonia.amino.base.arch.DialogMessage
import com.pelvonia.amino.base.utils.collection.CollectionUtils
import com.pelvonia.amino.financial.ChargeRouter
import com.pelvonia.amino.mine.activity.PersonalInfoActivity
import com.pelvonia.amino.star.utils.ImageUtils
import com.pelvonia.amino.util.track.Trackers
import com.pelvonia.amino.util.viewmodel.PictureSelectViewModel
import com.ixvivo.starstar.R
import com.gyf.immersionbar.ImmersionBar
import com.cyvozo.gift.prinolia.event.RoomGiftsendSuccessEvent
import com.quavatro.cyvozo.base.ui.dialog.DialogUtil
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton
import torviNor.widget.SafeLinearLayoutManager
import com.quavatro.cyvozo.base.utils.GlobalContext
import com.quavatro.cyvozo.business.audio.club.ClubUtils
import com.quavatro.cyvozo.business.audio.event.DefriendEvent
import com.quavatro.cyvozo.business.audio.util.InKeUtil
import com.quavatro.cyvozo.business.imchat.entity.UiMessageEntity
import com.quavatro.cyvozo.business.imchat.event.IMChatMessageEvent
import com.quavatro.cyvozo.business.imchat.ui.commons.ImageLoader
import com.quavatro.cyvozo.business.imchat.ui.dialogs.IMChatMsgOperDialog
import com.quavatro.cyvozo.business.imchat.ui.dialogs.IMScanImageDialog
import com.quavatro.cyvozo.business.imchat.ui.messages.MessageHolders
import com.quavatro.cyvozo.business.imchat.ui.messages.MessagesListAdapter
import com.quavatro.cyvozo.business.imchat.ui.messages.MessagesListView
import com.quavatro.cyvozo.business.imchat.ui.view.ChatBottomMsgEnterView
import com.quavatro.cyvozo.business.imchat.view.ChatExpandCardView
import com.quavatro.cyvozo.business.imchat.viewmodel.ChatViewModel
import com.quavatro.cyvozo.common.plugin.model.UserModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPayFirstRecharge
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import java.util.ArrayList

import kotlin.Pair

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * targetUid is the single guard for whether a user is bound; the bind methods compare against it
 * so that the same user is not loaded twice.
 */
class ChatFragment : BaseViewModelFragment<ChatViewModel>() {

    companion object {
        /**
         * Stores the whole user under "user_info"; setupSubscribes prefers this entry and binds at
         * once without a network lookup.
         */
        fun newInstance(from: Int, userModel: UserModel): ChatFragment {
            return ChatFragment().apply {
                arguments = Bundle().apply {
                    putInt("from", from)
                    putParcelable("user_info", userModel)
                }
            }
        }

        /**
         * Stores only an id and a display name; setupSubscribes uses them only when no "user_info"
         * entry exists and the id is positive.
         */
        fun newInstance(from: Int, uId: Int, userName: String?): ChatFragment {
            return ChatFragment().apply {
                arguments = Bundle().apply {
                    putInt("from", from)
                    putInt("user_id", uId)
                    putString("user_name", userName)
                }
            }
        }
    }

    /**
     * 0 means no user is bound yet; only initByUserInfo assigns it, and the bar avatar and
     * left-message taps do nothing while it is 0.
     */
    private var targetUid = 0

    /**
     * Null until initViews builds it, which is why every use goes through a safe call.
     */
    var mAdapter: MessagesListAdapter<UiMessageEntity>? = null

    override fun getViewModelClass(): Class<ChatViewModel> = ChatViewModel::class.java

    override fun getLayoutId(): Int = R.layout.fragment_chat

    override fun initViews() {
        super.initViews()
        // Pull-down is the only paging gesture, because older history is loaded in pullToRefresh;
        // load-more at the bottom is switched off on the next line.
        requireView().findViewById<SmartRefreshLayout>(R.id.pullToRefreshView)!!.setHeaderTriggerRate(0.6f)
        requireView().findViewById<SmartRefreshLayout>(R.id.pullToRefreshView)!!.setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.pullToRefreshView)!!.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                pullToRefresh()
            }
        })
        // The layout manager must be set here, before initAdapter, because initAdapter reads it
        // back from the list and hands it to the adapter.
        requireView().findViewById<MessagesListView>(R.id.recyclerView)!!.layoutManager = SafeLinearLayoutManager(mActivity)

        // The adapter gets the local uid as a string, the same form onItemLongClick compares
        // message user ids against.
        mAdapter = MessagesListAdapter<UiMessageEntity>(
                UserManager.ins().uid.toString(),
                MessageHolders(),
                object : ImageLoader {
                    override fun loadImage(imageView: ImageView, url: String, uri: String, path: String, mWidth: Int, mHeight: Int, realViewType: Int) {
                        // Loads from uri when it is non-empty, otherwise from the local path,
                        // sized to mWidth by mHeight.
                        ImageUtils.loadChatMessageImage(imageView, if (TextUtils.isEmpty(uri)) path else uri, mWidth, mHeight)
                    }
                })
        // Listeners and the header card are attached before the adapter is set on the list.
        initAdapter()
        requireView().findViewById<MessagesListView>(R.id.recyclerView)!!.setAdapter(mAdapter, false)

        requireView().findViewById<ChatBottomMsgEnterView>(R.id.bottomEnterView)!!.initKeyBoard(mRootView as ViewGroup)
        // Paired with removeEventListener in onDestroyView, so the @Subscribe handlers below only
        // fire while the view exists.
        registerEventListener()

        // Hides the keyboard before finishing the activity so that it does not stay open over the
        // previous screen.
        requireView().findViewById<Toolbar>(R.id.toolbar)!!.setNavigationOnClickListener {
            requireView().findViewById<ChatBottomMsgEnterView>(R.id.bottomEnterView)!!.hideKeyBoard()
            mActivity.finish()
        }
        requireView().findViewById<ImageView>(R.id.ivBarUser)!!.setOnClickListener {
            // Ignored until a user is bound, since PersonalInfoActivity needs a positive id.
            if (targetUid > 0) {
                requireView().findViewById<ChatBottomMsgEnterView>(R.id.bottomEnterView)!!.hideKeyBoard()
                PersonalInfoActivity.start(mActivity, targetUid)
            }
        }
        //需要允许点击事件穿透，所有使用onTouch事件监听
        requireView().findViewById<MessagesListView>(R.id.recyclerView)!!.setOnTouchListener { _, event ->
            event?.let {
                // Hides the keyboard when the finger lifts; the listener returns false, so the
                // list still handles scrolling and row clicks itself.
                if (it.action == MotionEvent.ACTION_UP) {
                    requireView().findViewById<ChatBottomMsgEnterView>(R.id.bottomEnterView)!!.hideKeyBoard()
                }
            }
            false
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .init()
    }

    /**
     * Observers are registered before the argument-based bind at the end, so results from the
     * requests fired by initByUserInfo reach handlers that already exist.
     */
    override fun setupSubscribes() {
        super.setupSubscribes()

        // This is the return path of initByUserId: getUserInfo delivers the user here, and
        // initByUserInfo then performs the real bind.
        mFragmentViewModel.userModel.observe(this, Observer {
            initByUserInfo(it)
        })

        // Older history from pull-to-refresh goes to the top of the list.
        mFragmentViewModel.historyMessagesLiveData.observe(this, Observer {
            onGetHistoryMessages(it)
        })
        // The first screen replaces the whole list and then runs any pending route action.
        mFragmentViewModel.firstMessagesLiveData.observe(this, Observer {
            onGetFirstScreenMsgs(it)
        })
        // Incoming messages are appended at the bottom.
        mFragmentViewModel.newMessagesLiveData.observe(this, Observer {
            onGetNewMessage(it)
        })
        // Sent messages either update an existing row or are appended, depending on their seq id.
        mFragmentViewModel.newSendMsgLiveData.observe(this, Observer {
            onSendMsg(it)
        })
        mFragmentViewModel.scrollToBottom.observe(this, Observer { scrollToBottom() })
        // Both observers ignore the emitted value, so even a null value triggers the scroll or the
        // dialog.
        mFragmentViewModel.showBlackTipsDialog.observe(this, Observer { showBlackTipsDialog() })
        mFragmentViewModel.giftListLiveData.observe(this, Observer {
            mAdapter?.setGitModles(it?.gifts)
        })
        mFragmentViewModel.deleteByMsgSeqId.observe(this, Observer {
            // A null seq id is passed on as 0.
            mAdapter?.deleteBySeqId(it ?: 0)
        })
        // headerCardView exists only if initAdapter has already run; otherwise the header is not
        // wired.
        headerCardView?.setupSubscribes(mFragmentViewModel, this)

        // The picture selection ViewModel is scoped to this fragment and shared with the input
        // view.
        val selectViewModel = ViewModelProviders.of(this).get(PictureSelectViewModel::class.java)
        requireView().findViewById<ChatBottomMsgEnterView>(R.id.bottomEnterView)!!.setupSubscribes(mFragmentViewModel, selectViewModel, this)

        // When a full user is present it is bound and the method returns, so a "user_id" entry is
        // never read.
        arguments?.let {
            val userModel = it.getParcelable<UserModel>("user_info")
            if (userModel != null) {
                initByUserInfo(userModel)
                return
            }
        }

        // -1 marks a missing id; with no positive id nothing is loaded until a caller invokes
        // initByUserId directly.
        var userId = -1
        if (arguments != null) {
            userId = arguments!!.getInt("user_id", -1)
        }
        if (userId > 0) {
            initByUserId(userId, arguments?.getString("user_name"), null)
        }
    }

    /**
     * Requests older history, which arrives through historyMessagesLiveData; the refresh header
     * closes after 500 ms whether or not that request has finished.
     */
    override fun pullToRefresh() {
        super.pullToRefresh()
        mFragmentViewModel.getMessageHistory()
        requireView().findViewById<SmartRefreshLayout>(R.id.pullToRefreshView)!!.finishRefresh(500)
    }

    override fun shouldInterceptBackPressed(): Boolean {
        // Back handling is decided entirely by the input view's onBackPressed result.
        return requireView().findViewById<ChatBottomMsgEnterView>(R.id.bottomEnterView)!!.onBackPressed()
    }

    override fun onStop() {
        super.onStop()
        // Hides the soft keyboard whenever the fragment stops, not only on explicit close.
        requireView().findViewById<ChatBottomMsgEnterView>(R.id.bottomEnterView)!!.hideKeyBoard()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        removeEventListener()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every activity result to the input view; this lookup uses a safe call instead
        // of the non-null assertion used elsewhere.
        requireView().findViewById<ChatBottomMsgEnterView>(R.id.bottomEnterView)?.onActivityResult(requestCode, resultCode, data)
    }

    override fun showDialog(dialogMessage: DialogMessage?) {
        super.showDialog(dialogMessage)
        dialogMessage?.let {
            // After the base dialog is shown, a message of type 8 additionally opens the charge
            // notice.
            if (it.mType == 8) {
                showChargeNoticeDialog()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: IMChatMessageEvent?) {
        event ?: return
        IKLog.d("chat/ChatFragment/IMChatMessageEvent: "
                + "type=" + event.changeType)
        // Only changeType 5 makes the ViewModel fetch new messages; other types are just logged.
        if (event.changeType == 5) {
            mFragmentViewModel?.getNewMessage()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: RoomGiftsendSuccessEvent) {
        IKLog.d("chat/ChatFragment/RoomGiftsendSuccessEvent")
        // A successful gift send also triggers a fetch, so the gift message appears in the list.
        mFragmentViewModel?.getNewMessage()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: DefriendEvent?) {
        event ?: return
        IKLog.d("chat/ChatFragment/DefriendEvent/ " + event.state)
        // Setting null is enough, because the showBlackTipsDialog observer ignores the value and
        // opens the dialog on any emission.
        if (event.state == 0) {
            mFragmentViewModel?.showBlackTipsDialog?.value = null
        }
    }

    /**
     * If this uid is already bound, nothing happens. Otherwise the title shows the given name,
     * which may be null, until the user arrives; the action list is kept for executeRouteAction
     * after the first screen loads. Binding completes later through the userModel LiveData.
     */
    fun initByUserId(uId: Int, name: String?, action: ArrayList<String>?) {
        if (targetUid == uId && uId > 0 && mFragmentViewModel != null) {
            return
        }
        requireView().findViewById<TextView>(R.id.tvBarTitle)?.text = name
        mFragmentViewModel?.routeActionData = action
        mFragmentViewModel?.getUserInfo(uId)
    }

    /**
     * The header card is refreshed on every call, even for the already bound user. For example, a
     * second call with id 42 while 42 is bound and targetUserModel is set only updates the header
     * and returns.
     */
    fun initByUserInfo(userModel: UserModel?) {
        userModel ?: return
        headerCardView?.updateByUserInfo(userModel)
        if (targetUid == userModel.id
                && targetUid > 0
                && mFragmentViewModel?.targetUserModel != null) {
            return
        }
        // Cache and rows are cleared before targetUid changes so that the previous user's messages
        // do not mix with the new conversation.
        mFragmentViewModel?.clearCache()
        mAdapter?.clear()

        targetUid = userModel.id
        requireView().findViewById<TextView>(R.id.tvBarTitle)!!.text = userModel.nick
        mFragmentViewModel?.targetUserModel = userModel

        // The result arrives in onGetFirstScreenMsgs, which also runs the stored route action.
        mFragmentViewModel?.getFirstMessages()
        //黑名单状态
        mFragmentViewModel?.getStateBlackList(userModel.id)
        mFragmentViewModel?.getPersonalCard()
        mFragmentViewModel?.getGiftList()
        //拉去打招呼语的图标
        mFragmentViewModel?.getChatGreetIconsIfEnabled()
    }

    private var headerCardView: ChatExpandCardView? = null

    private fun initAdapter() {
        mAdapter?.run {
            // The adapter is given the list's layout manager, set in initViews.
            setLayoutManager(requireView().findViewById<MessagesListView>(R.id.recyclerView)!!.layoutManager)
        }
        mAdapter?.run {
            setOnMessageLongClickListener(object : MessagesListAdapter.OnMessageLongClickListener<UiMessageEntity> {
                override fun onMessageLongClick(uiMessageEntity: UiMessageEntity) {
                    onItemLongClick(uiMessageEntity)
                }
            })
        }
        mAdapter?.run {
            registerViewClickListener(R.id.messageUserAvatar, object : MessagesListAdapter.OnMessageViewClickListener<UiMessageEntity> {
                override fun onMessageViewClick(view: View, uiMessageEntity: UiMessageEntity) {
                    onClickItemAvatar(uiMessageEntity)
                }
            })
        }
        mAdapter?.run {
            registerViewClickListener(R.id.imchat_left_click, object : MessagesListAdapter.OnMessageViewClickListener<UiMessageEntity> {
                override fun onMessageViewClick(view: View, uiMessageEntity: UiMessageEntity) {
                    onClickLeftMessage(uiMessageEntity)
                }
            })
        }
        mAdapter?.run {
            registerViewClickListener(R.id.msg_fail, object : MessagesListAdapter.OnMessageViewClickListener<UiMessageEntity> {
                override fun onMessageViewClick(view: View, uiMessageEntity: UiMessageEntity) {
                    onClickFailedMsg(uiMessageEntity)
                }
            })
        }
        mAdapter?.run {
            registerViewClickListener(R.id.chatGiftRemind, object : MessagesListAdapter.OnMessageViewClickListener<UiMessageEntity> {
                override fun onMessageViewClick(view: View, uiMessageEntity: UiMessageEntity) {
                    onClickGiftRemind(uiMessageEntity)
                }
            })
        }
        mAdapter?.run {
            // Taps on a message image open the full-screen viewer in onClickItemImage.
            registerViewClickListener(com.xgr.alipay.R.id.image, object : MessagesListAdapter.OnMessageViewClickListener<UiMessageEntity> {
                override fun onMessageViewClick(view: View, uiMessageEntity: UiMessageEntity) {
                    onClickItemImage(view, uiMessageEntity)
                }
            })
        }
        // The card is created once, starts hidden, and is reused if initAdapter runs again.
        if (headerCardView == null) {
            headerCardView = ChatExpandCardView(mActivity).apply {
                visibility = View.GONE
            }
        }
        mAdapter?.addHeader(headerCardView)
    }

    /**
     * Null or empty pages are dropped; otherwise the messages are prepended at the top of the
     * list.
     */
    private fun onGetHistoryMessages(messageList: List<UiMessageEntity>?) {
        messageList ?: return
        if (!CollectionUtils.isEmpty(messageList)) {
            mAdapter?.addToStart(messageList, false)
        }
    }

    /**
     * An empty first screen leaves the list untouched, but the route action still runs.
     */
    private fun onGetFirstScreenMsgs(messageList: List<UiMessageEntity>?) {
        if (!CollectionUtils.isEmpty(messageList)) {
            mAdapter?.refreshAllMessage(messageList, false)
        }
        mFragmentViewModel.executeRouteAction()
    }

    /**
     * The pair holds a seq id and a message. If a row with seq id 1001 exists, it is replaced in
     * place and the gift reminder is requested. Otherwise the message is appended with scrolling,
     * so a second emission with 1001 updates the row the first emission added.
     */
    private fun onSendMsg(messagePair: Pair<Long, UiMessageEntity>?) {
        messagePair ?: return
        // After a send, the input hint goes back to the default text.
        requireView().findViewById<ChatBottomMsgEnterView>(R.id.bottomEnterView)!!.setHint(GlobalContext.getString(R.string.hint_enter_a_message))
        val index = if (mAdapter?.getMessageBySeqId(messagePair.first) != null) {
            2//更新
        } else {
            0//追加
        }
        when (index) {
            2 -> {
                mAdapter?.updateBySeqId(messagePair.first, messagePair.second)
                mFragmentViewModel?.showGiftRemind()
                requireView().findViewById<ChatBottomMsgEnterView>(R.id.bottomEnterView)!!.hideGreetView()
            }
            0 -> {
                mAdapter?.addToEnd(messagePair.second, true)
                requireView().findViewById<ChatBottomMsgEnterView>(R.id.bottomEnterView)!!.hideGreetView()
            }
        }
    }

    /**
     * Appends each message without scrolling, then scrolls once at the end, and hides the greet
     * view.
     */
    private fun onGetNewMessage(messageList: List<UiMessageEntity>?) {
        messageList ?: return
        if (CollectionUtils.isEmpty(messageList)) {
            return
        }
        for (i in 0 until messageList.size) {
            mAdapter?.addToEnd(messageList[i], false)
        }
        scrollToBottom()
        requireView().findViewById<ChatBottomMsgEnterView>(R.id.bottomEnterView)!!.hideGreetView()
    }

    private fun scrollToBottom() {
        // The check runs after the next layout. A list that cannot scroll in either direction fits
        // on screen, so no scroll is needed. With fewer than two items nothing is scrolled.
        val listView = requireView().findViewById<MessagesListView>(R.id.recyclerView)!!
        listView.post {
            if (listView.canScrollVertically(-1) || listView.canScrollVertically(1)) {
                mAdapter?.let {
                    // For example, with itemCount 10 the list scrolls to position 9.
                    if (it.itemCount > 1) {
                        listView.scrollToPosition(it.itemCount - 1)
                    }
                }
            }
        }
    }

    private fun showBlackTipsDialog() {
        // Opens a one-button notice about the blacklist state; it is triggered through the
        // showBlackTipsDialog LiveData.
        DialogUtil.showTipDialogOneButtonNoTitle(context,
                getString(R.string.chat_defriend_tips),
                getString(R.string.I_know),
                Color.parseColor("#19BBB7"), null)
    }

    /**
     * Fills in sender and receiver before the dialog opens. With local uid 7 and target 42, a
     * message whose user id is "42" gets sender "42" and receiver "7".
     */
    private fun onItemLongClick(message: UiMessageEntity) {
        val user = message.msgUiUser
        if (user?.id != null) {
            val mineId = UserManager.ins().uid.toString()
            if (TextUtils.equals(user.id, mineId)) {
                message.senderUid = mineId
                message.receiverUid = "" + targetUid
            } else {
                message.senderUid = "" + targetUid
                message.receiverUid = mineId
            }
        }

        val dialogUtil = IMChatMsgOperDialog(context, message)
        // Cancel and delete are always offered; copy and the line item only appear for non-empty
        // text whose status is not 2.
        dialogUtil.showItems(IMChatMsgOperDialog.ClickItemType.CANCEL, IMChatMsgOperDialog.ClickItemType.DELETE)
        if (!TextUtils.isEmpty(message.msgUiText) && message.msgUiStatus != 2) {
            dialogUtil.showItems(IMChatMsgOperDialog.ClickItemType.COPY, IMChatMsgOperDialog.ClickItemType.LINE)
        }
        dialogUtil.setClickOperListener { type, dialog, entity1 ->
            when (type) {
                IMChatMsgOperDialog.ClickItemType.DELETE -> {
                    // A deleted message is removed both through the ViewModel and from the
                    // adapter.
                    mFragmentViewModel?.deleteMsg(entity1)
                    mAdapter?.delete(entity1)
                }
                IMChatMsgOperDialog.ClickItemType.COPY -> {
                    InKeUtil.addToClipboard(context, entity1?.msgUiText)
                }
                else -> {}
            }
        }
        // Shown through ClubUtils.safeShow rather than directly.
        ClubUtils.safeShow(dialogUtil)
    }

    private fun onClickItemAvatar(message: UiMessageEntity) {
        try {
            val user = message.msgUiUser
            // parseInt throws on a null or non-numeric id; the catch below then skips navigation.
            val id = Integer.parseInt(user?.id)
            if (id > 0) {
                PersonalInfoActivity.start(context, id)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onClickLeftMessage(message: UiMessageEntity) {
        // Read reports go out only once a user is bound.
        if (targetUid > 0) {//可用时才发送
            mFragmentViewModel.readMessage(message)
        }
    }

    private fun onClickFailedMsg(message: UiMessageEntity) {
        // Asks for confirmation; only the right button resends, with the same entity that was
        // tapped.
        val dia = InkeDialogTwoButton(context)
        dia.setTitle("")
        dia.setContent(GlobalContext.getString(R.string.chat_send_message_again))
        dia.setOnBtnClickListener(object : InkeDialogTwoButton.OnDialogBtnClickListener {
            override fun onLeftBtnClicked(dialog: InkeDialogTwoButton) {
                dialog.dismiss()
            }

            override fun onRightBtnClicked(dialog: InkeDialogTwoButton) {
                dialog.dismiss()
                mFragmentViewModel?.sendMessageAgain(message)
            }
        })
        dia.show()
    }

    private fun onClickGiftRemind(message: UiMessageEntity) {
        // A tap on the gift reminder toggles the input view's gift button.
        requireView().findViewById<ChatBottomMsgEnterView>(R.id.bottomEnterView)!!.toggleIcon(R.id.giftButton, true)
    }

    private fun onClickItemImage(view: View, message: UiMessageEntity) {
        // With an empty adapter list, no viewer is opened.
        if (CollectionUtils.isEmpty(mAdapter?.list)) {
            return
        }
        val imgList = mAdapter!!.list
        // The viewer gets every adapter message plus the tapped one; its opening animation starts
        // from the tapped view's size and window position.
        val dialog = IMScanImageDialog(context, imgList, message)
        val width = view.width
        val height = view.height
        val location = IntArray(2)
        view.getLocationInWindow(location)
        dialog.showWithAnimation(width, height, location)
    }

    private fun showChargeNoticeDialog() {
        // The right button opens the charge page with source "mess" and reason "no_money", then
        // sends a first-recharge tracking event.
        DialogUtil.showTipDialog(context, getString(R.string.global_tip), getString(R.string.charge_not_enough_goldcoin), object : InkeDialogTwoButton.OnDialogBtnClickListener {
            override fun onRightBtnClicked(dialog: InkeDialogTwoButton) {
                dialog.dismiss()
                ChargeRouter.INSTANCE.gotoChargeCard(mActivity, "mess", "no_money")
                val recharge = TrackPayFirstRecharge()
                recharge.enter = "mess"
                recharge.stage = "neg"
                Trackers.getTracker().sendTrackData(recharge)
            }

            override fun onLeftBtnClicked(dialog: InkeDialogTwoButton) {
                dialog.dismiss()
            }
        })
    }

}
