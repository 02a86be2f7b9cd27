/*
 * Presenter between a chat message list view and an IMChatMessageModel repository. It loads the
 * first screen, older pages and newly synced messages through RxJava chains whose callbacks hand
 * lists to the view. Each chain's subscription goes into one CompositeSubscription. Sends, resends
 * and gift tips share a millisecond seq id that links the send listener, the view rows and the
 * sendingIds list, and SenderMessageFilter reads that list to drop the user's own in-flight
 * messages from sync results. attachView must be called before results arrive, or every callback
 * does nothing. After release, RxJava unsubscribes any newly added subscription at once.
 */
package app.chat.greet;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.chatdata.entity.IChatMessage;
import com.cyvozo.gift.prinolia.delegate.model.GiftListModel;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton;
import com.quavatro.cyvozo.business.imchat.entity.IMChatContent;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageEntity;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageGiftRemindContent;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageImageContent;
import com.quavatro.cyvozo.business.imchat.entity.IMChatSendResult;
import com.quavatro.cyvozo.business.imchat.entity.UiMessageEntity;
import com.quavatro.cyvozo.business.imchat.ui.dialogs.IMScanImageDialog;
import com.quavatro.cyvozo.business.user.blacklist.model.BlackManager;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.tencent.bugly.crashreport.CrashReport;

