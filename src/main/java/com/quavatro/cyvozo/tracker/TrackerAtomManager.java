/*
 * Singleton that gathers base tracking atoms into an insertion-ordered map. init(Context) has to
 * run first, because every device, telephony and network query goes through mContext. getAtomMap
 * takes user and app values from the tracker config, reads device identifiers, network label and
 * Wi-Fi ids again on each call, and adds a running sequence number. Config extras are added last,
 * so they overwrite any key of the same name.
 */
package com.quavatro.cyvozo.tracker;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.quavatro.cyvozo.tracker.model.TrackerMd5Utils;
import com.quavatro.cyvozo.tracker.utils.AndroidVersion;
import com.quavatro.cyvozo.tracker.utils.TrackerLogger;

import java.util.LinkedHashMap;

//采集基础原子的类
@SuppressWarnings("unchecked")
public class TrackerAtomManager {

  //应用当前的版本号
  public static final String TRACKER_ATOM_CV = "cv";

  //用户所在地域，如zh_CN
  public static final String TRACKER_ATOM_LC = "lc";

  //	唯一用户标识
  public static final String TRACKER_ATOM_UID = "uid";

  //用户渠道号
  public static final String TRACKER_ATOM_CC = "cc";

  //	Android设备的evid号
  public static final String TRACKER_ATOM_EVID = "evid";

  //来源渠道
  public static final String TRACKER_ATOM_SOURCE_INFO = "source_info";

  public static final String TRACKER_ATOM_SMID = "smid";

  //匿名设备标识
  public static final String TRACKER_ATOM_OAID = "oaid";
  /**
   * Created eagerly when the class loads, so getInstance needs no locking.
   */
  private static final TrackerAtomManager sInstance = new TrackerAtomManager();
  private Context mContext;
  private String aid;
  private String cv;
  private String lc;
  private String uid;
  private String source_info;
  private String ua;
  private String devi;
  private String imsi;
  private String imei;
  private String icc;
  private String conn;
  private String osversion;
  private String mtid;
  private String mtxid;
  private String cc;
  private String smid;

  private String oaid;
  /**
   * Starts at 0 and is incremented only inside the synchronized getAtomMap, so each map gets the
   * next number.
   */
  private volatile int seq;

  /**
   * Every string starts empty, so getters return "" rather than null before init.
   */
  private TrackerAtomManager() {
    this.aid = "";
    this.cv = "";
    this.lc = "";
    this.uid = "";
    this.source_info = "";
    this.ua = "";
    this.devi = "";
    this.imsi = "";
    this.imei = "";
    this.icc = "";
    this.conn = "";
    this.osversion = "";
    this.mtid = "";
    this.mtxid = "";
    this.cc = "";
    this.smid = "";
    this.oaid = "";
    this.seq = 0;
  }

  public static TrackerAtomManager getInstance() {
    return sInstance;
  }

