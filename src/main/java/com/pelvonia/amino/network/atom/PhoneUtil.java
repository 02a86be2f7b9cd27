/*
 * Gathers telephony, build and hardware identifiers into the static fields of PhoneInfoConfig,
 * mainly through initPhoneSetting. That method fills the IMEI, IMSI, ICCID, carrier, country and
 * network codes, memory size, phone number, serial and network type, and ends by starting the OAID
 * lookup through MiitHelper. IMEI, IMSI and the device id (devi) are stored reversed and
 * hex-encoded by ecodeIMEIOrIMSI. The devi is read from a preference cache first. generateDevi
 * builds a new one only when the cached value is empty or listed in the illegal_devi resource
 * array, and it persists the result for later calls.
 */
package com.pelvonia.amino.network.atom;

import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.pelvonia.amino.base.utils.GlobalContext;
import com.quavatro.cyvozo.base.utils.android.AndroidVersion;
import com.pelvonia.amino.util.MD5UtilsCompat;
import com.quavatro.cyvozo.base.utils.io.PreferenceStore;
import com.pelvonia.amino.base.utils.log.Logger;
import app.util2.StringUtils;
import com.pelvonia.amino.network.Network;
import com.bun.miitmdid.core.JLibrary;
import com.ixvivo.starstar.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 手机工具类
 */
public class PhoneUtil {
    /**
     * Holds the raw, unencoded device id that generateDevi saves. The empty default is illegal, so
     * the first getDevi call generates an id.
     */
    private final static PreferenceStore.StringStore deviStore = PreferenceStore.ofString("phone.devi", "");

    private static void normalizePhoneNum() {
        // strips the "+86" prefix from a 14-character number
        String phoneNumber = PhoneInfoConfig.phoneNumber;
        if (!StringUtils.isEmpty(phoneNumber)) {
            int num = phoneNumber.length();
            if (num == 14 && phoneNumber.startsWith("+86"))
                PhoneInfoConfig.phoneNumber = phoneNumber.substring(3);
        }
    }

    /**
     * Tries three sources in turn, moving on while the result is empty: Build.SERIAL (only when
     * AndroidVersion.AT_LEASET_11 holds), then the ro.serialno system property read by reflection,
     * then the Serial line of /proc/cpuinfo. An exception in one step is swallowed and the next
     * source is tried.
     */
    private static String getSerialNumber() {
        String mechineid = null;
        try {
            // case 1
            if (AndroidVersion.AT_LEASET_11) {
                try {
                    mechineid = getBuildSerial();
                } catch (Exception e) {
                }
            }

            // case 2
            if (StringUtils.isEmpty(mechineid)) {
                try {
                    Class<?> c = Class.forName("android.os.SystemProperties");
                    Method get = c.getMethod("get", String.class);
                    // Passing the Class object as the receiver works because SystemProperties.get
                    // is static, and reflection ignores the receiver for static methods.
                    mechineid = (String) get.invoke(c, "ro.serialno");
                } catch (Exception e) {
                }
            }
            if (StringUtils.isEmpty(mechineid))
                mechineid = getCPUSerial();
        } catch (Exception ex) {
        }

        return mechineid;
    }

    private static String getBuildSerial() {
        return Build.SERIAL;
    }

