/*
 * Singleton that merges incoming messages by registering its own onNewMsg as an observer on both
 * UaMsgCenter and SaMsgCenter when the instance is built.
 */
package com.wellara.conn;

import com.wellara.conn.core.msgcenter.MsgCenter;
import com.wellara.conn.sa.SaMsgCenter;
import com.wellara.conn.ua.UaMsgCenter;

public class ConnMsgCenter extends MsgCenter {
    private static final ConnMsgCenter outInstance = new ConnMsgCenter();

    public static ConnMsgCenter getInstance() {
        return outInstance;
    }

    private ConnMsgCenter() {
        UaMsgCenter.getInstance().registerMsgObserver(this::onNewMsg);
        SaMsgCenter.getInstance().registerMsgObserver(this::onNewMsg);
    }
}
