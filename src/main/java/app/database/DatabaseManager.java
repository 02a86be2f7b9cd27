/*
 * Defines the app's SQLite schema and migration steps as static methods that act on whichever
 * SQLiteDatabase they are given, and keeps one lazily created shared manager that holds a single
 * writable connection. Migrations rename the old table to a _temp_ name, create the new layout,
 * copy rows across with insert-select, then drop the temporary table. addContactTypeColumns must
 * run before migrateContactTables, because the latter selects messagetype and contact_type from
 * the old tables. The instance wrappers return 0, 0L or null when no connection is open. Only
 * execSql and rawQuery try to reopen the connection first.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.quavatro.cyvozo.common.db.DbHelper;
import com.quavatro.cyvozo.logger.IKLog;

import app.base.AppContext;
import app.login.UserSessionManager;
import app.notify.dao.FeedNotifyDaoImpl;

/**
 * database操作
 **/
@SuppressWarnings("unused")
public final class DatabaseManager {
    /**
     * Held by DAOs while they write, so writes to the shared database do not interleave.
     */
    public static final Object lock = new Object();

    /**
     * 创建browsehistory表
     **/
    public static void createBrowseHistoryTable(SQLiteDatabase db) {
        StringBuffer strBuf = new StringBuffer();
        // The updatetime default date('now','localtime') stores only the local calendar date, with
        // no time of day. Rows inserted on the same day without an explicit updatetime therefore
        // share one value.
        strBuf.append("create table browsehistory (")
                .append("id INTEGER primary key autoincrement,")
                .append("uid INTEGER,")
                .append("userinfo TEXT,")
                .append("updatetime TIMESTAMP not null default (date('now','localtime')))");

        String createSQL = strBuf.toString();
        // There is no "if not exists", so calling this when browsehistory already exists throws
        // SQLException.
        db.execSQL(createSQL);
    }
    /**
     * 创建contact表
     **/
    public static void createContactTable(SQLiteDatabase db) {
        StringBuffer strBuf = new StringBuffer();
        // This is the current contact layout, which mergeContactTables also reuses. The column is
        // unread_count, not the older unread.
        strBuf.append("create table contact (")
                .append("id INTEGER primary key autoincrement,")
                .append("uid Varchar(20),")
                .append("userinfo TEXT,")
                .append("unread_count INTEGER,")//未读消息数量
                .append("is_blocked INTEGER,")
                .append("peer_type INTEGER,")
                .append("latest_message TEXT,")
                .append("updatetime TEXT,")
                .append("is_greet_c INTEGER,")
                .append("distance TEXT,")
                .append("active_time TEXT,")
                .append("vip_level INTEGER )");//用户贵族等级

        String sql = strBuf.toString();
        db.execSQL(sql);
        // Index names share one namespace across the whole database, so these names must not clash
        // with the message indexes. Because uid is unique, a plain insert of an existing uid
        // fails, while "insert or replace" deletes the old row first.
        db.execSQL("create unique index uid on contact (uid)");
        db.execSQL("create index peer_type on contact (peer_type)");
        db.execSQL("create index is_greet_c on contact (is_greet_c)");
    }

    public static void createFollowingsTable(SQLiteDatabase db) {
        StringBuffer strBuf = new StringBuffer();
        // "if not exists" makes a repeat call a no-op. dropFollowingsTable followed by this call
        // rebuilds the table empty.
        strBuf.append("create table if not exists followings (")
                .append("id INTEGER primary key,")
                .append("nick TEXT,").append("level INTEGER,").append("gender INTEGER,")
                .append("description TEXT,").append("portrait TEXT,").append("hometown TEXT,")
                .append("location TEXT,").append("birth TEXT,").append("verified_reason TEXT,")
                .append("third_platform INTEGER,").append("relation TEXT,")
                .append("isSelected Boolean,").append("emotion TEXT,").append("inke_verify INTEGER,")
                .append("verified INTEGER,").append("profession TEXT,").append("gmutex INTEGER,")
                .append("rank_veri INTEGER,").append("good_id TEXT)");

        String sql = strBuf.toString();
        db.execSQL(sql);
    }

    public static void dropFollowingsTable(SQLiteDatabase db) {
        // There is no "if exists", so this throws SQLException when followings is missing.
        db.execSQL("drop table followings");
    }

