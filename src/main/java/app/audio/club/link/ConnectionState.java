/*
 * Holds one process-wide seat connection state code and the time the current connecting phase
 * began. The single instance lives in the nested Holder's static final field, built when Holder is
 * first used.
 */
package app.audio.club.link;

/**
 * 麦位连线状态
 */
public class ConnectionState {
    public int state; // 0-未连线 1-已连线 2-连线中

    public int getState() {
        return state;
    }

    /**
     *是否连线成功
     */
    public boolean isLinked() {
        return state == 1;
    }

    /**
     *是否正在连线
     */
    public boolean isConnecting() {
        return state == 2;
    }

    public void setState(int state) {
        if (this.state != state) {
            // A change into 2 stamps the current time and any other change stores 0; setting the
            // same value keeps the stamp. Example: 0 to 2 at time T stores T, 2 to 2 keeps T, 2 to
            // 1 stores 0.
            stateTime = state == 2 ? System.currentTimeMillis() : 0;
        }
        this.state = state;
    }

    public long stateTime; //状态产生的时间

    /**
     * 状态产生的时间
     */
    public long getStateTime() {
        return stateTime;
    }

    /**
     * 获取单例
     */
    public static ConnectionState getInstance() {
        return Holder.getInstance();
    }

    public static class Holder {
        public static final ConnectionState INSTANCE = new ConnectionState();

        public static ConnectionState getInstance() {
            return INSTANCE;
        }
    }
}
