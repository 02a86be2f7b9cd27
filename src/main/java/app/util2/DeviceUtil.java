/*
 * Holds the device brand in upper case and detects Meizu MX devices from build properties.
 */
package app.util2;

import android.os.Build;

public class DeviceUtil {

    public static String brandName = Build.BRAND.toUpperCase();

    static {
        brandName.contains("SAMSUNG");
    }

    public DeviceUtil() {

    }

    public static boolean isMeizuMx() {
        // The manufacturer is matched ignoring case, but the device and product prefixes are
        // case-sensitive.
        return (Build.MANUFACTURER.equalsIgnoreCase("Meizu") && Build.DEVICE.startsWith("mx") && Build.PRODUCT.startsWith("meizu_mx"));
    }
}