    public static void createMessageTable(SQLiteDatabase db) {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("create table message (")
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

        String sql = strBuf.toString();
        db.execSQL(sql);
        // Six single-column indexes are created. A second call fails at the create table step
        // before it reaches these.
        db.execSQL("create index msg_id on message (msg_id)");
        db.execSQL("create index createtime on message (createtime)");
        db.execSQL("create index message_type on message (message_type)");
        db.execSQL("create index is_read on message (is_read)");
        db.execSQL("create index peer_id on message (peer_id)");
        db.execSQL("create index is_greet on message (is_greet)");
    }

    public static void createPushInfoTable(SQLiteDatabase db) {
        StringBuffer strBuf = new StringBuffer();
        // As with followings, "if not exists" lets this run on a database that already has
        // pushinfo.
        strBuf.append("create table if not exists pushinfo (")
                .append("id INTEGER primary key,")
                .append("msgid TEXT,").append("timestamp TEXT,").append("sys INTEGER,")
                .append("abs TEXT,").append("taskid TEXT,").append("type TEXT,")
                .append("needack Boolean,").append("badge TEXT)");

        String sql = strBuf.toString();
        db.execSQL(sql);
    }

    public static void createSearchHistoryTable(SQLiteDatabase db) {
        StringBuffer strBuf = new StringBuffer();
        // SQLite gives the declared type "long" numeric affinity, so millisecond values written as
        // integers are stored as integers.
        strBuf.append("create table searchhistory(")
                .append("id integer primary key autoincrement,")
                .append("uid integer,")
                .append("title text,")
                .append("millisecond long, ")
                .append("otherid integer").append(")");
        String sql = strBuf.toString();
        db.execSQL(sql);
    }

    public static void createSkillOrderSearchHistoryTable(SQLiteDatabase db) {
        StringBuffer strBuf = new StringBuffer();
        // The layout is identical to searchhistory but lives in its own table, so the two
        // histories never share rows.
        strBuf.append("create table skill_order_search_history(")
              .append("id integer primary key autoincrement,")
              .append("uid integer,")
              .append("title text,")
              .append("millisecond long, ")
              .append("otherid integer").append(")");
        String sql = strBuf.toString();
        db.execSQL(sql);

    }

    public static void createPlaylistTable(SQLiteDatabase db) {
        StringBuffer strBuf = new StringBuffer();
        // id is a text primary key with no autoincrement, so callers must supply it. A second row
        // with the same id is rejected.
        strBuf.append("create table playlist(")
                .append("id text primary key,")
                .append("create_time long,")
                .append("add_time long,")
                .append("name text,")
                .append("author text,")
                .append("source integer,")
                .append("duration long,")
                .append("filepath text").append(")");
        String sql = strBuf.toString();
        db.execSQL(sql);
    }

    //创建全部表
    public static void createAllTables(SQLiteDatabase mDb) {
        // Tables are created in this order. A SQLException from any step stops the rest and leaves
        // the earlier tables in place.
        createMessageTable(mDb);
        createContactTable(mDb);
        createFollowingsTable(mDb);
        createPushInfoTable(mDb);
        createBrowseHistoryTable(mDb);
        createSearchHistoryTable(mDb);
        createPlaylistTable(mDb);

        // The feed-notify table is created through its DAO, between playlist and the skill-order
        // search history.
        FeedNotifyDaoImpl.createTable(mDb);
        createSkillOrderSearchHistoryTable(mDb);
    }

