/*
 * Pairs a boolean with a UserModel. The constructor sets both, and they can be read through the
 * getters or the public fields.
 */
package app.room.model;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

public class UserFlagHolder {
    public boolean enabled;
    public UserModel user;
    public UserFlagHolder(boolean enabled, UserModel user) {
        this.enabled = enabled;
        this.user = user;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public UserModel getUser() {
        return this.user;
    }
}
