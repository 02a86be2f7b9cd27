/*
 * Runs one chat conversation screen. It passes user actions to an IMChatMessageModel, subscribes
 * to the RxJava streams the model returns, and sends results back to a view that it holds only
 * weakly. Call setView and then init: init stores both users in the model and starts the gift list
 * fetch, whose callback reads the view reference directly. Every load, send and delete
 * subscription goes into one CompositeSubscription, which release tears down. The presenter also
 * keeps a list of seq ids for messages sent from this device, so polling can drop the server's
 * copies of them.
 */
package com.quavatro.cyvozo.business.imchat.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.pelvonia.amino.base.UserManager;
import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.chatdata.ChatDataCenterManager;
import com.ralmevia.chatdata.entity.IChatMessage;
import com.cyvozo.gift.prinolia.delegate.model.GiftListModel;
import com.cyvozo.gift.prinolia.delegate.model.manager.GiftInfoDataManager;
import com.cyvozo.gift.prinolia.delegate.model.manager.PrinoLiaNetParam;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.quavatro.cyvozo.business.imchat.IMChatContactContract;
import com.quavatro.cyvozo.business.imchat.entity.IMChatContent;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageEntity;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageGiftRemindContent;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageImageContent;
import com.quavatro.cyvozo.business.imchat.entity.IMChatSendResult;
import com.quavatro.cyvozo.business.imchat.entity.UiMessageEntity;
import com.quavatro.cyvozo.business.imchat.model.IMChatMessageModel;
import app.imchat.emoticon.ui.message.view.base.contract.ChatMessageItem;
import com.quavatro.cyvozo.business.imchat.ui.dialogs.IMScanImageDialog;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.json.Jsons;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 聊天presenter
 */
public class IMChatMessagePresenter implements IMChatContactContract.IMessagePresenter {

    /**
     * Held weakly so the presenter never keeps the screen alive. Callbacks fetch the view through
     * getMessageView and skip their work when it is null.
     */
    private WeakReference<IMChatContactContract.IMessageView> mMessageView;
    private IMChatContactContract.IMessageModel mMessageModel = new IMChatMessageModel();
    /**
     * getFirstMessages clears this before starting new loads, and release unsubscribes it.
     */
    private CompositeSubscription mSubscription = new CompositeSubscription();
    /**
     * Set once the user has two or more of their own messages on screen, after which
     * showGiftRemind returns at once.
     */
    private Boolean alreadyGiftRemind = false;
    /**
     * Holds seq ids that SendMessageCallback reported with status 0 and drops them on status 1.
     * NewMessageFunc uses the list to filter messages this device sent.
     */
    private List<Long> localSeqid = new ArrayList<>();

    @Override
    public void init(UserModel contactUserInfo, UserModel userInfo) {
        //初始化用户信息
        mMessageModel.setContactEntity(contactUserInfo);
        mMessageModel.setUserInfo(userInfo);

        // The gift fetch starts only after the model holds the user info.
        initGiftInfo();
    }

    private void initGiftInfo() {
        GiftInfoDataManager.getInstance().getGiftInfoObs(new PrinoLiaNetParam("", UserManager.ins().getUid(), "gift_wall_chat"))
                .filter(new Func1<GiftListModel, Boolean>() {
                    @Override
                    public Boolean call(GiftListModel giftListModel) {
                        // Null or empty gift lists are dropped, so the view only ever receives a
                        // non-empty list.
                        return giftListModel != null && giftListModel.gifts != null && giftListModel.gifts.size() > 0;
                    }
                }).doOnNext(new Action1<GiftListModel>() {
            @Override
            public void call(GiftListModel giftListModel) {
                // This reads mMessageView without a null check, so setView must already have been
                // called when the gift list arrives.
                IMChatContactContract.IMessageView messageView = mMessageView.get();
                if (messageView != null)
                    messageView.setGiftListModels(giftListModel.gifts);
            }
        }).subscribe(new DefaultSubscriber("ChatListView initGiftInfo()"));
    }

    @Override
    public void setView(IMChatContactContract.IMessageView v) {
        mMessageView = new WeakReference<>(v);
    }