    /**
     * 重建contact和unfollowcontact表并迁移原有数据
     **/
    public static void migrateContactTables(SQLiteDatabase db) {
        StringBuffer strBuf = new StringBuffer();
        // This is the intermediate contact layout with the new unread_new column. Both the old
        // contact and unfollowcontact tables must already have every other listed column.
        strBuf.append("create table contact (")
                .append("id INTEGER primary key autoincrement,")
                .append("uid Varchar(20),")
                .append("userinfo TEXT,")
                .append("unread INTEGER,")
                .append("unread_new INTEGER,")
                .append("contact_type TEXT,")
                .append("block BOOLEAN,")
                .append("peertype INTEGER,")
                .append("relation INTEGER,")
                .append("messagetype INTEGER,")

                .append("latestmessage TEXT,")
                .append("updatetime TEXT )");
        String sql = strBuf.toString();

        // Renaming first keeps the old rows readable while the new table takes the name contact.
        db.execSQL("alter table contact rename to _temp_contact");
        db.execSQL(sql);

        // The copy is positional and must list exactly twelve values in the new column order. The
        // literal 0 fills unread_new for every copied row.
        db.execSQL("insert into contact "
                + "select id,uid,userinfo,unread,0,contact_type,block,peertype,relation,messagetype,latestmessage,updatetime "
                + "from _temp_contact");

        db.execSQL("drop table _temp_contact");

        //同上一个sql
        StringBuffer strBuf2 = new StringBuffer();
        strBuf2.append("create table unfollowcontact (")
                .append("id INTEGER primary key autoincrement,")
                .append("uid Varchar(20),")
                .append("userinfo TEXT,")
                .append("unread INTEGER,")
                .append("unread_new INTEGER,")
                .append("contact_type TEXT,")
                .append("block BOOLEAN,")
                .append("peertype INTEGER,")
                .append("relation INTEGER,")
                .append("messagetype INTEGER,")

                .append("latestmessage TEXT,")
                .append("updatetime TEXT )");
        String sql2 = strBuf2.toString();
        // This repeats the same rename, create, copy and drop steps for unfollowcontact.
        db.execSQL("alter table unfollowcontact rename to _temp_unfollowcontact");
        db.execSQL(sql2);

        db.execSQL("insert into unfollowcontact "
                + "select id,uid,userinfo,unread,0,contact_type,block,peertype,relation,messagetype,latestmessage, updatetime "
                + "from _temp_unfollowcontact");

        db.execSQL("drop table _temp_unfollowcontact");

    }

    /**
     * 将contact和unfollowcontact的数据合并到新结构的contact表，
     * 来自unfollowcontact的记录is_greet_c为1
     **/
    public static void mergeContactTables(SQLiteDatabase db) {
        // Rows from unfollowcontact go in first with is_greet_c = 1, then former contact rows with
        // 0. Because of the unique index on uid, a uid present twice keeps its last row.
        db.execSQL("alter table contact rename to _temp_contact");
        // After the rename, this creates the current contact layout with its unique uid index, so
        // the two inserts below are deduplicated by uid.
        createContactTable(db);
        // is_blocked is reset to 0 for every row. Columns that are not listed, such as distance,
        // active_time and vip_level, stay NULL.
        db.execSQL("insert or replace into contact  (uid,userinfo,unread_count,is_blocked,peer_type,latest_message,updatetime,is_greet_c) "
                + "select  uid,userinfo,unread,0,peertype,latestmessage,updatetime,1 from unfollowcontact");
        db.execSQL("insert or replace into contact  (uid,userinfo,unread_count,is_blocked,peer_type,latest_message,updatetime,is_greet_c) "
                + "select  uid,userinfo,unread,0,peertype,latestmessage,updatetime,0 from _temp_contact");
        db.execSQL("drop table _temp_contact");
        db.execSQL("drop table unfollowcontact");
    }

    /**
     * unfollowcontact和contact表增加messagetype、contact_type列
     *
     * @param mDb 数据库
     */
    public static void addContactTypeColumns(SQLiteDatabase mDb) {
        // All four ALTER statements run before the update. If either table lacks the column check,
        // or already has the column, execSQL throws and the remaining steps are skipped.
        String playlist = "ALTER TABLE unfollowcontact ADD COLUMN messagetype INTEGER ";
        String playlist2 = "ALTER TABLE unfollowcontact ADD COLUMN contact_type TEXT ";

        String playlist3 = "ALTER TABLE contact ADD COLUMN messagetype INTEGER ";
        String playlist4 = "ALTER TABLE contact ADD COLUMN contact_type TEXT ";
        mDb.execSQL(playlist);
        mDb.execSQL(playlist2);
        mDb.execSQL(playlist3);
        mDb.execSQL(playlist4);

        // The same values go to both tables. messagetype becomes -1 and contact_type becomes 0 in
        // each row.
        ContentValues values = new ContentValues();
        //messagetype默认为-1
        values.put("messagetype", -1);
        values.put("contact_type", 0);
        // A null whereClause updates every row, so each existing contact gets the defaults.
        mDb.update("unfollowcontact", values, null, null);
        mDb.update("contact", values, null, null);

    }

    /**
     * 联系人表增加vip_level
     **/
    public static void upgradeContactVipLevel(SQLiteDatabase db) {
        // The default 0 also fills vip_level for rows that already exist.
        db.execSQL("alter table contact add column vip_level integer default 0");
        // 删除updatetime索引
        db.execSQL("drop index if exists updatetime");
    }

