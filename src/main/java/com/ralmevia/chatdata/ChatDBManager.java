/*
 * Static data-access layer over the local chat database that reads and writes message and contact
 * rows through the DAO session from ChatDataOrigin.getDaoSession(). Most message reads hide rows
 * with delete_flag 1 or status 1 or 2. Ordered message reads sort by msgid, then seq_id,
 * descending, so index 0 is the newest. Writes resolve row ids by natural keys (msgid plus seq_id
 * within a peer for messages, peer_id for contacts), then either update or clear the id and
 * insert. Every database call sits in a catch that logs at info level and yields null, -1 or
 * nothing, so callers must treat those values as failure.
 */
package com.ralmevia.chatdata;

import android.util.Log;

import com.ralmevia.chatdata.db.ChatContactDao;
import com.ralmevia.chatdata.db.ChatMessageDao;
import com.ralmevia.chatdata.entity.ChatContact;
import com.ralmevia.chatdata.entity.ChatMessage;

import java.util.ArrayList;
import java.util.List;

public class ChatDBManager {

    private final static String TAG = "ChatDBManager";

    /**
     * Removes every message row of the peer in one bulk delete, then blanks the contact's
     * last-message preview so it no longer refers to a deleted row.
     */
    public static void deletePeerMessage(int peer_id) {
        try {
            // The delete runs as a single statement, so message entities already loaded in the
            // session stay attached and can still be served from its cache.
            ChatDataOrigin.getDaoSession().getChatMessageDao().queryBuilder()
                    .where(ChatMessageDao.Properties.Peer_id.eq
                            (peer_id)).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
            ChatContact chatContact = findContactByPeerId(peer_id);
            if (chatContact != null) {
                chatContact.setLast_msgid(0L);
                chatContact.setLast_msg("");
            }
            // This call sits outside the null check because updateContactDb returns at once for a
            // null contact or one without an id.
            updateContactDb(chatContact);
        } catch (Exception e) {
            Log.i(TAG, "deletePeerMessage: " + e.getMessage());
        }
    }

    /**
     * Matches on msgid alone, so every row sharing that msgid is removed, whatever its peer or
     * seq_id.
     */
    public static void deleteMessageByMsgid(ChatMessage chatMessage) {
        if (null == chatMessage) return;
        try {
            ChatDataOrigin.getDaoSession().getChatMessageDao().queryBuilder()
                    .where(ChatMessageDao.Properties.Msgid.eq
                            (chatMessage.getMsgid())).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            Log.i(TAG, "deleteMessage: " + e.getMessage());
        }
    }

    /**
     * 根据 msgid 和 seq_id 获取 "chat_message" 表中对应的 Msg对象
     */
    public static ChatMessage getMsgByMsgAndSeqId(ChatMessage msg) {
        // Unlike getMsgBySeqId, this matches on msgid and seq_id only, with no peer, delete_flag
        // or status filter. A null msg throws inside the try and yields null.
        ChatMessage message = null;
        try {
            List<ChatMessage> chatMessageList = ChatDataOrigin.getDaoSession().getChatMessageDao().queryBuilder()
                    .where(ChatMessageDao.Properties.Msgid.eq(msg.getMsgid()))
                    .where(ChatMessageDao.Properties.Seq_id.eq(msg.getSeq_id()))
                    .limit(1)
                    .build().list();

            if (chatMessageList != null && !chatMessageList.isEmpty()) {
                message = chatMessageList.get(0);
                return message;
            }
        } catch (Exception e) {
            Log.i(TAG, "getMaxMsgId: error: " + e.getMessage());
        }
        return message;
    }

    /**
     * 获得本地最大 msgid，其中牵扯到的表是 "chat_message" ，
     * 返回得到的是表中,某 peer_id 下所属联系人的的最大 msgid的 Msg对象
     */
    public static ChatMessage getMaxMsgId(int peer_id) {
        // Returns the whole newest visible row of the peer, not just its msgid, or null when the
        // peer has no visible rows or the query fails.
        ChatMessage message = null;
        try {
            // seq_id breaks ties between rows with equal msgid, so (50, 2) ranks above (50, 1).
            List<ChatMessage> chatMessageList = ChatDataOrigin.getDaoSession().getChatMessageDao().queryBuilder()
                    .where(ChatMessageDao.Properties.Peer_id.eq(peer_id)).where(ChatMessageDao.Properties.Delete_flag.notEq(1))
                    .where(ChatMessageDao.Properties.Status.notEq(1))
                    .where(ChatMessageDao.Properties.Status.notEq(2))
                    .orderDesc(ChatMessageDao.Properties.Msgid, ChatMessageDao.Properties.Seq_id)
                    .limit(1)
                    .build().list();

            if (chatMessageList != null && !chatMessageList.isEmpty()) {
                message = chatMessageList.get(0);
                return message;
            }
        } catch (Exception e) {
            Log.i(TAG, "getMaxMsgId: error: " + e.getMessage());
        }
        return message;
    }

