/*
 * Maps ChatBlock entities to the CHAT_BLOCK SQLite table for greenDAO. The static createTable and
 * dropTable build and run the DDL, bindValues copies entity fields into statement slots, and
 * readEntity and readKey rebuild values from cursor columns. One column order ties these together:
 * Properties ordinal n is column n in CREATE TABLE, bind slot n+1 and cursor column offset+n, so a
 * new column must go in the same position everywhere. After an insert, updateKeyAfterInsert writes
 * the generated row id back into the entity.
 */
package com.ralmevia.chatdata.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralmevia.chatdata.entity.ChatBlock;


import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ChatBlockDao extends AbstractDao<ChatBlock, Long> {
    public static final String TABLENAME = "CHAT_BLOCK";

    public static class Properties {
        public static final Property Blocks_content;
        /**
         * The true flag marks id as the primary key; it is a boxed Long so a new, unsaved entity
         * can carry null.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "id");
        public static final Property Peer_id = new Property(1, Integer.TYPE, "peer_id", false, "peer_id");

        static {
            Class stringType = String.class;
            Blocks_content = new Property(2, stringType, "blocks_content", false, "blocks_content");
        }
    }

    public ChatBlockDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
    }

    /**
     * With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "CHAT_BLOCK" (...)
     * and does nothing on an existing table; with false, SQLite raises an error if the table
     * already exists.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(ifNotExists ? "IF NOT EXISTS " : "");
        sb.append("\"CHAT_BLOCK\" (");
        sb.append("\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ,");
        sb.append("\"peer_id\" INTEGER NOT NULL ,");
        sb.append("\"blocks_content\" TEXT);");
        db.execSQL(sb.toString());
    }

    public static void dropTable(Database db, boolean ifExists) {
        StringBuilder sb = new StringBuilder();
        sb.append("DROP TABLE ");
        sb.append(ifExists ? "IF EXISTS " : "");
        sb.append("\"CHAT_BLOCK\"");
        db.execSQL(sb.toString());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, ChatBlock entity) {
        // Clearing first matters because null fields are skipped below: without it a reused
        // statement would keep the previous entity's id or content instead of NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // An unbound id is NULL, which lets SQLite assign the next AUTOINCREMENT value on insert.
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
        stmt.bindLong(2, (long) entity.getPeer_id());
        String blocks_content = entity.getBlocks_content();
        if (blocks_content != null) {
            stmt.bindString(3, blocks_content);
        }
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, ChatBlock entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
        stmt.bindLong(2, (long) entity.getPeer_id());
        String blocks_content = entity.getBlocks_content();
        if (blocks_content != null) {
            stmt.bindString(3, blocks_content);
        }
    }

    @Override
    public Long getKey(ChatBlock entity) {
        if (entity != null) {
            return entity.getId();
        }
        return null;
    }

    @Override
    public boolean hasKey(ChatBlock entity) {
        return entity.getId() != null;
    }

    @Override
    public final Long updateKeyAfterInsert(ChatBlock entity, long rowId) {
        entity.setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    @Override
    public ChatBlock readEntity(Cursor cursor, int offset) {
        // Column offset+n holds ordinal n; only id and blocks_content are null-checked because
        // peer_id is NOT NULL.
        ChatBlock chatBlock = new ChatBlock(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)), cursor.getInt(offset + 1), cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        return chatBlock;
    }

    @Override
    public void readEntity(Cursor cursor, ChatBlock entity, int offset) {
        String blocks_content = null;
        entity.setId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
        entity.setPeer_id(cursor.getInt(offset + 1));
        if (!cursor.isNull(offset + 2)) {
            blocks_content = cursor.getString(offset + 2);
        }
        entity.setBlocks_content(blocks_content);
    }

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
