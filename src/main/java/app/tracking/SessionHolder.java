/*
 * Process-wide holder of the live-view session id. buildLiveView writes it and trackLiveViewQuit
 * reads it. The instance is created lazily with double-checked locking, and the volatile field
 * ensures a thread that sees it non-null sees a fully constructed object.
 */
package app.tracking;

public class SessionHolder {

    public static volatile SessionHolder instance;

    /**
     * Starts as "" and is read and written without synchronisation.
     */
    public String sessionId = "";

    public static SessionHolder getInstance() {
        if (instance == null) {
            synchronized (SessionHolder.class) {
                if (instance == null) {
                    instance = new SessionHolder();
                }
            }
        }
        return instance;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