  /**
   * Returns a code from 1 to 6. Certain active network type codes give 6 at once. Otherwise the
   * APN extra info and the default proxy decide the code, and a code of 5 is then refined by
   * subtype name. For example, APN "cmnet" with subtype "EDGE" gives 5, then 4, which
   * getNetworkName calls GPRS.
   */
  private int getNetType() {
    int type = 1;
    try {
      ConnectivityManager connMgr =
          (ConnectivityManager)
              this.mContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
      String typeName = "";
      if (activeNetInfo != null) {
        typeName = activeNetInfo.getSubtypeName();
        if (activeNetInfo.getType() == 1
            || activeNetInfo.getType() == 7
            || activeNetInfo.getType() == 8
            || activeNetInfo.getType() == 9
            || activeNetInfo.getType() == 6) {
          type = 6;
        }
      }
      // When there is no active network the result is 1, which getNetworkName turns into an empty
      // string.
      if (type == 6 || activeNetInfo == null) {
        return type;
      }
      String extraInfo = null;
      String proxyHost = "";
      // When this flag is false, extraInfo stays null, nothing below changes the type, and 1 is
      // returned.
      if (AndroidVersion.AT_LEASET_17) {
        extraInfo = activeNetInfo.getExtraInfo();
        proxyHost = Proxy.getDefaultHost();
      }
      if (extraInfo != null) {
        // A proxy host containing this address forces 2, whatever the APN name is.
        if (TextUtils.isEmpty(proxyHost) || !proxyHost.trim().contains("10.0.0.172")) {
          if ("cmnet".equalsIgnoreCase(extraInfo)
              || "3gnet".equalsIgnoreCase(extraInfo)
              || "uninet".equalsIgnoreCase(extraInfo)
              || "#777".equalsIgnoreCase(extraInfo)
              || "ctnet".equalsIgnoreCase(extraInfo)
              || "internet".equalsIgnoreCase(extraInfo)
              || "wap.tim.it".equalsIgnoreCase(extraInfo)) {
            type = 5;
          } else if ("ctwap".equalsIgnoreCase(extraInfo)) {
            type = 3;
          } else if ("cmwap".equalsIgnoreCase(extraInfo)
              || "3gwap".equalsIgnoreCase(extraInfo)
              || "uniwap".equalsIgnoreCase(extraInfo)
              || (extraInfo != null && extraInfo.toLowerCase().indexOf("wap") != -1)) {
            // Besides the listed names, any APN name containing "wap" in any case also gives 2.
            type = 2;
          } else {
            // Unknown APN names fall back to 5.
            type = 5;
          }
        } else {
          type = 2;
        }
      }
      if (type == 5) {
        // A cdma subtype without evdo drops to 4, while cdma with evdo stays 5. Subtypes
        // containing gprs or edge also drop to 4.
        if (typeName != null && typeName.toLowerCase().indexOf("cdma") != -1) {
          if (typeName.toLowerCase().indexOf("evdo") == -1) {
            type = 4;
            return type;
          }
          return 5;
        } else if (typeName == null) {
          return type;
        } else {
          if (typeName.toLowerCase().indexOf("gprs") == -1
              && typeName.toLowerCase().indexOf("edge") == -1) {
            return type;
          }
          type = 4;
          return type;
        }
      }
    } catch (Throwable e) {
      // Any Throwable is swallowed, and the type reached so far is returned.
      e.printStackTrace();
    }
    return type;
  }

  /**
   * Turns a getNetType code into a label. Codes 6 and 7 both mean wifi, and 1 or any unlisted code
   * gives "".
   */
  private String getNetworkName(int conn) {
    String network = "";
    switch (conn) {
      case 2:
        network = "Cmwap";
        break;
      case 3:
        network = "ctwap";
        break;
      case 4:
        network = "GPRS";
        break;
      case 5:
        // getNetWorkType gives "4G" only through mobileNetworkType's default branch. Results such
        // as "WIFI" or "WAP" therefore end up as "3G".
        if ("4G".equalsIgnoreCase(getNetWorkType())) {
          network = "4G";
          break;
        }
        network = "3G";
        break;
      case 6:
      case 7:
        network = "wifi";
        break;
    }
    return network;
  }

  /**
   * Each call queries Wi-Fi again, so mtid and mtxid in one map come from two separate reads.
   */
  private String getWifiMtid() {
    String mtid = "";
    String[] wifiState = getWifiState();
    if (wifiState != null && wifiState.length >= 2) {
      mtid = wifiState[0];
    }
    return mtid;
  }

  private String getWifiMtxid() {
    String mtxid = "";
    String[] wifiState = getWifiState();
    if (wifiState != null && wifiState.length >= 2) {
      mtxid = wifiState[1];
    }
    return mtxid;
  }

  /**
   * Returns a two-element array. The first item is the SSID hashed by TrackerMd5Utils, taken
   * exactly as returned; the second is the BSSID with its colons removed. For example,
   * "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff". Failures leave both items empty.
   */
  private String[] getWifiState() {
    String mtid = "";
    String mtxid = "";
    try {
      WifiManager wifi =
          (WifiManager) this.mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
      if (wifi != null) {
        WifiInfo info = wifi.getConnectionInfo();
        if (info == null) {
          return new String[]{"", ""};
        }
        String SSID = info.getSSID();
        String BSSID = info.getBSSID();
        if (!TextUtils.isEmpty(SSID)) {
          mtid = TrackerMd5Utils.encode(SSID.getBytes());
        }
        // A BSSID with no colon leaves mtxid empty.
        if (!TextUtils.isEmpty(BSSID) && BSSID.contains(":")) {
          mtxid = BSSID.replaceAll(":", "");
        }
        return new String[]{mtid, mtxid};
      }
    } catch (Throwable th) {
    }
    return new String[]{mtid, mtxid};
  }

