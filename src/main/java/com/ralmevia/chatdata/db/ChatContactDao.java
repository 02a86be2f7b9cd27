/*
 * Maps ChatContact entities to the CHAT_CONTACT SQLite table for greenDAO. The static methods
 * build the DDL, bindValues handles writes, readEntity and readKey handle reads, and
 * updateKeyAfterInsert stores the generated id. Seventeen fields share one column order, so
 * Properties ordinal n, CREATE TABLE column n, bind slot n+1 and cursor column offset+n must stay
 * aligned. Unlike the block and message tables, createTable also adds a unique index on peer_id,
 * so the table holds at most one row per peer_id value.
 */
package com.ralmevia.chatdata.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralmevia.chatdata.entity.ChatContact;


import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ChatContactDao extends AbstractDao<ChatContact, Long> {
    public static final String TABLENAME = "CHAT_CONTACT";

    /**
     * Property names are the Java field names and the last argument is the SQL column. They differ
     * for ordinals 4, 5 and 6, where last_msgid, last_msg and contact_user are stored as
     * last_msg_id, last_msg_info and peer_info, so raw SQL must use the column names.
     */
    public static class Properties {
        public static final Property Contact_type;
        public static final Property Contact_user;
        public static final Property Create_time;
        public static final Property Delete_flag;
        public static final Property Id = new Property(0, Long.class, "id", true, "id");
        public static final Property Last_msg;
        public static final Property Last_msgid;
        public static final Property Local_update_time;
        public static final Property Peer_id = new Property(1, Integer.TYPE, "peer_id", false, "peer_id");
        public static final Property Sort_key;
        public static final Property Status;
        public static final Property Stick;
        public static final Property Top_weight;
        public static final Property Unread_count;
        public static final Property Unread_gift_count;
        public static final Property Update_time;
        public static final Property Version_id;

        static {
            // longType and timeType both hold Long.TYPE, so every timestamp, id and sort key here
            // is a primitive long backed by an INTEGER NOT NULL column.
            Class longType = Long.TYPE;
            Create_time = new Property(2, longType, "create_time", false, "create_time");
            Class timeType = Long.TYPE;
            Update_time = new Property(3, timeType, "update_time", false, "update_time");
            Property property = new Property(4, timeType, "last_msgid", false, "last_msg_id");
            Last_msgid = property;
            // Only the three String properties, last_msg, contact_user and status, map to nullable
            // TEXT columns; every int property is NOT NULL.
            Class stringType = String.class;
            Last_msg = new Property(5, stringType, "last_msg", false, "last_msg_info");
            Contact_user = new Property(6, stringType, "contact_user", false, "peer_info");
            Class intType = Integer.TYPE;
            Unread_count = new Property(7, intType, "unread_count", false, "unread_count");
            Contact_type = new Property(8, intType, "contact_type", false, "contact_type");
            Status = new Property(9, stringType, "status", false, "status");
            Top_weight = new Property(10, intType, "top_weight", false, "top_weight");
            Local_update_time = new Property(11, longType, "local_update_time", false, "local_update_time");
            Delete_flag = new Property(12, intType, "delete_flag", false, "delete_flag");
            Version_id = new Property(13, longType, "version_id", false, "version_id");
            Unread_gift_count = new Property(14, intType, "unread_gift_count", false, "unread_gift_count");
            Sort_key = new Property(15, longType, "sort_key", false, "sort_key");
            Stick = new Property(16, intType, "stick", false, "stick");
        }
    }

    public ChatContactDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
    }

    /**
     * With ifNotExists true both the table and index statements get IF NOT EXISTS, so the call can
     * run on every open; with false, an existing table or index makes SQLite raise an error.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String indexPrefix = "CREATE UNIQUE INDEX ";
        String tablePrefix = "CREATE TABLE ";
        String ifNotExistsClause = "IF NOT EXISTS ";
        String emptyClause = "";
        StringBuilder sb = new StringBuilder();
        sb.append(tablePrefix);
        sb.append(ifNotExists ? ifNotExistsClause : emptyClause);
        sb.append("\"CHAT_CONTACT\" (");
        sb.append("\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ,");
        sb.append("\"peer_id\" INTEGER NOT NULL ,");
        sb.append("\"create_time\" INTEGER NOT NULL ,");
        sb.append("\"update_time\" INTEGER NOT NULL ,");
        sb.append("\"last_msg_id\" INTEGER NOT NULL ,");
        sb.append("\"last_msg_info\" TEXT,");
        sb.append("\"peer_info\" TEXT,");
        sb.append("\"unread_count\" INTEGER NOT NULL ,");
        sb.append("\"contact_type\" INTEGER NOT NULL ,");
        sb.append("\"status\" TEXT,");
        sb.append("\"top_weight\" INTEGER NOT NULL ,");
        sb.append("\"local_update_time\" INTEGER NOT NULL ,");
        sb.append("\"delete_flag\" INTEGER NOT NULL ,");
        sb.append("\"version_id\" INTEGER NOT NULL ,");
        sb.append("\"unread_gift_count\" INTEGER NOT NULL ,");
        sb.append("\"sort_key\" INTEGER NOT NULL ,");
        sb.append("\"stick\" INTEGER NOT NULL );");
        db.execSQL(sb.toString());
        StringBuilder sb2 = new StringBuilder();
        sb2.append(indexPrefix);
        // The clause variable is reused for the index statement, so it is blanked here when
        // ifNotExists is false, keeping the index statement in step with the table statement; for
        // example, false yields CREATE UNIQUE INDEX IDX_CHAT_CONTACT_peer_id ON "CHAT_CONTACT"
        // ("peer_id" ASC);
        if (!ifNotExists) {
            ifNotExistsClause = emptyClause;
        }
        sb2.append(ifNotExistsClause);
        // The unique index makes inserting a second row with an existing peer_id fail with a
        // constraint error, and it speeds lookups by peer_id.
        sb2.append("IDX_CHAT_CONTACT_peer_id ON \"CHAT_CONTACT\"");
        sb2.append(" (\"peer_id\" ASC);");
        db.execSQL(sb2.toString());
    }

    /**
     * In SQLite, dropping the table also removes IDX_CHAT_CONTACT_peer_id, so no separate index
     * drop is needed.
     */
    public static void dropTable(Database db, boolean ifExists) {
        StringBuilder sb = new StringBuilder();
        sb.append("DROP TABLE ");
        sb.append(ifExists ? "IF EXISTS " : "");
        sb.append("\"CHAT_CONTACT\"");
        db.execSQL(sb.toString());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, ChatContact entity) {
        // Clearing first means the null strings skipped below end up NULL rather than keeping
        // values bound for a previous entity on a reused statement.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves slot 1 unbound, so SQLite assigns the next AUTOINCREMENT id on insert.
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
        // Primitive int fields are widened to long, the only integer type the bind API takes; for
        // example, an unread_count of 3 binds as 3L into slot 8.
        stmt.bindLong(2, (long) entity.getPeer_id());
        stmt.bindLong(3, entity.getCreate_time());
        stmt.bindLong(4, entity.getUpdate_time());
        stmt.bindLong(5, entity.getLast_msgid());
        // Nullable strings are bound only when present: slots 6, 7 and 10 hold last_msg,
        // contact_user and status.
        String last_msg = entity.getLast_msg();
        if (last_msg != null) {
            stmt.bindString(6, last_msg);
        }
        String contact_user = entity.getContact_user();
        if (contact_user != null) {
            stmt.bindString(7, contact_user);
        }
        stmt.bindLong(8, (long) entity.getUnread_count());
        stmt.bindLong(9, (long) entity.getContact_type());
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(10, status);
        }
        stmt.bindLong(11, (long) entity.getTop_weight());
        stmt.bindLong(12, entity.getLocal_update_time());
        stmt.bindLong(13, (long) entity.getDelete_flag());
        stmt.bindLong(14, entity.getVersion_id());
        stmt.bindLong(15, (long) entity.getUnread_gift_count());
        stmt.bindLong(16, entity.getSort_key());
        stmt.bindLong(17, (long) entity.getStick());
    }

    /**
     * Must stay identical to the SQLiteStatement overload; greenDAO uses this one through its
     * Database abstraction.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, ChatContact entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
        stmt.bindLong(2, (long) entity.getPeer_id());
        stmt.bindLong(3, entity.getCreate_time());
        stmt.bindLong(4, entity.getUpdate_time());
        stmt.bindLong(5, entity.getLast_msgid());
        String last_msg = entity.getLast_msg();
        if (last_msg != null) {
            stmt.bindString(6, last_msg);
        }
        String contact_user = entity.getContact_user();
        if (contact_user != null) {
            stmt.bindString(7, contact_user);
        }
        stmt.bindLong(8, (long) entity.getUnread_count());
        stmt.bindLong(9, (long) entity.getContact_type());
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(10, status);
        }
        stmt.bindLong(11, (long) entity.getTop_weight());
        stmt.bindLong(12, entity.getLocal_update_time());
        stmt.bindLong(13, (long) entity.getDelete_flag());
        stmt.bindLong(14, entity.getVersion_id());
        stmt.bindLong(15, (long) entity.getUnread_gift_count());
        stmt.bindLong(16, entity.getSort_key());
        stmt.bindLong(17, (long) entity.getStick());
    }

    @Override
    public Long getKey(ChatContact entity) {
        if (entity != null) {
            return entity.getId();
        }
        return null;
    }

    /**
     * True once an id exists, whether it was set by the caller or by updateKeyAfterInsert after an
     * insert.
     */
    @Override
    public boolean hasKey(ChatContact entity) {
        return entity.getId() != null;
    }

    /**
     * Stores the row id returned by the insert in the entity, so later updates and deletes target
     * that row.
     */
    @Override
    public final Long updateKeyAfterInsert(ChatContact entity, long rowId) {
        entity.setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    /**
     * Values are read in column order from offset+0 to offset+16 and passed to the constructor in
     * the same order; only id and the three TEXT columns are null-checked, since the rest are NOT
     * NULL.
     */
    @Override
    public ChatContact readEntity(Cursor cursor, int offset) {
        ChatContact chatContact = new ChatContact(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)), cursor.getInt(offset + 1), cursor.getLong(offset + 2), cursor.getLong(offset + 3), cursor.getLong(offset + 4), cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), cursor.getInt(offset + 7), cursor.getInt(offset + 8), cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), cursor.getInt(offset + 10), cursor.getLong(offset + 11), cursor.getInt(offset + 12), cursor.getLong(offset + 13), cursor.getInt(offset + 14), cursor.getLong(offset + 15), cursor.getInt(offset + 16));
        return chatContact;
    }

    /**
     * Refills an existing entity in place with the same column mapping, so an instance can be
     * reused instead of allocating a new one.
     */
    @Override
    public void readEntity(Cursor cursor, ChatContact entity, int offset) {
        String status = null;
        entity.setId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
        entity.setPeer_id(cursor.getInt(offset + 1));
        entity.setCreate_time(cursor.getLong(offset + 2));
        entity.setUpdate_time(cursor.getLong(offset + 3));
        entity.setLast_msgid(cursor.getLong(offset + 4));
        entity.setLast_msg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContact_user(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUnread_count(cursor.getInt(offset + 7));
        entity.setContact_type(cursor.getInt(offset + 8));
        if (!cursor.isNull(offset + 9)) {
            status = cursor.getString(offset + 9);
        }
        entity.setStatus(status);
        entity.setTop_weight(cursor.getInt(offset + 10));
        entity.setLocal_update_time(cursor.getLong(offset + 11));
        entity.setDelete_flag(cursor.getInt(offset + 12));
        entity.setVersion_id(cursor.getLong(offset + 13));
        entity.setUnread_gift_count(cursor.getInt(offset + 14));
        entity.setSort_key(cursor.getLong(offset + 15));
        entity.setStick(cursor.getInt(offset + 16));
    }

    /**
     * Reads only the id column at offset and returns null if it is SQL NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        if (cursor.isNull(offset + 0)) {
            return null;
        }
        return Long.valueOf(cursor.getLong(offset + 0));
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
}
