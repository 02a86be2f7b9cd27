/*
 * Supplies app-wide configuration read lazily from the installed package: a client version and a
 * test-server flag from manifest meta-data, channel codes parsed from the name of a marker entry
 * inside the APK, and a host-switch boolean held in a preference store. Each value sits behind a
 * memoized, synchronized supplier, so the first getter call does the read once and later calls
 * reuse the result for the life of the process. Failures during either read are swallowed, giving
 * an empty version with false, or the default channel info.
 */
package com.pelvonia.amino.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.collection.Tuple2;
import com.pelvonia.amino.base.utils.guava.Supplier;
import com.pelvonia.amino.base.utils.guava.Suppliers;
import com.quavatro.cyvozo.base.utils.io.PreferenceStore;
import com.pelvonia.amino.base.utils.log.Logger;
import app.util2.StringUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 客户端产品参数配置
 */
public class AminoConfig {

    private static final boolean DEBUG_FOR_INIT = false;

    // 是否需要切换到其他域名
    private static final Supplier<PreferenceStore.BooleanStore> hostSwitchStore = Suppliers.synchronizedSupplier(Suppliers.memoize(() -> PreferenceStore.ofBoolean(
            "sp_key_host_switch", false)));

    // 版本信息
    private static final Supplier<Tuple2<String, Boolean>> cvInitial = Suppliers.synchronizedSupplier(Suppliers.memoize(new Supplier<Tuple2<String, Boolean>>() {
        @Override
        public Tuple2<String, Boolean> get() {
            // If the lookup throws for any reason, the pair stays ("", false), and because the
            // supplier is memoized that fallback is kept for the rest of the process.
            String clientVersion = "";
            boolean isTest = false;
            try {
                PackageManager manager = GlobalContext.getPackageManager();
                ApplicationInfo info = manager.getApplicationInfo(GlobalContext.getPackageName(), PackageManager.GET_META_DATA);
                clientVersion = info.metaData.getString("STAR_VERSION", clientVersion);
                // Bundle.getBoolean yields false when the key is absent.
                isTest = info.metaData.getBoolean("IS_TEST_SERVER");
                Logger.i("客户端版本号: %s, 是否是测试环境: %s", clientVersion, isTest);
            } catch (Exception ignored) {
            }
            return Tuple2.of(clientVersion, isTest);
        }
    }));

    // 默认渠道号信息
    private static final ChannelInfo DEFAULT_CHANNEL_INFO = new ChannelInfo("YOUR_LICENCE_ID", "inkeguanwang", "TG48514");

    private static final Supplier<ChannelInfo> channelInitial = Suppliers.synchronizedSupplier(Suppliers.memoize(new Supplier<ChannelInfo>() {
        @Override
        public ChannelInfo get() {
            // Starts from the default and replaces it only when the parsed info has all three
            // fields non-empty; a null parse result or an exception keeps the default.
            ChannelInfo info = DEFAULT_CHANNEL_INFO;
            try {
                ChannelInfo newInfo = readChannelInfoFromApk();
                Logger.d("从apk中读取到渠道信息 info: %s", newInfo);
                if (ChannelInfo.isValid(newInfo)) {
                    info = newInfo;
                }
            } catch (final Exception ignored) {
            }
            return info;
        }
    }));

    /**
     * Goes through the same memoized preference store that getHostSwitch reads, whose default is
     * false.
     */
    public static void setHostSwitch(boolean enabled) {
        hostSwitchStore.get().set(enabled);
    }

    public static boolean getHostSwitch() {
        return hostSwitchStore.get().get();
    }

    public static boolean isTest() {
        return cvInitial.get().getSecond();
    }

    public static String getClientVersion() {
        return cvInitial.get().getFirst();
    }

    /**
     * Finds the first APK entry whose name starts with the channel prefix and parses that entry
     * name; an empty name parses to null.
     */
    private static ChannelInfo readChannelInfoFromApk() {
        String channelInfo;
        String sourcedir = GlobalContext.getApplicationInfo().sourceDir;
        Logger.d("从apk: %s", sourcedir);
        channelInfo = ChannelInfo.readChannelInfoFromApk(sourcedir);// 读取渠道信息
        Logger.d("channelInfo: %s", channelInfo);
        return ChannelInfo.parse(channelInfo);
    }

    public static String getAdTraceCode() {
        return channelInitial.get().adCode;
    }

    public static String getLicenceId() {
        return channelInitial.get().licenceId;
    }

    public static String getChannelCode() {
        return channelInitial.get().channelCode;
    }

    static final class ChannelInfo {
        private static final String META_KEY = "META-INF/channel_";

        String licenceId;
        String adCode;
        String channelCode;

        ChannelInfo(String licenceId, String adCode, String channelCode) {
            this.licenceId = licenceId;
            this.adCode = adCode;
            this.channelCode = channelCode;
        }

        @Override
        public String toString() {
            return "ChannelInfo{" +
                    "licenceId='" + licenceId + '\'' +
                    ", adCode='" + adCode + '\'' +
                    ", channelCode='" + channelCode + '\'' +
                    '}';
        }

        /**
         * Null-safe check requiring licenceId, adCode and channelCode all to be non-empty.
         */
        static boolean isValid(ChannelInfo info) {
            if (info != null && !StringUtils.isEmpty(info.licenceId) && !StringUtils.isEmpty(info.adCode) && !StringUtils.isEmpty(info.channelCode)) {
                return true;
            }
            return false;
        }

        /**
         * Strips the first 17 characters, the length of META_KEY, then splits on ';' as
         * adCode;channel;licence id. For "META-INF/channel_a1;c2;L3" it yields licenceId L3,
         * adCode a1 and channelCode c2. Fields past the third are ignored; fewer than three give
         * null, including an empty input, which splits to one empty string, and "a;b;", since
         * split drops trailing empty strings.
         */
        static ChannelInfo parse(String orign) {
            String template = orign;
            if (!StringUtils.isEmpty(orign)) {
                template = orign.substring(17, orign.length());
            }
            String[] sps = template.split(";");
            if (sps.length >= 3) {
                String adCode = sps[0];
                String channel = sps[1];
                String lid = sps[2];
                return new ChannelInfo(lid, adCode, channel);
            }
            return null;
        }

        /**
         * Returns the full name of the first matching entry, or an empty string when none matches
         * or the archive cannot be opened or read.
         */
        static String readChannelInfoFromApk(String apkPath) {
            String channelInfo = "";
            ZipFile apkZipFile = null;
            try {
                apkZipFile = new ZipFile(apkPath);
                Enumeration<?> entries = apkZipFile.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = (ZipEntry) entries.nextElement();
                    if (null == entry) {
                        continue;
                    }
                    String entryName = entry.getName();
                    if (entryName.startsWith(META_KEY)) {
                        channelInfo = entryName;
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on both success and IOException; closeZipFile skips a null file, which is
                // the case when the ZipFile constructor itself threw.
                closeZipFile(apkZipFile);
            }
            return channelInfo;
        }

        private static void closeZipFile(ZipFile f) {
            if (f != null) {
                try {
                    f.close();
                } catch (IOException e) {
                    Logger.e(e, "关闭ZipFile发生异常");
                }
            }
        }
    }
}