    @Override
    public void getFirstMessages() {
        // clear unsubscribes and removes the earlier loads but keeps the composite usable. Calling
        // this again therefore restarts the loads instead of running two copies of them.
        if (mSubscription.hasSubscriptions()) {
            mSubscription.clear();
        }
        //进入聊天清除未读数
        Subscription subscription = mMessageModel.contactUnreadClean(mMessageModel.getPeerId(), 1)
                .subscribe(new DefaultSubscriber("contactUnreadClean error"));
        // Starts the request that clears the unread count for this contact, with the flag value 1.
        mSubscription.add(subscription);
        //获得第一屏的消息
        subscription = mMessageModel.getFirstMessages(mMessageModel.getPeerId(), new FirstMessagesAction())
                .observeOn(Schedulers.computation())
                .doOnNext(new Action1<List<IChatMessage>>() {
                    @Override
                    public void call(List<IChatMessage> list) {
                        Log.e("gao", "getFirstMessages: update net message to db");
                        // The database step is skipped for null or empty lists. The list has
                        // already been handed to the view through FirstMessagesAction inside the
                        // model.
                        if (CollectionUtils.isEmpty(list)) return;
                        flushToDB(list);
                    }
                })
                .subscribe(new DefaultSubscriber("getFirstMessages error"));
        mSubscription.add(subscription);
    }

    /**
     * Writes back only text-like message types 1, 2 and 4 that are not deleted and have no
     * positive local id. Example: a type-1 message with id null is written with id 0, a type-1
     * message with id 37 is skipped, a type-1 message with delete_flag 1 is skipped, and a type-3
     * message is always skipped.
     */
    private void flushToDB(List<IChatMessage> list) {
        //去除历史消息中的 文本 图片 语音，本地已经有的数据。
        List<IChatMessage> updateList = new ArrayList<>();
        for (IChatMessage item : list) {
            //delete_flag=1 表示消息已经被删除，这里过滤掉删除的消息
            if (item.getType() == 1 ||
                    item.getType() == 2 ||
                    item.getType() == 4) {
                if (item.getDelete_flag() == 1) {
                    continue;
                }
                // Null, zero and negative ids all become 0 before the update, so the model gets a
                // single form for "no local id".
                if (item.getId() == null || item.getId() <= 0) {
                    item.setId(0L);
                    updateList.add(item);
                }
            }
        }
        Log.e("gao", "flushToDB: size = " + updateList.size());
        // Avoids calling the model when nothing qualifies.
        if (CollectionUtils.isEmpty(updateList)) return;
        mMessageModel.updateMessage(updateList);
    }

    @Override
    public void getNewMessages() {
        //获得最新消息
        long nextVersionId = mMessageModel.getNextVersionId();
        // A version id of zero or less gives the model no point to poll from, so no subscription
        // is made.
        if (nextVersionId <= 0) {
            return;
        }
        // The model gets both the filter that removes this device's echoed sends and the action
        // that delivers the rest to the view.
        Subscription subscription = mMessageModel.getNewMessages(mMessageModel.getPeerId(),
                nextVersionId, new NewMessagesAction(), new NewMessageFunc())
                .subscribe(new DefaultSubscriber("getNewMessages"));
        mSubscription.add(subscription);
    }

    @Override
    public void getMessageHistory() {
        //获得历史消息
        Subscription subscription = mMessageModel.getMessageHistory(new MessageHistoryAction())
                .observeOn(Schedulers.computation())
                .doOnNext(new Action1<List<IChatMessage>>() {
                    @Override
                    public void call(List<IChatMessage> list) {
                        Log.e("gao", "getMessageHistory: update net message to db");
                        if (CollectionUtils.isEmpty(list)) return;
                        // Same empty-list guard and write-back as for the first screen of
                        // messages.
                        flushToDB(list);
                    }
                })
                .subscribe(new DefaultSubscriber("getMessageHistory"));
        mSubscription.add(subscription);
    }

    @Override
    public void sendMessage(IMChatContent chat_content, int type) {
        IKLog.d("sendMessage:" + chat_content.getText_content().content + ",type:" + type);
        // The current time in milliseconds is the client uuid and also the seq id that the
        // callbacks hand back. This lets the view match the pending bubble to the server's result.
        long uuid = System.currentTimeMillis();

        Subscription subscription = mMessageModel.sendMessage(
                chat_content,
                type,
                mMessageModel.getPeerId(),
                uuid,
                new SendMessageCallback(uuid, uuid <= 0 ? false : true),
                new ChatMsgNetCallback(uuid)
        )
                .subscribe(new DefaultSubscriber("sendMessage"));
        mSubscription.add(subscription);
    }

