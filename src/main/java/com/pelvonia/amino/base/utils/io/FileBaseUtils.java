/*
 * Creates and deletes files and directories under app-private or external-storage roots.
 * getDefaultDirPath picks a root directory from a cache mode and falls back to the internal files
 * dir. createFile then creates an optional subfolder and file beneath that root through the
 * private create-if-absent helpers, and returns the root path when those fail. delete hands off to
 * deleteFile or to the recursive deleteDirectory. Other helpers rename a file, test whether a path
 * exists and check the external-storage write permission.
 */
package com.pelvonia.amino.base.utils.io;

import android.Manifest;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.core.content.PermissionChecker;

import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.log.Logger;

import java.io.File;

public class FileBaseUtils {
    //存放缓存文件的路径
    public static final int MODE_APP_CACHE = 0;
    //存放应用文件的路径
    public static final int MODE_APP_FILE = 0x01;
    //存放sdcard缓存
    public static final int MODE_SD_CACHE = 0x02;
    //存放sdcard应用文件
    public static final int MODE_SD_FILE = 0x03;

    @IntDef({MODE_APP_CACHE, MODE_APP_FILE, MODE_SD_CACHE, MODE_SD_FILE})
    public @interface CacheMode {
    }

    /**
     * A missing path gives false; anything that exists but is not a regular file goes to
     * deleteDirectory.
     */
    public static boolean delete(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        } else {
            if (file.isFile())
                return deleteFile(filePath);
            else
                return deleteDirectory(filePath);
        }
    }

    /**
     * Only regular files are deleted; a directory or a missing path gives false and nothing on
     * disk changes.
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            return file.delete();
        }
        return false;
    }

    public static boolean deleteDirectory(String dir) {
        // An empty or null path counts as success and deletes nothing.
        if (TextUtils.isEmpty(dir)) {
            return true;
        }
        if (!dir.endsWith(File.separator)) {
            dir = dir + File.separator;
        }
        File dirFile = new File(dir);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        File[] files = dirFile.listFiles();
        // listFiles returns null on an I/O error; that case is treated as success, and the
        // directory itself is left in place.
        if (files == null) {
            return true;
        }
        boolean flag = true;
        // Deletion is depth-first because File.delete fails on a non-empty directory. The loop
        // stops at the first failure, so the remaining entries and the directory stay.
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            } else if (files[i].isDirectory()) {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            return false;
        }
        // Reached only after every child was removed.
        return dirFile.delete();
    }

    /*
     * 根据文件名创建文件
     * 若是sd卡，->/storage/emulated/0/Android/data/包名/cache/folder/filename
     * folder可以是多层;
     * */
    public static String createCacheFile(String folder, String fileName) {
        // The empty rootFolder makes getSDRootDir skip the custom root and use the app's external
        // cache dir. If external storage is unmounted or removable, the internal files dir is used
        // instead. If creation fails, the returned path is that root directory rather than a file.
        File file = createFile("", folder, fileName, MODE_SD_CACHE);
        return file.getPath();
    }

    /**
     * 根据文件名创建在根目录的文件
     */
    public static String createCacheFile(String fileName) {
        // The empty folder makes createFile skip the subfolder step, so the file sits directly in
        // the root.
        return createCacheFile("", fileName);
    }

    /**
     * create a new file or directory.
     *
     * @param rootFolder the root folder name used for the sd card modes.
     * @param subFolder  the subfolder name. it will create a file in the sub folder. empty will be ignored.
     * @param fileName   the file to create; if empty, the directory is returned instead.
     * @param cacheMode  which root directory to use.
     * @return the created file or directory, or the default root directory if creation failed.
     */
    public static File createFile(String rootFolder, String subFolder, String fileName, @CacheMode int cacheMode) {
        // Example: rootFolder "", subFolder "a/b", fileName "x.txt", MODE_APP_CACHE gives
        // <cacheDir>/a/b/x.txt, with both folder levels made by mkdirs.
        String defaultDirPath = getDefaultDirPath(rootFolder, cacheMode);
        String path = defaultDirPath;
        File file = null;

        if (!TextUtils.isEmpty(subFolder)) {
            file = createDirIfNotExist(path + File.separator + subFolder);
            // If the subfolder can't be created, path stays at the root, so the file is then
            // created directly in the root.
            if (file != null) {
                path = file.getPath();
            }
        }
        if (!TextUtils.isEmpty(fileName)) {
            path += File.separator + fileName;
            // A failure here sets file to null, so the result falls back to the root directory
            // even when the subfolder was created.
            file = createFileIfNotExist(path);
        }

        // Callers can tell this fallback apart from success because the returned File is then a
        // directory.
        if (null == file) {
            file = new File(defaultDirPath);
        }
        return file;
    }

    public static String getDefaultDirPath(String rootFolder, @CacheMode int cacheMode) {
        File root = null;

        // There is no default case; an unknown mode leaves root null and lands on the internal
        // files dir below.
        switch (cacheMode) {
            case MODE_APP_CACHE:
                root = GlobalContext.getAppContext().getCacheDir();
                break;
            case MODE_APP_FILE:
                root = GlobalContext.getAppContext().getFilesDir();
                break;
            case MODE_SD_CACHE:
                root = getSDRootDir(rootFolder, true);
                break;
            case MODE_SD_FILE:
                root = getSDRootDir(rootFolder, false);
        }
        // This also covers a null from getSDRootDir or from
        // getExternalCacheDir/getExternalFilesDir when external storage is unavailable.
        if (null == root) {
            root = GlobalContext.getAppContext().getFilesDir();
        }
        return root.getPath();
    }

    private static File getSDRootDir(String rootName, boolean withCache) {
        File result = null;
        try {
            // Any state other than mounted, removable primary storage, or an exception while
            // querying gives null, which pushes the caller to the internal files dir.
            if (!"mounted".equals(Environment.getExternalStorageState())) {
                return result;
            }

            if (Environment.isExternalStorageRemovable()) {
                return result;
            }
        } catch (Exception ex) {
            return result;
        }

        // The custom root is used only when a name is given and WRITE_EXTERNAL_STORAGE is granted;
        // it is created directly under the external storage root.
        if (!TextUtils.isEmpty(rootName) && isSDWritePermission()) {
            result = createDirIfNotExist(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + rootName);
        }
        if (null == result) {
            Logger.d("file/create sd root dir failed! start create cache dir");
            if (withCache) {
                result = GlobalContext.getAppContext().getExternalCacheDir();
            } else {
                result = GlobalContext.getAppContext().getExternalFilesDir(null);
            }
        }

        return result;
    }

    /**
     * 是否有sd卡读写权限
     */
    public static boolean isSDWritePermission() {
        // PermissionChecker also takes app-op state into account, so it reports granted only when
        // the permission and its app op both allow access.
        boolean hasWritePermission = PermissionChecker.checkSelfPermission(GlobalContext.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED;
        return hasWritePermission;
    }

    /**
     * get a new dir from indecate path.
     *
     * @param path the path to create dirs.
     * @return the dir file, or null if it could not be created.
     */
    private static File createDirIfNotExist(String path) {
        // Returns null when the dir cannot be created or an exception is thrown while checking or creating.
        File file = new File(path);
        try {
            if (!file.exists()) {
                // mkdirs can return false if another thread made the directory first; the
                // isDirectory check accepts that case.
                if (!file.mkdirs() && !file.isDirectory()) {
                    Logger.d("file/create dir failed! path=%s", path);
                    return null;
                }
                Logger.d("file/create dir success! path=%s", path);
            }
            return file;
        } catch (Exception e) {
            Logger.d("file/create dir failed! path=%s", path);
            return null;
        }
    }

    // create file if it doesn't exist; return null if creation fails or the path is a directory.
    private static File createFileIfNotExist(String path) {
        File file = new File(path);
        try {
            if (!file.exists()) {
                // createNewFile returns false when the path appeared after the exists check; that
                // is reported as failure.
                if (!file.createNewFile()) {
                    return null;
                } else {
                    Logger.d("file/create file success! path=%s", path);
                }
            }
            // An existing directory with this name gives null, so createFile falls back to the
            // root.
            if (file.isDirectory()) {
                Logger.d("%s is already a directory, please change the name!", path);
                return null;
            }
            return file;
        } catch (Exception e) {
            Logger.d("create file failed! path=%s", path);
            return null;
        }
    }

    /**
     * 将文件名更改
     */
    public static File renameFile(String path, String oldFileName, String newFileName, boolean isDeleteOldIfExsit) {
        // Equal names do nothing and return null.
        if (!oldFileName.equals(newFileName)) {
            File oldFile = new File(path + "/" + oldFileName);
            File newFile = new File(path + "/" + newFileName);
            if (!oldFile.exists()) {
                return null;
            }
            // When the target exists, nothing is renamed and the result is null. With the flag
            // set, the old file is also deleted. Example: renaming a.tmp to a.jpg when a.jpg
            // exists with the flag true leaves only a.jpg.
            if (newFile.exists()) {
                Logger.d("file: %s 已经存在!", newFile);
                if (isDeleteOldIfExsit) {
                    oldFile.delete();
                }
                return null;
            }
            // renameTo can fail, for example across mount points, and then null is returned.
            if (oldFile.renameTo(newFile)) {
                return newFile;
            }
        }
        return null;
    }

    /**
     * 根据路径判断文件是否存在
     */
    public static boolean isFileExists(String filePath) {
        boolean isExist = false;
        // A null path makes the File constructor throw NullPointerException; that is caught and
        // reported as false.
        try {
            File file = new File(filePath);
            isExist = file.exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isExist;
    }
}
