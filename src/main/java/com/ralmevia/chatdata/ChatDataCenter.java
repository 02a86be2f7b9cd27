/*
 * Keeps an in-memory, sorted cache of one conversation's messages and a list of failed sends, and
 * keeps them in step with the local database (ChatDBManager), the message block cache
 * (ChatMsgBlockManager) and network functions supplied by callers. Each flow is an RxJava chain.
 * Database and cache work runs on the computation scheduler, and caller callbacks run on the
 * Android main thread. getFirstMessages clears the cache and seeds it from the database, then
 * merges the server page. getHistoryMessage and getNewMessage extend the cache, and sendMessage
 * writes an optimistic local row before calling the network. The contact flows reconcile stored
 * contacts with server pages through syncContactData, while a fair ReentrantLock guards changes to
 * allMessages across chains.
 */
package com.ralmevia.chatdata;

import android.text.TextUtils;

import com.ralmevia.chatdata.entity.ChatContact;
import com.ralmevia.chatdata.entity.ChatMessage;
import com.ralmevia.chatdata.entity.ContactSorter;
import com.ralmevia.chatdata.entity.IChatContact;
import com.ralmevia.chatdata.entity.IChatMessage;
import com.ralmevia.chatdata.entity.MessageSorter;
import com.ralmevia.chatdata.entity.VersionIdSorter;
import com.ralmevia.chatdata.param.ChatContactGetParam;
import com.ralmevia.chatdata.param.ChatMsgHistoryGetParam;
import com.ralmevia.chatdata.param.NewMessageGetParam;
import com.ralmevia.chatdata.param.SendMessageAgainParam;
import com.ralmevia.chatdata.param.SendMessageParam;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.locks.ReentrantLock;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * When writing to the database, methods cast MESSAGE to ChatMessage and CONTACT to ChatContact.
 * Instances handed in or returned by the network functions must be those concrete classes at
 * runtime, otherwise the casts throw ClassCastException.
 */
public class ChatDataCenter<MESSAGE extends IChatMessage, CONTACT extends IChatContact> {
    private static final String TAG = "ChatDataCenter";

    /**
     * Lazily created by getInstance; volatile so the unsynchronized first null check sees a fully
     * constructed object.
     */
    private static volatile ChatDataCenter instance;

    /**
     * Page size for every database read of messages here: getFirstMessages loads the newest ten
     * and getHistoryMessage loads ten older ones.
     */
    private static final int MESSAGES_LIMIT = 10;

    /**
     * Counts contact pages that came back null or empty in getAllContactData;
     * getAllContactDataRepeat resets it to zero before each run.
     */
    private volatile int morecnt;

    /**
     * Chooses between insertOrReplaceContactDb (true) and replaceContactDb (false) each time a
     * contact row is written after a message change.
     */
    private boolean autoCreateContact = true;

    /**
     * Turns a message into the JSON string stored as a contact's last_msg preview;
     * setChatJsonParser keeps it non-null.
     */
    private ChatJsonParser mChatJsonParser = new DefaultChatJsonParser();

    /**
     * Fair lock around every change to allMessages. Because it is reentrant, addMessagesToAll and
     * refreshAllMessages can lock again while a chain step already holds it.
     */
    private ReentrantLock lock = new ReentrantLock(true);

    /**
     * mMessageSorter sets the normal order of allMessages and of every page passed to callbacks;
     * mVersionIdSorter is used only in getHistoryMessage to pick the entry that comes first by
     * version.
     */
    private MessageSorter mMessageSorter = new MessageSorter();
    private VersionIdSorter mVersionIdSorter = new VersionIdSorter();
    /**
     * Read by the takeWhile in getAllContactDataRepeat to decide whether another contact pass
     * runs; false after a null or empty page.
     */
    private volatile boolean haveMoreContact = false;

    /**
     * Order used for every contact list handed to callbacks and for choosing the version id sent
     * in a contact request.
     */
    private ContactSorter mContactSorter = new ContactSorter();

    /**
     * Messages whose send failed, carrying status 5. getFirstMessages fills it from the database
     * and sendMessage appends to it; the resend methods search it before the database.
     */
    private volatile List<MESSAGE> failedAllMessages = Collections.synchronizedList(new ArrayList<MESSAGE>());
    /**
     * Messages of the conversation currently open, re-sorted with mMessageSorter after every add.
     * Its last element seeds ids for new outgoing messages.
     */
    private volatile List<MESSAGE> allMessages = Collections.synchronizedList(new ArrayList<MESSAGE>());

    /**
     * Default reporter just prints the stack trace. Every chain step that catches an exception
     * reports it here and rethrows, so the error still travels down the Rx chain.
     */
    public static ICrash crashImp = new ICrash() {
        @Override
        public void postCatchedException(Throwable e) {
            e.printStackTrace();
        }
    };

    /**
     * Static, so the replacement reporter is used by every ChatDataCenter instance from then on.
     */
    public static void setCrashImp(ICrash crashImp) {
        ChatDataCenter.crashImp = crashImp;
    }

    /**
     * Only affects contact writes made after this call.
     */
    public void setAutoCreateContact(boolean autoCreateContact) {
        this.autoCreateContact = autoCreateContact;
    }

    /**
     * Double-checked locking: the synchronized block is entered only while instance is still null,
     * and the second check stops two racing threads from both constructing.
     */
    protected static ChatDataCenter getInstance() {
        if (instance == null) {
            synchronized (ChatDataCenter.class) {
                if (instance == null) {
                    instance = new ChatDataCenter();
                }
            }
        }
        return instance;
    }


    /**
     * Passing null restores the default parser instead of storing null, so msgToJson calls never
     * hit a null parser.
     */
    public void setChatJsonParser(ChatJsonParser chatJsonParser) {
        if (chatJsonParser == null) {
            mChatJsonParser = new DefaultChatJsonParser();
        } else {
            mChatJsonParser = chatJsonParser;
        }

    }

    /**
     * Empties only the in-memory lists; database rows and blocks stay. getFirstMessages calls this
     * first so no earlier conversation's messages leak into the new one.
     */
    public void release() {
        failedAllMessages.clear();
        allMessages.clear();


    }