    /**
     * message表重建
     */
    public static void migrateMessageTable(SQLiteDatabase db) {
        db.execSQL("alter table message rename to _temp_message");
        createMessageTable(db);
        // Old columns are mapped by position. sendstate fills both send_state and load_state,
        // is_read is set to 1, is_greet to 0, and greet_reason and distance to empty strings.
        db.execSQL("insert into message "
                + "select id,mid,message,sendstate,peerid,issend,messagetype,type,createtime,sendstate,1,0,'','' "
                + "from _temp_message");

        db.execSQL("drop table _temp_message");
    }

    /**
     * Any failure is printed and swallowed, so db keeps its previous value (null on the first
     * open). Callers must still check db for null.
     */
    public final synchronized void openDatabase() {
        try {
            db = dbHelper.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nulling db after closing makes execSql and rawQuery reopen on their next call.
     */
    public synchronized void close() {
        if (this.db != null) {
            this.db.close();
            this.db = null;
        }
    }

    /**
     * This uses whatever connection db holds now and does not reopen it. 0 is returned both when
     * there is no connection and when no row matched.
     */
    public int deleteRows(String table, String whereClause, String[] whereArgs) {
        SQLiteDatabase database = this.db;
        if (database != null) {
            return database.delete(table, whereClause, whereArgs);
        }
        return 0;
    }


    /**
     * dbHelper is static and is overwritten by each new manager. instance is the object returned
     * by getInstance.
     */
    public static DbHelper dbHelper;
    public static DatabaseManager instance;
    public static final byte[] DB_PASSWORD;
    /**
     * This is the single shared connection. It is null until openDatabase succeeds and again after
     * close.
     */
    public SQLiteDatabase db;

    static {
        String password = "appdb" + UserSessionManager.getInstance().getUid();
        DB_PASSWORD = new byte[1];
    }

    public DatabaseManager(Context context) {
        // The constructor opens the connection immediately. If that fails, the new manager starts
        // with db null.
        dbHelper = DbHelper.getInstance(context);
        openDatabase();
    }

    /**
     * 销毁当前实例，下次获取时重新创建
     */
    public synchronized void resetInstance() {
        // This clears only the static reference, so the next getInstance call builds a new manager
        // with its own connection.
        instance = null;
    }

    /**
     * The method is synchronized on the class, so concurrent first calls build only one manager,
     * using the application context.
     */
    public synchronized static DatabaseManager getInstance() {
        if (instance != null) {
            return instance;
        }
        instance = new DatabaseManager(AppContext.getContext());
        return instance;
    }

    /**
     * 执行数据库语句
     *
     * @param sql 数据库语句
     * @throws SQLException
     */
    public void execSql(String sql) throws SQLException {
        // If the connection is missing, it is reopened first. If it is still missing, the
        // statement is silently skipped. SQL errors propagate as SQLException.
        if (this.db == null) {
            openDatabase();
        }
        SQLiteDatabase database = this.db;
        if (database != null) {
            database.execSQL(sql);
        }

    }

    /**
     * Without a connection this returns 0L, whereas SQLiteDatabase.insert reports failure as -1.
     * Callers cannot treat 0 as a row id.
     */
    public long insertRow(String table, String nullColumnHack, ContentValues initialValues) {
        SQLiteDatabase database = this.db;
        if (database != null) {
            return database.insert(table, nullColumnHack, initialValues);
        }
        return 0L;
    }

    /**
     * 查询数据库某些字段。
     */
    public Cursor queryRows(String table, String[] columns, String selection,
                            String[] selectionArgs, String groupBy, String having,
                            String orderBy, String limit) {
        // This returns null when there is no connection, so callers must check the result before
        // using the cursor.
        SQLiteDatabase database = this.db;
        if (database != null) {
            return database.query(table, columns, selection, selectionArgs, groupBy,
                    having, orderBy, limit);
        }
        return null;
    }

    /**
     * 执行sql查询，数据库不可用时返回null
     *
     * @param sql           sql语句
     * @param selectionArgs 查询参数
     */

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        if (this.db == null) {
            openDatabase();
        }
        SQLiteDatabase database = this.db;
        // Unlike the other wrappers, this also rejects a connection object that exists but has
        // been closed.
        if (database != null && database.isOpen()) {
            return database.rawQuery(sql, selectionArgs);
        }
        // The log records whether the connection was missing or closed, together with the SQL that
        // was skipped.
        IKLog.i("dbManager db=%s rawQuery=%s: ", (database == null ? "null" : "closed"), sql);
        return null;
    }

}