    /**
     * 获取某 peer_id 下状态为4或5的所有msg
     */
    public static List<ChatMessage> getFailAllMessages(int peer_id) {
        // The result is null on error and an empty list when nothing matches, so callers must
        // check for both.
        List<ChatMessage> chatMessageList = null;
        try {
            // The whereOr clause is ANDed with the other conditions, keeping only rows whose
            // status is 4 or 5.
            chatMessageList = ChatDataOrigin.getDaoSession().getChatMessageDao().queryBuilder()
                    .where(ChatMessageDao.Properties.Peer_id.eq(peer_id)).where(ChatMessageDao.Properties.Delete_flag.notEq(1))
                    .where(ChatMessageDao.Properties.Status.notEq(1))
                    .where(ChatMessageDao.Properties.Status.notEq(2))
                    .whereOr(ChatMessageDao.Properties.Status.eq(4), ChatMessageDao.Properties.Status.eq(5))
                    .build()
                    .list();
        } catch (Exception e) {
            Log.i(TAG, "getFailAllMessages: error" + e.getMessage());
        }
        return chatMessageList;
    }

    /**
     * 获取最大的msgid以下到加载数量的多个msg
     */
    public static List<ChatMessage> getDescLimitMessages(int limit, int peerId) {
        // Newest-first page of at most limit visible rows. For example, limit 20 returns the 20
        // highest (msgid, seq_id) pairs, with index 0 the newest.
        List<ChatMessage> chatMessageList = null;
        try {
            chatMessageList = ChatDataOrigin.getDaoSession().getChatMessageDao().queryBuilder()
                    .where(ChatMessageDao.Properties.Peer_id.eq(peerId)).where(ChatMessageDao.Properties.Delete_flag.notEq(1))
                    .where(ChatMessageDao.Properties.Status.notEq(1))
                    .where(ChatMessageDao.Properties.Status.notEq(2))
                    .orderDesc(ChatMessageDao.Properties.Msgid, ChatMessageDao.Properties.Seq_id)
                    .limit(limit)
                    .build()
                    .list();
        } catch (Exception e) {
            Log.i(TAG, "getDescLimitMessages error:" + e.getMessage());
        }
        return chatMessageList;
    }

    /**
     * 获取delete_flag不等于1并且状态不等于1，2，msgid小于缓存msgid的数据
     */
    public static List<ChatMessage> getMsgHistory(int number, int peer_id, long msgid) {
        // Pages backwards from a cursor. The strict lt excludes the row at msgid itself, so msgid
        // 100 with number 20 returns up to 20 rows from 99 downward without repeating the cursor
        // row.
        List<ChatMessage> chatMessageList = null;
        try {
            chatMessageList = ChatDataOrigin.getDaoSession().getChatMessageDao().queryBuilder()
                    .where(ChatMessageDao.Properties.Peer_id.eq(peer_id))
                    .where(ChatMessageDao.Properties.Msgid.lt(msgid))
                    .where(ChatMessageDao.Properties.Delete_flag.notEq(1))
                    .where(ChatMessageDao.Properties.Status.notEq(1))
                    .where(ChatMessageDao.Properties.Status.notEq(2))
                    .orderDesc(ChatMessageDao.Properties.Msgid, ChatMessageDao.Properties.Seq_id)
                    .limit(number)
                    .build()
                    .list();
        } catch (Exception e) {
            Log.i(TAG, "getMsgHistory error: " + e.getMessage());
        }
        return chatMessageList;
    }

    /**
     * 获取delete_flag不等于1并且状态不等于1，2，指定msgid和seqid的一条数据
     */
    public static ChatMessage getMsgBySeqId(int 										peer_id, long msgid, long
            seq_id) {
        // Used to resolve ids in updateMessagesNotSureId and insertOrUpdateMsg. All three keys
        // must match, and only visible rows are found.
        ChatMessage message = null;
        try {
            List<ChatMessage> chatMessageList = ChatDataOrigin.getDaoSession().getChatMessageDao().queryBuilder()
                    .where(ChatMessageDao.Properties.Peer_id.eq(peer_id))
                    .where(ChatMessageDao.Properties.Msgid.eq(msgid))
                    .where(ChatMessageDao.Properties.Seq_id.eq(seq_id))
                    .where(ChatMessageDao.Properties.Delete_flag.notEq(1))
                    .where(ChatMessageDao.Properties.Status.notEq(1))
                    .where(ChatMessageDao.Properties.Status.notEq(2))
                    .limit(1)
                    .build()
                    .list();
            if (chatMessageList != null && !chatMessageList.isEmpty()) {
                message = chatMessageList.get(0);
            }
        } catch (Exception e) {
            Log.i(TAG, "getMsgBySeqId error: " + e.getMessage());
        }
        return message;
    }

