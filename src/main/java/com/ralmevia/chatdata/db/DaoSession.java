/*
 * Opens one unit of work on the chat database. It clones each table's DaoConfig from the shared
 * map so this session gets its own identity scope, builds the message, contact and block DAOs on
 * those copies and registers them by entity class; clear empties all three caches.
 */
package com.ralmevia.chatdata.db;

import com.ralmevia.chatdata.entity.ChatBlock;
import com.ralmevia.chatdata.entity.ChatContact;
import com.ralmevia.chatdata.entity.ChatMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The session over the chat database: one DAO per table (messages, contacts, blocks).
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig chatMessageDaoConfig;
    private final DaoConfig chatContactDaoConfig;
    private final DaoConfig chatBlockDaoConfig;

    private final ChatMessageDao chatMessageDao;
    private final ChatContactDao chatContactDao;
    private final ChatBlockDao chatBlockDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning leaves DaoMaster's shared configs untouched; a map without this DAO class would
        // throw NullPointerException here.
        chatMessageDaoConfig = daoConfigMap.get(ChatMessageDao.class).clone();
        chatMessageDaoConfig.initIdentityScope(type);
        chatContactDaoConfig = daoConfigMap.get(ChatContactDao.class).clone();
        chatContactDaoConfig.initIdentityScope(type);
        chatBlockDaoConfig = daoConfigMap.get(ChatBlockDao.class).clone();
        chatBlockDaoConfig.initIdentityScope(type);

        chatMessageDao = new ChatMessageDao(chatMessageDaoConfig, this);
        chatContactDao = new ChatContactDao(chatContactDaoConfig, this);
        chatBlockDao = new ChatBlockDao(chatBlockDaoConfig, this);

        // Registration lets the session's generic calls, such as insert or load by entity, find
        // the right DAO.
        registerDao(ChatMessage.class, chatMessageDao);
        registerDao(ChatContact.class, chatContactDao);
        registerDao(ChatBlock.class, chatBlockDao);
    }

    /**
     * Drops only cached objects; database rows stay, and later reads build fresh instances.
     */
    public void clear() {
        chatMessageDaoConfig.clearIdentityScope();
        chatContactDaoConfig.clearIdentityScope();
        chatBlockDaoConfig.clearIdentityScope();
    }

    public ChatMessageDao getChatMessageDao() {
        return chatMessageDao;
    }

    public ChatContactDao getChatContactDao() {
        return chatContactDao;
    }

    public ChatBlockDao getChatBlockDao() {
        return chatBlockDao;
    }
}
