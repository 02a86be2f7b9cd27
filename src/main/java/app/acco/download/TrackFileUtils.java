/*
 * Builds local file names, file paths and playback URLs for an accompaniment track from an
 * AccoModel. Most methods first call isValid, which needs the model, its track and its audio to be
 * non-null, and return "" or false when it fails. The file key is the decimal hashCode of the
 * remote URL joined with the track id. getFilePath and isCached place that key under the root
 * accompaniment dir, while getLocalFilePath places it under the v2 dir, which is created on
 * demand. The ".tmp" variants name files that are still being written.
 */
package app.acco.download;

import android.text.TextUtils;

import com.quavatro.cyvozo.entity.acco.AccoModel;
import com.quavatro.cyvozo.mechanism.network.ConfigUrl;

import app.storage.AppDirs;
import app.util2.StringUtils;

import java.io.File;

/**
 * <P>
 * This class 生成文件名，文件路径
 */
public class TrackFileUtils {
    /**
     * get file key
     *
     * @param accoModel Acco Model
     * @return file key
     */
    public static String getFileKey(AccoModel accoModel) {
        if (!isValid(accoModel)) return "";
        String url = getRemoteUrl(accoModel);
        int id = accoModel.track.id;
        // There is no separator, so url "a.mp3" with id 7 hashes "a.mp37". hashCode can be
        // negative, so a key may start with "-".
        String fileString = url + id;
        int hashCode = fileString.hashCode();
        return String.valueOf(hashCode);
    }

    /**
     * get file path
     *
     * @param accoModel Acco Model
     * @return file path
     */
    public static String getFilePath(AccoModel accoModel) {
        if (!isValid(accoModel)) return "";
        String fileName = getFileKey(accoModel);
        return getRootDir() + fileName;
    }

    public static String getTempFileName(AccoModel accoModel) {
        if (!isValid(accoModel)) return "";
        String fileName = getFileKey(accoModel);
        return fileName + ".tmp";
    }

    public static String getTempFilePath(AccoModel accoModel) {
        if (!isValid(accoModel)) return "";
        String filePath = getFilePath(accoModel);
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        return filePath + ".tmp";
    }

    public static String getPlayUrl(AccoModel accoModel) {
        if (!isValid(accoModel)) return "";
        // When has_full_url is set, the remote URL is already absolute and is returned unchanged.
        if (accoModel.track.audio.has_full_url) {
            return getRemoteUrl(accoModel);
        } else {
            String baseUrl = ConfigUrl.BZ_MEDIAURL.getUrl();
            if (StringUtils.isEmpty(baseUrl)) return "";
            String fileBaseName = getRemoteUrl(accoModel);
            if (TextUtils.isEmpty(fileBaseName)) return "";
            // Exactly one slash is kept at the join. Base "h/m/" with "/a.mp3" gives "h/m/a.mp3",
            // and base "h/m" with "a.mp3" gives "h/m" + File.separator + "a.mp3". A name that is
            // just "/" is not stripped, so the result ends in "//".
            if (baseUrl.endsWith("/")) {
                if (fileBaseName.startsWith("/")) {
                    if (fileBaseName.length() > 1) {
                        fileBaseName = fileBaseName.substring(1);
                    }
                }
                return baseUrl + fileBaseName;
            } else {
                if (fileBaseName.startsWith("/")) {
                    return baseUrl + fileBaseName;
                } else {
                    return baseUrl + File.separator + fileBaseName;
                }
            }
        }
    }

    public static String getRemoteUrl(AccoModel accoModel) {
        if (!isValid(accoModel)) return "";
        // new_url wins whenever it is non-empty, which is the same test hasNewUrl uses. Otherwise
        // url is returned even if it is empty or null.
        if (StringUtils.isEmpty(accoModel.track.audio.new_url)) {
            return accoModel.track.audio.url;
        }
        return accoModel.track.audio.new_url;
    }

    public static String getLocalFilePath(AccoModel accoModel) {
        if (!isValid(accoModel)) return "";
        return getDirPath() + getFileKey(accoModel);
    }

    public static String getRootDir() {
        return AppDirs.getAccompDir();
    }

    /**
     * The directory is created if it is absent, and the result of mkdirs is ignored. The returned
     * absolute path always ends with a separator, so callers can append a file key directly.
     */
    public static String getDirPath() {
        String path = AppDirs.getAccompV2Dir();
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * 判断是否是新数据
     *
     * @param accoModel 伴奏对象
     * @return true 如果是新的
     */
    public static boolean hasNewUrl(AccoModel accoModel) {
        if (!isValid(accoModel)) return false;
        if (StringUtils.isEmpty(accoModel.track.audio.new_url)) return false;
        return true;
    }

    /**
     * judge is valid for accomodel
     *
     * @param accoModel acco model
     * @return is valid
     */
    public static boolean isValid(AccoModel accoModel) {
        if (accoModel == null || accoModel.track == null || accoModel.track.audio == null) {
            return false;
        }
        return true;
    }

    /**
     * 该模型对应的文件是否已缓存了
     *
     * @param accoModel acco-Model
     * @return true 如果已经缓存了
     */
    public static boolean isCached(AccoModel accoModel) {
        // This checks the getFilePath location under the root dir, not the getLocalFilePath one.
        // An invalid model gives "" and so false, and a directory at that path also counts as not
        // cached.
        String filePath = getFilePath(accoModel);
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        return file.exists() && file.isFile();
    }
}
