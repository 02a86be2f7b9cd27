/*
 * Holds at most one connection and guards it with its monitor. start creates the connection on
 * first use through ConnConfig, tells every registered subscriber, then asks it to connect.
 * release shuts it down, clears the subscriber map and drops the reference, so the next start
 * builds a fresh connection.
 */
package app.connection;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;

import com.wellara.facade.InKeConnFacade;

import app.ConnConfig;
import app.conn.model.UserInfo;
import app.subscribe.Subscriber;

import java.util.Map;

/**
 * 长连接持有者对象，包含了连接的启动和销毁
 */
public class ConnectionHolder {

    @GuardedBy("this")
    public volatile Connection2 connection;

    /**
     * 获取连接，存在为null情况
     */
    public synchronized Connection2 getConnection() {
        return connection;
    }

    /**
     * 销毁连接
     */
    public synchronized void release() {
        if (connection != null) {
            connection.shutdown();
        }
        InKeConnFacade.getInstance().getSubscribers().clear();
        connection = null;
    }

    /**
     * 连接启动
     */
    public synchronized void start(@NonNull UserInfo userInfo) {
        if (connection == null) { // 0. 初始化connection
            connection = ConnConfig.createConnection(userInfo);
            Map<String, Subscriber> subs = InKeConnFacade.getInstance().getSubscribers();
            if (subs != null && subs.size() > 0) {
                for (Subscriber sub : subs.values()) {
                    sub.onConnectionCreated();
                }
            }
        }
        // Runs on every start, but connect returns early while a channel is active or a connect is
        // in progress.
        connection.connect("process start");
    }
}
