/*
 * Keeps one process-wide UserConnection behind a lock. start creates it on first use and connects
 * it, getConn returns it or null, and shutdown stops and clears it so the next start builds a
 * fresh one.
 */
package com.wellara.conn.ua;

import com.wellara.conn.ConnectionManager;
import com.wellara.conn.core.uint.UInt32;

/**
 * 用户连接管理。<p>
 * 对 {@link com.wellara.conn.ConnectionManager} 接口的简单再封装。
 * </p>
 */

public class UaManager {

    private static final Object lock = new Object();

    private static UserConnection conn;

    public static void start(UInt32 uid, boolean hasHandshake) {

        synchronized (lock) {

            if (null == conn) {
                conn = ConnectionManager.createUa(uid, hasHandshake);
            }

            // Runs on every start. A repeat call reuses the existing connection and ignores its
            // new uid and handshake flag.
            conn.connect("process start");
        }
    }

    public static UserConnection getConn() {
        synchronized (lock) {
            return conn;
        }
    }

    public static void shutdown() {
        synchronized (lock) {

            if (conn != null) {
                conn.shutdown();
            }

            conn = null;

        }
    }
}
