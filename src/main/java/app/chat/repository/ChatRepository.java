/*
 * Keeps an in-memory view of one conversation's messages and a contact list, and chains database
 * reads, caller-supplied remote calls and UI callbacks into RxJava pipelines that move between the
 * computation scheduler and the Android main thread. Two synchronized lists are shared state:
 * pendingMessages holds the messages currently presented, kept in messageSorter order, and
 * messages collects entries marked with status 5. The load methods emit local data to the callback
 * first, pass a key to the transformer, merge what it returns with the local data, emit again and
 * write the result back. loadMessages clears both lists, so it starts a conversation before
 * paging, syncing or sending. Most work is deferred until the returned Observable is subscribed;
 * the fire-and-forget methods subscribe themselves.
 */
package app.chat.repository;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.chat.model.ChatEvent;
import app.chat.model.ChatId;
import app.chat.model.ChatItem;
import app.chat.model.ChatNotice;
import app.chat.model.MessageBatch;

import com.ralmevia.chatdata.ChatDBManager;
import com.ralmevia.chatdata.ChatDataOrigin;
import com.ralmevia.chatdata.ChatJsonParser;
import com.ralmevia.chatdata.ChatMsgBlockManager;
import com.ralmevia.chatdata.DefaultChatJsonParser;
import com.ralmevia.chatdata.entity.MessageBlock;
import com.ralmevia.chatdata.entity.ChatContact;
import com.ralmevia.chatdata.entity.ChatMessage;
import com.ralmevia.chatdata.entity.ContactSorter;
import com.ralmevia.chatdata.entity.IChatContact;
import com.ralmevia.chatdata.entity.IChatMessage;
import com.ralmevia.chatdata.entity.MessageSorter;
import com.ralmevia.chatdata.entity.VersionIdSorter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.locks.ReentrantLock;

/**
 * ChatMessage and ChatContact objects are created here and cast unchecked to MESSAGE and CONTACT.
 * Callers must therefore pick type arguments that those objects really are, or a
 * ClassCastException appears later, where the values are used rather than where they are cast.
 */
public class ChatRepository<MESSAGE extends IChatMessage, CONTACT extends IChatContact> {

    /**
     * A static handler shared by every instance. Each guarded pipeline stage reports its exception
     * here and then rethrows it, so replacing the handler changes only the reporting, not whether
     * the stream terminates with an error.
     */
    public static ErrorHandler errorHandler = new ErrorHandler() {
        @Override
        public void handle(Throwable throwable) {
            throwable.printStackTrace();
        }
    };
    /**
     * Turns a message into the string stored as a contact's last-message summary; buildContact,
     * updateContactLastMessage and sendMessage all use it.
     */
    public ChatJsonParser summarizer = new DefaultChatJsonParser();

    /**
     * A fair lock, so waiting threads acquire it in arrival order. It must be reentrant because
     * methods that already hold it call addAllMessages and replacePending, which lock again.
     */
    public ReentrantLock lock = new ReentrantLock(true);
    /**
     * refreshContacts resets this to 0, and loadContacts increments it each time the transformer
     * returns a null or empty page; nothing else in this class reads it.
     */
    public volatile int pageOffset;
    public MessageSorter messageSorter = new MessageSorter();
    public VersionIdSorter versionSorter = new VersionIdSorter();
    /**
     * Chosen at every contact write: true routes to insertOrReplaceContactDb, false to
     * replaceContactDb.
     */
    public boolean preferInsert = true;
    /**
     * Receives the status-5 entries from loadMessages and failed sends from sendMessage;
     * findMessage and removeDeleted search it.
     */
    public volatile List<MESSAGE> messages;
    /**
     * The list shown for the open conversation. addMessage, addAllMessages and replacePending
     * re-sort it with messageSorter after every change, and loadPreviousMessages takes its paging
     * anchor from it.
     */
    public volatile List<MESSAGE> pendingMessages;

    /**
     * Drives the repeat loop in refreshContacts. loadContacts sets it true after a non-empty
     * remote page and false after a null or empty one, and the loop re-subscribes only while it is
     * true.
     */
    public volatile boolean loading = false;

    public ContactSorter contactSorter = new ContactSorter();
    /**
     * Volatile, so the double-checked locking in getInstance never publishes a partially
     * constructed object to another thread.
     */
    public static volatile ChatRepository instance;


    /**
     * Reads the contact that ChatDBManager.getMaxContact returns and falls back to 0 when there is
     * none; syncMessages and sendMessage stamp this onto the contacts they build.
     */
    public final long getLatestSortKey() {
        ChatContact chatContact = ChatDBManager.getMaxContact();
        return chatContact != null ? chatContact.getSort_key() : 0;
    }

    /**
     * Same lookup as getLatestSortKey, returning the version id instead, with 0 when no contact
     * exists.
     */
    public final long getLatestVersionId() {
        ChatContact chatContact = ChatDBManager.getMaxContact();
        return chatContact != null ? chatContact.getVersion_id() : 0;
    }

