/*
 * Opens the app's SQLite database through SQLiteOpenHelper, one file per logged-in uid. It builds
 * every table when the file is first created. When an older file is opened, it walks a chain of
 * migration steps from the stored version up to DB_VERSION.
 */
package com.quavatro.cyvozo.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.database.DatabaseManager;
import app.login.UserSessionManager;
import app.notify.dao.FeedNotifyDaoImpl;

public class DbHelper extends SQLiteOpenHelper {

    /**
     * Raising this makes the framework call onUpgrade for existing files; an old version with no
     * case of its own lands in default and gets no changes, e.g. 14 if this became 15.
     */
    private static final int DB_VERSION = 14;
    private static final String DB_NAME = "Cyvozo";
    public static DbHelper instance;

    /**
     * Synchronized so concurrent first calls build one helper; the uid is read only then, so later
     * calls return the same helper and file whatever the current uid.
     */
    public synchronized static DbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DbHelper(context);
        }
        return instance;
    }

    public DbHelper(Context context) {
        // Each user gets a separate database file, e.g. uid 42 opens "Cyvozo42".
        super(context, DbHelper.DB_NAME + UserSessionManager.getInstance().getUid(), null, DbHelper.DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A new file is built at DB_VERSION directly, so none of the onUpgrade steps run for it.
        DatabaseManager.createAllTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < DB_VERSION) {
            // Versions up to 10 end by creating the feed notify table; 11 to 13 alter it instead
            switch (oldVersion) {
                // Cases fall through, so each old version runs its own steps and every later one;
                // e.g. 8 runs the VIP upgrade, search history and playlist steps, breaks, then
                // runs the two calls after the switch.
                case 1:
                case 2:
                    DatabaseManager.createFollowingsTable(db);
                    DatabaseManager.createPushInfoTable(db);
                    DatabaseManager.addContactTypeColumns(db);
                case 3:
                    DatabaseManager.migrateContactTables(db);

                case 4:
                    DatabaseManager.createBrowseHistoryTable(db);
                case 5:
                case 6:
                    DatabaseManager.migrateMessageTable(db);
                    DatabaseManager.mergeContactTables(db);

                case 7:
                    DatabaseManager.dropFollowingsTable(db);
                    DatabaseManager.createFollowingsTable(db);

                case 8:
                    DatabaseManager.upgradeContactVipLevel(db);
                    DatabaseManager.createSearchHistoryTable(db);

                case 9:
                    DatabaseManager.createPlaylistTable(db);
                    break;

                case 10:
                    break;

                case 11:
                    FeedNotifyDaoImpl.addLinkColumn(db);

                case 12:
                    FeedNotifyDaoImpl.addGoodIdColumn(db);

                case 13:
                    DatabaseManager.createSkillOrderSearchHistoryTable(db);
                    return;

                default:
                    return;
            }
            DatabaseManager.createSkillOrderSearchHistoryTable(db);
            FeedNotifyDaoImpl.createTable(db);
        }
    }
}
