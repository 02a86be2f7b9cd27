/*
 * Keeps at most one BroadcastConnection for the process, with every read and write of the field
 * guarded by LOCK. connect creates and starts a connection the first time it is called and
 * publishes it unless another thread published one first. In that case it shuts its own copy down
 * and reuses the winner. Received strings are parsed as JSON and handed to
 * RoomConnectionManager.dispatch. unsubscribe sends a refresh only for the live id currently held,
 * and close shuts the connection down and clears the field so the next connect builds a fresh one.
 */
package com.pelvonia.amino.connection.broadcast;

import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.connection.core.primitives.UInt32;
import com.pelvonia.amino.connection.room.RoomConnectionManager;
import com.pelvonia.amino.connection.util.XJsons;
import com.pelvonia.amino.network.atom.AtomManager;
import com.pelvonia.amino.base.UserManager;

import java.util.Objects;

import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 广播链接管理类，只持有一个广播链接
 */
public class SaManager {

    private static final Object LOCK = new Object();

    private static BroadcastConnection connection = null;

    private SaManager() {
    }

    public static BroadcastConnection getConnection() {
        synchronized (LOCK) {
            return connection;
        }
    }

    public static void connect(final String liveId) {
        if (!UserManager.getInstance().isLogin()) {
            return;
        }

        // Every entry point except getConnection and close returns early when no user is logged
        // in.
        BroadcastConnection conn = getConnection();
        if (conn == null) {
            conn = createConnection();
            conn.setLiveId(liveId);
            conn.start();
            // Two threads can both see null and both start a connection. The first to reach the
            // lock publishes its own, and the second shuts its copy down and continues with the
            // published one.
            BroadcastConnection existing;
            synchronized (LOCK) {
                existing = connection;
                if (existing == null) {
                    connection = conn;
                }
            }
            if (existing == null) {
                // A freshly published connection already had its live id set before start, so this
                // path skips setLiveId and resetState.
                return;
            }
            conn.shutdown();
            conn = existing;
        }
        conn.setLiveId(liveId); // 设置liveid
        conn.resetState();
    }

    private static BroadcastConnection createConnection() {
        Logger.log(true, "创建广播链接", new Object[0]);
        return new BroadcastConnection(UInt32.of(UserManager.getInstance().getUid()), AtomManager.getInstance().getAminoKey(),
                new Action1<String>() {
                    @Override
                    public void call(String json) {
                        dispatch(json);
                    }

                    public void dispatch(String json) {
                        JSONObject object = XJsons.parseObject(json);
                        // Strings that XJsons cannot turn into an object are dropped without
                        // dispatching.
                        if (object == null) {
                            return;
                        }
                        RoomConnectionManager.dispatch(object);
                    }
                });
    }

    public static void unsubscribe(String liveId) {
        if (!UserManager.getInstance().isLogin()) {
            return;
        }

        BroadcastConnection conn = getConnection();
        if (conn == null) {
            // donothing
        } else if (conn.isConnected() && Objects.equals(liveId, conn.connectInternal())) {
            conn.notifyCancelled();
        }
    }

    public static void close() {
        BroadcastConnection connection = getConnection();
        // The field is cleared even when the connection was already shut down, so a later connect
        // always creates a new one.
        if (connection != null && !connection.isShutdown2()) {
            connection.shutdown();
        }
        synchronized (LOCK) {
            SaManager.connection = null;
        }
    }
}
