/*
 * Lazily caches AdminManagerImpl's instance with double-checked locking and hands it out as a
 * RoomAdminView. The volatile field makes the stored reference visible to other threads.
 */
package app.ui.common;

import app.room.chat.RoomAdminView;
import com.quavatro.cyvozo.business.room.model.AdminManagerImpl;

public class AdminHolder {
    public static volatile AdminManagerImpl instance = null;

    public static RoomAdminView getAdminManager() {
        if (instance == null) {
            synchronized (AdminHolder.class) {
                if (instance == null) {
                    instance = AdminManagerImpl.getInstance();
                }
            }
        }

        return instance;
    }
}
