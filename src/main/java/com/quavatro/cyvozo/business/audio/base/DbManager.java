/*
 * Process-wide wrapper around the per-user SQLite database. getInstance lazily builds it from the
 * application context, taking DbHelper's shared helper and opening a writable database into the
 * public db field. Static methods hold the schema: createTable creates all seven tables for a new
 * file, and the update methods rebuild or alter older message and contact tables by renaming,
 * recreating and copying rows. Instance methods forward reads and writes to db and return 0, -1 or
 * null when it is missing. closeDb, resetDb and resertManager let callers close and reopen the
 * database.
 */
package com.quavatro.cyvozo.business.audio.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.pelvonia.amino.base.UserManager;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.quavatro.cyvozo.logger.IKLog;

public final class DbManager {

    private static final String TAG = "DbManager";
    public static final byte[] synclock = new byte[1];
    private static DbHelper mDbHelper;
    public static final int DATABASE_VERSION = 1;
    public static final String DB_TAG = "cyvozo";
    /**
     * Set from the uid when the class loads and recomputed only by refreshDbName. getDbName
     * returns it.
     */
    public static String DATABASE_NAME = DB_TAG + UserManager.ins().getUid();
    public SQLiteDatabase db;
    private static DbManager manager;


    /**
     * synchronized so concurrent first calls build only one manager. After resertManager clears
     * it, the next call builds a new one with whatever helper DbHelper.getHelper returns then.
     */
    public static synchronized DbManager getInstance() {
        if (manager == null) {
            manager = new DbManager(GlobalContext.getApplication());
        }
        return manager;
    }

    private DbManager(Context ctx) {
        mDbHelper = DbHelper.getHelper(ctx);
        getDb();
    }

    public void refreshDbName() {
        DATABASE_NAME = DB_TAG + UserManager.ins().getUid();
    }

    public String getDbName() {
        return DATABASE_NAME;
    }

