package com.ralmevia.chatdata.base;

import android.content.Context;

import com.ralmevia.chatdata.db.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the per-user chat database; on a schema change it adds the tables that are missing.
 */
public class ChatDataDaoHelper extends DaoMaster.OpenHelper {

    public ChatDataDaoHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.createAllTables(db, true);
    }
}
