package app.util;

import com.pelvonia.amino.network.atom.AtomManager;

public class DeviceUtils {
    /**
     * The device id the atom parameters carry; identifies a logged-out user's search session.
     */
    public static String getDeviceId() {
        return AtomManager.getInstance().getModel().getDeviceId();
    }
}