    @Override
    public void sendMessageAgain(UiMessageEntity msg) {
        // The UI id must be a decimal number string, or parseLong throws NumberFormatException
        // before anything is sent.
        long msg_uii = Long.parseLong(msg.getMsgUiId());
        long seqId = msg.getMsgUiSeqId();
        // The old copy is resent and deleted. AgainDelectMessageCallback removes its bubble by seq
        // id, and the send callback, built with isAgain true, reports through
        // sendMessageAgainNetCallback.
        Subscription subscription = mMessageModel.sendMessageAgainAndDel(
                mMessageModel.getPeerId(),
                msg_uii,
                seqId,
                new SendMessageCallback(seqId, seqId <= 0 ? false : true, true),
                new ChatMsgNetCallback(seqId), new AgainDelectMessageCallback(seqId))
                .subscribe(new DefaultSubscriber("sendMessageAgain"));
        mSubscription.add(subscription);
    }

    @Override
    public void showSendFailClickDialog(Context context, final UiMessageEntity msg) {
        // Confirmation dialog: the right button resends the failed message, and the left button
        // only closes the dialog.
        final InkeDialogTwoButton dialogTwoButton = new InkeDialogTwoButton(context);
        dialogTwoButton.hideTitle();
        dialogTwoButton.setContent(GlobalContext.getString(R.string.chat_send_message_again));

        dialogTwoButton.setOnBtnClickListener(new InkeDialogTwoButton.OnDialogBtnClickListener() {
            @Override
            public void onRightBtnClicked(InkeDialogTwoButton dialog) {
                dialog.dismiss();
                sendMessageAgain(msg);
            }

            @Override
            public void onLeftBtnClicked(InkeDialogTwoButton dialog) {
                dialog.dismiss();
            }
        });
        dialogTwoButton.show();
    }

