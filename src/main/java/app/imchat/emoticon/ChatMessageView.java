package app.imchat.emoticon;

import android.content.Context;
import android.view.View;

import com.ralmevia.chatdata.entity.IChatMessage;
import com.quavatro.cyvozo.business.imchat.entity.IMChatContent;
import com.quavatro.cyvozo.business.imchat.entity.UiMessageEntity;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import app.imchat.emoticon.ui.message.view.base.contract.ChatMessageItem;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 会话消息列表视图
 */

public interface ChatMessageView {

    /**
     * Deletes the message item.
     */
    void deleteMessage(ChatMessageItem adapter);

    /**
     * Sets the list view that holds the message items this view shows.
     */
    void attachView(ChatMessageListView view);

    /***
     * Loads the first page of messages.
     */
    void loadFirstMessages();

    void showResendDialog(Context context, UiMessageEntity messageEntity);


    /**
     * Marks the voice message as read.
     */
    void updateStatus(String id, long position);

    /**
     * Same parameters and return type as ChatMessageRepository.toUiEntity.
     */
    UiMessageEntity buildMessage(IChatMessage message, long contactId);


    /**
     * 加载更多列表
     */
    void loadHistory();

    void loadNewMessages();

    /**
     * Sends the gift reminder once this side has sent two messages.
     */
    void sendGiftTip();


    /**
     * Passes whether the user is blacklisted to the action.
     */
    void checkBlacklist(int position, Action1<Boolean> onItemOnClick);

    /**
     * Sends the message content as the given type.
     */
    void sendMessage(IMChatContent chatContent, int peer_id);

    /**
     * 销毁资源
     */
    void release();

    /**
     * Takes a Subscription, held by this view until release.
     */
    void addSubscription(Subscription subscription);

    /**
     * Sets the peer and the logged-in user.
     *
     * @param my           the peer
     * @param chatUserInfo the logged-in user
     */
    void updateUsers(UserModel my, UserModel chatUserInfo);

    /**
     * Gets the item's root view and the full message list along with the pressed entity.
     */
    void showImagePreview(Context context, View rootView, UiMessageEntity messageEntity, List<UiMessageEntity> messageList);
}
