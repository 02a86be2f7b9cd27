/*
 * Computes the app's local storage directory paths once, when the class loads, and creates them on
 * disk. Static fields are assigned in declaration order, each from a build method that appends a
 * name and a separator to a parent read through a getter, so a parent must be declared before its
 * children. The static block then runs ensureDirs over the finished paths. The getters hand out
 * those fixed strings, getCacheSizeText and clearAllCaches act on the same eight directories, and
 * deletePath and deleteRecursive call each other to remove directory trees.
 */
package app.storage;

import app.base.AppContext;
import app.startup.ChannelManager;
import app.storage.cache.StoragePaths;

import java.io.File;

/**
 * 应用各种本地存储路径设置
 */
@Deprecated
final public class AppDirs {;

    /**
     * Built first because almost every other path is derived from it through getBaseDir; reading
     * it before this line assigns it would give null, and concatenation would turn that into paths
     * starting with the text null.
     */
    public static final String baseDir = buildBaseDir();
    /**
     * Lives under the Android internal cache directory rather than under baseDir; giftResourceDir
     * is the only path built from it.
     */
    public static final String dataRoot = buildDataRoot();
    public static final String cacheDir = buildCacheDir();
    /**
     * Parent of splashDir, inkehofDir and skillDir, so it must stay declared above them.
     */
    public static final String imageDir = buildImageDir();
    public static final String gifDir = buildGifDir();
    public static final String accompDir = buildAccompDir();
    public static final String lyricDir = buildLyricDir();
    public static final String liveRecordDir = buildLiveRecordDir();
    public static final String drcDir = buildDrcDir();
    public static final String userDir = buildUserDir();
    public static final String apkDir = buildApkDir();
    public static final String audioDir = buildAudioDir();
    public static final String logDir = buildLogDir();
    public static final String splashDir = buildSplashDir();
    public static final String inkehofDir = buildInkehofDir();
    public static final String videoDataDir = buildVideoDataDir();
    /**
     * Parent of resourceDir, musicDir, videoEditDir, effectsDir and videoDir, which are declared
     * below it for that reason.
     */
    public static final String vrDir = buildVrDir();
    public static final String phoneInfoDir = buildPhoneInfoDir();

    public static final String shortVideoDir = buildShortVideoDir();

    public static final String resourceDir = buildResourceDir();
    public static final String videoDir = buildVideoDir();
    public static final String musicDir = buildMusicDir();
    public static final String videoEditDir = buildVideoEditDir();

    public static final String effectsDir = buildEffectsDir();
    public static final String giftResourceDir = buildGiftResourceDir();
    public static final String v2ResourceDir = buildV2ResourceDir();
    public static final String loValVideoCutDir = buildLoValVideoCutDir();

    public static final String sdkLogDir = buildSdkLogDir();
    public static final String accompV2Dir = buildAccompV2Dir();
    /**
     * Derived from imageDir, so it sits inside it; clearAllCaches removes it along with imageDir,
     * and the ensureDirs call there creates it again.
     */
    public static final String skillDir = buildSkillDir();
    public static final String launchVideoDir = buildLaunchVideoDir();
    public static final String SKIN_DIR = buildSkinDir();

    public static final String recorderLogDir = buildRecorderLogDir();

    static {
        buildVideoFollowDir();
        buildVoiceDir();
        // Runs after every field above is assigned, so each directory it creates has its final
        // path.
        ensureDirs();
    }

    /**
     * Every getter returns the value fixed at class load, because the fields are final; a later
     * change of test environment or app name does not alter them.
     */
    public static String getBaseDir() {
        return baseDir;
    }

    public static String getPhoneInfoDir() {
        return phoneInfoDir;
    }

    public static String getDataRoot() {
        return dataRoot;
    }

    public static String getVrDir() {
        return vrDir;
    }

    public static String getShortVideoDir() {
        return shortVideoDir;
    }

    public static String getRecorderLogDir(){
        return recorderLogDir;
    }

    public static String getImageDir() {
        return imageDir;
    }

    public static String getGifDir() {
        return gifDir;
    }

    public static String getAccompDir() {
        return accompDir;
    }

    public static String getLyricDir() {
        return lyricDir;
    }

    public static String getLiveRecordDir() {
        return liveRecordDir;
    }

    public static String getDrcDir() {
        return drcDir;
    }

    public static String getApkDir() {
        return apkDir;
    }

    public static String getAudioDir() {
        return audioDir;
    }

    public static String getCacheDir() {
        return cacheDir;
    }

    public static String getLogDir() {
        return logDir;
    }

    public static String getSplashDir() {
        return splashDir;
    }

    public static String getInkehofDir() {
        return inkehofDir;
    }

    public static String getResourceDir() {
        return resourceDir;
    }

    public static String getMusicDir() {
        return musicDir;
    }

    public static String getVideoEditDir() {
        return videoEditDir;
    }

    public static String getEffectsDir() {
        return effectsDir;
    }

    public static String getVideoDataDir(){
        return videoDataDir;
    }

    public static String getGiftResourceDir() {
        return giftResourceDir;
    }

