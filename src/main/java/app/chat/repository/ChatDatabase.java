package app.chat.repository;

import app.chat.model.ChatEvent;
import app.chat.model.ChatItem;
import app.chat.model.ChatNotice;
import app.chat.model.MessageBatch;

import com.ralmevia.chatdata.ChatMsgBlockManager;
import com.ralmevia.chatdata.entity.ChatMessage;
import com.ralmevia.chatdata.entity.IChatContact;
import com.ralmevia.chatdata.entity.IChatMessage;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Facade over the ChatRepository singleton: the chat presenters and models store and load
 * messages and contacts through it.
 */
public class ChatDatabase<MESSAGE extends IChatMessage, CONTACT extends IChatContact> {

    private volatile static ChatDatabase instance;

    public static ChatDatabase getInstance() {
        if (instance == null) {
            synchronized (ChatDatabase.class) {
                if (instance == null) {
                    instance = new ChatDatabase();
                }
            }
        }
        return instance;
    }

    private ChatRepository<MESSAGE, CONTACT> repository() {
        return ChatRepository.getInstance();
    }

    /**
     * Stores the event as a new message, sends it through transformer and reports each step to listener.
     */
    public Observable<MESSAGE> saveEvent(ChatEvent event, Func1<MESSAGE, Observable<MESSAGE>> transformer, SendListener<MESSAGE> listener) {
        return repository().sendMessage(true, event, transformer, listener);
    }

    /**
     * Sends again the stored message that notice names.
     */
    public Observable<MESSAGE> saveNotice(ChatNotice notice, Func1<MESSAGE, Observable<MESSAGE>> transformer,
                                          SendListener<MESSAGE> listener, FailureListener<MESSAGE> failureListener) {
        return repository().resendMessage(notice, transformer, listener, failureListener);
    }

    public Observable<List<MESSAGE>> queryMessages(ChatItem item, Func1<List<MESSAGE>, Observable<List<MESSAGE>>> transformer, Action1<List<MESSAGE>> callback) {
        return repository().syncMessages(item, transformer, callback);
    }

    public Observable<List<MESSAGE>> queryMessageBatch(int peerId, Func1<MessageBatch, Observable<List<MESSAGE>>> transformer, Action1<List<MESSAGE>> callback) {
        return repository().loadPreviousMessages(peerId, transformer, callback);
    }

    public Observable<List<MESSAGE>> loadMessagesBefore(int peerId, Func1<List<MESSAGE>, Observable<List<MESSAGE>>> transformer, Action1<List<MESSAGE>> callback, boolean update) {
        return repository().loadMessages(peerId, transformer, callback, update);
    }

    public Observable<List<MESSAGE>> updateMessages(int peerId, List<MESSAGE> messages) {
        return repository().saveMessages(peerId, messages);
    }

    public Observable<List<CONTACT>> updateContacts(List<CONTACT> contacts) {
        return repository().saveContacts(contacts);
    }

    /**
     * The stored voice message of peer with this msgid; type is the conversation kind of the caller.
     */
    public Observable<ChatMessage> getVoiceMessage(int type, long msgid, long seqId) {
        return repository().loadMessage(type, msgid, seqId);
    }

    /**
     * The recalled message (msgid and seq id set) leaves the store and its contact's last message is rebuilt.
     */
    public void markRecalled(ChatMessage message) {
        repository().refreshLastMessage(message);
    }

    public void deleteContact(int peerId) {
        repository().deleteConversation(peerId);
    }

    public void removeContact(int peerId) {
        repository().deleteConversation(peerId);
    }

    /**
     * Drops the messages held in memory when a chat screen closes.
     */
    public void release() {
        repository().clearCaches();
    }

    /**
     * Drops the messages held in memory and the message block ranges, for another account.
     */
    public void reset() {
        repository().clearAll();
        ChatMsgBlockManager.getInstance().release();
    }

    /**
     * status: 0 stored locally, 1 sent (or failed, see the message's status), 2 stored before sending, 4 nothing to resend.
     */
    public interface SendListener<MESSAGE extends IChatMessage> {
        void onStatus(MESSAGE message, int status);
    }

    /**
     * Receives the stored copy that is removed before a message is sent again.
     */
    public interface FailureListener<MESSAGE extends IChatMessage> {
        void onFailure(MESSAGE message);
    }
}
