/*
 * Maps ChatMessage entities to the CHAT_MESSAGE SQLite table for greenDAO. createTable and
 * dropTable run the DDL, bindValues writes fifteen fields into statement slots 1 to 15, and
 * readEntity and readKey turn cursor rows back into entities. Properties ordinal n, CREATE TABLE
 * column n, bind slot n+1 and cursor column offset+n must stay aligned. The boolean is_sender is
 * stored as an INTEGER holding 1 or 0.
 */
package com.ralmevia.chatdata.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralmevia.chatdata.entity.ChatMessage;


import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ChatMessageDao extends AbstractDao<ChatMessage, Long> {
    public static final String TABLENAME = "CHAT_MESSAGE";

    /**
     * Declaration order does not matter here; the first argument, the ordinal, fixes the column
     * position, which is why Content is declared first but sits at position 4.
     */
    public static class Properties {
        public static final Property Content = new Property(4, String.class, "content", false, "content");
        public static final Property Create_time;
        public static final Property Delete_flag;
        public static final Property Has_read;
        public static final Property Id = new Property(0, Long.class, "id", true, "id");
        public static final Property Is_sender;
        public static final Property Msg_error;
        public static final Property Msgid;
        public static final Property Peer_id;
        public static final Property Seq_id;
        public static final Property Sort_key;
        public static final Property Status;
        public static final Property Type;
        public static final Property Update_time;
        public static final Property Version_id;

        static {
            // longType and timeType are both Long.TYPE, so the timestamps, msg_id, seq_id,
            // version_id and sort_key are primitive longs in INTEGER NOT NULL columns.
            Class longType = Long.TYPE;
            Create_time = new Property(1, longType, "create_time", false, "create_time");
            Class timeType = Long.TYPE;
            Update_time = new Property(2, timeType, "update_time", false, "update_time");
            // Three Java names differ from their columns: msgid is msg_id, type is msg_type and
            // is_sender is is_send, so raw SQL must use the column names.
            Property property = new Property(3, timeType, "msgid", false, "msg_id");
            Msgid = property;
            Class intType = Integer.TYPE;
            Status = new Property(5, intType, "status", false, "status");
            Type = new Property(6, intType, "type", false, "msg_type");
            Has_read = new Property(7, intType, "has_read", false, "has_read");
            // Boolean.TYPE maps to an INTEGER NOT NULL column holding 1 for true and 0 for false,
            // as bindValues writes it.
            Is_sender = new Property(8, Boolean.TYPE, "is_sender", false, "is_send");
            Seq_id = new Property(9, longType, "seq_id", false, "seq_id");
            Delete_flag = new Property(10, intType, "delete_flag", false, "delete_flag");
            Peer_id = new Property(11, intType, "peer_id", false, "peer_id");
            Version_id = new Property(12, longType, "version_id", false, "version_id");
            Msg_error = new Property(13, String.class, "msg_error", false, "msg_error");
            Sort_key = new Property(14, longType, "sort_key", false, "sort_key");
        }
    }

    public ChatMessageDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
    }

    /**
     * With ifNotExists true the statement carries IF NOT EXISTS and does nothing when the table
     * already exists; with false, SQLite raises an error. Only content and msg_error are nullable
     * TEXT columns.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String tablePrefix = "CREATE TABLE ";
        String ifNotExistsClause = "IF NOT EXISTS ";
        String emptyClause = "";
        StringBuilder sb = new StringBuilder();
        sb.append(tablePrefix);
        sb.append(ifNotExists ? ifNotExistsClause : emptyClause);
        sb.append("\"CHAT_MESSAGE\" (");
        sb.append("\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ,");
        sb.append("\"create_time\" INTEGER NOT NULL ,");
        sb.append("\"update_time\" INTEGER NOT NULL ,");
        sb.append("\"msg_id\" INTEGER NOT NULL ,");
        sb.append("\"content\" TEXT,");
        sb.append("\"status\" INTEGER NOT NULL ,");
        sb.append("\"msg_type\" INTEGER NOT NULL ,");
        sb.append("\"has_read\" INTEGER NOT NULL ,");
        sb.append("\"is_send\" INTEGER NOT NULL ,");
        sb.append("\"seq_id\" INTEGER NOT NULL ,");
        sb.append("\"delete_flag\" INTEGER NOT NULL ,");
        sb.append("\"peer_id\" INTEGER NOT NULL ,");
        sb.append("\"version_id\" INTEGER NOT NULL ,");
        sb.append("\"msg_error\" TEXT,");
        sb.append("\"sort_key\" INTEGER NOT NULL );");
        db.execSQL(sb.toString());
    }

    /**
     * With ifExists false, SQLite raises an error if CHAT_MESSAGE is missing.
     */
    public static void dropTable(Database db, boolean ifExists) {
        StringBuilder sb = new StringBuilder();
        sb.append("DROP TABLE ");
        sb.append(ifExists ? "IF EXISTS " : "");
        sb.append("\"CHAT_MESSAGE\"");
        db.execSQL(sb.toString());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, ChatMessage entity) {
        // Clearing first keeps a reused statement from carrying an earlier entity's id, content or
        // msg_error into slots that are skipped below for null values.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so SQLite assigns the next AUTOINCREMENT id.
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
        stmt.bindLong(2, entity.getCreate_time());
        stmt.bindLong(3, entity.getUpdate_time());
        stmt.bindLong(4, entity.getMsgid());
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
        stmt.bindLong(6, (long) entity.getStatus());
        stmt.bindLong(7, (long) entity.getType());
        stmt.bindLong(8, (long) entity.getHas_read());
        // The boolean becomes 1 or 0; readEntity turns it back with getShort != 0, so any nonzero
        // stored value reads as true.
        stmt.bindLong(9, entity.getIs_sender() ? 1 : 0);
        stmt.bindLong(10, entity.getSeq_id());
        stmt.bindLong(11, (long) entity.getDelete_flag());
        stmt.bindLong(12, (long) entity.getPeer_id());
        stmt.bindLong(13, entity.getVersion_id());
        String msg_error = entity.getMsg_error();
        if (msg_error != null) {
            stmt.bindString(14, msg_error);
        }
        stmt.bindLong(15, entity.getSort_key());
    }

    /**
     * Mirrors the SQLiteStatement overload through greenDAO's Database abstraction, so the two
     * must change together.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, ChatMessage entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
        stmt.bindLong(2, entity.getCreate_time());
        stmt.bindLong(3, entity.getUpdate_time());
        stmt.bindLong(4, entity.getMsgid());
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
        stmt.bindLong(6, (long) entity.getStatus());
        stmt.bindLong(7, (long) entity.getType());
        stmt.bindLong(8, (long) entity.getHas_read());
        stmt.bindLong(9, entity.getIs_sender() ? 1 : 0);
        stmt.bindLong(10, entity.getSeq_id());
        stmt.bindLong(11, (long) entity.getDelete_flag());
        stmt.bindLong(12, (long) entity.getPeer_id());
        stmt.bindLong(13, entity.getVersion_id());
        String msg_error = entity.getMsg_error();
        if (msg_error != null) {
            stmt.bindString(14, msg_error);
        }
        stmt.bindLong(15, entity.getSort_key());
    }

    @Override
    public Long getKey(ChatMessage entity) {
        if (entity != null) {
            return entity.getId();
        }
        return null;
    }

    /**
     * True once an id exists, whether set by the caller or copied in by updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(ChatMessage entity) {
        return entity.getId() != null;
    }

    /**
     * Writes the inserted row id into the entity and returns it, so the entity can be updated or
     * deleted by key afterwards.
     */
    @Override
    public final Long updateKeyAfterInsert(ChatMessage entity, long rowId) {
        entity.setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    /**
     * Reads columns offset+0 to offset+14 in table order and passes them to the constructor in
     * that order; for example, with offset 0, column 8 is is_send and column 13 is msg_error. Only
     * id, content and msg_error are null-checked.
     */
    @Override
    public ChatMessage readEntity(Cursor cursor, int offset) {
        ChatMessage chatMessage = new ChatMessage(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)), cursor.getLong(offset + 1), cursor.getLong(offset + 2), cursor.getLong(offset + 3), cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), cursor.getInt(offset + 5), cursor.getInt(offset + 6), cursor.getInt(offset + 7), cursor.getShort(offset + 8) != 0, cursor.getLong(offset + 9), cursor.getInt(offset + 10), cursor.getInt(offset + 11), cursor.getLong(offset + 12), cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), cursor.getLong(offset + 14));
        return chatMessage;
    }

    /**
     * Refills an existing entity in place with the same mapping instead of allocating a new one.
     */
    @Override
    public void readEntity(Cursor cursor, ChatMessage entity, int offset) {
        String msg_error = null;
        entity.setId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
        entity.setCreate_time(cursor.getLong(offset + 1));
        entity.setUpdate_time(cursor.getLong(offset + 2));
        entity.setMsgid(cursor.getLong(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
        entity.setHas_read(cursor.getInt(offset + 7));
        entity.setIs_sender(cursor.getShort(offset + 8) != 0);
        entity.setSeq_id(cursor.getLong(offset + 9));
        entity.setDelete_flag(cursor.getInt(offset + 10));
        entity.setPeer_id(cursor.getInt(offset + 11));
        entity.setVersion_id(cursor.getLong(offset + 12));
        if (!cursor.isNull(offset + 13)) {
            msg_error = cursor.getString(offset + 13);
        }
        entity.setMsg_error(msg_error);
        entity.setSort_key(cursor.getLong(offset + 14));
    }

    /**
     * Reads only the id column; SQL NULL yields a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        if (cursor.isNull(offset + 0)) {
            return null;
        }
        return Long.valueOf(cursor.getLong(offset + 0));
    }

    /**
     * Returning true lets greenDAO write back into the entity object after an insert, such as the
     * generated id through updateKeyAfterInsert.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
}
