/*
 * Keeps a per-user flag recording whether the user safety protocol has been shown, stored in the
 * default Pickles store under a key suffixed with the current uid. The singleton reads it once on
 * construction. markShown sets it and writes it through. Calling loadShowState again re-reads the
 * flag for whatever uid is current.
 */
package app.adult.verify.callback;

import com.quavatro.cyvozo.logger.IKLog;
import com.pelvonia.amino.util.Pickles;

import app.login.UserSessionManager;

public class UserSafetyProtocol {
    public boolean isShow = false;

    public UserSafetyProtocol() {
        // Runs when Holder initializes on the first getInstance, using the uid logged in at that
        // moment.
        loadShowState();
    }

    public static class Holder {
        public static final UserSafetyProtocol INSTANCE = new UserSafetyProtocol();

        public static UserSafetyProtocol get() {
            return INSTANCE;
        }
    }

    public static UserSafetyProtocol getInstance() {
        return UserSafetyProtocol.Holder.get();
    }

    public final void loadShowState() {
        isShow = Pickles
                .getDefaultPickle()
                .get("PICKLE_KEY_USER_SAFETY_PROTOCOL_IS_SHOW" + UserSessionManager.getInstance().getUid(), Boolean.FALSE)
                .booleanValue();
        logDebug("mIsShow:" + isShow);
    }

    public void markShown() {
        isShow = true;
        Pickles
                .getDefaultPickle()
                .put("PICKLE_KEY_USER_SAFETY_PROTOCOL_IS_SHOW" + UserSessionManager.getInstance().getUid(), Boolean.TRUE);
        logDebug("mIsShow:" + isShow);
    }

    public final void logDebug(String msg) {
        IKLog.d("UserSafetyProtocol ", msg);
    }
}