    /**
     * Opening a new file triggers DbHelper.onCreate and so createTable. Any exception is printed
     * and swallowed, leaving db as it was (null on a first failure), which is why every accessor
     * checks db.
     */
    private synchronized void getDb() {
        try {
            db = mDbHelper.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes whatever helper DbHelper.getHelper returns now, so after DbHelper.resetDbHelper this
     * opens a database named from the current uid.
     */
    public synchronized void resetDb(Context ctx) {
        mDbHelper = DbHelper.getHelper(ctx);
        getDb();
    }

    /**
     * Runs from DbHelper.onCreate for a new database file, so all seven tables and the message and
     * contact indexes are created together in one pass.
     */
    public static void createTable(SQLiteDatabase db) {

        createMessageTable(db);
        createContactTable(db);
        createFollowingTable(db);
        createPushInfoTable(db);
        createBrowseHistoryTable(db);
        createSearchHistoryTable(db);
        createPlaylistTable(db);
    }

    /**
     * Must only run while searchhistory does not exist, since the statement has no if-not-exists
     * clause and SQLite would raise an error.
     */
    public static void createSearchHistoryTable(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer()
                .append("create table searchhistory(")
                .append("id integer primary key autoincrement,")
                .append("uid integer," + "title text," + "millisecond long, " +
                        "otherid integer)");
        db.execSQL(sb.toString());
    }

    /**
     * Rows are keyed by a caller-supplied text id rather than an autoincrement, so insertOrUpdate
     * with an existing id replaces that entry.
     */
    public static void createPlaylistTable(SQLiteDatabase db){
        StringBuffer sb = new StringBuffer()
                .append("create table playlist(")
                .append("id text primary key,")
                .append("create_time long,")
                .append("add_time long,")
                .append("name text,")
                .append("author text,")
                .append("source integer,")
                .append("duration long,")
                .append("filepath text)");
        db.execSQL(sb.toString());
    }

    /**
     * The if-not-exists clause makes this repeatable, and dropFollowingTable followed by this call
     * recreates the table empty.
     */
    public static void createFollowingTable(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer().append("create table if not exists followings (")
                .append("id INTEGER primary key,").append("nick TEXT,level INTEGER,")
                .append("gender INTEGER,description TEXT,portrait TEXT,hometown TEXT,location TEXT,birth TEXT,")
                .append("verified_reason TEXT,third_platform INTEGER,relation TEXT,isSelected Boolean,")
                .append("emotion TEXT,inke_verify INTEGER,verified INTEGER,")
                .append("profession TEXT,gmutex INTEGER,rank_veri INTEGER,good_id TEXT)");
        db.execSQL(sb.toString());

    }

    public static void dropFollowingTable(SQLiteDatabase db) {
        db.execSQL("drop table followings");
    }

    // 消息推送表
    public static void createPushInfoTable(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer().append("create table if not exists pushinfo (")
                .append("id INTEGER primary key,").append("msgid TEXT,timestamp TEXT,")
                .append("sys INTEGER,abs TEXT,").append("taskid TEXT,type TEXT,").append("needack Boolean,badge TEXT)");
        db.execSQL(sb.toString());
    }

    /**
     * Adds messagetype and contact_type to both unfollowcontact and contact, then fills every
     * existing row with -1 and 0, because ADD COLUMN leaves them null. Both tables must exist
     * without these columns, or the ALTER statements throw.
     */
    public static void updateUnfollowContactTable(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE unfollowcontact ADD COLUMN messagetype INTEGER ");
        db.execSQL("ALTER TABLE unfollowcontact ADD COLUMN contact_type TEXT ");
        db.execSQL("ALTER TABLE contact ADD COLUMN messagetype INTEGER ");
        db.execSQL("ALTER TABLE contact ADD COLUMN contact_type TEXT ");
        // 更新旧版contact，unfollowcontact 表中的新加字段
        ContentValues values = new ContentValues();
        values.put("messagetype", -1);
        values.put("contact_type", 0);
        db.update("unfollowcontact", values, null, null);
        db.update("contact", values, null, null);
    }

    // 重建 contact、unfollowcontact 表，新增 unread_new 字段
    public static void updateContactsTable(SQLiteDatabase db) {

        // SQLite cannot insert a column mid-table, so each table is renamed, recreated with
        // unread_new, and refilled by a positional insert-select that supplies 0 for unread_new.
        // Each select list must follow the new column order exactly.
        StringBuffer contract = new StringBuffer().append("create table contact (")
                .append("id INTEGER primary key autoincrement,").append("uid Varchar(20),")
                .append("userinfo TEXT,").append("unread INTEGER,").append("unread_new INTEGER,")
                .append("contact_type TEXT,").append("block BOOLEAN,").append("peertype INTEGER,")
                .append("relation INTEGER,").append("messagetype INTEGER,").append("latestmessage TEXT,")
                .append("updatetime TEXT )");

        db.execSQL("alter table contact rename to _temp_contact");
        db.execSQL(contract.toString());
        db.execSQL("insert into contact select id,uid,userinfo,unread,0,contact_type,block," +
                "peertype,relation,messagetype,latestmessage,updatetime from _temp_contact");
        db.execSQL("drop table _temp_contact");

        StringBuffer unfollowcontract = new StringBuffer().append("create table unfollowcontact (")
                .append("id INTEGER primary key autoincrement,").append("uid Varchar(20),")
                .append("userinfo TEXT,").append("unread INTEGER,").append("unread_new INTEGER,")
                .append("contact_type TEXT,").append("block BOOLEAN,").append("peertype INTEGER,")
                .append("relation INTEGER,").append("messagetype INTEGER,").append("latestmessage TEXT,")
                .append("updatetime TEXT )");

        db.execSQL("alter table unfollowcontact rename to _temp_unfollowcontact");
        db.execSQL(unfollowcontract.toString());
        db.execSQL("insert into unfollowcontact select id,uid,userinfo,unread,0,contact_type," +
                "block,peertype,relation,messagetype,latestmessage, updatetime from " +
                "_temp_unfollowcontact");
        db.execSQL("drop table _temp_unfollowcontact");
    }

    // 浏览历史表
    public static void createBrowseHistoryTable(SQLiteDatabase db) {
        // The default date('now','localtime') stores only the local date as YYYY-MM-DD text, so
        // rows inserted without updatetime carry no time of day.
        StringBuffer sb = new StringBuffer().append("create table browsehistory (")
                .append("id INTEGER primary key autoincrement,").append("uid INTEGER,")
                .append("userinfo TEXT,").append("updatetime TIMESTAMP not null default (date('now','localtime')))");
        db.execSQL(sb.toString());
    }


    public static void createMessageTable(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer().append("create table message (")
                .append("id INTEGER primary key autoincrement,")
                .append("msg_id TEXT,")
                .append("message_content TEXT,")
                .append("send_state INTEGER,")
                .append("peer_id INTEGER,")
                .append("is_received_message INTEGER,")
                .append("message_type INTEGER,")
                .append("peer_type INTEGER,")
                .append("createtime TEXT,")
                .append("load_state INTEGER,")
                .append("is_read INTEGER,")
                .append("is_greet INTEGER,")
                .append("greet_reason TEXT,")
                .append("distance TEXT)");
        db.execSQL(sb.toString());
        // SQLite index names are shared across the whole database, so these names cannot be reused
        // for another table's index.
        db.execSQL("create index msg_id on message (msg_id)");
        db.execSQL("create index createtime on message (createtime)");
        db.execSQL("create index message_type on message (message_type)");
        db.execSQL("create index is_read on message (is_read)");
        db.execSQL("create index peer_id on message (peer_id)");
        db.execSQL("create index is_greet on message (is_greet)");
    }

    public static void createContactTable(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer().append("create table contact (")
                .append("id INTEGER primary key autoincrement,")
                .append("uid Varchar(20),")
                .append("userinfo TEXT,")
                .append("unread_count INTEGER,")
                .append("is_blocked INTEGER,")
                .append("peer_type INTEGER,")
                .append("latest_message TEXT,")
                .append("updatetime TEXT,")
                .append("is_greet_c INTEGER,")
                .append("distance TEXT,")
                .append("active_time TEXT,")
                .append("vip_level INTEGER )");
        db.execSQL(sb.toString());
        // The unique uid index is what lets insert or replace in updateContactsTable2 merge rows
        // for the same peer.
        db.execSQL("create unique index uid on contact (uid)");
        db.execSQL("create index peer_type on contact (peer_type)");
        db.execSQL("create index is_greet_c on contact (is_greet_c)");
    }

    /**
     * Copies old columns positionally into the 14 new ones. sendstate fills both send_state and
     * load_state, is_read becomes 1, is_greet becomes 0, and greet_reason and distance become
     * empty text. Ids are kept.
     */
    public static void updateMessageTable(SQLiteDatabase db) {

        db.execSQL("alter table message rename to _temp_message");
        createMessageTable(db);
        db.execSQL("insert into message select id,mid,message,sendstate,peerid,issend,messagetype" +
                ",type,createtime,sendstate,1,0,'','' from _temp_message");
        db.execSQL("drop table _temp_message");
    }

    // 合并 unfollowcontact 与旧 contact 的数据到新的 contact 表
    public static void updateContactsTable2(SQLiteDatabase db) {
        // unfollowcontact rows go in first with is_greet_c 1, then old contact rows with 0.
        // Because uid is unique, a contact row replaces an unfollow row for the same uid: uid 42
        // present in both ends with is_greet_c 0 and contact's data. is_blocked resets to 0, ids
        // are reassigned by autoincrement, and vip_level stays null.
        db.execSQL("alter table contact rename to _temp_contact");
        createContactTable(db);

        db.execSQL("insert or replace into contact  (uid,userinfo,unread_count,is_blocked,peer_type,latest_message,updatetime,is_greet_c) select  uid,userinfo,unread,0,peertype,latestmessage,updatetime,1 from unfollowcontact");
        db.execSQL("insert or replace into contact  (uid,userinfo,unread_count,is_blocked,peer_type,latest_message,updatetime,is_greet_c) select  uid,userinfo,unread,0,peertype,latestmessage,updatetime,0 from _temp_contact");

        db.execSQL("drop table _temp_contact");
        db.execSQL("drop table unfollowcontact");
    }

    // contact 表加 vip_level 字段，并删除 updatetime 索引
    public static void updateContactsTable3(SQLiteDatabase db) {
        // Only for a contact table that lacks vip_level; existing rows get 0. The index drop is
        // guarded, so a missing updatetime index is not an error.
        db.execSQL("alter table contact add column vip_level integer default 0");
        db.execSQL("drop index if exists updatetime");
    }

    // 关闭数据库
    public synchronized void closeDb() {
        // Nulling db makes rawQuery and execSQL reopen through getDb later. update, insert, query
        // and delete return their empty results until then.
        if (db != null) {
            db.close();
            db = null;
        }
    }

    /**
     * Only drops the singleton and leaves db open. The next getInstance builds a fresh manager.
     */
    public synchronized void resertManager() {
        manager = null;
    }

    /**
     * Returns 0 rows affected when db is null, without trying to reopen.
     */
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        if (db != null) {
            return db.update(table, values, whereClause, whereArgs);
        }
        return 0;
    }

    /**
     * Unlike update, insert, query and delete, this tries to reopen a null db first. It returns
     * null, logging whether db was null or closed, when no open database is available, so callers
     * must check the cursor.
     */
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        if (db == null) {
            getDb();
        }
        if (db == null || !db.isOpen()) {
            IKLog.i("dbManager db=%s rawQuery=%s: ", db == null ? "null" : "closed", sql);
            return null;
        }
        return db.rawQuery(sql, selectionArgs);
    }