    /**
     * 获取介于最小msgid（含）和最大msgid（不含）区间内的所有msg
     */
    public static List<ChatMessage> getMsgHistoryBlock(long minmsgid, int peer_id, long maxmsgid) {
        // Both bounds in the one where are ANDed, so minmsgid 10 and maxmsgid 20 select msgid 10
        // through 19. No ordering or limit applies, so the whole range is loaded.
        List<ChatMessage> chatMessageList = null;
        try {
            chatMessageList = ChatDataOrigin.getDaoSession().getChatMessageDao().queryBuilder()
                    .where(ChatMessageDao.Properties.Peer_id.eq(peer_id))
                    .where(ChatMessageDao.Properties.Msgid.lt(maxmsgid), ChatMessageDao.Properties.Msgid.ge(minmsgid))
                    .where(ChatMessageDao.Properties.Delete_flag.notEq(1))
                    .where(ChatMessageDao.Properties.Status.notEq(1))
                    .where(ChatMessageDao.Properties.Status.notEq(2))
                    .build().list();
        } catch (Exception e) {
            Log.i(TAG, "getMsgHistory error: " + e.getMessage());
        }
        return chatMessageList;
    }

    public static void updateMessage(ChatMessage message) {
        // The update is keyed by primary id, so a message without one is skipped rather than
        // written.
        if (null == message || null == message.getId()) return;
        try {
            ChatDataOrigin.getDaoSession().getChatMessageDao().update(message);
        } catch (Exception e) {
            Log.i(TAG, "updateMessage: " + e.getMessage());
        }
    }

    public static void updateMessagesNotSureId(int 					 peer_id, List<ChatMessage>
            messages) {
        // The list itself is read without a null check and must be non-null; null entries are
        // skipped.
        for (int i = 0; i < messages.size(); i++) {
            ChatMessage msg = messages.get(i);
            if (null == msg) continue;

            if (msg.getId() != null && msg.getId() > 0) {
                updateMessage(msg);
            } else {
                // Without a positive id, the id is taken from the visible row with the same peer,
                // msgid and seq_id. If none is found the id stays as it was, and updateMessage
                // skips the message when that id is null.
                ChatMessage msgDb = getMsgBySeqId(peer_id, msg.getMsgid(), msg.getSeq_id());
                if (null != msgDb) msg.setId(msgDb.getId());
                updateMessage(msg);
            }
        }
    }

    private static long insertMessage(ChatMessage message, int 					peer_id) {
        if (null == message) return -1;
        try {
            // Clearing the id makes the database assign a fresh row key, and the peer from the
            // argument overrides whatever the message carried. Returns the new row id.
            message.setId(null);
            message.setPeer_id(peer_id);
            return ChatDataOrigin.getDaoSession().getChatMessageDao().insert(message);
        } catch (Exception e) {
            Log.i(TAG, "insertMessage: " + e.getMessage());
            return -1;
        }
    }

    public static long insertOrUpdateMsg(boolean checkIsContain, ChatMessage message,
                                         int peerId) {
        if (null == message) return -1;
        try {
            if (checkIsContain) {
                // The lookup uses peerId, the same peer an insert stamps. Rows
                // with delete_flag 1 or status 1 or 2 are not found, so their duplicates are
                // inserted as new rows.
                ChatMessage msgDb = getMsgBySeqId(peerId, message.getMsgid(), message.getSeq_id());
                if (null != msgDb) {
                    // The stored row's id is reused so the update overwrites that row in place and
                    // the caller gets the existing id back.
                    long id = msgDb.getId();
                    message.setId(id);
                    updateMessage(message);
                    return id;
                } else {
                    message.setId(null);
                    return insertMessage(message, peerId);
                }
            } else {
                // With checkIsContain false an insert is attempted unconditionally, so a message
                // that is already stored gets a second row.
                message.setId(null);
                return insertMessage(message, peerId);
            }
        } catch (Exception e) {
            Log.i(TAG, "insertOrUpdateMsg: " + e.getMessage());
            return -1;
        }
    }