    public static String getV2ResourceDir() {
        return v2ResourceDir;
    }

    public static String getVideoDir() {
        return videoDir;
    }

    public static String getLovalVideoCutDir() {
        return loValVideoCutDir;
    }

    public static String getSdkLogDir() {
        return sdkLogDir;
    }

    public static String getAccompV2Dir() {
        return accompV2Dir;
    }

    public static String getSkillDir() {
        return skillDir;
    }

    public static String getLaunchVideoDir() {
        return launchVideoDir;
    }

    public static String getSKINDir() {
        return SKIN_DIR;
    }

    public static String getUserDir() {
        return userDir;
    }

    public static String buildSdkLogDir() {
        // Each build method returns a path ending in File.separator so a child name can be
        // appended directly; for a base of /x/ this gives /x/sdklog/.
        return getBaseDir() + "sdklog" + File.separator;
    }

    public static String buildAccompV2Dir() {
        return getBaseDir() + "accomp_v2" + File.separator;
    }

    public static String buildSkillDir() {
        return getImageDir() + "skill" + File.separator;
    }

    public static String buildLaunchVideoDir() {
        return getBaseDir() + "launchVideo" + File.separator;
    }

    public static String buildSkinDir() {
        return getBaseDir() + "skin" + File.separator;
    }

    public static String buildV2ResourceDir() {
        return getBaseDir() + "V2ResourceDown" + File.separator;
    }

    public static String buildGiftResourceDir() {
        return getDataRoot() + "giftResource" + File.separator;
    }

    public static String buildVideoDataDir() {
        return getBaseDir() + "videodata" + File.separator;
    }

    public static String buildAudioDir() {
        return getBaseDir() + "audio" + File.separator;
    }

    public static String buildAccompDir() {
        return getBaseDir() + "accomp" + File.separator;
    }

    public static String buildLogDir() {
        return getBaseDir() + "log" + File.separator;
    }

    public static String buildImageDir() {
        return getBaseDir() + "newImage" + File.separator;
    }

    public static String buildCacheDir() {
        return getBaseDir() + "cache" + File.separator;
    }

    public static String buildApkDir() {
        return getBaseDir() + "apk" + File.separator;
    }

    public static String buildGifDir() {
        return getBaseDir() + "gif" + File.separator;
    }

    public static String buildDrcDir() {
        return getBaseDir() + "drc" + File.separator;
    }

    public static String buildLiveRecordDir() {
        return getBaseDir() + "liverecord" + File.separator;
    }

    public static String buildLyricDir() {
        return getBaseDir() + "lyric" + File.separator;
    }

    public static String buildUserDir() {
        return getBaseDir() + "user" + File.separator;
    }

    public static String buildVrDir() {
        return getBaseDir() + "vr" + File.separator;
    }

    public static String buildSplashDir() {
        return getImageDir() + "splash" + File.separator;
    }

    public static String buildInkehofDir() {
        return getImageDir() + "inkehof" + File.separator;
    }

    public static String buildResourceDir() {
        return getVrDir() + "resource" + File.separator;
    }

    public static String buildMusicDir() {
        return getVrDir() + "music" + File.separator;
    }

    public static String buildVideoEditDir() {
        return getVrDir() + "videoedit" + File.separator;
    }

    public static String buildEffectsDir() {
        return getVrDir() + "effects" + File.separator;
    }

    public static String buildVideoDir() {
        return getVrDir() + "video" + File.separator;
    }

    public static String buildVideoFollowDir() {
        return getVrDir() + "video" + File.separator + "follow" + File.separator;
    }

    public static String buildLoValVideoCutDir() {
        return getBaseDir() + "lovalvideocut" + File.separator;
    }

    public static String buildShortVideoDir() {
        return getBaseDir() + "shortVideo" + File.separator;
    }

    //声音
    public static String buildVoiceDir() {
        return getVrDir() + "voice" + File.separator;
    }

    public static String buildPhoneInfoDir() {
        return getBaseDir() + "phoneinfo" + File.separator;
    }

    public static String buildRecorderLogDir() {
        return getBaseDir() + "recorder_log" + File.separator;
    }

