/*
 * Drives a one-to-one chat screen: it loads messages through IMChatMessageModel, turns them into
 * UiMessageEntity items and publishes them through LiveData, and it also fetches the peer's
 * profile card, labels, gifts and blacklist state. The three message loaders (getFirstMessages,
 * getMessageHistory, getNewMessage) share mUiMessageList, messageIdSet and localSeqIdList, which
 * record what has already been shown or sent from this device. Set targetUserModel first, because
 * it hands the peer and the current user to the message model and several calls return early
 * without it. getFirstMessages clears every subscription in mSubscription, so it cancels any loads
 * and sends still pending.
 */
package com.quavatro.cyvozo.business.imchat.viewmodel

import android.app.Application
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.pelvonia.amino.base.UserManager
import com.pelvonia.amino.base.arch.BaseViewModel
import com.pelvonia.amino.base.arch.IViewController
import com.pelvonia.amino.base.ui.toast.HqToastUtils
import com.pelvonia.amino.mine.model.CardModel
import com.pelvonia.amino.mine.model.LabelModel
import com.pelvonia.amino.mine.model.UserInfoModel
import com.pelvonia.amino.star.data.remote.StarRepository
import com.pelvonia.amino.star.data.remote.response.StarBaseModelCallBack
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack
import com.pelvonia.amino.star.helper.ChatUserInfoManager
import com.ixvivo.starstar.R
import com.ralmevia.chatdata.entity.IChatMessage
import com.ralmevia.chatdata.entity.MessageSorter
import com.cyvozo.gift.prinolia.delegate.model.GiftListModel
import com.cyvozo.gift.prinolia.delegate.model.manager.GiftInfoDataManager
import com.cyvozo.gift.prinolia.delegate.model.manager.PrinoLiaNetParam
import com.quavatro.cyvozo.base.ui.toast.ToastUtils
import com.pelvonia.amino.base.utils.collection.CollectionUtils
import com.quavatro.cyvozo.business.imchat.entity.GetSimilarLevelResponse
import com.quavatro.cyvozo.business.imchat.entity.IMChatContent
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageEntity
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageGiftContent
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageGiftRemindContent
import com.quavatro.cyvozo.business.imchat.entity.IMChatSendResult
import com.quavatro.cyvozo.business.imchat.entity.IMGreetIconModel
import com.quavatro.cyvozo.business.imchat.entity.IMGreetSwitchModel
import com.quavatro.cyvozo.business.imchat.entity.RootBlackStateModel
import com.quavatro.cyvozo.business.imchat.entity.UiMessageEntity
import com.quavatro.cyvozo.business.imchat.manager.IMChatNetManager
import app.chat.model2.IMChatMessageModel
import com.quavatro.cyvozo.common.plugin.model.UserModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.http.HttpWorkerWrapper
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder
import com.quavatro.cyvozo.network.builder.URLBuilder
import com.quavatro.cyvozo.network.http.DefaultSubscriber
import com.quavatro.cyvozo.network.http.NetworkCallback
import com.quavatro.cyvozo.network.http.param.ParamEntity
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault

import java.util.Collections

import rx.Subscription
import rx.functions.Action1
import rx.functions.Func1
import rx.schedulers.Schedulers

