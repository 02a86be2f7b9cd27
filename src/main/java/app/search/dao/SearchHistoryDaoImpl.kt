/*
 * Stores per-user search history in the skill_order_search_history table, read newest first by
 * millisecond. Saving removes any row with the same title and uid, then rewrites the user's rows
 * so that at most 50 remain: the 49 newest older entries plus the new one. Loading and deleting
 * both fetch the database from DatabaseManager and return null or do nothing when it is
 * unavailable.
 */
package app.search.dao

import android.content.ContentValues
import android.database.Cursor
import android.text.TextUtils
import app.cursor.CursorUtils
import app.database.DatabaseManager
import com.quavatro.cyvozo.business.user.search.entity.SearchHistoryModel

class SearchHistoryDaoImpl :SearchHistoryDao{
    override fun loadHistory(uid: Int, limit: Int): List<SearchHistoryModel>? {
        val result = ArrayList<SearchHistoryModel>()
        // Null means no database; an empty list means the user has no rows.
        val db = DatabaseManager.getInstance().db ?: return null
        val cursor: Cursor? = db.query(
            "skill_order_search_history",
            null,
            "uid = ? ",
            arrayOf(uid.toString()),
            null,
            null,
            "millisecond desc",
            limit.toString(),
        )
        try {
            if (cursor != null && cursor.count > 0) {
                cursor.moveToFirst()
                do {
                    result.add(SearchHistoryModel().apply {
                        this.uid = cursor.getInt(cursor.getColumnIndex("uid"))
                        this.title = cursor.getString(cursor.getColumnIndex("title"))
                        this.millisecond = cursor.getLong(cursor.getColumnIndex("millisecond"))
                        this.otherId = cursor.getInt(cursor.getColumnIndex("otherid")).toLong()
                    })
                } while (cursor.moveToNext())
            }
        } finally {
            // Closes the cursor even if a column read throws.
            CursorUtils.close(cursor)
        }
        return result
    }

    override fun deleteHistory(uid: Int) {
        DatabaseManager.getInstance().db?.apply {
            this.delete(
                "skill_order_search_history",
                "uid = ? ",
                arrayOf(uid.toString())
            )
        }
    }

    override fun saveHistory(model: SearchHistoryModel?): Boolean {
        // Rejects null models, empty titles and a zero uid or otherId, returning false without
        // touching the table.
        if (model == null || TextUtils.isEmpty(model.title) || model.uid == 0 || model.otherId == 0L)
            return false
        var result = false

        DatabaseManager.getInstance().db?.apply {
            try {
                beginTransaction()
                this.delete(
                    "skill_order_search_history",
                    "title = ? and " +
                            "uid = ? ",
                    arrayOf(
                        model.title.toString(),
                        model.uid.toString()
                    )
                )
                // Example: with 60 rows stored, the 49 newest survive, all 60 are deleted, and 50
                // are inserted including the new model; insertion order does not matter because
                // reads sort by millisecond.
                val models = loadHistory(model.uid, 49)?.toMutableList() ?: mutableListOf<SearchHistoryModel>()
                deleteHistory(model.uid)
                models.add(model)
                for (m in models) {
                    val values = ContentValues().apply {
                        put("uid", m.uid)
                        put("title", m.title)
                        put("millisecond", m.millisecond)
                        put("otherid", m.otherId)
                    }
                    this.insert("skill_order_search_history", null, values)
                }
                setTransactionSuccessful()
                result = true
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // If beginTransaction itself threw there is nothing to end; when
                // setTransactionSuccessful was not reached, endTransaction rolls the changes back
                // and result stays false.
                if (inTransaction()) {
                    endTransaction()
                }
            }
        }
        return result
    }
}
