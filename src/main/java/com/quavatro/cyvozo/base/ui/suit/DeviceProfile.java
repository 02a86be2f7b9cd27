/*
 * Matches one device family: manufacturer, device prefix and product prefix must all match.
 */
package com.quavatro.cyvozo.base.ui.suit;

public class DeviceProfile {

    public static boolean isMeizuMx(){
        return android.os.Build.MANUFACTURER.equalsIgnoreCase("Meizu") && 
        		 android.os.Build.DEVICE.startsWith("mx") && 
        		 android.os.Build.PRODUCT.startsWith("meizu_mx");
    }
}
