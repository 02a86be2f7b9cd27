/*
 * Binds a UserModel to a slot and a mode. All three fields are final and set once by the
 * constructor.
 */
package club.prinono.state;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

public class UserSeatInfo {

    public final UserModel user;

    public final int slot;

    public final int mode;

    public UserSeatInfo(UserModel user, int slot, int mode) {
        this.user = user;
        this.slot = slot;
        this.mode = mode;
    }
}
