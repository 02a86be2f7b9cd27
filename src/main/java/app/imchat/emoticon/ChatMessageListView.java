/*
 * Callbacks that a chat message list screen receives from its presenter. Whole lists of
 * IChatMessage arrive in three ways: firstScreenMessages replaces the list, newMessages adds later
 * messages, and historyMessageGet adds earlier ones. Single messages come back through the send
 * and network callbacks, each carrying a history flag and the friend id.
 */
package app.imchat.emoticon;

import com.ralmevia.chatdata.entity.IChatMessage;
import com.cyvozo.gift.prinolia.delegate.model.GiftModel;
import com.quavatro.cyvozo.business.imchat.entity.UiMessageEntity;

import app.imchat.emoticon.ui.message.view.base.contract.ChatMessageItem;

import java.util.ArrayList;
import java.util.List;

public interface ChatMessageListView {
    /**
     * 保存消息
     */
    void sendMessageNetCallback(IChatMessage message, boolean fromHistory, long friendId);

    /**
     * 添加列表（后续查询添加）
     *
     * @param outMessages 列表消息
     */
    void newMessages(List<IChatMessage> outMessages);

    /**
     * Takes the same message, history flag and friend id as sendMessageNetCallback.
     */
    void updateSentMessage(IChatMessage chatMessage, boolean fromHistory, long friendId);

    /**
     * Removes an entry by its long seq id rather than by list item, unlike deleteMessage.
     */
    void deleteMessageBySeqId(long chatId) ;

    /**
     * Entries are UiMessageEntity, the type ChatMessageRepository.toUiEntity builds from an
     * IChatMessage.
     */
    List<UiMessageEntity> getMessages();

    /**
     * 添加视图初始化注入
     *
     * @param messageItem messageItem 消息适配器
     */
    void deleteMessage(ChatMessageItem messageItem);

    void onChatMsgNetCallback(IChatMessage message, boolean outMessages, int from, String tipMessage, long friendId);

    void setGiftListModels(ArrayList<GiftModel> giftBeanList);

    /**
     * 添加列表（重新拉取替换）
     *
     * @param outMessages 列表消息
     */
    void firstScreenMessages(List<IChatMessage> outMessages);

    /**
     * 添加列表（前项查询添加）
     *
     * @param outMessages 列表消息
     */
    void historyMessageGet(List<IChatMessage> outMessages);
}