  /**
   * Maps the telephony network type code to a generation label. Code 13, codes above 15 and any
   * other unlisted code fall to the default, "4G".
   */
  private String mobileNetworkType() {
    TelephonyManager tm =
        (TelephonyManager)
            this.mContext.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
    // This literal string is returned when no telephony service is available.
    if (tm == null) {
      return "TM==null";
    }
    switch (tm.getNetworkType()) {
      case 0:
        return "UNKNOWN";
      case 1:
      case 2:
        return "2G";
      case 3:
        return "3G";
      case 4:
        return "2G";
      case 5:
      case 6:
        return "3G";
      case 7:
        return "2G";
      case 8:
      case 9:
      case 10:
        return "3G";
      case 11:
        return "2G";
      case 12:
        return "3G";
      case 14:
      case 15:
        return "3G";
      default:
        return "4G";
    }
  }

  /**
   * Exceptions, such as those thrown when the needed permission is missing, are logged and "" is
   * returned. A null from the call passes through unchanged.
   */
  private String genImei() {
    String imei = "";
    try {
      imei =
          ((TelephonyManager)
              this.mContext
                  .getApplicationContext()
                  .getSystemService(Context.TELEPHONY_SERVICE))
              .getDeviceId();
    } catch (Exception e) {
      TrackerLogger.e("getDeviceId failed");
    }
    return imei;
  }

  private String genImsi() {
    String imsi = "";
    try {
      imsi =
          ((TelephonyManager)
              this.mContext
                  .getApplicationContext()
                  .getSystemService(Context.TELEPHONY_SERVICE))
              .getSubscriberId();
    } catch (Exception e) {
      TrackerLogger.e("getSubscriberId failed");
    }
    return imsi;
  }

  private String genIccid() {
    String iccid = "";
    try {
      iccid =
          ((TelephonyManager)
              this.mContext
                  .getApplicationContext()
                  .getSystemService(Context.TELEPHONY_SERVICE))
              .getSimSerialNumber();
    } catch (Exception e) {
      TrackerLogger.e("getSimSerialNumber failed");
    }
    return iccid;
  }

  /**
   * Null or empty input gives "", so a missing identifier never reaches the hex step.
   */
  private String reverse(String input) {
    if (TextUtils.isEmpty(input)) {
      return "";
    }
    return new StringBuilder(input).reverse().toString();
  }

  /**
   * Encodes the string's bytes in the default charset as hex. In getAtomMap it is applied after
   * reverse, so "12345" is first turned into "54321".
   */
  private String toHexString(String input) {
    if (TextUtils.isEmpty(input)) {
      return "";
    }
    return TrackerMd5Utils.bytesToHexString(input.getBytes());
  }

  /**
   * Synchronized so that seq increments and map building from different threads do not interleave.
   * Keys come out in the order they are put.
   */
  public synchronized LinkedHashMap<String, String> getAtomMap() {
    LinkedHashMap<String, String> atomMap = new LinkedHashMap();
    TrackerConfig trackerConfig = Trackers.getInstance().getTrackerConfig();
    if (trackerConfig != null) {
      atomMap.put(TRACKER_ATOM_CV, trackerConfig.getCv());
      atomMap.put(TRACKER_ATOM_LC, trackerConfig.getLc());
      atomMap.put(TRACKER_ATOM_UID, trackerConfig.getUid());
      atomMap.put(TRACKER_ATOM_CC, trackerConfig.getCC());
      atomMap.put(TRACKER_ATOM_EVID, trackerConfig.getDevi());
      atomMap.put(TRACKER_ATOM_SMID, trackerConfig.getSmid());
      atomMap.put(TRACKER_ATOM_OAID, trackerConfig.getOaid());
    } else {
      atomMap.put(TRACKER_ATOM_CV, "");
      atomMap.put(TRACKER_ATOM_LC, "");
      atomMap.put(TRACKER_ATOM_UID, "");
      atomMap.put(TRACKER_ATOM_CC, "");
      atomMap.put(TRACKER_ATOM_EVID, "");
      atomMap.put(TRACKER_ATOM_SMID, "");
      atomMap.put(TRACKER_ATOM_OAID, "");
    }
    atomMap.put(TRACKER_ATOM_SOURCE_INFO, trackerConfig != null ? trackerConfig.getSourceInfo() : "");
    atomMap.put("aid", this.aid);
    atomMap.put("ua", this.ua);
    // IMSI and IMEI are read again on every call, reversed, then hex-encoded under msid and meid.
    // The ICCID goes in unchanged.
    atomMap.put("msid", toHexString(reverse(genImsi())));
    atomMap.put("meid", toHexString(reverse(genImei())));
    atomMap.put("icc", genIccid());
    // The network label is recomputed here rather than taken from the value cached in init.
    atomMap.put("conn", getNetWorkName());
    atomMap.put("osversion", this.osversion);
    atomMap.put("mtid", this.getWifiMtid());
    atomMap.put("mtxid", this.getWifiMtxid());
    // Post-increment, so the first map carries "0".
    atomMap.put("seq", String.valueOf(seq++));
    if (trackerConfig != null && trackerConfig.getExtras() != null) {
      // Locks the extras map while copying it, so code that also synchronizes on that map cannot
      // change it in the middle of putAll.
      synchronized (trackerConfig.getExtras()) {
        atomMap.putAll(trackerConfig.getExtras());
      }
    }
    return atomMap;
  }

