/*
 * Supplies the build's distribution channel (licence id, ad code, channel code and optional
 * sub-channel id), its client version and its test-server flag. Channel data is read once from
 * entry names under META-INF in the installed APK and parsed. It is replaced by a fixed default
 * when missing or incomplete. The client version and test flag are read once from manifest
 * meta-data. Each value is cached by a memoized, synchronized supplier, so the first call does the
 * I/O and later calls reuse its result. isTestEnvironment combines a persisted host switch, an
 * override flag and the manifest flag.
 */
package app.startup;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import app.base.AppContext;
import com.pelvonia.amino.base.utils.collection.Tuple2;
import com.quavatro.cyvozo.base.utils.io.PreferenceStore;
import app.util2.StringUtils;

import com.wellara.facade.InKeConnFacade;
import com.pelvonia.amino.base.utils.guava.Supplier;
import com.pelvonia.amino.base.utils.guava.Suppliers;
import com.quavatro.cyvozo.logger.IKLog;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * @description 渠道信息管理
 */
public class ChannelManager {

    /**
     * Computed on first get and cached for the process; if the package lookup or meta-data read
     * throws, an empty version and false are cached and never retried.
     */
    public static final Supplier<Tuple2<String, Boolean>> clientVersionSupplier = Suppliers.synchronizedSupplier(Suppliers.memoize(new Supplier<Tuple2<String, Boolean>>() {
        @Override
        public Tuple2<String, Boolean> get() {
            String clientVersion = "";
            boolean isTestServer = false;
            try {
                PackageManager pm = AppContext.getPackageManager();
                String packageName = AppContext.getPackageName();
                ApplicationInfo appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                clientVersion = appInfo.metaData.getString("INKE_CLIENT_VERSION");
                isTestServer = appInfo.metaData.getBoolean("IS_TEST_SERVER");
                IKLog.i("客户端版本号: %s, 是否是测试环境: %s", clientVersion, isTestServer);
            } catch (Exception e) {
            }
            return Tuple2.of(clientVersion, isTestServer);
        }
    }));

    /**
     * Wraps a persisted boolean stored under sp_key_host_switch that defaults to false;
     * memoization makes every caller share one store object.
     */
    public static final Supplier<PreferenceStore.BooleanStore> hostSwitchSupplier = Suppliers.synchronizedSupplier(Suppliers.memoize(new Supplier<PreferenceStore.BooleanStore>() {
        @Override
        public PreferenceStore.BooleanStore get() {
            return PreferenceStore.ofBoolean("sp_key_host_switch", false);
        }
    }));

    /**
     * Fallback used when the APK holds no channel entry that passes isValid.
     */
    public static final ChannelInfo defaultChannel = new ChannelInfo("YOUR_LICENCE_ID", "star_guanwang", "TG49191");

    /**
     * Starts from the default and swaps in the APK value only when isValid accepts it, so a
     * missing entry, a null parse result or any exception all leave the default cached.
     */
    public static final Supplier<ChannelInfo> channelSupplier = Suppliers.synchronizedSupplier(Suppliers.memoize(new Supplier<ChannelInfo>() {
        @Override
        public ChannelInfo get() {
            ChannelInfo result = getDefaultChannelInfo();
            try {
                ChannelInfo info = loadChannelInfo();
                IKLog.d("从apk中读取到渠道信息 info: %s", info);
                if (ChannelInfo.isValid(info))
                    result = info;
            } catch (Exception ignored) {
            }
            return result;
        }
    }));

    /**
     * When true, isTestEnvironment ignores the host switch and only the manifest flag decides.
     */
    public static boolean overrideFlag = false;

    public static ChannelInfo getDefaultChannelInfo() {
        return defaultChannel;
    }

    /**
     * Called by channelSupplier and may return null when no usable entry exists.
     */
    public static ChannelInfo loadChannelInfo() {
        return readChannelFromApk();
    }

    /**
     * Each channel getter triggers the one-time APK read on its first use.
     */
    public static String getAdCode() {
        return channelSupplier.get().adCode;
    }

    public static String getChannelCode() {
        return channelSupplier.get().channelCode;
    }

    public static String getClientVersion() {
        // The first element is the manifest version string, or empty when reading failed.
        return clientVersionSupplier.get().getFirst();
    }

    public static boolean isHostSwitchEnabled() {
        return hostSwitchSupplier.get().get();
    }

    public static String getLicenceId() {
        return channelSupplier.get().licenceId;
    }

    public static boolean isTestEnvironment() {
        // The persisted host switch forces test mode unless overrideFlag is set; otherwise
        // IS_TEST_SERVER from the manifest decides.
        if (!overrideFlag && ChannelManager.isHostSwitchEnabled()) {
            return true;
        }
        return ChannelManager.clientVersionSupplier.get().getSecond();
    }

    /**
     * 从apk数据里从新读渠道信息
     */
    @Nullable
    public static ChannelInfo readChannelFromApk() {
        // sourceDir is the path of the installed APK file, which is opened as a zip archive.
        String apkPath = AppContext.getApplicationInfo().sourceDir;
        IKLog.d("从apk: %s", apkPath);
        String[] prefixes = new String[]{ChannelInfo.CHANNEL_PREFIX, ChannelInfo.AD_MASTER_CHANNEL_PREFIX};
        // Index 0 holds the first entry name starting with META-INF/channel_ and index 1 the first
        // starting with META-INF/adm_channel_; either may be null.
        String[] result = ChannelInfo.readChannelEntries(apkPath, prefixes);
        String chanInfo = result[0];
        ChannelInfo channelInfo = ChannelInfo.parseChannelCode(chanInfo);
        String masterChanInfo = result[1];

        // The sub-channel id is attached only when the main channel parsed; a sub-channel entry on
        // its own is ignored.
        if (channelInfo != null && !StringUtils.isEmpty(masterChanInfo)) {
            channelInfo.adMasterChannelId = ChannelInfo.parseAdMasterId(masterChanInfo);
        }

        return channelInfo;
    }

