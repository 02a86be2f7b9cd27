/*
 * Keeps feed notifications in the feednotify SQLite table. The static schema helpers work on a
 * database passed in, while the instance methods use DatabaseManager.getInstance().db, which must
 * already be open. loadNotifications copies every column of each row into a DynamicNotifyDaoModel,
 * newest update_time first, up to the given limit.
 */
package app.notify.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.DatabaseManager;
import com.quavatro.cyvozo.business.main.notification.model.DynamicNotifyDaoModel;

import app.cursor.CursorUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedNotifyDaoImpl implements FeedNotifyDao {

  /**
   * The table already includes link, so addLinkColumn is only for tables created without it.
   * execSQL throws if feednotify already exists.
   */
  public static void createTable(SQLiteDatabase db) {
    StringBuffer sbSql = new StringBuffer();
    sbSql.append("create table feednotify(");
    sbSql.append("id text primary key,");
    sbSql.append("feed_id long,");
    sbSql.append("feed_text text,");
    sbSql.append("feed_type integer,");
    sbSql.append("feed_cover text,");
    sbSql.append("notify_type text,");
    sbSql.append("total_count integer,");
    sbSql.append("read_count integer,");
    sbSql.append("update_time long,");
    sbSql.append("last_text text,");
    sbSql.append("last_user_gender integer,");
    sbSql.append("last_user_id long,");
    sbSql.append("last_user_level integer,");
    sbSql.append("last_user_location text,");
    sbSql.append("last_user_nick text,");
    sbSql.append("last_user_portrait text,");
    sbSql.append("link text)");
    db.execSQL(sbSql.toString());
  }


  /**
   * Throws if link already exists, so it must run only on a feednotify table that lacks link.
   */
  public static void addLinkColumn(SQLiteDatabase db) {
    final String addLinkSQL = "alter table feednotify add column link text";
    db.execSQL(addLinkSQL);
  }

  /**
   * Alters the followings table, not feednotify, by adding a good_id text column.
   */
  public static void addGoodIdColumn(SQLiteDatabase db) {
    final String addLinkSQL = "alter table followings add column good_id text";
    db.execSQL(addLinkSQL);
  }

  /**
   * Does nothing when no connection is open. The id is bound as a parameter, not concatenated.
   */
  @Override
  public void deleteById(String notification_id) {
    DatabaseManager manager = DatabaseManager.getInstance();
    if (null != manager.db){
      manager.db.delete("feednotify", "id = ? ", new String[] {notification_id});
    }
  }

  /**
   * Matches the row whose id equals notifyType. It needs an open connection, since db is used
   * without a null check.
   */
  @Override
  public void updateReadCount(String notifyType, int readCount) {
    ContentValues values = new ContentValues();
    values.put("read_count", readCount);
    DatabaseManager.getInstance().db.update("feednotify", values, "id=?", new String[]{notifyType});
  }




  @Override
  public List<DynamicNotifyDaoModel> loadNotifications(int limit) {
    DatabaseManager manager = DatabaseManager.getInstance();
    // No connection gives null, while no rows give an empty list.
    if (null == manager.db) return null;
    List<DynamicNotifyDaoModel> array = new ArrayList<DynamicNotifyDaoModel>();
    // Null columns select every column. The limit goes in as a decimal string, so 20 becomes LIMIT
    // 20.
    Cursor cursor = manager.db
        .query("feednotify", null, null, null, null, null, "update_time desc", "" + limit);
    try {
      if (cursor != null) {
        try {
          DynamicNotifyDaoModel notification = null;
          // moveToFirst runs only when rows exist, so an empty result returns the empty list.
          if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
              notification = new DynamicNotifyDaoModel();
              notification.setId(cursor.getString(cursor.getColumnIndex("id")));
              notification.setFeed_id(cursor.getLong(cursor.getColumnIndex("feed_id")));
              notification.setFeed_text(cursor.getString(cursor.getColumnIndex("feed_text")));
              notification.setFeed_type(cursor.getInt(cursor.getColumnIndex("feed_type")));
              notification.setFeed_cover(cursor.getString(cursor.getColumnIndex("feed_cover")));
              notification.setNotify_type(cursor.getString(cursor.getColumnIndex("notify_type")));
              notification.setTotal_count(cursor.getInt(cursor.getColumnIndex("total_count")));
              notification.setRead_count(cursor.getInt(cursor.getColumnIndex("read_count")));
              notification.setUpdate_time(cursor.getLong(cursor.getColumnIndex("update_time")));
              notification.setLast_text(cursor.getString(cursor.getColumnIndex("last_text")));
              notification.setLast_user_gender(cursor.getInt(cursor.getColumnIndex("last_user_gender")));
              notification.setLast_user_id(cursor.getLong(cursor.getColumnIndex("last_user_id")));
              notification.setLast_user_level(cursor.getInt(cursor.getColumnIndex("last_user_level")));
              notification.setLast_user_location(cursor.getString(cursor.getColumnIndex("last_user_location")));
              notification.setLast_user_nick(cursor.getString(cursor.getColumnIndex("last_user_nick")));
              notification.setLast_user_portrait(cursor.getString(cursor.getColumnIndex("last_user_portrait")));
              notification.setLink(cursor.getString(cursor.getColumnIndex("link")));
              array.add(notification);

            } while (cursor.moveToNext());
          }
        } catch (Exception e) {
          // Any read error is only logged, so the rows added before it are still returned.
          e.printStackTrace();
        }
      }
    } finally {
      // Runs on every path after the query, including a failed read.
      CursorUtils.closeCursor(cursor);
    }
    return array;
  }
}