    /**
     * Fire-and-forget removal of everything stored for one peer, run on the computation scheduler
     * once subscribe() is called; errors reach doOnError, which prints them.
     */
    public void releaseContact(final int peer_id) {
        Observable.just(peer_id)
                .observeOn(Schedulers.computation())
                .doOnNext(new Action1<Integer>() {
                    @Override
                    public void call(Integer id) {
                        // Contact row, then message rows, then the block index for the same peer.
                        ChatDBManager.deletePeerContact(id);
                        ChatDBManager.deletePeerMessage(id);
                        ChatMsgBlockManager.getInstance().deletePeerBlock(id);
                    }
                }).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        })
                .subscribe();
    }

    /**
     * Same effect as release, with null guards on both lists.
     */
    public void logout() {
        if (failedAllMessages != null) {
            failedAllMessages.clear();
        }
        if (allMessages != null) {
            allMessages.clear();
        }
    }

    /**
     * Replaces the whole cache with the given list and sorts it. A null list leaves the cache as
     * it was; this matters in getFirstMessages, where a missing server page must not wipe the
     * database page.
     */
    private void refreshAllMessages(List<MESSAGE> dbMessages) {
        if (dbMessages == null) {
            return;
        }

        // Locks again even when the caller already holds the lock; the reentrant lock just counts
        // the extra hold.
        lock.lock();
        allMessages.clear();
        allMessages.addAll(dbMessages);
        sortMessage(allMessages);
        lock.unlock();
    }

    /**
     * Appends without checking for duplicates, then re-sorts the whole cache; null input is
     * ignored.
     */
    private void addMessagesToAll(List<MESSAGE> serverMsg) {
        if (serverMsg == null) {
            return;
        }
        lock.lock();

        allMessages.addAll(serverMsg);
        sortMessage(allMessages);

        lock.unlock();
    }

    /**
     * Single-message variant of addMessagesToAll; a null message is ignored.
     */
    private void addMessageToAll(MESSAGE serverMsg) {
        if (serverMsg == null) {
            return;
        }
        lock.lock();

        allMessages.add(serverMsg);
        sortMessage(allMessages);

        lock.unlock();
    }

    /**
     * Deletes the peer's stored messages asynchronously; allMessages is left untouched, so the
     * open screen still holds them until refreshed.
     */
    public void clearAllMessage(final int peer_id) {
        Observable.just(peer_id)
                .observeOn(Schedulers.computation())
                .doOnNext(new Action1<Integer>() {
                    @Override
                    public void call(Integer peerId) {
                        ChatDBManager.deletePeerMessage(peer_id);
                    }
                }).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        }).subscribe();
    }

    /**
     * Copies the caller's list at call time so later edits by the caller do not change what is
     * written. The write happens only once the returned Observable is subscribed, on the
     * computation scheduler, and the list is emitted on the main thread afterwards.
     */
    public Observable<List<MESSAGE>> updateMessages(final int peer_id, List<MESSAGE> messages) {
        List<MESSAGE> list = new ArrayList<>(messages);

        return Observable.just(list)
                .observeOn(Schedulers.computation())
                .doOnNext(new Action1<List<MESSAGE>>() {
                    @Override
                    public void call(List<MESSAGE> messages) {
                        ChatDBManager.updateMessagesNotSureId(peer_id, (List) messages);
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The empty string only triggers the map. With no scheduler set, the database lookup runs on
     * whichever thread subscribes, and only at subscription.
     */
    public Observable<ChatMessage> findMessage(final int peer_id, final long msg_id, final long seq_id) {
        return Observable.just("").map(new Func1<String, ChatMessage>() {
            @Override
            public ChatMessage call(String o) {
                return ChatDBManager.getMsgBySeqId(peer_id, msg_id, seq_id);
            }
        });
    }

    /**
     * Same deferred pattern as findMessage: the contact lookup runs on the subscribing thread when
     * subscribed.
     */
    public Observable<ChatContact> findContact(final int peer_id) {
        return Observable.just("").map(new Func1<String, ChatContact>() {
            @Override
            public ChatContact call(String s) {
                return ChatDBManager.findContactByPeerId(peer_id);
            }
        });
    }

    /**
     * The lookup by message and sequence id runs synchronously on the calling thread; only when a
     * stored row is found is the asynchronous deleteMessage started.
     */
    public void deleteMessageByMsgAndSeqid(ChatMessage chatMessage) {

        ChatMessage chatMessage1 = ChatDBManager.getMsgByMsgAndSeqId(chatMessage);

        if (chatMessage1 != null) {
            deleteMessage(chatMessage1);
        }

    }

    /**
     * Deletes one stored message, then recomputes the peer's contact preview from whatever message
     * is now newest and writes the contact back.
     */
    public void deleteMessage(final IChatMessage chatMessage) {
        Observable.just(chatMessage)
                .observeOn(Schedulers.computation())
                .doOnNext(new Action1<IChatMessage>() {
                    @Override
                    public void call(IChatMessage msg) {

                        // Only the key fields are copied into a fresh ChatMessage, because the
                        // database delete takes the concrete type while the argument is the
                        // interface.
                        ChatMessage dbMsg = new ChatMessage();
                        dbMsg.setId(msg.getId());
                        dbMsg.setPeer_id(msg.getPeer_id());
                        dbMsg.setMsgid(msg.getMsgid());
                        dbMsg.setSeq_id(msg.getSeq_id());
                        ChatDBManager.deleteMessage(dbMsg);

                        // No stored contact means there is no preview to refresh, so the step ends
                        // after the delete.
                        ChatContact chatContact = ChatDBManager.findContactByPeerId(msg.getPeer_id());

                        if (chatContact == null) {
                            return;
                        }
                        // Example: deleting msgid 120 when 118 is the highest left makes the
                        // contact's last_msgid 118 and last_msg the JSON of that message; if
                        // nothing is left, the preview becomes "" and 0.
                        ChatMessage maxChatMessage = ChatDBManager.getMaxMsgId(msg.getPeer_id());
                        if (maxChatMessage != null) {
                            String initMsg = mChatJsonParser.msgToJson(maxChatMessage);
                            chatContact.setLast_msgid(maxChatMessage.getMsgid());
                            chatContact.setLast_msg(initMsg);

                        } else {
                            chatContact.setLast_msg("");
                            chatContact.setLast_msgid(0L);
                        }

                        // Write mode follows autoCreateContact, as in every other contact write in
                        // this class.
                        if (autoCreateContact) {
                            ChatDBManager.insertOrReplaceContactDb(chatContact);

                        } else {
                            ChatDBManager.replaceContactDb(chatContact);
                        }


                    }
                }).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        }).subscribe();
    }


    /**
     * Loads one older page. Under the lock, the first step either serves ten older rows straight
     * from the database, when a block is known for the oldest cached msgid, or builds a server
     * request. func receives that param. Whatever list it emits is filtered against the cache,
     * added to it, handed to msgHistoryAction on the main thread, then persisted. The block
     * manager is then updated with those messages plus the oldest cached message.
     */
    protected Observable<List<MESSAGE>> getHistoryMessage(final int peer_id, Func1<ChatMsgHistoryGetParam, Observable<List<MESSAGE>>>
            func, final Action1<List<MESSAGE>> msgHistoryAction) {

        // One-element array so the oldest cached message picked in the first step can reach the
        // last step. It stays null on the empty-cache path and on the database-served path.
        final IChatMessage[] lastMsgRef = new IChatMessage[1];

        //没有block用数据库
        //有block 先用block

        return Observable.just(peer_id)
                .observeOn(Schedulers.computation())
                .map(new Func1<Integer, ChatMsgHistoryGetParam>() {
                    @Override
                    public ChatMsgHistoryGetParam call(Integer peerId) {
                        // The lock is held across the cache reads and both re-sorts, and released
                        // in finally even when an exception is rethrown.
                        try {
                            lock.lock();
                            if (!allMessages.isEmpty()) {
                                // Sorting by version and reading index 0 picks the entry that
                                // comes first by version. The list is then re-sorted with
                                // mMessageSorter, so the cache is back in its normal order before
                                // the lock is released.
                                sortVersionId(allMessages);
                                //用于取Db那一批没有传入可能处于失败状态中
                                IChatMessage tempMessage = allMessages.get(0);
                                sortMessage(allMessages);
                                IChatMessage first = allMessages.get(0);


                                // When the block manager has a block for the oldest cached msgid,
                                // the older page is read from the database first. Only if that
                                // read is null or empty does the flow fall through to a server
                                // request.
                                if (ChatMsgBlockManager.getInstance().getMsgBlockByMsgId(peer_id, first.getMsgid()) != null) {
                                    List<ChatMessage> chatMessages = ChatDBManager.getMsgHistory(MESSAGES_LIMIT, peer_id, first.getMsgid());
                                    sortMessage((List<MESSAGE>) (List) chatMessages);
                                    if (chatMessages != null && !chatMessages.isEmpty()) {
                                        addMessagesToAll((List<MESSAGE>) (List) chatMessages);
                                        sortMessage((List<MESSAGE>) (List) chatMessages);
                                        // need_request is false and dbMsg carries the database
                                        // page, which the next step hands to msgHistoryAction
                                        // before func is called.
                                        return getHistoryGetParam(false, (MESSAGE) first, (List<MESSAGE>) (List) chatMessages);
                                    }
                                }

                                // Remembered here, on the request path only, so the final block
                                // update covers this message together with the server page.
                                lastMsgRef[0] = first;

                                // min_msg_id and version_id come from the first message in display
                                // order, and min_version_id from the first by version order.
                                return getHistoryGetParam(true, (MESSAGE) first, null, (MESSAGE) tempMessage);
                            } else {

                                // An empty cache yields a request with min_msg_id, version_id and
                                // min_version_id all 0.
                                return getHistoryGetParam(true, null, null);
                            }
                        } catch (Exception e) {
                            crashImp.postCatchedException(e);
                            throw e;
                        } finally {
                            lock.unlock();
                        }

                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<ChatMsgHistoryGetParam>() {
                    @Override
                    public void call(ChatMsgHistoryGetParam param) {
                        try {
                            // Runs only when the database path produced dbMsg; on the request path
                            // this callback is skipped.
                            if (param != null && msgHistoryAction != null && param.dbMsg != null) {
                                List<ChatMessage> chatMessages = param.dbMsg;
                                msgHistoryAction.call((List<MESSAGE>) (List) chatMessages);
                            }
                        } catch (Exception e) {
                            crashImp.postCatchedException(e);
                            throw e;
                        }


                    }
                }).concatMap(func)
                .observeOn(Schedulers.computation())
                .map(new Func1<List<MESSAGE>, List<MESSAGE>>() {
                    @Override
                    public List<MESSAGE> call(List<MESSAGE> messages) {

                        // Stays null when func emitted null or an empty list, and in that case the
                        // later steps do nothing.
                        List<MESSAGE> filterMessages = null;
                        try {
                            lock.lock();
                            if (messages != null && !messages.isEmpty()) {


                                // Removes from the server list, in place, every message the cache
                                // already holds, so only new ones are added and passed on.
                                filterMessages = filterMessages(allMessages, messages);

                                addMessagesToAll(filterMessages);
                                sortMessage(filterMessages);
                            }
                        } catch (Exception e) {
                            crashImp.postCatchedException(e);
                            throw e;
                        } finally {
                            lock.unlock();
                        }

                        // Emitting null is allowed in this RxJava version; both following steps
                        // check for it.
                        return filterMessages;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<MESSAGE>>() {
                    @Override
                    public void call(List<MESSAGE> messages) {
                        try {
                            // msgHistoryAction receives only the filtered server messages, already
                            // sorted.
                            if (messages != null) {
                                if (msgHistoryAction != null) {
                                    msgHistoryAction.call(messages);
                                }
                            }
                        } catch (Exception e) {
                            crashImp.postCatchedException(e);
                            throw e;
                        }

                    }
                }).observeOn(Schedulers.computation())
                .doOnNext(new Action1<List<MESSAGE>>() {
                    @Override
                    public void call(List<MESSAGE> messages) {
                        try {
                            // Skipped when nothing new arrived, so neither the database nor the
                            // blocks change on an empty or fully duplicate page.
                            if (messages != null && !messages.isEmpty()) {
                                //保存到缓存block
                                //插入messages,考虑逻辑
                                ChatDBManager.insertMessagesNeedCheck((List) messages, peer_id);
                                // A new list is built so the oldest cached message can be added
                                // without changing the list already handed to the callback.
                                List<IChatMessage> objects = new ArrayList<>();
                                objects.addAll(messages);
                                if ((lastMsgRef[0]) != null) {
                                    objects.add(lastMsgRef[0]);
                                }
                                ChatMsgBlockManager.getInstance().blockUpdate(peer_id, objects);
                            }
                        } catch (Exception e) {
                            crashImp.postCatchedException(e);
                            throw e;
                        }

                    }
                });
    }

    /**
     * Same as the three-argument builder, plus min_version_id from firstMsg, or 0 when firstMsg is
     * null.
     */
    private ChatMsgHistoryGetParam getHistoryGetParam(boolean need_request, MESSAGE msg, List<MESSAGE> chatMessages, MESSAGE firstMsg) {
        ChatMsgHistoryGetParam param = getHistoryGetParam(need_request, msg, chatMessages);
        param.min_version_id = firstMsg != null ? firstMsg.getVersion_id() : 0;
        return param;
    }


    /**
     * min_msg_id and version_id both come from msg and fall back to 0 when msg is null.
     */
    private ChatMsgHistoryGetParam getHistoryGetParam(boolean need_request, MESSAGE msg, List<MESSAGE> chatMessages) {
        ChatMsgHistoryGetParam param = new ChatMsgHistoryGetParam();
        param.need_request = need_request;
        param.min_msg_id = msg != null ? msg.getMsgid() : 0;
        // Unchecked cast: the list is stored as ChatMessage, so MESSAGE elements must be
        // ChatMessage at runtime.
        param.dbMsg = (List<ChatMessage>) chatMessages;
        param.version_id = msg != null ? msg.getVersion_id() : 0;
        return param;
    }


    /**
     * Fetches messages newer than the cache. func receives the live cache list itself, not a copy.
     * The result is filtered against the cache and sorted, then passed to newMessagesAction.
     * Afterwards it is added to the cache, the contact is rebuilt from its last message, and
     * messages and blocks are persisted.
     */
    protected Observable<List<MESSAGE>> getNewMessage(final NewMessageGetParam param,
                                                      Func1<List<MESSAGE>, Observable<List<MESSAGE>>> func,
                                                      final Action1<List<MESSAGE>> newMessagesAction) {
        // Without an observeOn before concatMap, func is called on the subscribing thread.
        return Observable.just(allMessages)
                //内存已经加了
                .concatMap(func)
                .observeOn(Schedulers.computation())
                .map(new Func1<List<MESSAGE>, List<MESSAGE>>() {
                    @Override
                    public List<MESSAGE> call(List<MESSAGE> messages) {

                        try {
                            // filterMessages edits the emitted list in place, so its return value
                            // is not needed here. A null list passes through as null and reaches
                            // newMessagesAction unchanged.
                            lock.lock();

                            //过滤新消息
                            filterMessages(allMessages, messages);
                            sortMessage(messages);
                        } catch (Exception e) {
                            crashImp.postCatchedException(e);
                            throw e;
                        } finally {
                            lock.unlock();
                        }


                        // The same list object that came from func, now without duplicates of
                        // cached messages and in sorted order.
                        return messages;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<MESSAGE>>() {
                    @Override
                    public void call(List<MESSAGE> messages) {
                        try {
                            // Called even when the list is null or empty, so the callback must
                            // accept both.
                            if (newMessagesAction != null) {
                                newMessagesAction.call(messages);
                            }
                        } catch (Exception e) {
                            crashImp.postCatchedException(e);
                            throw e;
                        }


                    }
                }).observeOn(Schedulers.computation())
                .doOnNext(new Action1<List<MESSAGE>>() {
                    @Override
                    public void call(List<MESSAGE> messages) {
                        try {
                            // All persistence and cache changes are skipped for a null or empty
                            // page.
                            if (messages != null && !messages.isEmpty()) {
                                //拿了同步后新的消息,加到内存中
                                addMessagesToAll(messages);
                                // The element at the end of the sorted page becomes the contact's
                                // last message and preview.
                                IChatMessage chatMessage = messages.get(messages.size() - 1);
                                // The contact gets the version id and sort key of the current
                                // maximum contact in the database, each read by a separate query.
                                long version_id = getContactMaxVersionId();
                                long sortKey = getContactMaxSortKey();

                                //更新ChatContact
                                IChatContact chatContact = buildChatContact(chatMessage.getMsgid(), param.peer_id,
                                        param.contact_user, param.chat_contact, (MESSAGE) chatMessage, version_id, sortKey);

                                // Contact write mode follows autoCreateContact.
                                if (autoCreateContact) {
                                    ChatDBManager.insertOrReplaceContactDb((ChatContact) chatContact);

                                } else {
                                    ChatDBManager.replaceContactDb((ChatContact) chatContact);
                                }


                                //保存到缓存block
                                //插入messages
                                ChatDBManager.insertMessagesNeedCheck((List) messages, param.peer_id);
                                // Copied into a new list so param.lastChaMsg can be added without
                                // touching the emitted page.
                                List<IChatMessage> objects = new ArrayList<>();
                                objects.addAll(messages);
                                // A non-null lastChaMsg from the caller is updated in the block
                                // cache together with the new messages.
                                if (param.lastChaMsg != null) {
                                    objects.add(param.lastChaMsg);
                                }
                                ChatMsgBlockManager.getInstance().blockUpdate(param.peer_id, objects);
                            }
                        } catch (Exception e) {
                            crashImp.postCatchedException(e);
                            throw e;
                        }


                    }
                });
    }

    /**
     * Removes, in place, every server message that matches a message in appMessages, and returns
     * the same list. Null or empty server input returns null, not an empty list. Example: cache
     * holds msgid 5 (seq 0) and msgid 6 (seq 11); server page 5, 6 (seq 11), 7 comes back as just
     * 7.
     */
    protected List<MESSAGE> filterMessages(List<MESSAGE> appMessages, List<MESSAGE> serverMsg) {
        if (serverMsg == null || serverMsg.isEmpty()) {
            return null;
        }

        if (appMessages != null && !appMessages.isEmpty()) {
            // Iterating a snapshot keeps the loop steady even if the synchronized cache is changed
            // by another thread meanwhile.
            ArrayList<MESSAGE> list = new ArrayList<>(appMessages);
            for (IChatMessage chatMessage : list) {
                MsgEqualWrap<MESSAGE> equalWrap = isContainMsgId(serverMsg, (MESSAGE) chatMessage);

                // Each cache message removes at most one server message, the first match found by
                // isContainMsgId.
                if (equalWrap.isEqual) {
                    //appData已经有相同数据
                    //已经请求到新消息,移除
                    serverMsg.remove(equalWrap.msg);
                }

            }

        }
        // A non-empty list when the input was non-empty, possibly emptied by the removals.
        return serverMsg;
    }

    /**
     * Resends a failed message under a new seq_id. The original is looked up in failedAllMessages
     * first and the database second; its stored row is deleted and reported to delCallback, then
     * sendMessage runs with isDbContainMsg true. If no original is found, the chain emits null and
     * callback gets code 4.
     */
    protected Observable<MESSAGE> sendMessageAgainAndDel(final SendMessageAgainParam param, Func1<MESSAGE, Observable<MESSAGE>> func,
                                                         final ChatDataCenterManager.SendMessageCallback<MESSAGE> callback, final ChatDataCenterManager.DelectMessageCallback<MESSAGE> delCallback) {
        if (param == null) {
            return Observable.empty();
        }

        return Observable.just("")
                .observeOn(Schedulers.computation())
                .map(new Func1<String, MESSAGE>() {
                    @Override
                    public MESSAGE call(String s) {

                        // Matches peer, msg_id and seq_id exactly; only when failedAllMessages has
                        // no match is the database queried.
                        IChatMessage tempChatMessage = findFailMsgBySeqId(param.peer_id, param.msg_id, param.seq_id);

                        if (tempChatMessage == null) {
                            return (MESSAGE) ChatDBManager.getMsgBySeqId(param.peer_id, param.msg_id, param.seq_id);
                        }

                        return (MESSAGE) tempChatMessage;
                    }
                })
                .concatMap(new Func1<MESSAGE, Observable<MESSAGE>>() {
                    @Override
                    public Observable<MESSAGE> call(MESSAGE chatMessage) {

                        if (chatMessage != null) {
                            // Only content and type come from the original message; contact data
                            // and peer come from param.
                            SendMessageParam sendMessageParam = new SendMessageParam();
                            sendMessageParam.chat_contact = param.chat_contact;

                            sendMessageParam.contact_user = param.contact_user;

                            sendMessageParam.peer_id = param.peer_id;
                            // Unlike sendMessageAgain, the new send uses new_seq_id, so the resent
                            // message does not share the sequence id of the deleted row.
                            sendMessageParam.seq_id = param.new_seq_id;
                            sendMessageParam.content = chatMessage.getContent();
                            sendMessageParam.type = chatMessage.getType();
                            //发送前去除原来的消息
                            ChatMessage dbMsg = new ChatMessage();
                            dbMsg.setId(chatMessage.getId());
                            dbMsg.setPeer_id(chatMessage.getPeer_id());
                            dbMsg.setMsgid(chatMessage.getMsgid());
                            dbMsg.setSeq_id(chatMessage.getSeq_id());
                            ChatDBManager.deleteMessage(dbMsg);
                            // delCallback is called on the computation scheduler, before the new
                            // send starts, with the key-only message built for the delete.
                            delCallback.deleteMessageCallback((MESSAGE) dbMsg);


                            return sendMessage(true, sendMessageParam, func, callback);

                        } else {
                            // A null emission, not an empty Observable, so the following doOnNext
                            // runs and can report the miss.
                            return Observable.just(null);
                        }

                    }
                })
                .doOnNext(new Action1<MESSAGE>() {
                    @Override
                    public void call(MESSAGE message) {
                        // Code 4 tells the caller the original message was not found; a successful
                        // resend is reported through the callbacks inside sendMessage instead.
                        if (message == null) {
                            callback.sendMessageCallback(null, 4);
                        }
                    }
                });
    }

    /**
     * Resends a failed message with its original seq_id and without deleting its row first. Lookup
     * and the code-4 report for a missing original work as in sendMessageAgainAndDel.
     */
    protected Observable<MESSAGE> sendMessageAgain(final SendMessageAgainParam param, Func1<MESSAGE, Observable<MESSAGE>> func,
                                                   final ChatDataCenterManager.SendMessageCallback<MESSAGE> callback) {
        if (param == null) {
            return Observable.empty();
        }

        return Observable.just("")
                .observeOn(Schedulers.computation())
                .map(new Func1<String, MESSAGE>() {
                    @Override
                    public MESSAGE call(String s) {

                        IChatMessage tempChatMessage = findFailMsgBySeqId(param.peer_id, param.msg_id, param.seq_id);

                        if (tempChatMessage == null) {
                            ChatMessage chatMessage = ChatDBManager.getMsgBySeqId(param.peer_id, param.msg_id, param.seq_id);

                            return (MESSAGE) chatMessage;
                        }

                        return (MESSAGE) tempChatMessage;
                    }
                })
                .concatMap(new Func1<MESSAGE, Observable<MESSAGE>>() {
                    @Override
                    public Observable<MESSAGE> call(MESSAGE chatMessage) {

                        if (chatMessage != null) {
                            SendMessageParam sendMessageParam = new SendMessageParam();
                            sendMessageParam.chat_contact = param.chat_contact;
                            sendMessageParam.contact_user = param.contact_user;
                            sendMessageParam.peer_id = param.peer_id;
                            // The original seq_id is kept, and passing true as isDbContainMsg to
                            // sendMessage selects the insertOrUpdateMsg mode for a row that
                            // already exists.
                            sendMessageParam.seq_id = param.seq_id;
                            sendMessageParam.content = chatMessage.getContent();
                            sendMessageParam.type = chatMessage.getType();

                            return sendMessage(true, sendMessageParam, func, callback);

                        } else {
                            return Observable.just(null);
                        }

                    }
                })
                .doOnNext(new Action1<MESSAGE>() {
                    @Override
                    public void call(MESSAGE message) {
                        if (message == null) {
                            callback.sendMessageCallback(null, 4);
                        }
                    }
                });
    }

    /**
     * Linear scan returning the first failed message matching msg_id, seq_id and peer_id; null
     * when the list is empty or nothing matches.
     */
    private MESSAGE findFailMsgBySeqId(int peer_id, long msg_id, long seq_id) {
        if (failedAllMessages == null || failedAllMessages.isEmpty()) {
            return null;
        }
        for (int i = 0; i < failedAllMessages.size(); i++) {
            MESSAGE item = failedAllMessages.get(i);
            if ((item.getMsgid() == msg_id) && (item.getSeq_id() == seq_id)) {
                if (item.getPeer_id() == peer_id) {
                    return item;
                }

            }
        }
        return null;
    }


    /**
     * Creates an outgoing message locally without any network call. Its ids come from the cache or
     * database as in sendMessage. callback receives it with code 0 on the main thread, and it is
     * then inserted into the database and block cache. allMessages and the contact are left
     * unchanged.
     */
    protected Observable<MESSAGE> sendLocalMessage(SendMessageParam param, final ChatDataCenterManager.SendMessageCallback<MESSAGE> callback) {
        if (param == null) {
            return Observable.empty();
        }

        final ChatMessage[] chatMsgRef = new ChatMessage[1];

        //客户端消息
        return Observable.just("")
                .observeOn(Schedulers.computation())
                .map(new Func1<String, MESSAGE>() {
                    @Override
                    public MESSAGE call(String s) {
                        long msgid = 0l;
                        long version_id = 0l;
                        long sort_key = 0l;

                        // New messages borrow msgid, version id and sort key from the last cached
                        // message. With an empty cache they come from the highest stored message,
                        // and with no stored message they are 0. Example: last cached 120/88/300
                        // gives the new message 120/88/300.
                        if (!allMessages.isEmpty()) {
                            IChatMessage last = allMessages.get(allMessages.size() - 1);
                            msgid = last.getMsgid();
                            version_id = last.getVersion_id();
                            sort_key = last.getSort_Key();
                        } else {
                            // Database fallback for a peer whose cache is empty, such as before
                            // getFirstMessages has filled it.
                            ChatMessage dbLastMsg = ChatDBManager.getMaxMsgId(param.peer_id);
                            msgid = dbLastMsg != null ? dbLastMsg.getMsgid() : 0l;
                            version_id = dbLastMsg != null ? dbLastMsg.getVersion_id() : 0l;
                            sort_key = dbLastMsg != null ? dbLastMsg.getSort_key() : 0l;
                        }

                        MESSAGE chatMessage = buildMineChatMessage(msgid, param.seq_id,
                                param.peer_id, param.type, param.content, version_id, sort_key);
                        return chatMessage;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<MESSAGE>() {
                    @Override
                    public void call(MESSAGE chatMessage) {
                        if (callback != null) {
                            callback.sendMessageCallback(chatMessage, 0);
                        }
                    }
                }).observeOn(Schedulers.computation())
                .map(new Func1<MESSAGE, MESSAGE>() {
                    @Override
                    public MESSAGE call(MESSAGE chatMessage) {

                        //插入消息表
                        long id = ChatDBManager.insertOrUpdateMsg(false, (ChatMessage) chatMessage, param.peer_id);

                        // The row id assigned by the database is written back onto the emitted
                        // message so later updates or deletes can target that row.
                        chatMessage.setId(id);
                        ChatMessage dbChatMessage = (ChatMessage) chatMessage;
                        chatMsgRef[0] = dbChatMessage;

                        //插入缓存
                        List<IChatMessage> objects = Arrays.asList(chatMessage);
                        // The block cache is updated only after the database insert, so the block
                        // entry carries the row id.
                        ChatMsgBlockManager.getInstance().blockUpdate(param.peer_id, objects);
                        return chatMessage;
                    }
                })
                .observeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends one outgoing message. A local copy with status 4 is built and reported first (code 0,
     * or 2 on a resend), then stored with an updated contact. func performs the network send.
     * Success or failure is then decided on the main thread: only a successful server message
     * enters allMessages, while a failed one is added to failedAllMessages. Finally, the contact
     * preview and message row are rewritten to match the outcome.
     */
    protected Observable<MESSAGE> sendMessage(final boolean isDbContainMsg,
                                              SendMessageParam param, Func1<MESSAGE, Observable<MESSAGE>> func,
                                              final ChatDataCenterManager.SendMessageCallback<MESSAGE> callback) {
        if (param == null) {
            return Observable.empty();
        }
        // One-element arrays let later steps reach the stored local message and contact built
        // earlier in the same chain.
        final ChatMessage[] chatMsgRef = new ChatMessage[1];
        final ChatContact[] chatContactRef = new ChatContact[1];
        //客户端消息
        return Observable.just("")
                .observeOn(Schedulers.computation())
                .map(new Func1<String, MESSAGE>() {
                    @Override
                    public MESSAGE call(String s) {
                        long msgid = 0l;
                        long version_id = 0l;
                        long sort_key = 0l;
                        // Same id derivation as sendLocalMessage: last cached message, else
                        // highest stored message, else 0.
                        if (!allMessages.isEmpty()) {
                            IChatMessage last = allMessages.get(allMessages.size() - 1);
                            msgid = last.getMsgid();
                            version_id = last.getVersion_id();
                            sort_key = last.getSort_Key();
                        } else {
                            ChatMessage dbLastMsg = ChatDBManager.getMaxMsgId(param.peer_id);
                            msgid = dbLastMsg != null ? dbLastMsg.getMsgid() : 0l;
                            version_id = dbLastMsg != null ? dbLastMsg.getVersion_id() : 0l;
                            sort_key = dbLastMsg != null ? dbLastMsg.getSort_key() : 0l;
                        }

                        MESSAGE chatMessage = buildMineChatMessage(msgid, param.seq_id,
                                param.peer_id, param.type, param.content, version_id, sort_key);
                        return chatMessage;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<MESSAGE>() {
                    @Override
                    public void call(MESSAGE chatMessage) {
                        if (callback != null) {
                            // Code 2 marks a resend of a message that already has a row, code 0 a
                            // new one; the final outcome follows later with code 1.
                            callback.sendMessageCallback(chatMessage, (isDbContainMsg ? 2 : 0));
                        }
                    }
                }).observeOn(Schedulers.computation())
                .map(new Func1<MESSAGE, MESSAGE>() {
                    @Override
                    public MESSAGE call(MESSAGE chatMessage) {

                        //更新ChatContact
                        long versionId = getContactMaxVersionId();
                        long sortKey = getContactMaxSortKey();
                        IChatContact chatContact = buildChatContact(chatMessage.getMsgid(), chatMessage.getPeer_id(),
                                param.contact_user, param.chat_contact, chatMessage, versionId, sortKey);

                        // The id returned by the contact write is stored on the contact so the
                        // later rewrite of its preview targets the same row.
                        long id = autoCreateContact ? ChatDBManager.insertOrReplaceContactDb((ChatContact) chatContact)
                                : ChatDBManager.replaceContactDb((ChatContact) chatContact);
                        chatContact.setId(id);
                        chatContactRef[0] = (ChatContact) chatContact;
                        //插入消息表
                        id = ChatDBManager.insertOrUpdateMsg(isDbContainMsg, (ChatMessage) chatMessage, param.peer_id);

                        // The local message keeps its database id; the last map step later copies
                        // it onto the server's reply.
                        chatMessage.setId(id);
                        ChatMessage dbChatMessage = (ChatMessage) chatMessage;

                        chatMsgRef[0] = dbChatMessage;
                        //插入缓存
                        List<IChatMessage> objects = Arrays.asList(chatMessage);
                        ChatMsgBlockManager.getInstance().blockUpdate(param.peer_id, objects);
                        return chatMessage;
                    }
                })
                .concatMap(func)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<MESSAGE>() {
                    @Override
                    public void call(MESSAGE chatMessage) {
                        // Status 5 is the failure status. On success the server's message, not the
                        // local copy, enters allMessages, and the local copy's status is set to 0.
                        if (chatMessage != null && chatMessage.getStatus() != 5) {
                            addMessageToAll(chatMessage);
                            chatMsgRef[0].setStatus(0);
                            if (callback != null) {
                                callback.sendMessageCallback(chatMessage, 1);
                            }
                        } else if (chatMessage != null && chatMessage.getStatus() == 5) {
                            // The server answered with failure: the local copy is added to
                            // failedAllMessages and marked 5 with the server's error text, so the
                            // resend methods can find it by seq_id.
                            failedAllMessages.add((MESSAGE) chatMsgRef[0]);

                            chatMsgRef[0].setStatus(5);
                            chatMsgRef[0].setMsg_error(chatMessage.getMsg_error());
                            if (callback != null) {
                                callback.sendMessageCallback((MESSAGE) chatMsgRef[0], 1);
                            }
                        } else {
                            // A null reply from func is treated as a failure too, but without an
                            // error text.
                            failedAllMessages.add((MESSAGE) chatMsgRef[0]);
                            chatMsgRef[0].setStatus(5);//STATUS_FAIL
                            if (callback != null) {

                                callback.sendMessageCallback((MESSAGE) chatMsgRef[0], 1);
                            }
                        }

                    }

                }).observeOn(Schedulers.computation())
                .map(new Func1<MESSAGE, MESSAGE>() {
                    @Override
                    public MESSAGE call(MESSAGE chatMessage) {
                        // Gives the server's message the local row id, so updateMessage on success
                        // overwrites the local row instead of targeting a different one.
                        ChatMessage dbChatMessage = chatMsgRef[0];
                        if (dbChatMessage != null && chatMessage != null) {
                            chatMessage.setId(dbChatMessage.getId());
                        }

                        // On failure the preview shows the local copy; on success it shows the
                        // server's message.
                        if (chatMessage == null || chatMessage.getStatus() == 5) {
                            ChatContact chatContact = chatContactRef[0];
                            if (chatContact != null) {
                                chatContact.setLast_msgid(dbChatMessage.getMsgid());
                                String json = mChatJsonParser.msgToJson(dbChatMessage);
                                chatContact.setLast_msg(json);
                                chatContactRef[0] = chatContact;
                            }
                        } else {
                            ChatContact chatContact = chatContactRef[0];
                            if (chatContact != null && chatMessage.getStatus() != 5) {
                                chatContact.setLast_msgid(chatMessage.getMsgid());
                                String json = mChatJsonParser.msgToJson(chatMessage);
                                chatContact.setLast_msg(json);
                                chatContactRef[0] = chatContact;
                            }
                        }

                        return chatMessage;
                    }
                }).doOnNext(new Action1<MESSAGE>() {
                    @Override
                    public void call(MESSAGE chatMessage) {
                        // The contact is written in every outcome, including a null reply from
                        // func.
                        if (autoCreateContact) {
                            ChatDBManager.insertOrReplaceContactDb(chatContactRef[0]);

                        } else {
                            ChatDBManager.replaceContactDb(chatContactRef[0]);
                        }

                        // On failure the local copy, now carrying status 5, is written back. On
                        // success the server message is written and its block entry refreshed.
                        if (chatMessage != null && chatMessage.getStatus() == 5) {
                            ChatDBManager.updateMessage(chatMsgRef[0]);
                        } else if (chatMessage != null) {
                            ChatDBManager.updateMessage((ChatMessage) chatMessage);
                            List<IChatMessage> objects = Arrays.asList(chatMessage);
                            ChatMsgBlockManager.getInstance().blockUpdate(param.peer_id, objects);
                        }

                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    // Copies non-null fields of dbMsg into the null fields of chatMessage via reflection
    private void getFillChatMessage(ChatMessage dbMsg, ChatMessage chatMessage) {
        // Only reference-typed fields can be filled: getDeclaredFields lists ChatMessage's own
        // fields, and primitive fields come back boxed and never null. Fields inherited from a
        // superclass are not visited.
        try {
            if (dbMsg == null || chatMessage == null) {
                return;
            }

            // Class.forName on the class's own name yields the same Class object as
            // ChatMessage.class.
            Class<?> aClass = Class.forName(ChatMessage.class.getName());

            Field[] fields = aClass.getDeclaredFields();

            for (Field f : fields) {
                f.setAccessible(true);
                // A field is copied only when the target's value is null and the source's is not;
                // values already set in chatMessage win.
                if (f.get(chatMessage) == null) {
                    if (f.get(chatMessage) == null && f.get(dbMsg) != null) {
                        f.set(chatMessage, f.get(dbMsg));
                    }
                }

            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns 0 when no contact is stored; getContactMaxSortKey issues its own separate query.
     */
    private long getContactMaxVersionId() {
        ChatContact maxContact = ChatDBManager.getMaxContact();
        return maxContact != null ? maxContact.getVersion_id() : 0l;
    }

    private long getContactMaxSortKey() {
        ChatContact maxContact = ChatDBManager.getMaxContact();
        return maxContact != null ? maxContact.getSort_key() : 0l;
    }

    /**
     * Builds an outgoing message with is_sender true and the current time as create_time. Callers
     * supply the ids borrowed from the newest known message.
     */
    private MESSAGE buildMineChatMessage(long msgid, long seq_id, int peer_id, int type,
                                         String content, long version_id, long sort_key) {

        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setPeer_id(peer_id);
        chatMessage.setIs_sender(true);
        chatMessage.setContent(content);
        chatMessage.setCreate_time(System.currentTimeMillis());
        chatMessage.setSeq_id(seq_id);
        // Status 4 marks a message that is still local; sendMessage later changes it to 0 on
        // success or 5 on failure.
        chatMessage.setStatus(4);//方便去除显示
        chatMessage.setType(type);
        chatMessage.setMsgid(msgid);
        chatMessage.setVersion_id(version_id);
        chatMessage.setSort_key(sort_key);


        return (MESSAGE) chatMessage;
    }

    /**
     * When dbContact is given, that object itself is changed and returned, so the caller's
     * instance sees the new preview, ids and local update time.
     */
    private CONTACT buildChatContact(long last_msgid, int peer_id, String contact_user, ChatContact dbContact,
                                     MESSAGE chatMessage, long version_id, long sort_key) {

        String initMsg = mChatJsonParser.msgToJson(chatMessage);
        // A null dbContact yields a new ChatContact with no id, and the write mode chosen by the
        // caller decides whether a row is created.
        ChatContact chatContact = dbContact == null ? new ChatContact() : dbContact;
        chatContact.setLast_msgid(last_msgid);
        chatContact.setLast_msg(initMsg);
        chatContact.setPeer_id(peer_id);
        chatContact.setContact_user(contact_user);
        chatContact.setLocal_update_time(System.currentTimeMillis());
        chatContact.setVersion_id(version_id);
        chatContact.setSort_key(sort_key);

        return (CONTACT) chatContact;
    }


    /**
     * Opens a conversation. The cache is cleared and seeded with the newest ten stored messages,
     * which firstMessagesAction receives at once. Failed sends are then reloaded and func fetches
     * the server page. On a null page the cache falls back to the database page; otherwise the two
     * pages are reconciled. firstMessagesAction receives the final list, and on some paths earlier
     * ones too.
     */
    protected Observable<List<MESSAGE>> getFirstMessages(final int peer_id, Func1<List<MESSAGE>,
            Observable<List<MESSAGE>>> func, final Action1<List<MESSAGE>> firstMessagesAction, final boolean localDataMain) {

        // Runs on the calling thread as soon as this method is called, not at subscription.
        release();
        // Without a database session the method returns an empty Observable, and no callback
        // fires.
        if (ChatDataOrigin.getDaoSession() == null) {
            return Observable.empty();
        }
        // Holds the database page for the whole chain; several later steps read it and
        // handleFailMessages and mergeMessage remove from it.
        final List<MESSAGE> dbMessagesFirst = new ArrayList<>();

        return Observable.just("")
                .observeOn(Schedulers.computation())
                .map(new Func1<String, List<MESSAGE>>() {
                    @Override
                    public List<MESSAGE> call(String s) {

                        List<MESSAGE> showAllMessages = null;
                        try {
                            // The block index is loaded and the contact marked read before the
                            // newest page is read.
                            ChatMsgBlockManager.getInstance().initMessageBlock(peer_id);
                            ChatDBManager.haveReadContact(peer_id);
                            //初始化数据
                            List<MESSAGE> dbMessages = (List<MESSAGE>) (List) ChatDBManager.getDescLimitMessages(MESSAGES_LIMIT, peer_id);

                            // Cleared at every subscription, so a resubscribed chain does not keep
                            // an older page.
                            dbMessagesFirst.clear();
                            if (dbMessages != null) {
                                sortMessage(dbMessages);
                                dbMessagesFirst.addAll(dbMessages);
                                showAllMessages = dbMessages;
                            }
                            refreshAllMessages(showAllMessages);
                        } catch (Exception e) {
                            crashImp.postCatchedException(e);
                            throw e;
                        }

                        return showAllMessages;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<MESSAGE>>() {
                    @Override
                    public void call(List<MESSAGE> messages) {

                        try {
                            if (firstMessagesAction != null) {
                                firstMessagesAction.call(dbMessagesFirst);
                            }
                        } catch (Exception e) {
                            crashImp.postCatchedException(e);
                            throw e;
                        }


                    }
                }).observeOn(Schedulers.computation())
                .doOnNext(new Action1<List<MESSAGE>>() {
                    @Override
                    public void call(List<MESSAGE> messages) {
                        try {
                            // Every stored failed message is marked status 5 and replaces
                            // failedAllMessages, so resends and handleFailMessages see this peer's
                            // failures.
                            List<ChatMessage> failAllMessages = ChatDBManager.getFailAllMessages(peer_id);

                            if (failAllMessages != null) {
                                for (int i = 0; i < failAllMessages.size(); i++) {
                                    failAllMessages.get(i).setStatus(5);
                                }

                                failedAllMessages.clear();
                                // Raw cast: the database returns ChatMessage, so MESSAGE must be
                                // ChatMessage at runtime.
                                failedAllMessages.addAll((List) failAllMessages);

                            }
                        } catch (Exception e) {
                            crashImp.postCatchedException(e);
                            throw e;
                        }

                    }
                }).flatMap(func)
                .observeOn(Schedulers.computation())
                .doOnNext(new Action1<List<MESSAGE>>() {
                    @Override
                    public void call(List<MESSAGE> messages) {
                        try {
                            // Marking read again after a non-null server page covers messages that
                            // arrived with it.
                            if (messages != null) {
                                ChatDBManager.haveReadContact(peer_id);
                            }

                            // The server page is given to the block manager as returned, before
                            // any merge with the database page.
                            ChatMsgBlockManager.getInstance().blockUpdate(peer_id, (List) messages);
                        } catch (Exception e) {
                            crashImp.postCatchedException(e);
                            throw e;
                        }


                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<List<MESSAGE>, List<MESSAGE>>() {
                    @Override
                    public List<MESSAGE> call(List<MESSAGE> messages) {
                        try {
                            // Both branches below run under the lock, and the lock is released in
                            // finally.
                            lock.lock();
                            //网络异常
                            if (messages == null) {

                                // A null page (network failure) restores the cache to the database
                                // page, and the callback receives that page again.
                                refreshAllMessages(dbMessagesFirst);
                                if (firstMessagesAction != null) {
                                    firstMessagesAction.call(dbMessagesFirst);
                                }
                            }

                            //本地仍没有消息
                            if (dbMessagesFirst.isEmpty()) {

                                // When the database had no messages, the server page becomes the
                                // cache. If the page is also null, refreshAllMessages leaves the
                                // cache alone and the callback receives null.
                                refreshAllMessages(messages);
                                if (firstMessagesAction != null) {
                                    firstMessagesAction.call(messages);
                                }
                            }
                        } catch (Exception e) {
                            crashImp.postCatchedException(e);
                            throw e;
                        } finally {
                            lock.unlock();
                        }


                        return messages;
                    }
                }).observeOn(Schedulers.computation())
                .map(new Func1<List<MESSAGE>, List<MESSAGE>>() {
                    @Override
                    public List<MESSAGE> call(List<MESSAGE> messages) {
                        try {
                            //查看是否有发送失败，通过seq_id与message匹配
                            handleFailMessages(failedAllMessages, dbMessagesFirst, messages);

                            // Nothing to reconcile after a failed request; null flows on to the
                            // last step.
                            if (messages == null) {
                                return null;
                            }

                            // With no local messages the server page is stored as is and becomes
                            // the displayed list.
                            if (dbMessagesFirst.isEmpty()) {
                                //直接共用同一引用
                                ChatDBManager.insertMessages((List) messages, peer_id);
                                return messages;
                            } else {
                                // After sorting, the last element supplies topMsgId. Example: a
                                // database page 91 to 100 ending in 100 gives topMsgId 100, so
                                // server message 103 is stored and 95 counts as overlap.
                                sortMessage(dbMessagesFirst);

                                // 取出当前第一条消息，根据这条消息的id来判断是否更新本地数据库
                                long topMsgId = dbMessagesFirst.get(dbMessagesFirst.size() - 1).getMsgid();


                                // topMsgId为零说明当前页面中没有消息，没必要比较新旧消息
                                boolean updateNewMsg = topMsgId == 0 ? true : false;
                                // Each server message either overlaps the database page by msgid,
                                // which allows a merge, or is stored when its msgid exceeds
                                // topMsgId.
                                for (int i = 0; i < messages.size(); i++) {

                                    IChatMessage item = messages.get(i);

                                    // Overlap is checked by msgid alone, unlike isContainMsgId,
                                    // which also checks seq_id.
                                    MsgEqualWrap equalsFail = isEqualsByMsgId(dbMessagesFirst, (MESSAGE) item);
                                    if (equalsFail.isEqual) {
                                        //在当前messages中已包括到_当前第一条消息_
                                        updateNewMsg = true;
                                    } else {
                                        //本地更新新消息
                                        if (item.getMsgid() > topMsgId) {
                                            // Passing true as isDbContainMsg selects the
                                            // insertOrUpdateMsg mode for a row that may already
                                            // exist.
                                            ChatDBManager.insertOrUpdateMsg(true, (ChatMessage) item, peer_id);
                                        }
                                    }

                                }

                                // Without overlap and without localDataMain, the server page alone
                                // replaces the database page in the result.
                                if (updateNewMsg || localDataMain) {
                                    messages = (mergeMessage(dbMessagesFirst, messages));
                                }
                                // Either the server page alone or the merged list; the last step
                                // copies it into the cache and sorts the cache, but the list
                                // passed to the callback keeps this order.
                                return messages;
                            }
                        } catch (Exception e) {
                            crashImp.postCatchedException(e);
                            throw e;
                        }


                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<MESSAGE>>() {
                    @Override
                    public void call(List<MESSAGE> messages) {

                        try {
                            lock.lock();
                            // The cache is rebuilt from the final list and sorted. A null list,
                            // from a failed request, leaves the cache as restored earlier.
                            refreshAllMessages(messages);
                            if (firstMessagesAction != null) {
                                firstMessagesAction.call(messages);
                            }
                        } catch (Exception e) {
                            crashImp.postCatchedException(e);
                            throw e;
                        } finally {
                            lock.unlock();
                        }

                    }
                });
    }

    /**
     * Sorts in place; null is ignored.
     */
    private void sortMessage(List<MESSAGE> messages) {
        if (messages != null) {
            Collections.sort(messages, mMessageSorter);
        }
    }

    /**
     * Sorts in place with the version order; null is ignored.
     */
    private void sortVersionId(List<MESSAGE> messages) {
        if (messages != null) {
            Collections.sort(messages, mVersionIdSorter);
        }
    }

    /**
     * For each server message that matches a failed message, the failed one is removed from the
     * database page and its row deleted. failedAllMessages itself is not changed here. A null
     * server page is ignored.
     */
    private void handleFailMessages(List<MESSAGE> failedMessag, List<MESSAGE> dbMessages, List<MESSAGE> serMsg) {
        if (serMsg == null) {
            return;
        }
        for (MESSAGE item : serMsg) {
            // A match means the server already holds a message sent from here with the same
            // seq_id.
            MsgEqualWrap<MESSAGE> equalsFail = isEqualsFail(failedMessag, item);
            if (equalsFail.isEqual) {
                //_自己发出的消息_ 已经在服务器上找到
                MsgEqualWrap<MESSAGE> containMsgId = isContainMsgId(dbMessages, equalsFail.msg);
                // The index is taken with indexOf on the failed message, so the page entry is
                // removed only if it equals that object.
                int removeIndex = -1;
                if (containMsgId.isEqual) {
                    removeIndex = dbMessages.indexOf(equalsFail.msg);
                }

                if (removeIndex != -1) {
                    dbMessages.remove(removeIndex);
                }

                // The failed row is deleted even when it was not in the database page.
                ChatDBManager.deleteMessage((ChatMessage) equalsFail.msg);

            }
        }
    }

    /**
     * Matches the first failed message whose seq_id equals the item's, provided both are marked as
     * sent from here; msgid is not compared. Example: failed seq 42 msgid 100 matches server seq
     * 42 msgid 105.
     */
    private MsgEqualWrap<MESSAGE> isEqualsFail(List<MESSAGE> failedMessag, MESSAGE item) {
        for (int i = 0; i < failedMessag.size(); i++) {
            IChatMessage failMsg = failedMessag.get(i);
            // Both sender flags must be true, so an incoming message that shares a seq_id is never
            // taken for a failed send.
            if (failMsg.getSeq_id() == item.getSeq_id()
                    && failMsg.getIs_sender() && item.getIs_sender()) {
                //已送达且为本次sender消息,则已经收到且刷新界面会自动消除

                return new MsgEqualWrap<>(true, (MESSAGE) failMsg);
            }
        }
        return new MsgEqualWrap<>(false);
    }

    /**
     * Drops from appMessages every entry matched by a server message, then appends the remaining
     * appMessages to the server list and returns it; both lists are changed. Example: app [5, 6]
     * and server [6', 7] give [6', 7, 5].
     */
    private List<MESSAGE> mergeMessage(List<MESSAGE> appMessages, List<MESSAGE> messages) {
        if (appMessages == null || appMessages.isEmpty()) {
            return messages;
        } else {
            if (messages == null || messages.isEmpty()) {
                return appMessages;
            } else {
                // Each server message removes at most one app entry, the first match.
                for (int i = 0; i < messages.size(); i++) {

                    MsgEqualWrap<MESSAGE> containMsgId = isContainMsgId(appMessages, messages.get(i));
                    if (containMsgId.isEqual) {
                        appMessages.remove(containMsgId.msg);
                    }
                }
                // The result is not sorted here; the server messages come first, then the leftover
                // app entries.
                messages.addAll(appMessages);
                return messages;
            }
        }

    }


    /**
     * Finds the first element of appMessages that counts as the same message as messageItem. The
     * element's own seq_id decides the rule: non-zero needs both msgid and seq_id equal, zero
     * needs only msgid. Example: element (7, seq 0) matches item (7, seq 99), element (7, seq 3)
     * does not.
     */
    private MsgEqualWrap<MESSAGE> isContainMsgId(List<MESSAGE> appMessages, MESSAGE messageItem) {

        for (int i = 0; i < appMessages.size(); i++) {
            IChatMessage appItem = appMessages.get(i);

            // The rule is chosen by the listed element's seq_id, not by the item's, so swapping
            // the two arguments can change the result.
            if (appItem.getSeq_id() != 0) {
                if (appItem.getMsgid() == messageItem.getMsgid() && appItem.getSeq_id() == messageItem.getSeq_id()) {
                    return new MsgEqualWrap<>(true, (MESSAGE) appItem);
                }
            } else {
                if (appItem.getMsgid() == messageItem.getMsgid()) {
                    return new MsgEqualWrap<>(true, (MESSAGE) appItem);
                }
            }
        }
        return new MsgEqualWrap<>(false);
    }

    /**
     * Match by msgid alone, skipping null elements; null arguments give no match.
     */
    private MsgEqualWrap<MESSAGE> isEqualsByMsgId(List<MESSAGE> dbMessages, MESSAGE messageItem) {
        if (dbMessages == null || messageItem == null) {
            return new MsgEqualWrap(false, null);
        }

        for (int i = 0; i < dbMessages.size(); i++) {
            IChatMessage appItem = dbMessages.get(i);
            if (appItem != null) {
                if (appItem.getMsgid() == messageItem.getMsgid()) {
                    return new MsgEqualWrap<>(true, (MESSAGE) appItem);
                }
            }
        }
        return new MsgEqualWrap<>(false, null);
    }

    /**
     * Result of the match helpers: whether a match was found, and the matched element from the
     * searched list, null when none.
     */
    private static class MsgEqualWrap<MESSAGE extends IChatMessage> {
        boolean isEqual;
        MESSAGE msg;

        MsgEqualWrap(boolean isEqual, MESSAGE msg) {
            this.isEqual = isEqual;
            this.msg = msg;
        }

        MsgEqualWrap(boolean isEqual) {
            this.isEqual = isEqual;
        }
    }


    /**
     * The request's version_id is that of the first contact after sorting with mContactSorter, or
     * 0 when there are none. The list is sorted in place.
     */
    private ChatContactGetParam getContactParam(List<CONTACT> contacts) {

        ChatContactGetParam param = new ChatContactGetParam();
        if (contacts != null && !contacts.isEmpty()) {
            //对内存和数据库都有效
            sortContacts(contacts);
            // Index 0 after sorting decides which stored version the server is asked to continue
            // from.
            param.version_id = contacts.get(0).getVersion_id();

        } else {
            param.version_id = 0;
        }
        return param;
    }

    /**
     * Sorts in place; null is ignored.
     */
    private void sortContacts(List<CONTACT> contacts) {
        if (contacts != null) {
            Collections.sort(contacts, mContactSorter);
        }
    }


    /**
     * Copies the caller's list at call time; the database update runs on the computation scheduler
     * only once the returned Observable is subscribed.
     */
    public Observable<List<CONTACT>> updateContacts(List<CONTACT> contacts) {
        List<CONTACT> list = new ArrayList<>(contacts);
        return Observable.just(list)
                .observeOn(Schedulers.computation())
                .doOnNext(new Action1<List<CONTACT>>() {
                    @Override
                    public void call(List<CONTACT> contacts) {
                        ChatDBManager.updateContactsNotSureId((List) contacts);
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * With no observeOn, the lookup and write run synchronously on the calling thread inside
     * subscribe().
     */
    public void updateUserPeer(final int uid, final String userJson) {
        Observable.just(uid)
                .doOnNext(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // The stored contact gets userJson as its contact_user and is written back
                        // with insertOrReplaceContactDb regardless of autoCreateContact.
                        ChatContact contact = ChatDBManager.findContactByPeerId(uid);

                        if (contact != null) {
                            contact.setContact_user(userJson);
                        }

                        ChatDBManager.insertOrReplaceContactDb(contact);
                    }
                }).subscribe();
    }


    /**
     * Runs getAllContactData repeatedly: every completed pass resubscribes it while
     * haveMoreContact is true. Each pass writes its changes before completing, so the next pass
     * builds its request from the updated stored contacts.
     */
    protected Observable<List<CONTACT>> getAllContactDataRepeat(final Func1<ChatContactGetParam, Observable<List<CONTACT>>> func,
                                                                final Action1<List<CONTACT>> contactsAction) {
        haveMoreContact = true;
        morecnt = 0;
        // repeatWhen turns each completion into an item; takeWhile stops the repeats, and
        // completes the whole Observable, once haveMoreContact is false.
        return getAllContactData(func, contactsAction).repeatWhen(new Func1<Observable<? extends Void>, Observable<?>>() {
            @Override
            public Observable<?> call(Observable<? extends Void> observable) {
                return observable.takeWhile(new Func1<Void, Boolean>() {
                    @Override
                    public Boolean call(Void aVoid) {
                        // Read when a pass completes, after that pass's page has set the flag.
                        return haveMoreContact;
                    }
                });

            }
        });

    }

    /**
     * One contact pass. Stored contacts are loaded, locally deleted ones hidden, and the sorted
     * rest given to contactsAction. The version of the first sorted contact goes to func. A
     * non-empty reply is reconciled by syncContactData, shown through contactsAction, and the
     * resulting delete, update and insert lists are written.
     */
    protected Observable<List<CONTACT>> getAllContactData(final Func1<ChatContactGetParam, Observable<List<CONTACT>>> func,
                                                          final Action1<List<CONTACT>> contactsAction) {
        // Created once per getAllContactData call. With repeatWhen the same lists serve every
        // resubscription, which is why the first step clears them.
        final List<CONTACT> dbContact = new ArrayList<>();
        final List<CONTACT> netContact = new ArrayList<>();
        final List<ChatContact> updateContact = new ArrayList<>();
        final List<ChatContact> insertContact = new ArrayList<>();
        final List<ChatContact> delete = new ArrayList<>();

        return Observable.just("")
                .observeOn(Schedulers.computation())
                .map(new Func1<String, List<ChatContact>>() {
                    @Override
                    public List<ChatContact> call(String s) {
                        // The delete list is not cleared here; syncContactData clears it together
                        // with the other output lists.
                        netContact.clear();
                        insertContact.clear();
                        updateContact.clear();
                        dbContact.clear();
                        return ChatDBManager.loadAllContacts();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<ChatContact>>() {
                    @Override
                    public void call(List<ChatContact> contacts) {
                        if (contacts != null) {
                            //异常数据不显示
                            Iterator<ChatContact> iterator = contacts.iterator();

                            while (iterator.hasNext()) {
                                ChatContact contact = iterator.next();
                                // Locally deleted contacts are dropped from this list, so they
                                // neither reach the callback nor affect the requested version id.
                                if (contact.isLocalDelete()) {
                                    iterator.remove();
                                }
                            }
                            // Sorted here so getContactParam and the callback both see the contact
                            // order.
                            Collections.sort(contacts, mContactSorter);
                        }
                        if (contacts != null) {
                            dbContact.clear();
                            dbContact.addAll((List<CONTACT>) contacts);
                        }
                        // The callback first receives the stored contacts, before the server reply
                        // arrives.
                        if (contactsAction != null) {
                            if (contacts != null) {
                                sortContacts(dbContact);
                                contactsAction.call(dbContact);
                            }
                        }

                    }
                }).map(new Func1<List<ChatContact>, ChatContactGetParam>() {
                    @Override
                    public ChatContactGetParam call(List<ChatContact> contacts) {
                        // Built from the filtered database list that came through the previous
                        // step.
                        return getContactParam((List<CONTACT>) contacts);
                    }
                }).flatMap(func)
                .observeOn(Schedulers.computation())
                .map(new Func1<List<CONTACT>, List<CONTACT>>() {
                    @Override
                    public List<CONTACT> call(List<CONTACT> contacts) {
                        List<CONTACT> syncList = null;
                        // An empty or null page ends the repeat loop and emits null, so no
                        // reconciled list reaches the callback.
                        if (contacts == null || contacts.isEmpty()) {
                            haveMoreContact = false;
                            morecnt++;
                        } else {
                            // Any non-empty page asks getAllContactDataRepeat for one more pass.
                            haveMoreContact = (!contacts.isEmpty());

                            netContact.clear();
                            netContact.addAll(contacts);
                            // dbContact itself is changed in place by the sync and usually comes
                            // back as the result.
                            syncList = syncContactData(dbContact, netContact, updateContact, insertContact, delete);


                        }

                        return syncList;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<CONTACT>>() {
                    @Override
                    public void call(List<CONTACT> list) {
                        // A null result, from an empty page, skips the callback; the database step
                        // after it still runs with the current lists.
                        if (list == null) {
                            return;
                        }
                        if (contactsAction != null) {
                            sortContacts(list);
                            contactsAction.call(list);
                        }
                    }
                }).observeOn(Schedulers.computation())
                .doOnNext(new Action1<List<CONTACT>>() {
                    @Override
                    public void call(List<CONTACT> list) {
                        // Deletes run before updates and inserts.
                        ChatDBManager.deleteContacts(delete);
                        ChatDBManager.updateContacts(updateContact);
                        ChatDBManager.insertOrReplaceContacts(insertContact);
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * True only when some stored contact has the same peer_id, last_msgid, contact_type, last_msg
     * text and version_id, meaning nothing changed. A net-deleted contact always returns false, so
     * its deletion is processed.
     */
    private boolean isContactContain(List<CONTACT> dbContactList, CONTACT con) {
        for (int i = 0; i < dbContactList.size(); i++) {
            IChatContact preCon = dbContactList.get(i);
            // Checked inside the loop, so an empty stored list also returns false through the
            // final return.
            if (con.isNetDelete()) {
                return false;
            }
            // TextUtils.equals treats two null previews as equal.
            if (preCon.getPeer_id() == con.getPeer_id()
                    && preCon.getLast_msgid() == con.getLast_msgid()
                    && preCon.getContact_type() == con.getContact_type()
                    && TextUtils.equals(preCon.getLast_msg(), con.getLast_msg())
                    && preCon.getVersion_id() == con.getVersion_id()
                    ) {
                return true;
            }

        }
        return false;
    }

    /**
     * Reconciles stored and server contacts into one display list and fills the update, insert and
     * delete lists for the database. A null server list only removes locally deleted entries,
     * scheduling their deletion. An empty stored list takes all server contacts except net-deleted
     * ones as inserts. Otherwise each changed server contact is added, replaced or removed by
     * peer_id.
     */
    private List<CONTACT> syncContactData(List<CONTACT> dbContactList, List<CONTACT> contactList,
                                          List<ChatContact> updateChatContacts, List<ChatContact> insertChatContacts, List<ChatContact> deleteContacts) {
        updateChatContacts.clear();
        deleteContacts.clear();
        insertChatContacts.clear();

        // Locally deleted entries are removed from the list and queued for deletion from the
        // database.
        if (contactList == null) {
            if (dbContactList != null) {
                ListIterator<CONTACT> iterator1 = dbContactList.listIterator();
                while (iterator1.hasNext()) {
                    IChatContact item = iterator1.next();
                    if (item.isLocalDelete()) {
                        iterator1.remove();
                        deleteContacts.add((ChatContact) item);
                    }
                }
            }


            return dbContactList;
        }

        // Nothing stored to compare against: every server contact that is not net-deleted becomes
        // an insert and the server list is returned.
        if (dbContactList == null || dbContactList.isEmpty()) {
            Iterator<CONTACT> iterator = contactList.iterator();
            while (iterator.hasNext()) {
                IChatContact con = iterator.next();
                if (con.isNetDelete()) {
                    iterator.remove();
                }
            }
            insertChatContacts.addAll((List) contactList);
            return contactList;
        }


        // Server contacts identical to a stored one are skipped entirely.
        for (int i = 0; i < contactList.size(); i++) {
            IChatContact con = contactList.get(i);

            if (!isContactContain(dbContactList, (CONTACT) con)) {
                CONTACT dbContact = getContactByPeer(con.getPeer_id(), dbContactList);
                // An unknown peer is added and inserted, unless the server marks it deleted.
                if (dbContact == null) {
                    if (!con.isNetDelete()) {
                        dbContactList.add((CONTACT) con);
                        insertChatContacts.add((ChatContact) con);
                    }
                } else {
                    //更新不为删除数据
                    if (con.getVersion_id() > dbContact.getVersion_id()) {
                        // Example: stored peer 9 at version 40 and server peer 9 at version 45:
                        // the server contact replaces it, takes the stored id and is queued for
                        // update. Server version 40 or lower is ignored.
                        dbContactList.set(dbContactList.indexOf(dbContact), (CONTACT) con);
                        con.setId(dbContact.getId());
                        updateChatContacts.add((ChatContact) con);
                    }
                    //更新_删除_数据,排除显示,并删除数据库的
                    if (con.isNetDelete()) {
                        // A net-deleted server contact removes the stored entry for that peer and
                        // queues that stored row for deletion.
                        dbContactList.remove(dbContact);
                        deleteContacts.add((ChatContact) dbContact);
                    }
                }
            }
        }

        // Final sweep: any remaining net- or locally deleted entry is hidden, and only net-deleted
        // ones are queued for deletion here.
        Iterator<CONTACT> iterator = dbContactList.iterator();
        while (iterator.hasNext()) {
            IChatContact con = iterator.next();
            if (con.isNetDelete() || con.isLocalDelete()) {
                iterator.remove();
                if (con.isNetDelete()) {
                    deleteContacts.add((ChatContact) con);
                }
            }
        }

        // The returned list is in contact sort order, ready for the callback.
        Collections.sort(dbContactList, mContactSorter);


        return dbContactList;
    }


    /**
     * Returns the first contact with the given peer_id, or null when none matches.
     */
    private CONTACT getContactByPeer(int peer_id, List<CONTACT> contacts) {
        for (int i = 0; i < contacts.size(); i++) {
            if (peer_id == contacts.get(i).getPeer_id()) {
                return contacts.get(i);
            }
        }
        return null;
    }

    /**
     * Receives every exception caught inside the chains before it is rethrown; replace it with
     * setCrashImp.
     */
    public interface ICrash {
        void postCatchedException(Throwable tr);
    }


}