    public static void setHostSwitch(boolean flag) {
        // The connection facade's cache is cleared before the stored switch changes, so data
        // cached under the previous setting is dropped.
        InKeConnFacade.getInstance().cleanCache();
        hostSwitchSupplier.get().set(flag);
    }

    public static void setOverrideFlag(boolean flag) {
        overrideFlag = flag;
    }

    @VisibleForTesting
    public static final class ChannelInfo {

        /**
         * 渠道文件名前缀
         */
        private static final String CHANNEL_PREFIX = "META-INF/channel_";

        /**
         * 子渠道id文件名前缀
         */
        private static final String AD_MASTER_CHANNEL_PREFIX = "META-INF/adm_channel_";

        /**
         * The fields are public and mutable; readChannelFromApk sets adMasterChannelId after
         * construction.
         */
        public String licenceId;
        public String adCode;
        public String channelCode;
        //子渠道号
        public String adMasterChannelId;

        public ChannelInfo(String licenceId, String adCode, String channelCode) {
            this.licenceId = licenceId;
            this.adCode = adCode;
            this.channelCode = channelCode;
        }

        /**
         * 去掉前缀后按 ; 拆分为 adCode;channelCode;licenceId，不足三段返回 null
         */
        public static ChannelInfo parseChannelCode(String chanInfo) {
            // 17 is the length of "META-INF/channel_". For example, "META-INF/channel_a;b;c"
            // becomes "a;b;c", giving adCode a, channelCode b and licenceId c. Blank input is
            // answered with null.
            if (StringUtils.isBlank(chanInfo)) {
                return null;
            }
            // Requires chanInfo to start with CHANNEL_PREFIX, which holds for names from
            // readChannelEntries; a non-blank string shorter than 17 characters throws.
            String channelInfo = chanInfo.substring(17, chanInfo.length());
            // String.split drops trailing empty strings, so "a;b;" yields two fragments and null,
            // while "a;;c" yields three fragments with an empty channelCode that isValid later
            // rejects.
            String[] channelCodeFragments = channelInfo.split(";");
            ChannelInfo channelInfoEntity = null;
            if (channelCodeFragments.length >= 3) {
                // Fragments beyond the third are ignored; for example, "a;b;c;d" still gives
                // licenceId c.
                channelInfoEntity = new ChannelInfo(channelCodeFragments[2], channelCodeFragments[0], channelCodeFragments[1]);
            }

            return channelInfoEntity;
        }

        /**
         * 去掉 META-INF/adm_channel_ 前缀得到子渠道id
         */
        public static String parseAdMasterId(String masterChanInfo) {
            // 21 is the length of "META-INF/adm_channel_"; for example, "META-INF/adm_channel_77"
            // gives "77".
            return StringUtils.isBlank(masterChanInfo) ? null : masterChanInfo.substring(21, masterChanInfo.length());
        }

        /**
         * 按前缀在apk中查找对应的条目名，每个前缀取第一个匹配项
         */
        @NonNull
        @VisibleForTesting
        public static String[] readChannelEntries(String apkPath, String[] prefixes) {
            // Slots stay null for prefixes with no matching entry, and the array is returned even
            // when opening the zip fails.
            String[] result = new String[prefixes.length];
            ZipFile zipFile = null;
            try {
                zipFile = new ZipFile(apkPath);
                Enumeration<? extends ZipEntry> entryEnumeration = zipFile.entries();
                int foundCount = 0;
                while (entryEnumeration.hasMoreElements()) {
                    ZipEntry entry = entryEnumeration.nextElement();
                    if (entry == null)
                        continue;
                    String entryName = entry.getName();
                    for (int i = 0; i < prefixes.length; i++) {
                        // Each slot is filled once; the break stops one entry from filling two
                        // slots, and later entries with the same prefix are skipped.
                        if (StringUtils.isEmpty(result[i]) && entryName.startsWith(prefixes[i])) {
                            result[i] = entryName;
                            foundCount++;
                            break;
                        }
                    }
                    // Stops walking the archive as soon as every prefix has a match, instead of
                    // scanning all entries of a large APK.
                    if (foundCount == prefixes.length)
                        break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the file on both success and IOException.
                closeZipFile(zipFile);
            }
            return result;
        }

        public static boolean isValid(ChannelInfo channelInfoTemp) {
            // The sub-channel id is optional; only the three core fields must be non-blank.
            return channelInfoTemp != null
                    && !StringUtils.isBlank(channelInfoTemp.licenceId)
                    && !StringUtils.isBlank(channelInfoTemp.adCode)
                    && !StringUtils.isBlank(channelInfoTemp.channelCode);
        }

        public static void closeZipFile(ZipFile zipFile) {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException ex) {
                    // A close failure is logged and swallowed, so the entries already read are
                    // still returned.
                    IKLog.e(ex, "关闭ZipFile发生异常");
                }
            }
        }

        @Override
        public String toString() {
            return "ChannelInfo{" +
                    "licenceId='" + licenceId + '\'' +
                    ", adCode='" + adCode + '\'' +
                    ", channelCode='" + channelCode + '\'' +
                    ", adMasterChannelId='" + adMasterChannelId + '\'' +
                    '}';
        }
    }
}
