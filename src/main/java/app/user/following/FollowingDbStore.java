/*
 * Persists the followed-user list in a local "followings" table through the shared DatabaseManager
 * and reads it back in pages. Rows are written from UserFollowingOrFanModel objects, one column
 * per user field plus the selection flag and a fixed relation value, and are read back by
 * rebuilding the model and its nested UserModel column by column. saveOne wraps saveAll, which
 * inserts inside one transaction and skips ids already present by calling existsById. clearAll
 * ignores database errors and existsById turns them into false, while queryFollowings and getCount
 * let them propagate after closing the cursor.
 */
package app.user.following;

import android.content.ContentValues;
import android.database.Cursor;

import com.quavatro.cyvozo.business.user.entity.UserFollowingOrFanModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import app.database.DatabaseManager;
import app.cursor.CursorUtils;

import java.util.ArrayList;
import java.util.List;

public class FollowingDbStore implements FollowingStore {
    @Override
    public List<UserFollowingOrFanModel> queryFollowings(String s, int startPosition, int count) {
        List<UserFollowingOrFanModel>result = new ArrayList<>();
        Cursor cursor = null;
        // SQLite's "offset,count" limit form: startPosition 20 and count 10 give "20,10", skipping
        // 20 rows and returning the next 10.
        String limitStr = startPosition + "," + count;
        // The keyword is matched as a substring of the id, the nickname or the good_id column,
        // each with the same "%keyword%" pattern bound as an argument.
        String selection = "id like ? or nick like ? or good_id like ?";
        try {
            cursor = DatabaseManager.getInstance().queryRows("followings", null,
                    selection,new String[]{"%" + s + "%", "%" + s + "%", "%" + s + "%"},null,
                    null, "id desc", limitStr);// 反序 倒序
            // With no matching rows the loop is skipped and an empty list is returned rather than
            // null.
            if (cursor != null && cursor.getCount() >= 1) {
                cursor.moveToFirst();
                do {
                    UserFollowingOrFanModel model = new UserFollowingOrFanModel();

                    // Booleans are stored as integers, so any nonzero value reads as selected.
                    model.isSelected = cursor.getInt(cursor.getColumnIndex("isSelected")) != 0;
                    model.relation = cursor.getString(cursor.getColumnIndex("relation"));

                    UserModel userModel = new UserModel();

                    // These column names must match the keys saveAll writes; renaming a column
                    // means changing both places.
                    userModel.id = cursor.getInt(cursor.getColumnIndex("id"));
                    userModel.nick = cursor.getString(cursor.getColumnIndex("nick"));
                    userModel.level = cursor.getInt(cursor.getColumnIndex("level"));
                    userModel.gender = cursor.getInt(cursor.getColumnIndex("gender"));
                    userModel.description = cursor.getString(cursor.getColumnIndex("description"));
                    userModel.portrait = cursor.getString(cursor.getColumnIndex("portrait"));
                    userModel.hometown = cursor.getString(cursor.getColumnIndex("hometown"));
                    userModel.location = cursor.getString(cursor.getColumnIndex("location"));
                    userModel.birth = cursor.getString(cursor.getColumnIndex("birth"));
                    userModel.verified_reason = cursor.getString(cursor.getColumnIndex("verified_reason"));
                    userModel.third_platform = cursor.getString(cursor.getColumnIndex("third_platform"));
                    userModel.emotion = cursor.getString(cursor.getColumnIndex("emotion"));
                    userModel.inke_verify = cursor.getInt(cursor.getColumnIndex("inke_verify"));
                    userModel.profession = cursor.getString(cursor.getColumnIndex("profession"));
                    userModel.gmutex = cursor.getString(cursor.getColumnIndex("gmutex"));
                    userModel.rank_veri = cursor.getInt(cursor.getColumnIndex("rank_veri"));
                    userModel.good_id = cursor.getString(cursor.getColumnIndex("good_id"));
                    model.user = userModel;
                    result.add(model);
                } while (cursor.moveToNext());
            }
        } finally {
            // Runs whether or not reading throws, so a failing column lookup does not leave the
            // cursor open.
            CursorUtils.close(cursor);
        }
        return result;
    }

    @Override
    public void clearAll() {
        try {
            // Removes every row; a failure is silently ignored, so callers cannot tell whether the
            // table was cleared.
            DatabaseManager.getInstance().execSql("delete from followings");
        } catch (Exception e) {
        }
    }

