/*
 * Reports whether the app seems to run on an emulator by checking the telephony device id, the
 * build model and a further detector; any one of these is enough.
 */
package com.pelvonia.amino.base.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.pelvonia.amino.base.utils.anti.emulator.FindEmulator;

public class EmulatorManager {

  public static boolean isEmulator(Context context) {
    boolean result = false;
    try {
      TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      String deviceId = tm.getDeviceId();
      if (deviceId != null) {
        if (deviceId.equals("000000000000000")) {
          return true;
        }
      }
      if (!Build.MODEL.equals("sdk") && !Build.MODEL.equals("google_sdk")
          && !FindEmulator.isEmulator()) {
        return result;
      }
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      // Any failure, such as the telephony lookup throwing, counts as a real device.
      return false;
    }
  }
}