import app.base.AppContext;
import modules.base.common.kit.app.utils.ListUtils;
import app.chat.model2.IMChatMessageModel;
import app.chat.repository.ChatDatabase;
import app.prinolia.data.GiftRepository;
import app.prinolia.data.PrinoLiaRequest;
import app.imchat.emoticon.ChatMessageListView;
import app.imchat.emoticon.ChatMessageRepository;
import app.imchat.emoticon.ChatMessageView;
import app.imchat.emoticon.ChatSendCallback;
import app.imchat.emoticon.ui.message.view.base.contract.ChatMessageItem;
import app.login.UserSessionManager;
import app.user.model.StatHolder;
import json.JsonUtils;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ChatMessagePresenter implements ChatMessageView {

    /**
     * Held weakly so the presenter does not keep the view alive. It stays null until attachView,
     * and getView then returns null so each callback returns early.
     */
    private WeakReference<ChatMessageListView> viewRef;
    private ChatMessageRepository dataSource;

    /**
     * Collects every subscription started here. loadFirstMessages clears it, and release
     * unsubscribes it for good.
     */
    private rx.subscriptions.CompositeSubscription subscriptions;

    /**
     * Becomes true once sendGiftTip has counted two or more own messages, so at most one gift tip
     * is sent per presenter.
     */
    private Boolean giftTipSent = false;
    /**
     * Seq ids that MessageSendCallback saw with code 0 and has not yet cleared with code 1. A
     * plain list, so one id can appear twice, and each removal drops only one copy.
     */
    private List<Long> sendingIds = new ArrayList<>();

    /**
     * Passes older pages to historyMessageGet, skipping a null list or a missing view. Exceptions
     * from the view are logged with their stack trace and reported to CrashReport under a tag
     * instead of propagating.
     */
    private class  HistoryCallback  implements   Action1<List<IChatMessage>>{
        @Override
        public void call(List<IChatMessage> imChatMessageList) {
            if (null != getView() && null != imChatMessageList) {
                try {
                    getView().historyMessageGet(imChatMessageList);
                } catch (Exception e) {
                    String stackTrace = Log.getStackTraceString(e);
                    IKLog.e(stackTrace);
                    CrashReport.postCatchedException(
                            new RuntimeException("imchat:MessageHistory", e));
                }

            }
        }
    }

    /**
     * Same pattern as HistoryCallback, but feeds firstScreenMessages and uses its own crash tag.
     */
    private  class   FirstMessagesCallback  implements   Action1<List<IChatMessage>>{
        @Override
        public void call(List<IChatMessage> imChatMessageList) {
            if (null != getView() && null != imChatMessageList) {
                try {
                    getView().firstScreenMessages(imChatMessageList);
                } catch (Exception e) {
                    String stackTrace = Log.getStackTraceString(e);
                    IKLog.e(stackTrace);
                    CrashReport.postCatchedException(
                            new RuntimeException("imchat:FirstMessages", e));
                }

            }
        }
    }

    /**
     * Unlike the two callbacks above, a null list is still passed through to newMessages.
     */
    private class  NewMessagesCallback implements   Action1<List<IChatMessage>>{
        @Override
        public void call(List<IChatMessage> imChatMessageList) {
            if (null != getView()) {
                try {
                    getView().newMessages(imChatMessageList);
                } catch (Exception e) {
                    String stackTrace = Log.getStackTraceString(e);
                    IKLog.e(stackTrace);
                    CrashReport.postCatchedException(
                            new RuntimeException("imchat:NewMessages", e));
                }

            }
        }
    }

    /**
     * Keeps every received message, and keeps own messages only when their seq id is not in
     * sendingIds. If nothing survives it returns null, not an empty list: a batch of two own
     * messages that are both still in flight yields null.
     */
    private class  SenderMessageFilter  implements   Func1<List<IMChatMessageEntity>, List<IMChatMessageEntity>>{
            @Override
            public List<IMChatMessageEntity> call(List<IMChatMessageEntity> source) {
                List<IMChatMessageEntity>  target =  new ArrayList<>();
                for (IMChatMessageEntity imChatMessageEntity : source) {
                    // The condition equals not (sender and sending), so the only messages dropped
                    // are this user's messages that are still being sent.
                    if ((!imChatMessageEntity.getIs_sender() ||! isSending(imChatMessageEntity.getSeq_id()))) {
                        target.add(imChatMessageEntity);
                    }
                }
                return (target.size() > 0)?target:null;
            }
    }


    /**
     * Routes send status to updateSentMessage for a resend and to sendMessageNetCallback
     * otherwise, passing the captured seq id so the view can find its row.
     */
    private class  MessageSendCallback implements ChatDatabase.SendListener{
         private    long   seqId  ;
         private   boolean  isChatContact;
         private   boolean  isResend = false;

         MessageSendCallback(long   msgSeqId    , boolean  risChatContact){
            this.seqId = msgSeqId;
         }
         MessageSendCallback(long   msgSeqId    , boolean  risChatContact ,boolean isResend){
            this.seqId = msgSeqId;
            this.isResend = isResend;
         }

        @Override
        public void onStatus(IChatMessage errorMessage, int code) {
            if (null == getView()) {
                return;
            }
            if (isResend) {
                getView().updateSentMessage(errorMessage, isChatContact, this.seqId);
            } else {
                getView().sendMessageNetCallback(errorMessage, isChatContact, this.seqId);
            }
            // Code 0 adds the seq id to sendingIds and code 1 removes it. Any other code leaves
            // the list unchanged.
            if (code == 0) {
                addSending(this.seqId);
            } else if (code == 1) {
                removeSending(this.seqId);
            }
        }
    }

    /**
     * On failure it removes the row by the seq id captured at construction rather than by the
     * reported message.
     */
    private class   MessageIdCallback  implements   ChatDatabase.FailureListener{

        private   long    messageId;

        public   MessageIdCallback(final long   msgSeqId){
                this.messageId  =   msgSeqId;
        }

        @Override
        public void onFailure(final IChatMessage message) {
            // subscribeOn the Android main thread makes just() emit there, so the view call runs
            // on the main thread whichever thread reported the failure.
            Observable.just(messageId).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    ChatMessageListView messageListView = getView();
                    if (null == messageListView) {
                        return;
                    }
                    getView().deleteMessageBySeqId(aLong);

                  }
                });
        }
    }

    /**
     * Forwards the result to onChatMsgNetCallback. The refresh argument is true only when
     * sendResult is non-null and its refresh field equals 1.
     */
    private  class   SendResultCallback  implements   ChatSendCallback{

         private    long   msgSeq ;

         public   SendResultCallback(long  msgSeqId){
             this.msgSeq  =   msgSeqId;
         }
         @Override
         public void onSendResult(final IChatMessage message, IMChatSendResult sendResult, int code, String errorMsg) {
                if (null == getView()) {
                    return;
                }
                IKLog.d("onChatMsgNetCallback:进来了");
                getView().onChatMsgNetCallback(message, null != sendResult && sendResult.refresh == 1, code, errorMsg, msgSeq);
         }
    }



    /**
     * Builds the repository and subscription container. The view is attached separately through
     * attachView.
     */
    public ChatMessagePresenter() {

        this.dataSource = new IMChatMessageModel();
        this.subscriptions = new rx.subscriptions.CompositeSubscription();
    }

    @Override
    public void attachView(ChatMessageListView view) {
        this.viewRef = new WeakReference<>(view);
    }

    @Override
    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /**
     * Unsubscribes and empties the container, then releases the shared ChatDatabase instance, so
     * later loads in this presenter are cancelled as soon as they are added.
     */
    @Override
    public void release() {
        subscriptions.unsubscribe();
        subscriptions.clear();
        ChatDatabase.getInstance().release();
    }

    @Override
    public UiMessageEntity buildMessage(IChatMessage eMessage, long msgUiSeqId) {

        return dataSource.toUiEntity(eMessage, msgUiSeqId);
    }

    /**
     * Starts a fresh conversation load: it cancels earlier subscriptions and calls loadSessionList
     * for the user with 1. It then loads history, and the model reports results through
     * FirstMessagesCallback.
     */
    @Override
    public void loadFirstMessages() {

        // clear() unsubscribes every earlier subscription, including pending sends and loads,
        // before the new ones are added.
        if (subscriptions.hasSubscriptions()) {
            subscriptions.clear();
        }
        Subscription subscription = this.dataSource.loadSessionList(this.dataSource.getUserId(), 1)
                .subscribe(new DefaultSubscriber("contactUnreadClean error"));
        addSubscription(subscription);

        // Each emitted list is saved on a computation thread. Null or empty lists are skipped
        // before saveToDatabase.
        subscription = this.dataSource.loadHistoryMessages(this.dataSource.getUserId(),new FirstMessagesCallback())
                .observeOn(rx.schedulers.Schedulers.computation())
                .doOnNext(new Action1<List<IChatMessage>>() {// 把接口数据缓存到数据库
                    @Override
                    public void call(List<IChatMessage> messages) {

                        if (ListUtils.isEmpty(messages)) {
                            return;
                        }
                        saveToDatabase(messages);
                    }
                })
                .subscribe(new DefaultSubscriber("getFirstMessages error"));
        this.subscriptions.add(subscription);
    }

    /**
     * Loads the next older page through loadNewerMessages and HistoryCallback and caches it the
     * same way. Unlike loadFirstMessages, it keeps existing subscriptions.
     */
    @Override
    public void loadHistory() {
        Subscription subscription = this.dataSource.loadNewerMessages(new HistoryCallback())
                .observeOn(rx.schedulers.Schedulers.computation())
                .doOnNext(new Action1<List<IChatMessage>>() {// 把接口数据缓存到数据库
                    @Override
                    public void call(List<IChatMessage> messages) {
                        if (ListUtils.isEmpty(messages)) {
                            return;
                        }
                        saveToDatabase(messages);
                    }

                }).subscribe(new DefaultSubscriber("getMessageHistory"));

        this.subscriptions.add(subscription);
    }

    @Override
    public void loadNewMessages() {
        // An id of zero or less means nothing has been synced yet, so no sync request is made.
        long msgId = this.dataSource.getLastVersionId();
        if (msgId <= 0) {
            return;
        }

        // SenderMessageFilter is handed to the model so own in-flight messages do not reach
        // NewMessagesCallback twice.
        Subscription subscription = this.dataSource.syncMessages(this.dataSource.getUserId(), msgId,
                new NewMessagesCallback(), new SenderMessageFilter())
                .subscribe(new DefaultSubscriber("getNewMessages"));
        this.subscriptions.add(subscription);
    }


    @Override
    public void updateStatus(String msgId, long seqId) {
        this.dataSource.markVoiceRead(this.dataSource.getUserId(), msgId, seqId);
    }

    /**
     * Gets the block state for targetId, reduces it to the first element of parseBlackState, and
     * gives that Boolean to action1. DefaultSubscriber ends the chain.
     */
    @Override
    public void checkBlacklist(int targetId, Action1<Boolean> action1) {
        Subscription subscription = BlackManager.getInstance().getBlackState(String.valueOf(targetId))
                .map(new Func1<StatHolder, Boolean>() {
                    @Override
                    public Boolean call(StatHolder holder) {
                        return BlackManager.getInstance().parseBlackState(holder).first;
                    }
                }).doOnNext(action1)
                .subscribe(new DefaultSubscriber("IMChatMessagePresenter getStateBlackList"));
        addSubscription(subscription);
    }

    @Override
    public void sendMessage(final IMChatContent chatMessageEntity, final int type) {
        // getText_content() must be non-null, or this log line throws before anything is sent.
        IKLog.d("sendMessage:" + chatMessageEntity.getText_content().content + ",type:" + type);

        // Current time in milliseconds becomes the local seq id. The second MessageSendCallback
        // argument is therefore true for any current clock value.
        final long msgUiSeqId = System.currentTimeMillis();
        Subscription subscription = this.dataSource.sendMessage(chatMessageEntity, type, this.dataSource.getUserId(), msgUiSeqId,
                new MessageSendCallback( msgUiSeqId, msgUiSeqId > 0), new SendResultCallback(msgUiSeqId))
                .subscribe(new DefaultSubscriber("sendMessage"));

        this.subscriptions.add(subscription);
    }


    /**
     * Sends one gift reminder when the view holds exactly two messages from the current user.
     */
    @Override
    public void sendGiftTip() {
        if (null == getView() || giftTipSent )
            return;

        // 统计自己发送的消息数量
        boolean shouldSend = false;
        int msgCount = 0;
        List<UiMessageEntity> messages = getView().getMessages();
        // Compares sender id strings with the uid turned into a string, so uid 123 matches "123".
        for (UiMessageEntity messageEntity : messages) {
            if (messageEntity.getMsgUiUser().getId().equals(UserSessionManager.getInstance().getUid() + "")) {
                msgCount++;
            }
        }
        // The count must equal 2 exactly. If the view first shows three own messages, no tip is
        // sent, but the check below still sets giftTipSent.
        if (msgCount == 2) {
            //发送礼物引导条
            shouldSend = true;
        }
        if (shouldSend) {
            IMChatContent imChatContent = new IMChatContent();
            imChatContent.giftRemind_content = new IMChatMessageGiftRemindContent();
            imChatContent.giftRemind_content.content = "送礼提醒";
            final long msgId = System.currentTimeMillis();

            // Sent with type 99 and a null result callback, so only MessageSendCallback hears
            // about it.
            Subscription subscription = this.dataSource.sendMessage(imChatContent, 99,
                    this.dataSource.getUserId(), msgId, new MessageSendCallback( msgId, msgId > 0), null)
                    .subscribe(new DefaultSubscriber("sendMessage"));
            this.subscriptions.add(subscription);
        }
        if (msgCount >= 2) {
            giftTipSent = true;
        }
    }

    /**
     * Opens the image viewer animated from the anchor's size and window position. A null or empty
     * message list opens nothing.
     */
    @Override
    public void showImagePreview(Context context, final View anchorView, final UiMessageEntity messageEntity,
                                 final List<UiMessageEntity> messages) {
        if (messages == null || messages.size() == 0)
            return;
        IMScanImageDialog dialog = new IMScanImageDialog(context, messages, messageEntity);
        int anchorWidth = anchorView.getWidth();
        int anchorHeight = anchorView.getHeight();
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        dialog.showWithAnimation(anchorWidth, anchorHeight, location);
        // After dismissal, a Drawee anchor with no controller gets its image from the local file
        // named by the message's image JSON url, if that file resolves.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (anchorView instanceof SimpleDraweeView) {
                    //如果anchor是一个没有图片的image，当做文件路径来尝试读取
                    SimpleDraweeView view = (SimpleDraweeView) anchorView;
                    if (view.getController() == null) {
                        IMChatMessageImageContent entity = JsonUtils
                                .fromJson(messageEntity.getImageContent(), IMChatMessageImageContent.class);
                        if (null != entity) {
                            File file = IMScanImageDialog.resolveLocalFile(entity.url);
                            if (null != file) {
                                view.setImageURI(Uri.fromFile(file));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * getMsgUiId must parse as a long, or a NumberFormatException is thrown. The resend flag
     * routes status to updateSentMessage, and MessageIdCallback removes the row if the refresh
     * fails.
     */
    public void resendMessage(UiMessageEntity messageEntity) {

        long msgServerId = Long.parseLong(messageEntity.getMsgUiId());
        final long msgSeqId = messageEntity.getMsgUiSeqId();
        boolean  riSendContact =  msgSeqId> 0;
        Subscription subscription = this.dataSource.refreshMessage(this.dataSource.getUserId(),
                msgServerId,
                msgSeqId,
                new MessageSendCallback(msgSeqId, riSendContact, true),
                new SendResultCallback(msgSeqId),
                new MessageIdCallback(msgSeqId))
                .subscribe(new DefaultSubscriber("sendMessageAgain"));
        this.subscriptions.add(subscription);
    }

    /**
     * A null UI id aborts the delete. Status 5 is passed as not sending, and every other status as
     * sending. When both uids are known the id-based recall is used, otherwise the plain one. The
     * view row is removed at once without waiting for the result.
     */
    @Override
    public void deleteMessage(ChatMessageItem chatMessageItem) {

        if (null == chatMessageItem.getMsgUiId())
            return;
        boolean isSending = true;
        if (chatMessageItem.getMsgUiStatus() == 5)
            isSending = false;
        Subscription subscription = null;
        if (chatMessageItem.getSenderUid() != null && chatMessageItem.getReceiverUid() != null) {
            subscription = this.dataSource.recallMessageWithIds(chatMessageItem.getMsgUiSeqId(), chatMessageItem.getMsgUiId(),
                    isSending, chatMessageItem.getSenderUid(), chatMessageItem.getReceiverUid())
                    .subscribe(new DefaultSubscriber("delete Message "));
        } else {
            subscription = this.dataSource.recallMessage(chatMessageItem.getMsgUiSeqId(), chatMessageItem.getMsgUiId(),
                    isSending)
                    .subscribe(new DefaultSubscriber("delete Message "));
        }
        this.subscriptions.add(subscription);
        if (null != getView()) {
            getView().deleteMessage(chatMessageItem);
        }
    }

    /**
     * Stores both user models in the repository, then reloads the gift list for the view.
     */
    @Override
    public void updateUsers(UserModel user, UserModel messager) {
        this.dataSource.setUserModel(user);
        this.dataSource.updateChatUser(messager);
        loadPrinoLia();

    }

    /**
     * Confirm dismisses the dialog and then resends. Cancel only dismisses it.
     */
    @Override
    public void showResendDialog(Context context, final UiMessageEntity messageEntity) {
        InkeDialogTwoButton button = new InkeDialogTwoButton(context);
        button.hideTitle();
        button.setContentText(AppContext.getString(R.string.gx));
        button.setOnBtnClickListener(new InkeDialogTwoButton.TwoButtonListener() {
            @Override
            public void onCancel(InkeDialogTwoButton dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(InkeDialogTwoButton dialog) {
                dialog.dismiss();
                resendMessage(messageEntity);
            }
        });
        button.show();
    }

    private void addSending(long id) {
        this.sendingIds.add(id);
    }

    private boolean isSending(long id) {
        return sendingIds.contains(id);
    }

    /**
     * Returns null before attachView or after the view has been garbage-collected. Callers check
     * this on every use.
     */
    private ChatMessageListView getView() {

        ChatMessageListView view = null;
        if (null != this.viewRef) {
            view = this.viewRef.get();
        }
        return view;
    }

    /**
     * Picks messages of type 1, 2 or 4 that are not flagged deleted and whose id is null or at
     * most zero, and sets that id to 0 in place. For example, a type-2 message with a null id is
     * stored with id 0, while one with id 7 is skipped. If no message qualifies, nothing is
     * written.
     */
    private void saveToDatabase(List<IChatMessage> messages) {

        List<IChatMessage> tmpEntity = new ArrayList<>();
        for (IChatMessage eMessage : messages) {
            if ((eMessage.getType() == 1 ||
                    eMessage.getType() == 2 ||
                    eMessage.getType() == 4) &&
                    eMessage.getDelete_flag() != 1) {
                if (eMessage.getId() == null || eMessage.getId() <= 0) {
                    eMessage.setId(0L);
                    tmpEntity.add(eMessage);
                }

            }
        }
        String log = "flushToDB: size = " + tmpEntity.size();

        if (ListUtils.isEmpty(tmpEntity))
            return;

        this.dataSource.updateMessages(tmpEntity);

    }

    /**
     * Boxing selects List.remove(Object), which drops only the first matching seq id.
     */
    private void removeSending(long id) {
        sendingIds.remove(Long.valueOf(id));
    }

    /**
     * Fetches the gift list for the current uid with the "gift_wall_chat" tag. Null or empty
     * results are dropped, and the rest go to the view if one is attached.
     */
    public final void loadPrinoLia() {
        Subscription subscription = GiftRepository.getInstance().fetchGiftList(new PrinoLiaRequest("", UserSessionManager.getInstance().getUid(), "gift_wall_chat"))
                .filter(new Func1<GiftListModel, Boolean>() {
                    @Override
                    public Boolean call(GiftListModel giftListModel) {
                        return giftListModel != null && giftListModel.gifts != null && giftListModel.gifts.size() > 0;
                    }
                })
                .doOnNext(new Action1<GiftListModel>() {
                    @Override
                    public void call(GiftListModel giftListModel) {
                        ChatMessageListView chatMessageListView = getView();
                        if (chatMessageListView != null) {
                            chatMessageListView.setGiftListModels(giftListModel.gifts);
                        }
                    }
                }).subscribe(new DefaultSubscriber("ChatListView initGiftInfo()"));
        addSubscription(subscription);
    }
}
