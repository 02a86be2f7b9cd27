/*
 * Writes a startup banner with the app version and device build fields to the log, and packs the
 * log folder into a timestamped zip for upload. getZippedLog flushes the xlog buffer and names the
 * zip as a sibling of mLogPath. It then zips on the IO pool, adds the video-SDK and rong log
 * files, and calls the listener. mLogZipPath keeps the last zip path so delZipCache and
 * checkLogSize can remove it. In this class mLogPath is assigned only in checkLogDir, so that must
 * run before getZippedLog or checkLogSize.
 */
package com.pelvonia.amino.base.utils.log.Adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.concurrent.ThreadPools;
import com.pelvonia.amino.base.utils.io.FileBaseUtils;
import com.quavatro.cyvozo.base.utils.io.Files;
import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.base.utils.zip.FolderZiper;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.zeroturnaround.zip.ZipUtil;

/**
 * 日志系统使用腾讯xlog作为日志存储.
 **/


public class LogXLogAdapter {
    /**
     * 日志最大容纳空间(200M)
     */
    private static final int MAX_LOG_SIZE = 200 * 1024 * 1024;

    private static String mCachePath = GlobalContext.getAppContext().getFilesDir() + "/StarStar_Log";

    private static String mLogZipPath = "";
    // 存储Log文件路径
    public static String mLogPath;
    // 预先加载的库名(不加lib前缀)
    private static String[] sLibsName = {"stlport_shared" , "marsxlog"};

    public static void init(String processTag, Context context) {
        logStartInfo();
    }

    private static void logStartInfo() {

        Logger.i(" \n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n" +
                "\u272a\u272a\u272a\u272a\u272a\u272a\u272a\u272a\u272a\u272a  StarStar Launched  \u272a\u272a\u272a\u272a\u272a\u272a\u272a\u272a\u272a\u272a  ");

        try {
            PackageInfo info = GlobalContext.getPackageManager()
                    .getPackageInfo(GlobalContext.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info != null) {
                // A missing versionName is logged as the literal text "null" rather than failing
                // the concatenation.
                String versionName = (info.versionName == null ? "null" : info.versionName);
                String versionCode = info.versionCode + "";

                Logger.i("Version Name : " + versionName);
                Logger.i("Version Code : " + versionCode);
            }

            // Each declared field of Build is made accessible and read with a null receiver, which
            // works for static fields; any exception ends the loop early, but the closing banner
            // below is still logged.
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                Logger.i(field.getName() + " : " + field.get(null));
            }
        } catch (Exception ex) {
            Logger.e("an error occurred when collect crash info", ex);
        }

