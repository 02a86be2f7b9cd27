/*
 * Stores search history in the "searchhistory" SQLite table through DatabaseManager's shared
 * database, keyed by uid and ordered by millisecond. Each method does nothing useful when that
 * database is not open: loadHistory returns null, deleteHistory returns, and saveHistory returns
 * false. saveHistory combines loadHistory and deleteHistory inside one transaction to rewrite a
 * user's history, leaving at most 20 rows for that user.
 */
package app.search.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.quavatro.cyvozo.business.user.search.entity.SearchHistoryModel;

import app.cursor.CursorUtils;
import app.database.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

public class SqliteSearchHistoryDao implements SearchHistoryDao {

    @Override
    public List<SearchHistoryModel> loadHistory(int uid, int count) {
        if (DatabaseManager.getInstance().db == null) {
            return null;
        }
        List<SearchHistoryModel> dataList = new ArrayList<>();
        String whereClause = "uid = ? ";
        String[] whereArgs = {
                String.valueOf(uid)
        };
        // SQLiteDatabase.query takes the row limit as a string, e.g. count 19 becomes "19".
        Cursor c = DatabaseManager.getInstance().db.query("searchhistory", null, whereClause, whereArgs, null, null, "millisecond desc", String.valueOf(count));
        try {
            // The row-count check guards the do-while, which reads the current row before moving;
            // moveToFirst places the cursor on that first row.
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                int uidIdx = c.getColumnIndex("uid");
                int titleIdx = c.getColumnIndex("title");
                int millisecondIdx = c.getColumnIndex("millisecond");
                int otherIdx = c.getColumnIndex("otherid");
                do {
                    SearchHistoryModel data = new SearchHistoryModel();
                    data.uid = c.getInt(uidIdx);
                    data.title = c.getString(titleIdx);
                    data.millisecond = c.getLong(millisecondIdx);
                    data.otherId = c.getInt(otherIdx);
                    dataList.add(data);
                } while (c.moveToNext());
            }
        } finally {
            // Closed in finally, so the cursor is released even if reading a column throws.
            CursorUtils.close(c);
        }

        return dataList;
    }

    @Override
    public void deleteHistory(int uid) {
        if (DatabaseManager.getInstance().db == null) {
            return;
        }
        String whereClause = "uid = ? ";
        String[] whereArgs = {
                String.valueOf(uid)
        };
        DatabaseManager.getInstance().db.delete("searchhistory", whereClause, whereArgs);
    }

    @Override
    public boolean saveHistory(SearchHistoryModel searchHistory) {
        if (searchHistory == null || TextUtils.isEmpty(searchHistory.title) || searchHistory.uid == 0
                || searchHistory.otherId == 0) {
            return false;
        }
        if (DatabaseManager.getInstance().db == null) {
            return false;
        }

        try {
            DatabaseManager.getInstance().db.beginTransaction();
            String deletewhere = "title = ? and uid = ? ";
            String[] delete_args = {
                    String.valueOf(searchHistory.title), String.valueOf(searchHistory.uid)
            };
            // Removing rows with the same title first means a repeated search ends with one row
            // for it, the new one.
            DatabaseManager.getInstance().db.delete("searchhistory", deletewhere, delete_args);
            // keep the newest 19 entries and append the new one, then rewrite the user's history
            List<SearchHistoryModel> temp = loadHistory(searchHistory.uid, 19);
            if (temp == null) {
                temp = new ArrayList<>();
            }
            // Example: a user has 25 rows and one matches the title. That row is deleted, leaving
            // 24. The newest 19 are read, all rows are deleted, and 19 + 1 = 20 are inserted.
            deleteHistory(searchHistory.uid);
            temp.add(searchHistory);
            for (SearchHistoryModel search : temp) {
                ContentValues values = new ContentValues();
                values.put("uid", search.uid);
                values.put("title", search.title);
                values.put("millisecond", search.millisecond);
                values.put("otherid", search.otherId);
                DatabaseManager.getInstance().db.insert("searchhistory", null, values);
            }
            // Reached only after every insert; an exception skips it, so endTransaction rolls back
            // the deletes as well.
            DatabaseManager.getInstance().db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // The inTransaction check avoids ending a transaction that never began, e.g. when
            // beginTransaction itself threw.
            if (DatabaseManager.getInstance().db != null && DatabaseManager.getInstance().db.inTransaction()) {
                DatabaseManager.getInstance().db.endTransaction();
            }
        }

        return true;
    }
}
