package app.imchat.emoticon.ui.message.view.base.contract;

import app.shared.core.chat.ui.message.bean.contract.ChatUserInfo;

import java.util.Date;
import java.util.List;

/**
 * One row of the chat message list: ids, text, send status, time and sender.
 */
public interface ChatMessageItem {
    Long getLocalIdId();

    String getMsgUiId();

    long getMsgUiSeqId();

    String getMsgUiText();

    String getMsgUiTips();

    List<String> getMsgUiTipsHighlight();

    int getMsgUiStatus();

    String getMsgUiErrorMsg();

    Date getMsgUiCreatedAt();

    ChatUserInfo getMsgUiUser();

    String getSenderUid();

    String getReceiverUid();

    boolean isEquals(ChatMessageItem message);
}