  public String getCv() {
    return this.cv;
  }

  /**
   * Chains getNetType into getNetworkName.
   */
  public String getNetWorkName() {
    return this.getNetworkName(this.getNetType());
  }

  /**
   * Returns a fixed message when there is no connectivity service, and "UNKNOWN" when there is no
   * connected network. For a connected network it returns "WIFI", "WAP" for mobile with a default
   * proxy, or the telephony label for mobile without one.
   */
  public String getNetWorkType() {
    ConnectivityManager connectivityManager = (ConnectivityManager) this.mContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    String result;
    if(connectivityManager == null) {
      result = "ConnectivityManager not found";
      return result;
    } else {
      NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
      String typeName;
      if(networkInfo != null && networkInfo.isConnected()) {
        typeName = networkInfo.getTypeName();
        if(typeName.equalsIgnoreCase("WIFI")) {
          result = "WIFI";
        } else if(typeName.equalsIgnoreCase("MOBILE")) {
          String proxyHost = Proxy.getDefaultHost();
          if(TextUtils.isEmpty(proxyHost)) {
            result = this.mobileNetworkType();
          } else {
            result = "WAP";
          }
        } else {
          // Any other connected type name gives null.
          result = null;
        }
      } else {
        result = "UNKNOWN";
      }

      return result;
    }
  }



  public String getUid() {
    return uid;
  }

  /**
   * Stores the context as given, but every service lookup goes through getApplicationContext. ua
   * joins manufacturer and model without spaces, so "ABC" and "X 1" give "ABCX1". osversion joins
   * "android", "_" and the SDK level, so SDK 30 gives "android_30".
   */
  public void init(Context context) {
    TrackerLogger.i("TrackerAtomManager init");
    this.mContext = context;
    this.aid = android.provider.Settings.Secure.getString(this.mContext.getContentResolver(), "android_id");
    TrackerConfig trackerConfig = Trackers.getInstance().getTrackerConfig();
    if (trackerConfig != null) {
      this.cv = trackerConfig.getCv();
      this.lc = trackerConfig.getLc();
      this.uid = trackerConfig.getUid();
      this.smid = trackerConfig.getSmid();
      this.devi = trackerConfig.getDevi();
      this.oaid = trackerConfig.getOaid();
    } else {
      this.cv = "";
      this.lc = "";
      this.uid = "";
      this.smid = "";
      this.devi = "";
      this.oaid = "";
    }
    this.source_info = trackerConfig != null ? trackerConfig.getSourceInfo() : "";
    this.ua = (android.os.Build.MANUFACTURER + android.os.Build.MODEL).replace(" ", "");
    this.imsi = this.genImsi();
    this.imei = this.genImei();
    this.icc = this.genIccid();
    this.conn = getNetWorkName();
    StringBuilder osVersionBuilder = new StringBuilder();
    this.osversion = osVersionBuilder.append("android").append("_").append(Integer.toString(android.os.Build.VERSION.SDK_INT)).toString();
    this.mtid = this.getWifiMtid();
    this.mtxid = this.getWifiMtxid();
  }
}
