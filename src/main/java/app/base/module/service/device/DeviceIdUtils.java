package app.base.module.service.device;

import com.pelvonia.amino.network.atom.PhoneUtil;

/**
 * The device id as the app keeps it: the saved id, the check it must pass, and the id made when
 * the saved one fails it.
 */
public class DeviceIdUtils {

    public static String readDeviceId() {
        return PhoneUtil.getCacheDevi();
    }

    public static boolean isInvalidId(String deviceId) {
        return PhoneUtil.isDeviIllegal(deviceId);
    }

    /**
     * The saved id when it is valid, else a newly made one, which is saved; not encoded.
     */
    public static String fallbackDeviceId() {
        return PhoneUtil.getDevi(false);
    }
}
