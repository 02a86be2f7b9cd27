/*
 * Holds a UserModel from the constructor, plus a public boolean that starts false.
 */
package app.room.model;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

public class UserHolder {
    public boolean enabled = false;
    public UserModel user;
    public UserHolder(UserModel user) {
        this.user = user;
    }
}