    @Override
    public void showImgScanDialog(Context context, final View view, final UiMessageEntity clickMsg, List<UiMessageEntity> messages) {
        // With no messages there is nothing to browse, so no dialog is created.
        if (messages == null || messages.size() == 0) {
            return;
        }
        IMScanImageDialog imScanImageDialog = new IMScanImageDialog(context, messages, clickMsg);
        // The thumbnail's size and its position in the window let the viewer dialog start from
        // where the image sits on screen.
        int width = view.getWidth();
        int height = view.getHeight();

        int[] thumbnailOriginXy = new int[2];
        view.getLocationInWindow(thumbnailOriginXy);
        imScanImageDialog.show(width, height, thumbnailOriginXy);
        imScanImageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (view instanceof SimpleDraweeView) {
                    // A controller already on the thumbnail means it has an image, so the cache
                    // lookup runs only when it has none.
                    if (((SimpleDraweeView) view).getController() != null) return;

                    // The image URL comes from the message's JSON content. If parsing returns null
                    // or no cached file exists, the thumbnail is left unchanged.
                    String content = clickMsg.getImageContent();
                    IMChatMessageImageContent messageImageContent = Jsons.parseJson(content, IMChatMessageImageContent.class);
                    if (messageImageContent != null) {
                        File f = IMScanImageDialog.getLocalImageCacheIfExist(messageImageContent.url);
                        if (f != null) {
                            ((SimpleDraweeView) view).setImageURI(Uri.fromFile(f));
                        }
                    }
                }
            }
        });
    }

    @Override
    public void showGiftRemind() {
        // Returns when there is no view, or when the reminder has already been sent or skipped.
        if (getMessageView() == null || alreadyGiftRemind) {
            return;
        }
        int age = 0;
        // Counts the messages whose sender id string equals the current uid written as a string.
        for (UiMessageEntity entity : getMessageView().getMessages()) {
            if (entity.getMsgUiUser().getId().equals(UserManager.ins().getUid() + ""))
                age++;
        }
        // The reminder fires only when the count is exactly two. It is sent as type 99 with no
        // network callback. Example: with one own message nothing happens and the flag stays
        // false, so a later call can still fire.
        if (age == 2) {
            IMChatContent content = new IMChatContent();
            content.giftRemind_content = new IMChatMessageGiftRemindContent();
            content.giftRemind_content.content = "送礼提醒";
            long uuid = System.currentTimeMillis();
            Subscription subscription = mMessageModel.sendMessage(
                    content,
                    99,
                    mMessageModel.getPeerId(),
                    uuid,
                    new SendMessageCallback(uuid, uuid <= 0 ? false : true),
                    null)
                    .subscribe(new DefaultSubscriber("sendMessage"));
            mSubscription.add(subscription);
        }
        // With three or more messages and no earlier send, the flag is still set, so the reminder
        // is never sent. This happens when the count goes from 1 to 3 between calls.
        if (age >= 2) {
            alreadyGiftRemind = true;
        }
    }

    @Override
    public void deleteMessage(ChatMessageItem msg) {
        if (msg.getMsgUiId() == null) {
            return;
        }
        //已经是本地消息的直接删除不需要到服务器上删除
        boolean isServerDel = msg.getMsgUiStatus() != 5;
        Subscription subscription;
        // Uses the overload that also takes sender and receiver when both ids are known, and the
        // shorter one otherwise.
        if (msg.getSenderUid() != null && msg.getReceiverUid() != null) {
            subscription = mMessageModel.deleteMessage(
                    msg.getMsgUiSeqId(),
                    msg.getMsgUiId(),
                    isServerDel,
                    msg.getSenderUid(),
                    msg.getReceiverUid()
            ).subscribe(new DefaultSubscriber("delete Message "));
        } else {
            subscription = mMessageModel.deleteMessage(
                    msg.getMsgUiSeqId(),
                    msg.getMsgUiId(),
                    isServerDel
            ).subscribe(new DefaultSubscriber("delete Message "));
        }
        mSubscription.add(subscription);
        // The view drops the message at once, without waiting for the deletion stream to finish.
        if (getMessageView() != null) {
            getMessageView().deleteMessage(msg);
        }
    }

    @Override
    public void voiceReading(String recv_id, long msg_id) {
        mMessageModel.voiceReading(mMessageModel.getPeerId(), recv_id, msg_id);
    }

    @Override
    public void getStateBlackList(int userId, Action1<Boolean> blackCallBack) {

    }

    @Override
    public void release() {
        // Stops every pending load, send and delete, then releases the shared
        // ChatDataCenterManager instance.
        mSubscription.unsubscribe();
        mSubscription.clear();
        ChatDataCenterManager.getInstance().release();
    }

    @Override
    public UiMessageEntity getChatMessage(IChatMessage chatMessage, long msgLocId) {
        return mMessageModel.getChatMessage(chatMessage, msgLocId);
    }

    @Override
    public void addSubscribe(Subscription subscription) {
        mSubscription.add(subscription);
    }

    /**
     * Returns null before setView and after the view has been garbage collected.
     */
    private IMChatContactContract.IMessageView getMessageView() {
        if (mMessageView != null) {
            return mMessageView.get();
        }
        return null;
    }

    private void addLocalMessageSeqid(long seqid) {
        localSeqid.add(seqid);
    }

    private void removeLocalMessageSeqid(long seqid) {
        // The argument is a long, not an int, so remove boxes it and removes the matching value
        // rather than an index.
        localSeqid.remove(seqid);
    }

    private boolean fandLocalMessageSeqId(long seqid) {
        return localSeqid.contains(seqid);
    }

    /**
     * Delivers the first screen of messages. Any exception the view throws is logged and reported
     * to Bugly, so it does not end the stream.
     */
    private class FirstMessagesAction implements Action1<List<IChatMessage>> {
        @Override
        public void call(List<IChatMessage> list) {
            //获取到达的第一屏消息
            if (getMessageView() != null && list != null) {
                try {
                    getMessageView().firstScreenMessages(list);
                } catch (Exception e) {
                    IKLog.e(Log.getStackTraceString(e));
                    CrashReport.postCatchedException(new RuntimeException("imchat:FirstMessages", e));
                }
            }
        }
    }

    /**
     * Example: of three incoming messages, if one is marked as sent by this user and its seq id is
     * in localSeqid, the other two are returned. If that one was the only message, the result is
     * null rather than an empty list.
     */
    private class NewMessageFunc implements Func1<List<IMChatMessageEntity>, List<IMChatMessageEntity>> {
        @Override
        public List<IMChatMessageEntity> call(List<IMChatMessageEntity> list) {
            List<IMChatMessageEntity> result = new ArrayList<>();
            //过滤刚刚本地发送的消息
            for (IMChatMessageEntity item : list) {
                if (item.getIs_sender() && fandLocalMessageSeqId(item.getSeq_id())) {
                    continue;
                } else {
                    result.add(item);
                }
            }
            if (result.size() > 0) {
                return result;
            } else {
                return null;
            }
        }
    }

    /**
     * Hands polled messages to the view, logging and reporting view exceptions in the same way as
     * the other actions.
     */
    private class NewMessagesAction implements Action1<List<IChatMessage>> {
        @Override
        public void call(List<IChatMessage> list) {
            //获得新消息到达的时候
            if (getMessageView() != null) {
                try {
                    getMessageView().newMessages(list);
                } catch (Exception e) {
                    IKLog.e(Log.getStackTraceString(e));
                    CrashReport.postCatchedException(new RuntimeException("imchat:NewMessages", e));
                }
            }
        }
    }

    /**
     * Delivers older history pages to the view, using the same null checks and exception reporting
     * as the first-screen action.
     */
    private class MessageHistoryAction implements Action1<List<IChatMessage>> {
        @Override
        public void call(List<IChatMessage> list) {
            //获得历史消息
            if (getMessageView() != null && list != null) {
                try {
                    getMessageView().historyMessageGet(list);
                } catch (Exception e) {
                    IKLog.e(Log.getStackTraceString(e));
                    CrashReport.postCatchedException(new RuntimeException("imchat:MessageHistory", e));
                }
            }
        }
    }

    /**
     * 消息发送结果的回调类
     */
    private class SendMessageCallback implements ChatDataCenterManager.SendMessageCallback {
        /**
         * The seq id the view uses to find the bubble this send belongs to.
         */
        long seq_id;
        private boolean reSend;
        /**
         * True only for resends, and selects the view's resend callback.
         */
        private boolean isAgain = false;

        SendMessageCallback(long seq_id, boolean reSend) {
            this.seq_id = seq_id;
        }

        SendMessageCallback(long seq_id, boolean reSend, boolean isAgain) {
            this.seq_id = seq_id;
            this.isAgain = isAgain;
        }

        @Override
        public void sendMessageCallback(IChatMessage sendMessageResult, int status) {
            //消息发送后的回调 发送中和发送成功都会回调
            //todo 服务器还未返回seq_id时的 update 是否需要处理
            if (getMessageView() != null) {
                if (isAgain) {
                    getMessageView().sendMessageAgainNetCallback(sendMessageResult, reSend, seq_id);
                } else {
                    getMessageView().sendMessageNetCallback(sendMessageResult, reSend, seq_id);
                }

                // Status 0 records the seq id as locally sent, status 1 removes it, and other
                // statuses leave the list as it is. None of this happens when the view is gone.
                if (status == 0) {
                    addLocalMessageSeqid(seq_id);
                } else if (status == 1) {
                    removeLocalMessageSeqid(seq_id);
                }
            }
        }
    }

    /**
     * Runs after a resend deletes the old copy, and removes that copy's bubble by seq id.
     */
    private class AgainDelectMessageCallback implements ChatDataCenterManager.DelectMessageCallback {
        private long seq_id;

        AgainDelectMessageCallback(long seq_id) {
            this.seq_id = seq_id;
        }

        @Override
        public void deleteMessageCallback(IChatMessage deletedMessage) {
            // Observable.just emits on subscribe, so subscribeOn mainThread makes the view call on
            // the Android main thread.
            Observable.just(seq_id).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @Override
                public void call(Long integer) {
                    IMChatContactContract.IMessageView messageView = getMessageView();
                    if (messageView != null)
                        messageView.deleteMessageBySeqId(integer);
                }
            });
        }
    }

    /**
     * 消息发送回调(包括 txt,gift,img)
     */
    private class ChatMsgNetCallback implements IMChatContactContract.OnChatMsgNetCallback {
        /**
         * The seq id sent back to the view with each network result.
         */
        long seq_id;

        ChatMsgNetCallback(long seq_id) {
            this.seq_id = seq_id;
        }

        @Override
        public void onChatMsgNetCallback(IChatMessage msg, IMChatSendResult result, int errorCode, String errorMessage) {
            //包括文本 礼物 图片发送结果
            if (getMessageView() != null) {
                IKLog.d("onChatMsgNetCallback:进来了");
                // A result refresh value of 1 becomes true. A missing result or any other value
                // becomes false.
                getMessageView().onChatMsgNetCallback(msg, result != null && result.refresh == 1 ? true : false, errorCode, errorMessage, seq_id);
            }
        }
    }
}
