/*
 * Hands out the process-wide AdminManager. The first call caches AdminManagerImpl's singleton in a
 * volatile field under double-checked locking. Later calls skip the lock and return that same
 * instance.
 */
package com.quavatro.cyvozo.business.audio.user.manager;

import com.quavatro.cyvozo.business.audio.user.manager.model.AdminManagerImpl;
import com.quavatro.cyvozo.business.audio.user.manager.model.manager.AdminManager;

public class CyvozoFactory {
    private static volatile AdminManagerImpl adminManagerImpl;

    public static AdminManager getAdminManager() {
        if (adminManagerImpl == null) {
            synchronized (CyvozoFactory.class) {
                if (adminManagerImpl == null) {
                    adminManagerImpl = AdminManagerImpl.getImpl();
                }
            }
        }
        return adminManagerImpl;
    }
}
