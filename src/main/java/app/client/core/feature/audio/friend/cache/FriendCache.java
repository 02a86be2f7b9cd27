/*
 * Process-wide holder for two mutable lists, friend step models and name strings, created lazily
 * by getInstance on first call. The getters hand back the live lists themselves, so a caller that
 * adds to or clears one changes what every other caller sees.
 */
package app.client.core.feature.audio.friend.cache;

import com.quavatro.cyvozo.business.audio.club.entity.FriendStepsModel;

import java.util.ArrayList;
import java.util.List;

public class FriendCache {
    public List<FriendStepsModel> friends = new ArrayList();
    public List<String> names = new ArrayList();
    public static FriendCache instance;

    public static synchronized FriendCache getInstance() {
        FriendCache friendCache;
        synchronized (FriendCache.class) {
            if (instance == null) {
                instance = new FriendCache();
            }
            friendCache = instance;
        }
        return friendCache;
    }

    public List<FriendStepsModel> getFriends() {
        return this.friends;
    }

    public List<String> getNames() {
        return this.names;
    }
}
