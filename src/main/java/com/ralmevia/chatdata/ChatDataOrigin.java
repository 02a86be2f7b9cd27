/*
 * Holds process-wide greenDAO state: the application Context, plus a DaoMaster and DaoSession
 * opened on a writable database by initChatDataOrigin. Other classes reach the database through
 * getDaoSession. initChatDataOrigin must run before any DAO access, because getDaoSession returns
 * null until then.
 */
package com.ralmevia.chatdata;

import android.content.Context;

import com.ralmevia.chatdata.base.ChatDataDaoHelper;
import com.ralmevia.chatdata.db.DaoMaster;
import com.ralmevia.chatdata.db.DaoSession;

import org.greenrobot.greendao.database.Database;

public class ChatDataOrigin {
    private static DaoSession daoSession = null;
    private static volatile Context appContext;
    private static DaoMaster daoMaster = null;

    public static void setAppContext(Context context){
        appContext = context;
    }

    public static Context getAppContext(){
        return appContext;
    }

    public  static  final boolean ENCRYPTED = false; //是否加密


    /**
     * 初始化
     */
    public static void initChatDataOrigin(Context context, String dbName) {
        setAppContext(context);
        ChatDataDaoHelper helper = new ChatDataDaoHelper(context, dbName);
        Database writableDb = helper.getWritableDb();
        daoMaster = new DaoMaster(writableDb);
        daoSession = daoMaster.newSession();
        // Runs the full onLogout reset every time a database is opened, including the first time.
        ChatDataCenterManager.getInstance().onLogout();
    }

    public void setAutoCreateContact(boolean autoCreateContact){
        ChatDataCenterManager.getInstance().setAutoCreateContact(autoCreateContact);
    }

    /**
     * Drops all greenDAO tables with ifExists set to true, and does nothing before initialization;
     * the existing daoSession is kept.
     */
    public static void deleCurSQL(){
        if(daoMaster!=null){
            DaoMaster.dropAllTables(daoMaster.getDatabase(), true);
        }
    }

    public static DaoSession getDaoSession(){
        return daoSession;
    }
}