    /**
     * 确保目录存在与否，没则创建
     */
    public static void ensureDirs() {
        // Parents are listed before their children, although mkdirs creates missing parents either
        // way; a failed mkdirs is not reported, so a path may still be absent afterwards.
        mkdirsIfAbsent(getBaseDir());
        mkdirsIfAbsent(getDataRoot());
        mkdirsIfAbsent(getCacheDir());
        mkdirsIfAbsent(getImageDir());
        mkdirsIfAbsent(getGifDir());
        mkdirsIfAbsent(getAccompDir());
        mkdirsIfAbsent(getLyricDir());
        mkdirsIfAbsent(getLiveRecordDir());
        mkdirsIfAbsent(getDrcDir());
        mkdirsIfAbsent(getUserDir());
        mkdirsIfAbsent(getApkDir());
        mkdirsIfAbsent(getAudioDir());
        mkdirsIfAbsent(getLogDir());
        mkdirsIfAbsent(getSplashDir());
        mkdirsIfAbsent(getInkehofDir());
        mkdirsIfAbsent(getVideoDataDir());
        mkdirsIfAbsent(getPhoneInfoDir());
        mkdirsIfAbsent(getShortVideoDir());
        mkdirsIfAbsent(getVrDir());
        mkdirsIfAbsent(getResourceDir());
        mkdirsIfAbsent(getVideoDir());
        mkdirsIfAbsent(getMusicDir());
        mkdirsIfAbsent(getVideoEditDir());
        mkdirsIfAbsent(getEffectsDir());
        mkdirsIfAbsent(getGiftResourceDir());
        mkdirsIfAbsent(getV2ResourceDir());
        mkdirsIfAbsent(getLovalVideoCutDir());
        mkdirsIfAbsent(getSdkLogDir());
        mkdirsIfAbsent(getAccompV2Dir());
        mkdirsIfAbsent(getSkillDir());
        mkdirsIfAbsent(getLaunchVideoDir());
        mkdirsIfAbsent(getSKINDir());
        mkdirsIfAbsent(getRecorderLogDir());
    }

    /**
     * 获取目录下的缓存大小
     */
    public static String getCacheSizeText() {
        // Sums the same eight directories that clearAllCaches deletes. FileSizes.getDirSize does
        // not descend into subfolders, so files under splash or skill inside the image directory
        // are not counted.
        long cachesize = FileSizes.getDirSize(new File(getImageDir()));
        cachesize += FileSizes.getDirSize(new File(getLiveRecordDir()));
        cachesize += FileSizes.getDirSize(new File(getApkDir()));
        cachesize += FileSizes.getDirSize(new File(getAudioDir()));
        cachesize += FileSizes.getDirSize(new File(getShortVideoDir()));
        cachesize += FileSizes.getDirSize(new File(getMusicDir()));
        cachesize += FileSizes.getDirSize(new File(getEffectsDir()));
        cachesize += FileSizes.getDirSize(new File(getSdkLogDir()));
        // Totals under 1024 bytes format as an empty string.
        return FileSizes.formatFileSize(cachesize);
    }

    /**
     * 清理有存储空间的目录，不清理配置文件
     */
    public static void clearAllCaches() {
        // Each call removes the whole tree, including the folder itself; a false result is ignored
        // here.
        deletePath(getImageDir());
        deletePath(getLiveRecordDir());
        deletePath(getApkDir());
        deletePath(getAudioDir());
        deletePath(getShortVideoDir());
        deletePath(getMusicDir());
        deletePath(getEffectsDir());
        deletePath(getSdkLogDir());
        // Recreates every directory, including the ones just deleted, so later writers find them
        // present.
        ensureDirs();
    }

    /**
     * 目录不存在则创建
     */
    public static void mkdirsIfAbsent(String path) {
        File dir = new File(path);

        if (!dir.exists()) {
            // The boolean from mkdirs is discarded; a path that exists as a plain file is left as
            // it is.
            dir.mkdirs();
        }
    }

    /**
     * 删除文件或目录
     */
    public static boolean deletePath(String path) {
        try {
            // Null, empty or all-whitespace paths are rejected before any file access.
            if(path == null || path.trim().length() == 0){
                return false;
            }
            // Any exception from the recursive delete is swallowed and reported as false.
            return deleteRecursive(new File(path));
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns false for null or missing input, and a plain file is deleted directly. For a
     * directory it deletes plain children, hands subdirectories to deletePath, which recurses back
     * here, and then deletes the directory itself. The result therefore only reports that last
     * delete, which fails if any child remained.
     */
    public static boolean deleteRecursive(File e) {
        if (e == null) {
            return false;
        } else if (!e.exists()) {
            return false;
        } else if (e.isFile()) {
            return e.delete();
        } else if (!e.isDirectory()) {
            return false;
        } else {
            File[] files = e.listFiles();

            for (File ff : files) {
                if (ff.isFile()) {
                    ff.delete();
                } else if (ff.isDirectory()) {
                    deletePath(ff.getAbsolutePath());
                }
            }

            return e.delete();
        }
    }

    public static String buildBaseDir() {
        String env = "";
        // StoragePaths decides the actual location; this method only picks test as the environment
        // name in the test environment and adds the trailing separator.
        String path = StoragePaths.getDirPath(ChannelManager.isTestEnvironment() ? "test" : env, 3);
        path = path + File.separator;
        return path;
    }

    public static String buildDataRoot() {
        // The folder name is the app name followed by cache, or by cache.test in the test
        // environment, so test and normal data stay apart under the same internal cache directory.
        final String path = ChannelManager.isTestEnvironment() ? getAppName() + "cache.test" : getAppName() + "cache";
        final String subdir = getInternalCacheDir();
        return subdir + File.separator + path + File.separator;
    }

    public static String getAppName() {
        return AppContext.getAppName();
    }

    public static String getInternalCacheDir() {
        // Called during class loading through buildDataRoot, so AppContext.getAppContext must
        // already return a context when AppDirs is first used.
        return AppContext.getAppContext().getCacheDir().getAbsolutePath();
    }
}
