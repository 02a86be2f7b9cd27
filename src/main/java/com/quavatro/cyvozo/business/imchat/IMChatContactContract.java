/*
 * Declares the model, presenter and view contracts for the chat contact list, the greet screen and
 * the message screen, plus a network callback for sent messages. Models return RxJava Observables
 * of RspInkeDefault responses or message lists. Presenters accept the Subscriptions of work they
 * start and expose release. The message presenter gets its view through setView and its contact
 * and current user through init.
 */
package com.quavatro.cyvozo.business.imchat;

import android.content.Context;
import android.view.View;

import com.ralmevia.chatdata.ChatDataCenterManager;
import com.ralmevia.chatdata.entity.IChatContact;
import com.ralmevia.chatdata.entity.IChatMessage;
import com.cyvozo.gift.prinolia.delegate.model.GiftModel;
import com.quavatro.cyvozo.business.imchat.entity.IMChatContent;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageEntity;
import com.quavatro.cyvozo.business.imchat.entity.IMChatSendResult;
import com.quavatro.cyvozo.business.imchat.entity.UiMessageEntity;
import com.quavatro.cyvozo.business.imchat.entity.UserConfigEntity;
import app.imchat.emoticon.ui.message.view.base.contract.ChatMessageItem;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public interface IMChatContactContract {

    /**
     * Contact-list server calls, keyed by int peer ids.
     */
    interface IContactsListModel {
        Observable<RspInkeDefault<BaseModel>> removeContact(int peer_id);//删除联系人

        Observable<RspInkeDefault<BaseModel>> deleteList(int peer_uid);

        /**
         * Two unread-clear calls: the list-page one takes only a peer type, while the per-contact
         * one used when deleting also needs the peer id.
         */
        Observable<RspInkeDefault<BaseModel>> contactUnreadCleanList(int peerType);//清空未读-列表页页面使用

        Observable<RspInkeDefault<BaseModel>> contactUnreadClean(int peerId, int peerType);//清空未读-删除私信使用
    }

    /**
     * Presenter for the contact list; addSubscription hands it Subscription handles, and release
     * is its teardown call.
     */
    interface IContactPresenter {
        void getContacts();

        void addSubscription(Subscription subscription);

        void release();

        void onResume();
    }

    interface IChatListView {
        void setData(List<IChatContact> contacts);

        /**
         * Takes a single index, so changes are reported one row at a time; removeContactItem
         * identifies the row by contact instead.
         */
        void notifyAdapterChanged(int paintedIndex);

        void removeContactItem(IChatContact chatContact);
    }

    interface IGreetModel {
        Observable<RspInkeDefault<BaseModel>> remind(int peerId, int peerType);

        Observable<RspInkeDefault<BaseModel>> deleteList(int peer_uid);

        Observable<RspInkeDefault<BaseModel>> setReceiveRange(int range, int receiveValue);

        Observable<RspInkeDefault<UserConfigEntity>> getUserConfig();
    }

    /**
     * Per-conversation data source tied to one peer id; messages arrive as IChatMessage and
     * getChatMessage turns one into a UiMessageEntity.
     */
    interface IMessageModel {
		int getPeerId();

		void updateMessage(List<IChatMessage> messageList);

		long getNextVersionId();

        void setContactEntity(UserModel userModel);

        void setUserInfo(UserModel userModel);

        UiMessageEntity getChatMessage(IChatMessage message, long bodyMessageId);

        Observable<RspInkeDefault<BaseModel>> contactUnreadClean(int peerId, int unreadCount);

        /**
         * The overload below adds two string command arguments; isMessageOnly is passed in both.
         */
        Observable<RspInkeDefault<BaseModel>> deleteMessage(long clientMsgId, String accountId, boolean isMessageOnly);

	    Observable<RspInkeDefault<BaseModel>> deleteMessage(long clientMsgId, String accountId,
	                                                        boolean isMessageOnly, String cmd1, String cmd2);

	    /**
	     * Returns a raw Observable and reports through two callbacks:
	     * ChatDataCenterManager.SendMessageCallback and OnChatMsgNetCallback for the network
	     * result.
	     */
	    Observable sendMessage(IMChatContent messageBody, int peerType, int peerId, long seqId,
                               ChatDataCenterManager.SendMessageCallback callback, OnChatMsgNetCallback chatMsgNetCallback);

        /**
         * Unlike sendMessage, the gift call takes the peer id as a long and no sequence id.
         */
        Observable sendGift(IMChatContent messageBody, int peerType, long peerId, ChatDataCenterManager.SendMessageCallback callback, OnChatMsgNetCallback chatMsgNetCallback);

        /**
         * Besides a limit and a starting versionId, it takes an Action1 for the loaded messages
         * and a Func1 that maps a list of IMChatMessageEntity to another list.
         */
        Observable<List<IChatMessage>> getNewMessages(int limit, long versionId, Action1<List<IChatMessage>> callback, Func1<List<IMChatMessageEntity>, List<IMChatMessageEntity>> block);

		Observable<List<IChatMessage>> getMessageHistory(Action1<List<IChatMessage>> callback);

		Observable<List<IChatMessage>> getFirstMessages(int limit, Action1<List<IChatMessage>> callback);

		Observable sendMessageAgain(int peerType, long ownerId, long friendSequenceId, ChatDataCenterManager.SendMessageCallback callback, OnChatMsgNetCallback chatMsgNetCallback);

		/**
		 * Same as sendMessageAgain plus a DelectMessageCallback for the delete that goes with the
		 * resend.
		 */
		Observable sendMessageAgainAndDel(int peerType, long ownerId, long friendSequenceId, ChatDataCenterManager.SendMessageCallback callback, OnChatMsgNetCallback chatMsgNetCallback, ChatDataCenterManager.DelectMessageCallback deleteSuccessCallback);

        void voiceReading(int id, String text, long clientMsgId);

    }

    /**
     * Drives the message screen; it receives its view through setView and the contact and current
     * user through init.
     */
    interface IMessagePresenter { //消息页面
	    void getMessageHistory();

	    void getFirstMessages();

	    void sendMessageAgain(UiMessageEntity toResend);

	    void release();

	    void deleteMessage(ChatMessageItem message);

		void addSubscribe(Subscription subscribe);

		void getNewMessages();

        void voiceReading(String content1, long bodyMessageId);

        UiMessageEntity getChatMessage(IChatMessage message, long bodyMessageId);

	    void init(UserModel contactEntity, UserModel mUserInfo);

	    void showGiftRemind();

		void sendMessage(IMChatContent chatContent, int messageType);

	    void getStateBlackList(int friendId, Action1<Boolean> callback);

        void setView(IMessageView view);

	    void showSendFailClickDialog(Context context, UiMessageEntity messageEntity);

        void showImgScanDialog(Context context, View view, UiMessageEntity messageEntity, List<UiMessageEntity> allPicList);
    }

    /**
     * Network outcome of a send: the message, an IMChatSendResult, an int option and a string
     * payload.
     */
    interface OnChatMsgNetCallback {
        void onChatMsgNetCallback(IChatMessage message, IMChatSendResult result, int option, String data);
    }

    interface IMessageView {

        void setGiftListModels(ArrayList<GiftModel> giftListModels);

        void newMessages(List<IChatMessage> newMessages);
        void historyMessageGet(List<IChatMessage> historyMessage);
        void firstScreenMessages(List<IChatMessage> newMessages);
        void deleteMessage(ChatMessageItem message);
        void deleteMessageBySeqId(long deleteSequenceId);
		/**
		 * Resend and first-send results arrive through separate methods, each with the sequence id
		 * of the message that was being sent.
		 */
		void sendMessageAgainNetCallback(IChatMessage message, boolean success, long currentSendMessageSegId);
		void sendMessageNetCallback(IChatMessage message, boolean success, long currentSendMessageSegId);

        /**
         * Unlike OnChatMsgNetCallback, the view gets a boolean success and an int gift result
         * rather than IMChatSendResult.
         */
        void onChatMsgNetCallback(IChatMessage message, boolean success, int giftRes, String data, long currentSendMessageSegId);
	    ArrayList<UiMessageEntity> getMessages();
    }
}
