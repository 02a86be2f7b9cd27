/*
 * One callback through which a send reports its message, result, peerId and sesId.
 */
package app.imchat.emoticon;

import com.ralmevia.chatdata.entity.IChatMessage;
import com.quavatro.cyvozo.business.imchat.entity.IMChatSendResult;

public interface ChatSendCallback {

    /**
     * 获取发送结果
     */
    void onSendResult(IChatMessage messages, IMChatSendResult sendResult, int peerId, String sesId);
}
