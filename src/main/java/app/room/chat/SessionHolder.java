/*
 * Holds one mutable session id string in a single shared instance, created when the nested holder
 * class is initialized.
 */
package app.room.chat;

public class SessionHolder {

    public String sessionId;

    public static SessionHolder getInstance() {
        return SingletonHolder.getInstance();
    }

    public SessionHolder() {
    }

    public static class SingletonHolder {
        public static final SessionHolder instance = new SessionHolder();

        public static SessionHolder getInstance() {
            return instance;
        }
    }
}
