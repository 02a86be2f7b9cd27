package chat.manager;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * Holds the user of the chat that is open.
 */
public class CurrentUserManager {

    private static final CurrentUserManager INSTANCE = new CurrentUserManager();

    private UserModel currentUser;

    public static CurrentUserManager getInstance() {
        return INSTANCE;
    }

    public void setCurrentUser(UserModel user) {
        this.currentUser = user;
    }
}