        Logger.i(" \u272a\u272a\u272a\u272a\u272a\u272a\u272a\u272a\u272a\u272a\u272a\u272a\u272a\u272a\u272a\u272a\u272a\u272a\u272a\u272a\u272a\u272a\u272a\u272a\u272a\u272a\u272a\u272a\u272a\u272a\u272a\u272a\u272a\u272a\u272a\u272a\u272a\u272a\u272a\u272a\u272a \n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n ");
    }

    private static void checkLogDir() {
        // 检查Log存储目录, 不存在则新建
        File logDir = FileBaseUtils.createFile("StarStar", "log", "", 3);
        // The mkdirs result below is only logged; if it fails, mLogPath names a missing folder,
        // which getZippedLog then treats as having no logs.
        mLogPath = logDir.getPath();

        File temp = new File(mLogPath);
        //如果保存文件夹不存在,那么则创建该文件夹
        if (!temp.exists()) {
            if (temp.mkdirs()) {
                Logger.d("建立Log文件夹成功");
            } else {
                Logger.d("建立Log文件夹失败");
            }
        }

    }

    /**
     * 将Log目录、视频sdk日志和rong日志压缩为zip, 在IO线程中完成后回调listener.
     * Log目录不存在或为空时回调一个空路径的文件.
     *
     * @param name zip文件名前缀
     * @param listener 压缩完成回调
     */
    public static void getZippedLog(String name, ZipLogListener listener) {

        File f = new File(mLogPath);
        // A missing or empty log folder gives the listener new File("") right away on the caller's
        // thread, while the normal path calls back later from the IO pool.
        if (!f.exists() || new File(mLogPath).list().length == 0) {
            listener.onZipped(new File(""));
            return;
        }

        // Flushing first writes buffered xlog entries to disk so the zip holds the latest lines.
        flush();

        // The zip is placed beside the log folder, not inside it, so it is not zipped into itself:
        // for "/a/b/log/" the trailing slash is skipped, index lands on the slash before "log",
        // and the zip becomes "/a/b/<name>_<yyyy_MM_dd_HH_mm_ss>.LOG.ZIP".
        int index = mLogPath.lastIndexOf("/");
        if(index == mLogPath.length()-1){
            index = mLogPath.substring(0,mLogPath.length()-1).lastIndexOf("/");
        }
        long millisecond = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String timeStamp = format.format(new Date(millisecond));
        String fileName = name + "_" + timeStamp + ".LOG.ZIP";
        final String zipPath = mLogPath.substring(0, index) + "/" + fileName;
        // Kept so delZipCache and checkLogSize can delete this zip later; each call overwrites it
        // with the newest path.
        mLogZipPath = zipPath;

        ThreadPools.IO_THREAD_POOL.get().submit(new Runnable() {
            @Override
            public void run() {
                String resultPath = zipPath;
                try {
                    // Extra files are added as top-level entries named by file name; an exception
                    // at any step sets the result path to "", even if the folder zip was already
                    // written.
                    FolderZiper.zipFolder(mLogPath, zipPath);

                    //对video中的sdk x日志特殊处理.
                    File videoXlogFolder = new File(getVideoSdkLogPath());
                    if (videoXlogFolder.exists()) {
                        File[] logs = videoXlogFolder.listFiles();
                        for (File log : logs) {
                            ZipUtil.addEntry(new File(zipPath), log.getName(), log);
                        }
                    }

                    //加入rong日志
                    if (FileBaseUtils.isSDWritePermission()) {
                        File rongLogDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                                + "/Android/data/com.ixvivo.starstar/files/rong_log");
                        if(rongLogDir.exists()){
                            File[] rongLogs = rongLogDir.listFiles();
                            for (File rongLog : rongLogs) {
                                ZipUtil.addEntry(new File(zipPath), rongLog.getName(), rongLog);
                            }
                        }

                    }
                } catch (Exception e) {
                    resultPath = "";
                    e.printStackTrace();
                }
                listener.onZipped(new File(resultPath));
                // 压缩结束
            }
        });
    }

    //获取视频sdk log 地址，用于zip打包，文件夹：inkesdk
    private static String getVideoSdkLogPath() {
        String cachePath = "";
        Context mcontext = GlobalContext.getAppContext();
        File dir;
        // The external app files dir is used when media is mounted; the internal files dir is the
        // fallback when it is not mounted or getExternalFilesDir returns null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = mcontext.getExternalFilesDir(null);

            if (dir != null) {
                cachePath = dir.getAbsolutePath();
            }
        }
        if (TextUtils.isEmpty(cachePath)) {
            cachePath = mcontext.getFilesDir().getAbsolutePath();
        }

        return cachePath + File.separator + "inkesdk";
    }

    /**
     * 删除指定文件夹下所有文件
     *
     * @param path 文件夹完整绝对路径
     */
    public static boolean delAllFile(String path) {
        // Returns true only when at least one subdirectory was found; a folder holding only files
        // returns false even after its files are deleted. Subfolders are emptied recursively but
        // are themselves left in place.
        boolean flag = false;
        File file = new File(path);
        if (!file.exists()) {
            return flag;
        }
        if (!file.isDirectory()) {
            return flag;
        }
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            // Avoids a doubled separator when the given path already ends with one.
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                delAllFile(path+"/"+ tempList[i]);//先删除文件夹里面的文件
                flag = true;
            }
            Logger.d( "上传完成，删除日志：" + temp.getPath());
        }


        return flag;
    }


    public static void delZipCache() {
        try {
            // The success message is logged even when no zip existed or delete returned false, and
            // any exception is swallowed.
            File f = new File(mLogZipPath);
            if (f.exists()) {
                f.delete();
            }
            Logger.d("删除LOG.ZIP文件成功。");
        } catch (Exception ex) {

        }
    }


    private static void checkLogSize() {
        File logDir = new File(mLogPath);
        long logSize = Files.getFileLength(logDir);
        // Below 200 MB nothing changes; at or above it, both the log folder and the last zip are
        // cleaned.
        if (logSize < MAX_LOG_SIZE)
            return;

        Files.clean(logDir);
        Files.clean(new File(mLogZipPath));
    }

    /**
     * Receives the finished zip, or a File with an empty path when there was nothing to zip or
     * zipping failed; the call may come from an IO pool thread.
     */
    public interface ZipLogListener {
        void onZipped(File zip);
    }


    /**
     * Call before reading log files directly so buffered entries reach disk.
     */
    public static void flush() {
        Log.appenderFlush(true);
    }

    static void close() {
        Log.appenderClose();
    }

}