    @Override
    public boolean saveOne(UserFollowingOrFanModel mode) {
        // A single model goes through the same transactional path as a batch and returns saveAll's
        // result.
        List<UserFollowingOrFanModel> list = new ArrayList<UserFollowingOrFanModel>();
        list.add(mode);
        return saveAll(list);
    }

    @Override
    public boolean saveAll(List<UserFollowingOrFanModel> models) {
        // A null or empty list reports false without touching the database.
        if (models == null || models.size() < 1) return false;
        // Holds the DatabaseManager instance's lock, the one its open and close take, so this
        // transaction does not interleave with them.
        synchronized (DatabaseManager.getInstance()) {
            // A null database handle makes the call return false with nothing written.
            if (DatabaseManager.getInstance().db == null) {
                return false;
            }
            try {
                DatabaseManager.getInstance().db.beginTransaction();
                for (UserFollowingOrFanModel model : models) {
                    if (model != null && model.user != null) {
                        // Rows are never updated: a user whose id is already stored keeps its old
                        // data and the new model is dropped.
                        if (existsById(model.user.id)) {
                            continue;
                        }

                        ContentValues values = new ContentValues();

                        values.put("id", model.user.id);
                        values.put("nick", model.user.nick);
                        values.put("level", model.user.level);
                        values.put("gender", model.user.gender);
                        values.put("description", model.user.description);
                        values.put("portrait", model.user.getPortrait());
                        values.put("hometown", model.user.hometown);
                        values.put("location", model.user.location);
                        values.put("birth", model.user.birth);
                        values.put("verified_reason", model.user.verified_reason);
                        values.put("third_platform", model.user.third_platform);
                        // The relation column is always written as "following", whatever the model
                        // holds.
                        values.put("relation", "following");
                        values.put("isSelected", model.isSelected);
                        values.put("emotion", model.user.emotion);
                        values.put("inke_verify", model.user.inke_verify);
                        values.put("verified", model.user.verified);
                        values.put("profession", model.user.profession);
                        values.put("gmutex", model.user.gmutex);
                        values.put("rank_veri", model.user.rank_veri);
                        values.put("good_id", model.user.good_id);

                        DatabaseManager.getInstance().db.insert("followings", null, values);
                    }
                }
                // Marked successful only after every insert ran; an exception skips this line, so
                // endTransaction rolls the whole batch back.
                DatabaseManager.getInstance().db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                // The finally block still runs before false is returned, so the transaction is
                // ended first.
                return false;
            } finally {
                try {
                    // The inTransaction check avoids calling endTransaction when no transaction is
                    // open, for example when beginTransaction itself failed.
                    if (DatabaseManager.getInstance().db != null && DatabaseManager.getInstance().db.inTransaction()) {
                        DatabaseManager.getInstance().db.endTransaction();
                    }
                } catch (Exception ignored) {
                }
            }
        }
        // True also when every model was skipped as null or already stored.
        return true;
    }

    @Override
    public boolean existsById(int id) {

        boolean result = false;
        Cursor cursor = null;
        try {
            // The id is concatenated into the SQL; being an int, it can only contribute digits and
            // a sign.
            String selection = "id = " + id;
            cursor = DatabaseManager.getInstance().rawQuery("select id from followings where " + selection, null);

            // Any returned row means the id exists; a query error counts as absent.
            if (cursor != null && cursor.getCount() > 0) {
                result = true;
            }
        } catch (Exception e) {
            result = false;
        } finally {
            CursorUtils.close(cursor);
        }
        return result;
    }

    @Override
    public int getCount() {
        int result = 0;
        Cursor cursor = null;
        try {
            cursor = DatabaseManager
                    .getInstance()
                    .rawQuery(
                            "SELECT COUNT(id) AS userNum FROM followings",
                            null);

            if (cursor != null) {
                // COUNT always yields exactly one row, so moving to the first row is enough; an
                // empty table gives 0.
                cursor.moveToFirst();
                result = cursor.getInt(cursor.getColumnIndex("userNum"));
            }
        } finally {
            CursorUtils.close(cursor);
        }
        return result;
    }

    @Override
    public boolean remove(int userid) {
        String whereClause = "id = ? ";
        int num = DatabaseManager.getInstance().deleteRows(
                "followings", whereClause, new String[]{userid + ""});
        // True only when exactly one row was deleted; an id not in the table gives false.
        return num == 1;
    }

}
