/*
 * Builds and saves a plain-text crash report. writeCrashLog takes device details from
 * collectDeviceInfo, adds the crash fields, and appends every pair as a "[key] value" line to a
 * per-day file in CrashFiles.crashLogDir. The helpers turn crash codes into names. They also
 * format RAM, internal storage and external storage figures as available/total strings through
 * formatSize.
 */
package push;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;

import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.pelvonia.amino.network.Network;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.chat.message.ChatMessageTextUtil;
import app.base.AppContext;
import app.common.channel.AppChannelUtils;
import app.base.io.IoUtils;
import app.login.UserSessionManager;
import app.startup.AppConstants;

public class CrashLogger {

    /**
     * One labeled line of the report; key and value are written exactly as given.
     */
    public static class LogEntry {

        public String key;
        public String value;

        public LogEntry(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * Device details come first, then the crash type, error type, message and stack, so every
     * report reads in the same order.
     */
    public static void writeCrashLog(int crashType, String errType, String msg, String errStack) {
        ArrayList<LogEntry> espList = new ArrayList<>(collectDeviceInfo());
        espList.add(new LogEntry("crashType", crashTypeName(crashType)));
        espList.add(new LogEntry("errorType", errType));
        espList.add(new LogEntry("errorMessage", msg));
        espList.add(new LogEntry("errorStack", errStack));

        StringBuilder estBuilder = new StringBuilder();
        for (LogEntry log : espList) {
            estBuilder.append("[")
                    .append(log.key).append("] ")
                    .append(log.value).append("\n");
        }

        // One file per calendar day: the name is the yyyyMMdd stamp between a fixed prefix and a
        // .log suffix.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        String path = "/inke_sdk" + sdf.format(new Date()) + ".log";

        // Nothing is written when external storage isn't mounted, so the report is dropped in that
        // case.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File f = CrashFiles.crashLogDir();
            if (!f.exists()) {
                f.mkdirs();
            }

            BufferedOutputStream bos = null;
            try {
                // Append mode keeps earlier reports from the same day. Write errors are printed
                // and swallowed, and the stream is closed quietly either way.
                FileOutputStream fos = new FileOutputStream(f.getAbsolutePath() + path, true);
                bos = new BufferedOutputStream(fos);
                bos.write(estBuilder.toString().getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(bos);
            }
        }
    }

    /**
     * Collects a fixed, ordered list of labeled device and session facts. The runtime environment
     * entry is a constant literal, and the memory and storage entries come from ramInfo, romInfo
     * and sdInfo.
     */
    public static ArrayList<LogEntry> collectDeviceInfo() {
        Context context = AppContext.getContext();
        ArrayList<LogEntry> data = new ArrayList<>();
        data.add(new LogEntry("上报时间", currentTimeString()));
        data.add(new LogEntry("系统版本", "Android_" + Build.VERSION.RELEASE));
        data.add(new LogEntry("设备机型", Build.BRAND + "_" + Build.MODEL));
        data.add(new LogEntry("机器ID", AppConstants.deviceId));
        data.add(new LogEntry("运营商", AppConstants.carrier));
        data.add(new LogEntry("当前联网类型", Network.getNetworkTypeName(AppConstants.networkType)));
        data.add(new LogEntry("是否是虚拟机", "" + AppConstants.isEmulator));
        data.add(new LogEntry("前后台状态", ChatMessageTextUtil.isAppInBackground() ? "后台" : "前台"));
        data.add(new LogEntry("运行环境", "正式环境"));
        data.add(new LogEntry("用户ID", "" + UserSessionManager.getInstance().getUid()));
        data.add(new LogEntry("应用版本", AppChannelUtils.getVersionName(context)));
        data.add(new LogEntry("应用包名", AppContext.getPackageName()));
        data.add(new LogEntry("RAM 可用和总容量", ramInfo()));
        data.add(new LogEntry("ROM 可用和总容量", romInfo()));
        data.add(new LogEntry("SD 可用和总容量", sdInfo()));
        data.add(new LogEntry("异常进程#线程", ChatMessageTextUtil.getProcessName(context, Process.myPid()) + "#" + Thread.currentThread().getName()));
        return data;
    }

    /**
     * Codes 0 to 6 map to names; any other code yields an empty string.
     */
    public static String crashTypeName(int errType) {
        String typeName = "";
        switch (errType) {
            case 0:
                typeName = "Java crash";
                break;

            case 1:
                typeName = "Java caught exception";
                break;

            case 2:
                typeName = "Native crash";
                break;

            case 3:
                typeName = "Unity crash";
                break;

            case 4:
                typeName = "ANR";
                break;

            case 5:
                typeName = "Cocos JS error";
                break;

            case 6:
                typeName = "Cocos Lua error";
                break;

            default:
                break;
        }
        return typeName;
    }

    /**
     * Uses decimal units with integer division, applied at most twice. 999 gives ["999", ""] and
     * 5,500 gives ["5", "KB"]. 64,000,000,000 stays in MB as ["64,000", "MB"], because no larger
     * unit exists.
     */
    public static String[] formatSize(long capacity) {
        String unit = "";
        if (capacity >= 1000) {
            capacity /= 1000;

            if (capacity >= 1000) {
                capacity /= 1000;
                unit = "MB";
            } else {
                unit = "KB";
            }
        }

        // Grouping size 3 puts a separator every three digits, using the default locale's grouping
        // symbol.
        DecimalFormat format = new DecimalFormat();
        format.setGroupingSize(3);
        String c = format.format(capacity);
        return new String[]{c, unit};
    }

    /**
     * Locale.CHINA fixes the formatting locale; the pattern is all numeric fields, so the output
     * holds only digits and separators.
     */
    public static String currentTimeString() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return sdf.format(new Date());
    }

    /**
     * Returns available/total RAM. If the ActivityManager is missing, MemoryInfo keeps its zero
     * fields and the result is "0/0".
     */
    public static String ramInfo() {
        ActivityManager activityManager = (ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        if (activityManager != null) {
            activityManager.getMemoryInfo(outInfo);
        }
        String[] availArr = formatSize(outInfo.availMem);
        String[] totalArr = formatSize(outInfo.totalMem);
        return availArr[0] + availArr[1] + "/" + totalArr[0] + totalArr[1];
    }

    /**
     * Reports available/total bytes of the data partition, each computed as block count times
     * block size.
     */
    public static String romInfo() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        String[] totalSize = formatSize(totalBlocks * blockSize);
        String[] availSize = formatSize(availableBlocks * blockSize);
        return availSize[0] + availSize[1] + "/" + totalSize[0] + totalSize[1];
    }

    /**
     * Returns fixed Chinese text instead of sizes when storage isn't mounted or write permission
     * is missing; otherwise it gives available/total of the primary external storage.
     */
    public static String sdInfo() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            if (!InkePermission.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                return "SD CARD 没有权限";
            }
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSizeLong();
            long totalBlocks = stat.getBlockCountLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            String[] totalSize = formatSize(totalBlocks * blockSize);
            String[] availSize = formatSize(availableBlocks * blockSize);
            return availSize[0] + availSize[1] + "/" + totalSize[0] + totalSize[1];
        } else {
            return "SD CARD 已删除";
        }
    }
}