    /**
     * Each non-null message becomes a new row under peerId without any duplicate check, and the
     * returned ids are discarded.
     */
    public static void insertMessages(List<ChatMessage> messages, int peerId) {
        if (null == messages) return;
        for (int i = 0; i < messages.size(); i++) {
            ChatMessage msg = messages.get(i);
            if (null == msg) continue;

            insertMessage(msg, peerId);
        }
    }

    /**
     * Each non-null message goes through insertOrUpdateMsg with checking on, so a repeat of a
     * visible stored message updates that row instead of adding one.
     */
    public static void insertMessagesNeedCheck(List<ChatMessage> messages, int peerId) {
        if (null == messages) return;
        for (int i = 0; i < messages.size(); i++) {
            ChatMessage msg = messages.get(i);
            if (null == msg) continue;
            insertOrUpdateMsg(true, msg, peerId);
        }
    }

    /**
     * Deletes by the entity's primary key, unlike deleteMessageByMsgid, which matches on msgid.
     */
    public static void deleteMessage(ChatMessage message) {
        if (null == message) return;
        try {
            ChatDataOrigin.getDaoSession().getChatMessageDao().delete(message);
        } catch (Exception e) {
            Log.i(TAG, "deleteMessage: " + e.getMessage());
        }
    }


    /**
     * Contacts with delete_flag 1 are left out; the result is null on error.
     */
    public static List<ChatContact> loadAllContacts() {
        List<ChatContact> chatContactList = null;
        try {
            chatContactList = ChatDataOrigin.getDaoSession().getChatContactDao().queryBuilder().where(ChatContactDao.Properties.Delete_flag
                    .notEq(1)).build().list();
        } catch (Exception e) {
            Log.i(TAG, "loadAllContacts: " + e.getMessage());
        }
        return chatContactList;
    }

    /**
     * Removes the contact rows of the peer; its message rows are left untouched.
     */
    public static void deletePeerContact(int peerId) {
        try {
            ChatDataOrigin.getDaoSession().getChatContactDao().queryBuilder()
                    .where(ChatContactDao.Properties.Peer_id.eq(peerId))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            Log.i(TAG, "deletePeerContact: " + e.getMessage());
        }
    }

    /**
     * A null list does nothing, and null or id-less entries are ignored by updateContactDb.
     */
    public static void updateContacts(List<ChatContact> contacts) {
        for (int i = 0; null != contacts && i < contacts.size(); i++)
            updateContactDb(contacts.get(i));
    }

    public static void updateContactsNotSureId(List<ChatContact> contacts) {
        // contacts must be non-null. The stored row is fetched by peer_id once and used both to
        // keep the last-message preview and to resolve the id.
        for (int i = 0; i < contacts.size(); i++) {
            ChatContact contact = contacts.get(i);
            if (null == contact) continue;
            ChatContact contactDb = findContactByPeerId(contact.getPeer_id());
            // When the incoming last_msgid is 0 or less, the stored preview is copied over. For
            // example, incoming 0 with stored 57 writes 57 and the stored text back.
            if (contact.getLast_msgid() <= 0) {
                if (contactDb != null) {
                    contact.setLast_msgid(contactDb.getLast_msgid());
                    contact.setLast_msg(contactDb.getLast_msg());
                }
            }

            if (contact.getId() != null && contact.getId() > 0) {
                updateContactDb(contact);
            } else {
                // If no stored row exists, the id stays unset and updateContactDb skips the
                // contact; nothing is inserted.
                if (null != contactDb) contact.setId(contactDb.getId());
                updateContactDb(contact);
            }
        }
    }

    public static List<ChatContact> insertOrReplaceContacts(List<ChatContact> contacts) {
        // Each contact receives the id from insertOrReplaceContactDb, or -1 on failure, and the
        // same objects come back in input order.
        List<ChatContact> chatContactList = new ArrayList<ChatContact>();
        for (int i = 0; null != contacts && i < contacts.size(); i++) {
            ChatContact chatContact = contacts.get(i);
            long relultId = insertOrReplaceContactDb(chatContact);
            chatContact.setId(relultId);
            chatContactList.add(chatContact);
        }
        return chatContactList;
    }

    public static void deleteContacts(List<ChatContact> contacts) {
        for (int i = 0; null != contacts && i < contacts.size(); i++)
            deleteContactDb(contacts.get(i));
    }