    public static ChatRepository getInstance() {
        // The first check skips locking once the instance exists; the second, inside the class
        // monitor, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (ChatRepository.class) {
                if (instance == null) {
                    instance = new ChatRepository();
                }
            }
        }
        return instance;
    }

    /**
     * The handler is static, so this swaps the reporter for every instance and every pipeline
     * built afterwards or still running.
     */
    public static void setErrorHandler(ErrorHandler handler) {
        errorHandler = handler;
    }

    public ChatRepository() {
        // The synchronized wrappers make single calls atomic. Iteration and multi-step edits such
        // as add-then-sort still need the lock to stay consistent.
        this.messages = Collections.synchronizedList(new ArrayList<MESSAGE>());
        this.pendingMessages = Collections.synchronizedList(new ArrayList<MESSAGE>());
    }


    public final void addMessage(MESSAGE message) {
        // A null message is ignored. Otherwise the add and re-sort happen together under the lock,
        // so no reader holding the lock sees pendingMessages out of messageSorter order.
        if (message == null) {
            return;
        }

        lock.lock();
        this.pendingMessages.add(message);
        sortPending(pendingMessages);
        lock.unlock();
    }

    public final void addAllMessages(List<MESSAGE> messages) {
        // A null list is ignored, and an empty list only triggers a re-sort. The whole batch is
        // appended before a single sort.
        if (messages == null) {
            return;
        }

        lock.lock();
        this.pendingMessages.addAll(messages);
        sortPending(pendingMessages);
        lock.unlock();
    }

    /**
     * @param msgid       消息id
     * @param contactUser 联系人名称
     * @param msg         用于生成摘要
     */
    public final CONTACT buildContact(long msgid, int peerId, @NonNull String contactUser, ChatContact contact, @NonNull MESSAGE msg, long versionId, long sortKey) {
        // The summary is built from msg before any field is set. The contact that is passed in is
        // changed in place and returned; only a null contact yields a fresh ChatContact.
        // local_update_time is stamped with the current wall-clock time.
        String summary = summarizer.msgToJson(msg);
        if (contact == null) {
            contact = new ChatContact();
        }
        contact.setLast_msgid(msgid);
        contact.setLast_msg(summary);
        contact.setPeer_id(peerId);
        contact.setContact_user(contactUser);
        contact.setLocal_update_time(System.currentTimeMillis());
        contact.setVersion_id(versionId);
        contact.setSort_key(sortKey);
        CONTACT seed = (CONTACT) contact;

        return seed;
    }

    /**
     * @param seqId   自定义消息id
     * @param room    会话id
     * @param kind    协议类型
     * @param content 内容
     * @return 构建本地消息模型
     */
    public final MESSAGE buildMessage(long msgid, long seqId, final int room, final int kind, @NonNull final String content, long versionId, long sortKey) {
        // Positions matter here: sendMessage passes event.roomId as seqId, event.code as room (the
        // peer id), event.count as kind and event.summary as content. Every built message is
        // marked as sent by this side, with status 4 and a creation time of now.
        ChatMessage result = new ChatMessage();
        result.setPeer_id(room);
        result.setIs_sender(true);
        result.setContent(content);
        result.setCreate_time(System.currentTimeMillis());
        result.setSeq_id(seqId);
        result.setStatus(4);
        result.setType(kind);
        result.setMsgid(msgid);
        result.setVersion_id(versionId);
        result.setSort_key(sortKey);
        MESSAGE message = (MESSAGE) result;
        return message;
    }

    public void updateContactLastMessage(final IChatMessage msg) {
        // Runs asynchronously on the computation scheduler as soon as this method returns, and
        // errors are only printed. The stored row is deleted first, so the latest message looked
        // up afterwards for the same peer is a different row, or none.
        rx.Observable.just(msg).observeOn(rx.schedulers.Schedulers.computation()).doOnNext(new rx.functions.Action1<IChatMessage>() {
            @Override
            public void call(IChatMessage chatMessage) {
                // A copy that carries only id, peer, msgid and seq id is enough for deleteMessage
                // to identify the row.
                ChatMessage delMsg = new ChatMessage();
                delMsg.setId(chatMessage.getId());
                delMsg.setPeer_id(chatMessage.getPeer_id());
                delMsg.setMsgid(chatMessage.getMsgid());
                delMsg.setSeq_id(chatMessage.getSeq_id());
                ChatDBManager.deleteMessage(delMsg);

                ChatContact model = ChatDBManager.findContactByPeerId(chatMessage.getPeer_id());
                if (model != null) {
                    // With no message left for the peer, the summary becomes an empty string and
                    // last_msgid becomes 0. The contact row is rewritten only when the contact
                    // itself exists.
                    ChatMessage last = ChatDBManager.getMaxMsgId(chatMessage.getPeer_id());
                    if (last != null) {
                        String summary = summarizer.msgToJson(last);
                        model.setLast_msgid(last.getMsgid());
                        model.setLast_msg(summary);
                    } else {
                        model.setLast_msg("");
                        model.setLast_msgid(0);
                    }
                    if (preferInsert) {
                        ChatDBManager.insertOrReplaceContactDb(model);
                    } else {
                        ChatDBManager.replaceContactDb(model);
                    }
                }
            }
        }).doOnError(new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        }).subscribe();
    }


    public void refreshLastMessage(final ChatMessage msg) {
        // The stored row that matches msg is handed to updateContactLastMessage, which deletes it
        // and recomputes the contact summary. When there is no stored row, nothing happens.
        ChatMessage recent = ChatDBManager.getMsgByMsgAndSeqId(msg);
        if (recent != null) {
            updateContactLastMessage(recent);
        }
    }

    /**
     * Removes from target each element that findMatch pairs with an element of source, changes
     * target in place and returns it. A null or empty target gives null, and an empty source
     * returns target unchanged. findMatch tests the target element's seq id: source (msgid 7, seq
     * 3) against target (msgid 7, seq 0) matches on msgid alone and is removed. Each source
     * element removes at most one target element.
     */
    public List<MESSAGE> removeMatchingMessages(List<MESSAGE> source, List<MESSAGE> target) {
        if (target == null || target.isEmpty()) {
            return null;
        }

        if (source == null || source.isEmpty()) {
            return target;
        }

        // Iterating a copy keeps the loop unaffected if source changes while it runs.
        List<MESSAGE> clone = new ArrayList<>(source);
        for (Iterator iterator = clone.iterator(); iterator.hasNext(); ) {
            IChatMessage message = (IChatMessage) iterator.next();
            MatchResult<MESSAGE> found = findMatch(target, (MESSAGE) message);
            if (found.found) {
                target.remove(found.item);
            }
        }
        return target;
    }

    /**
     * Searches only the messages list, not pendingMessages, and returns the first entry whose
     * peer, msgid and seq id all match exactly.
     */
    public final MESSAGE findMessage(final int peerId, final long msgid, final long seqId) {
        if (messages == null || messages.isEmpty()) {
            return null;
        }
        for (int i = 0; i < messages.size(); i++) {
            IChatMessage chatMessage = messages.get(i);
            if (chatMessage.getMsgid() == msgid && chatMessage.getSeq_id() == seqId && chatMessage.getPeer_id() == peerId) {
                MESSAGE found = (MESSAGE) chatMessage;
                return found;
            }
        }
        return null;
    }

    /**
     * @param peerId 会话id
     * @param msgid  消息id
     * @param seqId  自定义消息id
     * @return 加载本地消息
     */
    public rx.Observable<ChatMessage> loadMessage(int peerId, long msgid, long seqId) {
        // The database read happens on whatever thread subscribes, because no scheduler is
        // applied; the empty string only serves as a value to trigger the map.
        return rx.Observable.just("").map(new rx.functions.Func1<String, ChatMessage>() {
            @Override
            public ChatMessage call(String s) {
                return ChatDBManager.getMsgBySeqId(peerId, msgid, seqId);
            }
        });
    }

    /**
     * A contact flagged as net-deleted never counts as contained, so mergeContacts goes on to
     * process it. Otherwise a match needs the same peer, last msgid, contact type, last-message
     * text (compared null-safely by TextUtils.equals) and version id. An empty target always
     * returns false.
     */
    public final boolean containsContact(@NonNull List<CONTACT> target, CONTACT value) {
        for (int i = 0; i < target.size(); i++) {
            IChatContact value1 = target.get(i);
            if (value.isNetDelete() == true) {//只用于判断是否插入会话
                return false;
            }
            if (value1.getPeer_id() == value.getPeer_id() &&
                    value1.getLast_msgid() == value.getLast_msgid() &&
                    (value1.getContact_type() == value.getContact_type()) &&
                    TextUtils.equals(value1.getLast_msg(), value.getLast_msg()) &&
                    value1.getVersion_id() == value.getVersion_id()) {
                return true;
            }
        }

        return false;
    }


    public rx.Observable<List<CONTACT>> loadContacts(@NonNull final rx.functions.Func1<ChatId, rx.Observable<List<CONTACT>>> transformer, final rx.functions.Action1<List<CONTACT>> callback) {
        // These lists are captured by the stages and reused when refreshContacts re-subscribes, so
        // the first stage clears them on each pass; mergeContacts clears the three change lists
        // itself.
        final List<CONTACT> target = new ArrayList<>();
        final List<CONTACT> incoming = new ArrayList<>();
        final List<ChatContact> updated = new ArrayList<>();
        final List<ChatContact> inserted = new ArrayList<>();
        final List<ChatContact> deleted = new ArrayList<>();
        return rx.Observable.just("").observeOn(rx.schedulers.Schedulers.computation()).map(new rx.functions.Func1<String, List<ChatContact>>() {
            @Override
            public List<ChatContact> call(String s) {
                target.clear();
                inserted.clear();
                updated.clear();
                incoming.clear();
                // On a computation thread, the whole contact table is read before any remote call.
                return ChatDBManager.loadAllContacts();
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(new rx.functions.Action1<List<ChatContact>>() {
            @Override
            public void call(List<ChatContact> list) {
                // Locally deleted contacts are dropped before sorting, so neither the callback nor
                // the version key sees them. target gets a copy of the list, and the callback
                // receives that copy.
                if (list != null) {
                    for (Iterator<ChatContact> i = list.iterator(); i.hasNext(); ) {
                        IChatContact contact = i.next();
                        if (contact.isLocalDelete()) {
                            i.remove();
                        }
                    }
                    Collections.sort(list, contactSorter);
                }
                if (list != null) {
                    target.clear();
                    target.addAll((List<CONTACT>) (List) list);
                }
                if (callback != null && list != null) {
                    sortContacts(target);
                    callback.call(target);
                }
            }
        }).map(new rx.functions.Func1<List<ChatContact>, ChatId>() {
            @Override
            public ChatId call(List<ChatContact> list) {
                // The version id of the first contact in contactSorter order becomes the key
                // passed to the transformer; a null or empty table gives 0.
                return buildVersionResult((List<CONTACT>) (List) list);
            }
        }).flatMap(transformer).observeOn(rx.schedulers.Schedulers.computation()).map(new rx.functions.Func1<List<CONTACT>, List<CONTACT>>() {
            @Override
            public List<CONTACT> call(List<CONTACT> result) {
                // A null or empty remote page ends the refreshContacts loop by clearing loading
                // and advancing pageOffset. The null it emits makes the callback stage return
                // early, but the database stage still runs with the change lists as they stand.
                if (result == null || result.isEmpty()) {
                    loading = false;
                    ++pageOffset;
                    return null;
                }
                loading = !result.isEmpty();
                incoming.clear();
                incoming.addAll(result);
                // mergeContacts changes target in place and fills updated, inserted and deleted,
                // which the final stage then writes.
                return mergeContacts(target, incoming, updated, inserted, deleted);
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(new rx.functions.Action1<List<CONTACT>>() {
            @Override
            public void call(List<CONTACT> value) {
                if (value == null) {
                    return;
                }
                if (callback != null) {
                    // The merged list is re-sorted before the callback because mergeContacts may
                    // have appended contacts.
                    sortContacts(value);
                    callback.call(value);
                }
            }
        }).observeOn(rx.schedulers.Schedulers.computation()).doOnNext(new rx.functions.Action1<List<CONTACT>>() {
            @Override
            public void call(List<CONTACT> value) {
                // Writes run in this order, deletes before updates before inserts, after the UI
                // has already received the merged list.
                ChatDBManager.deleteContacts(deleted);//删除
                ChatDBManager.updateContacts(updated);//更新
                ChatDBManager.insertOrReplaceContacts(inserted);//插入
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    public rx.Observable<List<CONTACT>> refreshContacts(@NonNull final rx.functions.Func1<ChatId, rx.Observable<List<CONTACT>>> transformer, final rx.functions.Action1<List<CONTACT>> callback) {
        // Both fields are set when this method is called, not on subscription. repeatWhen
        // re-subscribes loadContacts after each completion while loading is true. Each pass
        // re-reads the table and sends a new version key, so paging stops at the first empty
        // remote page.
        loading = true;
        pageOffset = 0;
        return loadContacts(transformer, callback).repeatWhen(new rx.functions.Func1<rx.Observable<? extends Void>, rx.Observable<?>>() {
            @Override
            public rx.Observable<?> call(rx.Observable<? extends Void> observable) {
                return observable.takeWhile(new rx.functions.Func1<Void, Boolean>() {
                    @Override
                    public Boolean call(Void aVoid) {
                        return loading;
                    }
                });
            }
        });
    }


    /**
     * Returns the first contact with that peer id, or null; later duplicates are ignored.
     */
    public final CONTACT findContact(int peerId, @NonNull List<CONTACT> target) {
        for (int i = 0; i < target.size(); i++) {
            if (peerId == target.get(i).getPeer_id()) {
                return target.get(i);
            }
        }
        return null;
    }

    public final ChatId buildVersionResult(List<CONTACT> value) {
        ChatId id = new ChatId();
        if (value != null && !value.isEmpty()) {
            // Sorting happens in place, so the caller's list is left in contactSorter order.
            sortContacts(value);
            id.id = value.get(0).getVersion_id();
        } else {
            id.id = 0;
        }
        return id;
    }


    public rx.Observable<List<MESSAGE>> loadMessages(final int peerId, final rx.functions.Func1<List<MESSAGE>, rx.Observable<List<MESSAGE>>> transformer, final rx.functions.Action1<List<MESSAGE>> callback, final boolean update) {
        // This runs when the method is called, not on subscription, and empties both shared lists
        // for the new conversation.
        clearAll();
        // With no database session, an empty Observable is returned, so callers receive completion
        // with no items.
        if (ChatDataOrigin.getDaoSession() == null) {
            return rx.Observable.empty();
        }
        // The local snapshot that every later stage reads and changes; mergeMessages can add to it
        // directly.
        final List<MESSAGE> localMessages = new ArrayList<>();
        return rx.Observable.just("").observeOn(rx.schedulers.Schedulers.computation()).map(new rx.functions.Func1<String, List<MESSAGE>>() {
            @Override
            public List<MESSAGE> call(String input) {
                try {
                    //同步
                    ChatMsgBlockManager.getInstance().initMessageBlock(peerId);
                    ChatDBManager.haveReadContact(peerId);
                    List<ChatMessage> local = ChatDBManager.getDescLimitMessages(10, peerId);
                    localMessages.clear();
                    if (local != null) {
                        sortPending((List<MESSAGE>) (List) local);
                        localMessages.addAll((List<MESSAGE>) (List) local);
                    }
                    replacePending((List<MESSAGE>) (List) local);
                    return (List<MESSAGE>) (List) local;
                } catch (Exception ex) {
                    errorHandler.handle(ex);
                    throw ex;
                }
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(new rx.functions.Action1<List<MESSAGE>>() {
            @Override
            public void call(List<MESSAGE> value) {
                try {
                    if (callback != null) {
                        // The callback gets the local snapshot before any remote work, so the
                        // screen can fill at once.
                        callback.call(localMessages);
                    }
                } catch (Exception ex) {
                    errorHandler.handle(ex);
                    throw ex;
                }

            }
        }).observeOn(rx.schedulers.Schedulers.computation()).doOnNext(new rx.functions.Action1<List<MESSAGE>>() {
            @Override
            public void call(List<MESSAGE> messages) {
                try {
                    // Every message returned by getFailAllMessages gets status 5 and replaces the
                    // contents of messages; removeDeleted compares against this list later.
                    List<ChatMessage> inserted = ChatDBManager.getFailAllMessages(peerId);
                    if (inserted != null) {
                        for (int i = 0; i < inserted.size(); i++) {
                            inserted.get(i).setStatus(5);
                        }
                        ChatRepository.this.messages.clear();
                        ChatRepository.this.messages.addAll((List<MESSAGE>) (List) inserted);
                    }
                } catch (Exception ex) {
                    errorHandler.handle(ex);
                    throw ex;
                }

            }
        }).flatMap(transformer).observeOn(rx.schedulers.Schedulers.computation()).doOnNext(new rx.functions.Action1<List<MESSAGE>>() {
            @Override
            public void call(List<MESSAGE> messages) {
                try {
                    if (messages != null) {
                        // The contact is marked read again only when a remote list came back, but
                        // blockUpdate receives the remote list even when it is null.
                        ChatDBManager.haveReadContact(peerId);
                    }
                    ChatMsgBlockManager.getInstance().blockUpdate(peerId, (List<IChatMessage>) messages);
                } catch (Exception ex) {
                    errorHandler.handle(ex);
                    throw ex;
                }
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).map(new rx.functions.Func1<List<MESSAGE>, List<MESSAGE>>() {
            @Override
            public List<MESSAGE> call(List<MESSAGE> messages) {
                try {
                    // Two separate checks. A null remote list restores pending to the local
                    // snapshot. An empty local snapshot hands pending and the callback the remote
                    // list. When both hold, the callback fires twice, first with local and then
                    // with null.
                    lock.lock();
                    if (messages == null) {
                        replacePending(localMessages);
                        if (callback != null) {
                            callback.call(localMessages);
                        }
                    }
                    if (localMessages.isEmpty()) {//本地数据未拉取到
                        replacePending(messages);
                        if (callback != null) {
                            callback.call(messages);
                        }
                    }
                } catch (Exception ex) {
                    errorHandler.handle(ex);
                    throw ex;
                } finally {
                    lock.unlock();
                }
                return messages;
            }
        }).observeOn(rx.schedulers.Schedulers.computation()).map(new rx.functions.Func1<List<MESSAGE>, List<MESSAGE>>() {
            @Override
            public List<MESSAGE> call(List<MESSAGE> messages) {
                try {
                    //内存中已有,则删除消息
                    removeDeleted(ChatRepository.this.messages, localMessages, messages);
                    if (messages == null) {
                        return messages;
                    }
                    // With nothing stored locally, the remote list is written as it is and becomes
                    // the result.
                    if (localMessages.isEmpty()) {//本地未拉到
                        ChatDBManager.insertMessages((List<ChatMessage>) (List) messages, peerId);
                        return messages;
                    }
                    //本地有数据
                    sortPending(localMessages);
                    // After sorting, the last local entry gives latestId; a latestId of 0 forces a
                    // merge.
                    long latestId = 0;
                    latestId = localMessages.get(localMessages.size() - 1).getMsgid();
                    // 最后一条本地消息 msgid 为 0 时也需要合并
                    boolean contains = latestId == 0;
                    // Remote messages whose msgid is already local set contains; others newer than
                    // latestId are written. Example: local [3, 5, 9] and remote [9, 10, 11]: 9
                    // matches, 10 and 11 are written, and the lists merge. Remote [12, 13] with
                    // update false matches nothing, so the remote list alone is returned and the
                    // local entries drop out of the view.
                    for (int i = 0; i < messages.size(); i++) {
                        IChatMessage message = messages.get(i);
                        MatchResult<MESSAGE> result = findByMsgid(localMessages, (MESSAGE) message);//本地已有,不做操作
                        if (result.found) {
                            contains = true;
                            continue;
                        } else {//网络返回新的数据,要更新新的状态
                            if (message.getMsgid() > latestId) {
                                ChatDBManager.insertOrUpdateMsg(true, (ChatMessage) message, peerId);
                            }
                        }
                    }
                    if (contains || update) {
                        return mergeMessages(localMessages, messages);
                    } else {
                        return messages;
                    }

                } catch (Exception ex) {
                    errorHandler.handle(ex);
                    throw ex;
                }
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(new rx.functions.Action1<List<MESSAGE>>() {
            @Override
            public void call(List<MESSAGE> value) {
                try {
                    lock.lock();
                    // Under the lock, pending becomes the final list before the callback, so both
                    // show the same entries. A null value leaves pending as it was and passes null
                    // to the callback.
                    replacePending(value);

                    if (callback != null) {
                        callback.call(value);
                    }
                } catch (Exception ex) {
                    errorHandler.handle(ex);
                    throw ex;
                } finally {
                    lock.unlock();
                }
            }
        });
    }

    public rx.Observable<List<MESSAGE>> saveMessages(final int peerId, @NonNull List<MESSAGE> source) {
        // The list is copied when this method is called, so later changes to source do not reach
        // the write that runs on subscription.
        final List<MESSAGE> incoming = new ArrayList<>(source);
        return rx.Observable.just(incoming).observeOn(rx.schedulers.Schedulers.computation()).doOnNext(new rx.functions.Action1<List<MESSAGE>>() {
            @Override
            public void call(List<MESSAGE> value) {
                ChatDBManager.updateMessagesNotSureId(peerId, (List<ChatMessage>) (List) value);
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    public rx.Observable<List<CONTACT>> saveContacts(@NonNull List<CONTACT> source) {
        // The same copy-then-write pattern as saveMessages, for contacts.
        final List<CONTACT> incoming = new ArrayList<>(source);
        return rx.Observable.just(incoming).observeOn(rx.schedulers.Schedulers.computation()).doOnNext(new rx.functions.Action1<List<CONTACT>>() {
            @Override
            public void call(List<CONTACT> value) {
                ChatDBManager.updateContactsNotSureId((List<ChatContact>) (List) value);
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    public void updateContactUser(final int peerId, final String contactUser) {
        // There is no observeOn, so the lookup and write run synchronously on the calling thread
        // inside subscribe(). An unknown peer does nothing.
        rx.Observable.just(peerId).doOnNext(new rx.functions.Action1<Integer>() {
            @Override
            public void call(Integer value) {
                ChatContact contact = ChatDBManager.findContactByPeerId(peerId);
                if (contact != null) {
                    contact.setContact_user(contactUser);
                    ChatDBManager.insertOrReplaceContactDb(contact);
                }
            }
        }).subscribe();
    }

    /**
     * Returned by the lookup helpers; item stays null whenever found is false.
     */
    public static class MatchResult<MESSAGE extends IChatMessage> {
        public boolean found;
        public MESSAGE item;

        public MatchResult(boolean found, MESSAGE item) {
            this.found = found;
            this.item = item;
        }

        public MatchResult(boolean found) {
            this.found = found;
        }
    }


    @NonNull
    public rx.Observable<List<MESSAGE>> loadPreviousMessages(final int peerId, @NonNull final rx.functions.Func1<MessageBatch, rx.Observable<List<MESSAGE>>> transformer, final rx.functions.Action1<List<MESSAGE>> callback) {
        // A one-slot holder the first stage fills with the paging anchor when it falls back to the
        // remote source, so the last stage can pass that anchor to blockUpdate as well.
        final IChatMessage[] latestMessage = new IChatMessage[1];
        return rx.Observable.just(peerId).observeOn(rx.schedulers.Schedulers.computation()).map(new rx.functions.Func1<Integer, MessageBatch>() {
            @Override
            public MessageBatch call(Integer input) {
                try {
                    lock.lock();
                    // Under the lock, pending is sorted twice: by version to take the
                    // oldest-version entry for endTime, then by messageSorter to take the msgid
                    // anchor. This second sort leaves pending in its usual order.
                    if (!pendingMessages.isEmpty()) {
                        sortByVersion(pendingMessages);//按照版本id排序
                        MESSAGE oldest = pendingMessages.get(0);


                        sortPending(pendingMessages);//按照消息id排序
                        MESSAGE oldestMsgId = pendingMessages.get(0);

                        //从本地拉取
                        MessageBatch result = null;
                        // Only when the block manager holds a block for the anchor msgid are up to
                        // 10 older rows read from the database. Any rows found join pending and
                        // form a batch with hasMore false.
                        MessageBlock localOldestInstance = ChatMsgBlockManager.getInstance().getMsgBlockByMsgId(peerId, oldestMsgId.getMsgid());
                        if (localOldestInstance != null) {
                            //从本地拉去数据库
                            List<ChatMessage> unqiues = ChatDBManager.getMsgHistory(10, peerId, oldestMsgId.getMsgid());
                            sortPending((List<MESSAGE>) (List) unqiues);

                            if (unqiues != null && !unqiues.isEmpty()) {
                                addAllMessages((List<MESSAGE>) (List) unqiues);
                                sortPending((List<MESSAGE>) (List) unqiues);

                                result = buildResult(false, oldestMsgId, (List<MESSAGE>) (List) unqiues);
                            }
                        }

                        // With no local rows, the batch carries the anchor msgid as startTime, the
                        // oldest version as endTime, hasMore true and no messages.
                        if (result == null) {
                            latestMessage[0] = oldestMsgId;
                            result = buildResultWithVersion(true, oldestMsgId, null, oldest);
                        }
                        return result;
                    }
                    // An empty pending list gives startTime 0, hasMore true and no messages.
                    return buildResult(true, null, null);
                } catch (Exception ex) {
                    errorHandler.handle(ex);
                    throw ex;
                } finally {
                    lock.unlock();
                }
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(new rx.functions.Action1<MessageBatch>() {
            @Override
            public void call(MessageBatch messageBatch) {
                try {
                    // The callback fires here only when the batch carries rows from the database.
                    if (messageBatch != null && callback != null && messageBatch.messages != null) {
                        callback.call((List<MESSAGE>) (List) messageBatch.messages);
                    }
                } catch (Exception ex) {
                    errorHandler.handle(ex);
                    throw ex;
                }
            }
        }).concatMap(transformer).observeOn(rx.schedulers.Schedulers.computation()).map(new rx.functions.Func1<List<MESSAGE>, List<MESSAGE>>() {
            @Override
            public List<MESSAGE> call(List<MESSAGE> input) {
                List<MESSAGE> target = null;
                try {
                    lock.lock();
                    // A null or empty remote reply becomes null, so the later callback and
                    // database stages skip it.
                    if (input == null || input.isEmpty()) {
                        return target;
                    }
                    // Messages already in pending are stripped from the reply, which is changed in
                    // place. The rest join pending and are sorted for the callback.
                    target = removeMatchingMessages(pendingMessages, input);
                    addAllMessages(target);
                    sortPending(target);
                } catch (Exception ex) {
                    errorHandler.handle(ex);
                    throw ex;
                } finally {
                    lock.unlock();
                }
                return target;
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(new rx.functions.Action1<List<MESSAGE>>() {
            @Override
            public void call(List<MESSAGE> messages) {
                try {
                    if (messages != null && callback != null) {
                        callback.call(messages);
                    }
                } catch (Exception ex) {
                    errorHandler.handle(ex);
                    throw ex;
                }
            }
        }).observeOn(rx.schedulers.Schedulers.computation()).doOnNext(new rx.functions.Action1<List<MESSAGE>>() {
            @Override
            public void call(List<MESSAGE> value) {
                try {
                    if (value == null || value.isEmpty()) {
                        return;
                    }
                    // The anchor is appended to the list given to blockUpdate alongside the new
                    // page; it stays null when the page came from local history.
                    ChatDBManager.insertMessagesNeedCheck((List<ChatMessage>) (List) value, peerId);

                    List<IChatMessage> newValue = new ArrayList<>();
                    newValue.addAll(value);
                    if (latestMessage[0] != null) {
                        newValue.add(latestMessage[0]);
                    }
                    ChatMsgBlockManager.getInstance().blockUpdate(peerId, newValue);
                } catch (Exception ex) {
                    errorHandler.handle(ex);
                    throw ex;
                }
            }
        });
    }

    @NonNull
    public final MessageBatch buildResult(boolean moreAvailable, @Nullable MESSAGE startFrom, List<MESSAGE> messages) {
        // startTime is the msgid of startFrom, or 0 without one; endTime is set only by
        // buildResultWithVersion.
        MessageBatch result = new MessageBatch();
        result.hasMore = moreAvailable;
        result.startTime = startFrom != null ? startFrom.getMsgid() : 0;
        result.messages = (List<ChatMessage>) (List) messages;
        if (startFrom != null) {
            long endTime = startFrom.getVersion_id();
        }
        return result;
    }

    public final MessageBatch buildResultWithVersion(boolean moreAvailable, @Nullable MESSAGE startFrom, List<MESSAGE> messages, @Nullable MESSAGE endTime) {
        MessageBatch result = buildResult(moreAvailable, startFrom, messages);
        // endTime is the version id of the given message, or 0 when it is null.
        result.endTime = endTime != null ? endTime.getVersion_id() : 0;
        return result;
    }

    public rx.Observable<List<MESSAGE>> syncMessages(@NonNull final ChatItem item, @NonNull final rx.functions.Func1<List<MESSAGE>, rx.Observable<List<MESSAGE>>> transformer, final rx.functions.Action1<List<MESSAGE>> callback) {
        // The live pending list itself, not a copy, is handed to the transformer.
        return rx.Observable.just(pendingMessages).concatMap(transformer).observeOn(rx.schedulers.Schedulers.computation()).map(new rx.functions.Func1<List<MESSAGE>, List<MESSAGE>>() {
            @Override
            public List<MESSAGE> call(List<MESSAGE> input) {
                try {
                    lock.lock();
                    // The reply is changed in place to drop messages already pending; the returned
                    // value is ignored because null comes back for an empty reply.
                    removeMatchingMessages(pendingMessages, input);
                    sortPending(input);
                } catch (Exception ex) {
                    errorHandler.handle(ex);
                    throw ex;
                } finally {
                    lock.unlock();
                }
                return input;
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(new rx.functions.Action1<List<MESSAGE>>() {
            @Override
            public void call(List<MESSAGE> messages) {
                try {
                    if (callback != null) {
                        callback.call(messages);
                    }
                } catch (Exception ex) {
                    errorHandler.handle(ex);
                    throw ex;
                }
            }
        }).observeOn(rx.schedulers.Schedulers.computation()).doOnNext(new rx.functions.Action1<List<MESSAGE>>() {
            @Override
            public void call(List<MESSAGE> value) {
                try {

                    if (value == null || value.isEmpty()) {
                        return;
                    }
                    // The new messages join pending, and the last element of the reply, in its
                    // sorted order, drives the contact summary.
                    addAllMessages(value);
                    MESSAGE lastOne = value.get(value.size() - 1);

                    long localVersion = getLatestVersionId();
                    long localSortKey = getLatestSortKey();

                    // item.type serves as the peer id here and for the message and block writes
                    // below; item.text is the contact name, and item.contact, when not null, is
                    // changed in place.
                    CONTACT towardContact = buildContact(lastOne.getMsgid(), item.type, item.text, item.contact, lastOne, localVersion, localSortKey);
                    if (preferInsert) {
                        ChatDBManager.insertOrReplaceContactDb((ChatContact) towardContact);
                    } else {
                        ChatDBManager.replaceContactDb((ChatContact) towardContact);
                    }

                    ChatDBManager.insertMessagesNeedCheck((List<ChatMessage>) (List) value, item.type);

                    List<IChatMessage> newValue = new ArrayList<>();
                    newValue.addAll(value);
                    // item.message, when present, is passed to blockUpdate along with the new
                    // messages.
                    if (item.message != null) {
                        newValue.add(item.message);
                    }
                    ChatMsgBlockManager.getInstance().blockUpdate(item.type, newValue);
                } catch (Exception ex) {
                    errorHandler.handle(ex);
                    throw ex;
                }
            }
        });
    }

    /**
     * Each element of second removes from first the element that findMatch pairs with it; the rest
     * of first is then appended to second, which is returned unsorted. With all seq ids 0: first
     * [3, 5], second [5, 6] gives [5, 6, 3]. Both lists are changed. A null or empty first returns
     * second, and an empty second returns first.
     */
    public final List<MESSAGE> mergeMessages(List<MESSAGE> first, List<MESSAGE> second) {
        if (first == null || first.isEmpty()) {
            return second;
        }

        if (second == null || second.isEmpty()) {
            return first;
        }

        for (int i = 0; i < second.size(); i++) {
            MESSAGE rhs = second.get(i);
            MatchResult<MESSAGE> result = findMatch(first, rhs);
            if (result.found) {
                first.remove(result.item);
            }
        }

        second.addAll(first);
        return second;
    }

    public final void sortContacts(List<CONTACT> target) {
        if (target == null) {
            return;
        }
        Collections.sort(target, contactSorter);
    }

    public final void replacePending(List<MESSAGE> target) {
        // A null list leaves pending untouched, while an empty list clears it.
        if (target == null) {
            return;
        }
        lock.lock();
        this.pendingMessages.clear();
        this.pendingMessages.addAll(target);
        sortPending(pendingMessages);
        lock.unlock();
    }

    public final void sortPending(List<MESSAGE> source) {
        // Used on pendingMessages and also on fetched or remote lists; it sorts whatever list it
        // is given in place.
        if (source == null) {
            return;
        }
        Collections.sort(source, messageSorter);
    }

    public final void sortByVersion(List<MESSAGE> source) {
        // Sorts in place by versionSorter; loadPreviousMessages re-sorts pending with
        // messageSorter immediately afterwards.
        if (source == null) {
            return;
        }
        Collections.sort(source, versionSorter);
    }


    public final MatchResult<MESSAGE> findByMsgid(List<MESSAGE> test, MESSAGE unexpected) {
        // Matches on msgid alone and skips null entries; a null list or key counts as not found.
        if (test == null || unexpected == null) {
            return new MatchResult<>(false, null);
        }
        for (int i = 0; i < test.size(); i++) {
            MESSAGE other = test.get(i);
            if (other == null) {
                continue;
            }
            if (other.getMsgid() == unexpected.getMsgid()) {
                return new MatchResult<>(true, other);
            }
        }
        return new MatchResult<>(false, null);
    }

    /**
     * The rule depends on each candidate's seq id. A non-zero seq id needs both msgid and seq id
     * to match, while zero needs only the msgid. Candidate (10, 0) matches key (10, 77), but
     * candidate (10, 5) does not. Neither the list, its entries nor the key may be null.
     */
    public final MatchResult<MESSAGE> findMatch(List<MESSAGE> test, MESSAGE unexpected) {
        for (int i = 0; i < test.size(); i++) {
            MESSAGE looked = test.get(i);
            if (looked.getSeq_id() != 0) {
                if (looked.getMsgid() == unexpected.getMsgid() && looked.getSeq_id() == unexpected.getSeq_id()) {
                    return new MatchResult<>(true, looked);
                }
            } else {
                if (looked.getMsgid() == unexpected.getMsgid()) {
                    return new MatchResult<>(true, looked);
                }
            }
        }
        return new MatchResult<>(false);
    }

    /**
     * Matches on seq id alone, and only when both the candidate and the key are marked as sent by
     * this side; msgid is ignored.
     */
    public final MatchResult<MESSAGE> findSenderMatch(@NonNull List<MESSAGE> test, MESSAGE unexpected) {
        for (int i = 0; i < test.size(); i++) {
            MESSAGE looked = test.get(i);
            if (looked.getSeq_id() == unexpected.getSeq_id() && looked.getIs_sender() && unexpected.getIs_sender()) {
                return new MatchResult<>(true, looked);
            }
        }
        return new MatchResult<>(false, null);
    }

    /**
     * test is the status-5 list, target the local snapshot and unexpected the remote list. For
     * each remote message that findSenderMatch pairs with a status-5 entry, that entry's row is
     * deleted from the database. It is also removed from target when findMatch succeeds and
     * indexOf finds it.
     */
    public final void removeDeleted(@NonNull List<MESSAGE> test, List<MESSAGE> target, List<MESSAGE> unexpected) {
        if (unexpected == null) {
            return;
        }
        for (Iterator iterator = unexpected.iterator(); iterator.hasNext(); ) {
            MESSAGE value = (MESSAGE) iterator.next();
            MatchResult<MESSAGE> result = findSenderMatch(test, value);
            boolean found = result.found;
            if (found) {
                MatchResult<MESSAGE> foundNew = findMatch(target, result.item);
                // indexOf relies on the entry's equals, so the element removed is the status-5
                // entry itself or one equal to it, not necessarily the element that findMatch
                // matched.
                int pos = foundNew.found ? target.indexOf(result.item) : -1;
                if (pos != -1) {
                    target.remove(pos);
                }
                ChatDBManager.deleteMessage((ChatMessage) result.item);
            }
        }
    }

    public final List<CONTACT> mergeContacts(@Nullable List<CONTACT> old, @Nullable List<CONTACT> incoming,
                                             @NonNull List<ChatContact> updated, @NonNull List<ChatContact> inserted, @NonNull List<ChatContact> deleted) {
        // The change lists are cleared first, so callers read only this call's changes.
        updated.clear();
        deleted.clear();
        inserted.clear();
        // With no remote list, only locally deleted contacts are removed from old and recorded as
        // deleted.
        if (incoming == null) {
            if (old == null) {
                return old;
            }
            ListIterator<CONTACT> iterator = (ListIterator<CONTACT>) old.listIterator();
            while (iterator.hasNext()) {
                IChatContact next = iterator.next();
                if (next.isLocalDelete()) {
                    iterator.remove();
                    deleted.add((ChatContact) next);
                }
            }
            return old;
        } else {
            // With nothing stored, the remote contacts that are not net-deleted all become
            // inserts, and incoming itself is returned after being changed.
            if (old == null || old.isEmpty()) {
                for (Iterator iterator = incoming.iterator(); iterator.hasNext(); ) {
                    CONTACT next = (CONTACT) iterator.next();
                    if (next.isNetDelete()) {
                        iterator.remove();
                    }
                }
                inserted.addAll((List<ChatContact>) (List) incoming);
                return incoming;
            }
            // Unchanged remote contacts are skipped. A new peer is appended as an insert unless it
            // is net-deleted. A known peer with a higher version replaces the local entry at the
            // same index and takes over its database id, and a net-deleted remote removes the
            // local entry. Example: old [peer 1 v3] and remote [peer 1 v5, peer 2 v1] give one
            // update and one insert.
            for (int i = 0; i < incoming.size(); ++i) {
                CONTACT remoteContact = incoming.get(i);

                if (containsContact(old, remoteContact)) {
                    continue;
                }
                CONTACT localContact = findContact(remoteContact.getPeer_id(), old);
                if (localContact == null) {//网络新增, 直接插入
                    if (!remoteContact.isNetDelete()) {
                        old.add(remoteContact);
                        inserted.add((ChatContact) remoteContact);
                    }
                } else {//本地覆盖、删除 、更新
                    if (remoteContact.getVersion_id() > localContact.getVersion_id()) {
                        old.set(old.indexOf(localContact), remoteContact);
                        remoteContact.setId(localContact.getId());
                        updated.add((ChatContact) remoteContact);
                    }
                    if (remoteContact.isNetDelete()) {
                        old.remove(localContact);
                        deleted.add((ChatContact) localContact);
                    }
                }
            }

            // The final sweep drops every contact that is deleted locally or remotely, but only
            // the net-deleted ones go to the database delete list.
            for (Iterator iterator = old.iterator(); iterator.hasNext(); ) {
                CONTACT next = (CONTACT) iterator.next();
                if (next.isNetDelete() || next.isLocalDelete()) {
                    iterator.remove();
                    if (next.isNetDelete()) {
                        deleted.add((ChatContact) next);
                    }
                }
            }
            Collections.sort(old, contactSorter);
            return old;
        }
    }

    public void clearCaches() {
        // The null checks allow for the public volatile fields having been set to null; clearAll
        // below assumes they are not.
        if (messages != null) {
            messages.clear();
        }

        if (pendingMessages != null) {
            pendingMessages.clear();
        }
    }

    public void clearAll() {
        messages.clear();
        pendingMessages.clear();
    }

    public void deleteConversation(final int peerId) {
        // Runs asynchronously when called. For one peer it removes the contact, its messages and
        // its block data in that order, and errors are only printed.
        rx.Observable.just(peerId).observeOn(rx.schedulers.Schedulers.computation()).doOnNext(new rx.functions.Action1<Integer>() {
            @Override
            public void call(Integer value) {
                ChatDBManager.deletePeerContact(value);
                ChatDBManager.deletePeerMessage(value);
                ChatMsgBlockManager.getInstance().deletePeerBlock(value);
            }
        }).doOnError(new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        }).subscribe();
    }

    /**
     * @param insert   是否插入数据库
     * @param event    消息模型
     * @param listener 回调
     * @return 订阅者
     */
    public rx.Observable<MESSAGE> sendMessage(final boolean insert, ChatEvent event, @NonNull rx.functions.Func1<MESSAGE, rx.Observable<MESSAGE>> transformer,
                                      ChatDatabase.SendListener<MESSAGE> listener) {
        // A null event gives an empty Observable, so the listener never hears about it.
        if (event == null) {
            return rx.Observable.empty();
        }
        // One-slot holders that let the stages share the locally built message and contact.
        final ChatMessage[] local = new ChatMessage[1];
        final ChatContact[] contact = new ChatContact[1];
        return rx.Observable.just("").observeOn(rx.schedulers.Schedulers.computation()).map(new rx.functions.Func1<String, MESSAGE>() {
            @Override
            public MESSAGE call(String value) {
                long nextId = 0;
                long versionId = 0;
                long sortKey = 0;
                // The new message copies msgid, version and sort key from the last pending entry,
                // or from the newest stored message for event.code. Nothing is stored under
                // event.code when that message is absent, which gives 0 for each value.
                if (!pendingMessages.isEmpty()) {
                    final IChatMessage message = pendingMessages.get(pendingMessages.size() - 1);
                    nextId = message.getMsgid();
                    versionId = message.getVersion_id();
                    sortKey = message.getSort_Key();
                } else {
                    ChatMessage message = ChatDBManager.getMaxMsgId(event.code);
                    nextId = message != null ? message.getMsgid() : 0;
                    versionId = message != null ? message.getVersion_id() : 0;
                    sortKey = message != null ? message.getSort_key() : 0;
                }
                return buildMessage(nextId, event.roomId, event.code, event.count, event.summary, versionId, sortKey);
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(new rx.functions.Action1<MESSAGE>() {
            @Override
            public void call(MESSAGE pending) {
                if (listener != null) {
                    // The listener hears status 2 when insert is true and 0 otherwise, before
                    // anything is written.
                    listener.onStatus(pending, insert ? 2 : 0);
                }
            }
        }).observeOn(rx.schedulers.Schedulers.computation()).map(new rx.functions.Func1<MESSAGE, MESSAGE>() {
            @Override
            public MESSAGE call(MESSAGE pending) {
                // The contact is rebuilt around the new message and written, and the id that the
                // write returns is copied onto it. The message is written with insertOrUpdateMsg,
                // and its row id is stored before blockUpdate.
                long versionId = getLatestVersionId();
                long sortKey = getLatestSortKey();
                CONTACT towardContact = buildContact(pending.getMsgid(), pending.getPeer_id(), event.title, event.contact, pending, versionId, sortKey);
                long reqnext = preferInsert ? ChatDBManager.insertOrReplaceContactDb((ChatContact) towardContact) : ChatDBManager.replaceContactDb((ChatContact) towardContact);
                towardContact.setId(reqnext);
                contact[0] = (ChatContact) towardContact;
                pending.setId(ChatDBManager.insertOrUpdateMsg(insert, (ChatMessage) pending, event.code));
                local[0] = (ChatMessage) pending;
                List<IChatMessage> newValue = Arrays.asList((IChatMessage) pending);
                ChatMsgBlockManager.getInstance().blockUpdate(event.code, newValue);
                return pending;
            }
        }).concatMap(transformer).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(new rx.functions.Action1<MESSAGE>() {
            @Override
            public void call(MESSAGE pending) {
                // A reply whose status is not 5 joins pending, the local copy's status becomes 0
                // and the listener gets the reply. A reply with status 5, or a null reply, puts
                // the local copy into messages with status 5; a status-5 reply also passes its
                // error text. Each branch reports status 1.
                if (pending != null && pending.getStatus() != 5) {
                    addMessage(pending);
                    local[0].setStatus(0);
                    if (listener != null) {
                        listener.onStatus(pending, 1);
                    }
                } else if (pending != null && pending.getStatus() == 5) {
                    messages.add((MESSAGE) local[0]);
                    local[0].setStatus(5);
                    local[0].setMsg_error(pending.getMsg_error());
                    if (listener != null) {
                        listener.onStatus((MESSAGE) local[0], 1);
                    }
                } else {
                    messages.add((MESSAGE) local[0]);
                    local[0].setStatus(5);
                    if (listener != null) {
                        listener.onStatus((MESSAGE) local[0], 1);
                    }
                }

            }
        }).observeOn(rx.schedulers.Schedulers.computation()).map(new rx.functions.Func1<MESSAGE, MESSAGE>() {
            @Override
            public MESSAGE call(MESSAGE toward) {

                MESSAGE preResultMessage = toward;
                ChatContact towardContact = contact[0];
                ChatMessage towardMessage = local[0];
                // The reply takes the local row id so the later update hits the same row. The
                // contact summary uses the reply unless it is null or has status 5, in which case
                // the local copy is used.
                if (towardMessage != null && preResultMessage != null) {
                    preResultMessage.setId(towardMessage.getId());
                }
                if (preResultMessage != null && preResultMessage.getStatus() != 5) {
                    if (towardContact != null && preResultMessage.getStatus() != 5) {
                        towardContact.setLast_msgid(toward.getMsgid());
                        towardContact.setLast_msg(summarizer.msgToJson(preResultMessage));
                        contact[0] = towardContact;
                    }
                } else {
                    if (towardContact != null) {
                        towardContact.setLast_msgid(towardMessage.getMsgid());
                        towardContact.setLast_msg(summarizer.msgToJson(towardMessage));
                        contact[0] = towardContact;
                    }
                }
                return toward;
            }
        }).doOnNext(new rx.functions.Action1<MESSAGE>() {
            @Override
            public void call(MESSAGE value) {
                //保存会话记录
                if (preferInsert) {
                    ChatDBManager.insertOrReplaceContactDb(contact[0]);
                } else {
                    ChatDBManager.replaceContactDb(contact[0]);
                }
                if (value != null && value.getStatus() == 5) {
                    ChatDBManager.updateMessage(local[0]);
                } else if (value != null) {
                    ChatDBManager.updateMessage((ChatMessage) value);
                    ChatMsgBlockManager.getInstance().blockUpdate(event.code, Arrays.asList((IChatMessage) value));
                }
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * @param transformer 对消息包装
     */
    public rx.Observable<MESSAGE> resendMessage(final ChatNotice notice, @NonNull final rx.functions.Func1<MESSAGE, rx.Observable<MESSAGE>> transformer,
                                        final ChatDatabase.SendListener<MESSAGE> listener, final ChatDatabase.FailureListener<MESSAGE> error) {
        // A null notice gives an empty Observable.
        if (notice == null) {
            return rx.Observable.empty();
        }
        return rx.Observable.just("").observeOn(rx.schedulers.Schedulers.computation()).map(new rx.functions.Func1<String, MESSAGE>() {
            @Override
            public MESSAGE call(String input) {
                // notice.kind serves as the peer id, fromId as the msgid and toId as the seq id;
                // the messages list is searched before the database.
                MESSAGE result = findMessage(notice.kind, notice.fromId, notice.toId);
                if (result == null) {
                    result = (MESSAGE) ChatDBManager.getMsgBySeqId(notice.kind, notice.fromId, notice.toId);
                }
                return result;
            }
        }).concatMap(new rx.functions.Func1<MESSAGE, rx.Observable<MESSAGE>>() {
            @Override
            public rx.Observable<MESSAGE> call(MESSAGE pending) {
                if (pending != null) {
                    // The event is rebuilt from the notice and the found message. notice.timestamp
                    // becomes roomId, which sendMessage uses as the new seq id, and the content
                    // and type come from the stored message.
                    ChatEvent event = new ChatEvent();
                    event.contact = notice.sender;
                    event.title = notice.content;
                    event.code = notice.kind;
                    event.roomId = notice.timestamp;
                    event.summary = pending.getContent();
                    event.count = pending.getType();

                    ChatMessage local = new ChatMessage();
                    local.setId(pending.getId());
                    local.setPeer_id(pending.getPeer_id());
                    local.setMsgid(pending.getMsgid());
                    local.setSeq_id(pending.getSeq_id());
                    // The old row is deleted, and the failure listener receives the key-only copy
                    // before sendMessage stores a fresh row with insert true. error must not be
                    // null on this path.
                    ChatDBManager.deleteMessage(local);//重发需要将数据库中状态删除
                    error.onFailure((MESSAGE) local);
                    // 实际的重新发送消息
                    return sendMessage(true, event, transformer, listener);
                } else {
                    // Not finding the message leads to a single null value, which the next stage
                    // reports to the listener as status 4; listener must not be null here.
                    return rx.Observable.just(null);

                }
            }
        }).doOnNext(new rx.functions.Action1<MESSAGE>() {
            @Override
            public void call(MESSAGE value) {
                if (value == null) {
                    listener.onStatus(null, 4);
                }
            }
        });
    }

    /**
     * Implementations receive each exception before the pipeline rethrows it; they cannot stop the
     * stream from failing.
     */
    public interface ErrorHandler {
        void handle(Throwable throwable);
    }
}