    /**
     * Reads the "Serial" line of /proc/cpuinfo; falls back to sixteen zeros.
     */
    private static String getCPUSerial() {
        String str = "", strCPU = "", cpuAddress = "0000000000000000";
        Process pp = null;
        LineNumberReader input = null;
        try {
            pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);
            // Reads at most 99 lines (i runs from 1 to 99) and stops early at the end of the
            // stream.
            for (int i = 1; i < 100; i++) {
                str = input.readLine();
                if (str != null) {
                    if (str.indexOf("Serial") > -1) {
                        // Keeps the trimmed text after the first colon of the first line that
                        // contains "Serial", so "Serial : 0000abcd" yields "0000abcd".
                        strCPU = str.substring(str.indexOf(":") + 1,
                                str.length());
                        cpuAddress = strCPU.trim();
                        break;
                    }
                } else {
                    break;
                }
            }
        } catch (IOException ex) {
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
            // The reader is closed and the cat process destroyed even when reading failed.
            if (pp != null) pp.destroy();
        }
        return cpuAddress;
    }

    public static boolean checkHeadSetState() {
        AudioManager audioManager = (AudioManager) GlobalContext.getAppContext().getSystemService(
                Context.AUDIO_SERVICE);
        // Only wired headsets are reported, through AudioManager.isWiredHeadsetOn.
        boolean isHeadSet = audioManager.isWiredHeadsetOn();
        return isHeadSet;
    }

    public static void initPhoneSetting() {
        // Without an application context no system service can be fetched, so no field is filled.
        if (GlobalContext.getAppContext().getApplicationContext() == null)
            return;
        // JLibrary.InitEntry is called here, before MiitHelper is used at the end of this method.
        JLibrary.InitEntry(GlobalContext.getApplication());
        TelephonyManager phoneMgr = (TelephonyManager) GlobalContext.getAppContext().getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // All these reads share one catch, so an exception from any call leaves that field and
        // every later field in this block unchanged.
        try {
            String imei = phoneMgr.getDeviceId();
            String imsi = phoneMgr.getSubscriberId();
            String iccid = phoneMgr.getSimSerialNumber();
            String carrname = getMobileOperator(GlobalContext.getAppContext());
            String isoCC = phoneMgr.getNetworkCountryIso();
            String networkOperator = phoneMgr.getNetworkOperator();
            String mobilCC = "";
            String mobilNC = "";
            // networkOperator is the MCC followed by the MNC, so "31026" gives mobilCC "310" and
            // mobilNC "26". A 4-character value sets only the country code, and 3 or fewer
            // characters set neither.
            if (!TextUtils.isEmpty(networkOperator) && networkOperator.length() > 3) {
                mobilCC = networkOperator.substring(0, 3);
                if (networkOperator.length() >= 5) {
                    mobilNC = networkOperator.substring(3);
                } else {
                    mobilNC = "";
                }
            } else {
                mobilCC = "";
                mobilNC = "";
            }

            PhoneInfoConfig.imei = ecodeIMEIOrIMSI(imei);
            PhoneInfoConfig.imsi = ecodeIMEIOrIMSI(imsi);
            // A null ICCID is stored as an empty string.
            if (iccid == null) iccid = "";
            PhoneInfoConfig.iccid = iccid;

            PhoneInfoConfig.devm = Build.MANUFACTURER;
            PhoneInfoConfig.devi = getDevi();
            // Empty values are replaced by fixed placeholder labels instead of being left blank.
            PhoneInfoConfig.carrname = TextUtils.isEmpty(carrname) ? "未知运营商" : carrname;
            PhoneInfoConfig.isoCountryCode = TextUtils.isEmpty(isoCC) ? "未知CountryCode" : isoCC;
            PhoneInfoConfig.mobilCountryCode = TextUtils.isEmpty(mobilCC) ? "未知mobilCountryCode" : mobilCC;
            PhoneInfoConfig.mobilNetCode = TextUtils.isEmpty(mobilNC) ? "未知mobilNetCode" : mobilNC;
            PhoneInfoConfig.totalMemorySize = getTotalMemorySize();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Re-derives devi when the block above failed before setting it or produced an illegal
        // value. getDevi then reuses the cache or generates and saves a new id.
        if (isDeviIllegal(PhoneInfoConfig.devi))
            PhoneInfoConfig.devi = PhoneUtil.getDevi();

        // The number is read only when a SIM is present. Otherwise, or when the read returns null,
        // it becomes "" so later readers never see null.
        if (TelephonyManager.SIM_STATE_ABSENT != phoneMgr.getSimState()) {
            try {
                PhoneInfoConfig.phoneNumber = phoneMgr.getLine1Number();
                Logger.d("get phone line1:>>" + PhoneInfoConfig.phoneNumber);
                PhoneInfoConfig.phoneNumber = filterPhoneNumber(PhoneInfoConfig.phoneNumber);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            if (PhoneInfoConfig.phoneNumber == null) PhoneInfoConfig.phoneNumber = "";
        } else {
            PhoneInfoConfig.phoneNumber = "";
        }
        normalizePhoneNum();
        PhoneInfoConfig.userAgent = Build.MANUFACTURER + Build.MODEL;
        PhoneInfoConfig.mechineid = getSerialNumber();
        PhoneInfoConfig.netType = Network.getWorkState(GlobalContext.getAppContext().getApplicationContext());
        PhoneInfoConfig.isDoubleSimcard = isDoubleSimcard();
        // PhoneInfoConfig.oaid is set only if the SDK calls OnSupport with a supplier whose OAID
        // is non-null.
        MiitHelper appIdsHelper = new MiitHelper();
        appIdsHelper.getDeviceIds(GlobalContext.getApplication());
    }

    public static void updateIMEI() {
        // Re-reads only the IMEI and encodes it the same way as initPhoneSetting; any exception
        // leaves the previous value.
        try {
            TelephonyManager phoneMgr = (TelephonyManager) GlobalContext.getAppContext().getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String imei = phoneMgr.getDeviceId();
            PhoneInfoConfig.imei = ecodeIMEIOrIMSI(imei);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** "manufacturer model / Android release", kept in PhoneInfoConfig.phoneInfo. */
    public static String readPhoneInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " / Android " + Build.VERSION.RELEASE;
    }

    public static void refreshOaid(String _oaid) {
        PhoneInfoConfig.oaid = _oaid;
    }

    // reverses the value and hex-encodes its bytes
    private static String ecodeIMEIOrIMSI(String imsi) {
        // Worked example: "123" is reversed to "321", and the bytes of that string in the platform
        // default charset are handed to bytesToHexString. An empty result from reverse returns "".
        String reverseImsi = StringUtils.reverse(imsi);
        if (StringUtils.isEmpty(reverseImsi)) {
            return "";
        }
        String encodeImsi = StringUtils.bytesToHexString(reverseImsi.getBytes());
        return encodeImsi;
    }

    private static boolean isDoubleSimcard() {
        Context c = GlobalContext.getAppContext().getApplicationContext();
        return (c != null) ? PhoneInfoConfig.isDoubleSimcard = true : false;
    }

    public static String getDevi() {
        return getDevi(true);
    }

    /**
     * The cache holds the raw id and isEncoded only changes the returned form, so getDevi(false)
     * and getDevi(true) give the same id, plain or encoded. A cached id that fails isDeviIllegal
     * is replaced by generateDevi.
     */
    public static String getDevi(boolean isEncoded) {
        String devi = getCacheDevi();
        if (isDeviIllegal(devi))
            devi = generateDevi();
        return isEncoded ? ecodeIMEIOrIMSI(devi) : devi;
    }

    /**
     * Moves through the candidates while each one is illegal: the telephony device id,
     * Build.SERIAL, an MD5 of concatenated build properties, ANDROID_ID and MAC address, and last
     * an MD5 of random letters. The chosen value is saved and reused by getDevi while it stays
     * legal.
     */
    private static String generateDevi() {
        TelephonyManager tm = (TelephonyManager) GlobalContext.getAppContext().getSystemService(
                Context.TELEPHONY_SERVICE);
        String devi = "";
        try {
            if (tm != null) devi = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isDeviIllegal(devi)) {
            devi = Build.SERIAL;
        }
        // falls back to an MD5 of assorted device properties
        if (isDeviIllegal(devi)) {
            StringBuilder sb = new StringBuilder();
            try {
                // The device id rejected above is still appended here, and StringBuilder writes a
                // null value as the text "null", as it also does for a null MAC address.
                if (tm != null)
                    sb.append(tm.getDeviceId());


                sb.append(Build.SERIAL);

                String android_id = Settings.Secure.getString(GlobalContext.getAppContext().getApplicationContext()
                        .getContentResolver(), Settings.Secure.ANDROID_ID);
                if (android_id == null) {
                    // A null ANDROID_ID contributes a single space.
                    android_id = " ";
                }
                sb.append(android_id);

                sb.append(Build.BOARD)
                        .append(Build.BRAND)
                        .append(Build.CPU_ABI)
                        .append(Build.DEVICE)
                        .append(Build.DISPLAY)
                        .append(Build.HOST)
                        .append(Build.ID)
                        .append(Build.MANUFACTURER)
                        .append(Build.MODEL)
                        .append(Build.PRODUCT)
                        .append(Build.TAGS)
                        .append(Build.TYPE)
                        .append(Build.USER)
                        .append(Build.FINGERPRINT)
                        .append(getMacAddress());
                String deviTemp = sb.toString();
                // Only a legal concatenation is hashed. Otherwise devi keeps its illegal value and
                // the random fallback below applies.
                if (!isDeviIllegal(deviTemp)) {
                    devi = MD5UtilsCompat.encode(deviTemp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (isDeviIllegal(devi)) {
            // This is the last resort: 16 letters, each chosen by index (int)(Math.random()*26) in
            // 0..25 from a to z, then hashed with MD5UtilsCompat.
            devi = MD5UtilsCompat.encode(getRandomChar(16));
        }

        saveDeviceId(devi);

        return devi;
    }

    /**
     * An id is illegal when either helper finds it empty, or when it equals, ignoring case, any
     * entry of the illegal_devi string-array resource.
     */
    public static boolean isDeviIllegal(String src) {
        if (TextUtils.isEmpty(src)) return true;

        if (StringUtils.isEmpty(src))
            return true;

        // The resource array is loaded again on every call.
        String[] illegals = GlobalContext.getResources().getStringArray(R.array.illegal_devi);
        for (String s : illegals) {
            if (src.equalsIgnoreCase(s))
                return true;
        }
        return false;
    }

    private static String getRandomChar(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append("abcdefghijklmnopqrstuvwxyz".charAt((int) (Math.random() * 26)));
        }
        return sb.toString();
    }

    private static String getMacAddress() {
        WifiManager wifiManager = null;
        try {
            wifiManager = (WifiManager) GlobalContext.getAppContext().getApplicationContext().
                    getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    String macAddress = wifiInfo.getMacAddress();
                    // The MAC is lower-cased with the default locale. The method returns null when
                    // the Wi-Fi service, connection info or address is missing, or on any
                    // exception.
                    return (macAddress != null) ? macAddress.toLowerCase(Locale.getDefault()) : null;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Reads MemTotal from /proc/meminfo and returns it in bytes.
     */
    private static long getTotalMemorySize() {
        String dir = "/proc/meminfo";
        try {
            FileReader localFileReader = new FileReader(dir);
            BufferedReader localBufferedReader = new BufferedReader(
                    localFileReader, 2048);
            String str1 = localBufferedReader.readLine();
            // Only the first line is read, and it is expected to hold "MemTotal:". All non-digits
            // are then removed, so "MemTotal: 3825472 kB" gives 3825472 and the result is 3825472
            // * 1024 = 3917283328 bytes.
            String str2 = str1.substring(str1.indexOf("MemTotal:"));
            localBufferedReader.close();
            int totalMemoryKb = Integer.parseInt(str2.replaceAll("\\D+", ""));
            // Multiplying by 1024L keeps the product in long, because byte counts above 2147483647
            // would overflow int.
            return totalMemoryKb * 1024L;
        } catch (IOException e) {
            e.printStackTrace();
            Logger.d("getTotalMemorySize: --" + 0);
            return 0;
        }
    }

    private static String filterPhoneNumber(String phoneNumber) {
        if (StringUtils.isEmpty(phoneNumber))
            return "";
        // Numbers shorter than 11 characters are returned as they are. Longer ones lose "+86" and
        // "+", and if still longer than 11, only the last 11 characters are kept.
        if (phoneNumber.length() >= 11) {
            // replace removes every occurrence. For example, "+86" followed by eleven digits loses
            // its prefix and keeps 11 characters, and a 15-character value with no "+" keeps only
            // its last 11.
            phoneNumber = phoneNumber.replace("+86", "");
            phoneNumber = phoneNumber.replace("+", "");
            if (phoneNumber.length() > 11)
                phoneNumber = phoneNumber.substring(phoneNumber.length() - 11);
        }
        return phoneNumber;
    }

    /**
     * Maps the SIM operator code to one of three fixed labels: three codes share the first label,
     * and "46001" and "46003" each have their own. Any other code, a null code or a missing
     * TelephonyManager gives the unknown-operator label.
     */
    public static String getMobileOperator(Context inContext) {
        String _mobileOperator = "未知运营商";
        TelephonyManager telephonyManager = (TelephonyManager) inContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null)
            return _mobileOperator;
        String simOpertor = telephonyManager.getSimOperator();
        if (simOpertor != null) {
            if (simOpertor.equals("46000") || simOpertor.equals("46002") || simOpertor.equals("46007")) {
                _mobileOperator = "中国移动";
            } else if (simOpertor.equals("46001")) {
                _mobileOperator = "中国联通";
            } else if (simOpertor.equals("46003")) {
                _mobileOperator = "中国电信";
            }
        }
        return _mobileOperator;
    }

    public static String getCacheDevi() {
        // Returns the raw stored id, or "" when none has been saved.
        return deviStore.get();
    }

    private static void saveDeviceId(String deviceId) {
        deviStore.set(deviceId);
    }
}
