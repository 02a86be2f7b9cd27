package ui.geometry;

import android.os.Build;

/**
 * Tells whether the app runs inside a VirtualBox-based emulator, judged once from the Build fields.
 */
public class VirtualBoxUtil {
    private static final VirtualBoxUtil INSTANCE = new VirtualBoxUtil();

    private Boolean virtualBox;

    public static VirtualBoxUtil getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isVirtualBox() {
        if (virtualBox == null) {
            virtualBox = contains(Build.HARDWARE, "vbox") || contains(Build.PRODUCT, "vbox")
                || contains(Build.MANUFACTURER, "Genymotion") || contains(Build.FINGERPRINT, "vbox")
                || contains(Build.MODEL, "VirtualBox");
        }
        return virtualBox;
    }

    private static boolean contains(String value, String part) {
        return value != null && value.toLowerCase().contains(part.toLowerCase());
    }
}