class ChatViewModel(application: Application, iViewController: IViewController) :
    BaseViewModel(application, iViewController) {

    val historyMessagesLiveData: MutableLiveData<List<UiMessageEntity>> = MutableLiveData()
    /**
     * Receives a full sorted snapshot of every entry held, while historyMessagesLiveData and
     * newMessagesLiveData receive only the entries each call added.
     */
    val firstMessagesLiveData: MutableLiveData<List<UiMessageEntity>> = MutableLiveData()
    val newMessagesLiveData: MutableLiveData<List<UiMessageEntity>> = MutableLiveData()
    val giftListLiveData: MutableLiveData<GiftListModel> = MutableLiveData()
    /**
     * The Long is the local seqId of a sent message, and it is posted again on each local status
     * change so the view can find and update the same row.
     */
    val newSendMsgLiveData: MutableLiveData<Pair<Long, UiMessageEntity>> = MutableLiveData()
    val scrollToBottom: MutableLiveData<Void> = MutableLiveData()
    /**
     * Works as a one-shot signal: the value is null and only the emission matters.
     */
    val showBlackTipsDialog: MutableLiveData<Void> = MutableLiveData()
    /**
     * Set to null when the card request fails with code 11600, so observers can tell "no card"
     * apart from "not loaded yet".
     */
    val userCardModel: MutableLiveData<CardModel?> = MutableLiveData()
    val similarLevel = MutableLiveData<Int>()
    val userLabelModels = MutableLiveData<LabelModel>()
    val greetIconsModel = MutableLiveData<IMGreetIconModel>()
    /**
     * Receives the seqId of a resent message that the message model reports as deleted.
     */
    val deleteByMsgSeqId = MutableLiveData<Long>()
    val userModel: MutableLiveData<UserModel> = MutableLiveData<UserModel>()

    /**
     * Matched against the uid in userInfoObserver so replies from the shared ChatUserInfoManager
     * about other users are ignored. It is written both by the targetUserModel setter and by
     * getUserInfo.
     */
    private var targetUid = 0
    private val mMessageModel = IMChatMessageModel()
    /**
     * Every entry published so far, in the order added (reordered only by onGetFirstMsg).
     * showGiftRemind counts over it.
     */
    private val mUiMessageList = ArrayList<UiMessageEntity>()
    /**
     * seqIds of messages sent from this device whose local status was 0. processNewMsg uses them
     * to drop the server's copy of those same messages during sync.
     */
    private val localSeqIdList = ArrayList<Long>()
    /**
     * msgUiId strings already published. preProcessMessages skips a message whose id is in here,
     * so history and sync never show it twice.
     */
    private val messageIdSet = HashSet<String>()
    /**
     * Set once two of the user's own messages are counted, so the gift reminder is attempted at
     * most once per cleared state.
     */
    private var alreadyGiftRemind = false

    /**
     * Element 0 names the action and element 1 carries its argument; executeRouteAction reads it
     * and clears it.
     */
    var routeActionData: ArrayList<String>? = null

    private val userInfoObserver = object : ChatUserInfoManager.IUserInfoObserver {
        override fun onGetRemoteUserInfo(uid: Int, userInfoModel: UserInfoModel?) {
            if (targetUid == uid && userInfoModel != null) {
                userModel.postValue(userInfoModel.toUserModel())
            }
        }
    }

    /**
     * The order matters: targetUid is updated before the message model receives the peer and then
     * the current user from UserManager. Setting null resets targetUid to 0.
     */
    var targetUserModel: UserModel? = null
        set(value) {
            field = value
            targetUid = value?.id ?: 0
            mMessageModel.setUserModel(value)
            mMessageModel.updateChatUser(UserManager.ins().userModel)
        }

    /**
     * Registers the observer before asking, so the remote reply can reach userModel; the observer
     * is removed in onCleared.
     */
    fun getUserInfo(uId: Int) {
        targetUid = uId
        ChatUserInfoManager.getInstance().registerObserver(userInfoObserver)
        ChatUserInfoManager.getInstance().getRemoteUserInfo(uId)
    }

    fun getGiftList() {
        // Empty or null gift lists are filtered out, so giftListLiveData keeps its previous value
        // rather than receiving an empty model.
        GiftInfoDataManager.getInstance()
            .getGiftInfoObs(
                PrinoLiaNetParam(
                    "", UserManager.ins().uid, "gift_wall_chat"
                )
            )
            .filter { giftListModel ->
                giftListModel?.gifts != null && giftListModel.gifts.size > 0
            }
            .doOnNext { chatGiftListModel -> giftListLiveData.postValue(chatGiftListModel) }
            .subscribe(DefaultSubscriber("ChatListView initGiftInfo()"))
    }

    /**
     * Pulls only messages newer than the model's last version. The call does nothing until the
     * model reports a positive version, which means it depends on an earlier load.
     */
    fun getNewMessage() {
        val version: Long = mMessageModel.lastVersionId
        IKLog.d("chat/getNewMessages: getNewMessages version: $version")
        if (version <= 0) {
            return
        }
        // processNewMsg goes to the model as the Func1 step that filters the raw sync entities,
        // and onGetNewMessage receives the messages the model delivers.
        val subscriber = mMessageModel.syncMessages(mMessageModel.userId, version, {
            onGetNewMessage(it)
        }, Func1 { items ->
            processNewMsg(items)
        })
            .subscribe(DefaultSubscriber("getNewMessages"))
        mSubscription.add(subscriber)
    }

    /** 新消息去除自己发送的消息 */
    private fun processNewMsg(items: MutableList<IMChatMessageEntity>?): MutableList<IMChatMessageEntity>? {
        // Example: items with seq_id 100 where is_sender is true and localSeqIdList holds 100 are
        // dropped as echoes of a local send, but a received item with seq_id 100 is kept because
        // is_sender is false.
        if (CollectionUtils.isEmpty(items)) {
            return null
        } else {
            val list: MutableList<IMChatMessageEntity> = mutableListOf()
            for (i in items!!.indices) {
                if (items[i].is_sender && localSeqIdList.contains(items[i].seq_id)) {
                    continue
                }
                list.add(items[i])
            }
            return list
        }
    }

    private fun onGetNewMessage(newMessages: List<IChatMessage>?) {
        IKLog.d("chat/newMessages size: ${newMessages?.size} ")
        if (CollectionUtils.isEmpty(newMessages)) {
            return
        }
        // The list may be empty after deduplication, and then nothing is posted.
        val list = preProcessMessages(newMessages!!)
        if (!CollectionUtils.isEmpty(list)) {
            newMessagesLiveData.postValue(list)
        }
    }

    fun getMessageHistory() {
        // The UI callback runs first; the same batch is then moved to the computation scheduler so
        // flushToDB writes to the database off the delivering thread.
        val subscriber = mMessageModel
            .loadNewerMessages { 
                onGetHistoryMessages(it)
            }
            .observeOn(Schedulers.computation())
            .doOnNext { chatMessages: List<IChatMessage>? ->
                flushToDB(chatMessages)
            }
            .subscribe(DefaultSubscriber("getMessageHistory"))
        mSubscription.add(subscriber)
    }

    /**
     * 获取历史消息
     */
    private fun onGetHistoryMessages(messages: List<IChatMessage>?) {
        IKLog.d("chat/onGetHistoryMessages size: ${messages?.size} ")
        if (!CollectionUtils.isEmpty(messages)) {
            historyMessagesLiveData.postValue(preProcessMessages(messages!!))
        }
    }

    private fun preProcessMessages(messages: List<IChatMessage>): List<UiMessageEntity> {
        // Sorts the caller's list in place. Later sort order, deduplication and the delete flags
        // decide what is returned.
        Collections.sort(messages, MessageSorter())
        val list = ArrayList<UiMessageEntity>()
        for (i in messages.indices) {
            val message = messages[i]
            if (messageIdSet.contains(message.msgid.toString())) {
                continue
            }
            // delete_flag 1 is dropped entirely, while delete_flag 2 is kept but shown with
            // msgUiStatus 2.
            if (message.delete_flag == 1) {
                //逻辑删除
                continue
            }
            val uiMessageEntity = getUiChatMessage(message, message.seq_id)
            if (uiMessageEntity != null) {
                if (message.delete_flag == 2) {
                    uiMessageEntity.msgUiStatus = 2
                }
                messageIdSet.add(uiMessageEntity.msgUiId)
                list.add(uiMessageEntity)
            }
        }
        // Appends only the new entries. Example: with ids {5} already shown and input ids 5,6,7
        // where 7 has delete_flag 1, only 6 is returned and appended.
        mUiMessageList.addAll(list)
        return list
    }

    /** 发送消息
     *  @param content 消息内容
     *  @param msgType 消息类型
     * */
    fun sendMessage(content: IMChatContent, msgType: Int) {
        // The current time in milliseconds serves as the local seqId that ties the local-status
        // callback and the server callback to one row.
        val seqId = System.currentTimeMillis()
        val subscription: Subscription = mMessageModel.sendMessage(content,msgType,mMessageModel.getUserId(),seqId,
                { sendMsg, status ->
                    onSendMsgToLocalCallBack(sendMsg, status, seqId)
                },
                { msgCallback, sendResult, errCode, errMsg ->
                    onSendMsgNetCallBack(msgCallback, sendResult, errCode, errMsg)
                }).subscribe(DefaultSubscriber("sendMessage"))
        mSubscription.add(subscription)
    }

    /** 重发消息
     *  @param message 消息内容
     * */
    fun sendMessageAgain(message: UiMessageEntity) {
        // Reuses the original seqId so that the resend updates the existing row instead of adding
        // a new one.
        val seqId = message.msgUiSeqId
        val subscription: Subscription = mMessageModel.refreshMessage(mMessageModel.getUserId(),
                message.msgUiId.toLong(), seqId,
                { sendMsg, status ->
                    onSendMsgToLocalCallBack(sendMsg, status, seqId)
                },
                { msgCallback, sendResult, errCode, errMsg ->
                    onSendMsgNetCallBack(msgCallback, sendResult, errCode, errMsg)
                },
                { delMsg ->
                    deleteByMsgSeqId.postValue(seqId) //删除消息
                }).subscribe(DefaultSubscriber<Any>("sendMessage"))
        mSubscription.add(subscription)
    }

    /** 本地消息状态回调 */
    private fun onSendMsgToLocalCallBack(message: IChatMessage?, status: Int, seqId: Long) {
        // Posts the entity for every status. Only status 0 adds the seqId to localSeqIdList and
        // status 1 removes it; other statuses leave the list as it is.
        if (message == null) return
        IKLog.i("chat/onSendMsgToLocalCallBack: type=$status, seqId=$seqId")
        val messageEntity = getUiChatMessage(message, seqId)
        if (messageEntity != null) {
            //发送消息列表立即显示这条消息
            newSendMsgLiveData.postValue(Pair(seqId, messageEntity))
            //根据本地发送状态更新本地序号列表
            if (status == 0) {
                localSeqIdList.add(seqId)
            } else if (status == 1) {
                localSeqIdList.remove(seqId)
            }
        }
    }

    private fun onSendMsgNetCallBack(msgCallback: IChatMessage?, sendResult: IMChatSendResult?, errCode: Int, msg: String) {
        IKLog.i("chat/onSendMsgNetCallBack: errCode=$errCode, msg=$msg, refresh=${sendResult?.refresh == 1} " + "id=" + Thread.currentThread().id)

        // 701 shows dialog 8 and returns, so a refresh request in sendResult is ignored for that
        // code, and for -1 as well.
        if (701 == errCode) {
            showDialog(8)
            return
        }

        if (errCode == -1) {
            HqToastUtils.showToast(R.string.network_no_avaliable)
            return
        }

        // Any other nonzero code shows the server's message but still continues to the refresh
        // check below. For example, code 0 with refresh 1 reloads via getFirstMessages.
        if (errCode != 0) {
            HqToastUtils.showToast(msg)
        }

        // 服务端要求刷新时重新拉取消息
        if (sendResult?.refresh == 1) {
            getFirstMessages()
        }
    }

    fun getFirstMessages() {
        IKLog.d("chat/getFirstMessages start!")
        // Clearing here cancels every in-flight load, send and delete held in mSubscription before
        // the new loads are added.
        if (mSubscription.hasSubscriptions()) {
            mSubscription.clear()
        }

        //刷新的时候标记为已读
        val subscriber = mMessageModel.loadSessionList(mMessageModel.userId, 1)
                .subscribe(DefaultSubscriber("contactUnreadClean error"))
        mSubscription.add(subscriber)

        //加载第一批消息
        val messageSubscriber = mMessageModel
                .loadHistoryMessages(mMessageModel.userId) {
                    onGetFirstMsg(it)
                }
                .observeOn(Schedulers.computation())
                .doOnNext { chatMessages -> flushToDB(chatMessages) }
                .subscribe(DefaultSubscriber("chat/getFirstMessages error"))
        mSubscription.add(messageSubscriber)
    }

    /**
     * 上下拉刷新消息
     */
    private fun onGetFirstMsg(newMessages: List<IChatMessage>?) {
        if (CollectionUtils.isEmpty(newMessages)) {
            return
        }
        // Unlike preProcessMessages, ids already in messageIdSet are not skipped. An entry equal
        // to one already held (by UiMessageEntity.equals) replaces it in place, and otherwise it
        // is appended.
        for (i in newMessages!!.indices) {
            val message = newMessages[i]
            if (message.delete_flag != 1) {
                val messageEntity = getUiChatMessage(message, message.seq_id)
                if (messageEntity != null) {
                    if (message.delete_flag == 2) {
                        messageEntity.msgUiStatus = 2
                    }
                    messageIdSet.add(messageEntity.msgUiId)
                    val position = mUiMessageList.indexOf(messageEntity)
                    if (position >= 0) {
                        mUiMessageList[position] = messageEntity
                    } else {
                        mUiMessageList.add(messageEntity)
                    }
                }
            }
        }

        // Orders by numeric msgUiId, then by seqId. Example: ids "10" and "12" give 10 first; two
        // entries with id "10" and seqIds 5 and 3 give seqId 3 first. The seqId difference is cast
        // to Int.
        mUiMessageList.sortWith { u1, u2 ->
            if (u1 == null || u2 == null) return@sortWith 0
            var result = u1.msgUiId.toLong().compareTo(u2.msgUiId.toLong())
            if (result == 0) {
                result = (u1.msgUiSeqId - u2.msgUiSeqId).toInt()
            }
            result
        }
        // Observers receive a copy of mUiMessageList, so later calls do not change it.
        firstMessagesLiveData.postValue(ArrayList(mUiMessageList))
    }

    /**
     * 删除消息
     */
    fun deleteMsg(uiMessage: UiMessageEntity) {
        // Removing the id and seqId first lets the same message be published again if a later load
        // returns it. mUiMessageList itself is left unchanged.
        messageIdSet.remove(uiMessage.msgUiId)
        localSeqIdList.remove(uiMessage.msgUiSeqId)
        // Entries with msgUiStatus 5 are recalled with sendToServer false; all others pass true.
        val sendToServer: Boolean = uiMessage.msgUiStatus != 5
        // The id-based recall is used only when both sender and receiver uids are known.
        val subscriber = if (uiMessage.senderUid != null && uiMessage.receiverUid != null) {
            mMessageModel.recallMessageWithIds(
                uiMessage.msgUiSeqId,
                uiMessage.msgUiId, sendToServer, uiMessage.senderUid!!, uiMessage.receiverUid!!
            )
                .subscribe(DefaultSubscriber("delete Message "))
        } else {
            mMessageModel.recallMessage(uiMessage.msgUiSeqId, uiMessage.msgUiId, sendToServer)
                .subscribe(DefaultSubscriber("delete Message "))
        }

        mSubscription.add(subscriber)
    }

    /**
     * 消息状态已读接口
     */
    fun readMessage(message: UiMessageEntity) {
        targetUserModel ?: return
        // Marked locally before the request, so the UI changes even if the server call fails; only
        // a successful reply also marks the voice as read in the message model.
        message.voiceUnRead = 1

        val subscriber = IMChatNetManager.messageRead(
            message.msgUiId.toLong(),
            targetUserModel!!.id.toLong(), UserManager.ins().uid.toLong()
        ).subscribe(Action1 {
            if (it!!.isSuccess) {
                mMessageModel.markVoiceRead(mMessageModel.userId, message.msgUiId, message.msgUiSeqId)
            }
        })
        mSubscription.add(subscriber)
    }

    /**
     * 转换为UiChatMessage
     */
    private fun getUiChatMessage(chatMessageEntity: IChatMessage, seqId: Long) = mMessageModel.toUiEntity(chatMessageEntity, seqId)

    /**
     * 更新消息数据库
     */
    private fun flushToDB(chatMessages: List<IChatMessage>?) {
        IKLog.d("chat/update net message to db")
        if (CollectionUtils.isEmpty(chatMessages)) {
            return
        }
        val updateMessages = ArrayList<IChatMessage>()
        for (chatMessage in chatMessages!!) {
            // Only types 1, 2 and 4 that are not logically deleted are written, and only if they
            // have no positive id. Example: id null and type 2 is written with id 0; id 57 is
            // skipped; type 3 is skipped.
            if ((chatMessage.type == 1 || chatMessage.type == 2 || chatMessage.type == 4) && chatMessage.delete_flag != 1) {
                if (chatMessage.id != null && chatMessage.id > 0) {
                    continue
                }
                chatMessage.id = 0L
                updateMessages.add(chatMessage)
            }
        }
        IKLog.d("chat/flushToDB: size = ${updateMessages.size}")
        if (!CollectionUtils.isEmpty(updateMessages)) {
            mMessageModel.updateMessages(updateMessages)
        }
    }

    /**
     * 礼物赠送提醒
     */
    fun showGiftRemind() {
        // Once set, the flag stops further checks until the ViewModel is recreated, because
        // clearCache does not reset it.
        if (alreadyGiftRemind) {
            return
        }
        var idSenderCnt = 0
        for (model in mUiMessageList) {
            // Counts entries whose user id equals the current user's uid as a string, so it counts
            // own messages among everything shown.
            if (TextUtils.equals(model.msgUiUser.id, UserManager.ins().uid.toString())) {
                idSenderCnt++
            }
        }
        // Sends only when the count is exactly 2. The reminder goes out as a type 99 message with
        // no server callback; only the local callback updates the list.
        if (idSenderCnt == 2) {
            val chatContent = IMChatContent()
            chatContent.giftRemind_content = IMChatMessageGiftRemindContent()
            chatContent.giftRemind_content.content = "送礼提醒"

            val seqId = System.currentTimeMillis()
            val subscription: Subscription = mMessageModel.sendMessage(chatContent, 99,
                    mMessageModel.getUserId(),seqId, { sendMsg, status ->
                onSendMsgToLocalCallBack(sendMsg, status, seqId)
            }, null)
                .subscribe(DefaultSubscriber("sendMessage"))
            mSubscription.add(subscription)
        }
        // Example: a count of 1 leaves the flag false so a later call can check again; counts of 2
        // or more set it, so a first call that finds 3 sets the flag without sending.
        alreadyGiftRemind = idSenderCnt >= 2
    }

    /**
     * 获取打招呼表情
     */
    fun getChatGreetIconsIfEnabled() {
        targetUserModel ?: return
        mDisposable.add(StarRepository.getInstance().isMessageGreetEnabled(targetUserModel!!.id)
            .subscribeWith(object :
                StarBaseModelCallBack<IMGreetSwitchModel?>() {
                override fun onSafeSuccess(t: IMGreetSwitchModel?) {
                    // Only state 1 loads the icons; any other state or a null model leaves
                    // greetIconsModel untouched.
                    if (t?.state == 1) {
                        getChatGreetIcons()
                    }
                }
            }))
    }

    private fun getChatGreetIcons() {
        mDisposable.add(StarRepository.getInstance().chatGreetIcons.subscribeWith(object :
            StarDisposableCallBack<IMGreetIconModel>() {
            override fun onSafeSuccess(iMGreetIconModel: IMGreetIconModel) {
                greetIconsModel.postValue(iMGreetIconModel)
            }
        }))
    }

    /**
     * 获取用户交友卡片
     */
    fun getPersonalCard() {
        targetUserModel ?: return
        mDisposable.add(StarRepository.getInstance().getCard(targetUserModel!!.id)
            .subscribeWith(object : StarDisposableCallBack<CardModel>() {
                override fun onSafeSuccess(t: CardModel?) {
                    // Labels and similar level are requested only after a card loads successfully.
                    userCardModel.postValue(t)
                    getUserLabels()
                    getSimilarLevel_2()
                }

                override fun onSafeFailed(errCode: Int, msg: String) {
                    // 11600 bypasses the default failure handling and posts null; all other codes
                    // go to the superclass.
                    if (errCode == 11600) {
                        userCardModel.postValue(null)
                    } else {
                        super.onSafeFailed(errCode, msg)
                    }
                    IKLog.d("chat/getPersonalCard code=$errCode, message=$msg")
                }
            }))
    }

    /**
     * 获取用户标签
     */
    fun getUserLabels() {
        targetUserModel ?: return
        mDisposable.add(StarRepository.getInstance().getLabels(targetUserModel!!.id)
            .subscribeWith(object : StarBaseModelCallBack<LabelModel>() {
                override fun onSafeSuccess(labelModel: LabelModel?) {
                    userLabelModels.postValue(labelModel)
                }
            }))
    }

    /**
     * Requires targetUserModel to be set, because it has no guard of its own; getPersonalCard
     * calls it only after its own null check.
     */
    fun getSimilarLevel_2() {
        mDisposable.add(StarRepository.getInstance().getSimilarLevel(targetUserModel!!.id)
            .subscribeWith(object : StarDisposableCallBack<GetSimilarLevelResponse>() {

                override fun onSafeSuccess(response: GetSimilarLevelResponse) {
                    similarLevel.postValue(response.matching)
                }

            }))
    }

    /**
     * 拉黑
     * blacklist
     * */
    fun getStateBlackList(userId: Int) {
        //拉黑
        val param = StateBlackListParam()
        // Sends a single uid as the ids parameter and reads only the first user entry of the
        // reply.
        param.ids = userId.toString()
        val rid = RspInkeDefault<RootBlackStateModel>(RootBlackStateModel::class.java)

        val callback: NetworkCallback<RspInkeDefault<RootBlackStateModel>> = object : NetworkCallback<RspInkeDefault<RootBlackStateModel>> {
            override fun onSuccess(rsp: RspInkeDefault<RootBlackStateModel>) {
                val rootBlackStateModel = rsp.resultEntity
                if (CollectionUtils.isEmpty(rootBlackStateModel.user)) {
                    return
                }
                // "blacklist" and "mutual" trigger the tips dialog; any other state, or an empty
                // user list, shows nothing.
                when (rootBlackStateModel.user[0].state) {
                    "blacklist", "mutual" -> showBlackTipsDialog.value = null
                    else -> {}
                }
            }

            // On failure the server message is shown as a toast, and no dialog signal is sent.
            override fun onFail(code: Int, msg: String) {
                ToastUtils.showToast(msg)
            }
        }
        HttpWorkerWrapper.get(param, rid, callback, 0.toByte())
    }

    /**
     * Clears the message caches and removes the observer from the shared ChatUserInfoManager after
     * the base class releases its own resources.
     */
    override fun onCleared() {
        super.onCleared()
        clearCache()
        ChatUserInfoManager.getInstance().unregisterObserver(userInfoObserver)
    }

    /**
     * Resets only the three message caches; targetUid, alreadyGiftRemind and routeActionData keep
     * their values.
     */
    fun clearCache() {
        mUiMessageList.clear()
        localSeqIdList.clear()
        messageIdSet.clear()
    }

    fun executeRouteAction() {
        if (CollectionUtils.isEmpty(routeActionData)) {
            return
        }

        // The list is cleared before sending, so the gift action runs once even if this method is
        // called again.
        when (routeActionData?.get(0)) {
            "gift" -> {
                val giftId = routeActionData?.get(1)?.toInt() ?: 0
                routeActionData?.clear()
                // A gift id of 0 or below is ignored. A positive id is sent as a type 6 gift
                // message with repeat 1 and bundle 1 through the normal sendMessage path.
                if (giftId > 0) {
                    val content = IMChatContent()
                    val giftContent: IMChatMessageGiftContent = IMChatMessageGiftContent()
                    giftContent.gift_id = giftId
                    giftContent.repeat = 1
                    giftContent.sub_res.bundle = 1
                    content.gift_content = giftContent
                    sendMessage(content, 6)
                }
            }

            else -> {}
        }
    }

    /**
     * The annotation gives the URL key and retry setting that HttpWorkerWrapper uses to build this
     * request.
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder::class, isRetry = true, urlKey = "USER_BLACKSTAT")
    private class StateBlackListParam : ParamEntity() {
        internal var ids: String? = null
    }
}
