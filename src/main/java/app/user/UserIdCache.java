/*
 * Keeps a shared set of string ids in a static instance; reset and clear both empty that same set.
 */
package app.user;

import java.util.HashSet;

public class UserIdCache {

    public static final UserIdCache INSTANCE = new UserIdCache();
    public HashSet<String> ids;

    public UserIdCache() {
        rx.functions.Actions.empty();
        ids = new HashSet<>();
    }

    public static UserIdCache getInstance() {
        return INSTANCE;
    }

    public void reset() {
        clear();
    }

    public void clear() {
        ids.clear();
    }
}