    /**
     * Zeroes both unread counters of the stored contact and does nothing when the peer has no
     * contact row.
     */
    public static void haveReadContact(int peer_id) {
        ChatContact chatContact = findContactByPeerId(peer_id);
        if (chatContact != null) {
            chatContact.setUnread_count(0);
            chatContact.setUnread_gift_count(0);
            updateContactDb(chatContact);
        }
    }

    public static void updateContactDb(ChatContact contact) {
        // The update is keyed by primary id, so a contact without one is skipped.
        if (null == contact || null == contact.getId()) return;
        try {
            ChatDataOrigin.getDaoSession().getChatContactDao().update(contact);
        } catch (Exception e) {
            Log.i(TAG, "updateContactDb: " + e.getMessage());
        }
    }

    private static long insertContactDb(ChatContact contact) {
        if (null == contact) return -1;
        try {
            // Clearing the id lets the database assign a new key, which is returned, or -1 on
            // failure.
            contact.setId(null);
            return ChatDataOrigin.getDaoSession().getChatContactDao().insert(contact);
        } catch (Exception e) {
            Log.i(TAG, "insertContactDb: " + e.getMessage());
            return -1;
        }
    }

    /**
     * Upsert keyed by peer_id: updates the existing row under its id or inserts a new row, and
     * returns the row id. The lookup ignores delete_flag, so a flagged row is overwritten rather
     * than duplicated.
     */
    public static long insertOrReplaceContactDb(ChatContact contact) {
        if (null == contact) return -1;
        try {
            long id;
            ChatContact chatContact = findContactByPeerId(contact.getPeer_id());
            if (chatContact != null && chatContact.getId() != 0) {
                id = chatContact.getId();
                contact.setId(id);
                updateContactDb(contact);
            } else {
                contact.setId(null);
                id = insertContactDb(contact);
            }
            return id;
        } catch (Exception e) {
            Log.i(TAG, "insertOrReplaceContactDb: " + e.getMessage());
            return -1;
        }
    }

    /**
     * Update-only form of insertOrReplaceContactDb that returns -1 and writes nothing when no row
     * has the peer_id.
     */
    public static long replaceContactDb(ChatContact contact) {
        long id = -1;
        if (null == contact) return -1;
        try {
            ChatContact chatContact = findContactByPeerId(contact.getPeer_id());
            if (chatContact != null && chatContact.getId() != 0) {
                id = chatContact.getId();
                contact.setId(id);
                updateContactDb(contact);
            }
            return id;
        } catch (Exception e) {
            Log.i(TAG, "insertOrReplaceContactDb: " + e.getMessage());
            return -1;
        }
    }

    /**
     * Returns the first row with the peer_id, including rows with delete_flag 1, or null when
     * there is none or the query fails.
     */
    public static ChatContact findContactByPeerId(int peer_id) {
        ChatContact chatContact = null;
        try {
            List<ChatContact> chat_contact_list = ChatDataOrigin.getDaoSession().getChatContactDao()
                    .queryBuilder().where(ChatContactDao.Properties.Peer_id.eq(peer_id)).build().list();
            if (chat_contact_list != null && !chat_contact_list.isEmpty()) {
                chatContact = chat_contact_list.get(0);
            }
        } catch (Exception e) {
            Log.i(TAG, "findContactByPeerId: " + e.getMessage());
        }

        return chatContact;
    }

    /**
     * Deletes by the entity's primary key.
     */
    public static void deleteContactDb(ChatContact contact) {
        if (null == contact) return;
        try {
            ChatDataOrigin.getDaoSession().getChatContactDao().delete(contact);
        } catch (Exception e) {
            Log.i(TAG, "deleteContactDb: " + e.getMessage());
        }
    }

    /**
     * Returns the visible contact with the highest version_id, or null when there is none.
     */
    public static ChatContact getMaxContact() {
        ChatContact contact = null;
        try {
            // Status.isNull is needed because a NULL status fails the notEq(2) test in SQL, which
            // would otherwise drop contacts that have no status.
            List<ChatContact> chatContactList = ChatDataOrigin.getDaoSession().getChatContactDao().queryBuilder()
                    .where(ChatContactDao.Properties.Delete_flag.notEq(1))
                    .whereOr(ChatContactDao.Properties.Status.isNull(), ChatContactDao.Properties
                            .Status.notEq(2))
                    .orderDesc(ChatContactDao.Properties.Version_id)
                    .limit(1)
                    .build()
                    .list();
            if (chatContactList != null && !chatContactList.isEmpty()) {
                contact = chatContactList.get(0);
            }
        } catch (Exception e) {
            Log.i(TAG, "getMaxContact: error: " + e.getMessage());
        }
        return contact;
    }
}
