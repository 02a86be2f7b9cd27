/*
 * Opens the per-user SQLite database through one static helper. getHelper creates it on demand and
 * resetDbHelper closes and clears it. A newly created database file gets its tables from
 * DbManager.createTable.
 */
package com.quavatro.cyvozo.business.audio.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelvonia.amino.base.UserManager;

public class DbHelper extends SQLiteOpenHelper {

    private static final String TAG = "DbManager";

    public static DbHelper helper;

    public DbHelper(Context context) {

        // The uid is read once here, so after a user switch resetDbHelper must run before
        // getHelper to reach the new user's file.
        super(context, "Cyvozo" + UserManager.ins().getUid(), null,
                DbManager.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DbManager.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static void resetDbHelper() {
        if (helper != null) {
            helper.close();
        }
        helper = null;
    }

    public static synchronized DbHelper getHelper(Context ctx) {
        if (helper == null) {
            helper = new DbHelper(ctx);
        }
        return helper;
    }

}