    /**
     * Returns 0 when db is null, which differs from the -1 SQLiteDatabase.insert returns for a
     * failed insert.
     */
    public long insert(String table, String nullColumnHack, ContentValues values) {
        if (db != null) {
            return db.insert(table, nullColumnHack, values);
        }
        return 0;
    }

    /**
     * Reopens if needed. If db is still null the statement is skipped without error, while SQL
     * errors propagate as SQLException.
     */
    public void execSQL(String sql) throws SQLException {
        if (db == null) {
            getDb();
        }
        if (db != null) {
            db.execSQL(sql);
        }
    }

    public Cursor query(String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having,
                        String orderBy, String limit) {
        // Returns null rather than an empty cursor when db is null, so callers must check before
        // iterating.
        if (db != null) {
            return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy,
                    limit);
        }
        return null;
    }

    public Cursor query(String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having,
                        String orderBy) {

        // Same query with no row limit.
        return query(table, columns, selection, selectionArgs, groupBy, having, orderBy,
                null);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        if (db != null) {
            return db.delete(table, whereClause, whereArgs);
        }
        return 0;
    }

    /**
     * Uses SQLite REPLACE: a row whose primary or unique key matches is deleted and reinserted, so
     * columns not in values fall back to their defaults. Returns -1 when db is null, the same
     * value replace gives on error.
     */
    public long insertOrUpdate(String table, String nullColumnHack,
                               ContentValues values) {
        if (db != null) {
            return db.replace(table, nullColumnHack, values);
        }
        return -1;
    }

}
